/*
 * Exercises the show-field hub and its screens under Robolectric against the shared test server.
 * Helpers build server state first: author registers an account with a device, share publishes one
 * of its videos to a category, viewer logs an account in and stores it in the app's preferences,
 * and company turns an author into an organisation with a poster and a contact. Tests then open
 * screens through open, which records every controller in opened, read the Intents screens start
 * through next, and wait for asynchronous loads with waitUntil and settle. Before each test the
 * server's show list is emptied; after it, closeAll tears down every recorded screen.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.post;
import static com.jalnorio.istudy.AppTestSupport.registerUser;
import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.DalmeLix.ApplyActivity;
import com.DalmeLix.DalmeLix;
import com.DalmeLix.SimpleImageBanner;
import com.DalmeLix.VideoPlayActivity;
import com.DalmeLix.VideoTypeActivity;
import com.Search.TasteSearch;
import com.Search.TasteTypeSearch;
import com.google.gson.Gson;
import com.huxq17.swipecardsview.SwipeCardsView;
import com.jalnorio.CameraList.MainCameraListActivity;
import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.Model.CommentsModel;
import com.jalnorio.Model.TagVideoInfos;
import com.jalnorio.activity.HomepageActivity;
import com.jalnorio.utils.SharedPrefereceHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import net.lanvolia.imageviewpager.activity.ImagePagerActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import appserver.Memories;
import appserver.ShowField;

/** 秀场：首次引导与三个标签页、热播卡片、发现、关注、按类目和搜索找作品、作品详情、课程报名 */
@RunWith(RobolectricTestRunner.class)
public class ShowFieldTest {

	/**
	 * Shared by open and closeAll; every controller added here is paused, stopped and destroyed
	 * after the test, then the list is cleared.
	 */
	static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** 关掉测试开的界面，它们也就从事件总线上注销了 */
	@After
	public void closeScreens() throws Exception {
		closeAll();
	}

	/** 秀场在同一个服务器上各测试共用：每个测试从空的秀场开始 */
	@Before
	public void emptyShowField() {
		// Only the show list is emptied; follows, sign-ups and accounts stay on the server between
		// tests, so tests use their own phone numbers and compare sign-up counts against a
		// baseline.
		showField().shows.clear();
	}

	static void closeAll() throws Exception {
		// Runs posted main-thread work before teardown, so nothing queued by the test runs against
		// a destroyed screen.
		ShadowLooper.idleMainLooper();
		for (ActivityController<?> c : opened) {
			// Lifecycle calls go in the order a real activity goes through them.
			c.pause().stop().destroy();
		}
		opened.clear();
		settle(200);
	}

	@Test
	public void hubShowsItsGuideOnlyOnceMovesTheUnderlineAndOpensSearch() throws Exception {
		viewer("11800000001"); // 还没有设备的账号：设备列表的“体验”经主界面打开秀场
		// The device-list screen's experience button opens the main screen, which then starts the
		// hub; each next() takes one started Intent in order.
		open(MainCameraListActivity.class, null).findViewById(R.id.experience).performClick();
		open(MainFragmentActivity.class, next());
		Intent toHub = next();
		assertEquals(DalmeLix.class.getName(), toHub.getComponent().getClassName());
		DalmeLix hub = open(DalmeLix.class, toHub);
		// The guide is a view added to the window manager, not to the layout, so it is found
		// through guide().
		View guide = guide(hub);
		assertTrue(guide != null && guide.isAttachedToWindow());
		guide.performClick(); // 点一下引导图就收起
		assertEquals(null, guide(hub));

		// Each underline slot is a sixth of the display width; a 480-pixel display gives 80, so
		// the follow tab's underline ends at 160 and the discover tab's at 80, checked to within
		// half a pixel.
		int slot = hub.getWindowManager().getDefaultDisplay().getWidth() / 2 / 3;
		assertTrue(hub.findViewById(R.id.taste_hotplay).isSelected());
		hub.findViewById(R.id.taste_attentionplay).performClick();
		// The click starts the underline animation; idling lets it be set on the view before
		// underlineX reads it.
		ShadowLooper.idleMainLooper();
		assertEquals(2 * slot, underlineX(hub), 0.5f);
		hub.findViewById(R.id.taste_findplay).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(slot, underlineX(hub), 0.5f);
		assertTrue(hub.findViewById(R.id.taste_findplay).isSelected());
		assertFalse(hub.findViewById(R.id.taste_hotplay).isSelected());
		hub.findViewById(R.id.taste_search).performClick();
		assertEquals(TasteSearch.class.getName(), next().getComponent().getClassName());

		// A fresh hub in the same test no longer shows the guide, so the shown state outlives the
		// first screen.
		assertEquals(null, guide(open(DalmeLix.class, null))); // 第二次打开不再有引导图
	}

	@Test
	public void hotCardsSwipeToTheLastThenLoadTheNextPageAndFollowTheAuthor() throws Exception {
		String a = "11800000011";
		String uid = author(a, "DEVIDHOT00000011");
		share(a, uid, "11", "song one");
		share(a, uid, "12", "dance two");
		// Shows come newest first, so the three cards stack poem three, dance two and song one
		// from the top.
		String newest = share(a, uid, "21", "poem three");
		viewer("11800000012");
		DalmeLix hub = open(DalmeLix.class, null);
		SwipeCardsView cards = (SwipeCardsView) hub.findViewById(R.id.swipCardsView);
		// All three cards must be added before the top card is read.
		waitUntil(() -> cards.getChildCount() == 3);
		assertEquals("poem three", topText(cards, R.id.hot_videoDesc));
		assertEquals("u" + a, topText(cards, R.id.hot_user_name));

		// Two swipes leave song one, the oldest and last of the page, on top.
		swipe(cards);
		swipe(cards);
		assertEquals("song one", topText(cards, R.id.hot_videoDesc));
		waitUntil(() -> cards.getChildCount() == 3); // 到了最后一张，下一页接上
		swipe(cards);
		// The next page repeats the same three shows, so after the third swipe the newest is on
		// top again.
		assertEquals("poem three", topText(cards, R.id.hot_videoDesc));

		// The follow button toggles: the first click adds the author to the viewer's idols on the
		// server and switches the icon, and the second click undoes both.
		top(cards).findViewById(R.id.hot_attention).performClick();
		waitUntil(() -> showField().idols.get("11800000012").containsKey(a));
		waitUntil(() -> icon(top(cards).findViewById(R.id.hot_attention)) == R.drawable.xiangqingye_yiguanzhu);
		top(cards).findViewById(R.id.hot_attention).performClick();
		waitUntil(() -> !showField().idols.get("11800000012").containsKey(a));
		waitUntil(() -> icon(top(cards).findViewById(R.id.hot_attention)) == R.drawable.xiangqingye_guanzhu);

		top(cards).findViewById(R.id.cover_user_photo).performClick();
		Intent home = next();
		assertEquals(HomepageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(a, home.getStringExtra("UserId"));
		// Tapping the author's name area opens the detail screen for the top card's show, passed
		// as tagInfos.
		top(cards).findViewById(R.id.userinfo_relative).performClick();
		Intent detail = next();
		assertEquals(VideoPlayActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest, ((TagVideoInfos) detail.getSerializableExtra("tagInfos")).getVideoId());
	}

	@Test
	public void discoverShowsRankedBannerAndTagRowsThatOpenDetailAndTagList() throws Exception {
		String a = "11800000021";
		String uid = author(a, "DEVIDFIND0000021");
		String song1 = share(a, uid, "11", "song a1");
		share(a, uid, "11", "song a2");
		String song3 = share(a, uid, "11", "song a3");
		String poem = share(a, uid, "21", "poem b");
		viewer("11800000022");
		// Likes give poem b two and song a1 one, which fixes the banner ranking checked below.
		post(Global.AddThumbUp_URL, "user_id", "11800000022", "videoId", poem);
		post(Global.AddThumbUp_URL, "user_id", a, "videoId", poem);
		post(Global.AddThumbUp_URL, "user_id", a, "videoId", song1);
		DalmeLix hub = open(DalmeLix.class, null);
		hub.findViewById(R.id.taste_findplay).performClick();
		ShadowLooper.idleMainLooper();
		RecyclerView list = (RecyclerView) hub.findViewById(R.id.FindPlay_Recycler);
		// Three items: the banner row and one row for each of the two categories that have shows.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		// Lets the rows bind so row() finds their views.
		settle(100);

		// The banner's four pages are ranked by likes first, so poem b is rank 1 and song a1 rank
		// 2.
		ViewPager banner = ((SimpleImageBanner) row(list, 0).findViewById(R.id.banner_circle)).getViewPager();
		assertEquals(4, banner.getAdapter().getCount()); // 有赞的两个在前，再是最新的
		assertEquals("poem b", bannerText(banner, "排名1"));
		assertEquals("song a1", bannerText(banner, "排名2"));
		bannerPage(banner, "排名1").findViewById(R.id.iv).performClick();
		assertEquals(poem, ((TagVideoInfos) next().getSerializableExtra("tagInfos")).getVideoId());

		// Row 2 may not be bound until it is scrolled into view; row() gives null for an unbound
		// row.
		list.scrollToPosition(2);
		settle(100);
		View poems = row(list, 2);
		assertEquals("学习", text(poems, R.id.fatherName));
		// The poem category has a single show, so its second video slot is hidden.
		assertEquals(View.GONE, poems.findViewById(R.id.findplayvideo2).getVisibility());
		list.scrollToPosition(1);
		settle(100);
		View songs = row(list, 1);
		assertEquals("唱歌", text(songs, R.id.tagname));
		assertEquals("才艺", text(songs, R.id.fatherName));
		assertEquals(View.VISIBLE, songs.findViewById(R.id.linear_fatherName).getVisibility());
		// The song row shows its two newest shows, song a3 then song a2.
		assertEquals("song a3", text(songs, R.id.videoDesc1));
		assertEquals("song a2", text(songs, R.id.videoDesc2));

		songs.findViewById(R.id.findplayvideo1).performClick();
		assertEquals(song3, ((TagVideoInfos) next().getSerializableExtra("tagInfos")).getVideoId());
		// The category header opens the category's own list with its tagId and name.
		songs.findViewById(R.id.type_relate).performClick();
		Intent tagList = next();
		assertEquals(VideoTypeActivity.class.getName(), tagList.getComponent().getClassName());
		assertEquals("11", tagList.getStringExtra("tagId"));
		assertEquals("唱歌", tagList.getStringExtra("tagName"));
	}

	@Test
	public void followingTabListsOnlyFollowedAuthorsVideos() throws Exception {
		String a = "11800000031", b = "11800000032", me = "11800000033";
		String uidA = author(a, "DEVIDFOLLOW00031");
		String uidB = author(b, "DEVIDFOLLOW00032");
		share(a, uidA, "12", "dance");
		String latest = share(a, uidA, "13", "piano");
		share(b, uidB, "12", "other dance");
		viewer(me);
		// Only author a is followed, so b's dance must not appear in the following tab.
		post(Global.BecomeFanToUser_URL, "user_id", me, "idolUserId", a);
		DalmeLix hub = open(DalmeLix.class, null);
		hub.findViewById(R.id.taste_attentionplay).performClick();
		ShadowLooper.idleMainLooper();
		RecyclerView grid = (RecyclerView) hub.findViewById(R.id.FindPlay_Recycler);
		waitUntil(() -> grid.getAdapter().getItemCount() == 2);
		settle(100);
		// Newest first: piano before dance, and the author name is the u-prefixed name that
		// share() sends.
		assertEquals("piano", text(row(grid, 0), R.id.videoDesc));
		assertEquals("u" + a, text(row(grid, 1), R.id.authorUserName));

		row(grid, 0).findViewById(R.id.attention_linear).performClick();
		assertEquals(latest, ((TagVideoInfos) next().getSerializableExtra("tagInfos")).getVideoId());
	}

	@Test
	public void followOnTheAuthorsHomepageReachesTheHotCardAndTheFollowingTab() throws Exception {
		String a = "11800000041", me = "11800000042";
		String uid = author(a, "DEVIDSTEP0000041");
		share(a, uid, "31", "ball game");
		viewer(me);
		DalmeLix hub = open(DalmeLix.class, null);
		SwipeCardsView cards = (SwipeCardsView) hub.findViewById(R.id.swipCardsView);
		// Waits for the hot cards before switching tabs, so top(cards) has a card later.
		waitUntil(() -> cards.getChildCount() > 0);
		hub.findViewById(R.id.taste_attentionplay).performClick();
		ShadowLooper.idleMainLooper();
		RecyclerView grid = (RecyclerView) hub.findViewById(R.id.FindPlay_Recycler);
		waitUntil(() -> grid.getAdapter() != null);
		// Gives the following list time to finish loading, so the zero count below is the loaded
		// result and not an empty list still waiting.
		settle(200);
		assertEquals(0, grid.getAdapter().getItemCount());
		// Switches back so the hot card's author photo can be clicked.
		hub.findViewById(R.id.taste_hotplay).performClick();
		ShadowLooper.idleMainLooper();

		top(cards).findViewById(R.id.cover_user_photo).performClick();
		HomepageActivity home = open(HomepageActivity.class, next());
		ImageView follow = (ImageView) home.findViewById(R.id.base_img_guanzhu);
		waitUntil(() -> icon(follow) == R.drawable.xiangqingye_guanzhu);
		follow.performClick();
		waitUntil(() -> icon(follow) == R.drawable.xiangqingye_yiguanzhu);
		assertTrue(showField().idols.get(me).containsKey(a));
		// The hub, still open under the homepage, must reflect the follow both on the hot card and
		// in the following list without being reopened.
		waitUntil(() -> icon(top(cards).findViewById(R.id.hot_attention)) == R.drawable.xiangqingye_yiguanzhu);
		waitUntil(() -> grid.getAdapter().getItemCount() == 1);
	}

	@Test
	public void searchByAuthorOrWorkNameAndByTypeOpenTheVideoList() throws Exception {
		String a = "11800000051";
		String uid = author(a, "DEVIDSEARCH00051");
		share(a, uid, "22", "brush strokes");
		share(a, uid, "23", "crayon cat");
		viewer("11800000052");
		TasteSearch search = open(TasteSearch.class, null);
		search.findViewById(R.id.taste_search_search).performClick();
		// An empty query is refused with a toast and starts nothing.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.taste_search_edt)).setText("u" + a);
		search.findViewById(R.id.taste_search_search).performClick();
		Intent byAuthor = next();
		// The author search hands the typed name to the result list, titled with the search-result
		// label.
		assertEquals("u" + a, byAuthor.getStringExtra("authorUserName"));
		assertEquals("搜索结果", byAuthor.getStringExtra("tagName"));
		VideoTypeActivity found = open(VideoTypeActivity.class, byAuthor);
		RecyclerView grid = (RecyclerView) found.findViewById(R.id.FindPlay_Recycler);
		waitUntil(() -> grid.getAdapter().getItemCount() == 2);

		// Switching to work search makes the same button search work names; a name with no match
		// shows the unSearch view.
		search.findViewById(R.id.taste_search_production).performClick();
		((EditText) search.findViewById(R.id.taste_search_edt)).setText("no such work");
		search.findViewById(R.id.taste_search_search).performClick();
		VideoTypeActivity none = open(VideoTypeActivity.class, next());
		waitUntil(() -> none.findViewById(R.id.unSearch).getVisibility() == View.VISIBLE);

		search.findViewById(R.id.taste_search_type).performClick();
		TasteTypeSearch types = open(TasteTypeSearch.class, next());
		ListView fathers = (ListView) types.findViewById(R.id.type_father_list);
		// Three parent categories; position 1 is the one whose sub-grid holds tag 23 at position
		// 2.
		waitUntil(() -> fathers.getAdapter().getCount() == 3);
		fathers.performItemClick(null, 1, 1); // 学习
		GridView subs = (GridView) types.findViewById(R.id.type_sub_grid);
		waitUntil(() -> subs.getAdapter().getCount() == 3);
		assertEquals("绘画", ((TagVideoInfos) subs.getAdapter().getItem(2)).getTagName());
		subs.performItemClick(null, 2, 2);
		Intent byType = next();
		// Picking a sub-category starts the list for its tagId, titled with the sub-category name.
		assertEquals("23", byType.getStringExtra("tagId"));
		VideoTypeActivity crayons = open(VideoTypeActivity.class, byType);
		RecyclerView typeGrid = (RecyclerView) crayons.findViewById(R.id.FindPlay_Recycler);
		waitUntil(() -> typeGrid.getAdapter().getItemCount() == 1);
		settle(100);
		assertEquals("crayon cat", text(row(typeGrid, 0), R.id.videoDesc));
		assertEquals("绘画", ((TextView) crayons.findViewById(R.id.base_title)).getText().toString());
	}

	@Test
	public void detailPlaysAndShowsCompanyAdsContactsCountsFlagsAndCommentsTenAPage() throws Exception {
		String c = "11800000061", me = "11800000062";
		String uid = author(c, "DEVIDDETAIL00061");
		company(c);
		String id = share(c, uid, "13", "violin");
		// Twelve comments make two pages of ten, which the comment checks below depend on.
		for (int i = 1; i <= 12; i++) {
			post(Global.AddVideoComment_RUL, "user_id", c, "videoId", id, "comment", "note " + i);
		}
		viewer(me);
		post(Global.BecomeFanToUser_URL, "user_id", me, "idolUserId", c);
		post(Global.AddThumbUp_URL, "user_id", me, "videoId", id);
		// The network is set to Wi-Fi before opening; the existing note says playback starts as
		// soon as the screen opens.
		SceneTestSupport.onWifi();
		VideoPlayActivity detail = open(VideoPlayActivity.class, detailIntent(id));
		JCVideoPlayerStandard player = (JCVideoPlayerStandard) detail.findViewById(R.id.video_play);
		// The player's URL is the videoFilePath that share() published.
		assertTrue(player.url.endsWith("/memory/" + id + ".mp4"));
		assertTrue(player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL); // 一打开就开始播

		// The counters load asynchronously, so the comment count is awaited before the like count
		// and icons are read.
		waitUntil(() -> "评论（12）".equals(text(detail, R.id.commentCount)));
		assertEquals("1", text(detail, R.id.thumbUpCount));
		assertEquals(R.drawable.xiangqingye_yiguanzhu, icon(detail.findViewById(R.id.isFanOfAuthor)));
		assertEquals(R.drawable.xiangqingye_dianzan_s, icon(detail.findViewById(R.id.img_thumbUpCount)));
		assertEquals(R.drawable.xiangqingye_shoucang_n, icon(detail.findViewById(R.id.isAlreadyCherish)));
		ListView company = (ListView) detail.findViewById(R.id.enterprise_listview);
		waitUntil(() -> company.getAdapter() != null && company.getAdapter().getCount() == 2); // 一张海报、一个联系人
		assertEquals("企业全称：小提琴学堂", text(detail, R.id.tv_companyFullName));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.company_linear).getVisibility());
		assertEquals("138 0000 1111", text(company.getAdapter().getView(1, null, company), R.id.contactPhoneNum));

		ListView comments = (ListView) detail.findViewById(R.id.comment_listview);
		// The list gains a header adapter once its "more" row is added, and shows three comments,
		// the newest first.
		waitUntil(() -> comments.getAdapter() instanceof HeaderViewListAdapter && shownComments(comments) == 3);
		assertEquals("note 12", ((CommentsModel) comments.getAdapter().getItem(0)).getOperationContent());
		comments.findViewById(R.id.tv_comment_more).performClick(); // 展开已有的 10 条并取第 2 页
		waitUntil(() -> shownComments(comments) == 12);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_comment_pack_up).getVisibility());
		comments.findViewById(R.id.tv_comment_pack_up).performClick();
		// Packing up returns to three shown comments at once, with no wait.
		assertEquals(3, shownComments(comments));
	}

	@Test
	public void detailCommentsLikesCollectsFollowsAndShares() throws Exception {
		String a = "11800000071", me = "11800000072";
		String uid = author(a, "DEVIDACTION00071");
		String id = share(a, uid, "32", "cartwheel");
		viewer(me);
		VideoPlayActivity detail = open(VideoPlayActivity.class, detailIntent(id));
		ImageView follow = (ImageView) detail.findViewById(R.id.isFanOfAuthor);
		waitUntil(() -> follow.getDrawable() != null && icon(follow) == R.drawable.xiangqingye_guanzhu);
		assertEquals(View.GONE, detail.findViewById(R.id.company_linear).getVisibility()); // 个人作者

		((EditText) detail.findViewById(R.id.video_comment)).setText("well done");
		detail.findViewById(R.id.comment_send).performClick();
		// The comment count updates on the screen straight away, while the server copy is awaited
		// below.
		assertEquals("评论（1）", text(detail, R.id.commentCount));
		waitUntil(() -> showField().shows.get(id).comments.size() == 1);
		assertEquals("well done", showField().shows.get(id).comments.get(0).text);

		detail.findViewById(R.id.thumbUpCount_linear).performClick();
		waitUntil(() -> "1".equals(text(detail, R.id.thumbUpCount)));
		assertTrue(showField().shows.get(id).thumbUps.contains(me));

		ImageView collect = (ImageView) detail.findViewById(R.id.isAlreadyCherish);
		collect.performClick();
		// Collecting toggles like following: the icon and the viewer's collected list on the
		// server change together and change back on the second click.
		waitUntil(() -> icon(collect) == R.drawable.xiangqingye_shoucang_s);
		assertTrue(Memories.of(server()).collected.get(me).contains(id));
		collect.performClick();
		waitUntil(() -> icon(collect) == R.drawable.xiangqingye_shoucang_n);
		assertFalse(Memories.of(server()).collected.get(me).contains(id));

		follow.performClick();
		waitUntil(() -> icon(follow) == R.drawable.xiangqingye_yiguanzhu);
		assertTrue(showField().idols.get(me).containsKey(a));

		detail.findViewById(R.id.base_img_right).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The sheet hides its show-field share option on this screen.
		assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.share_showfield).getVisibility());
		sheet.getContentView().findViewById(R.id.share_qzone).performClick(); // 友盟分享替身：报给监听者，没有分享服务
		assertFalse(sheet.isShowing());
		// After the share the sheet is dismissed and the shared video's id is kept in preferences
		// under wxShareVideoID.
		assertEquals(id, SharedPrefereceHelper.getString("wxShareVideoID", ""));
	}

	@Test
	public void detailOpensImageViewerDialerSignUpAndAuthorHomepage() throws Exception {
		String c = "11800000081";
		String uid = author(c, "DEVIDOPENS00081");
		company(c);
		String id = share(c, uid, "11", "choir");
		viewer("11800000082");
		Intent opening = detailIntent(id);
		VideoPlayActivity detail;
		// The screen is opened and clicked while the test holds the server object's lock; sign-up
		// must still start ApplyActivity and the like click must not throw before the author's
		// data has arrived.
		synchronized (server()) { // 作者信息还没回来：先点报名，再点个赞
			detail = open(VideoPlayActivity.class, opening);
			detail.findViewById(R.id.SignUpClass).performClick();
			assertEquals(ApplyActivity.class.getName(), next().getComponent().getClassName());
			detail.findViewById(R.id.thumbUpCount_linear).performClick();
		}
		ListView company = (ListView) detail.findViewById(R.id.enterprise_listview);
		waitUntil(() -> company.getAdapter() != null && company.getAdapter().getCount() == 2);

		// Position 0 is the poster and position 1 the contact; the views are built straight from
		// the adapter instead of from the screen.
		company.getAdapter().getView(0, null, company).findViewById(R.id.enterprise_image).performClick();
		Intent viewer = next();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The poster's URL comes from the server's show-field path.
		assertTrue(viewer.getStringArrayListExtra("image_urls").get(0).contains("/showfield/"));
		company.getAdapter().getView(1, null, company).findViewById(R.id.contactPhoneNum).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial Intent keeps the contact number exactly as stored, spaces included.
		assertEquals("tel:138 0000 1111", call.getData().toString());

		// Once the author's data is in, sign-up carries the video, the author and the company's
		// short description.
		detail.findViewById(R.id.SignUpClass).performClick();
		Intent apply = next();
		assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(id, apply.getStringExtra("videoID"));
		assertEquals(c, apply.getStringExtra("AuthorUserId"));
		assertEquals("少儿小提琴一对一", apply.getStringExtra("companyShortDesc"));
		detail.findViewById(R.id.userinfo_relative).performClick();
		assertEquals(c, next().getStringExtra("UserId"));
	}

	@Test
	public void signUpNeedsPhoneAndNameThenListsEarlierSignUps() throws Exception {
		String c = "11800000091";
		String id = share(c, author(c, "DEVIDAPPLY00091"), "21", "reading class");
		post(Global.SignUpFreeClass_URL, "phoneNum", "13911110000", "name", "Li", "publishUserId", c, "videoId", id);
		post(Global.SignUpFreeClass_URL, "phoneNum", "13922220000", "name", "Wang", "publishUserId", c, "videoId", id);
		// Sign-ups persist across tests, so the count before this test's attempts is the baseline
		// for the check below.
		int signedUp = showField().signUps.size();
		viewer("11800000092");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class)
				.putExtra("videoID", id).putExtra("AuthorUserId", c).putExtra("companyShortDesc", "free reading");
		ApplyActivity apply = open(ApplyActivity.class, intent);
		// The two sign-ups posted above are counted and listed, the later one first.
		waitUntil(() -> "共有2人报名".equals(text(apply, R.id.allApplyNum)));
		RecyclerView list = (RecyclerView) apply.findViewById(R.id.RecyclerView);
		assertEquals(2, list.getAdapter().getItemCount());
		settle(100);
		assertEquals("Wang", text(row(list, 0), R.id.comment_name));

		apply.findViewById(R.id.ApplyOk).performClick();
		// Phone is checked before name, and no sign-up reaches the server until both are filled
		// in.
		assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.edt_phone)).setText("13933330000");
		apply.findViewById(R.id.ApplyOk).performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		assertEquals(signedUp, showField().signUps.size()); // 没填全不报名
		((EditText) apply.findViewById(R.id.edt_name)).setText("Zhao");
		apply.findViewById(R.id.ApplyOk).performClick();
		// A complete form finishes the screen, and the newest sign-up on the server holds the
		// name, phone and video entered.
		waitUntil(apply::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		ShowField.SignUp last = showField().signUps.get(showField().signUps.size() - 1);
		assertEquals("Zhao", last.name);
		assertEquals("13933330000", last.phone);
		assertEquals(id, last.videoId);
	}

	// ---- helpers ----

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume before it is returned; the
		// controller is kept so closeAll can tear it down.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	static Intent next() {
		// Each call takes the next started Intent off the queue, so calls must match the order in
		// which screens were started; it gives null when nothing is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 有设备的作者（服务器上已登录），返回设备 UID */
	static String author(String phone, String uid) throws Exception {
		// Every account in these tests uses the same password, which viewer also logs in with.
		registerUser(phone, "pw11");
		addDevice(phone, "pw11", uid);
		return uid;
	}

	/** 作者把设备录的一段视频分享到秀场的类目 tagId（秀场分享页发的那个请求），返回视频号 */
	static String share(String phone, String uid, String tagId, String label) throws Exception {
		// Adds a video for the device to the Memories store; its id names the files the published
		// show points at.
		Memories.Video v = Memories.of(server()).addDeviceVideo(uid, label, System.currentTimeMillis(), 0, "");
		String base = "http://videos.example:" + Memories.FILE_PORT + "/memory/" + v.id;
		// Posts the share with author name "u" plus the phone, the name other tests check on cards
		// and in lists, and fails at once unless the server answers ok.
		assertEquals("ok", post(Global.Get_ShairVideoToShowPlace_URl, "videoId", v.id, "tagId", tagId, "authorUserId", phone,
				"authorUserName", "u" + phone, "videoLabel", label, "videoDesc", "about " + label, "jpgFilePath", base + ".jpg",
				"videoFilePath", base + ".mp4").getString("result"));
		return v.id;
	}

	/** 看秀场的人：注册、登录（最近一次登录的账号），应用里存着这个账号 */
	static void viewer(String phone) throws Exception {
		registerUser(phone, "pw11");
		// Logs in on the server as well as in the preferences, so the server's most recent login
		// is this viewer.
		post(Global.CHECKURL, "user_id", phone, "user_pwd", "pw11");
		SharedPrefereceHelper.putString("username", phone);
		SharedPrefereceHelper.putString("password", "pw11");
		// The stored display name follows the same "u" plus phone rule as share().
		SharedPrefereceHelper.putString("user_name", "u" + phone);
		SharedPrefereceHelper.putString("isLogin", true);
	}

	static ShowField showField() {
		return ShowField.of(server());
	}

	/** 最上面那张卡片（最后加进去的子 View） */
	static View top(SwipeCardsView cards) {
		// The top card is the child added last, so this reads the last index.
		return cards.getChildAt(cards.getChildCount() - 1);
	}

	static String topText(SwipeCardsView cards, int id) {
		return ((TextView) top(cards).findViewById(id)).getText().toString();
	}

	/** 作者成了机构：企业全称、一句话简介、简短介绍、一张宣传海报、一个联系人 */
	static void company(String phone) throws Exception {
		// userType 1 marks the account as an organisation, which makes the detail screen show its
		// company section.
		post(Global.Update_UserBaseInfo_URl, "user_id", phone, "userType", "1");
		post(Global.Set_UserExtendInfo_URl, "user_id", phone, "companyFullName", "小提琴学堂",
				"companyOneSentenceDesc", "音乐启蒙", "companyShortDesc", "少儿小提琴一对一");
		// The contact is added with optType add; its phone number is what the dial test expects.
		post(Global.Set_MyOwnUserExtendInfo_contactInfo_URl, "user_id", phone, "optType", "add", "contactName", "Ms Chen",
				"contactPhoneNum", "138 0000 1111", "contactAddr", "No. 1 Road");
		postPoster(phone, "summer class");
	}

	/** 上传一张宣传海报（multipart，海报添加页发的那个请求） */
	static void postPoster(String phone, String desc) throws Exception {
		// Builds the multipart body by hand: one part per text field, then a file part for the
		// JPEG, all separated by "--" plus the boundary and CRLFs.
		String b = "----boundary";
		StringBuilder head = new StringBuilder();
		for (String[] f : new String[][]{{"user_id", phone}, {"optType", "add"}, {"advertiseDesc", desc}}) {
			head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n")
					.append(f[1]).append("\r\n");
		}
		head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"poster.jpg\"\r\n")
				.append("Content-Type: image/jpeg\r\n\r\n");
		HttpURLConnection c = (HttpURLConnection) new URL(Global.Set_UserExtendInfo_advertisementInfo_URl).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			out.write(jpeg());
			// The closing delimiter is the boundary with two trailing dashes; without it the
			// server cannot find the end of the file part.
			out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the request; the input stream is then closed to finish
		// the exchange.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** 一张小小的 JPEG 图片 */
	static byte[] jpeg() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// An 8 by 8 RGB image is encoded as JPEG by ImageIO, which is enough for the server to
		// store a poster.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
		return bytes.toByteArray();
	}

	/** 作品详情页的启动方式：秀场列表里的那一项（服务器给的 JSON）作为 tagInfos */
	static Intent detailIntent(String videoId) throws Exception {
		// Fetches up to 100 shows from page 1 and picks the one with the given id; if it is not
		// among them the helper throws instead of returning.
		JSONArray all = post(Global.GetNVideos_URL, "num", "100", "pageIndex", "1", "orderType", "0").getJSONArray("data");
		for (int i = 0; i < all.length(); i++) {
			if (videoId.equals(all.getJSONObject(i).getString("videoId"))) {
				// Gson turns the server's JSON entry into the TagVideoInfos the list screens pass,
				// so the detail opens as if tapped in a list.
				TagVideoInfos info = new Gson().fromJson(all.getJSONObject(i).toString(), TagVideoInfos.class);
				return new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("tagInfos", info);
			}
		}
		throw new AssertionError("no show " + videoId);
	}

	/** 评论列表当前显示的条数（不算"更多"那一行） */
	static int shownComments(ListView comments) {
		// Counts only the wrapped adapter, so header and footer rows such as the more and pack-up
		// rows are left out.
		return ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static View row(RecyclerView list, int position) {
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		// Gives null for a position with no bound holder; callers scroll and settle first.
		return h == null ? null : h.itemView;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View image) {
		// Reads the resource id the drawable was created from, so icons are compared by resource
		// and not by pixels.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** 轮播里名次为 rank 的那一页 */
	static View bannerPage(ViewPager banner, String rank) {
		// Only pages the ViewPager has already added as children are searched; a rank with no such
		// page fails the test.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (rank.equals(text(banner.getChildAt(i), R.id.banner_index))) {
				return banner.getChildAt(i);
			}
		}
		throw new AssertionError("no banner page " + rank);
	}

	static String bannerText(ViewPager banner, String rank) {
		return text(bannerPage(banner, rank), R.id.banner_title);
	}

	/** 盖在界面上的首次引导图（加在窗口管理器上的一个 ImageView） */
	static View guide(Activity hub) {
		// Returns the first ImageView among the views added to the window manager, or null once
		// the guide has been removed.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(hub.getWindowManager())).getViews()) {
			if (window instanceof ImageView) {
				return window;
			}
		}
		return null;
	}

	/** 下划线动画停下时的横向位置 */
	static float underlineX(Activity hub) {
		Animation a = hub.findViewById(R.id.memory_undline).getAnimation();
		// The animation is initialized and started at time 0 by hand, then read one millisecond
		// past its duration, so the matrix holds its end position.
		a.initialize(10, 2, 100, 100);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(a.getDuration() + 1, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// The horizontal translation of the end matrix is the underline's final x.
		return m[Matrix.MTRANS_X];
	}

	/** 手指把最上面的卡片往右划走，等飞出的动画放完 */
	static void swipe(View v) {
		long t = SystemClock.uptimeMillis();
		// On a view 400 pixels wide the touch goes down at 100, moves to 160, then to 300, and
		// lifts at 300, half the width to the right.
		float y = v.getHeight() / 2f, x = v.getWidth() / 4f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 60, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + v.getWidth() / 2f, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + v.getWidth() / 2f, y, 0));
		// Advances the main looper 400 milliseconds so the fly-out animation finishes and the next
		// card is on top.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}
}
