/*
 * Binds search-result material items into list rows and, while more pages may follow, adds a
 * loading footer row. The constructor and updateData set canLoadMore. getCount uses that flag to
 * report one extra position, and getView turns that position into a FooterView.
 * notifyDataSetChanged also adds or removes a separate footer on a StaggeredGridView inside the
 * pull-to-refresh container before refreshing. Row taps are passed to the OnEventListener with the
 * bound item.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallestView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.search.SearchSourceItem;

import java.util.List;

/**
 * 搜索素材adapter
 *
 */
public class SourceSearchAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backs every row; getItem indexes it directly, so the footer position (equal to its size)
	 * must not reach getItem.
	 */
	private List<SearchSourceItem> mList;
	private OnEventListener eventListener;
	/**
	 * Pull-to-refresh container whose refreshable view receives the grid footer in
	 * notifyDataSetChanged; when it is null, only the base refresh runs.
	 */
	private final PullToRefreshBase absListView;
	/**
	 * True while another page may follow; it decides whether getCount and getView include the
	 * footer position.
	 */
	private boolean canLoadMore = true;

	public SourceSearchAdapter(Context context, List<SearchSourceItem> mList, OnEventListener eventListener,
							   PullToRefreshBase absListView) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		this.eventListener = eventListener;
		this.absListView = absListView;
		// An initial list shorter than 10 is treated as the last page: 7 items give false, while
		// 10 or more give true.
		if(mList.size()<10) {
			canLoadMore=false;
		}else {
			canLoadMore=true;
		}
	}

	/**
	 * Replaces the list and the paging flag together, then refreshes through the overridden
	 * notifyDataSetChanged so the grid footer follows the new flag.
	 */
	public void updateData(List<SearchSourceItem> list, boolean canLoadMore){
		mList =list;
		this.canLoadMore = canLoadMore;
		SourceSearchAdapter.this.notifyDataSetChanged();
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * Changes only the flag; rows and footer stay as they are until notifyDataSetChanged runs.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public List<SearchSourceItem> getmList() {
		return mList;
	}

	public void setmList(List<SearchSourceItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// With more pages pending, one extra position is reported for the footer: 12 items give a
		// count of 13.
		if (canLoadMore)
			return mList.size() + 1;
		else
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result;
		// The last position while loading more is the footer, e.g. position 12 of a count of 13; a
		// new FooterView is built each time instead of being recycled.
		if (canLoadMore && position + 1 == getCount()) {
			return new FooterView(mContext);
		}
		ViewHolderList vhList = null;
		// A recycled view without iv_source, such as a footer, carries no row holder, so a fresh
		// row is inflated instead.
		if (null == (result = convertView) || null == result.findViewById(R.id.iv_source)) {
			vhList = new ViewHolderList();
			result = mInflater.inflate(R.layout.source_item_list, null);
			vhList.iv_source = (ImageView) result.findViewById(R.id.iv_source);
			vhList.tv_time = (TextView) result.findViewById(R.id.tv_time);
			vhList.tv_source_title = (TextView) result.findViewById(R.id.tv_source_title);
			vhList.tv_source_from = (TextView) result.findViewById(R.id.tv_source_from);
			vhList.iv_girl = (ImageView) result.findViewById(R.id.iv_girl);
			vhList.iv_boy = (ImageView) result.findViewById(R.id.iv_boy);
			vhList.bianju = (RelativeLayout) result.findViewById(R.id.bianju);
			vhList.scenarist = (TextView) result.findViewById(R.id.scenarist);
			vhList.performLevelSmallestView = (PerformLevelSmallestView) result.findViewById(R.id.performLevelSmallestView);
			result.setTag(vhList);
		} else {
			vhList = (ViewHolderList) result.getTag();
		}
		if (!TextUtil.isEmpty(mList.get(position).getImg_url())){
			ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), vhList.iv_source, new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
		} else {
			// Cancelling the pending load and clearing the drawable keeps a recycled row from
			// showing the previous item's image.
			ImageLoader.getInstance().cancelDisplayTask(vhList.iv_source);
			vhList.iv_source.setImageDrawable(null);
		}
		// The listener is attached again on every bind so it captures this position, not the one
		// the view was first created for.
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventListener.startPreviewMaterialActivity(mList.get(position));
			}
		});
		vhList.tv_source_title.setText(mList.get(position).getTitle());
		// Type 0 leaves the title without an icon; any other type puts the performance icon to its
		// left.
		if(mList.get(position).getType()==0) {
			if(mList.get(position).getDefinition()==0) {
				vhList.tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else {
				vhList.tv_source_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}else {
			vhList.tv_source_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sucaiku_icon_biaoyan, 0, 0, 0);
		}
		/** 编剧者 **/
		if(!TextUtil.isEmpty(mList.get(position).getUser_name())) {
			vhList.bianju.setVisibility(View.VISIBLE);
			vhList.scenarist.setText("编剧："+mList.get(position).getUser_name());
			// Only these two activities are handled, so any other context reaching this branch
			// fails on the cast with ClassCastException.
			if(mContext instanceof SearchSourceActivity){
				vhList.performLevelSmallestView.toSetText((SearchSourceActivity)mContext,mList.get(position).getScriptwriter_level(), 0);
			}else{
				vhList.performLevelSmallestView.toSetText((SearchActivity2)mContext,mList.get(position).getScriptwriter_level(), 0);
			}
		}else {
			vhList.bianju.setVisibility(View.INVISIBLE);
		}

		/** 时常 **/
		if(!TextUtil.isEmpty(mList.get(position).getVideo_time())) {
			vhList.tv_time.setVisibility(View.VISIBLE);
			vhList.tv_time.setText(mList.get(position).getVideo_time());
		}else {
			vhList.tv_time.setVisibility(View.GONE);
		}
		/** 标题 **/
		if(!TextUtil.isEmpty(mList.get(position).getTitle())) {
			vhList.tv_source_title.setText(mList.get(position).getTitle());
		}
		/** 来源 **/
		if(!TextUtil.isEmpty(mList.get(position).getFrom())){
			vhList.tv_source_from.setText("来源：《" + mList.get(position).getFrom()+"》");
		} else {
			vhList.tv_source_from.setText("");
		}

		/** 处理性别 **/
		vhList.iv_girl.setVisibility(View.GONE);
		vhList.iv_boy.setVisibility(View.GONE);
		// Codes 1 and 2 show one icon, codes 3 to 5 show a pair, and unknown codes leave both
		// hidden.
		switch (mList.get(position).getGender()) {
			case 1:
				vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
				vhList.iv_girl.setVisibility(View.VISIBLE);
				break;
			case 2:
				vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				vhList.iv_girl.setVisibility(View.VISIBLE);
				break;
			case 3:
				vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
				vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_man);
				vhList.iv_boy.setVisibility(View.VISIBLE);
				vhList.iv_girl.setVisibility(View.VISIBLE);
				break;
			case 4:
				vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_woman);
				vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				vhList.iv_boy.setVisibility(View.VISIBLE);
				vhList.iv_girl.setVisibility(View.VISIBLE);
				break;
			case 5:
				vhList.iv_boy.setImageResource(R.drawable.sucaiku_icon_man);
				vhList.iv_girl.setImageResource(R.drawable.sucaiku_icon_woman);
				vhList.iv_boy.setVisibility(View.VISIBLE);
				vhList.iv_girl.setVisibility(View.VISIBLE);
				break;
			default:
				vhList.iv_girl.setVisibility(View.GONE);
				vhList.iv_boy.setVisibility(View.GONE);
				break;
		}
		return result;
	}

	@Override
	public void notifyDataSetChanged() {
		if (absListView != null) {
			// The footer is added only while loading more with at least 10 items and only when
			// none exists, so repeated refreshes don't stack footers.
			if (canLoadMore && mList != null && mList.size() >= 10) {
				if (absListView.getRefreshableView() instanceof StaggeredGridView
						&& ((StaggeredGridView) absListView.getRefreshableView())
						.getFooterViewsCount() == 0) {
					((StaggeredGridView) absListView.getRefreshableView())
							.addFooterView(new FooterView(mContext,
									2));
				}
			} else {
				// Otherwise any grid footer is removed, e.g. after updateData passes canLoadMore
				// as false.
				if (absListView.getRefreshableView() instanceof StaggeredGridView) {
					((StaggeredGridView) absListView.getRefreshableView())
							.removeFooterView();
				}
			}
		}
		// Runs last so the list redraws only after the footer state is settled.
		super.notifyDataSetChanged();
	}

	private static class ViewHolderList {
		private ImageView iv_source;
		private TextView tv_time;
		private TextView tv_source_title;
		private TextView tv_source_from;
		private ImageView iv_girl;
		private ImageView iv_boy;
		private RelativeLayout bianju;
		private TextView scenarist;
		private PerformLevelSmallestView performLevelSmallestView;
	}

	/**
	 * Implemented by the host screen to open a preview for the tapped row's item.
	 */
	public interface OnEventListener {
		void startPreviewMaterialActivity(SearchSourceItem sourceItem);
	}
}
