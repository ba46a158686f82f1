/*
 * Shows given gifts as cells built in code, each a vertical, horizontally centered LinearLayout
 * holding an image and two text lines, reused when the list passes a cell back.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.detail.DetailGiveItem;

import java.util.List;

/**
 * 送出的礼物明细：礼物图片、名字和个数
 */
public class GiveAdapter extends BaseAdapter {

	private Context mContext;
	private List<DetailGiveItem> mList;

	public GiveAdapter(Context context, List<DetailGiveItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every convertView is a cell built below; children are read by index, so
		// the add order of image, name and count must not change.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// The image is a square whose side is DimenUtil.dip2px(mContext, 50).
			int size = DimenUtil.dip2px(mContext, 50);
			cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
			cell.addView(new TextView(mContext));
			cell.addView(new TextView(mContext));
		}
		// Each call rebinds all three children, so a reused cell shows only this item; a count of
		// 3 reads x3.
		DetailGiveItem item = mList.get(position);
		ImageOpiton.loadGiftImageView(item.getImg_url(), (ImageView) cell.getChildAt(0));
		((TextView) cell.getChildAt(1)).setText(item.getName());
		((TextView) cell.getChildAt(2)).setText("x" + item.getCount());
		return cell;
	}
}
