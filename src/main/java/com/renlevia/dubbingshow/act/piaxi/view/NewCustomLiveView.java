/*
 * Shows a bottom popup with a live room's scripts as tabs and the text of the chosen one, and
 * keeps the room's current script id in liveListItem. The activity passes the room item in through
 * setLiveListItem or show, and gets current-script image URLs back through OnEventListener. show
 * inflates and binds the popup once. The "now" tab then redraws the tabs and either shows a
 * placeholder or fetches the current script through getLiveSrt, while each other tab fetches its
 * own script. After update, setCurrent or cancleCurrent changes the current id, the "now" click is
 * replayed on the UI thread.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.evsavio.appsdk.modle.piaxi.NewLiveListItem;
import com.evsavio.appsdk.modle.piaxi.NewLiveSrtItem;
import com.evsavio.appsdk.modle.piaxi.NewLiveSrtModel;
import com.evsavio.appsdk.modle.piaxi.NewLiveSrtParam;
import com.evsavio.appsdk.modle.piaxi.Role;
import com.evsavio.appsdk.modle.piaxi.UseLiveParam;
import com.evsavio.appsdk.modle.piaxi.entity.JokeVersion;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomLiveView implements DataChangedHandler<JokeVersion> {
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.low_bar)
    LinearLayout lowBar;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.hs)
    HorizontalScrollView hs;
    @Bind(R.id.now)
    TextView now;
    private Activity mActivity;
    /**
     * Pixel height given to the script ScrollView, computed once in the constructor from the
     * screen size passed in.
     */
    private int live_height;
    /**
     * Set by setLiveListItem when it has reported an image URL, so the empty-URL fallback is not
     * sent as well.
     */
    private boolean isNoFind;
    /**
     * When true, the "no current script" placeholder also gets the hint row that only the room's
     * anchor sees.
     */
    private boolean isAnchor;
    /**
     * Each layout params object is created once and shared by every view added with it, so a
     * change to one, such as the rules added to contentParams1, affects all later uses.
     */
    private LinearLayout.LayoutParams txtParams;
    private LinearLayout.LayoutParams titleParams;
    private RelativeLayout.LayoutParams liveParams;
    private LinearLayout.LayoutParams linearLayout;
    private RelativeLayout.LayoutParams contentParams;
    private RelativeLayout.LayoutParams contentParams1;
    private RelativeLayout.LayoutParams viewParams;
    private OnEventListener onEventListener;

    private PopupWindow mPopupWindow;
    /**
     * Room item whose current script id is read here and rewritten by setCurrent, cancleCurrent
     * and update; setLiveListItem and show replace it.
     */
    private NewLiveListItem liveListItem;
    private int liveId;
    private int ownerUserId;
    /**
     * Dimming backdrop supplied by show; clicking it hides the popup, and hide needs it to be set.
     */
    private View bgView;
    private RelativeLayout rl;
    /**
     * Chat group id that setCurrent and cancleCurrent forward the server's reply to.
     */
    private long roomId;
    /**
     * Id of the script tab the user picked; 0 means the "now" tab is active and no script tab is
     * highlighted.
     */
    private int id = 0;

    public NewCustomLiveView(Activity activity, int liveId, int ownerUserId, long roomId, int width, int height, OnEventListener onEventListener) {
        mActivity = activity;
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
        this.roomId = roomId;
        this.onEventListener = onEventListener;
        // Integer arithmetic multiplies before it divides. For width 1080 and height 1920,
        // 1080*9/16 is 607, so live_height is 1313 minus 195 dp converted to pixels.
        live_height = height - width * 9 / 16 - DensityUtils.dp2px(mActivity, 195);

        txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mActivity, 50));

        liveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        linearLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mActivity, 60));

        contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        contentParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        viewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Reports the image of the room's current script to the listener without touching the popup. A
     * current id of 0, an empty script list or a missing image URL each send ""; a non-empty URL
     * is sent as is. Nothing is sent when no listener is set.
     */
    public void setLiveListItem(NewLiveListItem liveListItem) {
        isNoFind = false;
        this.liveListItem = liveListItem;
        final List<NewLiveListItem.SrtListBean> listBeen = liveListItem.getSrt_list();
        if (liveListItem.getCurrent_srt_id() == 0 || listBeen.size() == 0) {
            if (onEventListener != null) {
                onEventListener.toChange("");
            }
        } else {
            if (!TextUtil.isEmpty(liveListItem.getCurrent_srt_img_url())) {
                if (onEventListener != null) {
                    isNoFind = true;
                    onEventListener.toChange(liveListItem.getCurrent_srt_img_url());
                }
            }
            if (!isNoFind) {
                if (onEventListener != null) {
                    onEventListener.toChange("");
                }
            }
        }
    }

    /**
     * Must run before hide, because it stores bgView. The liveListItem parameter shadows the
     * field, and the click handlers below read the parameter.
     */
    public void show(View bgView, final NewLiveListItem liveListItem, boolean isAnchor) {
        this.bgView = bgView;
        this.isAnchor = isAnchor;
        this.liveListItem = liveListItem;
        // The popup and its ButterKnife bindings are made only on the first call; later calls
        // reuse them and just redraw.
        if (mPopupWindow == null) {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_list, null);
            ButterKnife.bind(this, inflate);
            // scroll gets the fixed live_height, so the script text scrolls inside it instead of
            // growing the popup.
            liveParams.height = live_height;
            scroll.setLayoutParams(liveParams);

            scroll.setFocusable(false);
            mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        List<NewLiveListItem.SrtListBean> listBeen = liveListItem.getSrt_list();
        // Skipped for an empty list, but the "now" click below calls resetView regardless, which
        // then just empties both containers.
        if (listBeen.size() > 0) {
            resetView(listBeen);
        }
        final List<NewLiveListItem.SrtListBean> finalListBeen = listBeen;
        // The listener is replaced on each show, so it always uses the list and item from the
        // latest call.
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing id before resetView removes the highlight from every script tab, and
                // "now" is marked as the active tab instead.
                id = 0;
                resetView(finalListBeen);
                now.setBackgroundResource(R.color.live_content_bg);
                // A current id of 0 means the room has no current script. A placeholder line
                // replaces the content. For the anchor, it is preceded by a row holding an upload
                // hint aligned bottom-right and a 1 px divider.
                if (liveListItem.getCurrent_srt_id() == 0) {
                    content.removeAllViews();
                    if (isAnchor) {
                        rl = new RelativeLayout(mActivity);
                        TextView textView1 = new TextView(mActivity);
                        textView1.setTextSize(11);
                        textView1.setText("登录cms.example可上传剧本");
                        textView1.setTextColor(Color.parseColor("#b4bac9"));
                        textView1.setPadding(0, 0, DensityUtils.dp2px(mActivity, 10), DensityUtils.dp2px(mActivity, 6));
                        // contentParams1 and viewParams are shared, so the same rules are added
                        // again on each such click; adding an existing rule just sets it again.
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
                    textView.setText("房主还没有设置当前剧本~");
                    textView.setTextSize(15);
                    textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 22), DensityUtils.dp2px(mActivity, 20), 0);
                    textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    content.addView(textView, txtParams);
                } else {
                    // The fetched lines are appended to content, which resetView has just cleared.
                    getLiveSrt(liveListItem.getCurrent_srt_id());
                }
            }
        });
        // Simulates a click so the content fills as soon as the popup opens; runOnUiThread runs it
        // at once when already on the UI thread.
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
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom of the window that contains bgView.
        mPopupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Asks the server to make the given script the room's current one. On success it updates
     * liveListItem, reports the new image, redraws through the "now" click, and forwards
     * model.data, parsed as a JSON object, to chat group roomId. A refused request shows the
     * server message, if any; a network failure shows a generic toast.
     */
    private void setCurrent(final NewLiveSrtItem newLiveSrtItem) {
        UseLiveParam param = new UseLiveParam(newLiveSrtItem.getId(), liveId);
        HttpHelper.exePostUrl(mActivity, "Api/live/UseLiveStr", param, new ProgressHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any parsing or casting error in this handler is printed and swallowed,
                    // leaving state as it was at that point.
                    final ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                        liveListItem.setCurrent_srt_id(newLiveSrtItem.getId());
                        liveListItem.setCurrent_srt_img_url(newLiveSrtItem.getImg_url());
                        if (onEventListener != null) {
                            onEventListener.toChange(newLiveSrtItem.getImg_url());
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                now.performClick();
                            }
                        });
                        try {
                            // model.data is read as a JSON string. A JSONException only skips the
                            // broadcast, after local state has already been updated. The callbacks
                            // only log the outcome.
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
                    } else {
                        if (model != null && !TextUtils.isEmpty(model.msg)) {
                            Toast.makeText(mActivity, GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
                        }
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
     * Same flow as setCurrent, but against the cancel endpoint: on success the current id becomes
     * 0 and the listener gets "". The parameter id shadows the field id, so the selected tab does
     * not change.
     */
    private void cancleCurrent(final int id) {
        UseLiveParam param = new UseLiveParam(id, liveId);
        HttpHelper.exePostUrl(mActivity, "Api/live/CancelLiveStr", param, new ProgressHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    final ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model != null && model.isSuccess()) {
                        Toast.makeText(mActivity, "清除成功", Toast.LENGTH_SHORT).show();
                        liveListItem.setCurrent_srt_id(0);
                        if (onEventListener != null) {
                            onEventListener.toChange("");
                        }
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
                    } else {
                        if (model != null && !TextUtils.isEmpty(model.msg)) {
                            Toast.makeText(mActivity, GlobalUtils.getString(model.msg), Toast.LENGTH_SHORT).show();
                        }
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
     * Fetches one script by id for this room and owner and appends each of its lines to content.
     * It never clears content itself, so callers clear it first through resetView or
     * removeAllViews.
     */
    private void getLiveSrt(int strId) {
        NewLiveSrtParam liveSrtParam = new NewLiveSrtParam(liveId, ownerUserId, strId);
        HttpHelper.exeGet(mActivity, "Api/Live/GetLiveStr", liveSrtParam, new ProgressHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    final NewLiveSrtModel liveSrtModel = Json.get().toObject(response.toString(), NewLiveSrtModel.class);
                    if (liveSrtModel != null && liveSrtModel.isSuccess()) {
                        final NewLiveSrtItem liveSrtItem = liveSrtModel.data;
                        TextView titleText = new TextView(mActivity);
                        titleText.setText(liveSrtItem.getTitle());
                        titleText.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), 0);
                        titleText.setTextColor(mActivity.getResources().getColor(R.color.white));
                        if (liveSrtItem.getRoles() != null && liveSrtItem.getRoles().length > 0) {
                            for (final Role role : liveSrtItem.getRoles()) {
                                TextView roleText = new TextView(mActivity);
                                roleText.setText(role.getName() + ":" + role.getGender());
                                roleText.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), 0);
                                roleText.setTextColor(mActivity.getResources().getColor(R.color.white));
                            }
                        }

                        if (liveSrtItem.getContent() != null && liveSrtItem.getContent().size() > 0) {
                            for (int j = 0; j < liveSrtItem.getContent().size(); j++) {
                                TextView textView = new TextView(mActivity);
                                // Highlight the speaking role's name at the start of the line
                                for (Role role : liveSrtItem.getRoles() != null ? liveSrtItem.getRoles() : new Role[0]) {
                                    if (liveSrtItem.getContent().get(j).startsWith(role.getName() + ":") || liveSrtItem.getContent().get(j).startsWith(role.getName() + "：")) {
                                        SpannableString spannableString = new SpannableString(liveSrtItem.getContent().get(j));
                                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff816d"));
                                        spannableString.setSpan(colorSpan, 0, (role.getName() + ":").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        textView.setText(spannableString);
                                    }
                                }
                                // A line that matched no role still has empty text here, so it
                                // gets its plain text.
                                if (TextUtil.isEmpty(textView.getText().toString())) {
                                    textView.setText(liveSrtItem.getContent().get(j));
                                }
                                textView.setTextSize(15);
                                // The first line gets 18 dp top padding and the last line an extra
                                // 20 dp at the bottom. A one-line script takes the first branch,
                                // so it gets no bottom padding.
                                if (j == 0) {
                                    textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 18), DensityUtils.dp2px(mActivity, 20), 0);
                                } else if (j == liveSrtItem.getContent().size() - 1) {
                                    textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 20));
                                } else {
                                    textView.setPadding(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 15), DensityUtils.dp2px(mActivity, 20), 0);
                                }
                                textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                                content.addView(textView, txtParams);
                            }
                        }
                    } else {
                        // A refused request shows the server's message, resolved through
                        // GlobalUtils.getString.
                        Toast.makeText(mActivity, GlobalUtils.getString(liveSrtModel.msg), Toast.LENGTH_SHORT).show();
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
     * False before the first show, since the popup is only created there.
     */
    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * The popup may still be null, but bgView must already have been set by show.
     */
    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        bgView.setVisibility(View.GONE);

    }

    /**
     * Rebuilds the tab bar from scratch and empties the script text, so callers refill content
     * after calling it. Titles over 5 characters are cut to 4 plus "...": "Midsummer" becomes
     * "Mids...", while a 5-character title stays whole.
     */
    private void resetView(List<NewLiveListItem.SrtListBean> listBeen) {
        content.removeAllViews();
        lowBar.removeAllViews();
        for (int i = 0; i < listBeen.size(); i++) {
            final NewLiveListItem.SrtListBean srtListBean = listBeen.get(i);
            TextView title = new TextView(mActivity);
            title.setTextSize(15);
            title.setBackgroundResource(R.color.live_bar_bg);
            title.setGravity(Gravity.CENTER);
            if (5 < srtListBean.getTitle().length()) {
                title.setText(srtListBean.getTitle().substring(0, 4) + "...");
            } else {
                title.setText(srtListBean.getTitle());
            }

            // The id != 0 guard keeps the "now" state from matching any script.
            if (id != 0 && id == srtListBean.getId()) {
                title.setBackgroundResource(R.color.live_content_bg);
            }
            title.setTextColor(mActivity.getResources().getColor(R.color.white));
            title.setPadding(DensityUtils.dp2px(mActivity, 9), 0, DensityUtils.dp2px(mActivity, 9), 0);
            // titleParams is one shared object, so each pass sets the same 1 dp left margin on it.
            titleParams.setMargins(DensityUtils.dp2px(mActivity, 1), 0, 0, 0);
            final List<NewLiveListItem.SrtListBean> finalListBeen = listBeen;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("liveListItem", srtListBean.getTitle());
                    // Records this tab as selected, unmarks "now", rebuilds the tabs so this one
                    // is highlighted, then loads its text.
                    id = srtListBean.getId();
                    now.setBackgroundResource(R.color.live_bar_bg);
                    resetView(finalListBeen);
                    getLiveSrt(id);
                }
            });
            lowBar.addView(title, titleParams);
        }
    }

    /**
     * Handles a pushed JokeVersion message. An empty v means no current script (id 0); otherwise v
     * is parsed as the new current id. A non-numeric v throws and is caught, leaving the id
     * unchanged and nothing redrawn. Afterwards the image is reported and the "now" click is
     * replayed on the UI thread.
     */
    @Override
    public void update(JokeVersion model) {
        try {
            if (model != null) {
                final JokeVersion jokeVersion = model;
                Log.e("CustomLiveView", model.toString());
                if (TextUtil.isEmpty(jokeVersion.getV())) {
                    // Writes to the field liveListItem, which must already have been set by
                    // setLiveListItem or show.
                    this.liveListItem.setCurrent_srt_id(0);
                } else {
                    this.liveListItem.setCurrent_srt_id(Integer.valueOf(jokeVersion.getV()));
                }
                if (onEventListener != null) {
                    onEventListener.toChange(jokeVersion.getImg());
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        now.performClick();
                    }
                });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.JokeVersion;
    }

    /**
     * Receives the current script's image URL, or "" when there is none to show.
     */
    public interface OnEventListener {
        void toChange(String url);
    }
}
