/*
 * Builds a date picker, optionally with hour and minute, from WheelView columns in a horizontal
 * LinearLayout added to the given view, and reads the choice back as text. initDateTimePicker must
 * run before getTime, because it creates the wheels. Changing the year or month rebuilds the day
 * wheel for that month's length. The year range is static and shared by every instance.
 */
package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期（可选时间）滚轮：年、月、日（和时、分）五个 WheelView 横排加到给定的布局里；
 * 年份范围由 setSTART_YEAR、setEND_YEAR 设置，getTime 返回 "yyyy-MM-dd"（带时间时加 " HH:mm"）
 */
public class WheelMain {

	/**
	 * Static, so setSTART_YEAR and setEND_YEAR affect every picker. Changing START_YEAR after a
	 * picker is built shifts how its year index maps to a year.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	/**
	 * 屏幕高度，决定滚轮的字号
	 */
	public int screenheight;

	private View view;
	private boolean hasSelectTime;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	public static void setSTART_YEAR(int startYear) {
		START_YEAR = startYear;
	}

	public static void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * @param month 从 0 开始（0 为一月）
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		LinearLayout wheels = new LinearLayout(view.getContext());
		// screenheight must be set before this call. Text size is 3% of the screen height, for
		// example 57.6 px for 1920 px; 0 keeps WheelView's default size.
		float textSize = screenheight > 0 ? screenheight / 100f * 3 : 0;
		wv_year = addWheel(wheels, new NumericWheelAdapter(START_YEAR, END_YEAR), "年", textSize);
		wv_month = addWheel(wheels, new NumericWheelAdapter(1, 12), "月", textSize);
		wv_day = addWheel(wheels, new NumericWheelAdapter(1, 31), "日", textSize);
		if (hasSelectTime) {
			wv_hours = addWheel(wheels, new NumericWheelAdapter(0, 23), "时", textSize);
			wv_mins = addWheel(wheels, new NumericWheelAdapter(0, 59), "分", textSize);
			wv_hours.setCurrentItem(hour);
			wv_mins.setCurrentItem(minute);
		}
		wv_month.setCyclic(true);
		wv_day.setCyclic(true);
		// Wheels hold indexes, so the year is stored as its offset from START_YEAR, for example
		// index 100 for 2000 with START_YEAR 1900. The month argument is already 0-based.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month);
		// The day wheel gets that month's length before the day is selected. The day is 1-based,
		// so it is stored as day - 1.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Listeners are added after the initial selection, so the setup calls above do not fire
		// them.
		wv_year.addChangingListener(dayUpdater);
		wv_month.addChangingListener(dayUpdater);
		// A view that is not a ViewGroup gets nothing added, though getTime still reads the
		// wheels.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private WheelView addWheel(LinearLayout parent, WheelAdapter adapter, String label, float textSize) {
		WheelView wheel = new WheelView(view.getContext());
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		if (textSize > 0) {
			wheel.setTextSize(textSize);
		}
		// Width 0 with weight 1 shares the row equally among the wheels.
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * 按所选年月设置当月天数
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear removes the current time fields, so only the year, the month and day 1 are set.
		c.clear();
		// The month index matches Calendar's 0-based month. For example, year 2024 with index 1
		// gives February with 29 days.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Only a day past the new length is moved. For example, index 30 (day 31) in February 2023
		// becomes index 27, which is day 28.
		if (current > max - 1) {
			wv_day.setCurrentItem(max - 1);
		}
	}

	public String getTime() {
		StringBuilder sb = new StringBuilder();
		// Indexes are turned back into values: the year adds START_YEAR, the month and day add 1,
		// and every field after the year is zero-padded to two digits. For example, indexes 124, 0
		// and 4 give "2024-01-05".
		sb.append(START_YEAR + wv_year.getCurrentItem()).append("-")
				.append(String.format("%02d", wv_month.getCurrentItem() + 1)).append("-")
				.append(String.format("%02d", wv_day.getCurrentItem() + 1));
		if (hasSelectTime) {
			sb.append(" ").append(String.format("%02d", wv_hours.getCurrentItem())).append(":")
					.append(String.format("%02d", wv_mins.getCurrentItem()));
		}
		return sb.toString();
	}

	/**
	 * min 到 max 的整数
	 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min, max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// An index outside 0..count-1 yields null.
			return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
		}

		@Override
		public int getMaximumLength() {
			// The number of digits in max, for example 2 for 31.
			return String.valueOf(max).length();
		}
	}
}
