/*
 * Binds a list of collected dubbing videos to list rows, each showing the poster's avatar and
 * name, post time, a follow button or play count, a video thumbnail, a performance level and a
 * one-line summary of gift value, comments and forwards. While more items can be loaded, the last
 * position is drawn as a FooterView instead of its item. Row clicks open the video detail, user or
 * society space and dubbing screens; share goes to the host listener; follow and unfollow post to
 * the server and change the item's relation code. A gift click stores the target row in
 * currentItem and currentView, and GiftPopWindow later reports the new value through onSendGift,
 * which rewrites that row's summary. The context must be an Activity, and in fact a
 * CollectionActivity, because getView and the click handlers cast it.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.dubbing.CollectionActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.CollectionListItem;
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
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.FilmPostGoodParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.progress.DubbingPieceProgress;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements GiftPopWindow.OnEventListener so that the popup built in the constructor can call
 * back into this adapter, onSendGift being the callback that updates a row.
 */
public class CollectionListAdapter extends BaseAdapter implements GiftPopWindow.OnEventListener {

    /**
     * The caller's list itself, not a copy: updateData appends into it and setList swaps it.
     * Neither call notifies the ListView, so the caller must call notifyDataSetChanged.
     */
    private List<CollectionListItem> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * When true, the last position is rendered as a footer. The constructor sets it from the
     * initial list size, and setList and updateData leave it as it is.
     */
    private boolean canLoadMore = true;
    private int type;
    /**
     * Item of the row whose gift icon was clicked last. Each gift click overwrites it, and
     * onSendGift reads it.
     */
    private CollectionListItem currentItem;
    private OnEventLisener onEventLisener;
    /**
     * The summary TextView of that same row, stored together with currentItem so the new gift
     * value is written to the matching view.
     */
    private View currentView;
    /**
     * A single popup per adapter that is reused for every row. It is built with this adapter as
     * its listener.
     */
    private GiftPopWindow giftPopWindow;
    /**
     * Passed to showGiftLayout on each gift click.
     */
    private View bgView;

    /**
     * Host callbacks: toLogin is called whenever AppSdk reports user id 0, and showShare receives
     * the item whose share icon was tapped.
     */
    public interface OnEventLisener {
        public void toLogin();

        public void showShare(CollectionListItem exposureListItem);
    }

    public void onbeforeShow() {
    }

    /**
     * Called back by GiftPopWindow with the new gift value. It replaces the stored good count
     * rather than adding to it, and the cast to int wraps values above Integer.MAX_VALUE. The
     * TextView is the info text of the row whose gift icon was clicked.
     */
    public void onSendGift(long value) {
        // Both fields are still null until the first gift click, so a callback that comes earlier
        // does nothing.
        if (currentView != null && currentItem != null) {
            View rootview = currentView;
            if (rootview != null) {
                // currentView is the tv_video_info TextView itself, and View.findViewById returns
                // the view when its own id matches, so this lookup gives back that same view.
                View v = rootview.findViewById(R.id.tv_video_info);
                if (v != null && v instanceof TextView) {
                    currentItem.setGood_count((int)value);
                    setVideoRepostInfo((TextView) v, currentItem.getGood_count(), currentItem.getComment_count(), currentItem.getForward_count());
                }
            }
        }
    }




    /**
     * mlist must not be null, and context must be an Activity because the GiftPopWindow
     * constructor call casts it. A non-Activity context throws ClassCastException here.
     */
    public CollectionListAdapter(Context context,
                              List<CollectionListItem> mlist,
                              DubbingShowApplication mDubbingShowApplication,
                              OnEventLisener onEventLisener, View bgView) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = mlist;
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.onEventLisener = onEventLisener;
        // For example, 9 initial items give canLoadMore false and show no footer. With 10 items it
        // is true, and position 9 becomes the footer.
        if (mList.size() < 10) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
        this.bgView = bgView;
        giftPopWindow = new GiftPopWindow((Activity)context,this,false);
    }

    public List<CollectionListItem> getList() {
        return mList;
    }

    /**
     * Only swaps the reference. canLoadMore keeps the value computed for the earlier list.
     */
    public void setList(List<CollectionListItem> mList) {
        this.mList = mList;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public int getCount() {
        // The footer takes the last existing slot rather than adding one, so the count is simply
        // the list size.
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
        ViewHolder1 holder = null;
        // Fetched before the footer check, so on the footer position the item is read but never
        // shown.
        final CollectionListItem collectionListItem = mList.get(position);

        // Example: 20 items with canLoadMore true means position 19 gives a new FooterView, and
        // item 19 stays hidden until more data arrives and the count grows.
        if (canLoadMore && position + 1 == getCount()) { // 滑动到footerView
            FooterView footerView = new FooterView(mContext);
            return footerView;
        }
        // 只复用含 tv_date 的列表项视图
        if (convertView != null && convertView.findViewById(R.id.tv_date) != null) {
            holder = (ViewHolder1) convertView.getTag();
        } else {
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
            holder.videoView = (AttentionVideoView2) (convertView.findViewById(R.id.videoView));
            holder.ll_video_info = (LinearLayout) convertView.findViewById(R.id.ll_video_info);
            holder.videoName = (TextView) convertView.findViewById(R.id.tv_video_name);
            holder.videoInfo = (TextView) convertView.findViewById(R.id.tv_video_info);
            holder.gift = (ImageView)convertView.findViewById(R.id.iv_gift);
            holder.comment = (ImageView) convertView.findViewById(R.id.iv_comment);
            holder.share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.dubbing = (ImageView) convertView.findViewById(R.id.iv_dubbing);
            holder.performLevelSmallView = (PerformLevelSmallView) convertView.findViewById(R.id.performLevelSmallView);
            holder.progress = (DubbingPieceProgress) convertView.findViewById(R.id.progressPieView);
            // Keeps the layout's original dubbing icon so a recycled row that was set to the gray
            // disabled icon can get it back later.
            holder.dubbingDrawable = holder.dubbing.getDrawable();
            convertView.setTag(holder);
        }

        // Recycled rows may keep visibility from an earlier binding, so divider, date and progress
        // are reset on each bind. Date and progress are always hidden in this list.
        holder.divider.setVisibility(View.VISIBLE);
        holder.ll_date.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);

        holder.userlogo.getHeaderView().setTag(collectionListItem.getUser_id());
        setHeadClickListener(holder.userlogo.getHeaderView(), collectionListItem, position);
        holder.userlogo.setHeaderUrl(collectionListItem.getUser_head());
        holder.userlogo.setDarenunionSmall(collectionListItem.getVerified());

        if (!TextUtils.isEmpty(collectionListItem.getUser_name())) {
            holder.userName.setText(collectionListItem.getUser_name());
            holder.userName.setTag(collectionListItem.getUser_id());
            setHeadClickListener(holder.userName, collectionListItem, position);
        }

        if (!TextUtil.isEmpty(collectionListItem.getDate())) {
            holder.postTime.setText(DateDistance.getSimpleDistanceTime(mContext, collectionListItem.getDate()));
        }

        // Stays 0 when nobody is logged in. It is compared below as a string against the poster's
        // id.
        int userid = 0;
        if (mDubbingShowApplication.mUser != null) {
            userid = mDubbingShowApplication.mUser.getUserid();
        }

        // Relation 2 or 3 on another user's post shows the follow button and hides the play count.
        // follow moves 3 to 0 and 2 to 1, so these are the not-yet-following codes. Example:
        // relation 3 with a different poster id shows the button.
        if ((collectionListItem.getRelation() == 3 || collectionListItem.getRelation() == 2)
                && !collectionListItem.getUser_id().equals(userid + "")) {
            holder.followState.setVisibility(View.VISIBLE);
            holder.ll_playCount.setVisibility(View.GONE);
            holder.followState.setTag(collectionListItem);
            holder.followState.setImageResource(R.drawable.ds_all_button_followed);
        } else {
            holder.followState.setVisibility(View.GONE);
            holder.ll_playCount.setVisibility(View.VISIBLE);
            // 播放数
            if (collectionListItem.getPlay_count() >= 0)
                holder.playCount.setText(Util.num2TenThousand(collectionListItem.getPlay_count()));
        }

        // The choice between follow and unfollow rests on the item's isFollow flag, not on its
        // relation code. The two server callbacks set that flag after a successful request.
        holder.followState.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(collectionListItem.isFollow()){
                    cancelFollow(v);
                }else{
                    follow(v);
                }
            }
        });

        // The thumbnail is set only when both the video URL and the image URL are present.
        if (!TextUtil.isEmpty(collectionListItem.getVideo_url())
                && !TextUtil.isEmpty(collectionListItem.getImg_url())) {

            holder.videoView.setVideoPic(collectionListItem.getImg_url());
            holder.videoView.setTag(collectionListItem);
        }

        // Casts the context to CollectionActivity, so this adapter throws ClassCastException
        // inside any other Activity.
        holder.performLevelSmallView.toSetText((CollectionActivity) mContext,
                collectionListItem.getPerform_level(), 1);

        holder.ll_video_info.setTag(collectionListItem);
        // Type 0 opens the detail screen with no extra flag.
        holder.ll_video_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectionListItem collectionListItem = (CollectionListItem) v
                        .getTag();
                goToDetailWithType(collectionListItem, 0, position);
            }
        });

        if (!TextUtils.isEmpty(collectionListItem.getTitle())) {
            holder.videoName.setText(collectionListItem.getTitle());
        }

        // Fills the summary from the item's current counts. Gift, like and follow callbacks later
        // redraw it through the same helper.
        setVideoRepostInfo(holder.videoInfo, collectionListItem.getGood_count(), collectionListItem.getComment_count(), collectionListItem.getForward_count());

        holder.comment.setTag(collectionListItem);
        holder.comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectionListItem collectionListItem = (CollectionListItem) v
                        .getTag();
                // Type 2 asks the detail screen to show the comment input.
                goToDetailWithType(collectionListItem, 2, position);

            }
        });

        // Without a source id the dubbing icon turns gray and is not clickable. With one, the
        // saved original drawable and the shared dubbing listener are restored.
        if (TextUtil.isEmpty(collectionListItem.getSource_id())) {
            holder.dubbing.setImageResource(R.drawable.ds_all_dubbing_gray_disable);
            holder.dubbing.setClickable(false);
        }else {
            holder.dubbing.setImageDrawable(holder.dubbingDrawable);
            holder.dubbing.setClickable(true);
            holder.dubbing.setTag(collectionListItem);
            holder.dubbing.setOnClickListener(dubbingOnClickListener);
        }
        holder.gift.setTag(collectionListItem);
        holder.share.setTag(collectionListItem);
        // Captured as final so the share and gift listeners can reach this row's views.
        final ViewHolder1 finalHolder = holder;
        holder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkConnect(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Pauses the row's video, if it is playing, before the share flow starts.
                    if (finalHolder.videoView != null
                            && finalHolder.videoView.isPlaying()) {
                        finalHolder.videoView.pause();
                    }

                    CollectionListItem collectionListItem = (CollectionListItem) v
                            .getTag();
                    // AppSdk user id 0 means not logged in, so the host is asked to log in instead
                    // of sharing.
                    if (AppSdk.getInstance().getUserid() == 0) {
                        if (onEventLisener != null)
                            onEventLisener.toLogin();
                    } else if (onEventLisener != null) {
                        onEventLisener.showShare(collectionListItem);
                    }
                }
            }
        });


        holder.gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkConnect(mContext)) {
                    Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                } else {
                    if (AppSdk.getInstance().getUserid() == 0) {
                        if (onEventLisener != null)
                            onEventLisener.toLogin();
                    } else {
                        CollectionListItem collectionListItem = (CollectionListItem) v
                                .getTag();

                        // Stored for onSendGift: the TextView to rewrite and the item whose good
                        // count is replaced.
                        currentView = finalHolder.videoInfo;
                        currentItem = collectionListItem;

                        // The film and user ids are string fields parsed by Long.valueOf, which
                        // throws NumberFormatException for values that are not numeric.
                        giftPopWindow.showGiftLayout(Long.valueOf(currentItem
                        .getFilm_id()),Long.valueOf(currentItem.getUser_id()),bgView);
                    }
                }
            }
        });

        return convertView;


    }


    // 评论数、点赞数 转发数
    private void setVideoRepostInfo(TextView videoInfoTextView, int ds_flower, int danmu_num, int repost_number) {
        if(ds_flower == 0&&danmu_num == 0&&repost_number == 0 ){
            videoInfoTextView.setVisibility(View.GONE);
            return;
        }

        videoInfoTextView.setVisibility(View.VISIBLE);

        if (ds_flower == 0 && danmu_num > 0 && repost_number > 0) {
            videoInfoTextView.setText(danmu_num + "条评论，" + Util.setGoodCount(repost_number) + "次转发");
        } else if (ds_flower > 0 && danmu_num == 0 && repost_number > 0) {
            videoInfoTextView.setText(Util.setGoodCount(ds_flower) + "礼物值，" + Util.setGoodCount(repost_number) + "次转发");
        } else if (ds_flower > 0 && danmu_num > 0 && repost_number == 0) {
            videoInfoTextView.setText(Util.setGoodCount(ds_flower) + "礼物值，" + danmu_num + "条评论");
        } else if (ds_flower == 0 && danmu_num == 0 && repost_number > 0) {
            videoInfoTextView.setText(Util.setGoodCount(repost_number) + "次转发");
        } else if (ds_flower > 0 && danmu_num == 0 && repost_number == 0) {
            videoInfoTextView.setText(Util.setGoodCount(ds_flower) + "礼物值");
        } else if (ds_flower == 0 && danmu_num > 0 && repost_number == 0) {
            videoInfoTextView.setText(danmu_num + "条评论");
        } else if (ds_flower > 0 && danmu_num > 0 && repost_number > 0) {
            videoInfoTextView.setText(Util.setGoodCount(ds_flower) + "礼物值，" + danmu_num + "条评论，" + Util.setGoodCount(repost_number) + "次转发");
        }
    }

    /**
     * Likes a film once: it returns after asking for login when the user id is 0, and does nothing
     * when is_good is already 1. On success it sets is_good to 1, adds one to the good count, then
     * redraws the summary and the like button.
     */
    private void postLike(final CollectionListItem collectionListItem, final TextView videoInfoTextView,
                          final TextView zan) {
        if (AppSdk.getInstance().getUserid() == 0) {
            if (onEventLisener != null)
                onEventLisener.toLogin();
            return;
        } else {
            if (collectionListItem != null) {
                if (collectionListItem.getIs_good() != 1) {
                    if (!CommonUtils.isNetworkConnect(mContext)) {
                        Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Long.parseLong throws NumberFormatException when the film id string is
                        // not numeric.
                        FilmPostGoodParam param = new FilmPostGoodParam(Long.parseLong(collectionListItem.getFilm_id()));
                        HttpHelper.exePostUrl(mContext, HttpConfig.POST_FILM_GOOD, param, new ProgressHandler(mContext) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // The response JSON is mapped onto ApiModel. A failed call that
                                // carries a msg is shown as a DubbingToast.
                                ApiModel api = Json.get().toObject(response.toString(), ApiModel.class);
                                try {
                                    if (api != null && api.isSuccess()) {
                                        collectionListItem.setIs_good(1);
                                        collectionListItem.setGood_count(collectionListItem.getGood_count() + 1);
                                        setGoodCount(videoInfoTextView, collectionListItem);
                                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ds_video_detail_praised);
                                        // setCompoundDrawables uses the drawable's own bounds, so
                                        // they are set to its minimum size first. Without this the
                                        // icon would have no size.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        zan.setCompoundDrawables(null, drawable, null, null);
                                        zan.setText("" + collectionListItem.getGood_count());
                                    } else if (api != null && api.msg != null) {
                                        DubbingToast.create().show(mContext,GlobalUtils.getString(api.msg));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            private void setGoodCount(TextView videoInfoTextView, CollectionListItem exposureListItem) {
                                setVideoRepostInfo(videoInfoTextView, exposureListItem.getGood_count(), exposureListItem.getComment_count(), exposureListItem.getForward_count());
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                Toast.makeText(mContext, mContext.getString(R.string.network_not_good), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Opens VideoDetailActivity for a film. Type 1 adds isShowShare, type 2 adds
     * isShowPostComment, and any other value adds no flag. The position is passed and the screen
     * is started for a result under REQUEST_ATTENTION_ZAN, so the host can match the result to a
     * row.
     */
    private void goToDetailWithType(CollectionListItem collectionListItem, int type, int position){
        if (!CommonUtils.isNetworkConnect(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("filmtitle", collectionListItem.getTitle());
            bundle.putString("filmid",collectionListItem.getFilm_id());
            bundle.putInt("position", position);
            if(type == 1){
                bundle.putBoolean("isShowShare",true);
            }else if(type == 2 ){
                bundle.putBoolean("isShowPostComment", true);
            }
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, Config.REQUEST_ATTENTION_ZAN);
        }
    }

    /**
     * Follows the poster whose item is the view's tag. The only login check is the AppSdk user id,
     * and the request reads mDubbingShowApplication.mUser, so that user object must be set once
     * the id is non-zero.
     */
    private void follow(final View view){
        if (AppSdk.getInstance().getUserid() == 0) {
            if (onEventLisener != null) onEventLisener.toLogin();
        } else {
            final CollectionListItem collectionListItem = (CollectionListItem) view.getTag();
            if (!CommonUtils.isNetworkConnect(mContext)) {
                Toast.makeText(mContext,mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            } else {
                // fuid and uid go into the URL query together with the token, and again into the
                // request params.
                String url = com.renlevia.dubbingshow.util.HttpConfig.POST_FOLLOW
                        +"&fuid="+collectionListItem.getUser_id()+"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
                // Builds "uid|fuid" for the request. For example, user 42 following user 7 gives
                // "42|7".
                String openKey = mDubbingShowApplication.mUser.getUserid() + "|" + collectionListItem.getUser_id();
                RequestParams rp = new RequestParams();
                rp.add("fuid", String.valueOf(collectionListItem.getUser_id()));
                rp.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
                HttpClient.post(url, openKey, rp, new HandleOldServerErrorHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Common common  =	new Common(response, true);
                        if(common.getSuccess()){
                            // After a follow, relation 3 becomes 0 and 2 becomes 1. cancelFollow
                            // applies the reverse mapping.
                            if(collectionListItem.getRelation()==3){
                                collectionListItem.setRelation(0);
                            }else if(collectionListItem.getRelation()==2){
                                collectionListItem.setRelation(1);
                            }
                            collectionListItem.setFollow(true);
                            ((ImageView)view).setImageResource(R.drawable.ds_all_button_following);
                        }else{
                            Toast.makeText(mContext,R.string.followfailure, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Toast.makeText(mContext,R.string.followfailure, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        }
    }

    /**
     * Shared by every dubbing icon that has a source id. It stores the start source, share image
     * and current source item on the application before opening CushionActivity.
     */
    View.OnClickListener dubbingOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isNetworkConnect(mContext)) {
                Toast.makeText(mContext, mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            } else {
                final CollectionListItem collectionListItem = (CollectionListItem) v.getTag();
                mDubbingShowApplication.startfrom = Config.START_FROM_ATTENTION;
                mDubbingShowApplication.uploadShareImg = collectionListItem.getImg_url();
                // Only the source id is known here, so the other SourceItem fields are empty
                // strings and 0.
                SourceItem sourceItem = new SourceItem(collectionListItem.getSource_id(), "", "", "", 0);
                mDubbingShowApplication.currentSourceItem = sourceItem;
                Bundle bundle = new Bundle();
                bundle.putString("sourceid", collectionListItem.getSource_id());
                bundle.putString("from", "");
                Intent intent = new Intent(mContext, CushionActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    };


    /**
     * Appends into the list that is already bound. The caller must notify the adapter and update
     * canLoadMore itself.
     */
    public void updateData(List<CollectionListItem> newsLIst){
        this.mList.addAll(newsLIst);
    }


    /**
     * Mirror of follow, with the same login, network and request steps, against the cancel-follow
     * endpoint.
     */
    private void cancelFollow(final View view){
        if (AppSdk.getInstance().getUserid() == 0) {
            if (onEventLisener != null) onEventLisener.toLogin();
        } else {
            final CollectionListItem collectionListItem = (CollectionListItem) view.getTag();
            if (!CommonUtils.isNetworkConnect(mContext)) {
                Toast.makeText(mContext,mContext.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            } else {
                String url = com.renlevia.dubbingshow.util.HttpConfig.POST_CANCELFOLLOW
                        +"&fuid="+collectionListItem.getUser_id()+"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
                String openKey = mDubbingShowApplication.mUser.getUserid() + "|" + collectionListItem.getUser_id();
                RequestParams rp = new RequestParams();
                rp.add("fuid", String.valueOf(collectionListItem.getUser_id()));
                rp.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
                HttpClient.post(url, openKey, rp, new HandleOldServerErrorHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Common common  =	new Common(response, true);
                        if(common.getSuccess()){
                            // Reverses the follow mapping: 1 becomes 2 and 0 becomes 3, returning
                            // to the codes for which getView shows the follow button.
                            if(collectionListItem.getRelation()==1){
                                collectionListItem.setRelation(2);
                            }else if(collectionListItem.getRelation()==0){
                                collectionListItem.setRelation(3);
                            }
                            collectionListItem.setFollow(false);
                            ((ImageView)  view).setImageResource(R.drawable.ds_all_button_followed);
                        }else{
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
    }

    /**
     * Union type 1 opens the society space, with the poster's user id sent as societyid, under
     * REQUEST_SOCIETY_SPACE_FOLLOW. Every other type opens UserActivity under
     * REQUEST_USERSPACE_FOLLOW. Both pass the position so the host can update the matching row.
     */
    private void setHeadClickListener(View headView ,final CollectionListItem collectionListItem,final int position){
        if (collectionListItem.getUnion_type() == 1) { // 工会用户
            headView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            SocietySpaceActivity.class);
                    intent.putExtra("societyid", collectionListItem.getUser_id());
                    intent.putExtra("username", collectionListItem.getUser_name());
                    intent.putExtra("userhead", collectionListItem.getUser_head());
                    intent.putExtra("verified", collectionListItem.getVerified());
                    intent.putExtra("position", position);
                    ((Activity) mContext).startActivityForResult(intent,Config.REQUEST_SOCIETY_SPACE_FOLLOW);
                }
            });
        } else {
            headView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            UserActivity.class);
                    intent.putExtra("uid", String.valueOf(collectionListItem.getUser_id()));
                    intent.putExtra("position", position);
                    ((Activity) mContext).startActivityForResult(intent,Config.REQUEST_USERSPACE_FOLLOW);
                }
            });
        }
    }

    /**
     * Child views of one row, looked up once at inflation and stored as the row's tag so recycled
     * rows skip findViewById.
     */
    static class ViewHolder1 {
        LinearLayout ll_playCount;
        TextView playCount;
        ImageView followState;
        ImageView comment;
        ImageView gift;
        ImageView share;
        ImageView dubbing;
        Drawable dubbingDrawable;

        AttentionVideoView2 videoView;

        LinearLayout ll_container;
        LinearLayout ll_date;
        TextView tv_date;
        CustomHeaderView userlogo;
        TextView userName;
        TextView postTime;
        LinearLayout ll_video_info;
        TextView videoName;
        TextView videoInfo;

        DubbingPieceProgress progress;
        PerformLevelSmallView performLevelSmallView;
        View divider;
    }


}
