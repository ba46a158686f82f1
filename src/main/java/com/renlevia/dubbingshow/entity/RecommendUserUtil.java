/*
 * Turns the "data" array of a JSON response into a list of RecommendUser objects, one per element,
 * in array order.
 */
package com.renlevia.dubbingshow.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUserUtil {
	
	public static List<RecommendUser> parseJson(JSONObject response){
		// optJSONArray yields null when "data" is absent or not an array. The list is then
		// returned empty, never null.
		JSONArray jsonArray = response.optJSONArray("data");
		List<RecommendUser> list = new ArrayList<RecommendUser>();
		if(null!=jsonArray){
			int len=jsonArray.length();
			JSONObject jsonObject;
			RecommendUser recommendUser ;
			for(int i=0;i<len;i++){
				jsonObject=jsonArray.optJSONObject(i);
				recommendUser=new RecommendUser();

				// These opt getters never throw on a missing key: ints fall back to 0 and strings
				// to an empty string.
				recommendUser.setDarenunion(jsonObject.optInt("darenunion"));
				recommendUser.setGroupid(jsonObject.optString("groupid"));
				recommendUser.setHeadsmall(jsonObject.optString("headsmall"));
				recommendUser.setNickname(jsonObject.optString("nickname"));
				recommendUser.setReason(jsonObject.optString("reason"));
				recommendUser.setRelation(jsonObject.optInt("relation"));
				recommendUser.setUser_type(jsonObject.optInt("user_type"));
				recommendUser.setUserid(jsonObject.optInt("userid"));
				
				list.add(recommendUser);
			}
			
		}
		return list;
	}

}
