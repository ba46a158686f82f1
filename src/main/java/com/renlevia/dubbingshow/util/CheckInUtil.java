/*
 * Stores and reads one check-in time string per user id in a private SharedPreferences file named
 * check_in.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckInUtil {
	private static final String FILE_NAME="check_in";
	public static void setCheckInValue(Context context,int userId,String time){
		SharedPreferences settings=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(getCheckInKey(userId), time);
		editor.commit();
	}
	public static String getCheckInValue(Context context,int userId){
		SharedPreferences settings=context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been stored for the user.
		return settings.getString(getCheckInKey(userId), "");
	}
	private static String getCheckInKey(int userId){
		// User 42 maps to the key check_in_user_42.
		return "check_in_user_"+userId;
	}
}
