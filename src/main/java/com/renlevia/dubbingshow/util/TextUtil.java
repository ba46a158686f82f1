/*
 * Validates text input: emptiness (where "null" counts as empty), non-blank phone numbers, and
 * passwords checked by a regex.
 */
package com.renlevia.dubbingshow.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

	public static boolean isEmpty(CharSequence str) {
		// The "null" check matches only when str is a String.
		if (str == null || str.length() == 0|| str.equals("null"))
			return true;
		else
			return false;
	}
	public static boolean isMobile(String mobiles){    
		// Only checks that the trimmed text is not empty; mobiles must be non-null.
		return !TextUtil.isEmpty(mobiles.trim());
	} 
	   public static boolean isPwd(String pwd) {
			// Accepts 6 to 16 characters from the listed set; matches() requires the whole string
			// to fit.
			String email = "^[a-zA-Z0-9`~!@#$%^&*\\(\\)-=_+\\{\\}\\[\\]\\|;':\\/<>?\\\\/x22]{6,16}$";
			return regTest(email, pwd);
		}
		public static boolean regTest(String reg, String validateStr) {
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(validateStr);
			return m.matches();
		}
}
