/*
 * Binds TopicTypetItem entries to a RecyclerView; the row types and layouts come from delegates
 * the caller adds, because this class only forwards its constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;

import com.renlevia.dubbingshow.entity.TopicTypetItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 话题列表，按类型显示不同的行（行的样式由使用者用 addItemViewDelegate 加入）
 */
public class TopicListAdapter extends MultiItemTypeAdapter<TopicTypetItem> {

	public TopicListAdapter(Context context, List<TopicTypetItem> datas) {
		super(context, datas);
	}
}
