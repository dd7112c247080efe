/*
 * Hosts MemoryPhotoFragment in a bare FragmentActivity for a logged-in user who owns two devices,
 * then checks the photo pages, a photo click and the device picker popup. The shared helpers seed
 * the account (loggedInWithDevice, addDevice) and let time pass (settle, waitUntil). The test
 * builds host, and closeHost winds it down after each run. The device chosen in the popup is read
 * back from the MemoryDevuid preference and from the title view.
 */
package com.jalnorio.istudy;

import static com.jalnorio.istudy.AppTestSupport.addDevice;
import static com.jalnorio.istudy.AppTestSupport.settle;
import static com.jalnorio.istudy.AppTestSupport.waitUntil;
import static com.jalnorio.istudy.FamilyCircleTest.loggedInWithDevice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.MainFragment.MemoryPhotoFragment;
import com.jalnorio.utils.SharedPrefereceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The photo-memory page's vlayout sections (MemoryPhotoAdapter) and its device picker (MemoryDevPopuAdapter). */
@RunWith(RobolectricTestRunner.class)
public class PhotoMemoryTest {

	private ActivityController<FragmentActivity> host;

	@After
	public void closeHost() {
		// Drains queued main-looper work first, so pending callbacks run before the activity is
		// paused, stopped and destroyed.
		ShadowLooper.idleMainLooper();
		host.pause().stop().destroy();
	}

	@Test
	public void photoGroupsAndDevicePicker() throws Exception {
		String[] me = loggedInWithDevice();
		// Derived from the first device id, so the second device differs from it; the picker must
		// list it later.
		String other = "DEVIDP" + me[0];
		addDevice(me[0], "pw", other);
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		// commitNow attaches the fragment synchronously, so its view tree exists before settle
		// lets the loading run.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MemoryPhotoFragment()).commitNow();
		FragmentActivity activity = host.get();
		settle(100);
		// the "newest" and "collected" pages: ten groups each, a header and 18 photos
		ViewGroup pages = (ViewGroup) activity.findViewById(R.id.viewPager);
		RecyclerView grid = null;
		int[] counts = new int[2];
		// The test does not assume which page holds the grid. It reads each page's count and keeps
		// the one equal to 10 groups × (1 header + 18 photos) = 190. The sum check then requires
		// both pages to reach 190.
		for (int i = 0; i < 2; i++) {
			RecyclerView page = (RecyclerView) pages.getChildAt(i).findViewById(R.id.recyclerview);
			counts[i] = page.getAdapter().getItemCount();
			if (counts[i] == 10 * (1 + 18)) {
				grid = page;
			}
		}
		assertEquals(2 * 10 * (1 + 18), counts[0] + counts[1]);
		// Adapter position 0 is the first group's header row.
		View header = grid.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("0", ((TextView) header.findViewById(R.id.tv_date)).getText().toString());
		// Position 2 lies inside the first group, so it is a photo cell, and its date label is
		// hidden.
		View photo = grid.findViewHolderForAdapterPosition(2).itemView;
		assertEquals(View.GONE, photo.findViewById(R.id.tv_date).getVisibility());
		photo.findViewById(R.id.img_photo).performClick();
		assertEquals("01", ShadowToast.getTextOfLatestToast());

		settle(500);
		activity.findViewById(R.id.base_title).performClick();
		RecyclerView devices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.memory_RecyclerView);
		// Three rows are the 全部 entry plus both devices.
		waitUntil(() -> devices.getAdapter().getItemCount() == 3);
		settle(100);
		assertEquals("全部", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_dev_nickname)).getText().toString());
		// Row 2 is the device added second, so picking it must store its id and put it in the
		// title.
		devices.getChildAt(2).findViewById(R.id.tv_dev_nickname).performClick();
		assertEquals(other, SharedPrefereceHelper.getString("MemoryDevuid", ""));
		assertEquals(other, ((TextView) activity.findViewById(R.id.base_title)).getText().toString());
	}
}
