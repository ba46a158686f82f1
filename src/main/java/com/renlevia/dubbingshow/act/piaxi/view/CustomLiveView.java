/*
 * Shows a bottom popup that lists a live room's scripts as a row of tabs, with the selected
 * script's lines below, and when isAnchor is true lets the user set or clear the room's current
 * script through the server. show builds the popup once, installs the handler on the 'now' tab and
 * clicks it, which renders the current script; each tab click sets id and calls resetView, which
 * redraws the tab bar and that script's lines. setCurrent and cancleCurrent post id and liveId. On
 * success they update liveListItem's current script id, pass the script image (or an empty string)
 * to OnEventListener.toChange, redraw through the 'now' tab and send the server's data as a custom
 * group message to roomId. update applies the same kind of change when a JokeVersion message
 * arrives, so id, liveListItem and the shared layout parameter objects are state that all of these
 * paths touch.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.android.log.Log;
import com.netease.nimlib.sdk.RequestCallback;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveListItem;
import com.evsavio.appsdk.modle.piaxi.UseLiveParam;
import com.evsavio.appsdk.modle.piaxi.entity.JokeVersion;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomLiveView implements DataChangedHandler<JokeVersion>{
    private Activity mActivity;
    /**
     * Backdrop passed to show: it is made visible with the popup, hides the popup when tapped, and
     * is set to gone in hide.
     */
    private View bgView;
    /**
     * Created on the first show and then kept; later shows reuse it and only rebuild its content.
     */
    private PopupWindow mPopupWindow;
    private OnEventListener onEventListener;
    /**
     * Holds the script list and the current script id. setCurrent, cancleCurrent and update change
     * its current id in place, and the 'now' handler reads it on every redraw.
     */
    private LiveListItem liveListItem;
    /**
     * Live id sent with every set or clear request.
     */
    private int liveId;
    // id of the script tab being viewed; 0 means the current script is shown
    private int id=0;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.low_bar)
    LinearLayout lowBar;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.hs)
    HorizontalScrollView hs;
    /**
     * Layout parameter objects are built once in the constructor and shared by every view added
     * with them, so margins or rules set on one apply to all views that use it.
     */
    private LinearLayout.LayoutParams txtParams;
    private LinearLayout.LayoutParams titleParams;
    private RelativeLayout.LayoutParams liveParams;
    @Bind(R.id.now)
    TextView now;
    /**
     * Controls whether the set and clear buttons and the upload hint are drawn; it is reassigned
     * on each show.
     */
    private boolean isAnchor;
    /**
     * Set in setLiveListItem once the current script id matches a listed script; if it is still
     * false after the scan, an empty image is reported.
     */
    private boolean isNoFind;
    /**
     * Group that receives the custom message after a successful set or clear.
     */
    private long roomId;
    /**
     * Pixel height given to the scroll area, computed once in the constructor.
     */
    private int live_height;
    private LinearLayout.LayoutParams linearLayout;
    /**
     * Last action row built by the 'now' tab handler; it is replaced on each render.
     */
    private RelativeLayout rl;
    private RelativeLayout.LayoutParams contentParams;
    private RelativeLayout.LayoutParams contentParams1;
    private RelativeLayout.LayoutParams viewParams;

    /**
     * Only stores its inputs and builds layout parameters. No view exists until show inflates the
     * layout, so the bound views are null before then.
     */
    public CustomLiveView(Activity activity, int liveId, long roomId, int width, int height, OnEventListener onEventListener) {
        this.mActivity = activity;
        this.liveId = liveId;
        this.roomId = roomId;
        this.onEventListener = onEventListener;
        // Example: with width 1080 and height 1920 on a screen where 195dp is 585px, 1080*9/16 is
        // 607 by integer division, so live_height is 1920 - 607 - 585 = 728. The middle term is
        // the height of a 16:9 area as wide as the screen. On short screens the result can be zero
        // or negative.
        live_height = height - width * 9 / 16 - DensityUtils.dp2px(mActivity, 195);
        txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mActivity, 50));
        liveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mActivity, 60));
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }
    /**
     * Reports to the listener the image of the item's current script, or an empty string when
     * there is none. It stores the item but does not redraw the popup.
     */
    public void setLiveListItem(LiveListItem liveListItem) {
        isNoFind=false;
        this.liveListItem = liveListItem;
        List<LiveListItem.SrtListBean> srtBean = liveListItem.getSrt_list();

        // A current id of 0 means no script is set, and an empty list means nothing can match, so
        // both cases report an empty image.
        if(liveListItem.getCurrent_srt_id()==0||srtBean.size()==0){
            if(onEventListener!=null)
            onEventListener.toChange("");
        }else{
            if(srtBean.size()>0){
                // Each script whose id equals the current id is reported, and isNoFind is set only
                // when a listener exists.
                for (int i = 0; i < srtBean.size(); i++) {
                    if(liveListItem.getCurrent_srt_id()==srtBean.get(i).getId()){
                        LiveListItem.SrtListBean listBean = srtBean.get(i);
                        if(onEventListener!=null){
                            isNoFind=true;
                            onEventListener.toChange(listBean.getImg_url());
                        }
                    }
                }
            }

            // Falls back to an empty image when no listed script had the current id. For example,
            // a current id of 7 with list ids 3 and 5 reports "".
            if(!isNoFind){
                if(onEventListener!=null){
                    onEventListener.toChange("");
                }
            }
        }
    }

    /**
     * Opens the popup at the bottom of bgView's window showing the current script. It may be
     * called again with a new item, which reuses the inflated layout and replaces the click
     * handlers.
     */
    public void show(View bgView, LiveListItem liveListItem,boolean isAnchor) {
        this.bgView = bgView;
        this.isAnchor = isAnchor;
        this.liveListItem=liveListItem;
        // Inflating and binding happen only once; later calls keep the same bound views.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_list, null);
            ButterKnife.bind(this, view);
            // Fixes the scroll area at live_height, so the popup's size depends on the screen
            // rather than on how long a script is.
            liveParams.height = live_height;
            scroll.setLayoutParams(liveParams);
            scroll.setFocusable(false);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final List<LiveListItem.SrtListBean> srtBean = liveListItem.getSrt_list();
        // Builds the tab bar. The 'now' click below calls resetView again, which clears both
        // containers even when the list is empty.
        if (srtBean.size() > 0) {
            resetView(srtBean);
        }
        // The 'now' tab shows the room's current script rather than a browsed one. This handler
        // reads the item and isAnchor passed to this call, and the item is the same object stored
        // in the field until a later call replaces it.
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting id to 0 makes resetView redraw only the tabs, with none highlighted,
                // and then content is cleared and refilled here.
                id = 0;
                resetView(srtBean);
                content.removeAllViews();
                now.setBackgroundResource(R.color.live_content_bg);
                // With id now 0, this is true exactly when no current script is set, and a
                // placeholder message is shown.
                if (liveListItem.getCurrent_srt_id() == id) {
                    // The user also sees a row with the upload hint and a bottom divider, but no
                    // set or clear button here.
                    if (isAnchor) {
                        rl = new RelativeLayout(mActivity);
                        TextView textView1 = new TextView(mActivity);
                        textView1.setTextSize(11);
                        textView1.setText("登录cms.scripts.example可上传剧本");
                        textView1.setTextColor(Color.parseColor("#b4bac9"));
                        textView1.setPadding(0,0,DensityUtils.dp2px(mActivity,10),DensityUtils.dp2px(mActivity,6));
                        contentParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        contentParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rl.addView(textView1,contentParams1);

                        View view= new View(mActivity);
                        view.setBackgroundColor(Color.parseColor("#50586c"));
                        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        viewParams.setMargins(DensityUtils.dp2px(mActivity, 10), 0, DensityUtils.dp2px(mActivity, 10), 0);
                        rl.addView(view, viewParams);
                        content.addView(rl, linearLayout);
                    }

                    TextView textView = new TextView(mActivity);
                    textView.setText("房主还没有设置当前剧本~");
                    textView.setTextSize(15);
                    textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 22), DensityUtils.dp2px(mActivity, 20), 0);
                    textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    content.addView(textView, txtParams);
                } else {
                    // Finds the current script and lists its lines; if no listed script matches,
                    // content stays empty.
                    if (srtBean.size() > 0) {
                        for (int i = 0; i < srtBean.size(); i++) {
                            if (liveListItem.getCurrent_srt_id() == srtBean.get(i).getId()) {
                                LiveListItem.SrtListBean listBean = srtBean.get(i);

                                if (listBean.getContent() != null && listBean.getContent().size() > 0) {
                                    for (int j = 0; j < listBean.getContent().size(); j++) {
                                        // Above the script's first line, the user gets an action
                                        // row whose button clears the current script.
                                        if (isAnchor && j == 0) {
                                            rl = new RelativeLayout(mActivity);
                                            TextView textView1 = new TextView(mActivity);
                                            textView1.setTextSize(11);
                                            textView1.setText("登录cms.scripts.example可上传剧本");
                                            textView1.setTextColor(Color.parseColor("#b4bac9"));
                                            textView1.setPadding(0, 0, DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 6));
                                            contentParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            contentParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                            rl.addView(textView1, contentParams1);

                                            View view = new View(mActivity);
                                            view.setBackgroundColor(Color.parseColor("#50586c"));
                                            viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            viewParams.setMargins(DensityUtils.dp2px(mActivity, 10), 0, DensityUtils.dp2px(mActivity, 10), 0);
                                            rl.addView(view, viewParams);

                                            TextView textView2 = new TextView(mActivity);
                                            textView2.setText("关闭当前剧本");
                                            textView2.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                                            textView2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // cancleCurrent posts id, so id must name the
                                                    // current script first. After success, the redraw
                                                    // through the 'now' tab sets it back to 0.
                                                    id = liveListItem.getCurrent_srt_id();
                                                    cancleCurrent();
                                                }
                                            });
                                            textView2.setBackgroundResource(R.drawable.shape_live_srt);
                                            textView2.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity, 2));
                                            textView2.setPadding(DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 5), DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 5));
                                            textView2.setTextColor(mActivity.getResources().getColor(R.color.white));
                                            textView2.setTextSize(13);
                                            contentParams.setMargins(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 10),  0, 0);
                                            rl.addView(textView2, contentParams);

                                            content.addView(rl, linearLayout);
                                        }

                                        TextView textView = new TextView(mActivity);
                                        textView.setText(listBean.getContent().get(j));
                                        textView.setTextSize(15);
                                        if (j == 0) {
                                            textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 18), DensityUtils.dp2px(mActivity, 20), 0);
                                        } else {
                                            textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), 0);
                                        }
                                        textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                                        content.addView(textView, txtParams);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Runs the handler once so the popup opens on the current script. runOnUiThread runs it at
        // once on the main thread, or posts it there from any other thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                now.performClick();
            }
        });

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bgView.setVisibility(View.VISIBLE);
        mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
        // The popup is not focusable, and outside touches are allowed, so taps beside it can reach
        // bgView, whose click handler hides it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
    }



    /**
     * Asks the server to make script id the room's current script, using listBean only for the
     * image reported on success. It sends the field id, not listBean's id, so id must already
     * equal the selected tab, as resetView's tab click ensures.
     */
    private void setCurrent(final LiveListItem.SrtListBean listBean) {
        UseLiveParam param = new UseLiveParam(this.id, this.liveId);
        HttpHelper.exePostUrl(mActivity, "Api/live/UseLiveStr", param, new ProgressHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                        // Updates the local item first, so the redraw below treats this script as
                        // current and shows the clear button.
                        liveListItem.setCurrent_srt_id(id);
                        if(onEventListener!=null)
                        onEventListener.toChange(listBean.getImg_url());
                        // Redraws through the 'now' tab, which switches the view back to the
                        // current script and resets id to 0.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                now.performClick();
                            }
                        });

                        try {
                            // Relays the server's data to the room's group; model.data must be a
                            // string that holds a JSON object. A JSON parse error is printed here,
                            // while data that is not a string is caught by the outer catch. The
                            // send result is only logged.
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject((String) model.data), new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Log.i("CustomLiveView", "onSuccess");
                                }

                                @Override
                                public void onFailed(int code) {
                                    Log.i("CustomLiveView", "onFailed");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Log.i("CustomLiveView", "onException");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (model != null && !TextUtils.isEmpty(model.msg)) {
                        Toast.makeText(mActivity, GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // HTTP or network failure only shows a toast; local state and the view are left
                // unchanged.
                Toast.makeText(mActivity, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to clear the room's current script, sending id as the script id, so callers
     * set id to the current script beforehand. On success it mirrors setCurrent, but it sets the
     * current id to 0 and reports an empty image.
     */
    private void cancleCurrent() {
        UseLiveParam param = new UseLiveParam(this.id, this.liveId);
        HttpHelper.exePostUrl(mActivity, "Api/live/CancelLiveStr", param, new ProgressHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mActivity, "清除成功", Toast.LENGTH_SHORT).show();
                        // 0 is the value every other path reads as no current script.
                        liveListItem.setCurrent_srt_id(0);
                        if(onEventListener!=null)
                        onEventListener.toChange("");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                now.performClick();
                            }
                        });

                        try {
                            NIMManager.getInstance().sendCustomGroupMessage(roomId, new JSONObject((String) model.data), new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    Log.i("CustomLiveView", "onSuccess");
                                }

                                @Override
                                public void onFailed(int code) {
                                    Log.i("CustomLiveView", "onFailed");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Log.i("CustomLiveView", "onException");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (model != null && !TextUtils.isEmpty(model.msg)) {
                        Toast.makeText(mActivity, GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mActivity, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false before the first show, since the popup is only created there.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Needs a prior show, because bgView is only assigned there. Dismissing is skipped when the
     * popup was never built.
     */
    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        bgView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tab bar from the list and, when id names a listed script, highlights that tab
     * and fills content with its lines. With id 0 it only clears content and draws the tabs,
     * leaving the 'now' handler to fill content. Each tab's click calls it again, so every tab
     * switch redraws the whole bar.
     */
    private void resetView(final List<LiveListItem.SrtListBean> srtBean) {
        content.removeAllViews();
        lowBar.removeAllViews();
        for (int i = 0; i < srtBean.size(); i++) {
            final LiveListItem.SrtListBean listBean = srtBean.get(i);

            final TextView title = new TextView(mActivity);
            title.setTextSize(15);
            title.setBackgroundResource(R.color.live_bar_bg);
            title.setGravity(Gravity.CENTER);
            // Titles longer than five characters are cut to four plus an ellipsis, so 'ABCDEFG'
            // becomes 'ABCD...', while a five-character title is shown whole.
            if (5 < listBean.getTitle().length()) {
                String temp = listBean.getTitle().substring(0, 4) + "...";
                title.setText(temp);
            } else {
                title.setText(listBean.getTitle());
            }

            // Nothing is drawn in content while id is 0, which is the 'now' state.
            if (id != 0) {
                if (id == listBean.getId()) {
                    title.setBackgroundResource(R.color.live_content_bg);
                    if (listBean.getContent() != null && listBean.getContent().size() > 0) {
                        for (int j = 0; j < listBean.getContent().size(); j++) {
                            // The user's action row comes first, above the script's first line.
                            if (isAnchor && j == 0) {
                                RelativeLayout rl = new RelativeLayout(mActivity);
                                TextView textView = new TextView(mActivity);
                                // The button toggles: it clears the script when the viewed script
                                // is already current, and otherwise sets it as current.
                                if (liveListItem.getCurrent_srt_id() == id) {
                                    textView.setText("关闭当前剧本");
                                    textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cancleCurrent();

                                        }
                                    });
                                } else {
                                    textView.setText("设为Pia戏剧本");
                                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_button_lines_present,0,0,0);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            setCurrent(listBean);
                                        }
                                    });
                                }
                                textView.setBackgroundResource(R.drawable.shape_live_srt);
                                textView.setCompoundDrawablePadding(DensityUtils.dp2px(mActivity, 2));
                                textView.setPadding(DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 5), DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 5));
                                textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                                textView.setTextSize(13);
                                contentParams.setMargins(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 10), 0, 0);
                                rl.addView(textView, contentParams);

                                TextView textView1 = new TextView(mActivity);
                                textView1.setTextSize(11);
                                textView1.setText("登录cms.scripts.example可上传剧本");
                                textView1.setTextColor(Color.parseColor("#b4bac9"));
                                textView1.setPadding(0, 0, DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 6));
                                contentParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                contentParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rl.addView(textView1, contentParams1);

                                View view = new View(mActivity);
                                view.setBackgroundColor(Color.parseColor("#50586c"));
                                viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                viewParams.setMargins(DensityUtils.dp2px(mActivity, 10), 0, DensityUtils.dp2px(mActivity, 10), 0);
                                rl.addView(view, viewParams);

                                content.addView(rl, linearLayout);
                            }

                            TextView textView = new TextView(mActivity);
                            textView.setText(listBean.getContent().get(j));
                            textView.setBackgroundResource(R.color.live_content_bg);
                            textView.setTextSize(15);
                            // The first entry gets 18dp on top, middle entries get 15dp, and the
                            // last entry also gets 15dp below. A one-line script takes the first
                            // branch, so it gets no bottom padding.
                            if (j == 0) {
                                textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 18), DensityUtils.dp2px(mActivity, 20), 0);
                            } else if (j == (listBean.getContent().size() - 1)) {
                                textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15));
                            } else {
                                textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), 0);
                            }
                            textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                            content.addView(textView, txtParams);
                        }
                    }
                }
            }
            title.setTextColor(mActivity.getResources().getColor(R.color.white));
            title.setPadding(DensityUtils.dp2px(mActivity, 9), 0, DensityUtils.dp2px(mActivity, 9), 0);
            // titleParams is shared by all tabs, so each tab gets the same 1dp left margin as a
            // gap from its neighbour.
            titleParams.setMargins(DensityUtils.dp2px(mActivity, 1), 0, 0, 0);
            lowBar.addView(title, titleParams);

            // Selecting a tab stores its id, un-highlights the 'now' tab and redraws. id stays set
            // until the 'now' tab is clicked.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d("liveListItem", listBean.getTitle());
                    id = listBean.getId();
                    now.setBackgroundResource(R.color.live_bar_bg);
                    resetView(srtBean);
                }
            });
        }
    }

    /**
     * Applies a current-script change received as a JokeVersion message, where v holds the new
     * script id and img its image. Like the request callbacks, it updates liveListItem, notifies
     * the listener and redraws through the 'now' tab.
     */
    @Override
    public void update(JokeVersion model) {
        try {
            if (model != null) {
                Log.e("CustomLiveView", model.toString());
                // An empty v means the script was cleared and is stored as 0. A non-numeric v
                // throws before anything is stored, and the catch below only prints it.
                if (TextUtil.isEmpty(model.getV())) {
                    liveListItem.setCurrent_srt_id(0);
                } else {
                    liveListItem.setCurrent_srt_id(Integer.valueOf(model.getV()));
                }
                if(onEventListener!=null)
                onEventListener.toChange(model.getImg());
                // The redraw uses the now view, so show must have bound the layout first;
                // runOnUiThread keeps the click on the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        now.performClick();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes this view to JokeVersion messages, which is the type update receives.
     */
    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.JokeVersion;
    }

    /**
     * Receives the image of the current script, or an empty string when none is set or the current
     * one is not listed.
     */
    public interface OnEventListener{
        void toChange(String uri);
    }
}
