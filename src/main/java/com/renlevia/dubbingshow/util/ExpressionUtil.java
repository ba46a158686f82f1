/*
 * Turns text containing codes such as "[/1]" into a SpannableString where each recognised code is
 * covered by an image span. getExpressionString compiles a pattern and calls dealExpression from
 * offset 0. dealExpression maps the next match to a position in expressionCodes and loads the
 * drawable with the matching name by reflection. It then sets the span and recurses from the end
 * of that match. Reflection exceptions are caught in getExpressionString, which still returns the
 * string with any spans already set.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.renlevia.dubbingshow.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 表情转化类
 * 
 */
public class ExpressionUtil {
	
	/**
	 * Five display names, added in the same order as the five codes in expressionCodes.
	 */
	public static ArrayList<String> expressionNames = new ArrayList<String>(10);
	static {
		expressionNames.add("创意赞");
		expressionNames.add("贴");
		expressionNames.add("神还原");
		expressionNames.add("逗比");
		expressionNames.add("节操何在");
	}
	
	/**
	 * Matched by exact string in getTextIndexFromList, and the list position, 0 to 4, picks the
	 * drawable name.
	 */
	public static ArrayList<String> expressionCodes = new ArrayList<String>(10);
	static{
		expressionCodes.add("[/1]");
		expressionCodes.add("[/2]");
		expressionCodes.add("[/3]");
		expressionCodes.add("[/4]");
		expressionCodes.add("[/5]");
	}
	
	public static int[] expressionImgs = {
		R.drawable.face_zan_big,
		R.drawable.face_tie_big,
		R.drawable.face_shenhuanyuan_big,
		R.drawable.face_doubi_big,
		R.drawable.face_jiecao_big
	};

	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 */
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern patten, int start)
			throws SecurityException, NoSuchFieldException,
			NumberFormatException, IllegalArgumentException,
			IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Each recursive call rescans from the start of the text with a new matcher, so
			// matches before the already handled offset are skipped here.
			if (matcher.start() < start) {
				continue;
			}
			int index = getTextIndexFromList(key);
			if (index == -1) {
				continue;
			}
			String img = "";
			// The index is zero-based, so "[/3]" gives index 2 and the name "f002", while an index
			// of 10 or more would give, for example, "f010".
			if (index < 10) {
				img = "f00" + index;
			} else {
				img = "f0" + index;
			}
			// Throws NoSuchFieldException when R.drawable has no field with that name, which ends
			// the whole pass up to getExpressionString.
			Field field = R.drawable.class.getDeclaredField(img);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				ImageSpan imageSpan = new ImageSpan(bitmap,
						ImageSpan.ALIGN_BASELINE);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// Later matches are handled by this recursive call, and the break then stops
					// this loop so they are not scanned twice.
					dealExpression(context, spannableString, patten, end);
				}
				break;
			}
		}
	}
	
	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 */
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern patten, int start,
			int bitmapwidth, int bitmapheight) throws SecurityException,
			NoSuchFieldException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			int index = getTextIndexFromList(key);
			if (index == -1) {
				continue;
			}
			String img = "";
			if (index < 10) {
				img = "f00" + index;
			} else {
				img = "f0" + index;
			}
			Field field = R.drawable.class.getDeclaredField(img);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), resId);
				// Resized to exactly the requested width and height, without filtering, before it
				// is wrapped in the span.
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmapwidth, bitmapheight,
						false);
				ImageSpan imageSpan = new ImageSpan(bitmap,
						ImageSpan.ALIGN_BASELINE);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					dealExpression(context, spannableString, patten, end,
							bitmapwidth, bitmapheight);
				}
				break;
			}
		}
	}

	/**
	 * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
	 */
	public static SpannableString getExpressionString(Context context,
			String str, String zhengze) {
		String name = zhengze;
		if (zhengze == null) {
			// The default pattern matches '[' followed by one or more non-bracket characters and
			// ']', such as "[/1]" or "[abc]", and codes not in the list are later skipped.
			name = "\\[[^\\[\\]]+\\]";
		}
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile(name, Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
	
	/**
	 * 得到一个SpanableString对象，表情图片按给定宽高缩放
	 */
	public static SpannableString getExpressionString(Context context,
			String str, String zhengze, int bitMapWidth, int bitMapHeight) {
		String name = zhengze;
		if (zhengze == null) {
			name = "\\[[^\\[\\]]+\\]";
		}
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile(name, Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(context, spannableString, sinaPatten, 0, bitMapWidth,
					bitMapHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
	
	/**
	 * Returns the code's position in expressionCodes, or -1 when the string is not an exact entry.
	 */
	public static int getTextIndexFromList(String str){
		if(expressionCodes.contains(str)){
			return expressionCodes.indexOf(str);
		}
		return -1;
	}
}
