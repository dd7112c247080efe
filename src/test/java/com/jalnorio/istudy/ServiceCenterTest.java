/*
 * Drives the service-centre tab of the main screen under Robolectric against the test server
 * reached through the support helpers. Each test logs a user in, shows the tab with serviceCentre,
 * waits for its rows to bind, clicks one, and reads the Intent that click started through
 * nextStarted. The video-centre test also finds the open settings dialog through voice, which
 * scans the activity's fragments, and sets or reads the volume of the fake device returned by
 * DeviceHttp.lamp.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.server;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.TabTestSupport.account;
import static com.jalnorio.istudy.TabTestSupport.item;
import static com.jalnorio.istudy.TabTestSupport.logIn;
import static com.jalnorio.istudy.TabTestSupport.nextStarted;
import static com.jalnorio.istudy.TabTestSupport.open;
import static com.jalnorio.istudy.TabTestSupport.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.MainFragment.MainFragmentActivity;
import com.jalnorio.MainFragment.NewScenePageFragment;
import com.jalnorio.istudy.settint.ImpowerDevActivity;
import com.ValreVex.InviteFamilyActivity;
import com.jalnorio.twicedeveloper.servicecenter.AudioListActivity;
import com.jalnorio.twicedeveloper.videocenter.VideoCenterActivity;
import com.jalnorio.twicedeveloper.videocenter.VoiceControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.DeviceHttp;

/** The service-centre tab: its five rows, the album lists they open, and the video centre with its volume dialog. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

	@Test
	public void rowsOpenTheAlbumsOfTheirTagAndTheVideoCentre() throws Exception {
		MainFragmentActivity main = openMain("15800000011", "DEVIDUSER0000000011");
		RecyclerView rows = serviceCentre(main);
		assertEquals("服务中心", ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
		// Five rows are expected: row 0 leads to an album list for its tag and row 4, the last,
		// leads to the video centre.
		assertEquals(5, rows.getAdapter().getItemCount());

		// Rows are bound after layout, so item() can be null for a while; clicking before the wait
		// would hit a missing view.
		waitUntil(() -> item(rows, 0) != null);
		item(rows, 0).performClick();
		// nextStarted takes the Intent the click started, and its title_name extra carries the
		// name of the row's tag.
		Intent albums = nextStarted(AudioListActivity.class);
		assertEquals("宝宝儿歌", albums.getStringExtra("title_name"));
		// The list is opened from that same Intent, so its albums load from the extras alone.
		AudioListActivity list = open(AudioListActivity.class, albums);
		RecyclerView albumRows = list.findViewById(R.id.recycler);
		waitUntil(() -> item(albumRows, 0) != null);
		assertEquals("宝宝儿歌精选", ((TextView) item(albumRows, 0).findViewById(R.id.tv_audio_name)).getText().toString());

		waitUntil(() -> item(rows, 4) != null);
		item(rows, 4).performClick();
		assertEquals(VideoCenterActivity.class.getName(), nextStarted(VideoCenterActivity.class).getComponent().getClassName());
	}

	@Test
	public void deviceTypesFourAndFiveGetAToastInsteadOfVideo() throws Exception {
		account("15800000012", "DEVIDUSER0000000012");
		// The device record on the server is changed before logging in, so the app sees device
		// type 4 from its first read.
		server().devices.get("DEVIDUSER0000000012").f.put("devType", "4");
		MainFragmentActivity main = logIn("15800000012");
		RecyclerView rows = serviceCentre(main);
		waitUntil(() -> item(rows, 4) != null);
		item(rows, 4).performClick();
		assertEquals("您当前的产品不支持视频功能，请联系公司咨询支持视频功能的产品", ShadowToast.getTextOfLatestToast());
		// No video centre may start; nextStarted gives null when the click started nothing.
		assertNull(nextStarted(VideoCenterActivity.class));
	}

	@Test
	public void videoCentreShowsTheLiveViewAndSetsTheDeviceVolumeWithinOneToFive() throws Exception {
		MainFragmentActivity main = openMain("15800000013", "DEVIDUSER0000000013");
		RecyclerView rows = serviceCentre(main);
		waitUntil(() -> item(rows, 4) != null);
		item(rows, 4).performClick();
		VideoCenterActivity video = open(VideoCenterActivity.class, nextStarted(VideoCenterActivity.class));
		// The live view is a NewScenePageFragment added under the tag ver into fl_container, with
		// its more-settings button hidden and its play button shown.
		Fragment live = video.getSupportFragmentManager().findFragmentByTag("ver");
		assertTrue(live instanceof NewScenePageFragment);
		assertEquals(R.id.fl_container, ((View) live.getView().getParent()).getId());
		assertEquals(View.GONE, live.getView().findViewById(R.id.scene_more_setting).getVisibility());
		View play = live.getView().findViewById(R.id.scene_video_play);
		assertEquals(View.VISIBLE, play.getVisibility());

		// The fake device's volume is set to 5, the top of the range, before the dialog opens; the
		// wait below checks that the dialog reads it back.
		DeviceHttp.lamp("DEVIDUSER0000000013").volume = 5;
		Toolbar toolbar = video.findViewById(R.id.toolbar);
		// Runs posted main-thread work before the toolbar's settings action is triggered.
		ShadowLooper.idleMainLooper();
		toolbar.getMenu().performIdentifierAction(R.id.setting, 0);
		waitUntil(() -> voice(video) != null && voice(video).getCurrentVoice() == 5);
		// The volume control sits two levels below the view that holds the other dialog controls,
		// so going up twice reaches it.
		View dialog = (View) voice(video).getParent().getParent();
		assertEquals("DEVIDUSER0000000013", ((TextView) dialog.findViewById(R.id.tv_refresh_robot)).getText().toString());

		// Starting at 5, add must stay at 5 and reduce then gives 4 on both the device and the
		// control; if add went on to 6, reduce would end at 5 and the wait would time out.
		dialog.findViewById(R.id.iv_voice_add).performClick();
		// Lets the work posted by the add click finish before reduce is clicked.
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.iv_voice_reduce).performClick();
		waitUntil(() -> DeviceHttp.lamp("DEVIDUSER0000000013").volume == 4 && voice(video).getCurrentVoice() == 4);

		// Sharing leaves the dialog: ImpowerDevActivity starts with the device UID, and voice then
		// finds no showing dialog, so the settings menu is opened again for the invite button.
		dialog.findViewById(R.id.tv_robot_share).performClick();
		ShadowLooper.idleMainLooper();
		Intent share = nextStarted(ImpowerDevActivity.class);
		assertEquals("DEVIDUSER0000000013", share.getStringExtra("dev_uid"));
		assertNull(voice(video));
		toolbar.getMenu().performIdentifierAction(R.id.setting, 0);
		waitUntil(() -> voice(video) != null);
		((View) voice(video).getParent().getParent()).findViewById(R.id.tv_robot_invited).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(nextStarted(InviteFamilyActivity.class)); // 邀请成员

		// The menu action hides the play button, which is checked on the view found earlier.
		toolbar.getMenu().performIdentifierAction(R.id.menu, 0);
		waitUntil(() -> play.getVisibility() == View.GONE);
		video.finish();
	}

	/**
	 * Clicks the audio radio button to show the tab, waits for the toolbar title, then looks for
	 * the recycler only inside the title's grandparent instead of the whole activity.
	 */
	private static RecyclerView serviceCentre(MainFragmentActivity main) throws Exception {
		main.findViewById(R.id.rb_audio).performClick();
		waitUntil(() -> main.findViewById(R.id.tv_toolbar_title) != null);
		return (RecyclerView) ((View) main.findViewById(R.id.tv_toolbar_title).getParent().getParent()).findViewById(R.id.recycler);
	}

	/** The volume control of the open settings dialog, or null when none is open. */
	private static VoiceControlView voice(VideoCenterActivity video) {
		// Returns the control from the first DialogFragment whose dialog exists and is showing; a
		// dismissed dialog is skipped, so the result is null once the dialog has closed.
		for (Fragment f : video.getSupportFragmentManager().getFragments()) {
			if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null
					&& ((android.support.v4.app.DialogFragment) f).getDialog().isShowing()) {
				return ((android.support.v4.app.DialogFragment) f).getDialog().findViewById(R.id.voice_control);
			}
		}
		return null;
	}
}
