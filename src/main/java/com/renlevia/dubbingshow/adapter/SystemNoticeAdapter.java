/*
 * Binds GroupNotice items to a RecyclerView; row types and layouts come entirely from the
 * delegates the caller registers, because this class only forwards its constructor.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;

import com.renlevia.dubbingshow.entity.GroupNotice;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 系统通知，按通知类型显示不同的行（行的样式由使用者用 addItemViewDelegate 加入）
 */
public class SystemNoticeAdapter extends MultiItemTypeAdapter<GroupNotice> {

	public SystemNoticeAdapter(Context context, List<GroupNotice> datas) {
		super(context, datas);
	}
}
