/*
 * An ImageView that draws its normal image and can then paint a reward badge bitmap on top at a
 * fixed offset. Only the boolean constructor or setmReward turn the badge on; the XML constructors
 * leave it off.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;

public class RecommendImageView extends ImageView {

    private boolean mReward = false;

    public RecommendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Used when the view is created in code, so the badge flag is known before the first draw.
     */
    public RecommendImageView(Context context, boolean hasreward) {
        super(context);
        mReward = hasreward;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn after super.onDraw so it stays above the image. Changing the flag
        // with setmReward does not call invalidate, so the change shows only on the next redraw.
        if (mReward) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.home_recommend_icon_raward);
            // The offsets are raw canvas pixels from the view's top-left corner, 370 across and 24
            // down.
            canvas.drawBitmap(bm, 370, 24,null);
        }
    }

    public boolean ismReward() {
        return mReward;
    }

    public void setmReward(final boolean Reward) {
        this.mReward =Reward;
    }
}
