/*
 * Lists users in the recommend_friend_item layout, each row with a head, a name, an optional live
 * badge and an icon that shows the follow state. convert binds a row, and each tap on the head,
 * the name, or the icon (when signed in) records the row's position and icon in clickPosition and
 * followView. The public setRelation uses that pair to update the model and redraw the icon.
 * follow and cancelFollow post to the server and, on success, move the item's relation code and
 * redraw the tapped icon through setIcon. Tapping the icon while signed out calls the onLogin
 * callback instead.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.MyFansItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FansAdapter extends CommonBaseAdapter<MyFansItem> {

    /**
     * Set only by the three-argument constructor; the icon click handler calls it when no user is
     * signed in.
     */
    private onLogin onLoginListener;
    /**
     * Position of the last recorded row; -1 means none yet, which makes setRelation skip the model
     * update.
     */
    private int clickPosition = -1;
    /**
     * Icon view captured together with clickPosition; setRelation redraws it.
     */
    private ImageView followView;

    public FansAdapter(Context context, List<MyFansItem> mDatas, onLogin onLoginListener) {
        super(context, mDatas, R.layout.recommend_friend_item);
        this.onLoginListener = onLoginListener;
    }

    public FansAdapter(Context mContext, List<MyFansItem> mDatas) {
        super(mContext, mDatas, R.layout.recommend_friend_item);

    }

    @Override
    public void convert(CommonBaseViewHolder helper, final MyFansItem item, final int position) {
        final ImageView status_icon = helper.getView(R.id.status_icon);
        final ImageView live_icon = helper.getView(R.id.live_icon);
        View line = helper.getView(R.id.line);
        View topLine = helper.getView(R.id.topLine);
        TextView username = helper.getView(R.id.username);
        UserHeadView userhead = helper.getView(R.id.userHeadView);
        userhead.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSzie1);
        username.setText(item.getUser_name());
        // The last row's divider runs full width, and every other divider is inset 10dp. Only the
        // top row shows the top line.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        if (position == mDatas.size() - 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = DimenUtil.dip2px(mContext, 10);
        }
        if (position == 0) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
        // The badge is reset first because a row view may be bound again. It and its click handler
        // appear only for a positive live id while ConfigValueUtil.isShowLive is set.
        live_icon.setVisibility(View.GONE);
        if (item.getLive_id() > 0 && ConfigValueUtil.isShowLive) {
            live_icon.setVisibility(View.VISIBLE);
            live_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PiaHomeActivity.class);
                    intent.putExtra("liveId", item.getLive_id());
                    mContext.startActivity(intent);
                }
            });
        }

        // Code 0 draws the followed icon, 1 the mutual icon, and 2 and 3 the follow icon. Any
        // other code leaves whatever image the view already had.
        if (item.getRelation() == 0) {
            status_icon.setImageResource(R.drawable.search_icon_followed);
        } else if (item.getRelation() == 1) {
            status_icon.setImageResource(R.drawable.search_icon_follow_mutual);
        } else if (item.getRelation() == 3 || item.getRelation() == 2) {
            status_icon.setImageResource(R.drawable.search_icon_follow);
        }

        // The icon is hidden on the signed-in user's own row, so no follow action can target
        // themselves.
        if (AppSdk.getInstance().getUserid() == item.getUser_id()) {
            status_icon.setVisibility(View.GONE);
        } else {
            status_icon.setVisibility(View.VISIBLE);
        }

        userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = position;
                followView = status_icon;
                // Union type 1 opens a society space with the id, name, head and verified flag;
                // any other type opens a user page with the id as a string. Both paths start
                // through a MyFansActivity cast with request code 1024, so the context must be
                // that activity.
                if (item.getUnion_type() == 1) {
                    Intent intent1 = new Intent(mContext, SocietySpaceActivity.class);
                    Bundle extras1 = new Bundle();
                    extras1.putInt("societyid", item.getUser_id());
                    extras1.putString("username", item.getUser_name());
                    extras1.putString("userhead", item.getUser_head());
                    extras1.putInt("verified", item.getVerified());
                    intent1.putExtras(extras1);
                    ((MyFansActivity) (mContext)).startActivityForResult(intent1, 1024);
                } else {
                    Intent intent2 = new Intent(mContext, UserActivity.class);
                    Bundle extras2 = new Bundle();
                    extras2.putString("uid", String.valueOf(item.getUser_id()));
                    intent2.putExtras(extras2);
                    ((MyFansActivity) (mContext)).startActivityForResult(intent2, 1024);
                }
            }
        });
        // Same recording and navigation as the head tap.
        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = position;
                followView = status_icon;
                if (item.getUnion_type() == 1) {
                    Intent intent1 = new Intent(mContext, SocietySpaceActivity.class);
                    Bundle extras1 = new Bundle();
                    extras1.putInt("societyid", item.getUser_id());
                    extras1.putString("username", item.getUser_name());
                    extras1.putString("userhead", item.getUser_head());
                    extras1.putInt("verified", item.getVerified());
                    intent1.putExtras(extras1);
                    ((MyFansActivity) (mContext)).startActivityForResult(intent1, 1024);
                } else {
                    Intent intent2 = new Intent(mContext, UserActivity.class);
                    Bundle extras2 = new Bundle();
                    extras2.putString("uid", String.valueOf(item.getUser_id()));
                    intent2.putExtras(extras2);
                    ((MyFansActivity) (mContext)).startActivityForResult(intent2, 1024);
                }
            }
        });
        status_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A zero user id or a missing user counts as signed out.
                if (AppSdk.getInstance().getUserid() == 0 ||
                        AppSdk.getInstance().getUser() == null) {
                    onLoginListener.onLogin();
                } else {
                    // Position and icon are recorded only for signed-in taps. Codes 0 and 1
                    // cancel, 2 and 3 follow, and other codes do nothing.
                    clickPosition = position;
                    followView = status_icon;
                    if (item.getRelation() == 0) {  //已经关注了这个人
                        cancelFollow(v, item);
                    } else if (item.getRelation() == 1) {  //已经关注了这个人
                        cancelFollow(v, item);
                    } else if (item.getRelation() == 3 || item.getRelation() == 2) {  //没有关注这个人的时候,添加关注
                        follow(v, item);
                    }
                }
            }
        });
    }


    /**
     * Updates the model at clickPosition, then redraws followView with the same code-to-icon
     * mapping that convert and setIcon use.
     */
    public void setRelation(int relation) {
        if (clickPosition >= 0) {
            mDatas.get(clickPosition).setRelation(relation);
        }
        if (relation == 0) {
            followView.setImageResource(R.drawable.search_icon_followed);
        } else if (relation == 1) {
            followView.setImageResource(R.drawable.search_icon_follow_mutual);
        } else if (relation == 3 || relation == 2) {
            followView.setImageResource(R.drawable.search_icon_follow);
        }
    }

    /**
     * Posts the target user id to Api/User/PostFollow and acts only when the parsed ApiModel
     * reports success.
     */
    private void follow(final View v, final MyFansItem item) {
        LiveFollowParam param = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(mContext, "Api/User/PostFollow", param, new HandleServerErrorHandler(mContext, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    // Following from 2 yields mutual (1); from any other code, such as 3, it
                    // yields 0. Example: a fan with code 2 becomes 1, and the mutual icon is
                    // drawn.
                    if (item.getRelation() == 2) {
                        item.setRelation(1);
                    } else {
                        item.setRelation(0);
                    }
                    setIcon((ImageView) v, item.getRelation());
                    // The raw response goes to RecommendFollowDialog after the icon update.
                    RecommendFollowDialog.showDialog(mContext,response);
                }

            }

            // On failure only the base handler runs, so the relation and icon stay unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }


        });
    }

    /**
     * Same mapping as convert; unknown codes leave the image as it is.
     */
    private void setIcon(ImageView view, int relation) {
        if (relation == 0) {
            view.setImageResource(R.drawable.search_icon_followed);
        } else if (relation == 1) {
            view.setImageResource(R.drawable.search_icon_follow_mutual);
        } else if (relation == 3 || relation == 2) {
            view.setImageResource(R.drawable.search_icon_follow);
        }
    }

    /**
     * Mirror of follow, posting to Api/User/PostCancelFollow.
     */
    private void cancelFollow(final View v, final MyFansItem item) {
        LiveFollowParam param = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel delFollowModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (delFollowModel != null && delFollowModel.isSuccess()) {
                    // Cancelling from mutual (1) gives 2, and from any other code, such as 0,
                    // gives 3. So a follow then a cancel returns a 2 row to 2 and a 3 row to 3.
                    if (item.getRelation() == 1) {
                        item.setRelation(2);
                    } else {
                        item.setRelation(3);
                    }
                    setIcon((ImageView) v, item.getRelation());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Implemented by the host so that the icon tap can hand over to sign-in when no user is
     * present.
     */
    public interface onLogin {
        void onLogin();
    }
}
