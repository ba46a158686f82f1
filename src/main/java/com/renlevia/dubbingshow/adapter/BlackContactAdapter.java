/*
 * Adapts the blocked-contact list, with optional per-row delete buttons and an optional trailing
 * FooterView row. Rows are drawn from mList. When canLoadMore is true, getCount adds one extra
 * position, and getView renders that position as the footer. setDelMode shows or hides every
 * delete button and redraws the list. A delete posts uid, token and the contact's id, and only a
 * response whose "success" is true removes that contact from mList and refreshes the list.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SocialItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackContactAdapter extends BaseAdapter {
	private Context mContext;
	public List<SocialItem> mList = null;
	private int uid;
	private String token = "";
	private boolean isDelMode;
	private boolean canLoadMore;

	public BlackContactAdapter(Context context, List<SocialItem> list, int uid,
			String token) {// 将联系人列表传入该构造函数
		mContext = context;
		mList = list;
		this.uid = uid;
		this.token = token;
		this.isDelMode = false;
		// The footer starts enabled only when more than 10 contacts are passed: 10 gives false and
		// 11 gives true. The list must be non-null because size() is called on it.
		if (mList.size() <= 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}

	}

	public void setDelMode(boolean flag) {
		this.isDelMode = flag;
		notifyDataSetChanged();
	}

	/**
	 * The count changes without any redraw here, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setCanLoadMore(boolean b) {
		this.canLoadMore = b;
	}

	// 当ListView数据发生变化时,调用此方法来更新ListView
	public void updateListView(List<SocialItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// For example, 12 contacts with canLoadMore true give a count of 13, and position 12 is
		// the footer.
		return canLoadMore ? mList.size() + 1 : mList.size();
	}

	public SocialItem getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder viewHolder;

		// A position gets a contact row unless the footer is enabled and it is the last position.
		if (!canLoadMore || position + 1 != getCount()) {
			// 将该界面的item布局文件注册给view
			if (convertView == null || convertView.findViewById(R.id.userhead) == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.private_message_blackcontact_item, null);
				// 设置对应控件
				viewHolder.tvTitle = (TextView) view.findViewById(R.id.name);
				viewHolder.btnDel = (TextView) view.findViewById(R.id.delete);
				viewHolder.imgHead = (RoundImageView) view
						.findViewById(R.id.head);
				viewHolder.line = view.findViewById(R.id.line);
				viewHolder.topLine = view.findViewById(R.id.topLine);
				view.setTag(viewHolder);
			} else {
				viewHolder=(ViewHolder)convertView.getTag();
				view = convertView;
			}

			// Captured as final so the delete click removes the contact this row was bound to.
			final SocialItem sortModel = mList.get(position);

			viewHolder.tvTitle.setText(mList.get(position).getNickname());
			// 显示头像
			ImageLoader.getInstance().displayImage(sortModel.getHeadsmall(),
					viewHolder.imgHead,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.showStubImage(R.drawable.home_bg_head_white)
							.showImageOnFail(R.drawable.home_bg_head_white)
							.showImageForEmptyUri(R.drawable.home_bg_head_white)
							.build());

			// The divider is indented 10dp on every position except the count's last. With 5
			// contacts and no footer, position 4 gets margin 0; with the footer enabled, positions
			// 0 to 4 all stay indented.
			if (position != getCount() - 1) {
				LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) viewHolder.line
						.getLayoutParams());
				lp.leftMargin = DimenUtil.dip2px(mContext, 10);
			} else {
				LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) viewHolder.line
						.getLayoutParams());
				lp.leftMargin = 0;
			}
			// Only the first row shows the top line.
			if (position == 0) {
				viewHolder.topLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.topLine.setVisibility(View.GONE);
			}

			if (isDelMode) {
				viewHolder.btnDel.setVisibility(View.VISIBLE);
				// The listener is set again on every bind, so a recycled row deletes the contact
				// it currently shows.
				viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						postDelBlack(sortModel, position);
					}
				});
			} else {
				viewHolder.btnDel.setVisibility(View.GONE);
			}
		} else {
			view = new FooterView(mContext);
		}

		return view;

	}

	private void postDelBlack(final SocialItem item, final int position) {
		int buid = item.getUserid();
		String request_url = HttpConfig.POST_DELETE_USERBLACK + "&uid=" + uid
				+ "&token=" + token + "&buid=" + buid;
		// The second post argument is uid and buid joined by "|"; for example, uid 7 and buid 15
		// give "7|15".
		String md5 = uid + "|" + buid;
		HttpClient.post(request_url, md5, new HandleOldServerErrorHandler(
				mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// A false "success" leaves the list unchanged with no message, and a missing
					// key is only logged through the JSONException.
					if (response.getBoolean("success")) {
						try {
							// The row is removed by the contact it was bound to. The
							// exception is caught, so notifyDataSetChanged still runs.
							mList.remove(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// canLoadMore is not changed, so the count drops by exactly one.
						BlackContactAdapter.this.notifyDataSetChanged();
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	final static class ViewHolder {
		TextView tvTitle;
		TextView btnDel;
		RoundImageView imgHead;
		View line;
		View topLine;
	}

}
