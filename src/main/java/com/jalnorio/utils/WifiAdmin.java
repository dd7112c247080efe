/*
 * Runs Wi-Fi scans through one broadcast receiver. startScan registers the receiver for the
 * scan-results broadcast before asking WifiManager to scan. The first broadcast unregisters the
 * receiver, stores the results and passes their SSIDs to the listener. The mRegistered flag keeps
 * the receiver registered at most once and makes a broadcast arriving after unregistering a no-op.
 * Only the application context is kept, so the receiver is not tied to an activity.
 */
package com.jalnorio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 扫描：startScan() 后等系统扫描结果广播，收到后回调 MyListener（在广播线程即主线程）。
 */
public class WifiAdmin {

	public interface MyListener {
		void onScanComplete(List<String> completedSSIDList);
	}

	private final Context mContext;
	private final WifiManager mWifiManager;
	private final MyListener mListener;
	private List<ScanResult> mWifiList = new ArrayList<ScanResult>();
	private boolean mRegistered = false;

	private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!mRegistered) {
				return;
			}
			// Clearing the flag and unregistering before the callback lets the listener call
			// startScan again from onScanComplete and get a fresh registration.
			mRegistered = false;
			mContext.unregisterReceiver(this);
			List<ScanResult> results = mWifiManager.getScanResults();
			// A null result list is replaced by an empty one, so getWifiList never returns null.
			mWifiList = results == null ? new ArrayList<ScanResult>() : results;
			List<String> ssids = new ArrayList<String>();
			for (ScanResult result : mWifiList) {
				ssids.add(result.SSID);
			}
			if (mListener != null) {
				mListener.onScanComplete(ssids);
			}
		}
	};

	public WifiAdmin(Context context, MyListener listener) {
		mContext = context.getApplicationContext();
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mListener = listener;
	}

	/** 当前是否连着 Wi-Fi */
	public boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void startScan() {
		// Repeated calls while a scan is pending reuse the one registration and only request
		// another scan.
		if (!mRegistered) {
			mRegistered = true;
			mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		mWifiManager.startScan();
	}

	/** 最近一次扫描到的热点 */
	public List<ScanResult> getWifiList() {
		return mWifiList;
	}
}
