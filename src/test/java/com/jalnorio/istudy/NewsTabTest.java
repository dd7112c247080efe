/*
 * Tests the news feed shown after tapping rb_memory in the main activity, against the articles,
 * banners and comments in the test server's UserTabs store. publish runs once per class and adds
 * one banner per column, 25 articles in column 0 and one in column 1. Tests therefore share that
 * data along with any articles they add themselves. Each test opens the main activity with a phone
 * number and device id of its own and takes a column's list from the pager with feed. It finds
 * rows by article title, using the quick adapter's data plus its header count.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.TabTestSupport.nextStarted;
import static com.jalnorio.istudy.TabTestSupport.item;
import static com.jalnorio.istudy.TabTestSupport.open;
import static com.jalnorio.istudy.TabTestSupport.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.twicedeveloper.WebViewActivity;
import com.jalnorio.twicedeveloper.comment.CommentListActivity;
import com.jalnorio.twicedeveloper.info.NewListInfo;
import com.jalnorio.twicedeveloper.news.NewsContentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import appserver.UserTabs;

/** The news tab: columns and banners, pages of articles, thumb-ups, and the comments of an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/**
	 * Column titles the tab strip must show, in order; publish also adds one banner per title.
	 */
	private static final String[] COLUMNS = {"成长", "学习", "健康", "亲子", "活动"};

	/**
	 * The server's article store, used to add articles and to read thumb-up counts.
	 */
	private static UserTabs tabs;
	/** 文章25 and 文章24: the first two rows of the first column */
	private static String newest, second;

	@BeforeClass
	public static void publish() {
		tabs = UserTabs.of(server());
		for (String c : COLUMNS) {
			tabs.addBanner(c, "", "http://learning.example/banner/" + c);
		}
		for (int i = 1; i <= 25; i++) {
			// Each pass moves the previous id into second before newest takes the new one.
			second = newest;
			// addArticle returns the new article's id; its first argument is the column, with 0
			// shown on the first tab and 1 on the second.
			newest = tabs.addArticle("0", "文章" + i, "育儿", "http://learning.example/article/" + i);
		}
		// The one article of column 1, looked for once the second tab is opened.
		tabs.addArticle("1", "学习栏目的文章", "学习", "http://learning.example/article/col1");
	}

	@Test
	public void feedShowsColumnsBannersAndArticlesAndOpensOne() throws Exception {
		MainFragmentActivity main = openMain("15800000001", "DEVIDUSER0000000001");
		main.findViewById(R.id.rb_memory).performClick();
		RecyclerView list = feed(main, 0);
		// The banner is a header of the list, so it is looked up inside the RecyclerView.
		waitUntil(() -> articles(list).contains("文章25") && list.findViewById(R.id.banner) != null);
		// One banner was added per column, five in all, and the banner is expected to page through
		// all of them.
		assertEquals(5, bannerPages(list));

		// The tab layout's first child is the strip holding one TextView per column.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl)).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList(COLUMNS), titles);

		waitUntil(() -> row(list, "文章25") != null);
		row(list, "文章25").performClick();
		// nextStarted returns the intent that started WebViewActivity; the screen is then built
		// from that intent.
		Intent article = nextStarted(WebViewActivity.class);
		assertEquals("http://learning.example/article/25", article.getStringExtra("url"));
		WebViewActivity page = open(WebViewActivity.class, article);
		assertEquals("内容", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
		assertEquals("http://learning.example/article/25",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		// Clicking the second strip entry switches to column 1, whose list is taken next.
		strip.getChildAt(1).performClick();
		RecyclerView second = feed(main, 1);
		waitUntil(() -> row(second, "学习栏目的文章") != null);
	}

	@Test
	public void loadMoreWalksEveryPageOnceAndRefreshStartsOver() throws Exception {
		MainFragmentActivity main = openMain("15800000002", "DEVIDUSER0000000002");
		main.findViewById(R.id.rb_memory).performClick();
		RecyclerView list = feed(main, 0);
		waitUntil(() -> row(list, "文章25") != null);
		// One page holds 10 articles.
		assertEquals(10, articles(list).size());

		List<String> all = loadToEnd(list);
		assertEquals(25, all.size());
		// 25 distinct titles mean each page was fetched exactly once; the last, 文章1, is the
		// oldest.
		assertEquals(25, new HashSet<>(all).size());
		assertEquals("文章1", all.get(24));

		// 下拉刷新：回到第 1 页，新发的文章在最前，之后的加载更多又从第 2 页接着取
		tabs.addArticle("0", "刷新后的新文章", "育儿", "http://learning.example/article/new");
		// Calls the swipe layout's listener directly, as a pull gesture would.
		refreshListener(list).onRefresh();
		waitUntil(() -> articles(list).size() == 10);
		assertEquals("刷新后的新文章", articles(list).get(0));
		all = loadToEnd(list);
		// 26 distinct titles: the 25 earlier articles plus the new one, with paging restarted
		// after the refresh.
		assertEquals(26, new HashSet<>(all).size());
	}

	@Test
	public void thumbUpTogglesTheCountHereAndOnTheServer() throws Exception {
		MainFragmentActivity main = openMain("15800000003", "DEVIDUSER0000000003");
		main.findViewById(R.id.rb_memory).performClick();
		RecyclerView list = feed(main, 0);
		waitUntil(() -> row(list, "文章25") != null);
		// The count is read from the server before the first tap, so the test holds whatever
		// earlier tests left.
		int before = tabs.thumbUpNum(newest);

		good(list).performClick();
		// The first tap adds one both here and on the server; the second tap below takes it back.
		waitUntil(() -> good(list).getText().toString().equals("" + (before + 1)));
		assertEquals(before + 1, tabs.thumbUpNum(newest));

		good(list).performClick();
		waitUntil(() -> good(list).getText().toString().equals("" + before));
		assertEquals(before, tabs.thumbUpNum(newest));
	}

	@Test
	public void commentsListTenPerPageAndANewOneReloadsTheFeed() throws Exception {
		// A different user logs in and posts 12 comments on 文章24, so the viewing user sees a count
		// written by someone else.
		registerUser("15800000004", "pw5");
		post(Global.CHECKURL, "user_id", "15800000004", "user_pwd", "pw5");
		for (int i = 1; i <= 12; i++) {
			post("http://app.example/medium.php?act=comment", "id", second, "comment", "评论" + i, "user_id", "15800000004");
		}
		MainFragmentActivity main = openMain("15800000005", "DEVIDUSER0000000005");
		main.findViewById(R.id.rb_memory).performClick();
		RecyclerView feed = feed(main, 0);
		waitUntil(() -> row(feed, "文章25") != null);
		waitUntil(() -> row(feed, "文章24") != null);
		TextView count = row(feed, "文章24").findViewById(R.id.tv_news_comment);
		assertEquals("12", count.getText().toString());

		count.performClick();
		Intent intent = nextStarted(CommentListActivity.class);
		assertEquals(second, intent.getStringExtra("id"));
		CommentListActivity comments = open(CommentListActivity.class, intent);
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, // 键盘弹出时窗口缩小，发送键才显示
				comments.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
		RecyclerView list = comments.findViewById(R.id.recycler);
		// texts reads only bound rows; finding 评论12 among them shows the first page has loaded.
		waitUntil(() -> texts(list, R.id.tv_content).contains("评论12"));
		// The first page holds 10 of the 12 comments.
		assertEquals(10, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
		// Scrolling to the last row loads the next page with the remaining 2.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12);

		((EditText) comments.findViewById(R.id.edt_content)).setText("写得好");
		comments.findViewById(R.id.tv_comment).performClick();
		// Idled between the two clicks so work posted by the first runs before the second.
		ShadowLooper.idleMainLooper();
		comments.findViewById(R.id.tv_enter).performClick();
		waitUntil(comments::isFinishing);
		// Sending ends the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());

		// Robolectric does not pass results back by itself, so the comment screen's result is
		// delivered to main for the intent that started it.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		// Handling that result reloads the feed, and 文章24 then shows 13 comments.
		waitUntil(() -> row(feed, "文章24") != null
				&& ((TextView) row(feed, "文章24").findViewById(R.id.tv_news_comment)).getText().toString().equals("13"));
	}

	@Test
	public void commentsThatFailToLoadShowTheErrorViewAndRetryLoadsThem() throws Exception {
		// Ids are numeric and handed out in order, so one more than the newest id names an article
		// that does not exist yet: if addArticle returns 27, missing is 28.
		String missing = String.valueOf(Integer.parseInt(tabs.addArticle("2", "占位", "育儿", "")) + 1);
		CommentListActivity comments = open(CommentListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", missing));
		// The comments of an unknown article fail to load, and the retry view shows in place of
		// the list.
		waitUntil(() -> comments.findViewById(R.id.tv_retry) != null && comments.findViewById(R.id.tv_retry).isShown());
		assertEquals(View.GONE, comments.findViewById(R.id.recycler).getVisibility());

		// The next article gets exactly the missing id, so a retry now has an article to load.
		assertEquals(missing, tabs.addArticle("2", "刚发的文章", "育儿", ""));
		comments.findViewById(R.id.tv_retry).performClick();
		waitUntil(() -> comments.findViewById(R.id.recycler).isShown());
		assertFalse(comments.findViewById(R.id.tv_retry).isShown());
	}

	/** The article list of the news column at the given tab. */
	private static RecyclerView feed(MainFragmentActivity main, int column) throws Exception {
		// The pager and its adapter appear after the tab switch, so the wait covers both.
		waitUntil(() -> main.findViewById(R.id.viewPager) != null
				&& ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
		ViewPager pager = main.findViewById(R.id.viewPager);
		pager.setCurrentItem(column);
		// The column's fragment comes from the adapter, and its list exists only after the
		// fragment's view is created.
		NewsContentFragment page = (NewsContentFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(column);
		waitUntil(() -> page.getView() != null);
		return page.getView().findViewById(R.id.recycler);
	}

	private static int bannerPages(RecyclerView list) {
		View banner = list.findViewById(R.id.banner);
		// The banner's first child is its ViewPager, and that adapter's count is the number of
		// banner pages.
		return ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount();
	}

	/** The row showing the article with this title, scrolled into view once the article is loaded. */
	private static View row(RecyclerView list, String title) {
		// Null while the article is not in the adapter, which lets waitUntil poll on it.
		int index = articles(list).indexOf(title);
		if (index < 0) {
			return null;
		}
		// Adapter positions count headers such as the banner before the data rows, so the header
		// count is added to the data index.
		return item(list, index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
	}

	private static TextView good(RecyclerView list) {
		// Thumb-up counter of the 文章25 row.
		return row(list, "文章25").findViewById(R.id.tv_news_good);
	}

	@SuppressWarnings("unchecked")
	private static List<String> articles(RecyclerView list) {
		List<String> titles = new ArrayList<>();
		// Titles in adapter data order, including rows not bound on screen.
		for (Object o : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
			titles.add(((NewListInfo.DataBean) o).getTitle());
		}
		return titles;
	}

	/** Scrolls to the list's end, as the user does, until its footer says there is no more. */
	private static List<String> loadToEnd(RecyclerView list) throws Exception {
		// At most 10 rounds: 25 articles at 10 per page end after three pages, and the cap ends
		// the loop if the footer never reports the end.
		for (int n = 0; n < 10; n++) {
			int size = articles(list).size();
			list.scrollToPosition(list.getAdapter().getItemCount() - 1);
			// Waits until the load adds rows or the footer reports that there is no more data.
			waitUntil(() -> articles(list).size() > size || "没有更多数据了".equals(footer(list)));
			if ("没有更多数据了".equals(footer(list))) {
				break;
			}
		}
		return articles(list);
	}

	private static String footer(RecyclerView list) {
		View last = list.getChildAt(list.getChildCount() - 1);
		// Only a last child that is itself a TextView is read as the footer; anything else gives
		// null.
		return last instanceof TextView ? ((TextView) last).getText().toString() : null;
	}

	private static List<String> texts(RecyclerView list, int id) {
		List<String> out = new ArrayList<>();
		// Only the list's child views, so rows scrolled out of view are left out.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(id);
			if (tv != null) {
				out.add(tv.getText().toString());
			}
		}
		return out;
	}

	/** The listener the pull gesture calls. */
	private static SwipeRefreshLayout.OnRefreshListener refreshListener(RecyclerView list) throws Exception {
		// SwipeRefreshLayout keeps its listener in the private mListener field, read here from the
		// list's parent as that layout.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		return (SwipeRefreshLayout.OnRefreshListener) f.get(list.getParent());
	}
}
