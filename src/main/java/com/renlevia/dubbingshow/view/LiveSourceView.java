/*
 * A FrameLayout that inflates live_source_view, sizes its image to the screen width minus 40dp on
 * each side at a 16:9 ratio, and carries a handler that re-posts a message to itself every 100 ms
 * once one arrives.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

/**
 * 直播间拉取视频view
 */
public class LiveSourceView extends FrameLayout {

    private ImageView advertView;
    private ImageView btnClose;

    public LiveSourceView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        DisplayUtils.init(context);

        // getParent() is still null inside the constructor, so inflate returns the layout root
        // unattached, and addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_source_view, (ViewGroup) getParent());
        advertView = (ImageView) view.findViewById(R.id.imageView);
        // Example: on a 1080px-wide screen where 80dp is 240px, w is 840 and h is 840*9/16 = 472,
        // with the fraction dropped.
        int w = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(80);
        int h = w * 9 / 16;
        // This cast needs the image's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams flp = (LayoutParams) advertView.getLayoutParams();
        int px40 = DisplayUtils.dp2px(40);
        flp.setMargins(px40, DisplayUtils.dp2px(20), px40, DisplayUtils.dp2px(20));
        flp.width = w;
        flp.height = h;
        advertView.setLayoutParams(flp);

        addView(view);
    }

    private void startLoadSource() {

    }

    private void startDownloadSource() {

    }

    private OnEventListener onEventListener;

    public interface OnEventListener {
        void chooseSource();

        void pausePlay();

        void startPlay();
    }


    private final int SHOW_PROGRESS = 0x1024;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each SHOW_PROGRESS message schedules the next one 100 ms later, so the loop keeps
            // running until the messages are removed.
            if(msg.what==SHOW_PROGRESS) {
                sendMessageDelayed(obtainMessage(SHOW_PROGRESS),100);
            }
        }
    };

}
