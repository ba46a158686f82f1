/*
 * Shows text as a rounded, colored badge, optionally laid over another view. Given a target, init
 * calls applyTo, which moves the target into a new FrameLayout in the target's old slot and adds
 * the badge, hidden, on top. For a TabWidget, the overlay goes inside the tab child at tabIndex
 * instead. show builds the rounded background once, places the badge at the corner chosen by
 * gravityMode with margins, and makes it visible; hide sets it GONE. isShown reports the flag
 * these two set.
 */
package com.mb.manage.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class MengBaoBadgeView extends TextView {
	
	private static final int DEFAULT_MARGIN_DIP = 4;
	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	/**
	 * Value 2 selects the right-top case in show's switch.
	 */
	private static final int DEFAULT_POSITION = 2;
	private static final int DEFAULT_COLOR = Color.parseColor("#4d7edb");
	private static final int DEFAULT_ANIMATION_TIME = 200;
	/**
	 * These are static, so each new badge rebuilds the animations that all instances share.
	 */
	private static Animation fadeIn;
	private static Animation fadeOut;

	private Context context;

	private View anchorView;
	private ShapeDrawable backgroundDrawable;
	private int tabIndex;
	private boolean visible;

	private int gravityMode;
	private int horizontalMargin;
	private int verticalMargin;
	private int color;

	public MengBaoBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

	 public MengBaoBadgeView(Context context, AttributeSet attrs, int defStyle) {
	        this(context, attrs, defStyle, null);
	    }

	 public MengBaoBadgeView(Context context, View target) {
	        this(context, null, android.R.attr.textViewStyle, target);
	    }

	 /**
	  * Every public constructor ends here; the ones used for inflation from attributes pass a null
	  * target.
	  */
	 private MengBaoBadgeView(Context context, AttributeSet attrs, int defStyle, View target) 
	{
		super(context, attrs, defStyle);
		 
		init(context, target);
	}
	
	private void init(Context context, View target) {

        int textSize = 12;

        this.context = context;
        this.anchorView = target;
        this.tabIndex = 0;
        this.gravityMode = DEFAULT_POSITION;
        // One dip value gives both margins; for example, 4 dip at density 2.0 is 8 px on each
        // axis.
        this.horizontalMargin = dipToPx(DEFAULT_MARGIN_DIP);
        this.verticalMargin = horizontalMargin;
        this.color = DEFAULT_COLOR;

        setTypeface(Typeface.DEFAULT);
        int paddingPixels = dipToPx(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(DEFAULT_ANIMATION_TIME);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(DEFAULT_ANIMATION_TIME);

        visible = false;
        // With no anchor the badge shows at once. With an anchor, applyTo adds it GONE, and show
        // must be called to reveal it.
        if (this.anchorView != null) {
            applyTo(this.anchorView);
        } else {
            show();
        }
	}
	
	private void applyTo(View target) {

        // The layout params and parent are read before the target is removed, so the container can
        // take over the target's exact size rules.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // The tab child is cast to ViewGroup, and the full-size container is added inside it,
        // leaving the tab's own content in place.
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            this.anchorView = target;
            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            this.setVisibility(GONE);
            container.addView(this);

        } else {
            // The target must already sit in a ViewGroup. Keeping its index puts the container
            // where the target was, so sibling order is unchanged.
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);

            group.removeView(target);
            group.addView(container, index, lp);

            container.addView(target);

            this.setVisibility(GONE);
            container.addView(this);

            group.invalidate();
        }

    }

	/**
	 * applyDimension returns a float that the cast truncates; for example, 5 dip at density 1.5
	 * gives 7.5, so 7 px.
	 */
	private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
	
	public final void show() {

        // A background already set on the badge is kept. The drawable is built once, with the
        // color read at that first build.
        if (null == getBackground()) {
            if (backgroundDrawable == null) {
                int radius = dipToPx(DEFAULT_CORNER_RADIUS_DIP);
                // RoundRectShape takes an x and y radius for each of the four corners, giving
                // eight equal values here.
                float[] radiusArray = {radius, radius, radius, radius, radius, radius, radius, radius};
                RoundRectShape r = new RoundRectShape(radiusArray, null, null);
                backgroundDrawable = new ShapeDrawable(r);
                backgroundDrawable.getPaint().setColor(color);
            }
            setBackgroundDrawable(backgroundDrawable);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Margins go only on the edges that touch the chosen corner. A gravityMode outside 1 to 5
        // leaves default gravity and no margins.
        switch (gravityMode) {

            case 1: // left-top
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;

            case 2: // right-top
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;

            case 3: // left-bottom
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;

            case 4: // right-bottom
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;

            case 5: // center
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;

        }

        // FrameLayout params suit the container that applyTo made the badge's parent.
        setLayoutParams(lp);
        setVisibility(VISIBLE);
        visible = true;
    }

	 public final void hide() {
	        setVisibility(View.GONE);
	        visible = false;
	    }

	 /**
	  * Returns the flag set by show and hide rather than checking whether ancestor views are
	  * visible.
	  */
	 @Override
	    public boolean isShown() {
	        return visible;
	    }

}
