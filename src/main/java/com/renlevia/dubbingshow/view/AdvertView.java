/*
 * Shows one advert image with a close button as an overlay. The image is sized once, at
 * construction, to the screen width minus 40dp on each side, at a 16:9 ratio. showAdvertView makes
 * the overlay visible, loads the banner image, makes a tap on it open the banner's target, and
 * stores the listener. hideAdvertView, which the close button also calls, hides the overlay and
 * tells that listener to go on to the video tail.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.evsavio.viewsdk.utils.DisplayUtils;

public class AdvertView extends FrameLayout {

    /**
     * 广告图片
     */
    private ImageView advertView;
    /**
     * 关闭按钮
     */
    private ImageView btnClose;


    public AdvertView(Context context) {
        super(context);
        initViews(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // DisplayUtils is initialised here, before its screen width and dp2px are read further
        // down.
        DisplayUtils.init(context);
        //获取容器View
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_advert, (ViewGroup) getParent());
        advertView = (ImageView) view.findViewById(R.id.imageView);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        //关闭按钮点击事件
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAdvertView();
            }
        });
        //根据屏幕宽度重新设置宽高
        int width = DisplayUtils.SCREEN_WIDTH_PIXELS - DisplayUtils.dp2px(80f); //距离左右两边各40dp
        int height = width * 9 / 16; //按照16：9比例缩放
        // The cast needs the image's parent in view_video_advert to be a FrameLayout, otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams flp = (LayoutParams) advertView.getLayoutParams();
        int margin = DisplayUtils.dp2px(40f);
        flp.setMargins(margin, DisplayUtils.dp2px(20f), margin, DisplayUtils.dp2px(20f));
        flp.width = width;
        flp.height = height;
        advertView.setLayoutParams(flp);
        addView(view);
    }

    private OnEventListener onEventListener;
    /**
     * Each call replaces the stored listener and the click handler, so only the latest banner and
     * activity are used; exceptions from the jump are printed and swallowed so a bad banner cannot
     * crash the tap.
     */
    public void showAdvertView(final Activity activity, final BannerItem item, OnEventListener onEventListener) {
        AdvertView.this.setVisibility(View.VISIBLE);
        this.onEventListener = onEventListener;
        ImageOpiton.loadImageView(item.getImg_url(), advertView);
        advertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JumpUtil.bannerJump(activity, item, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null listener is allowed: the overlay still hides, it just notifies no one.
     */
    public void hideAdvertView() {
        AdvertView.this.setVisibility(View.GONE);
        if (onEventListener != null) {
            onEventListener.toLoadVideoTail();
        }
    }

    public interface OnEventListener {
        void toLoadVideoTail();
    }
}
