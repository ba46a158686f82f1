/*
 * Tells whether a whole string parses as a date with the given SimpleDateFormat pattern; a null
 * string gives false.
 */
package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import java.text.ParseException;
import java.text.ParsePosition;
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
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			ParsePosition position = new ParsePosition(0);
			// parse with a ParsePosition reports failure through the position instead of throwing.
			format.parse(date, position);
			// A parse failure, or any characters left unparsed, is turned into a ParseException
			// and so into false. For example, "12:30x" with pattern "HH:mm" stops at index 5 while
			// the length is 6.
			if (position.getErrorIndex() >= 0 || position.getIndex() != date.length()) {
				throw new ParseException(date, position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
