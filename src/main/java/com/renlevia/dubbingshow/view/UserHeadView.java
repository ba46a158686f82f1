/*
 * A composite avatar view made of a VIP frame, a round head image and two badge images.
 * setUserHead and setUserHeadNew size the head from a dp value and show or hide the frame by the
 * VIP flag. They load the round image from a URL, then choose a badge view and a Util badge setter
 * from the size band. setImageSource shows a local drawable with the frame and both badges hidden,
 * and setImageHead only swaps in a bitmap. init runs in every constructor because each setter
 * needs the child views it binds.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;

public class UserHeadView extends RelativeLayout {

    private ImageView photo_frame;
    private ImageView darenunion;
    private ImageView darenunion1;
    private Context mContext;
    private ImageView userhead;

    public UserHeadView(Context context) {
        super(context);
        init(context);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated children to this layout, so the lookups
        // below find them inside this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_user_head, this);
        photo_frame = (ImageView) view.findViewById(R.id.photo_frame);
        darenunion = (ImageView) view.findViewById(R.id.darenunion);
        darenunion1 = (ImageView) view.findViewById(R.id.darenunion1);
        userhead = (ImageView) view.findViewById(R.id.userhead);
    }

    /**
     * @param url     头像地址
     * @param isVip   是否VIP
     * @param daren   身份
     * @param size    头像大小（dp）
     */
    public void setUserHead(String url, int isVip, int daren, int size) {
        // Only the smallest size band shows darenunion1, so it is hidden first in case an earlier
        // call showed it.
        darenunion1.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVip == 1) {
            photo_frame.setVisibility(VISIBLE);
            // A VIP head shrinks to 12/14 of the size so the frame fits around it; for example,
            // 48dp at density 2 gives 96px, and 96*12/14 = 82px after integer division.
            layoutParams.width = layoutParams.height = DensityUtils.dp2px(mContext, size) * 12 / 14;
        } else {
            photo_frame.setVisibility(INVISIBLE);
            layoutParams.width = layoutParams.height = DensityUtils.dp2px(mContext, size);
        }
        layoutParams.addRule(CENTER_IN_PARENT);
        userhead.setLayoutParams(layoutParams);
        ImageOpiton.loadRoundImageBigView(url, userhead);
        // Size bands in dp: up to 22 uses darenunion1 with the small setter, 23 to 38 uses
        // darenunion with the small setter, 39 to 59 uses the mid setter and 60 or more uses the
        // mid48 setter.
        if (size <= 22) {
            darenunion.setVisibility(GONE);
            darenunion1.setVisibility(VISIBLE);
            Util.setDarenunionSmallSmall(darenunion1, daren);
        } else if(size <= 38){
            Util.setDarenunionSmallSmall(darenunion, daren);
        } else if(60 <= size){
            Util.setDarenunionMid48(darenunion, daren);
        } else {
            Util.setDarenunionMid(darenunion, daren);
        }
    }

    /**
     * Shows the drawable redId at the full size in dp, with no VIP shrink, and hides the frame and
     * both badges.
     */
    public void setImageSource(int redId,int size){
        photo_frame.setVisibility(INVISIBLE);
        darenunion.setVisibility(GONE);
        darenunion1.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = layoutParams.height = DensityUtils.dp2px(mContext, size);
        layoutParams.addRule(CENTER_IN_PARENT);
        userhead.setLayoutParams(layoutParams);
        userhead.setImageResource(redId);
    }


    /**
     * Follows the same steps as setUserHead, except that the head keeps the full size even when
     * the VIP frame is shown.
     */
    public void setUserHeadNew(String url, int isVip, int daren, int size) {
        darenunion1.setVisibility(GONE);
        if (isVip == 1) {
            photo_frame.setVisibility(VISIBLE);
        } else {
            photo_frame.setVisibility(INVISIBLE);
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = layoutParams.height = DensityUtils.dp2px(mContext, size);
        layoutParams.addRule(CENTER_IN_PARENT);
        userhead.setLayoutParams(layoutParams);
        ImageOpiton.loadRoundImageBigView(url, userhead);
        if (size <= 22) {
            darenunion.setVisibility(GONE);
            darenunion1.setVisibility(VISIBLE);
            Util.setDarenunionSmallSmall(darenunion1, daren);
        } else if(size <= 38){
            Util.setDarenunionSmallSmall(darenunion, daren);
        } else if(60 <= size){
            Util.setDarenunionMid48(darenunion, daren);
        } else {
            Util.setDarenunionMid(darenunion, daren);
        }
    }

    /**
     * Only the image changes; the size, frame and badges keep whatever the last setter applied.
     */
    public void setImageHead(Bitmap bitmap){
        userhead.setImageBitmap(bitmap);
    }
}
