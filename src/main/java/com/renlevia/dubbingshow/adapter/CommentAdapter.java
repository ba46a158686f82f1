/*
 * Binds a list of CommentItem objects to comment rows, adding a loading footer at the end while
 * more pages can be loaded. Each row shows the author's avatar, name and relative time, then
 * either text or an emoticon image, plus a grey quoted reply when the comment answers someone.
 * Taps go outward: the name and avatar open UserActivity, while reply, delete and report go
 * through OnReplyCommentListener. The more button opens a bottom popup that is built once and
 * reused, with its buttons rebound to the tapped comment each time and the caller's shade view
 * shown while it is open.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.entity.CommentItem;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.ExpressionUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentItem> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	private OnReplyCommentListener mOnReplyCommentListener;
	/**
	 * Created on the first showManageWindow call and reused afterwards, together with the popup
	 * views below.
	 */
	private PopupWindow manage_popupWindow;
	private View manage_view;
	private TextView btnWorkManager;
	private TextView btnMemberManager;
	private TextView btnCancel_ReportView;
	private FrameLayout loadingLayout;
	private View line;
	/**
	 * Shade view supplied by the caller. It is shown while the manage popup is open, hidden on
	 * every dismiss path, and also used as the popup's anchor.
	 */
	private View dialog_bg2;
	/**
	 * Id of the film's owner. When it matches the signed-in user, delete is shown on every
	 * comment. setFilmUserId replaces it.
	 */
	private long userid;
	/**
	 * Set through setSocietyManager. When true, delete is shown on every comment, whoever wrote
	 * it.
	 */
	private boolean isSocietyManager = false;

	public CommentAdapter(Context context, List<CommentItem> list,
			DubbingShowApplication dubbingShowApplication,
			OnReplyCommentListener onReplyCommentListener, long userid,
			View bgView) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		mOnReplyCommentListener = onReplyCommentListener;
		this.userid = userid;
		this.dialog_bg2 = bgView;
	}

	public void setSocietyManager(boolean isMyManager) {
		this.isSocietyManager = isMyManager;
	}

	public void setFilmUserId(long userid) {
		this.userid = userid;
	}

	public void setmList(List<CommentItem> mlist) {
		mList = mlist;
	}

	public List<CommentItem> getmList() {
		return mList;
	}

	@Override
	public int getCount() {
		// The extra slot is the loading footer. For example, 10 comments with canLoadMore give 11
		// rows, and position 10 is the footer.
		if (canLoadMore) {
			return mList.size() + 1;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CommentItem, so callers must index mList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new FooterView is built on every call for the footer position; it is not recycled.
		if (canLoadMore && position + 1 == getCount()) {
			loadingLayout = new FooterView(mContext);
			loadingLayout.setBackgroundResource(R.drawable.border_bottom);
			return loadingLayout;
		} else {
			// A recycled view without a username child is a footer, so a new comment row is
			// inflated instead.
			if (convertView == null || convertView.findViewById(R.id.username) == null)
				convertView = mInflater.inflate(R.layout.comment_item, null);

			convertView.findViewById(R.id.split_line).setVisibility(View.VISIBLE);

			// This is the last row only when canLoadMore is false, because otherwise the footer
			// takes that slot. The last comment then drops its split line and uses the bottom
			// border.
			if ((position + 1) == getCount()) {
				convertView.findViewById(R.id.split_line).setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.border_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.border_middle);
			}


			final CommentItem info = mList.get(position);

			ImageView imgUserHead = (ImageView) convertView
					.findViewById(R.id.userhead);
			ImageLoader.getInstance().displayImage(
					info.getUserhead(),
					imgUserHead,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.build());
			Util.setDarenunionSmall(((ImageView) convertView.findViewById(R.id.darenunion)), info.getDarenunion());
			((TextView) convertView.findViewById(R.id.username)).setText(info
					.getUsername());
			((TextView) convertView.findViewById(R.id.username))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							toUserSpace(info);
						}
					});
			((TextView) convertView.findViewById(R.id.usertime))
					.setText(DateDistance.getSimpleDistanceTime(mContext,
							info.getDate()));
			final ImageView tagImg = (ImageView) convertView
					.findViewById(R.id.comment_content_tag);
			final TextView contentTv = (TextView) convertView
					.findViewById(R.id.comment_content);
			contentTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Tapping your own comment does nothing; any other comment sends a reply
					// request to the listener.
					if (mDubbingShowApplication.mUser != null
							&& mDubbingShowApplication.mUser.getUserid() == info
									.getUserid())
						return;
					mOnReplyCommentListener.onReplyComment(info, view);
				}
			});
			// Content that ExpressionUtil matches is shown as its emoticon image instead of text.
			// The lookup returns -1 for ordinary text.
			if (ExpressionUtil.getTextIndexFromList(info.getContent()) != -1) {
				tagImg.setImageResource(ExpressionUtil.expressionImgs[ExpressionUtil
						.getTextIndexFromList(info.getContent())]);
				contentTv.setVisibility(View.GONE);
				tagImg.setVisibility(View.VISIBLE);
			} else {
				contentTv.setText(info.getContent());
				contentTv.setVisibility(View.VISIBLE);
				tagImg.setVisibility(View.GONE);
				tagImg.setImageDrawable(null);
			}
			// A nonzero reply user id marks a reply. The quoted name and text are HTML-escaped
			// before being wrapped in the grey font tag, so their characters show literally.
			if (info.getReplyuuserid() != 0) {
				contentTv
						.append(Html
								.fromHtml("<font color='#727272'>//@"
										+ TextUtils.htmlEncode(String.valueOf(info.getReplyusername()))
										+ ":"
										+ TextUtils.htmlEncode(String.valueOf(info.getReplycontent()))
										+ "</font>"));
			}

			final TextView delete = (TextView) convertView
					.findViewById(R.id.delete);
			final ImageView reply = (ImageView) convertView
					.findViewById(R.id.reply);
			imgUserHead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					toUserSpace(info);
				}
			});
			// 影片作者、社团管理员或评论者本人可删除评论
			if (mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() == userid
					|| this.isSocietyManager) {
				// Reached when the signed-in user owns the film or isSocietyManager is set.
				// Because && binds tighter than ||, the manager flag applies even when no user is
				// signed in.
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mOnReplyCommentListener.onDeleteComment(info, arg0);
					}
				});
			} else {

				// Otherwise, only the comment's own author sees delete.
				if (mDubbingShowApplication.mUser != null
						&& mDubbingShowApplication.mUser.getUserid() == info
								.getUserid()) {
					delete.setVisibility(View.VISIBLE);
					delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mOnReplyCommentListener.onDeleteComment(info, arg0);
						}
					});
				} else {
					delete.setVisibility(View.GONE);
				}
			}

			reply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 举报
					showManageWindow(info);
				}
			});

			// The more button is hidden on the user's own comments, which leaves no reply or
			// report path for them.
			boolean isShowBtnMore = true;
			if (mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() == info
							.getUserid()) {
				isShowBtnMore = false;
			}
			reply.setVisibility(isShowBtnMore ? View.VISIBLE : View.GONE);

			return convertView;
		}
	}

	private void toUserSpace(CommentItem info) {
		// The id is put into the bundle as a string under "uid".
		int userid = info.getUserid();
		Intent intent = new Intent(mContext, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", String.valueOf(userid));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	private void showManageWindow(final CommentItem info) {
		// 显示背景阴影
		dialog_bg2.setVisibility(View.VISIBLE);
		// Later calls skip this block and only rebind the listeners and visibilities below.
		if (manage_popupWindow == null) {
			manage_view = LayoutInflater.from(mContext).inflate(
					R.layout.mysociety_space_manage2, null);
			btnWorkManager = (TextView) manage_view
					.findViewById(R.id.workManager);
			btnMemberManager = (TextView) manage_view
					.findViewById(R.id.memberManager);
			btnCancel_ReportView = (TextView) manage_view
					.findViewById(R.id.btnCancel);
			line = manage_view.findViewById(R.id.line);
			btnWorkManager.setText(mContext.getText(R.string.reply));
			btnMemberManager.setText(mContext.getText(R.string.report));
			manage_popupWindow = new PopupWindow(manage_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		// Emoticon comments cannot be replied to from the popup, so the reply button is hidden for
		// them.
		if (ExpressionUtil.getTextIndexFromList(info.getContent()) != -1) {
			btnWorkManager.setVisibility(View.GONE);
		} else {
			btnWorkManager.setVisibility(View.VISIBLE);
		}

		// Listeners are replaced on each call so they act on the comment just tapped, not the one
		// from the first opening.
		btnWorkManager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (manage_popupWindow != null) {
					manage_popupWindow.dismiss();
					dialog_bg2.setVisibility(View.GONE);
				}
				mOnReplyCommentListener.onReplyComment(info, arg0);
			}

		});

		btnMemberManager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The report is sent before the popup closes; reply does it the other way round
				// and dismisses first.
				mOnReplyCommentListener.onReportComment(info, view);
				if (manage_popupWindow != null) {
					manage_popupWindow.dismiss();
					dialog_bg2.setVisibility(View.GONE);
				}
			}
		});

		// 取消
		btnCancel_ReportView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (manage_popupWindow != null) {
					manage_popupWindow.dismiss();
					dialog_bg2.setVisibility(View.GONE);
				}
			}
		});

		// Report and its divider are hidden when the comment is the signed-in user's own.
		if (mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() == info
						.getUserid()) {
			btnMemberManager.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			btnMemberManager.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		// Covers dismissal by an outside touch or the back key, which the button handlers never
		// see.
		manage_popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 取消背景阴影
				dialog_bg2.setVisibility(View.GONE);
			}
		});
		// 设置动画效果
		manage_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		manage_popupWindow.setFocusable(true);
		manage_popupWindow.setOutsideTouchable(true);
		// A non-null background lets the focusable, outside-touchable popup close when the user
		// touches outside it.
		manage_popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Pinned to the bottom of the shade view's window, with no offset.
		manage_popupWindow.showAtLocation(dialog_bg2, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Implemented by the host screen. Each call passes the comment and the view that was tapped.
	 */
	public interface OnReplyCommentListener {
		void onReplyComment(CommentItem info, View v);

		void onDeleteComment(CommentItem info, View v);

		void onReportComment(CommentItem info, View v);

	}
}
