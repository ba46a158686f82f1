/*
 * Static helpers that mark a TextView with an icon chosen by an integer level, either as the right
 * compound drawable or as an ImageSpan inside the text. Level 100 selects the king or yellow-heart
 * drawables, other positive levels select the ordinary ones, and non-positive levels clear the
 * compound drawable. The text-size variant picks the drawable size from the view's pixel text
 * size, while the small and span-building variants take the size from the method or its flag.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.view.VerticalImageSpan;

public class NickNameViewCompat {

    /**
     * Views that are not TextViews are ignored. With replace true, the icon becomes the right
     * compound drawable and replaces any earlier one; otherwise it is appended to the existing
     * text as a span, so each repeated call adds one more icon.
     */
    public static void injectImageTag(View view, int resId, boolean replace) {
        if (view instanceof TextView) {

            if (replace) {
                Drawable drawable = view.getResources().getDrawable(resId);
                // Compound drawables need explicit bounds, and here those bounds are the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) view).setCompoundDrawablePadding(3);
                ((TextView) view).setCompoundDrawables(null, null, drawable, null);
            } else {
                String ss = " xxxxx";
                SpannableString spanString = new SpannableString(ss);
                Drawable drawable = view.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers indexes 1 to 6, so the drawable is drawn over the five x
                // characters and the leading space stays as a gap before the icon.
                spanString.setSpan(span, 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) view).append(spanString);
            }

        }
    }

    /**
     * 清除 CompoundDrawable tag
     *
     * @param view
     */
    public static void clearImageTag(View view) {
        // Only compound drawables are removed; icons that injectImageTag appended as spans stay in
        // the text.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * 暂时只支持Text VIew 在左边插入红心
     *
     * @param view
     * @param level
     * @param text
     */
    public static void injectCpImageLeftTag(TextView view, int level, String text) {
        if (level > 0) {
            String ss = " xxxxx";
            // The span from index 0 covers the leading space and the x characters, so the heart
            // sits at the far left, followed by one space and the text. setText replaces the
            // content, so repeated calls do not stack hearts.
            SpannableString spanString = new SpannableString(ss + " " + text);

            Drawable drawable;
            // Level 100 picks the yellow heart, and every other positive level picks the pink one.
            if (level == 100) {
                drawable = view.getResources().getDrawable(R.drawable.home_icon_heart_yellow);
            } else {
                drawable = view.getResources().getDrawable(R.drawable.home_icon_heart_pink);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span,0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spanString);
        } else {
            // Non-positive levels clear the compound drawables and show the text alone.
            clearImageTag(view);
            view.setText(text);
        }

    }

    /**
     * CP 视图 标签
     *
     * @param view
     * @param level
     * @param replace
     */
    public static void injectCpImageTag(View view, int level, boolean replace) {
        if (level > 0) {
            if (view instanceof TextView) {
                // getTextSize returns pixels, so the 14 threshold is in pixels: 12sp text at
                // density 2 is 24px and selects the larger drawable.
                int size = (int) ((TextView) view).getTextSize();
                if (level == 100) {
                    //皇冠
                    injectImageTag(view, size > 14 ? R.drawable.live_icon_cp_king : R.drawable.live_icon_cp_king_small, replace);
                } else {
                    injectImageTag(view, size > 14 ? R.drawable.video_icon_cp : R.drawable.live_icon_cp_small, replace);
                }
            }
        } else {
            clearImageTag(view);
        }
    }


    public static SpannableString buildCpImageSpanTag(View view, int level, boolean isSmall) {
        // Only zero returns null; negative levels fall through to the ordinary drawable.
        if (level == 0) return null;

        String ss = " xxxxx";
        SpannableString spanString = new SpannableString(ss);

        Drawable drawable;

        if (level == 100) {
            //皇冠
            drawable = view.getResources().getDrawable(isSmall ? R.drawable.live_icon_cp_king_small : R.drawable.live_icon_cp_king);
        } else {
            drawable = view.getResources().getDrawable(isSmall ? R.drawable.live_icon_cp_small : R.drawable.video_icon_cp);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan span = new VerticalImageSpan(drawable);
        // Uses VerticalImageSpan rather than a baseline-aligned ImageSpan, again over indexes 1 to
        // 6.
        spanString.setSpan(span, 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * CP 视图 标签
     *
     * @param view
     * @param level
     * @param replace
     */
    public static void injectCpSmallImageTag(View view, int level, boolean replace) {

        // Level 100 is checked before level > 0, so it gets the small king drawable; small
        // drawables are used whatever the text size.
        if (level == 100) {
            //皇冠
            injectImageTag(view, R.drawable.live_icon_cp_king_small, replace);
        } else if (level > 0) {
            injectImageTag(view, R.drawable.live_icon_cp_small, replace);
        } else {
            clearImageTag(view);
        }
    }

}
