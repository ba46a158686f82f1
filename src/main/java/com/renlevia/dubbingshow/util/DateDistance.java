/*
 * Turns a server time string into relative Chinese text: parse accepts digit-only timestamps or
 * two date-time patterns, withinDay handles anything under a day, and the three public methods
 * differ only in how older times are shown. Unparseable input is returned as given, and null
 * becomes an empty string.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间（"yyyy-MM-dd HH:mm:ss"，或秒/毫秒时间戳）与现在的距离，显示为"刚刚"、"N分钟前"等
 */
public class DateDistance {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static Date parse(String time) {
		if (time == null || time.trim().length() == 0) {
			return null;
		}
		time = time.trim();
		// All-digit input is a timestamp: ten digits or fewer are seconds and are multiplied by
		// 1000, longer ones are already milliseconds, so a 13-digit value is used as is.
		if (time.matches("\\d+")) {
			long t = Long.parseLong(time);
			return new Date(time.length() <= 10 ? t * 1000 : t);
		}
		try {
			// A new formatter is built on each call, so no SimpleDateFormat instance, which is not
			// thread-safe, is shared; the minute-precision pattern is tried only when the full
			// pattern fails.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 一天内为"刚刚"、"N分钟前"、"N小时前"；一天以上返回 null
	 */
	private static String withinDay(long distance) {
		// Times in the future give a negative distance and also land here as "刚刚".
		if (distance < MINUTE) {
			return "刚刚";
		} else if (distance < HOUR) {
			// Integer division truncates: 150,000 ms (2.5 minutes) gives "2分钟前", and 23.9 hours
			// gives "23小时前".
			return distance / MINUTE + "分钟前";
		} else if (distance < DAY) {
			return distance / HOUR + "小时前";
		}
		return null;
	}

	/**
	 * 30天内为"N天前"，更早为日期
	 */
	public static String getSimpleDistanceTime(Context context, String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long distance = System.currentTimeMillis() - date.getTime();
		String s = withinDay(distance);
		if (s != null) {
			return s;
		} else if (distance < 30 * DAY) {
			// Example: 45 hours gives "1天前"; 30 days or more falls through to the full date.
			return distance / DAY + "天前";
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * 一天以上为"昨天 HH:mm"、今年的"MM-dd HH:mm"，更早为"yyyy-MM-dd"
	 */
	public static String getSimpleDistanceTime2(Context context, String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		String s = withinDay(System.currentTimeMillis() - date.getTime());
		if (s != null) {
			return s;
		}
		// Calendar days are compared, not elapsed time: at 23:00, a time from yesterday 22:00 (25
		// hours) shows "昨天 22:00", but yesterday 23:30 (23.5 hours) was already caught by
		// withinDay as "23小时前".
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + format("HH:mm", date);
		} else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			// A time that is not yesterday but falls in the current calendar year drops the year
			// from the output.
			return format("MM-dd HH:mm", date);
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * 一天以上为"MM-dd"
	 */
	public static String getSimpleDistanceTime3(Context context, String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		String s = withinDay(System.currentTimeMillis() - date.getTime());
		// Past one day only month and day are shown, whatever the year.
		return s != null ? s : format("MM-dd", date);
	}
}
