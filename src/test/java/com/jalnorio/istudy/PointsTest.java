/*
 * Drives the points screens against the server() model. Accounts and their city fields are seeded,
 * scores are added through UserTabs, then the app logs in and walks from the user tab through
 * personal info to MinePointActivity. One test checks the summed total, both ranks, a history row,
 * the share listener's log entries and the extras of the intent the rank label starts. The other
 * opens the city ranking, pages it to its end, switches to the national list and checks that the
 * list is ordered by points. Helpers find the visible RankFragment's list, read names and point
 * values from its adapter data, and find the showing dialog's view.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.TabTestSupport.account;
import static com.jalnorio.istudy.TabTestSupport.item;
import static com.jalnorio.istudy.TabTestSupport.logIn;
import static com.jalnorio.istudy.TabTestSupport.nextStarted;
import static com.jalnorio.istudy.TabTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.twicedeveloper.info.RankListInfo;
import com.jalnorio.twicedeveloper.mine.PersonalInfoActivity;
import com.jalnorio.twicedeveloper.rank.MinePointActivity;
import com.jalnorio.twicedeveloper.rank.RankFragment;
import com.jalnorio.twicedeveloper.rank.RankListActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import appserver.UserTabs;

/** My points (rank, city rank, scoring history summed, share) and the national and city rankings. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Test
	public void pointsShowTheSummedHistoryAndBothRanksAndShareToWeChat() throws Exception {
		// UserTabs wraps the same server() state, so scores added here are what the app later
		// loads.
		UserTabs tabs = UserTabs.of(server());
		account("15800000031", "DEVIDUSER0000000031");
		server().users.get("15800000031").base.put("city", "杭州");
		registerUser("15800000032", "pw5");
		server().users.get("15800000032").base.put("city", "宁波");
		// The other account (city 宁波) gets 30000. The logged-in account (杭州) gets 5000 + 10000 =
		// 15000, which puts it second nationally and first in its own city.
		tabs.addScore("15800000032", "坐姿", 30000, 1000);
		tabs.addScore("15800000031", "坐姿", 5000, 1000);
		tabs.addScore("15800000031", "学习", 10000, 2000);

		MinePointActivity points = minePoints(logIn("15800000031"));
		RecyclerView list = points.findViewById(R.id.recycler);
		// The header row is bound asynchronously, so the test waits until its point view exists
		// before reading it.
		waitUntil(() -> item(list, 0) != null && item(list, 0).findViewById(R.id.tv_point_count) != null);
		View header = item(list, 0);
		assertEquals("15000 积分", ((TextView) header.findViewById(R.id.tv_point_count)).getText().toString());
		assertEquals("第2名  全国", ((TextView) header.findViewById(R.id.tv_point_top)).getText().toString());
		assertEquals("第1名  全市", ((TextView) header.findViewById(R.id.tv_city)).getText().toString());
		// Position 2 of the history list must hold the 学习 entry with its +10000.
		waitUntil(() -> item(list, 2) != null);
		assertEquals("学习", ((TextView) item(list, 2).findViewById(R.id.tv_point_kind)).getText().toString());
		assertEquals("+10000", ((TextView) item(list, 2).findViewById(R.id.tv_point_count)).getText().toString());

		// The menu action needs the toolbar menu in place, so queued work runs first. The second
		// idle lets the share dialog fragment show.
		ShadowLooper.idleMainLooper();
		((Toolbar) points.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
		ShadowLooper.idleMainLooper();
		dialog(points).findViewById(R.id.tv_share_wechat).performClick();
		List<String> outcomes = new ArrayList<>();
		// Gathers every message logged under the shareListener tag, in order.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("shareListener")) {
			outcomes.add(log.msg);
		}
		assertEquals(2, outcomes.size()); // 开始，然后是结果（这里没有分享服务，结果是出错）
		// The first entry names the target platform the share started with.
		assertEquals("WEIXIN", outcomes.get(0));

		// The national rank label starts RankListActivity. Its extras carry position 0, rank 2 and
		// the 15000 total from the header.
		item(list, 0).findViewById(R.id.tv_point_top).performClick();
		Intent ranking = nextStarted(RankListActivity.class);
		assertEquals(0, ranking.getIntExtra("position", -1));
		assertEquals(2, ranking.getIntExtra("rank", 0));
		assertEquals(15000, ranking.getIntExtra("point", 0));
	}

	@Test
	public void rankingsListNationalAndCityUsersByPointsWithLoadMore() throws Exception {
		UserTabs tabs = UserTabs.of(server());
		account("15800000041", "DEVIDUSER0000000041");
		// All 22 users share one city. The logged-in one has 1000 points and 21 others get i =
		// 0..20 points. The %02d phone format yields suffixes 100..120, so the 20-point user ends
		// in 120 and the 0-point user ends in 100.
		server().users.get("15800000041").base.put("city", "排行市");
		tabs.addScore("15800000041", "学习", 1000, 1000);
		for (int i = 0; i < 21; i++) {
			String phone = String.format("158000001%02d", i);
			registerUser(phone, "pw5");
			server().users.get(phone).base.put("city", "排行市");
			tabs.addScore(phone, "学习", i, 1000);
		}
		MinePointActivity points = minePoints(logIn("15800000041"));
		RecyclerView header = points.findViewById(R.id.recycler);
		// The city label gets its 第… text only once the rank has loaded, so clicking earlier could
		// start the ranking with no data.
		waitUntil(() -> item(header, 0) != null && item(header, 0).findViewById(R.id.tv_city) != null
				&& ((TextView) item(header, 0).findViewById(R.id.tv_city)).getText().toString().startsWith("第"));
		item(header, 0).findViewById(R.id.tv_city).performClick();
		RankListActivity ranks = open(RankListActivity.class, nextStarted(RankListActivity.class));
		assertEquals("全市排行", ((TextView) ranks.findViewById(R.id.tv_toolbar_title)).getText().toString());

		RecyclerView city = list(ranks);
		// The first page holds at least 20 rows. The logged-in user (1000 points) is first and the
		// 20-point user is second.
		waitUntil(() -> names(city).size() >= 20);
		assertEquals("第1名", ((TextView) item(city, 0).findViewById(R.id.tv_rank_grade)).getText().toString());
		assertEquals("u15800000041", names(city).get(0));
		assertEquals("u15800000120", names(city).get(1));
		// Scrolling to the last item triggers load-more. The list must then hold all 22 names, and
		// position 23 must show the end text 没有更多数据了.
		city.scrollToPosition(city.getAdapter().getItemCount() - 1);
		waitUntil(() -> names(city).size() == 22 && item(city, 23) != null
				&& "没有更多数据了".equals(((TextView) item(city, 23)).getText().toString()));
		// Index 21 is the last of the 22 users, the one with 0 points.
		assertEquals("u15800000100", names(city).get(21));

		// The menu is inflated only after queued work runs. The change action then swaps the title
		// and shows the other RankFragment, which list() picks up as the visible one.
		ShadowLooper.idleMainLooper();
		((Toolbar) ranks.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.change, 0);
		assertEquals("全国排行", ((TextView) ranks.findViewById(R.id.tv_toolbar_title)).getText().toString());
		RecyclerView national = list(ranks);
		waitUntil(() -> names(national).size() >= 20);
		List<Integer> values = points(national);
		// Each value must be no larger than the one before it, so the national list runs from most
		// points to least.
		for (int i = 1; i < values.size(); i++) {
			assertTrue(values.get(i - 1) >= values.get(i));
		}
		// The logged-in user's 1000 points must appear among the national entries.
		assertTrue(values.contains(1000));
	}

	/** From the user tab: personal info, then its points row. */
	private static MinePointActivity minePoints(MainFragmentActivity main) throws Exception {
		// Waits for a non-empty user_name preference before touching the user tab.
		waitUntil(() -> !SharedPrefereceHelper.getString("user_name", "").isEmpty());
		main.findViewById(R.id.rb_my).performClick();
		// crd_personal exists only once the user tab's view is built after the click.
		waitUntil(() -> main.findViewById(R.id.crd_personal) != null);
		main.findViewById(R.id.crd_personal).performClick();
		// Lets the click's start request be queued before nextStarted reads it.
		ShadowLooper.idleMainLooper();
		PersonalInfoActivity info = open(PersonalInfoActivity.class, nextStarted(PersonalInfoActivity.class));
		info.findViewById(R.id.ll_info_point).performClick();
		return open(MinePointActivity.class, nextStarted(MinePointActivity.class));
	}

	/** The list of the ranking fragment showing now. */
	private static RecyclerView list(RankListActivity ranks) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		RankFragment[] shown = new RankFragment[1];
		waitUntil(() -> {
			// Checks every fragment; the last one that is a visible RankFragment with a view wins.
			for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
				if (f instanceof RankFragment && !f.isHidden() && f.getView() != null) {
					shown[0] = (RankFragment) f;
				}
			}
			return shown[0] != null;
		});
		return shown[0].getView().findViewById(R.id.recycler);
	}

	@SuppressWarnings("unchecked")
	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<>();
		// Assumes each adapter item is a RankListInfo.DataBean; any other item type throws
		// ClassCastException.
		for (Object o : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
			names.add(((RankListInfo.DataBean) o).getUserName());
		}
		return names;
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> points(RecyclerView list) {
		List<Integer> values = new ArrayList<>();
		for (Object o : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
			// The point value is held as a string, so it is parsed. Non-numeric text throws
			// NumberFormatException.
			values.add(Integer.parseInt(((RankListInfo.DataBean) o).getLoveHeartValue()));
		}
		return values;
	}

	/**
	 * Returns the decor view of the first DialogFragment that has a dialog, or null when none
	 * does.
	 */
	private static View dialog(MinePointActivity points) {
		for (Fragment f : points.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
				return ((DialogFragment) f).getDialog().getWindow().getDecorView();
			}
		}
		return null;
	}
}
