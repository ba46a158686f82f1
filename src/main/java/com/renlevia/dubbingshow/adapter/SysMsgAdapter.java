/*
 * Shows system messages as list rows, with a loading footer appended while more can be loaded.
 * Each link found in a message becomes a clickable icon span. Each row shows the message's
 * relative time and its content. The footer flag starts from the size of the first list and can be
 * changed by the caller.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SysMsg;
import com.renlevia.dubbingshow.util.ClickableMovementMethod;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.IListViewItemClick;
import com.renlevia.dubbingshow.util.MyClickableImageSpan;
import com.renlevia.dubbingshow.util.RegexUtil;
import com.renlevia.dubbingshow.view.FooterView;

import java.util.List;

public class SysMsgAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SysMsg> mList;
	private boolean canLoadMore = true;
	public boolean isGetLocal = false; // 是否需要请求本地数据
	private Context mContext;
	@SuppressWarnings("unused")
	private IListViewItemClick callback;

	public SysMsgAdapter(Context context, List<SysMsg> list) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// A first list of fewer than 10 messages is taken as the whole set, so no footer row is
		// shown. setmList later replaces the list without recomputing this.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	public boolean isGetLocal() {
		return isGetLocal;
	}

	public void setGetLocal(boolean isGetLocal) {
		this.isGetLocal = isGetLocal;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public int getCount() {
		if (canLoadMore) {
			return mList.size() + 1;
		}
		return mList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public void setmList(List<SysMsg> mList) {
		this.mList = mList;
	}

	public List<SysMsg> getmList() {
		return mList;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		} else {
			// A recycled FooterView has no imgUserHead, so it is replaced by a freshly inflated
			// row.
			if (convertView == null || convertView.findViewById(R.id.imgUserHead) == null) {
				convertView = mInflater.inflate(R.layout.sysmsg_item, null);
			}

			SysMsg msg = mList.get(position);
			ImageView imgHead = (ImageView) convertView
					.findViewById(R.id.imgUserHead);

			TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			txtTime.setText(DateDistance.getSimpleDistanceTime(mContext,
					msg.getDate()));

			TextView txtContent = (TextView) convertView
					.findViewById(R.id.txtContent);

			// 将内容中的链接标记为可点击的图标
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.link);
	        // The drawable needs bounds before an image span can draw it.
	        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        SpannableString ss = new SpannableString(msg.getContent());
	        
	        List<String> regexList = RegexUtil.regexStr(msg.getContent());
	        String str = msg.getContent();
	        int s=0;
	        for(int i=0; i<regexList.size(); i++){
	        	String httpStr = regexList.get(i);
	        	// Each match is searched only in the text after the previous match, and s holds
	        	// where that tail starts in the full content. For content "aXbX" with matches X
	        	// and X, the spans cover 1 to 2 and then 3 to 4, so a repeated link maps to its
	        	// second occurrence.
	        	int index = str.indexOf(httpStr);
	        	ss.setSpan(new MyClickableImageSpan(drawable), index+s, index+s+httpStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        	str = str.substring(index + httpStr.length());
	        	s += index + httpStr.length();
	        }
	        
	        txtContent.setText(ss);
	        // The movement method is what routes touches on the spans to their click handling.
	        txtContent.setMovementMethod(ClickableMovementMethod.getInstance());

			return convertView;
		}
	}
}
