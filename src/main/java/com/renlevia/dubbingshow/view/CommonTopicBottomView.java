/*
 * Bottom bar for a topic entry that shows a comment count and agree and oppose buttons, bound to
 * one of three item types through the setPara overloads. A tap on either button checks the
 * logged-in user, then sends one vote request for whichever item is bound, with the vote type read
 * from the tapped view's tag. On a successful reply the handler marks the item as voted, raises
 * its count and redraws the button icon, so later taps on the same item post nothing. Without a
 * login, the OnEventListener is asked to start the login flow.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.entity.Follow;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostGoodParam;
import com.evsavio.viewsdk.utils.DisplayUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommonTopicBottomView extends FrameLayout {

    /**
     * Child views filled by initViews; the agree and oppose views share one click listener.
     */
    TextView       comment;
    TextView       good;
    TextView       oppose;
    /**
     * Each setPara sets its own field and clears the other two, so a reused view posts only for
     * the item it was last bound to.
     */
    private Follow follow;
    private TopicOfficalItem officalItem;
    private Attention item;
    /**
     * Receives toLogin when a tap comes without a logged-in user; if it is null, taps post whether
     * or not anyone is logged in.
     */
    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public CommonTopicBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public CommonTopicBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonTopicBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        DisplayUtils.init(context);

        // getParent() is still null during construction, so inflate returns the unattached layout
        // root, which addView then adds.
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_topic_bottom, (ViewGroup) getParent());

        comment = (TextView) view.findViewById(R.id.comment);
        good = (TextView) view.findViewById(R.id.good);
        oppose = (TextView) view.findViewById(R.id.oppose);

        good.setOnClickListener(onClickListener);
        oppose.setOnClickListener(onClickListener);

        addView(view);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // && binds tighter than ||, so a vote is posted when a user with a positive id is
            // logged in or when no listener is set. Only a missing login with a listener present
            // goes to toLogin.
            if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0 || onEventListener==null) {
                // An item is voted on only while both its agree and oppose flags are 0, so one
                // vote of either kind locks both buttons. The tag must be a String holding an
                // integer, or the cast or parse throws; the handlers treat 0 as agree and 1 as
                // oppose.
                if (follow != null && follow.getIs_oppose() == 0 && follow.getIs_good() == 0) {
                    postGood(follow, Integer.valueOf((String) v.getTag()));
                }
                // setPara leaves at most one of the three fields non-null, so a tap posts at most
                // one request.
                if (officalItem != null && officalItem.getIs_oppose() == 0 && officalItem.getIs_good() == 0) {
                    postGood(officalItem, Integer.valueOf((String) v.getTag()));
                }
                if (item != null && item.getIs_oppose() == 0 && item.getIs_good() == 0) {
                    postGood(item, Integer.valueOf((String) v.getTag()));
                }
            }else{
                onEventListener.toLogin();
            }
        }
    };

    public void setPara(TopicOfficalItem item) {
        this.officalItem = item;
        this.follow = null;
        this.item = null;
        // The shown count is follow count plus comment count; for example, 3 follows and 5
        // comments give getCountStr(8).
        comment.setText(Util.getCountStr(item.getFollow_count() + item.getComment_count()));
        setZan(item.getIs_good(), item.getGood_count());
        setCai(item.getIs_oppose(), item.getOppose_count());
    }

    public void setPara(Attention item) {
        this.item = item;
        this.follow = null;
        this.officalItem = null;
        comment.setText(Util.getCountStr(item.getComment_count()));
        // Attention keeps its agree count in count, which the Attention postGood also increments.
        setZan(item.getIs_good(), item.getCount());
        setCai(item.getIs_oppose(), item.getOppose_count());
    }

    public void setPara(Follow follow) {
        this.follow = follow;
        this.officalItem = null;
        this.item = null;
        if (follow.isArticle()) {
            comment.setVisibility(VISIBLE);
            comment.setText(Util.getCountStr(follow.getFollow_count() + follow.getComment_count()));
        } else {
            // Non-article follows hide the comment field. Article follows set it back to VISIBLE.
            comment.setVisibility(GONE);
        }
        setZan(follow.getIs_good(), follow.getGood_count());
        setCai(follow.getIs_oppose(), follow.getOppose_count());
    }

    /**
     * Picks the lit icon when isGood is 1 and the plain one for any other value, then shows
     * goodCount as text.
     */
    private void setZan(int isGood, int goodCount) {
        Drawable drawable = null;
        if (isGood == 1) {
            drawable = getResources().getDrawable(R.drawable.icon_zanliang);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_zan);
        }
        // 这一步必须要做,否则不会显示.
        good.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        good.setText(Util.getCountStr(goodCount));
    }

    /**
     * Chooses the icon the same way but always clears the text, so opposeCount is not displayed.
     */
    private void setCai(int isOppose, int opposeCount) {

        Drawable drawable = null;
        if (isOppose == 1) {
            drawable = getResources().getDrawable(R.drawable.icon_cailiang);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_cai);
        }
        // 这一步必须要做,否则不会显示.
        oppose.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        oppose.setText("");
    }


    private void postGood(final Follow item, final int type) {
        // Identifies the post by circle, topic and user ids as strings. Type is forwarded and
        // decides which success branch runs.
        final TopicPostGoodParam circlesPostGoodParam = new TopicPostGoodParam(String.valueOf(item.getCircle_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()), type);

        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_GOOD, circlesPostGoodParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int code, Header[] headers, JSONObject jo) {
                super.onSuccess(code, headers, jo);
                ApiModel model = Json.get().toObject(jo.toString(), ApiModel.class);
                // A reply that does not parse to a successful ApiModel changes nothing, so the
                // user can tap again. Analytics events in this overload use the post-detail
                // labels.
                if (model != null && model.isSuccess()) {
                    if (type == 0) {
                        MobclickAgent.onEvent(getContext(), "Agree_number", "用户在帖子详情对帖子点赞次数");
                        DubbingToast.create().showMsg(getContext(), "已赞成");
                        item.setIs_good(1);
                        // The count is raised locally by one rather than reloaded, so 12 becomes
                        // 13, and the redraw uses the new value.
                        item.setGood_count(item.getGood_count() + 1);
                        setZan(1, item.getGood_count());
                    }
                    if (type == 1) {
                        MobclickAgent.onEvent(getContext(), "Against_number", "用户在帖子详情对帖子反对次数");
                        DubbingToast.create().showMsg(getContext(), "已反对");
                        item.setIs_oppose(1);
                        item.setOppose_count(item.getOppose_count() + 1);
                        setCai(1, item.getOppose_count());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same flow for an official topic item; only the analytics labels differ, naming the post list
     * instead of post detail.
     */
    private void postGood(final TopicOfficalItem item, final int type) {
        final TopicPostGoodParam circlesPostGoodParam = new TopicPostGoodParam(String.valueOf(item.getCircle_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()), type);

        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_GOOD, circlesPostGoodParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int code, Header[] headers, JSONObject jo) {
                super.onSuccess(code, headers, jo);
                ApiModel model = Json.get().toObject(jo.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (type == 0) {
                        MobclickAgent.onEvent(getContext(), "Agree_number", "用户在帖子列表点赞次数");
                        DubbingToast.create().showMsg(getContext(), "已赞成");
                        item.setIs_good(1);
                        item.setGood_count(item.getGood_count() + 1);
                        setZan(1, item.getGood_count());
                    }
                    if (type == 1) {
                        MobclickAgent.onEvent(getContext(), "Against_number", "用户在帖子列表反对次数");
                        DubbingToast.create().showMsg(getContext(), "已反对");
                        item.setIs_oppose(1);
                        item.setOppose_count(item.getOppose_count() + 1);
                        setCai(1, item.getOppose_count());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void postGood(final Attention item, final int type) {
        // Attention sends its object id as the topic id, and its success handler records no
        // analytics event.
        final TopicPostGoodParam circlesPostGoodParam = new TopicPostGoodParam(String.valueOf(item.getCircle_id()), item.getObject_id(), String.valueOf(item.getUserid()), type);

        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_GOOD, circlesPostGoodParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int code, Header[] headers, JSONObject jo) {
                super.onSuccess(code, headers, jo);
                ApiModel model = Json.get().toObject(jo.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (type == 0) {
                        DubbingToast.create().showMsg(getContext(), "已赞成");
                        item.setIs_good(1);
                        // The agree count lives in count here, matching what setPara(Attention)
                        // displays.
                        item.setCount(item.getCount() + 1);
                        setZan(1, item.getCount());
                    }
                    if (type == 1) {
                        DubbingToast.create().showMsg(getContext(), "已反对");
                        item.setIs_oppose(1);
                        item.setOppose_count(item.getOppose_count() + 1);
                        setCai(1, item.getOppose_count());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
    /**
     * Implemented by the host to open login; only the vote click listener calls it.
     */
    public interface OnEventListener{
        void toLogin();
    }
}
