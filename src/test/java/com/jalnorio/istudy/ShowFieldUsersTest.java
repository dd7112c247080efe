/*
 * Robolectric tests that drive the user-facing show-field screens: user search and following,
 * another user's homepage with its videos, following and fans tabs, paged fan and featured-video
 * lists, the user's own video grid with delete mode, and the profile's introduction, industry,
 * contacts and posters. Each test seeds data through the registration and post helpers or the
 * shared showField() and server() state, picks a viewer, opens screens, clicks views and waits for
 * lists or toasts. It then checks what is shown and what was stored. emptyShowField() and
 * closeScreens() run around every test so that videos and open screens do not carry over between
 * tests.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.ShowFieldTest.author;
import static com.jalnorio.istudy.ShowFieldTest.icon;
import static com.jalnorio.istudy.ShowFieldTest.next;
import static com.jalnorio.istudy.ShowFieldTest.open;
import static com.jalnorio.istudy.ShowFieldTest.postPoster;
import static com.jalnorio.istudy.ShowFieldTest.row;
import static com.jalnorio.istudy.ShowFieldTest.share;
import static com.jalnorio.istudy.ShowFieldTest.showField;
import static com.jalnorio.istudy.ShowFieldTest.text;
import static com.jalnorio.istudy.ShowFieldTest.viewer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DalmeLix.VideoPlayActivity;
import com.Search.UserSearchActivity;
import com.hhl.library.FlowTagLayout;
import com.jalnorio.activity.AddAddressActivity;
import com.jalnorio.activity.AdvertisementinfoActivity;
import com.jalnorio.activity.AdvertisementinfoListActivity;
import com.jalnorio.activity.HomepageActivity;
import com.jalnorio.activity.IndustryActivity;
import com.jalnorio.activity.IntroduceInfoActivity;
import com.jalnorio.activity.MyAddressActivity;
import com.jalnorio.activity.MyAttentionActivity;
import com.jalnorio.activity.MyFansActivity;
import com.jalnorio.activity.MyShowfieldActivity;
import com.jalnorio.activity.UserinfoActivity;
import com.jalnorio.activity.WonderfulVideosActivity;
import com.jalnorio.ui.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import appserver.Memories;

/** 用户搜索与主页、粉丝和关注、我的秀场、精品推送、资料里的介绍、行业、联系方式和海报 */
@RunWith(RobolectricTestRunner.class)
public class ShowFieldUsersTest {

	@Before
	public void emptyShowField() {
		// Removes the videos left by earlier tests, because tests such as the own-grid one count
		// every item they see.
		showField().shows.clear();
	}

	@After
	public void closeScreens() throws Exception {
		// Closes the screens the shared open() helper recorded, so activities from one test cannot
		// react to the next test's data.
		ShowFieldTest.closeAll();
	}

	@Test
	public void userSearchFromMyFollowingFollowsAndOpensTheHomepage() throws Exception {
		// t is the user who will be searched for and me is the viewer who follows them.
		String t = "11800000101", me = "11800000102";
		registerUser(t, "pw11");
		viewer(me);
		MyAttentionActivity following = open(MyAttentionActivity.class, null);
		// The right title icon starts the search screen for a result, and the assertion below
		// expects that intent to carry the tag "add".
		following.findViewById(R.id.base_img_right).performClick();
		Intent intent = shadowOf(following).getNextStartedActivityForResult().intent;
		assertEquals("add", intent.getStringExtra("tag"));
		UserSearchActivity search = open(UserSearchActivity.class, intent);
		((EditText) search.findViewById(R.id.taste_search_edt)).setText("u" + t);
		// The query is the display name "u" + id, which the row's tv_name is expected to show
		// exactly.
		search.findViewById(R.id.taste_search_search).performClick();
		RecyclerView list = (RecyclerView) search.findViewById(R.id.main_recyclerview);
		// The search result arrives asynchronously; settle then lets the row bind before its name
		// and icon are read.
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		settle(100);
		assertEquals("u" + t, text(row(list, 0), R.id.tv_name));
		// Before the click, the row shows the not-yet-followed icon.
		assertEquals(R.drawable.xiangqingye_guanzhu, icon(row(list, 0).findViewById(R.id.iv_update)));

		// The same button on the result row follows the user; success is seen in the toast and
		// then in the idols map of the viewer.
		row(list, 0).findViewById(R.id.iv_update).performClick();
		waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(showField().idols.get(me).containsKey(t));
		waitUntil(() -> icon(row(list, 0).findViewById(R.id.iv_update)) == R.drawable.xiangqingye_yiguanzhu); // 重新搜了一遍

		// Clicking the row body starts the homepage of the found user with the id passed as
		// "UserId".
		row(list, 0).findViewById(R.id.ll_item).performClick();
		Intent home = next();
		assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(t, home.getStringExtra("UserId"));

		((EditText) search.findViewById(R.id.taste_search_edt)).setText("nobody by this name");
		// A query that matches no user should end with the unSearch view visible rather than an
		// empty list alone.
		search.findViewById(R.id.taste_search_search).performClick();
		waitUntil(() -> search.findViewById(R.id.unSearch).getVisibility() == View.VISIBLE);
	}

	@Test
	public void homepageShowsCountsAndTheVideosFollowingAndFansTabsAndFollows() throws Exception {
		// The graph used below: b follows c, d follows b, and the viewer me follows b during the
		// test, so b starts with one followed user and one fan.
		String b = "11800000111", c = "11800000112", d = "11800000113", me = "11800000114";
		// author() creates b as an author bound to a device id and returns the uid that share()
		// attaches the three videos to.
		String uid = author(b, "DEVIDHOME0000111");
		share(b, uid, "11", "first");
		share(b, uid, "12", "second");
		share(b, uid, "13", "third");
		registerUser(c, "pw11");
		registerUser(d, "pw11");
		// d is posted to CHECKURL with its password before it follows b, mirroring the same step
		// for the fans in the paged test.
		post(Global.CHECKURL, "user_id", d, "user_pwd", "pw11");
		post(Global.BecomeFanToUser_URL, "user_id", b, "idolUserId", c);
		post(Global.BecomeFanToUser_URL, "user_id", d, "idolUserId", b);
		viewer(me);
		HomepageActivity home = open(HomepageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class).putExtra("UserId", b));
		// The video count settles first, so the other counts are read after the profile has
		// loaded.
		waitUntil(() -> "3".equals(text(home, R.id.tv_showfield_num)));
		assertEquals("u" + b, text(home, R.id.base_title));
		assertEquals("1", text(home, R.id.tv_attention_num));
		assertEquals("1", text(home, R.id.tv_fan_num));
		ListView videos = (ListView) home.findViewById(R.id.listView);
		// Three videos at two per row give 2 list rows, not 3.
		waitUntil(() -> videos.getAdapter().getCount() == 2); // 一行两个

		// Each tab click switches to its own list (listView1 for followed users, listView2 for
		// fans), which loads on its own.
		home.findViewById(R.id.ll_my_attention).performClick();
		ListView idols = (ListView) home.findViewById(R.id.listView1);
		waitUntil(() -> idols.getAdapter().getCount() == 1);
		assertEquals("u" + c, text(idols.getAdapter().getView(0, null, idols), R.id.tv_name));
		home.findViewById(R.id.ll_my_fans).performClick();
		ListView fans = (ListView) home.findViewById(R.id.listView2);
		waitUntil(() -> fans.getAdapter().getCount() == 1);

		View follow = home.findViewById(R.id.base_img_guanzhu);
		assertEquals(R.drawable.xiangqingye_guanzhu, icon(follow));
		// Following from the homepage should raise b's fan count from 1 to 2 and add the viewer to
		// the fan list.
		follow.performClick();
		waitUntil(() -> "2".equals(text(home, R.id.tv_fan_num)) && fans.getAdapter().getCount() == 2);
		assertEquals(R.drawable.xiangqingye_yiguanzhu, icon(follow));

		// The info row opens b's profile with "Click" set to "1", the same extra the read-only
		// test passes to get a view-only profile.
		home.findViewById(R.id.ll_information).performClick();
		Intent info = next();
		assertEquals(UserinfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(b, info.getStringExtra("userid"));
		assertEquals("1", info.getStringExtra("Click"));
		fans.performItemClick(null, 1, 1); // 最早关注的 d
		assertEquals(d, next().getStringExtra("UserId"));
		// Opening a fan's homepage starts a new screen and finishes the current one.
		assertTrue(home.isFinishing());
	}

	@Test
	public void myFansLoadTenAtATimeAndOpenTheirHomepages() throws Exception {
		String me = "11800000121";
		registerUser(me, "pw11");
		for (int i = 1; i <= 12; i++) {
			// For i from 1 to 12 the format gives ids 11800001221 to 11800001232, each registered
			// and then made a fan of me in that order.
			String fan = String.format("118000012%02d", 20 + i);
			registerUser(fan, "pw11");
			post(Global.CHECKURL, "user_id", fan, "user_pwd", "pw11");
			post(Global.BecomeFanToUser_URL, "user_id", fan, "idolUserId", me);
		}
		viewer(me);
		MyFansActivity fans = open(MyFansActivity.class, null);
		PullDownView list = (PullDownView) fans.findViewById(R.id.listView);
		// A page holds ten fans, so the first load shows 10 data rows plus the load-more row.
		waitUntil(() -> list.getAdapter().getCount() == 10 + 1); // 加上"加载更多"那一行
		// Scrolling to the end should load the remaining 2 fans, giving 12 + 1 rows.
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 1);
		settle(100);

		View first = list.getAdapter().getView(0, null, list);
		// 11800001232 is the fan created last (i = 12), so newest-first ordering puts it at
		// position 0.
		assertEquals("u11800001232", text(first, R.id.tv_name)); // 最近关注的在前
		list.performItemClick(first, 0, list.getAdapter().getItemId(0));
		Intent home = next();
		assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("11800001232", home.getStringExtra("UserId"));
	}

	@Test
	public void myShowFieldOpensVideosAndDeletesInDeleteMode() throws Exception {
		String me = "11800000131";
		String uid = author(me, "DEVIDMINE0000131");
		// share() returns the id of the video it created, used below to check the stored videos
		// directly.
		String older = share(me, uid, "31", "older");
		String newer = share(me, uid, "32", "newer");
		viewer(me);
		MyShowfieldActivity mine = open(MyShowfieldActivity.class, null);
		RecyclerView grid = (RecyclerView) mine.findViewById(R.id.FindPlay_Recycler);
		waitUntil(() -> grid.getAdapter().getItemCount() == 2);
		settle(100);
		// Row 0 holds the video shared last, so "newer" comes first and "older" is row 1.
		assertEquals("newer", text(row(grid, 0), R.id.videoDesc));
		row(grid, 0).findViewById(R.id.showfield_linear).performClick();
		Intent play = next();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

		// The right title text toggles delete mode; while it is on, the label reads "取消" and every
		// cell shows its delete icon.
		TextView mode = (TextView) mine.findViewById(R.id.base_tv_right);
		mode.performClick();
		assertEquals("取消", mode.getText().toString());
		// The grid rebinds after the mode change, so the icon visibility is only read after a
		// short settle.
		settle(50);
		assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_del_video_img).getVisibility());
		row(grid, 1).findViewById(R.id.iv_del_video_img).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog names the video by its description, here the older one in row 1.
		assertEquals("是否删除older这个视频？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> grid.getAdapter().getItemCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// After the positive button the stored videos lose only the deleted id; the other one
		// stays.
		assertFalse(showField().shows.containsKey(older));
		assertTrue(showField().shows.containsKey(newer));
	}

	@Test
	public void featuredVideosKeepTheMostWatchedOrderOnTheNextPage() throws Exception {
		String me = "11800000141";
		String uid = author(me, "DEVIDBEST0000141");
		long now = System.currentTimeMillis();
		// Twelve qualifying videos, one minute apart, so that a full page of ten and a second page
		// of two are needed.
		for (int i = 1; i <= 12; i++) {
			Memories.of(server()).addDeviceVideo(uid, "best" + i, now - i * 60000L, i, "70"); // 越早的看得越少
		}
		// "plain" is the newest video but is never expected in the list: the counts stay at 10 + 1
		// and 12 + 1 and the expected names are only best1 to best12.
		Memories.of(server()).addDeviceVideo(uid, "plain", now, 50, "40"); // 低于参考分 60
		viewer(me);
		WonderfulVideosActivity best = open(WonderfulVideosActivity.class, null);
		PullDownView list = (PullDownView) best.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() == 10 + 1);
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 12 + 1);

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			shown.add(text(list.getAdapter().getView(i, null, list), R.id.video_name));
		}
		List<String> expected = new ArrayList<String>();
		// Counting down builds the order best12, best11, … best1, which the first and second pages
		// together must match with no repeats or gaps.
		for (int i = 12; i >= 1; i--) {
			expected.add("best" + i);
		}
		assertEquals(expected, shown); // 第二页接着第一页的顺序，不重不漏
	}

	@Test
	public void introductionAndIndustryAreSavedFromTheUserInfoScreen() throws Exception {
		String me = "11800000151";
		viewer(me);
		// Built directly rather than through open() so the controller is kept and can be paused
		// and resumed later; it is added to ShowFieldTest.opened so that closeAll() still closes
		// it.
		ActivityController<UserinfoActivity> infoScreen = Robolectric.buildActivity(UserinfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("userid", me)
						.putExtra("username", "u" + me)).setup();
		ShowFieldTest.opened.add(infoScreen);
		UserinfoActivity info = infoScreen.get();
		settle(300);

		info.findViewById(R.id.ll_introduce).performClick();
		IntroduceInfoActivity intro = open(IntroduceInfoActivity.class, next());
		((EditText) intro.findViewById(R.id.edt_companyOneSentenceDesc)).setText("we teach drawing");
		((EditText) intro.findViewById(R.id.edt_companyShortDesc)).setText("small classes for children");
		// Saving the introduction posts both fields; the screen then finishes with result code 8
		// and the short description is read back from the stored user's ext map.
		intro.findViewById(R.id.base_tv_right).performClick();
		waitUntil(intro::isFinishing);
		assertEquals(8, shadowOf(intro).getResultCode());
		assertEquals("small classes for children", server().users.get(me).ext.get("companyShortDesc"));

		info.findViewById(R.id.ll_industry).performClick();
		IndustryActivity industry = open(IndustryActivity.class, next());
		FlowTagLayout tags = (FlowTagLayout) industry.findViewById(R.id.flowTagLayout);
		// The industry choices load asynchronously; five tags are expected.
		waitUntil(() -> tags.getChildCount() == 5);
		industry.findViewById(R.id.base_tv_right).performClick();
		// Saving with no tag chosen is refused with a toast and does not finish the screen.
		assertEquals("请先选择所属行业！", ShadowToast.getTextOfLatestToast());
		tags.getChildAt(1).performClick();
		industry.findViewById(R.id.base_tv_right).performClick();
		waitUntil(industry::isFinishing);
		// Choosing the tag at index 1 stores type id "2", which the profile then shows as "文化艺术".
		assertEquals("2", server().users.get(me).ext.get("companyBusinessTypeId"));

		infoScreen.pause().resume(); // 回到资料页，重新读取
		// The profile re-reads after resume, so both the new industry and the one-sentence
		// introduction show without reopening it.
		waitUntil(() -> "文化艺术".equals(text(info, R.id.tv_industry)));
		assertEquals("we teach drawing", text(info, R.id.tv_introduce));
	}

	@Test
	public void anotherUsersInfoFromTheirHomepageIsReadOnly() throws Exception {
		String b = "11800000181";
		registerUser(b, "pw11");
		post(Global.CHECKURL, "user_id", b, "user_pwd", "pw11");
		// Gives b the company profile that the assertions expect: the full name "小提琴学堂" and the
		// contact "Ms Chen".
		ShowFieldTest.company(b);
		viewer("11800000182");
		UserinfoActivity info = open(UserinfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				UserinfoActivity.class).putExtra("Click", "1").putExtra("userid", b).putExtra("username", "u" + b));
		waitUntil(() -> "小提琴学堂".equals(text(info, R.id.tv_company_fullname)));
		// The three editable rows are clicked for another user; none of them may start a screen.
		info.findViewById(R.id.ll_company_fullname).performClick();
		info.findViewById(R.id.ll_industry).performClick();
		info.findViewById(R.id.ll_introduce).performClick();
		assertEquals(null, next()); // 别人的资料改不了

		info.findViewById(R.id.ll_contact).performClick();
		MyAddressActivity contacts = open(MyAddressActivity.class, next());
		// Viewing someone else's contacts hides the add button and each row's edit and delete
		// controls.
		assertEquals(View.GONE, contacts.findViewById(R.id.base_img_right).getVisibility());
		RecyclerView list = (RecyclerView) contacts.findViewById(R.id.main_recyclerview);
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		settle(100);
		assertEquals("Ms Chen", text(row(list, 0), R.id.tv_linkman));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_operation).getVisibility());
	}

	@Test
	public void contactsAreAddedChangedAndDeletedFromTheUserInfoScreen() throws Exception {
		String me = "11800000161";
		viewer(me);
		UserinfoActivity info = open(UserinfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("userid", me));
		info.findViewById(R.id.ll_contact).performClick();
		MyAddressActivity contacts = open(MyAddressActivity.class, next());
		contacts.findViewById(R.id.base_img_right).performClick();
		// The add screen is started for a result, so the intent is taken from the for-result
		// record.
		AddAddressActivity add = open(AddAddressActivity.class, shadowOf(contacts).getNextStartedActivityForResult().intent);
		fill(add, "Mr Liu", "139 1234 5678", "Garden Street 5");
		waitUntil(add::isFinishing);
		// contact(me, 0) reads the first stored contact of the viewer, which shows that the save
		// reached the server.
		assertEquals("139 1234 5678", contact(me, 0).get("contactPhoneNum"));

		// The contact list does not reload by itself after the add, so the pull-down refresh is
		// invoked directly.
		contacts.onRefresh(); // 下拉刷新
		RecyclerView list = (RecyclerView) contacts.findViewById(R.id.main_recyclerview);
		waitUntil(() -> list.getAdapter().getItemCount() == 1);
		settle(100);
		assertEquals("Mr Liu", text(row(list, 0), R.id.tv_linkman));
		row(list, 0).findViewById(R.id.iv_update).performClick();
		Intent change = next();
		assertEquals("update", change.getStringExtra("tag"));
		AddAddressActivity edit = open(AddAddressActivity.class, change);
		// The edit screen opens with the stored address already filled in.
		assertEquals("Garden Street 5", ((EditText) edit.findViewById(R.id.edt_contact_addr)).getText().toString());
		fill(edit, "Mr Liu", "139 0000 0000", "Garden Street 5");
		waitUntil(edit::isFinishing);
		assertEquals("139 0000 0000", contact(me, 0).get("contactPhoneNum"));

		row(list, 0).findViewById(R.id.iv_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getItemCount() == 0);
		// Deleting after confirmation empties both the shown list and the stored contacts of the
		// viewer.
		assertTrue(showField().contacts.get(me).isEmpty());
	}

	@Test
	public void postersArePagedUploadedFromTheAlbumAndDeleted() throws Exception {
		String me = "11800000171";
		viewer(me);
		// One poster is seeded, so the pager title starts as "1 / 1".
		postPoster(me, "spring class");
		UserinfoActivity info = open(UserinfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("userid", me));
		info.findViewById(R.id.ll_poster).performClick();
		AdvertisementinfoListActivity posters = open(AdvertisementinfoListActivity.class, next());
		waitUntil(() -> "1 / 1".equals(text(posters, R.id.titlebar_title)));
		assertEquals("spring class", text(posters, R.id.tv_describe));

		posters.findViewById(R.id.ib_add).performClick();
		AdvertisementinfoActivity add = open(AdvertisementinfoActivity.class, next());
		add.findViewById(R.id.img_poster).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// The poster image is chosen with an ACTION_PICK request; its answer is faked below with a
		// content URI.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "autumn.jpg");
		Files.write(picture.toPath(), ShowFieldTest.jpeg());
		// Album returns this path from its static field, so it has to be set before the pick
		// result is delivered.
		Album.picture = picture.getPath();
		// Registers Album under the authority "test.album", which the content URI passed in the
		// result names.
		Robolectric.setupContentProvider(Album.class, "test.album");
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.album/1")));
		((EditText) add.findViewById(R.id.edt_poster_desc)).setText("autumn class");
		add.findViewById(R.id.base_tv_right).performClick();
		waitUntil(add::isFinishing);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// The upload is stored after the seeded poster, at index 1.
		assertEquals("autumn class", showField().posters.get(me).get(1).desc);

		AdvertisementinfoListActivity again = open(AdvertisementinfoListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AdvertisementinfoListActivity.class).putExtra("userid", me));
		// A freshly opened list shows both posters, starting on the first of two.
		waitUntil(() -> "1 / 2".equals(text(again, R.id.titlebar_title)));
		again.findViewById(R.id.ib_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Delete acts on the poster on display, the first one, so the uploaded "autumn class" is
		// left at index 0.
		waitUntil(() -> showField().posters.get(me).size() == 1);
		assertEquals("autumn class", showField().posters.get(me).get(0).desc);
	}

	// ---- helpers ----

	/** 滑到列表底部停下（露出"加载更多"那一行） */
	static void scrollToEnd(PullDownView list) throws Exception {
		// With N data rows plus the load-more row, getCount() - 2 is the last data row; for 10
		// fans, 11 rows, that is index 9.
		list.setSelection(list.getCount() - 2); // 最后一条数据（"加载更多"那一行不可选）
		// Runs the main looper for 100 ms so the selection is laid out before the idle scroll
		// event is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // 下一帧重新布局
		// Sending the idle scroll state by hand is what makes the list check whether it sits at
		// the bottom and load the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Types a contact's name, phone and address into the add or edit screen, then presses the
	 * right title button to save.
	 */
	static void fill(AddAddressActivity screen, String name, String phone, String addr) {
		((EditText) screen.findViewById(R.id.edt_contact_name)).setText(name);
		((EditText) screen.findViewById(R.id.edt_contact_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.edt_contact_addr)).setText(addr);
		screen.findViewById(R.id.base_tv_right).performClick();
	}

	static Map<String, Object> contact(String user, int i) {
		// Reads the i-th stored contact map of the user straight from showField(); the tests use
		// it to check what was saved.
		return showField().contacts.get(user).get(i);
	}

	/** 相册：选中的那张图片的文件路径（MediaStore 的 _data 列） */
	public static class Album extends ContentProvider {
		/**
		 * Path of the picked image; shared static state, set by the poster test before the
		 * provider is queried.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			// Nothing to set up; returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ignores the URI, projection and selection and always answers with a single row whose
			// "_data" column holds the picture path.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
			cursor.addRow(new Object[]{picture});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG image.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The test only reads from the album, so inserts store nothing and return null.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is ever deleted; zero rows are reported.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing is ever updated; zero rows are reported.
			return 0;
		}
	}
}
