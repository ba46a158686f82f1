/*
 * Binds a list of exposure feed items to rows, each showing a date group header, author avatar and
 * name, level, post time, a play count or follow button, the video cover, a like/comment/repost
 * summary, action icons and a gold progress piece. getView reads each ExposureListItem and wires
 * click handlers. Those handlers either start other activities or send follow, unfollow and like
 * requests. The request callbacks change the same item objects held in the list and update the
 * clicked views directly. The context must be an ExposureActivity, because rows cast it for the
 * level view and for startActivityForResult.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.ExposureListItem;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.ExposureActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AttentionVideoView2;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.FilmPostGoodParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.progress.DubbingPieceProgress;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExposureListAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller: setList replaces it, updateData appends to it, and the
	 * follow and like callbacks change its items in place.
	 */
	private List<ExposureListItem> mList;

	private LayoutInflater mInflater;
	private DubbingShowApplication mDubbingShowApplication;

	/**
	 * While true, the last position is drawn as a FooterView instead of its item. The footer takes
	 * that item's place rather than adding a row, because getCount is only the list size.
	 */
	private boolean canLoadMore = true;
	private int type;

	private Context mContext;
	private int datePosition;
	/**
	 * Supplied by the host to open the share UI; it may be null, and the share click checks for
	 * that.
	 */
	private OnEventLisener onEventLisener;

	public ExposureListAdapter(Context context, List<ExposureListItem> list,
			DubbingShowApplication dubbingShowApplication,
			OnEventLisener onEventLisener) {
		// The constructor calls mList.size(), so a null list throws here.
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.mDubbingShowApplication = dubbingShowApplication;
		this.onEventLisener = onEventLisener;
		// The first page counts as complete when it has fewer than 10 items. For example, 9 items
		// gives no footer, while 10 items makes row 9 a footer.
		if (mList.size() < 10) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	public List<ExposureListItem> getList() {
		return mList;
	}

	public void setList(List<ExposureListItem> mList) {
		this.mList = mList;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * Lets the host switch the footer on or off after loading a page; the change only appears on
	 * the next getView pass.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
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
		// The row id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the footer check, so the footer position still needs a valid
		// list entry.
		final ExposureListItem exposureListItem = mList.get(position);

		// "查看更多"Item
		if (canLoadMore && position + 1 == getCount()) {
			// A new footer is built on every call and is never recycled. It has no R.id.tv_date,
			// so a footer passed back as convertView fails the check below and a normal row is
			// inflated instead.
			FooterView footerView = new FooterView(mContext);
			return footerView;
		}

		ViewHolder1 holder = null;
		// Recycles convertView only when it is an item row, detected by the presence of tv_date;
		// its holder then comes from the view tag.
		if (convertView == null || convertView.findViewById(R.id.tv_date) == null) {
			convertView = mInflater.inflate(R.layout.exposure_list_item, parent, false);
			holder = new ViewHolder1();
			holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.userlogo = (CustomHeaderView) convertView.findViewById(R.id.custom_headerview);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
			holder.ll_playCount = (LinearLayout) convertView.findViewById(R.id.ll_play_count);
			holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
			holder.followState = (ImageView) convertView.findViewById(R.id.btnFollow);
			holder.videoView = (AttentionVideoView2) convertView.findViewById(R.id.videoView);
			holder.ll_video_info = (LinearLayout) convertView.findViewById(R.id.ll_video_info);
			holder.videoName = (TextView) convertView.findViewById(R.id.tv_video_name);
			holder.videoInfo = (TextView) convertView.findViewById(R.id.tv_video_info);
			holder.gift = (ImageView) convertView.findViewById(R.id.iv_gift);
			holder.comment = (ImageView) convertView.findViewById(R.id.iv_comment);
			holder.share = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.dubbing = (ImageView) convertView.findViewById(R.id.iv_dubbing);
			// Keeps the layout's original dubbing icon so that a recycled row last bound with the
			// gray disabled icon can be restored when its new item has a source id.
			holder.dubbingDrawable = holder.dubbing.getDrawable();
			holder.performLevelSmallView = (PerformLevelSmallView) convertView.findViewById(R.id.performLevelSmallView);
			holder.progress = (DubbingPieceProgress) convertView.findViewById(R.id.progressPieView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}

		// 日期
		String date = DateDistance.getSimpleDistanceTime(mContext, mList.get(position).getDate());
		// datePosition records the last row that opened a date group. A row whose formatted date
		// matches the previous row's date hides the header and
		// shows the divider. Row 0 always shows the header. For example, formatted dates "Today",
		// "Today", "Yesterday" bound top-down give: header, divider, header, and datePosition
		// becomes 2.
		if (date.equals(DateDistance.getSimpleDistanceTime(mContext, mList.get(position == 0 ? 0 : position - 1).getDate()))) {
			if (position == 0) {
				holder.divider.setVisibility(View.GONE);
				holder.ll_date.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mList.get(position).getDate())) {
					date = DateDistance.getSimpleDistanceTime(mContext, mList.get(position).getDate());
					holder.tv_date.setText(date);
				}
			} else {
				holder.ll_date.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		} else {
			holder.divider.setVisibility(View.GONE);
			holder.ll_date.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mList.get(position).getDate())) {
				date = DateDistance.getSimpleDistanceTime(mContext, mList.get(position).getDate());
				holder.tv_date.setText(date);
			}
			datePosition = position;
		}

		// 用户头像
		holder.userlogo.setHeaderUrl(exposureListItem.getUser_head());
		holder.userlogo.setDarenunionSmall(exposureListItem.getVerified());
		// The avatar view and the name are both tagged with the user id, and both get the same
		// navigation listener.
		holder.userlogo.getHeaderView().setTag(exposureListItem.getUser_id());
		setHeadClickListener(holder.userlogo.getHeaderView(), exposureListItem, position);

		// 用户名称
		if (!TextUtils.isEmpty(exposureListItem.getUser_name())) {
			holder.userName.setText(exposureListItem.getUser_name());
		} else {
			holder.userName.setText("");
		}
		holder.userName.setTag(exposureListItem.getUser_id());
		setHeadClickListener(holder.userName, exposureListItem, position);

		// 用户等级
		holder.performLevelSmallView.toSetText((ExposureActivity)mContext, exposureListItem.getPerform_level(), 1);


		// 发布时间
		if (!TextUtil.isEmpty(exposureListItem.getCreate_time())) {
			holder.postTime.setText(DateDistance.getSimpleDistanceTime(mContext, exposureListItem.getCreate_time()));
		}

		// 播放量和关注
		int mUserid = 0;
		if (mDubbingShowApplication.mUser != null) {
			mUserid = mDubbingShowApplication.mUser.getUserid();
		}

		// Relations 2 and 3 are the values cancelFollow produces from 1 and 0, and follow turns
		// them back into 1 and 0. Only these two states show the follow button in place of the
		// play count, and only for other users' items. The button uses the same drawable that
		// cancelFollow sets.
		if (((exposureListItem.getRelation() == 3) || (exposureListItem.getRelation() == 2)) && (!exposureListItem.getUser_id().equals("" + mUserid))) {
			holder.followState.setVisibility(View.VISIBLE);
			holder.ll_playCount.setVisibility(View.GONE);
			holder.followState.setTag(exposureListItem);
			holder.followState.setImageResource(R.drawable.ds_all_button_followed);
		} else {
			holder.followState.setVisibility(View.GONE);
			holder.ll_playCount.setVisibility(View.VISIBLE);
			// Negative play counts leave the text as it was; the count is formatted by
			// Util.num2TenThousand.
			if (exposureListItem.getPlay_count() >= 0) {
				holder.playCount.setText(Util.num2TenThousand(exposureListItem.getPlay_count()));
			}
		}
		// The branch is chosen by the item's isFollow flag, not by its relation. follow and
		// cancelFollow flip that flag on success, so repeated taps alternate between the two
		// requests. Both read the item from the tag set above.
		holder.followState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (exposureListItem.isFollow()) {
					cancelFollow(v);
				} else {
					follow(v);
				}
			}
		});

		// 设置视频数据
		if (!TextUtil.isEmpty(exposureListItem.getVideo_url()) && !TextUtil.isEmpty(exposureListItem.getImage_url())) {
			holder.videoView.setVideoPic(exposureListItem.getImage_url());
			holder.videoView.setTag(exposureListItem);
		}

		// 点击跳转到视频详情页
		holder.ll_video_info.setTag(exposureListItem);
		holder.ll_video_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ExposureListItem exposureListItem1 = (ExposureListItem) v.getTag();
				// Type 0 sends no extra flag, so the detail page opens without the share or
				// comment panels.
				goToDetailWithType(exposureListItem1, 0, position);// 正常打开
			}
		});

		// 设置视频名称
		if (!TextUtils.isEmpty(exposureListItem.getTitle())) {
			holder.videoName.setText(exposureListItem.getTitle());
		}

		// 赞-评论-转发
		setVideoRepostInfo(holder.videoInfo, exposureListItem.getGood_count(), exposureListItem.getComment_count(), exposureListItem.getForward_count());

		// 打开视频详情页并显示评论栏
		holder.comment.setTag(exposureListItem);
		holder.comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 adds isShowPostComment, so the detail page opens with its comment input.
				goToDetailWithType((ExposureListItem) v.getTag(), 2, position);
			}
		});

		// 配音秀
		if (TextUtil.isEmpty(exposureListItem.getSource_id())) {
			// setClickable(false) is called after any earlier setOnClickListener from a previous
			// binding, so a recycled row stays unclickable while the item has no source id.
			holder.dubbing.setImageResource(R.drawable.ds_all_dubbing_gray_disable);
			holder.dubbing.setClickable(false);
		} else {
			holder.dubbing.setImageDrawable(holder.dubbingDrawable);
			holder.dubbing.setClickable(true);
			holder.dubbing.setTag(exposureListItem);
			holder.dubbing.setOnClickListener(dubbingOnClickListener);
		}

		// These locals give the anonymous listeners access to the row's holder. The listeners use
		// it to pause the row's video and to refresh the summary text.
		ViewHolder1 finalHolder = holder;
		holder.gift.setTag(exposureListItem);
		holder.share.setTag(exposureListItem);
		holder.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				} else {
					// Pauses this row's playing video before asking the host to show the share UI.
					if (finalHolder.videoView != null && finalHolder.videoView.isPlaying()) {
						finalHolder.videoView.pause();
					}
					if (onEventLisener != null) {
						onEventLisener.showShare((ExposureListItem) v.getTag());
					}
				}
			}
		});

		ViewHolder1 finalHolder1 = holder;
		holder.gift.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				} else {
					// The gift icon sends a like. On success, postLike rewrites this row's summary
					// text through videoInfo.
					postLike((ExposureListItem) v.getTag(), finalHolder1.videoInfo, finalHolder.gift);
				}
			}
		});

		// The progress piece appears only when is_get_gold is 0. Values under 100 reset the view
		// and show the value; 100 or more pins it at 100 in the complete state. Any other
		// is_get_gold hides it but keeps its space.
		if (exposureListItem.getIs_get_gold() == 0) {
			holder.progress.setVisibility(View.VISIBLE);
			if (exposureListItem.getProgress() < 100) {
				holder.progress.resetProgressSate();
				holder.progress.setProgress(exposureListItem.getProgress());
			} else {
				holder.progress.setProgress(100);
				holder.progress.showCompleteState();
			}
		} else {
			holder.progress.setVisibility(View.INVISIBLE);
		}

		holder.progress.setTag(exposureListItem);

		return convertView;
	}

	/**
	 * Caches one inflated row's child views; it is stored as that row's tag so recycled rows skip
	 * the findViewById calls.
	 */
	static class ViewHolder1 {
		View divider;
		LinearLayout ll_container;
		LinearLayout ll_date;
		TextView tv_date;
		CustomHeaderView userlogo;
		TextView userName;
		ImageView followState;
		PerformLevelSmallView performLevelSmallView;
		TextView videoName;
		TextView videoInfo;
		LinearLayout ll_video_info;
		TextView postTime;
		TextView playCount;
		ImageView dubbing, gift, comment, share;
		Drawable dubbingDrawable;
		AttentionVideoView2 videoView;
		DubbingPieceProgress progress;
		LinearLayout ll_playCount;
	}

	/**
	 * Builds the summary from likes, comments and reposts, leaving out zero parts. Likes and
	 * reposts go through Util.setGoodCount, while comments are printed raw. For example, 0, 3 and
	 * 5 give "3条评论，" followed by setGoodCount(5) and "次转发". If all three are zero, the view is
	 * hidden.
	 */
	private void setVideoRepostInfo(TextView videoInfo, int zan, int comment, int repost) {
		if (zan == 0 && comment == 0 && repost == 0) {
			videoInfo.setVisibility(View.GONE);
		} else {
			videoInfo.setVisibility(View.VISIBLE);
			if (zan == 0 && comment > 0 && repost > 0) {
				videoInfo.setText(comment + "条评论，" + Util.setGoodCount(repost) + "次转发");
			} else if (zan > 0 && comment == 0 && repost > 0) {
				videoInfo.setText(Util.setGoodCount(zan) + "人赞过，" + Util.setGoodCount(repost) + "次转发");
			} else if (zan > 0 && comment > 0 && repost == 0) {
				videoInfo.setText(Util.setGoodCount(zan) + "人赞过，" + comment + "条评论");
			} else if (zan == 0 && comment == 0 && repost > 0) {
				videoInfo.setText(Util.setGoodCount(repost) + "次转发");
			} else if (zan > 0 && comment == 0 && repost == 0) {
				videoInfo.setText(Util.setGoodCount(zan) + "人赞过");
			} else if (zan == 0 && comment > 0 && repost == 0) {
				videoInfo.setText(comment + "条评论");
			} else if (zan > 0 && comment > 0 && repost > 0) {
				videoInfo.setText(Util.setGoodCount(zan) + "人赞过，" + comment + "条评论，" + Util.setGoodCount(repost) + "次转发");
			}
		}
	}
	
	/**
	 * Does nothing for a null item or one already liked (is_good 1). Otherwise it posts the film
	 * id, which must parse as a long or Long.parseLong throws before any request is sent.
	 */
	private void postLike(ExposureListItem item, final TextView videoInfo, final ImageView zan) {
		if (item != null) {
			int is_good = item.getIs_good();
			if (is_good == 1) {// 用户已经赞过

			} else {
				// 用户尚未点赞，请求点赞
				if (!CommonUtils.isNetworkConnect(mContext)) {
					Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				} else {
					final ExposureListItem exposureListItem = item;
					FilmPostGoodParam param = new FilmPostGoodParam(Long.parseLong(item.getFilm_id()));
					// The request goes through HttpHelper with a ProgressHandler tied to the
					// context. The callbacks then run against the captured item and summary view.
					HttpHelper.exePostUrl(mContext, HttpConfig.POST_FILM_GOOD, param, new ProgressHandler(mContext) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// The body is mapped to ApiModel. Only isSuccess() marks the item as
							// liked, adds one to its count and rebuilds the summary. For example,
							// 4 likes becomes 5.
							ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
							try {
								if (model != null && model.isSuccess()) {
									exposureListItem.setIs_good(1);
									exposureListItem.setGood_count(exposureListItem.getGood_count() + 1);
									setGoodCount(videoInfo, exposureListItem);
									Drawable drawable = mContext.getResources()
											.getDrawable(R.drawable.ds_video_detail_praised);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								} else {
									// A server failure message is shown only when the model has a
									// msg; exceptions thrown while handling the reply are only
									// printed.
									if (model != null && model.msg != null) {
										DubbingToast.create().show(mContext, GlobalUtils.getString(model.msg));
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Rebuilds the summary from the item's already updated counts, using the
						// adapter's setVideoRepostInfo.
						private void setGoodCount(TextView videoInfo, ExposureListItem item) {
							setVideoRepostInfo(videoInfo, item.getGood_count(), item.getComment_count(), item.getForward_count());
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
							// Transport failures show a generic poor-network toast and leave the
							// item unchanged.
							Toast.makeText(mContext, mContext.getString(R.string.network_not_good), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Opens the video detail page for a result under Config.REQUEST_ATTENTION_ZAN. The extras are
	 * the title, the film id and the row position. Type 1 adds isShowShare, type 2 adds
	 * isShowPostComment, and any other value adds neither. Nothing starts while offline.
	 */
	private void goToDetailWithType(ExposureListItem item, int type, int position) {
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent1 = new Intent(mContext, VideoDetailActivity.class);
			Bundle bundle = new Bundle(); // 存即将传递的值
			bundle.putString("filmtitle", item.getTitle());
			bundle.putString("filmid", item.getFilm_id());
			bundle.putInt("position", position);
			if (type == 1) {
				bundle.putBoolean("isShowShare", true);
			} else if (type == 2) {
				bundle.putBoolean("isShowPostComment", true);
			}
			intent1.putExtras(bundle);
			((Activity) mContext).startActivityForResult(intent1, Config.REQUEST_ATTENTION_ZAN);
		}
	}

	/**
	 * 配音秀
	 */
	View.OnClickListener dubbingOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
			} else {
				// Before starting CushionActivity, it writes shared application state: the start
				// origin, the share image and a new SourceItem that carries only the source id.
				final ExposureListItem exposureListItem = (ExposureListItem) v.getTag();
				mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
				mDubbingShowApplication.uploadShareImg = exposureListItem.getImage_url();
				SourceItem item = new SourceItem(exposureListItem.getSource_id(), "", "", "", 0);
				mDubbingShowApplication.currentSourceItem = item;

				Bundle b = new Bundle();
				b.putString("sourceid", exposureListItem.getSource_id());
				b.putString("from", "");

				Intent intent = new Intent(mContext, CushionActivity.class);
				intent.putExtras(b);
				mContext.startActivity(intent);
			}
		}
	};

	/**
	 * 打开素材预览
	 */
	View.OnClickListener previewOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
			} else {
				// The item comes from the clicked view's tag. The film id goes out as sourceid,
				// and the user id must parse as an integer or Integer.valueOf throws.
				final ExposureListItem exposureListItem = (ExposureListItem) v.getTag();
				mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
				mDubbingShowApplication.uploadShareImg = exposureListItem.getImage_url();
				// Reuses the application's current SourceItem, creating one only when it is
				// missing, and changes just its image URL.
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				mDubbingShowApplication.currentSourceItem.setImageUrl(exposureListItem.getImage_url());

				Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
				intent.putExtra("sourceid", exposureListItem.getFilm_id());
				intent.putExtra("sourcetitle", exposureListItem.getTitle());
				intent.putExtra("userid", Integer.valueOf(exposureListItem.getUser_id()));
				intent.putExtra("sourcePicUrl", exposureListItem.getImage_url());
				mContext.startActivity(intent);
			}
		}
	};

	/**
	 * 跟随
	 */
	private void follow(final View view) {
		// The item comes from the follow button's tag, which getView sets only when the button is
		// shown.
		final ExposureListItem exposureListItem = (ExposureListItem) view.getTag();

		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			// The user id and token go in the query string, and the ids also go in the form body.
			// strMd5 is "uid|fuid"; user 12 following 34 gives "12|34". Nothing is sent while no
			// user is logged in.
			if (mDubbingShowApplication.mUser == null) {
				return;
			}
			String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_FOLLOW + "&fuid=" + exposureListItem.getUser_id() + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
			String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + exposureListItem.getUser_id();
			RequestParams requestParams = new RequestParams();
			requestParams.add("fuid", String.valueOf(exposureListItem.getUser_id()));
			requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
			HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// Only a success result from Common changes local state. The relation moves 3
					// to 0 or 2 to 1, and any other value is kept.
					Common common = new Common(response, true);
					if (common.getSuccess()) {
						if (exposureListItem.getRelation() == 3) {
							exposureListItem.setRelation(0);
						} else if (exposureListItem.getRelation() == 2) {
							exposureListItem.setRelation(1);
						}

						// Setting the flag makes the next tap on this button call cancelFollow,
						// and the button switches to the following image.
						exposureListItem.setFollow(true);
						((ImageView) view).setImageResource(R.drawable.ds_all_button_following);
					} else {
						Toast.makeText(mContext, R.string.followfailure, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mContext, R.string.followfailure, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Appends to the shared list without notifying, so the caller must call notifyDataSetChanged
	 * for the rows to appear.
	 */
	public void updateData(List<ExposureListItem> list) {
		mList.addAll(list);
	}

	/**
	 * 取消跟随
	 */
	private void cancelFollow(final View view) {
		// Sends the same query and body as follow to POST_CANCELFOLLOW. It reads mUser directly,
		// so a logged-in user is assumed.
		final ExposureListItem exposureListItem = (ExposureListItem) view.getTag();

		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_CANCELFOLLOW + "&fuid=" + exposureListItem.getUser_id() + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
			String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + exposureListItem.getUser_id();

			RequestParams requestParams = new RequestParams();
			requestParams.add("fuid", String.valueOf(exposureListItem.getUser_id()));
			requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
			HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Common common = new Common(response, true);
					// On success the relation moves 1 to 2 or 0 to 3, which are the states that
					// show the follow button. isFollow is then cleared so the next tap follows
					// again.
					if (common.getSuccess()) {
						if (exposureListItem.getRelation() == 1) {
							exposureListItem.setRelation(2);
						} else if (exposureListItem.getRelation() == 0) {
							exposureListItem.setRelation(3);
						}

						exposureListItem.setFollow(false);
						((ImageView) view).setImageResource(R.drawable.ds_all_button_followed);
					} else {
						Toast.makeText(mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Binds the button to cancelFollow or follow based on the passed flag rather than the item's
	 * isFollow; both act on this same view's tag.
	 */
	private void setFollowStatusClickListener(final View view, boolean isFollowing) {
		if (isFollowing) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelFollow(view);
				}
			});
		} else {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					follow(view);
				}
			});
		}
	}

	/**
	 * Union type 1 opens the society space, using the user id as societyid and passing name, head
	 * and verified. Any other type opens the user page with the id as a string. Both pass the
	 * position and start for a result with their own request code.
	 */
	private void setHeadClickListener(View content, final ExposureListItem item, final int position) {
		if (item.getUnion_type() == 1) {
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击跳转到社团空间
					Intent intent = new Intent(mContext, SocietySpaceActivity.class);
					intent.putExtra("societyid", item.getUser_id());
					intent.putExtra("username", item.getUser_name());
					intent.putExtra("userhead", item.getUser_head());
					intent.putExtra("verified", item.getVerified());
					intent.putExtra("position", position);
					((Activity) mContext).startActivityForResult(intent, Config.REQUEST_SOCIETY_SPACE_FOLLOW);
				}
			});
		} else {
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserActivity.class);
					intent.putExtra("uid", String.valueOf(item.getUser_id()));
					intent.putExtra("position", position);
					((Activity) mContext).startActivityForResult(intent, Config.REQUEST_USERSPACE_FOLLOW);
				}
			});
		}
	}

	/**
	 * Implemented by the host. The share icon calls it only when a network is available, after
	 * pausing the row's video.
	 */
	public interface OnEventLisener {
		void showShare(ExposureListItem item);
	}
}
