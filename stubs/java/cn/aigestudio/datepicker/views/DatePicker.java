// Stand-in for aigestudio's DatePicker: a month calendar with previous/next month buttons; in SINGLE mode a tapped day is reported as "yyyy-M-d".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

public class DatePicker extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	private final TextView mTitle;
	private final TextView[] mDays = new TextView[42];
	private int mYear, mMonth;
	private boolean mTodayDisplay = true;
	private DPMode mMode = DPMode.MULTIPLE;
	private OnDatePickedListener mListener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView prev = cell("<");
		prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
			}
		});
		mTitle = cell("");
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView next = cell(">");
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
			}
		});
		titleBar.addView(prev, weighted());
		titleBar.addView(mTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5f));
		titleBar.addView(next, weighted());
		addView(titleBar);

		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) week.addView(cell(w), weighted());
		addView(week);

		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				final TextView day = cell("");
				day.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Object d = v.getTag();
						if (d != null && mMode == DPMode.SINGLE && mListener != null) {
							mListener.onDatePicked(mYear + "-" + mMonth + "-" + d);
						}
					}
				});
				mDays[row * 7 + col] = day;
				line.addView(day, weighted());
			}
			addView(line);
		}
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setPadding(0, pad / 2, 0, pad / 2);

		Calendar now = Calendar.getInstance();
		setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private TextView cell(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.DKGRAY);
		return tv;
	}

	private static LayoutParams weighted() {
		return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}

	/** 显示某年某月，month 为 1-12 */
	public void setDate(int year, int month) {
		mYear = year;
		mMonth = month;
		mTitle.setText(year + "-" + month);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar now = Calendar.getInstance();
		boolean thisMonth = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month - 1;
		for (int i = 0; i < mDays.length; i++) {
			int day = i - first + 1;
			TextView tv = mDays[i];
			boolean inMonth = day >= 1 && day <= days;
			tv.setText(inMonth ? String.valueOf(day) : "");
			tv.setTag(inMonth ? day : null);
			boolean today = inMonth && mTodayDisplay && thisMonth && now.get(Calendar.DAY_OF_MONTH) == day;
			tv.setTextColor(today ? Color.WHITE : Color.DKGRAY);
			tv.setBackgroundColor(today ? Color.parseColor("#FF3F51B5") : Color.TRANSPARENT);
		}
	}

	public void setTodayDisplay(boolean display) {
		mTodayDisplay = display;
		setDate(mYear, mMonth);
	}

	/** 本替身没有节日数据 */
	public void setFestivalDisplay(boolean display) {
	}

	/** 本替身没有假日数据 */
	public void setHolidayDisplay(boolean display) {
	}

	/** 本替身没有补休数据 */
	public void setDeferredDisplay(boolean display) {
	}

	/** 只有 SINGLE 模式下点日期会回报 */
	public void setMode(DPMode mode) {
		mMode = mode;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		mListener = listener;
	}
}
