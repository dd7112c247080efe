/*
 * Exercises the local device table through the DeviceTable helpers, which go through AppProvider
 * on Robolectric's database. The test leaves a row first and checks that the id factory's first id
 * follows the largest stored one. It then inserts and updates a device through DeviceUpdata and
 * deletes it through the content resolver.
 */
package com.jalnorio.istudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnorio.application.AppApplication;
import com.jalnorio.database.AppProvider;
import com.jalnorio.database.AutoIncrementIDFactory;
import com.jalnorio.database.DeviceDB;
import com.jalnorio.database.DeviceDBModel;
import com.jalnorio.database.DeviceTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local device table, written and read through the app's content provider. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTableTest {

	private static DeviceDBModel device(int id, String uid, String user) {
		DeviceDBModel d = new DeviceDBModel();
		d.set_id(id);
		d.setDev_uid(uid);
		d.setUser(user);
		d.setDev_nickname("书房台灯");
		d.setWifeIP("192.168.1.20");
		d.setSync("1");
		// ask_format_sdcard takes the application's current value.
		d.setAsk_format_sdcard(AppApplication.getAskFormatSdcard());
		return d;
	}

	@Test
	public void devicesRoundTripThroughTheProviderWithIdsAfterTheLargest() {
		Context context = RuntimeEnvironment.getApplication();
		// a row an earlier run left, then the id factory's first id (no counter stored yet) follows it
		DeviceTable.insertDevice(context, device(5, "DEVIDDB00", "12800000030"));
		// With a row of id 5 present and no stored counter, getID returns 5 + 1 = 6.
		int id = AutoIncrementIDFactory.getInstance(context).getID();
		assertEquals(6, id);

		DeviceDBModel d = device(id, "DEVIDDB01", "12800000030");
		DeviceTable.DeviceUpdata(context, d); // not there yet: inserted
		List<DeviceDBModel> mine = DeviceTable.DevicesSelect(context, "12800000030", "DEVIDDB01");
		assertEquals(1, mine.size());
		assertEquals("书房台灯", mine.get(0).getDev_nickname());
		assertEquals(6, mine.get(0).get_id());

		d.setMonitor_Index(3);
		DeviceTable.DeviceUpdata(context, d); // there: its monitor position is updated
		assertEquals(3, DeviceTable.DeviceSelect(context, "DEVIDDB01", "12800000030", "1").getMonitor_Index());
		// The user now has two rows: the leftover one with id 5 and the new one with id 6.
		assertEquals(2, DeviceTable.DevicesSelect(context, "12800000030").size());

		// The delete through the provider removes exactly one row, the one matching the uid.
		assertEquals(1, context.getContentResolver().delete(AppProvider.DEVICE_URI, DeviceDB.DevUid + "=?", new String[]{"DEVIDDB01"}));
		assertTrue(DeviceTable.DevicesSelect(context, "12800000030", "DEVIDDB01").isEmpty());
		// After the delete the largest remaining id is the leftover row's 5.
		assertEquals(5, DeviceTable.getMaxMsgId(context));
	}
}
