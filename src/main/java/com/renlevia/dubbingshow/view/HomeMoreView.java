/*
 * Provides the home screen's "more" panel, with entries for dubbing, caricature and society
 * upload, plus a slot that is either live or dubbing upload. init inflates and binds the panel,
 * hides it and centres the guide tip. show picks the last entry's icon and label from
 * ConfigValueUtil.isShowLive and makes the panel visible, and hide makes it gone. onItemClick
 * dispatches on the tapped view's id, and most actions go to the IHomeViewListener set by
 * setListener. The dubbing entry starts its activities even when no listener is set.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

public class HomeMoreView extends FrameLayout {
    Context mContext;

    /**
     * The listener may be null or replaced at any time; every use of it in this class checks for
     * null first.
     */
    public void setListener(IHomeViewListener listener) {
        this.listener = listener;
    }

    private IHomeViewListener listener;
    public HomeMoreView(Context context) {
        super(context);
        init(context);
    }

    public HomeMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Bind(R.id.start_dubbing_tip)
    ImageView startDubbingTip;
    @Bind(R.id.caricature_view)
    LinearLayout caricatureView;
    @Bind(R.id.list_view)
    LinearLayout listView;
    @Bind(R.id.bg_view)
    FrameLayout bgView;
    @Bind(R.id.more)
    ImageView more;
    @Bind(R.id.more_text)
    TextView moreText;

    private void init(Context context)
    {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.home_more_view, this);
        ButterKnife.bind(this, view);
        setVisibility(View.GONE);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)startDubbingTip.getLayoutParams();
        // The margin centres a tip 252 dp wide. For example, with a screen width of 1080 and 756
        // returned by dip2px, the margin is (1080 - 756) / 2 = 162.
        param.leftMargin = (Config.screen_width-DimenUtil.dip2px(mContext, 252))/2;
    }

    public void show()
    {
        // onItemClick reads the same flag for live_view, so the label shown here matches the
        // action that a tap on that entry takes.
        if(ConfigValueUtil.isShowLive){
            more.setImageResource(R.drawable.home_more_icon_zhibo);
            moreText.setText("互动直播");
        }else{
            more.setImageResource(R.drawable.home_more_icon_fangyan);
            moreText.setText("素材上传");
        }
        setVisibility(View.VISIBLE);
    }

    public void setGuideVisibility(int visibility)
    {
        startDubbingTip.setVisibility(visibility);
    }

    public void hide()
    {
        setVisibility(View.GONE);
    }

    private void toSourceActivity() {
        if (listener != null) {
            // This path is reached only when the network is unavailable.
            listener.hiddleView();
        }
        Intent it = new Intent(mContext, SourceListActivity.class);
        mContext.startActivity(it);
    }

    @OnClick({R.id.sc_view, R.id.caricature_view, R.id.upload_st_view, R.id.live_view, R.id.bg_view})
    void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.upload_st_view:
                // With no listener, the login check is skipped, but so is the upload, so a tap
                // does nothing.
                if (listener != null && !listener.isLogin()) {
                    return;
                }
                if (listener != null) {
                    MobclickAgent.onEvent(mContext, "home_page", "底栏上传社团作品");
                    listener.uploadSociety();
                }
                break;
            case R.id.caricature_view:
                if (listener != null && !listener.isLogin()) {
                    return;
                }

                // total memory is reported in kB; warn on devices with 1.5 GB or less
                String ss = Util.getTotalMemory();
                // The number is taken from the first space up to the last two characters, then
                // trimmed. For "Total: 1536000 kB" this gives "1536000", and 1536000 / 1024 / 1024
                // ≈ 1.46, which is at most 1.5, so the notice dialog appears before toCaricature
                // runs. If no digits sit in that span, Long.valueOf throws.
                String num = ss.substring(ss.contains(" ") ? ss.indexOf(" ") : 0, ss.length() - 2);
                num = num.trim();

                Long memory = Long.valueOf(num);
                float f = memory * 1.0f / 1024 / 1024;
                if (f <= 1.5) {
                    DialogUtil.showMyDialog2(mContext, "", "由于您的手机性能较低，视频合成时间会比较长或不稳定。", "我知道了", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            if (listener != null) {
                                listener.toCaricature();
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.toCaricature();
                    }
                }
                break;


            case R.id.live_view:
                if(ConfigValueUtil.isShowLive){
                    // When live is enabled, toLive runs only if a listener is set and its isLogin
                    // returns true; otherwise uploadDubbing runs whenever a listener is set.
                    if ((listener != null && listener.isLogin()) || listener == null) {
                        if (listener != null) {
                            listener.toLive();
                        }
                    }
                }else{
                    if (listener != null) {
                        listener.uploadDubbing();
                    }
                }
                return;
            case R.id.sc_view:
                // With no network, the plain SourceListActivity opens instead. With a network, the
                // stored startDubbingTip flag is set to false before SourceListActivity2 opens at
                // index 0.
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    toSourceActivity();
                } else {
                    AppSdk.getInstance().getDataKeeper().put("startDubbingTip", false);
                    MobclickAgent.onEvent(mContext, "home_page", "底栏配音");
                    MobclickAgent.onEvent(mContext, "home_page", "进入底栏配音");
                    MobclickAgent.onEvent(mContext, "dubbing1", "进入素材库");
                    Intent it = new Intent(mContext, SourceListActivity2.class);
                    it.putExtra("currentIndex", 0);
                    mContext.startActivity(it);
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
                break;

        }
    }
    /**
     * Callbacks the host supplies for panel actions. isLogin is checked before society upload,
     * caricature and live, and hiddleView is called before the offline material list opens.
     */
    public interface IHomeViewListener
    {
        void onItemClick();
        void hiddleView();
        boolean isLogin();
        void uploadDubbing();
        //动画
        void toCaricature();
        //社团作品上传
        void uploadSociety();

        void toLive();

    }
}
