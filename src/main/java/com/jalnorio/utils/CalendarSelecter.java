/*
 * Shows a single-date picker in a popup at the bottom of a given view. When a date is picked, it
 * toasts the date and posts a one-entry map under the key "ChangeDate" through the shared BusEven
 * instance. Each showPop call builds and stores a fresh popup, and Dismiss closes the last one
 * stored, so Dismiss needs a prior showPop.
 */
package com.jalnorio.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.Tools.utils.GetTimeUtil;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.istudy.R;

import java.util.WeakHashMap;

public class CalendarSelecter {

	private Context mContext;
	private PopupWindow popupWindow;
	private View mView;

	private WeakHashMap<String, String> map = new WeakHashMap<String, String>();
	private final BusEven busEven;

	public CalendarSelecter(Context mContext, View mView) {
		this.mContext = mContext;
		this.mView = mView;
		this.busEven = BusEven.getInstance();
	}

	public void showPop(String date) {

		final LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = layoutInflater.inflate(R.layout.calendar_popu, null);

		DatePicker picker = (DatePicker) contentView.findViewById(R.id.main_dp);

		// The picker opens on the current year and month, read from the clock as strings and
		// parsed with Integer.valueOf, which throws if a string is not a plain integer.
		String year = GetTimeUtil.getYTime(System.currentTimeMillis());

		String month = GetTimeUtil.getMTime(System.currentTimeMillis());

		Integer yearValue = Integer.valueOf(year);
		Integer monthValue = Integer.valueOf(month);

		picker.setDate(yearValue, monthValue);
		picker.setFestivalDisplay(false);
		picker.setTodayDisplay(true);
		picker.setHolidayDisplay(false);
		picker.setDeferredDisplay(false);
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
			@Override
			public void onDatePicked(String date) {
				Toast.makeText(mContext, date, Toast.LENGTH_SHORT).show();
				// The same map instance is cleared and refilled on every pick, so it only ever
				// carries the latest date.
				map.clear();
				map.put("ChangeDate", date);
				busEven.post(map);
			}
		});

		// 构建popupwindow
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		// A transparent background together with setOutsideTouchable lets a tap outside the
		// focusable popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	public void Dismiss() {
		popupWindow.dismiss();
	}
}
