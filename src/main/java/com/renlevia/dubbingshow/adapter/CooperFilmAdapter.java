/*
 * Builds the rows of a list of cooperation invitations, each bound from a CooperFilmInfo with
 * avatar, cover image, names, texts and an accept button. While more pages may load, a loading
 * footer is added as the last row. getView reuses row views through a Holder kept in the view tag.
 * The "more" icon on each row opens a bottom popup over a dimming background view supplied by the
 * caller. deleteUser sends a delete request for a film or, when the film id is 0, for the
 * invitation notice, and on success asks the NewUser to reload user data.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.CooperFilmInfo;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.menu.NewUser;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CooperFilmAdapter extends MyBaseAdapter<CooperFilmInfo>{
	/**
	 * Cached child views of one inflated row, plus the accept button's background, text and colors
	 * as first inflated, so a recycled row that showed the accepted look can be put back to the
	 * unaccepted look.
	 */
	class Holder {
		public ImageView head;
		public ImageView vedio;
		public TextView name;
		public ImageView more;
		public TextView content;
		public TextView time;
		public TextView title;
		public TextView from;
		public TextView date;
		public TextView btnAccept;
		public ImageView sex1;
		public ImageView sex2;
		public Drawable acceptBg;
		public CharSequence acceptText;
		public ColorStateList acceptColor;
	}
	private LayoutInflater mInflater;

	private NewUser mUser;

	/**
	 * Dimming view owned by the caller; it is made visible while the popup shows and hidden on
	 * every way the popup closes.
	 */
	private View bgView;
	private int mUserstate = -1;
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;

	private int userid;
	private String token;

	private OnDeleteFilmListener onDeleteFilmListener;

	private int imgHeight;

	public List<CooperFilmInfo> getmList() {
		return mList;
	}

	public CooperFilmAdapter(NewUser user, Context context,
			DubbingShowApplication mDubbingShowApplication,View bgView) {
		super(context);
		mUser = user;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDubbingShowApplication = mDubbingShowApplication;
		// The user id and token are read from the application's static user when the adapter is
		// built, so that user must be set before construction; later changes to it are not seen by
		// these fields.
		this.userid = DubbingShowApplication.mUser.getUserid();
		this.token = DubbingShowApplication.mUser.getToken();
		this.bgView = bgView;

	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public CooperFilmInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载更多
		if (canLoadMore && position + 1 == getCount()) {
			convertView = new FooterView(mContext, 2);
		} else {
			Holder holder;
			// A recycled view without the convert1 child is a footer, which has no Holder tag, so
			// a fresh row is inflated instead of reading its tag.
			if (convertView == null
					|| convertView.findViewById(R.id.convert1) == null) {
				convertView = mInflater.inflate(R.layout.cooper_inviter_item,
						null);
				holder = new Holder();
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.head = (ImageView) convertView
						.findViewById(R.id.userhead);
				holder.vedio = (ImageView) convertView.findViewById(R.id.img);
				holder.more = (ImageView) convertView.findViewById(R.id.more);
				holder.name = (TextView) convertView
						.findViewById(R.id.username);
				holder.content = (TextView) convertView
						.findViewById(R.id.invite_content);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.from = (TextView) convertView.findViewById(R.id.from);
				holder.btnAccept = (TextView) convertView
						.findViewById(R.id.btnAccept);
				// Captured right after inflation, before any bind changes the button, so these are
				// the layout's own values.
				holder.acceptBg = holder.btnAccept.getBackground();
				holder.acceptText = holder.btnAccept.getText();
				holder.acceptColor = holder.btnAccept.getTextColors();
				holder.sex1 = (ImageView) convertView.findViewById(R.id.imgBoy);
				holder.sex2 = (ImageView) convertView
						.findViewById(R.id.imgGirl);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CooperFilmInfo mCooperFilmInfo = getItem(position);
			holder.date.setText(mCooperFilmInfo.getDate());
			// resetViewBeforeLoading clears the recycled image first, so an earlier row's picture
			// does not show while the new one loads; the same placeholder covers loading, failure
			// and an empty URL.
			ImageLoader.getInstance().displayImage(
					mCooperFilmInfo.getLau_userhead(),
					holder.head,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.showStubImage(R.drawable.home_bg_head_white)
							.showImageOnFail(R.drawable.home_bg_head_white)
							.showImageForEmptyUri(R.drawable.home_bg_head_white)
							.build());
			ImageLoader.getInstance().displayImage(
					mCooperFilmInfo.getImageurl(),
					holder.vedio,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true).resetViewBeforeLoading(true)
							.showStubImage(R.drawable.home_bg_loading_exposure)
							.showImageOnFail(R.drawable.home_bg_loading_exposure)
							.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
							.build());
			holder.name.setText(mCooperFilmInfo.getUser_name());
			holder.content.setText(mCooperFilmInfo.getInviteContent());
			holder.time.setText("18:88");
			holder.title.setText(mCooperFilmInfo.getTitle());
			holder.from.setText(mContext.getString(R.string.from1)
					+ mContext.getString(R.string.literalend));
			holder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFilmTypePop();
				}
			});
			// A read value of 0 restores the unaccepted look from the cached values, since the
			// recycled view may have been showing the accepted look for another item; any other
			// value shows the grey accepted look with no background.
			if (mCooperFilmInfo.getRead() == 0) {
				holder.btnAccept.setBackgroundDrawable(holder.acceptBg);
				holder.btnAccept.setText(holder.acceptText);
				holder.btnAccept.setTextColor(holder.acceptColor);
				// The listener captures this holder so the click restyles this row's own button;
				// the change touches only the views, not the item's read value.
				final Holder acceptHolder = holder;
				holder.btnAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acceptHolder.btnAccept.setBackgroundDrawable(null);
						acceptHolder.btnAccept.setText("已接受");
						acceptHolder.btnAccept.setTextColor(Color
								.parseColor("#828282"));
					}
				});
			} else {
				holder.btnAccept.setBackgroundDrawable(null);
				holder.btnAccept.setText("已接受");
				holder.btnAccept
						.setTextColor(Color.parseColor("#828282"));	
			}

		}

		return convertView;
	}


	/**
	 * The view's tag must be a CooperFilmInfo. A nonzero film id deletes the film; otherwise the
	 * notice id is sent to the notice delete endpoint. Each request carries the id and the user id
	 * joined with "|", e.g. film 42 and user 7 give "42|7".
	 */
	private void deleteUser(View view) {
		if (((CooperFilmInfo) view.getTag()).getFilmid() != 0) {
			String url = HttpConfig.DELETE_FILM
					+ "&fid="
					+ ((CooperFilmInfo) view.getTag()).getFilmid()
					+ "&uid="
					+ DubbingShowApplication.mUser.getUserid()
					+ "&token="
					+ DubbingShowApplication.mUser.getToken();
			String md5str = ((CooperFilmInfo) view.getTag()).getFilmid() + "|"
					+ DubbingShowApplication.mUser.getUserid();
			HttpClient.post(url, md5str, null, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// A missing "success" key throws JSONException and is reported the same
						// way as a false value.
						if (response.getBoolean("success")) {
							mUser.getUserInfo(true, true, true);
						} else {
							Toast.makeText(mContext, R.string.deletefail,
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(mContext, R.string.deletefail,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A transport failure is logged and reported to the user.
					Log.d("dubbingshow.http", String.valueOf(responseString));
					Toast.makeText(mContext, R.string.deletefail,
							Toast.LENGTH_LONG).show();
				}

			});
		} else {
			String url = HttpConfig.DELETE_COOPERA_NOTICE
					+ "&nid="
					+ ((CooperFilmInfo) view.getTag()).getNotice_id()
					+ "&uid="
					+ DubbingShowApplication.mUser.getUserid()
					+ "&token="
					+ DubbingShowApplication.mUser.getToken();
			String md5str = ((CooperFilmInfo) view.getTag()).getNotice_id()
					+ "|" + DubbingShowApplication.mUser.getUserid();
			HttpClient.post(url, md5str, null, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// Success here is read through Common rather than directly from the JSON.
					Common commInfo = new Common(response, true);
					boolean delete = commInfo.getSuccess();
					if (delete) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG)
								.show();
						mUser.getUserInfo(true, false, true);
					} else {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void showFilmTypePop() {
		// The background is shown before the popup so it dims the screen behind it for the whole
		// time the popup is open.
		bgView.setVisibility(View.VISIBLE);
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_attention_more, null);
		final PopupWindow morePop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
		submit.setText("删除该邀请");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (morePop != null) {
					morePop.dismiss();
					bgView.setVisibility(View.GONE);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (morePop != null) {
					morePop.dismiss();
					bgView.setVisibility(View.GONE);
				}
			}
		});
		morePop.setAnimationStyle(R.style.anim_report_dialog);
		morePop.setFocusable(true);
		morePop.setOutsideTouchable(true);
		// Closing by outside touch or back goes through this listener, so the background is hidden
		// even when neither button was pressed.
		morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgView.setVisibility(View.GONE);
			}
		});
		// bgView is used only to reach its window; the popup is placed at the bottom of that
		// window with no offset.
		morePop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
}
