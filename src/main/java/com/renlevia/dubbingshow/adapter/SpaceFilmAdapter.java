/*
 * Shows a user's works in a list, each cell with a thumbnail, title, relative date, like, comment
 * and share counts and the video length. In normal mode a tap opens the work's detail screen for a
 * result. setEditMode switches every cell to show a delete button instead, which asks for
 * confirmation and posts a deletion. On a successful reply the work is removed from the inherited
 * list, the view refreshes and an optional listener is told. Works still transcoding or whose
 * transcoding failed get an overlay and no tap action.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceFilmAdapter extends MyBaseAdapter {

	private SingleFilmInfo filmItem1;
	/**
	 * Owner of the shown works; sent as the detail screen's userid and as uuid in the delete
	 * request.
	 */
	private int userid;

	private final int imgWidth;
	private int imgHeight;
	
	/**
	 * Read on every bind; toggled through setEditMode.
	 */
	private boolean isInEdit = false;

	private final DubbingShowApplication mDubbingShowApplication;

	/**
	 * Optional; called after a successful deletion.
	 */
	private final ManageMemberAdapter.OnMemberChangedListener onMemberChangedListener;

	public SpaceFilmAdapter(Context mContext, int userid,
			DubbingShowApplication mDubbingShowApplication,
			ManageMemberAdapter.OnMemberChangedListener onMemberChangedListener) {
		super(mContext);
		this.userid = userid;
		this.mDubbingShowApplication = mDubbingShowApplication;
		this.onMemberChangedListener = onMemberChangedListener;

		// The image fills its grid column, as high as half the screen wide at 16:9. E.g. 1080 px
		// gives 303 (540 * 9 / 16 = 303.75, truncated).
		imgWidth = Config.screen_width / 2;
		imgHeight = imgWidth * 9 / 16;
	}
	
	public void setEditMode(boolean isInEdit) {
		this.isInEdit = isInEdit;
		// Redraws only when there is something to show; an empty list keeps its current view.
		if (mList.size() > 0) {
			notifyDataSetChanged();
		}
	}
	
	public boolean isInEdit() {
		return isInEdit;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SingleFilmInfo getItem(int position) {
		// Casts the base adapter's item for the position, so every item must be a SingleFilmInfo.
		return (SingleFilmInfo)super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view is reused only when its root isn't a RelativeLayout. Otherwise a new
		// item is inflated, and its image and status overlay get imgHeight as their height.
		if(convertView == null || (convertView != null && convertView instanceof RelativeLayout)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_space_film_item, null);
			//设置图片尺寸
			ImageView videoImage = (ImageView) convertView
					.findViewById(R.id.filmimg);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoImage
					.getLayoutParams();
			lp.height = imgHeight;

			convertView.findViewById(R.id.status_container).getLayoutParams().height = imgHeight;
		}

		// All binding targets this inner view, which holds the cell's click listener and film-id
		// tag.
		View convertView1 = convertView.findViewById(R.id.convert1);

		filmItem1 = getItem(position);

		setViewWithInfo(position, filmItem1, convertView1);

		return convertView;
	}

	private void setViewWithInfo(int position, final SingleFilmInfo filmInfo, View convertView) {
		ImageView imgFilm = (ImageView) convertView.findViewById(R.id.filmimg);
		// The image's tag keeps the URL last loaded into it. The load below is skipped when the
		// URL is unchanged, and resetViewBeforeLoading(false) keeps the old picture up while a new
		// one loads.
		imgFilm.getLayoutParams().height = imgHeight;
		//防止图片闪现
		if(!filmInfo.getImageurl().equals(imgFilm.getTag())){
			ImageLoader.getInstance().displayImage(
					filmInfo.getImageurl(),
					imgFilm,
					new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.resetViewBeforeLoading(false)
							.showStubImage(
									R.drawable.home_bg_loading_exposure)
							.showImageOnFail(R.drawable.home_bg_loading_exposure)
							.showImageForEmptyUri(
									R.drawable.home_bg_loading_exposure)
							.build());
		}
		// The URL is recorded after the check, so the next bind of the same work skips the reload.
		imgFilm.setTag(filmInfo.getImageurl());
		((TextView) convertView.findViewById(R.id.film_name))
				.setText(filmInfo.getTitle());

		((TextView) convertView.findViewById(R.id.date))
				.setText(DateDistance.getSimpleDistanceTime(mContext,
						filmInfo.getDate()));
		
		// The cell view is tagged with the film id, replacing any earlier tag on it.
		convertView.setTag(filmInfo.getFilmid());
		(( TextView)convertView.findViewById(R.id.film_name)).setText(filmInfo.getTitle());
		final TextView time = (TextView) convertView.findViewById(R.id.time);
		Util.setGoodCount(((TextView) convertView.findViewById(R.id.likecount)),filmInfo.getGoodcount());
		Util.setGoodCount(((TextView) convertView.findViewById(R.id.comment)),filmInfo.getCommentcount());
		Util.setGoodCount(((TextView) convertView.findViewById(R.id.share_count)),filmInfo.getSharecount());
		
		// Views are recycled, so both branches set the delete button, the time label and the click
		// listener, undoing the other mode.
		if (isInEdit) {
			convertView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			time.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			
			convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletion runs only from the dialog's confirm callback, which also closes the
					// dialog.
					DialogUtil.showMyDialog(mContext, "确认提示", "确认删除这个作品吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
						
						@Override
						public void onClick() {
							deleteFilm(filmInfo.getFilmid());
							DialogUtil.dismiss();
						}
					});
				}
			});
		} else {
			time.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Offline, only a toast is shown. Otherwise an analytics event is logged and
					// the detail screen starts for a result, which requires mContext to be an
					// Activity.
					if (!CommonUtils.isNetworkConnect(mContext)) {
						Toast.makeText(mContext,mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
					} else {
						MobclickAgent.onEvent(mContext, "play_video1", "社团空间");
						Intent i = new Intent(mContext, VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("filmtitle", filmInfo.getTitle());
						bundle.putString("filmid", filmInfo.getFilmid());
						bundle.putLong("userid", userid);
						i.putExtras(bundle);
						((Activity) mContext).startActivityForResult(i, MainActivity.REQUEST_CHANGE_DETAIL);
					}
				}
			});
			// The length label is hidden when the work has no video time.
			if(TextUtil.isEmpty(filmInfo.getVideoTime())){
				time.setVisibility(View.GONE);
			}else{
				time.setVisibility(View.VISIBLE);
				time.setText(filmInfo.getVideoTime());
			}
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete).setOnClickListener(null);
		}
		
		Util.setGoodCount(((TextView) convertView.findViewById(R.id.likecount)),filmInfo.getGoodcount());

		//作品状态（3:正在转码视频 4:转码失败）
		if(filmInfo.getStatus() == 3){
			// Statuses 3 and 4 show the overlay, hide the like count while keeping its space, and
			// clear the click listener. This runs after the mode branches, so the listener set
			// there is removed.
			convertView.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.status_processing).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.status_fail).setVisibility(View.GONE);
			convertView.findViewById(R.id.likecount).setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);
		}else if (filmInfo.getStatus() == 4) {
			convertView.findViewById(R.id.status_container).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.status_fail).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.status_processing).setVisibility(View.GONE);
			convertView.findViewById(R.id.likecount).setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);
		} else {
			// Any other status hides the overlay.
			convertView.findViewById(R.id.status_container).setVisibility(View.GONE);
		}
	}

	/**
	 * The query carries the film id, the space owner's id as uuid, and the logged-in user's id and
	 * token. The second argument joins film id, logged-in user id and owner id with '|'.
	 */
	private void deleteFilm(final String id) {
		String url = HttpConfig.DELETE_FILM
				+ "&fid="
				+ id
				+ "&uuid="
				+ userid
				+ "&uid="
				+ DubbingShowApplication.mUser.getUserid() + "&token="
				+ DubbingShowApplication.mUser.getToken();
		HttpClient.post(url, id + "|" + DubbingShowApplication.mUser.getUserid()
				+ "|" + userid, null, new HandleOldServerErrorHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// On success the work is removed from mList by id and the view is refreshed,
					// then the listener is called and a toast is shown. Error code -105 gets its
					// own message, that published comic works can't be deleted. Any other failure,
					// or an unreadable reply, shows the generic failure toast.
					if (response.getBoolean("success")) {
						selectAndDelete(id);
						notifyDataSetChanged();
						if (onMemberChangedListener != null)
							onMemberChangedListener.onChanged();
						Toast.makeText(mContext, R.string.deletesuccess,
								Toast.LENGTH_LONG).show();
					} else {
						if (response.getInt("errorcode") == -105) {
							Toast.makeText(mContext, "已上架的漫画作品不可删除",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, R.string.deletefail,
									Toast.LENGTH_LONG).show();
						}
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
				// A failed request is only logged here; the list stays unchanged.
				Log.d("dubbingshow.http", responseString);
			}
		});
	}

	/**
	 * Removes at most the first work with this id; an empty id removes nothing. The loop stops
	 * right after the removal, so no index shifts under it.
	 */
	private void selectAndDelete(String id) {
		for (int m = 0; m < mList.size(); m++) {
			if (!TextUtil.isEmpty(id) && id.equals(getItem(m).getFilmid())) {
				mList.remove(m);
				break;
			}
		}
	}

}
