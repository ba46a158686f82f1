/*
 * Formats a Date as year-month-day text.
 */
package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 日期转为 "yyyy-MM-dd"
	 */
	public static String currentTimeDeatil(Date date) {
		// A new SimpleDateFormat is built on each call, so no instance of the non-thread-safe
		// format is shared.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
