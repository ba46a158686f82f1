/*
 * Renders a feed of Attention entries in a list, using a video-post row for object type 0, a
 * source-clip row for object type 1, and a loading footer in the last slot while more pages may
 * follow. getView inflates a layout or reuses a recycled one through the ViewHolder1/ViewHolder2
 * tag, binds the item's fields, and attaches click listeners. Those listeners open detail, user,
 * society, preview or dubbing screens, or send like, follow and unfollow requests whose callbacks
 * change the Attention in place and redraw the row's views. The preview and dubbing paths write
 * shared fields on DubbingShowApplication before starting their activity. Several paths cast
 * mContext to Activity, so the adapter needs an Activity context.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AttentionVideoView2;
import com.renlevia.dubbingshow.view.CustomHeaderView;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.FilmPostGoodParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A BaseAdapter over a caller-supplied List<Attention>. Row state such as like and follow lives in
 * the Attention objects, so a later rebind shows the changes made by the network callbacks.
 */
public class AttentionListAdapter extends BaseAdapter{
	private List<Attention> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * When true, getView returns a FooterView for the last position instead of that item's row.
	 */
	private boolean canLoadMore = true;
	private DubbingShowApplication mDubbingShowApplication;
	private OnEventLisener onEventLisener;
	/**
	 * Overwritten on every getView call with the current row's view type. It is instance state,
	 * not per-row state.
	 */
	private int type;
	public AttentionListAdapter(Context context,
			List<Attention> list,
			DubbingShowApplication dubbingShowApplication,
			OnEventLisener onEventLisener){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		mDubbingShowApplication = dubbingShowApplication;
		this.onEventLisener = onEventLisener;
		// A first list under 10 items is treated as complete, so no footer is shown. For example,
		// 9 items gives false and 10 items gives true.
		if (mList.size() < 10) {
			canLoadMore = false;
		}else {
			canLoadMore = true;
		}
	}
	public List<Attention> getList() {
		return mList;
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged. The caller must notify, or use
	 * updateData, which does both.
	 */
	public void setList(List<Attention> mList) {
		this.mList = mList;
	}
	public boolean isCanLoadMore() {
		return canLoadMore;
	}
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	@Override
	public int getItemViewType(int position) {
		// The view type is the item's object_type. BaseAdapter requires it to be in
		// 0..getViewTypeCount()-1, that is 0..2, and getView binds only 0 and 1.
		return mList.get(position).getObject_type();
	}
	@Override
	public int getViewTypeCount() {
		return 3;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		final Attention attention = mList.get(position);
		type = getItemViewType(position);
		// While canLoadMore is true, the last item is covered by the footer rather than drawn.
		// With 20 items, position 19 shows a new FooterView and the footer is never recycled.
		if (canLoadMore&&position+1 == getCount()) {
			FooterView jiazaiView = new FooterView(mContext);
			return jiazaiView;
		}else {
			// A recycled view is inflated anew unless it contains both R.id.ll_repost_from and
			// R.id.tv_time. A FooterView passed back as convertView fails this check and gets
			// replaced.
			if (convertView == null||convertView.findViewById(R.id.ll_repost_from) == null||convertView.findViewById(R.id.tv_time) == null) {
				switch (type) {
				case 0:
					convertView = mInflater.inflate(R.layout.attention_list_item1, parent, false);
					holder1 = new ViewHolder1();
					holder1.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
					holder1.ll_repostFrom = (LinearLayout) convertView.findViewById(R.id.ll_repost_from);
					holder1.repostFrom = (TextView) convertView.findViewById(R.id.tv_repost_from);
					holder1.userlogo = (CustomHeaderView) convertView.findViewById(R.id.custom_headerview);
					holder1.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
					holder1.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
					holder1.ll_playCount = (LinearLayout) convertView.findViewById(R.id.ll_play_count);
					holder1.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);
					holder1.followState = (ImageView) convertView.findViewById(R.id.btnFollow);
					holder1.videoView = (AttentionVideoView2) convertView.findViewById(R.id.videoView);
					holder1.ll_video_info = (LinearLayout) convertView.findViewById(R.id.ll_video_info);
					holder1.videoName = (TextView) convertView.findViewById(R.id.tv_video_name);
					holder1.videoInfo = (TextView) convertView.findViewById(R.id.tv_video_info);
					holder1.zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder1.comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder1.share = (ImageView) convertView.findViewById(R.id.iv_share);
					holder1.dubbing = (ImageView) convertView.findViewById(R.id.iv_dubbing);
					
					convertView.setTag(holder1);
					break;
				case 1:
					convertView = mInflater.inflate(R.layout.attention_list_item2, parent, false);
					holder2 = new ViewHolder2();
					holder2.userlogo = (CustomHeaderView) convertView.findViewById(R.id.custom_headerview);
					holder2.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
					holder2.postTime = (TextView) convertView.findViewById(R.id.tv_post_time);
					holder2.sourceImg = (ImageView) convertView.findViewById(R.id.iv_source);
					holder2.sourceTime = (TextView) convertView.findViewById(R.id.tv_time);
					holder2.sourceName = (TextView) convertView.findViewById(R.id.tv_source_title);
					holder2.source_from = (TextView) convertView.findViewById(R.id.tv_source_from);
					holder2.imgGirl = (ImageView) convertView.findViewById(R.id.iv_girl);
					holder2.imgBoy = (ImageView) convertView.findViewById(R.id.iv_boy);
					holder2.dubbing = (RelativeLayout) convertView.findViewById(R.id.dubbing);
					holder2.iv_dub = (ImageView) convertView.findViewById(R.id.iv_dub);
					convertView.setTag(holder2);
					break;
				default:
					break;
				}
			}else {
				switch (type) {
				case 0:
					// The reuse path assumes the tag matches the type, which holds because
					// ListView only hands back views of the same view type.
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 1:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				default:
					break;
				}
			}
			switch (type) {
			case 0:
				//是否转发状态
				if ("null".equals(attention.getReUsername())&&attention.getReUserid() == 0) {
					// The repost banner is hidden only when the repost username is the literal
					// text "null" and the repost user id is 0. Otherwise it reads "由 <name> 转发".
					holder1.ll_repostFrom.setVisibility(View.GONE);
				}else {
					holder1.ll_repostFrom.setVisibility(View.VISIBLE);
					
					holder1.repostFrom.setText("由 "+attention.getReUsername()+" 转发");
				}
				//用户头像、名字
				if(!TextUtils.isEmpty(attention.getUserhead())){
					holder1.userlogo.setHeaderUrl(attention.getUserhead());
					holder1.userlogo.setDarenunionSmall(attention.getDarenunion());
					// The user id is stored as the tag, and setHeadClickListener reads it back as
					// an Integer when the header is tapped.
					holder1.userlogo.getHeaderView().setTag(attention.getUserid());
					setHeadClickListener(holder1.userlogo.getHeaderView(),attention.getUser_type(),position);
				}
				if(!TextUtils.isEmpty(attention.getUsername())){
					holder1.userName.setText(attention.getUsername());
					holder1.userName.setTag(attention.getUserid());
					setHeadClickListener(holder1.userName,attention.getUser_type(),position);
				}
				//视频发布时间
				if(!TextUtil.isEmpty(attention.getDate())){
					holder1.postTime.setText(DateDistance.getSimpleDistanceTime(mContext, attention.getDate()));
				}
				// Stays 0 when no user is logged in, so the own-post comparison below then matches
				// only items whose userid is 0.
				int currentUserId = 0;
				if (DubbingShowApplication.mUser != null) {
					currentUserId = DubbingShowApplication.mUser.getUserid();
				}
				//关注状态、播放量
				if ((attention.getRelation() == 3||attention.getRelation() == 2)&&attention.getUserid() != currentUserId) {
					holder1.followState.setVisibility(View.VISIBLE);
					holder1.ll_playCount.setVisibility(View.GONE);
					holder1.followState.setTag(attention);
					holder1.followState.setImageResource(R.drawable.ds_all_button_followed);
				}else {
					holder1.followState.setVisibility(View.GONE);
					holder1.ll_playCount.setVisibility(View.VISIBLE);
					// A negative play count leaves the text as it was. Other counts are formatted
					// by Util.num2TenThousand.
					if(attention.getPlay_count() >= 0){
						holder1.playCount.setText(Util.num2TenThousand(attention.getPlay_count()));
					}
				}
				// The listener is attached on every bind. A tap does nothing without a logged-in
				// user, and the choice between cancelFollow and follow comes from isFollow(), not
				// from relation.
				holder1.followState.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (DubbingShowApplication.mUser == null) {
							return;
						}
						if(attention.isFollow()){
							cancelFollow(v);
						}else{
							follow(v);
						}
					}
				});
				//视频、视频信息
				if(!TextUtil.isEmpty(attention.getVideourl())&&!TextUtil.isEmpty(attention.getImageurl())){
					// The cover picture is set only when both the video URL and the image URL are
					// non-empty.
					holder1.videoView.setVideoPic(attention.getImageurl());
					holder1.videoView.setTag(attention);
				}
				holder1.ll_video_info.setTag(attention);
				// Tapping the info block opens the detail screen with type 0, which adds neither
				// the share flag nor the comment flag.
				holder1.ll_video_info.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Attention attention = (Attention) v.getTag();
						goToDetailWithType(attention, 0, position);
					}
				});
				if (!TextUtils.isEmpty(attention.getTitle())) {
					holder1.videoName.setText(attention.getTitle());
				}
				// Draws the like, comment and forward summary. postLike later calls the same
				// helper after a successful like.
				setVideoRepostInfo(holder1.videoInfo, attention.getCount(), attention.getComment_count(), attention.getForwardCount());
				
				//评论
				holder1.comment.setTag(attention);
				// Type 2 makes goToDetailWithType add isShowPostComment, so the detail screen
				// opens ready for a comment.
				holder1.comment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Attention attention = (Attention) v.getTag();
						goToDetailWithType(attention, 2, position);
					}
				});
				//配音
				if (TextUtils.isEmpty(attention.getReady1())) {
					// Dubbing is available only when ready1 is non-empty, because
					// dubbingOnClickListener sends ready1 as the source id for type-0 items.
					holder1.dubbing.setImageResource(R.drawable.ds_all_dubbing_gray_disable);
					holder1.dubbing.setClickable(false);
				}else {
					holder1.dubbing.setImageResource(R.drawable.ds_all_dubbing_gray);
					holder1.dubbing.setTag(attention);
					holder1.dubbing.setOnClickListener(dubbingOnClickListener);
				}
				//点赞
				holder1.zan.setTag(attention);
				//分享，注意影片要停止播放
				holder1.share.setTag(attention);
				// The anonymous listeners need an effectively final reference, because holder1
				// itself is reassigned above.
				final ViewHolder1 finalHolder = holder1;
				// Share pauses a playing video before handing the tagged Attention to the host's
				// showShare callback. Offline, only a toast is shown.
				holder1.share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isNetworkConnect(mContext)) {
							Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
						}else {
							//让影片暂停
							if(finalHolder.videoView != null&&finalHolder.videoView.isPlaying()){
								finalHolder.videoView.pause();
							}
							if(onEventLisener != null){
								onEventLisener.showShare((Attention) v.getTag());
							}
						}
					}
				});
				//点赞图标
				if (attention.getGood_count()) {
					// getGood_count() is a boolean flag for whether the item is already liked. It
					// picks the orange or the gray praise icon.
					holder1.zan.setImageResource(R.drawable.ds_all_praise_orange);
				}else {
					holder1.zan.setImageResource(R.drawable.ds_all_praise_gray);
				}
				holder1.zan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isNetworkConnect(mContext)) {
							Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
						}else {
							// Passes this row's summary text and like icon, so the success
							// callback can update them directly without a rebind.
							postLike((Attention) v.getTag(),finalHolder.videoInfo,finalHolder.zan);
						}
					}
				});
				break;
				
			case 1:
				// Header and name binding is the same as for type 0, including the click route
				// chosen by user_type.
				if(!TextUtils.isEmpty(attention.getUserhead())){
					holder2.userlogo.setHeaderUrl(attention.getUserhead());
					holder2.userlogo.setDarenunionSmall(attention.getDarenunion());
					holder2.userlogo.getHeaderView().setTag(attention.getUserid());
					setHeadClickListener(holder2.userlogo.getHeaderView(),attention.getUser_type(),position);
				}
				if(!TextUtils.isEmpty(attention.getUsername())){
					holder2.userName.setText(attention.getUsername());
					holder2.userName.setTag(attention.getUserid());
					setHeadClickListener(holder2.userName,attention.getUser_type(),position);
				}
				//视频发布时间
				if(!TextUtil.isEmpty(attention.getDate())){
					holder2.postTime.setText(DateDistance.getSimpleDistanceTime(mContext, attention.getDate()));
				}
				if(!TextUtils.isEmpty(attention.getImageurl())){
					// Images are cached in memory and on disk, and resetViewBeforeLoading clears
					// the recycled image while the new one loads.
					ImageLoader.getInstance().displayImage(attention.getImageurl(), holder2.sourceImg, new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.build());
					holder2.sourceImg.setTag(attention);
					holder2.sourceImg.setOnClickListener(previewOnClickListener);
				}
				// For source rows, dubbing depends on object_id, which dubbingOnClickListener
				// sends as the source id for type 1.
				if (TextUtils.isEmpty(attention.getObject_id())) {
					holder2.iv_dub.setImageResource(R.drawable.ds_all_dubbing_gray_disable);
					holder2.iv_dub.setClickable(false);
				}else {
					holder2.iv_dub.setImageResource(R.drawable.ds_all_dubbing_gray);
					holder2.iv_dub.setTag(attention);
					holder2.iv_dub.setClickable(true);
					holder2.iv_dub.setOnClickListener(dubbingOnClickListener);
				}
				if(!TextUtils.isEmpty(attention.getTitle())){
					holder2.sourceName.setText(attention.getTitle());
				}
				if(!TextUtils.isEmpty(attention.getFrom())){
					// The display text is built as the from1 string, then the source name, then
					// the from2 string.
					holder2.source_from.setText(mContext.getResources().getText(R.string.from1)+attention.getFrom()+mContext.getResources().getText(R.string.from2));
				}
				if(!TextUtils.isEmpty(attention.getVideoTime())){
					holder2.sourceTime.setText(attention.getVideoTime());
				}else{
					holder2.sourceTime.setVisibility(View.GONE);
				}
				// Both icons are reset to their default drawables on every bind. Cases 3 and 4
				// swap one drawable, and a recycled row would otherwise keep the swapped image.
				holder2.imgBoy.setImageResource(R.drawable.space_icon_male_blue);
				holder2.imgGirl.setImageResource(R.drawable.space_icon_female_pink);
				// Catalog 1 shows only the male icon and 2 only the female icon. Catalog 3 shows
				// two male drawables, 4 shows two female drawables, and 5 shows one of each. Any
				// other value hides both.
				switch (attention.getCatalog()) {
				case 1:
					holder2.imgBoy.setVisibility(View.VISIBLE);
					holder2.imgGirl.setVisibility(View.GONE);
					break;
				case 2:
					holder2.imgGirl.setVisibility(View.VISIBLE);
					holder2.imgBoy.setVisibility(View.GONE);
					break;
				case 3:
					holder2.imgGirl.setVisibility(View.VISIBLE);
					holder2.imgBoy.setVisibility(View.VISIBLE);
					holder2.imgGirl.setImageResource(R.drawable.space_icon_male_blue);
					break;
				case 4:
					holder2.imgGirl.setVisibility(View.VISIBLE);
					holder2.imgBoy.setVisibility(View.VISIBLE);
					holder2.imgBoy.setImageResource(R.drawable.space_icon_female_pink);
					break;
				case 5:
					holder2.imgGirl.setVisibility(View.VISIBLE);
					holder2.imgBoy.setVisibility(View.VISIBLE);
					break;
				default:
					holder2.imgGirl.setVisibility(View.GONE);
					holder2.imgBoy.setVisibility(View.GONE);
					break;
				}
				break;
			default:
				break;
			}
			return convertView;
		}
		
	}
	
	
	private void setVideoRepostInfo(TextView textView,int zanCount,int commentCount,int forwardCount){
		// Hidden when all three counts are zero. Otherwise one of seven phrasings is chosen from
		// which counts are above zero, with likes and forwards passed through Util.setGoodCount
		// and comments shown raw. For example, likes 3, comments 0, forwards 2 gives
		// setGoodCount(3)+"人赞过，"+setGoodCount(2)+"次转发".
		if (zanCount == 0&&commentCount == 0&&forwardCount == 0) {
			textView.setVisibility(View.GONE);
		}else {
			textView.setVisibility(View.VISIBLE);
			if (zanCount == 0&&commentCount > 0&&forwardCount > 0) {
				textView.setText(commentCount + "条评论，"+ Util.setGoodCount(forwardCount) + "次转发");
			}else if (zanCount > 0&&commentCount == 0&&forwardCount > 0) {
				textView.setText(Util.setGoodCount(zanCount) + "人赞过，"+ Util.setGoodCount(forwardCount) + "次转发");
			}else if (zanCount > 0&&commentCount > 0&&forwardCount == 0) {
				textView.setText(Util.setGoodCount(zanCount)+ "人赞过，"+commentCount + "条评论");
			}else if (zanCount == 0&&commentCount == 0&&forwardCount > 0) {
				textView.setText(Util.setGoodCount(forwardCount)+"次转发");
			}else if (zanCount > 0&&commentCount == 0&&forwardCount == 0) {
				textView.setText(Util.setGoodCount(zanCount)+"人赞过");
			}else if (zanCount == 0&&commentCount > 0&&forwardCount == 0) {
				textView.setText(commentCount+"条评论");
			}else if (zanCount > 0&&commentCount > 0&&forwardCount > 0) {
				textView.setText(Util.setGoodCount(zanCount)+"人赞过，"+commentCount + "条评论，"
							+ Util.setGoodCount(forwardCount) + "次转发");
			}
		}
	}
	/**
	 * Does nothing for a null item or one already liked. object_id must be a numeric string,
	 * because it is parsed with Long.parseLong into the request parameter.
	 */
	private void postLike(final Attention attention,final TextView textView,final ImageView imageView){
		if (attention != null&&!attention.getGood_count()) {
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
			}else {
				
				FilmPostGoodParam param = new FilmPostGoodParam(Long.parseLong(attention.getObject_id()));
				HttpHelper.exePostUrl(mContext, HttpConfig.POST_FILM_GOOD, param, new ProgressHandler(mContext, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						ApiModel data =  Json.get().toObject(response.toString(), ApiModel.class);
						
						// Local state changes only when the parsed ApiModel reports success. The
						// failure callback is empty, so a failed like leaves the item and the icon
						// unchanged.
						if(data != null && data.isSuccess()){
							attention.setGood_count(true);
							// count is the like total fed to the summary as zanCount. For example,
							// 4 becomes 5 and the text is rebuilt at once.
							attention.setCount(attention.getCount()+1);
							setGoodCount(textView,attention);
							imageView.setImageResource(R.drawable.ds_all_praise_orange);
							
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						
					}

					// Recomputes the summary from the updated Attention, so it goes through the
					// same branches as the original bind.
					private void setGoodCount(TextView videoInfo, Attention attention) {
						setVideoRepostInfo(videoInfo, attention.getCount(), attention.getComment_count(), attention.getForwardCount());
					}
				});
			}
		}
	}
	
	/**
	 * The type parameter hides the field of the same name. Type 1 adds isShowShare, type 2 adds
	 * isShowPostComment, and type 0 adds neither. The position is put into the bundle and the
	 * screen is started for REQUEST_ATTENTION_ZAN, which requires mContext to be an Activity.
	 */
	private void goToDetailWithType(Attention attention,int type,int position){
		
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(mContext, VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("filmtitle", attention.getTitle());
			bundle.putString("filmid", attention.getObject_id());
			bundle.putInt("position",position);
			if(type == 1){
				bundle.putBoolean("isShowShare", true);
			}else if(type == 2){
				bundle.putBoolean("isShowPostComment", true);
			}
			intent.putExtras(bundle);
			((Activity) mContext).startActivityForResult(intent,Config.REQUEST_ATTENTION_ZAN);
		}
	}

	// 点击预览样本按钮动作
	View.OnClickListener previewOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.get_data_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Before launching the preview, it writes the shared application state: startfrom,
			// uploadShareImg, and the image URL of currentSourceItem, creating that item if it is
			// null. The intent then carries the source id, title, user id and picture URL.
			Attention attention = (Attention) v.getTag();
			mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
			mDubbingShowApplication.uploadShareImg=attention
					.getImageurl();
			if (mDubbingShowApplication.currentSourceItem == null) {
				mDubbingShowApplication.currentSourceItem = new SourceItem();
			}
			mDubbingShowApplication.currentSourceItem
					.setImageUrl(attention.getImageurl());
			Intent intent = new Intent(mContext,
					CostarredSourcePreviewActivity.class);
			intent.putExtra("sourceid", attention.getObject_id());
			intent.putExtra("sourcetitle",
					attention.getTitle());
			intent.putExtra("userid", attention.getUserid());
			intent.putExtra("sourcePicUrl", attention.getImageurl());
			mContext.startActivity(intent);
		}
	};

	// 点击配音按钮动作
	View.OnClickListener dubbingOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isNetworkConnect(mContext)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.get_data_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Attention attention = (Attention) v.getTag();
			mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
			mDubbingShowApplication.uploadShareImg=attention
					.getImageurl();
			// Unlike the preview listener, this replaces currentSourceItem entirely with a new
			// SourceItem built from the tapped item.
			SourceItem sourceItem = new SourceItem(attention.getObject_id(),attention.getTitle(),attention.getImageurl(),attention.getFrom(),attention.getUserid());
			mDubbingShowApplication.currentSourceItem = sourceItem;
			Bundle bundle = new Bundle();
			// For type 1 the source and user come from object_id and userid. For type 0 they come
			// from ready1 and ready2. For any other type, neither sourceid nor userid is put into
			// the bundle.
			if(attention.getObject_type() == 1){
				bundle.putString("sourceid", attention.getObject_id());
				bundle.putInt("userid",attention.getUserid());
			}else if(attention.getObject_type() == 0){
				bundle.putString("sourceid", attention.getReady1());
				// ready2 must hold an integer string, because it is parsed with Integer.parseInt.
				bundle.putInt("userid",Integer.parseInt(attention.getReady2()));
			}
			bundle.putString("sourcetitle", attention.getTitle());
			bundle.putString("from", attention.getFrom());
			bundle.putString("sourceImgUrl", attention.getImageurl());
			Intent intent = new Intent(mContext, CushionActivity.class);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};

	/**
	 * Cached child views of attention_list_item1, stored as the row tag so a recycled row skips
	 * the findViewById calls.
	 */
	class ViewHolder1{
		LinearLayout ll_container;//整体布局
		LinearLayout ll_repostFrom;//转发布局
		AttentionVideoView2 videoView;//视频
		TextView repostFrom;//转发
		CustomHeaderView userlogo;//用户头像，社团头像
		TextView userName;//用户昵称，社团名字
		TextView postTime;//发布视频时间
		LinearLayout ll_playCount;
		TextView playCount;//播放量
		ImageView followState;//关注状态
		LinearLayout ll_video_info;	//视频信息：点赞、评论、分享
		TextView videoName;//视频名字
		TextView videoInfo;//视频信息
		ImageView zan;
		ImageView comment;
		ImageView share;
		ImageView dubbing;
		
	}
	/**
	 * Cached child views of attention_list_item2. Binding uses iv_dub for the dubbing action,
	 * while the dubbing layout is only looked up.
	 */
	class ViewHolder2{
		CustomHeaderView userlogo;//用户头像，社团头像
		TextView userName;//用户昵称，社团名字
		TextView postTime;//发布视频时间
		ImageView sourceImg;//样本图片
		TextView sourceName;//样本名字
		TextView sourceTime;//样本时长
		TextView source_from;//从**电影中截取
		ImageView imgGirl;//男吧、女吧
		ImageView imgBoy;//男吧、女吧
		RelativeLayout dubbing;//配音按钮
		ImageView iv_dub;		//配音图标
	}
	private void follow(final View view) {
		// The tapped view's tag must be the row's Attention, as set in getView. The method
		// dereferences mUser, which the caller's listener checks first.
		final Attention attention = (Attention) view.getTag();
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext,
					mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// normal follow
			String getUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_FOLLOW;
			int userid = attention.getUserid();
			// The query is appended with "&", so POST_FOLLOW already contains a query string. fuid
			// is the followed user, and uid and token come from the logged-in user.
			String url = getUrl + "&fuid="
					+ userid + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&token="
					+ mDubbingShowApplication.mUser.getToken();
			// md5raw is "uid|fuid"; for example, uid 12 following 34 gives "12|34". It is handed
			// to HttpClient.post together with the request.
			String md5raw = mDubbingShowApplication.mUser.getUserid() + "|"
					+ attention.getUserid();
			RequestParams reqParams = new RequestParams();
			reqParams.add("fuid", String.valueOf(attention.getUserid()));
			reqParams.add("uid", String.valueOf(mDubbingShowApplication.mUser
					.getUserid()));
			HttpClient.post(url, md5raw, reqParams,
					new HandleOldServerErrorHandler(mContext) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Common common = new Common(response, true);
							if (common.getSuccess()) {
								// Success moves relation 3 to 0 and 2 to 1, so the next bind shows
								// the play count instead of the follow button. Meanwhile the
								// current button switches to the following image.
								if (attention.getRelation() == 3) {
									attention.setRelation(0);
								}else if (attention.getRelation() == 2) {
									attention.setRelation(1);
								}
								attention.setFollow(true);
								((ImageView) view).setImageResource(R.drawable.ds_all_button_following);
							} else {
								Toast.makeText(mContext,
										R.string.followfailure,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(mContext, R.string.followfailure,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 下拉刷新时更新数据
	 * 
	 * @param dataList
	 */
	public void updateData(List<Attention> dataList,boolean canLoadMore) {
		// Replaces both the list and the footer flag, then notifies so the ListView rebinds every
		// visible row.
		mList = dataList;
		this.canLoadMore = canLoadMore;
		notifyDataSetChanged();
	}
	private void cancelFollow(final View view) {
		// Mirrors follow() against POST_CANCELFOLLOW, with the same URL parameters, md5raw form
		// and mUser precondition.
		final Attention attention = (Attention) view.getTag();
		if (!CommonUtils.isNetworkConnect(mContext)) {
			Toast.makeText(mContext,
					mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// cancel follow
			String getUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_CANCELFOLLOW;
			int userid = attention.getUserid();
			String url = getUrl + "&fuid="
					+ userid + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&token="
					+ mDubbingShowApplication.mUser.getToken();
			String md5raw = mDubbingShowApplication.mUser.getUserid() + "|"
					+ attention.getUserid();
			RequestParams reqParams = new RequestParams();
			reqParams.add("fuid", String.valueOf(attention.getUserid()));
			reqParams.add("uid", String.valueOf(mDubbingShowApplication.mUser
					.getUserid()));
			HttpClient.post(url, md5raw, reqParams,
					new HandleOldServerErrorHandler(mContext) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Common common = new Common(response, true);
							if (common.getSuccess()) {
								// Success moves relation 1 to 2 and 0 to 3, the states in which
								// getView keeps the follow button visible.
								if (attention.getRelation() == 1) {
									attention.setRelation(2);
								} else if (attention.getRelation() == 0) {
									attention.setRelation(3);
								}
								attention.setFollow(false);
								((ImageView) view)
								.setImageResource(R.drawable.ds_all_button_followed);
							} else {
								Toast.makeText(mContext,
										R.string.cancelfollowfailure,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(mContext,
									R.string.cancelfollowfailure,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	/**
	 * Chooses cancelFollow or follow from the flag passed in at bind time, not from the item's
	 * state when the tap happens.
	 */
	private void setFollowStatusClickListener(final View view, boolean isFollow) {
		if (isFollow) {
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
	private void setHeadClickListener(View view,int user_type,final int position){
		// user_type 1 opens the society space using the tag as the society id. Any other type
		// opens the user page with the id as a string. The tag must be an Integer, and the screens
		// are started for result, so mContext must be an Activity.
		if (user_type == 1) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SocietySpaceActivity.class);
					intent.putExtra("societyid", (Integer) v.getTag());
					intent.putExtra("position", position);
					((Activity) mContext).startActivityForResult(intent,Config.REQUEST_SOCIETY_SPACE_FOLLOW);
				}
			});
		}else {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,UserActivity.class);
					intent.putExtra("uid", String.valueOf(v.getTag()));
					intent.putExtra("position", position);
					((Activity) mContext).startActivityForResult(intent,Config.REQUEST_USERSPACE_FOLLOW);
				}
			});
		}
	}
	/**
	 * Implemented by the host to show sharing for an item, after the adapter has paused any
	 * playing video in that row.
	 */
	public interface OnEventLisener{
		void showShare(Attention attention);
	}
}
