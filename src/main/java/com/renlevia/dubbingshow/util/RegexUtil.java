/*
 * Collects each bracketed span of a text that contains "http", in order of appearance.
 */
package com.renlevia.dubbingshow.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	
	public static List<String> regexStr(String str){
		List<String> strs = new ArrayList<String>();
		// 正则表达式规则
				String regEx = "(\\[.+?\\])";
				// 编译正则表达式
				Pattern pattern = Pattern.compile(regEx, Pattern.DOTALL);
				Matcher matcher = pattern.matcher(str);

				// 查找字符串中是否有匹配正则表达式的字符/字符串
				while (matcher.find()) {
					String tmpStr = matcher.group();
					if(isHttpUrl(tmpStr)){
						strs.add(tmpStr);
					}
				}		
		return strs;		
	}
	
	public static boolean isHttpUrl(String url){
		if(url!=null&&url.contains("http")){
			return true;
		}
		return false;
		
	}
}
