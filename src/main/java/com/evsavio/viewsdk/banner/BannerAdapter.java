/*
 * Lets a banner adapter supply just one View per page. instantiateItem inflates that View through
 * getView, adds it to the pager container and uses the View itself as the page key. destroyItem
 * removes the View by that key, and isViewFromObject matches it by identity.
 */
package com.evsavio.viewsdk.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * SliderBanner 的 adapter：子类只需给出每页的 View
 */
public abstract class BannerAdapter extends PagerAdapter {

    public abstract View getView(LayoutInflater inflater, int position);

    // 页面位置对应到指示器上的位置
    public int getPositionForIndicator(int position) {
        // Identity by default; override it when page positions do not map one-to-one onto
        // indicator dots.
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
