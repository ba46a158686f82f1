/*
 * Builds styled text for TextView widgets and shortens strings by a display width. Most setters
 * wrap the whole content in a SpannableStringBuilder, find the target substring with indexOf, and
 * cover it with a colour span or one of the app's clickable spans. Any setter that adds a
 * clickable span then installs a movement method after setting the text. The film-and-source
 * setter instead joins titles from a JSON array and places one span per title by walking running
 * offsets. setTextView builds fixed guide sentences whose span offsets are hard-coded to the
 * literal text.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableFilmSpan;
import com.renlevia.dubbingshow.span.ClickableMovementMethod;
import com.renlevia.dubbingshow.span.ClickableSourceNegSpan;
import com.renlevia.dubbingshow.span.ClickableSourceSpan;
import com.renlevia.dubbingshow.span.ClickableUnionNegSpan;
import com.renlevia.dubbingshow.span.ClickableUnionSpan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtil {
	public static final int HOME = 0;
	public static final int MESSAGE = 1;
	public static final int SOCIETY = 2;
	public static final int FRIENDS = 3;
	public static final int DRAFTBOX = 4;
	public static final int SETTING = 6;
	public static final int OFFERS = 7;
	public static final int DYNAMIC = 8;//消息页面动态
	public static final int USER = 9;//个人页面
	/**
	 * Colours contentStr.length() characters starting at index i. The text of contentStr is never
	 * searched for, only its length is used, so the caller must give the right start offset.
	 */
	public static void setColorTextView(TextView textView, String content, String contentStr, String color, int i){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		CharacterStyle span3 = new ForegroundColorSpan(Color.parseColor(color));
		style.setSpan(span3, i, contentStr.length()+i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
	/**
	 * Only the first occurrence of contentStr gets the span, and contentStr must occur in content
	 * or indexOf gives -1 as the start.
	 */
	public static void setUnionTextView(TextView textView, String content,  String contentStr, int uid){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableUnionSpan unionSpan = new ClickableUnionSpan(uid);
		style.setSpan(unionSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
		// The clickable span only reacts to touches through the view's movement method, so it is
		// set after the text.
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	/**
	 * Joins every title behind the "作品:" prefix with one space before each. Each title then gets a
	 * film or source span by its type field. On a JSONException the stack trace is printed and the
	 * view keeps its old text.
	 */
	public static void setFilmAndSourceTextView(TextView textView, JSONArray goods){
		String content = "作品:";
		try {
			for(int i = 0; i < goods.length(); i++){
				JSONObject good = goods.getJSONObject(i);
				
				content = content +" "+good.getString("title");
			}
			
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			
			// The running end starts at the prefix length, 3. For titles "A" and "BC" the content
			// is "作品: A BC". The first span runs from 4 to 5 and the second from 6 to 8. Offsets
			// are counted rather than found with indexOf, so repeated or overlapping titles still
			// get their own spans.
			int end = "作品:".length();
			for(int i = 0; i < goods.length(); i++){
				JSONObject good = goods.getJSONObject(i);
				ClickableSpan cSpan = null;
				// Type 1 means film and gets a span built from objectId alone. Every other type
				// value falls to a source span that also takes objectUserId.
				if(good.getInt("type") == 1){
					cSpan  = new ClickableFilmSpan(good.getString("objectId"));
				}else {
					cSpan  = new ClickableSourceSpan(good.getString("objectId"), good.getInt("objectUserId"));
				}
				String string = good.getString("title");
				// The span goes on this title's own position, just after the previous title
				// and its separating space.
				int start = end + 1;
				end = start + string.length();
				style.setSpan(cSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			textView.setText(style);
			textView.setMovementMethod(ClickableCommentMethod.getInstance());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Like the offset version, but the start comes from the first indexOf match of contentStr, so
	 * contentStr must occur in content.
	 */
	public static void setColorTextView(TextView textView, String content, String contentStr, String color){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		CharacterStyle span3 = new ForegroundColorSpan(Color.parseColor(color));
		style.setSpan(span3, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
	public static void setFilmTextView(TextView textView, String content,  String contentStr, String filmId){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableFilmSpan filmSpan = new ClickableFilmSpan(filmId);
		style.setSpan(filmSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	/**
	 * Same as setFilmTextView except for the movement method installed, ClickableMovementMethod
	 * instead of ClickableCommentMethod.
	 */
	public static void setFilmTextViewNew(TextView textView, String content,  String contentStr, String filmId){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableFilmSpan filmSpan = new ClickableFilmSpan(filmId);
		style.setSpan(filmSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
		textView.setMovementMethod(ClickableMovementMethod.getInstance());
	}
	public static void setUnionNegTextView(TextView textView, String content,  String contentStr, int uid){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableUnionNegSpan unionSpan = new ClickableUnionNegSpan(uid);
		style.setSpan(unionSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	/**
	 * colorStr always gets the fixed colour. contentStr gets a union span for type 1 and a
	 * union-neg span for type 2. Any other type leaves contentStr with colour only, though the
	 * movement method is still set.
	 */
	public static void setUnionColorTextView(TextView textView, String content, String colorStr, String contentStr, int uid, int type){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		CharacterStyle span3 = new ForegroundColorSpan(Color.parseColor("#ff8352"));
		style.setSpan(span3, content.indexOf(colorStr), colorStr.length()+content.indexOf(colorStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(type == 1){
			ClickableUnionSpan unionSpan = new ClickableUnionSpan(uid);
			style.setSpan(unionSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(type == 2){
			ClickableUnionNegSpan unionSpan = new ClickableUnionNegSpan(uid);
			style.setSpan(unionSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(style);
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	/**
	 * Gives uName a union span and colorStr the fixed colour. sName gets a source span for type 1
	 * or a source-neg span for type 2. Each substring is located by its first occurrence, so all
	 * three must appear in content.
	 */
	public static void setSourceColorTextView(TextView textView, int uid, String uName, String content, String colorStr, String sName, String sourceId, int sUid, int type){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableUnionSpan unionSpan = new ClickableUnionSpan(uid);
		style.setSpan(unionSpan, content.indexOf(uName), uName.length()+content.indexOf(uName), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		CharacterStyle span3 = new ForegroundColorSpan(Color.parseColor("#ff8352"));
		style.setSpan(span3, content.indexOf(colorStr), colorStr.length()+content.indexOf(colorStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(type == 1){
			ClickableSourceSpan sourceSpan = new ClickableSourceSpan(sourceId, sUid);
			style.setSpan(sourceSpan, content.indexOf(sName), sName.length()+content.indexOf(sName), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(type == 2){
			ClickableSourceNegSpan sourceSpan = new ClickableSourceNegSpan(sourceId, sUid);
			style.setSpan(sourceSpan, content.indexOf(sName), sName.length()+content.indexOf(sName), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(style);
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	public static void setSourceTextView(TextView textView, String content,  String contentStr, String sourceId, int sourceUid){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ClickableSourceSpan filmSpan = new ClickableSourceSpan(sourceId, sourceUid);
		style.setSpan(filmSpan, content.indexOf(contentStr), contentStr.length()+content.indexOf(contentStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
		textView.setMovementMethod(ClickableCommentMethod.getInstance());
	}
	
	/**
	 * length is doubled because processStr measures in half-width units. Here ASCII counts 1 and
	 * any other character counts 2, so length is roughly the number of wide characters allowed. A
	 * null text is returned as null.
	 */
	public static String ellipseString(String text,int length)
	{
		if(text!=null)
		{
			return processStr(text,length*2);
		}
		return text;
	}
	/**
	 * Uses the same width rule as processStr and returns the total. For example, "ab中" gives 1+1+2
	 * = 4.
	 */
	private static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}
	/**
	 * Stops at the first character whose running width exceeds j and keeps only the characters
	 * before it, plus "...". ellipseString("abcdef", 2) gives j=4; at 'e' the width is 5 > 4, so
	 * the result is "abcd...". With j=2, "中文字" gives "中..." because the width is 4 at the second
	 * character.
	 */
	private static String processStr(CharSequence c, int j) {
		String s;
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// The char code 0 and codes 127 and above count as wide.
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
			if (Math.round(len) > j) {
				s = c.subSequence(0, i).toString() + "...";
				return s;
			}
		}
		// The whole text fits within j, so it is returned without an ellipsis.
		s = c.toString();
		return s;
	}
	/**
	 * Types 1 to 4 pick a fixed guide sentence. Any other type leaves wordtoSpan null, and that
	 * null is passed to setText.
	 */
	public static void setTextView(int type,TextView view,Context context){
		SpannableString wordtoSpan = null;
		if(type==1){
			wordtoSpan = new SpannableString(
						"点击配音键，字幕变色就可以开始读对白了");
			// Offsets 8 to 10 are tied to this literal sentence. Changing the wording means
			// recounting them.
			wordtoSpan.setSpan(
						new ForegroundColorSpan(Color.parseColor("#d54c08")), 8, 10,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			wordtoSpan.setSpan(new RelativeSizeSpan(1.25f), 8, 10,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if(type==2){
			wordtoSpan = new SpannableString(
						"点击  play  ,可以预览你的配音作品哦");
				// setBounds is required because an image span draws the drawable at its bounds,
				// which are empty until set. Here they use the drawable's intrinsic size.
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.guide_icon_play);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				MyClickableImageSpan image = new MyClickableImageSpan(drawable);
				// Indices 4 to 8 are exactly the word "play", after "点击" and two spaces. The image
				// replaces that word when drawn.
				wordtoSpan.setSpan(image, 4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if(type==3){
			wordtoSpan = new SpannableString(
						"点击右上角的完成,保存你的作品吧");
				// Offsets 6 to 8 belong to this literal sentence and get the same colour and 1.25x
				// size as type 1.
				wordtoSpan.setSpan(
						new ForegroundColorSpan(Color.parseColor("#d54c08")), 6, 8,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				wordtoSpan.setSpan(new RelativeSizeSpan(1.25f), 6, 8,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if(type==4){
			wordtoSpan = new SpannableString(
						"点击  back  ,可以重新配哦");
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.guide_icon_back);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				MyClickableImageSpan image = new MyClickableImageSpan(drawable);
				// As in type 2, indices 4 to 8 cover the word "back", which the image span draws
				// over.
				wordtoSpan.setSpan(image, 4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		view.setText(wordtoSpan);
	}
}
