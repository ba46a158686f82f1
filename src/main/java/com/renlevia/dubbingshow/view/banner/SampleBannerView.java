/*
 * Wraps an inflated banner layout in a FrameLayout, with a banner image one sixth of the screen
 * width high and a close button. The caller supplies a SampleLoadBannerListener that fills the
 * image. Taps go to an optional SampleBannerClickListener, set through setters that return this
 * for chaining.
 */
package com.renlevia.dubbingshow.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

public class SampleBannerView extends FrameLayout{
    private View layout;
    private ImageView bannerView;
    private ImageView closeView;
    private SampleBannerClickListener listener;

    public SampleBannerView(Context context) {
        super(context);
        initView(context);
    }

    public SampleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SampleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        DisplayUtils.init(context);
        // With a null parent, the root's own layout attributes are not applied. The view is
        // attached only by the addView at the end of this method.
        layout = LayoutInflater.from(context).inflate(R.layout.sample_banner_view,null);
        bannerView = (ImageView)layout.findViewById(R.id.image_banner_view);
        closeView = (ImageView)layout.findViewById(R.id.btn_banner_close);
        // Integer division by 6: a screen 1080 pixels wide gives a banner 180 pixels high.
        bannerView.getLayoutParams().height = (DisplayUtils.SCREEN_WIDTH_PIXELS)/6;
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickBanner();
                }
            }
        });
        // Close hides the inner layout, not this FrameLayout, and then hands that layout to the
        // listener. setBannerVisibility can show it again.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.setVisibility(GONE);
                if (listener != null) {
                    listener.OnCloseBanner(layout);
                }
            }
        });
        addView(layout);
    }


    public void setBannerVisibility(int visibility){
        layout.setVisibility(visibility);
    }

    /**
     * A null engine throws instead of leaving the banner blank. The image view is handed over as
     * is, so the caller decides how and when it loads.
     */
    public SampleBannerView loadBannerImage(SampleLoadBannerListener loadBannerListener){

        if(loadBannerListener == null){
            throw new RuntimeException("you must set load image engine hand it ..");
        }

        loadBannerListener.loadBanner(bannerView);
        return this;
    }

    public SampleBannerView setSampleBannerClickListener(SampleBannerClickListener listener){
        // A null argument keeps the current listener, so this cannot clear it.
        if(listener != null){
            this.listener = listener;
        }
        return this;
    }

    public interface SampleBannerClickListener{
        void OnCloseBanner(View view);
        void onClickBanner();
    }

    public interface SampleLoadBannerListener{
        void loadBanner(ImageView imageView);
    }
}
