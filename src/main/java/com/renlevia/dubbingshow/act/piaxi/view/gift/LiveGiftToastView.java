/*
 * Shows a one-line gift announcement banner for a given number of seconds and then hides itself.
 * Every constructor runs initView, which inflates the layout, binds its views, forwards container
 * clicks to the listener, and starts the view hidden. show makes the view visible, fills the
 * marquee text with the user name and a fixed bold phrase, and schedules a hide that also calls
 * the listener's end.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.marquee.MarqueeTextView;

public class LiveGiftToastView extends RelativeLayout implements ILiveGiftToastView {
    private static final String TAG = LiveGiftToastView.class.getSimpleName();

    @Bind(R.id.gift_live_prompt_tv)
    MarqueeTextView giftLivePromptTv;
    @Bind(R.id.all_live_prompt_view)
    RelativeLayout allLivePromptView;

    private ILiveGiftToastListener listener;
    private int lid;

    public LiveGiftToastView(Context context) {
        super(context);
        initView();
    }

    public LiveGiftToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveGiftToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveGiftToastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // applied, and it is attached with addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_live_gift_toast, null);
        // Binding against the inflated view fills giftLivePromptTv and allLivePromptView, which
        // the click setup just below needs.
        ButterKnife.bind(this, view);
        allLivePromptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewClick();
                }
            }
        });
        addView(view);
        // The view stays hidden until show is called.
        setVisibility(GONE);
    }

    @Override
    public void show(String userName, int time, int lid) {
        Log.d(TAG, "show userName = " + userName + " , time = " + time + " , lid = " + lid);
        setVisibility(VISIBLE);
        this.lid = lid;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(userName).append(Html.fromHtml(" <b>一掷千金</b> 快去围观吧>>>"));
        giftLivePromptTv.setText(sb);
        // time is in seconds, so 3 becomes 3000 ms. Each call posts its own hide and none is
        // removed, so two calls 2 s apart with time 5 hide the view 5 s after the first call and
        // call end twice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (listener != null) {
                    listener.end();
                }
            }
        }, time * 1000);
    }

    @Override
    public void setListener(ILiveGiftToastListener listener) {
        this.listener = listener;
    }

    public interface ILiveGiftToastListener {
        // 结束
        void end();
        // 点击事件
        void onViewClick();
    }
}
