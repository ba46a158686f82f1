/*
 * Holds one sample film-detail record as JSON text: comment, like and play counts, media and page
 * URLs, two roles with gender and name, source fields and uploader details.
 */
package com.renlevia.dubbingshow.util;

public class ContentUtil {
	
	/**
	 * An instance field rather than a static one, so it is read through a ContentUtil object; it
	 * is plain text that any caller must parse as JSON itself.
	 */
	public String FILM_DETAIL ="{\n" +
			"  \"commentcount\": 0,\n" +
			"  \"date\": \"2013-08-23 18:21:25\",\n" +
			"  \"detailurl\": \"http://www.video.example:8082/m/4E980CD682267984\",\n" +
			"  \"filmurl\": \"http://mov.video.example//users/10169/video/966495c83f64cba4.mov\",\n" +
			"  \"goodcount\": 1,\n" +
			"  \"imageurl\": \"http://mov.video.example//users/10004/image/bc946e0aa57216c4.jpg\",\n" +
			"  \"isgood\": false,\n" +
			"  \"playcount\": 23,\n" +
			"  \"roles\": [\n" +
			"    {\n" +
			"      \"gender\": 1,\n" +
			"      \"name\": \"灰鼠\"\n" +
			"    },\n" +
			"    {\n" +
			"      \"gender\": 1,\n" +
			"      \"name\": \"黄鼠\"\n" +
			"    }\n" +
			"  ],\n" +
			"  \"sourceid\": 43,\n" +
			"  \"sourcetitle\": \"料理鼠王\",\n" +
			"  \"sourceurl\": \"http://host-test.example/dubbing/down/source/43\",\n" +
			"  \"title\": \"料理鼠王\",\n" +
			"  \"userhead\": \"http://host-test.example/resource/image/head/7.jpg\",\n" +
			"  \"userid\": 10009,\n" +
			"  \"username\": \"示例用户\",\n" +
			"  \"filmcount\":10,\n" +
			"  \"level\":0\n" +
			"}";

}
