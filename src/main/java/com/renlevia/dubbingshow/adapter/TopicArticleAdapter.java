/*
 * Binds TopicArticletItem entries to a RecyclerView; each row's type and layout come from
 * delegates the caller adds, because this class only forwards its constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;

import com.renlevia.dubbingshow.entity.TopicArticletItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 帖子详情的跟帖列表，按类型显示不同的行（行的样式由使用者用 addItemViewDelegate 加入）
 */
public class TopicArticleAdapter extends MultiItemTypeAdapter<TopicArticletItem> {

	public TopicArticleAdapter(Context context, List<TopicArticletItem> datas) {
		super(context, datas);
	}
}
