package com.renlevia.dubbingshow.util;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.dubbing.SearchUserModel;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搜索用户，结果交给 OnEventListener
 */
public class AnalyzeUtil {

	/**
	 * 搜索用户的参数：页码、关键字、类型
	 */
	public static class SearchUserParam extends TokenParam<SearchUserModel> {
		int pg;
		String keywords;
		int type;

		public SearchUserParam(int pg, String keywords, int type) {
			this.pg = pg;
			this.keywords = keywords;
			this.type = type;
		}
	}

	public static void searchUser(Context context, int page, String keyword, int type, final OnEventListener listener) {
		HttpHelper.exeGet(context, HttpConfig.GET_USER_SEARCH_USERS, new SearchUserParam(page, keyword, type),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						listener.onSuccess(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						listener.onFailure();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						listener.onFailure();
					}
				});
	}

	public interface OnEventListener {
		void onSuccess(JSONObject response);

		void onFailure();
	}
}
