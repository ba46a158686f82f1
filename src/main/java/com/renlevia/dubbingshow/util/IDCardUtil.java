/*
 * Validates ID card numbers of 15 or 18 characters, checking length, digits, a real birth date
 * and, for 18 characters, the check character; it returns a Chinese error message, or an empty
 * string when the number passes.
 */
package com.renlevia.dubbingshow.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（15 位或 18 位）
 */
public class IDCardUtil {

	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	/**
	 * @return 不合法时的提示，合法时为空字符串
	 */
	public static String IDCardValidate(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number is widened to 17 digits by inserting "19" after the first six, so both
		// forms share the digit and birth-date checks; an 18-character number drops its last
		// character here.
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		String birth = body.substring(6, 14);
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
			// Non-lenient parsing rejects dates such as the 30th of February instead of rolling
			// them over.
			f.setLenient(false);
			Date date = f.parse(birth);
			if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHT[i];
			}
			// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks
			// the expected character from CHECK: a remainder of 0 expects '1', 2 expects 'X'. A
			// lowercase x is accepted.
			if (Character.toUpperCase(id.charAt(17)) != CHECK.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
