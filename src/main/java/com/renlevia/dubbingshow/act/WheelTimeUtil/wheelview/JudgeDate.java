package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * 字符串能否按 pattern 解析成日期
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null) {
			return false;
		}
		try {
			new SimpleDateFormat(pattern).parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
