/*
 * A base class rather than an interface, so subclasses override only the onParse overload that
 * matches the response shape, plus onScroll if they need it.
 */
package com.renlevia.dubbingshow.inteface;

import android.widget.AbsListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 列表分页数据的解析回调。接口返回对象或数组，使用者重写对应的 onParse；
 * 没有重写的那个返回 null。onScroll 转发列表的滚动。
 */
public abstract class OnParseListener {

	public <T> List<T> onParse(JSONObject json, int page) {
		return null;
	}

	public <T> List<T> onParse(JSONArray json, int page) {
		return null;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
