/*
 * Static helpers for text and numbers shown in the app. They cover null-safe string conversion,
 * regex checks on names and tags, and trimming of timestamps and long text. They also detect and
 * strip inline media tags such as [/img:, [/mp3: and [/fid:, pull an audio url and duration out of
 * a message, and show large counts in 万 and 亿 units. No method keeps state, and the regex helpers
 * compile their pattern on every call.
 */
package com.evsavio.appsdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局工具类
* @ClassName: GlobalUtils
 */
public class GlobalUtils {


    /**
     * These are the opening markers of inline media in message text. hasVoiceOrVideoOrImageUrl
     * tests for them, and resplaceTagContent matches the same literals.
     */
    public static final String IMAGE_TAG = "[/img:";
    public static final String VOICE_TAG = "[/mp3:";
    public static final String VIDEO_TAG = "[/fid:";

	
	
	public static String getString(Object obj){
		// Null becomes the empty string. Any other object goes through string concatenation, so
		// its toString text is returned.
		return (obj == null) ? "" : obj + "";
	}
	

	
	/**
	 * 验证名称
	 * @param name
	 * @return
	 */
	public static boolean validateName(String name){
		/*<!--只允许汉字，英文，数字-->*/
		String regex= "^[a-zA-Z0-9\u4e00-\u9fa5]+$";
		// The pattern needs at least one character, so an empty name fails. A null name throws
		// NullPointerException from matcher.
		Pattern pattern = Pattern.compile(regex);
	    Matcher match = pattern.matcher(name);
	    return match.matches();

	}
	
	/**
	 * 验证标签
	 * @param name
	 * @return
	 */
	public static boolean validateTags(String name){
		/*<!--只允许汉字，英文，数字，顿号-->*/
		String regex= "^[a-zA-Z0-9\u4e00-\u9fa5\u3001]+$";
	    // Same character set as validateName, plus the ideographic comma U+3001.
	    Pattern pattern = Pattern.compile(regex);
	    Matcher match = pattern.matcher(name);
	    return match.matches();

	}

    public static boolean validateChannelTags(String name){
		// Extends the tag set with U+3002, U+FF01, the tilde and the underscore.
		String regex= "^[a-zA-Z0-9\u4e00-\u9fa5\u3001\u3002\uFF01~_]+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher match = pattern.matcher(name);
		return match.matches();

	}
	/**  
	 * 过滤字符串里边的字符,主要过滤半角单引号
	 * @param str     汉字类型的字符串  
	 * @return       过滤之后的字符串  
	 */
	public static String charFilter(String str){
        String regEx = "'";
        Pattern pat = Pattern.compile(regEx);
        // Every ASCII single quote is removed before trimming, so "a'b " becomes "ab".
        return pat.matcher(str).replaceAll("").trim();
	}
	
	/**
	 * 处理时间格式问题,2012-02-03 10:02:11.297-->2012-02-03 10:02:11
	 * @param timestring
	 * @return
	 */
	public static String subTimeString(String timestring){
		// Cuts at the first dot, so the fractional seconds are dropped. A null input gives "0",
		// and a string without a dot comes back unchanged.
		if (timestring!=null&&timestring.contains("."))
			timestring=timestring.substring(0, timestring.indexOf("."));
		else if(timestring==null)
			timestring="0";
		return timestring;
	}
	
	public static long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}
	
	/**
	 * 格式化显示展示集合的数目
	 * @param numbers
	 * @return
	 */
	public static String formatShowNumber(int numbers){
		String numberStr = String.valueOf(numbers);
		// The format is picked by digit count. Counts with fewer than 5 or more than 8 digits fall
		// through and are shown as plain digits.
		switch (String.valueOf(numbers).length()) {
		case 5:// 万
			// 12345 becomes 1.2345, and keeping three characters gives 1.2万. 1234567 becomes
			// 123.4567 and gives 123万.
			float xz5 = (float)numbers/(float)10000;
			numberStr = String.valueOf(xz5).substring(0, 3) + "万";
			break;
		case 6:// 十万
			float xz6 = (float)numbers/(float)10000;
			// Two characters keep only the whole part, so 123456 becomes 12.3456 and is shown as
			// 12万.
			numberStr = String.valueOf(xz6).substring(0, 2) + "万";
			break;
		case 7:// 百万
			float xz7 = (float)numbers/(float)10000;
			numberStr = String.valueOf(xz7).substring(0, 3) + "万";
			break;
		case 8:// 千万
			float xz8 = (float)numbers/(float)10000;
			// Four characters are kept, so 12345678 shows as 1234万.
			numberStr = String.valueOf(xz8).substring(0, 4) + "万";
			break;
		default:
			break;
		}
		return getString(numberStr);
	}
	
	/**
	 * 获取文件名
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath){
		// lastIndexOf returns -1 when there is no slash, so the whole path is returned.
		// "a/b/c.jpg" gives "c.jpg".
		return (filePath == null) ? "" : filePath.substring(filePath.lastIndexOf("/") + 1);
	}
	
	/**
	 * 是否在内容中含有声音超链接 [audio:uShCdxNVCui2JHA9xHqpQTbtXN7ln0AsbcSv3tKWSH5zcEiWq[/audio:]
	 * @param CONTENT
	 * @return
	 */
	public static boolean hasVoiceUrl(String CONTENT){
		if (CONTENT==null)
			return false;
		// Any occurrence of audio: counts, not only a complete tag.
		if (CONTENT.contains("audio:"))
			return true;
		return false;
	}
	
	/**
	 * 获取声音的Url路径
	 * @param CONTENT
	 * @return
	 */
	public static String getAudioUrlForStr(String CONTENT){
		String AUDIOURL="";
		try {
			// Takes the text after the first audio: up to the last comma. Any exception, such as
			// one from null input or from a comma before that start, leaves the empty string.
			AUDIOURL = CONTENT.substring(CONTENT.indexOf("audio:") + 6,
					CONTENT.lastIndexOf(","));	
		} catch (Exception e) {
		
		}
		return AUDIOURL;
	}
	/**
	 * 获取声音的时长 单位秒
	 * @param CONTENT
	 * @return
	 */
	public static String getAudioDurationForStr(String CONTENT){
		String AUDIODURATION="0";
		try {
			// Takes the text after the first time: up to the last closing bracket, so ",time:51]"
			// gives "51". Any exception keeps the default "0".
			AUDIODURATION= CONTENT.substring(
					CONTENT.indexOf("time:") + 5, CONTENT.lastIndexOf("]"));
		} catch (Exception e) {
		}
		return AUDIODURATION;
	}
	
	/**是否包含语音或视频或图片*/
	public static boolean hasVoiceOrVideoOrImageUrl(String CONTENT){
		if (CONTENT==null){
			return false;
		}else {
            // [/fid:d48da22e9000:[mp3:W5p8S1Zb/yrdAM8/oxmhuQ==,time:47] [/img:/f271bb7fc000:
            return CONTENT.contains(VIDEO_TAG) || CONTENT.contains(IMAGE_TAG)
                    || CONTENT.contains(VOICE_TAG);
        }
	}
	
	/**
	 * 截取含有特殊标签字符中的文本内容
	 * @param content
	 * @param endIndex
	 * @return
	 */
	public static String substringContentByLength(String content,int endIndex){
		String result = "";
		// Only text longer than 100 characters is cut. The length check uses the untrimmed text
		// while the cut uses the trimmed text. An endIndex past the end is caught, and the whole
		// trimmed text is returned.
		if (content != null && content.length() > 0&&content.length()>100){
			try {
				result = content.trim().substring(0,endIndex);
			} catch (Exception e) {
				e.printStackTrace();
				result = content.trim();
			}
		}else {
			// Shorter text is returned trimmed, and null comes back as the empty string.
			result = getString(content == null ? "" : content.trim());
		}
		return result;
	}
	
	/**
	 * 根据条件截取文本
	 * 
	 * @param content
	 * @return
	 */
	public static String resplaceTagContent(String content){
		// Tags are checked in the order video, voice, image, and only the first kind found is
		// handled. A null content throws NullPointerException.
		if (content.contains("[/fid:")){
			// [/fid:d48da22e9000:[mp3:W5p8S1Zb/yrdAM8/oxmhuQ==,time:47]
			int index =content.indexOf("[/fid:");
            // The text before the tag is kept. When the tag is at the very start there is nothing
            // to show, so a bracketed placeholder label replaces the whole content.
            if (index > 0)
                content = content.substring(0, index);
            else
                content = "[视频]";
		}else if (content.contains("[/mp3:")){
			int index = content.indexOf("[/mp3:");
            if (index > 0)
                content = content.substring(0, index);
            else
                content = "[语音]";
		}else if (content.contains("[/img:")){
			int index = content.indexOf("[/img:");
            if (index > 0)
                content = content.substring(0, index);
            else
                content = "[图片]";
		}
		return content;
	}
	
	
	/**
	 * 将long的时间（毫秒单位）转化为double类型(秒单位小数)
	 * @param time
	 * @return
	 */
	public static double getDoubleTimeSec(long time){
		// Whole seconds plus the millisecond remainder as a fraction, so 1500 gives 1 + 0.5 = 1.5.
		return time/1000+(time%1000)/1000.0;
	}
	
	/**
	 * 根据本地图片路径获取Uri路径
	 * @param LocalImagePathUri
	 */
	public static String getLocalImagePathUri(String LocalImagePathUri){
		return  "file://" + LocalImagePathUri;
	}
	
	 public static boolean isMatch(String regex, String orginal){  
	        // Null or empty input returns false without compiling the pattern.
	        if (orginal == null || orginal.length() == 0) {  
	            return false;  
	        }  
	        Pattern pattern = Pattern.compile(regex);  
	        Matcher isNum = pattern.matcher(orginal);  
	        return isNum.matches();  
	    }  
	  
	/** 
	 * 中文字符验证
	 * @param orginal 验证字符串 
	 * @return <font color='red'>true</font> 验证通过 
	 *         <font color='red'>false</font> 验证不通过 
	 */  
	public static boolean isChz(String orginal){  
	     // Accepts only characters in U+4E00 to U+9FA5, at least one of them.
	     return GlobalUtils.isMatch("^[\\u4e00-\\u9fa5]+$", orginal);  
	}
	
	/** 
	 * 中英文字符验证
	 * @param str 验证字符串 
	 * @return <font color='red'>true</font> 验证通过 
	 *         <font color='red'>false</font> 验证不通过 
	 */  
	public static boolean isChzEn(String str){  
	     return GlobalUtils.isMatch("^[a-zA-Z\\u4e00-\\u9fa5]+$", str);
	}  

    public static void main(String[] args) {
    	// The tilde is outside that range, so this prints false.
    	System.out.println(GlobalUtils.isChz("好~"));
    	// The text holds [/audio: and [mp3: but none of the three checked tags, so it prints
    	// unchanged.
    	System.out.println(resplaceTagContent("hfsaofjoanhdhiuvhsdof[/audio:uNLELjcEr[mp3:jmqIgbcoJOYXfNERczMnFI9X8QD5t6fxz3nE1Ta6BTVAWY0qcSCB4J1FfoipB+TlzmE0ZGRca0PxQ==,time:51]"));
    	System.out.println("      hfsaofjoanhdhiuvhsdof[/audio:uNLELjcEr[mp3:jmqIgbcoJOYXfNERczMnFI9X8QD5t6fxz3nE1Ta6BTVAWY0qcSCB4J1FfoipB+TlzmE0ZGRca0PxQ==,time:51]   ".trim());
    	// 1000000023 has 10 hundred-millions and zeros in the next two places, so it prints 10亿.
    	System.out.println(formatValue(1000000023));
	}

	/**
	 * 判断是网络图片还是本地图片
	 * @param image_url
	 */
	public static boolean isNetUrl(String image_url) {
		boolean bNet = false;
		// Matches http: or https: anywhere in the string, not only as a prefix. A null argument
		// throws NullPointerException.
		if (image_url.contains("http:") || image_url.contains("https:")) {
			bNet = true;
		} else {
			bNet = false;
		}
		return bNet;
	}

	public static boolean isHttpUrl(String url) {
        // Guards isNetUrl against null and empty input, both of which give false.
        return !(url == null || url.length() == 0) && isNetUrl(url);
    }

	public static String formatValue(long value) {
		StringBuilder sbString = new StringBuilder();
		// From 10000 up to just under 100000000, the value is shown in units of 10000 with up to
		// two decimal digits, taken by truncation.
		if (value >= 10000 && value < 100000000) {
			sbString.append(value / 10000);
			// These are the first two digits after the point. For 12345 they are 2 and 3, giving
			// 1.23万. For 10500 they are 0 and 5, giving 1.05万. For 12000 only the first is
			// non-zero, giving 1.2万.
			long xiaoshu = ((value % 10000) / 1000);
			long wan_xx = ((value % 1000) / 100);
			if (wan_xx > 0) {
				sbString.append(".").append(xiaoshu);
				sbString.append(wan_xx);
			} else if (xiaoshu > 0) {
				sbString.append(".");
				sbString.append(xiaoshu);
			}
			sbString.append("万");
		} else if (value >= 100000000) {
			// Same scheme in units of 100000000, with the two digits taken from the next two
			// places down.
			sbString.append(value / 100000000);
			long xiaoshu = ((value % 100000000) / 10000000);
			long wan_xx = ((value % 10000000) / 1000000);
			if (wan_xx > 0) {
				sbString.append(".").append(xiaoshu);
				sbString.append(wan_xx);
			} else if (xiaoshu > 0) {
				sbString.append(".");
				sbString.append(xiaoshu);
			}
			sbString.append("亿");
		} else {
			// Values under 10000, negatives included, are printed as they are.
			sbString.append(getString(value));
		}
		return sbString.toString();
	}
}
