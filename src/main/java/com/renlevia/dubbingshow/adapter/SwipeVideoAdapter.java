/*
 * Fills swipe-card views for a list of novice videos. Each bound card gets a screen-sized player,
 * the author's head, name, play count, relative date, title and level, plus click handlers. The
 * constructor works out the player size once and takes the user id, the dialog background view and
 * a gift popup from the hosting activity, and onBindData reuses them for every card. A
 * follow-button tap posts a follow or cancel-follow request, and its success callback rewrites the
 * item's relation code and the button image in place. The context must be a DubbingNoviceActivity,
 * since it is cast to that type, to Activity and to BaseActivity.
 */
package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.novice.DubbingNoviceActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.FilmPostGoodParam;
import com.evsavio.appsdk.modle.novice.NoviceVideoItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.swipecards.BaseCardAdapter;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class SwipeVideoAdapter extends BaseCardAdapter {

    private Context context;
    private List<NoviceVideoItem> noviceVideoItems;
    private GiftPopWindow giftPopWindow;
    private View bgView;
    /**
     * Id of the signed-in account, read only once at construction and compared with each item's
     * author so that the follow button stays hidden on the user's own video.
     */
    private int localUserid;
    /**
     * Player size in pixels, 0 until the constructor sets it; every bound card gets the same pair.
     */
    private int VIDEO_WIDTH = 0;
    private int VIDEO_HIGHT = 0;

    public SwipeVideoAdapter(Context context, List<NoviceVideoItem> noviceVideoItems) {
        this.context = context;
        this.noviceVideoItems = noviceVideoItems;
        DisplayUtils.init(context);
        // Screen width minus 30dp. For example, a 1080px-wide screen at density 3 gives 1080 - 90
        // = 990.
        VIDEO_WIDTH = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(30.0F);
        // 16:9 height with integer division: 990 * 9 / 16 = 8910 / 16 = 556, with the fraction
        // dropped.
        VIDEO_HIGHT = VIDEO_WIDTH * 9 / 16;
        localUserid = AppSdk.getInstance().getUserid();
        // Throws ClassCastException if the context is any other class; dialogBg is later handed to
        // the gift popup.
        bgView = ((DubbingNoviceActivity) context).dialogBg;
        // One popup is shared by all cards; each gift tap reopens it for that card's film and
        // author.
        giftPopWindow = new GiftPopWindow((Activity) context, null, true, false);
    }

    @Override
    public int getCount() {
        return noviceVideoItems.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.view_card_item;
    }

    @Override
    public void onBindData(int position, View cardview) {
        // position must be within the list, or get() throws IndexOutOfBoundsException.
        final NoviceVideoItem item = noviceVideoItems.get(position);
        SubtitleMediaPlayerView videoPlayer = (SubtitleMediaPlayerView) cardview.findViewById(R.id.video_player);
        videoPlayer.getLayoutParams().width = VIDEO_WIDTH;
        videoPlayer.getLayoutParams().height = VIDEO_HIGHT;
        // Resets the player with the item's duration text, then suspends it so a bound card does
        // not start playing on its own.
        videoPlayer.resetPanleAndPlayer(GlobalUtils.getString(item.getVideo_time()));
        videoPlayer.onSuspend();
        // The player loads its cover image through this callback, which delegates to ImageOpiton.
        videoPlayer.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView imageView, String imagePath) {
                ImageOpiton.loadImageView(imagePath, imageView);
            }
        });
        videoPlayer.setVideoImagePath(item.getImg_url());
        UserHeadView userHeadView = (UserHeadView) cardview.findViewById(R.id.userHeadView);
        userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
        TextView userName = (TextView) cardview.findViewById(R.id.user_name);
        userName.setText(GlobalUtils.getString(item.getUser_name()));
        RelativeLayout playContainer = (RelativeLayout) cardview.findViewById(R.id.play_count_container);
        ImageView btnFollow = (ImageView) cardview.findViewById(R.id.item_user_follow);
        TextView tvPlayCount = (TextView) cardview.findViewById(R.id.play_count);
        tvPlayCount.setText(GlobalUtils.getString(Integer.valueOf(item.getPlay_count())));
        TextView tvDate = (TextView) cardview.findViewById(R.id.time_tv);
        tvDate.setText(DateDistance.getSimpleDistanceTime(context, item.getDate()));

        TextView videoTitle = (TextView) cardview.findViewById(R.id.video_title);
        videoTitle.setText(GlobalUtils.getString(item.getTitle()));

        // Same view as btnFollow, looked up again as a final local so the click listener can
        // capture it.
        final ImageView userFollow = (ImageView) cardview.findViewById(R.id.item_user_follow);
        userFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relation 3 sends a follow request and every other code sends a cancel-follow.
                // The code is read at tap time, so after a successful call changes it, the next
                // tap sends the other request: 3 → follow → 0, then 0 → cancel → 3.
                if (item.getRelation() == 3) {
                    follow(item, userFollow);
                } else {
                    cancelFollow(item, userFollow);
                }
            }
        });

        // The follow button is shown only for relation 3 on another user's video. Otherwise it is
        // made invisible and the play count is shown; for example, relation 0 or the user's own
        // video leaves only the play count visible.
        if (item.getRelation() != 3 || localUserid == item.getUser_id()) {
            showPlayCountView(btnFollow, playContainer);
        } else {
            setUserRelation(userFollow, item.getRelation());
            // Hides the play count so that only the follow button, made visible by
            // setUserRelation, shows.
            hidePlayCountView(btnFollow, playContainer);
        }

        PerformLevelSmallView levelView = (PerformLevelSmallView) cardview.findViewById(R.id.performLevelSmallView);
        // Casts the context again, so the same activity-type rule as the constructor applies.
        levelView.toSetText((DubbingNoviceActivity) context, item.getPerform_level(), 1);

        View btnAgree = cardview.findViewById(R.id.gift_view);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftPopWindow.showGiftLayout(item.getFilm_id(), item.getUser_id(), bgView);
            }
        });

        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserActivity.class);
                Bundle bundle = new Bundle();
                // The user id is passed as a decimal string under the key "uid", so id 42 becomes
                // "42".
                bundle.putString("uid", "" + item.getUser_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * INVISIBLE hides the follow button but keeps its layout space, while the play-count container
     * is shown.
     */
    private void showPlayCountView(ImageView btnFollow, View playCountView) {
        btnFollow.setVisibility(View.INVISIBLE);
        playCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the play-count container is hidden; the follow button's visibility is left to
     * setUserRelation.
     */
    private void hidePlayCountView(ImageView btnFollow, View playCountView) {
        playCountView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getVisibleCardCount() {
        // Reports two as the number of visible cards to the card base class.
        return 2;
    }

    /**
     * Switches the icon and label together between the liked pair and the not-liked pair.
     */
    private void setLikeState(ImageView btnAgree, TextView tvAgreeTip, boolean isLike) {
        if (isLike) {
            btnAgree.setImageResource(R.drawable.novice_icon_yizan);
            tvAgreeTip.setText("已赞");
        } else {
            btnAgree.setImageResource(R.drawable.novice_icon_zan);
            tvAgreeTip.setText("赞一个");
        }
    }

    /**
     * Codes 0 and 1 show the following image with the button enabled, 2 shows the same image
     * disabled, and 3 shows the followed image enabled. Any other code keeps the previous image
     * and enabled state. The button is made visible in every case.
     */
    private void setUserRelation(ImageView imageView, int relation) {
        switch (relation) {
            case 0:
            case 1:
                imageView.setImageResource(R.drawable.ds_all_button_following);
                imageView.setEnabled(true);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ds_all_button_following);
                imageView.setEnabled(false);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ds_all_button_followed);
                imageView.setEnabled(true);
                break;
        }
        imageView.setVisibility(View.VISIBLE);
    }

    private void doLike(final NoviceVideoItem item, final ImageView btnAgree, final TextView tvAgreeTip) {
        // A request is sent only for a non-null item not already liked (is_good != 1); a signed-in
        // check uses a fresh user id, and an id of 0 or less goes to the activity's login check
        // instead.
        if (item != null && item.getIs_good() != 1) {
            int curUserId = AppSdk.getInstance().getUserid();
            if (curUserId <= 0) {
                ((BaseActivity) context).isCheckLogin();
            } else {
                MobclickAgent.onEvent(context, "myself", "新手区点赞");
                FilmPostGoodParam req = new FilmPostGoodParam(item.getFilm_id());
                HttpHelper.exePostUrl(context, HttpConfig.POST_FILM_GOOD, req, new ProgressHandler(context, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        // A null parse result, or an unsuccessful response, leaves is_good and the
                        // icon unchanged.
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (apiModel != null) {
                            try {
                                if (apiModel.isSuccess()) {
                                    item.setIs_good(1);
                                    setLikeState(btnAgree, tvAgreeTip, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        }
    }

    //关注用户
    private void follow(final NoviceVideoItem item, final ImageView imageView) {
        // On success, relation 2 becomes 1 and any other code becomes 0; the following image is
        // set and the full response goes to the recommend dialog. Only the image changes, and the
        // button's enabled state and visibility stay as they were. A failure or an unsuccessful
        // response changes nothing.
        LiveFollowParam req = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(context, "Api/User/PostFollow", req, new HandleServerErrorHandler(context, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null) {
                    boolean isSuR = apiModel.isSuccess();
                    if (isSuR) {
                        if (item.getRelation() == 2) {
                            item.setRelation(1);
                        } else {
                            item.setRelation(0);
                        }
                        imageView.setImageResource(R.drawable.ds_all_button_following);
                        RecommendFollowDialog.showDialog(context, response);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //取消关注
    private void cancelFollow(final NoviceVideoItem item, final ImageView imageView) {
        // On success, relation 1 becomes 2 and any other code becomes 3; the followed image is set
        // and a toast confirms the cancel. An unparsable or unsuccessful response leaves the item
        // and the image as they were.
        LiveFollowParam req = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(context, "Api/User/PostCancelFollow", req, new HandleServerErrorHandler(context, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null) {
                    boolean isSuR = apiModel.isSuccess();
                    if (isSuR) {
                        if (item.getRelation() == 1) {
                            item.setRelation(2);
                        } else {
                            item.setRelation(3);
                        }
                        imageView.setImageResource(R.drawable.ds_all_button_followed);
                        DubbingToast.create().showMsg(context, context.getString(R.string.follow_cancle));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
