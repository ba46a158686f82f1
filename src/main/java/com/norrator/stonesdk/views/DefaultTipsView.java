/*
 * A tips overlay that switches between loading, no-network and no-data panels. With default
 * inflation, the constructor inflates view_tips, looks up the three panels and shows only loading.
 * The setters replace a panel's content and do nothing while that panel is null. Each show method
 * makes the tips view visible, hides every child, then reveals the chosen panel.
 */
package com.norrator.stonesdk.views;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrator.stonesdk.R;
import com.litesuits.android.view.TipsView;

/**
 * 默认加载状态动画view  网络请求加载状态改变时触发
 */
public class DefaultTipsView extends TipsView{
    protected Handler handler = new Handler();
    protected ViewGroup loadingView;
    protected ViewGroup noNetView;
    protected ViewGroup noDataView;

    public DefaultTipsView(Context context) {
        this(context, null);
    }

    public DefaultTipsView(Context context, View realView) {
        this(context, realView, true);
    }

    /**
     * Passing false skips inflation, leaving all three panel fields null, so every setter does
     * nothing until a subclass assigns them.
     */
    public DefaultTipsView(Context context, View realView, boolean inflateDefaultView) {
        super(context, realView);
        if (inflateDefaultView) {
            inflateContentView();
            loadingView = (ViewGroup) findViewById(R.id.loadingView);
            noNetView = (ViewGroup) findViewById(R.id.noNetView);
            noDataView = (ViewGroup) findViewById(R.id.noDataView);
            loadingView.setVisibility(VISIBLE);
            noNetView.setVisibility(GONE);
            noDataView.setVisibility(GONE);
        }
    }

    protected void inflateContentView() {
        // Whatever layout this inflates must contain the three panel ids, since the constructor
        // calls setVisibility on each lookup.
        LayoutInflater.from(context).inflate(R.layout.view_tips, this, true);
    }


    /**
     * Clearing the panel first means repeated calls replace its content instead of stacking it.
     */
    public void setLoadingView(int layout) {
        if (loadingView != null) {
            loadingView.removeAllViews();
            LayoutInflater.from(context).inflate(layout, loadingView, true);
        }
    }

    public void setLoadingView(View view) {
        if (loadingView != null) {
            loadingView.removeAllViews();
            loadingView.addView(view);
        }
    }

    public void setNoNetworkView(int layout) {
        if (noNetView != null) {
            noNetView.removeAllViews();
            LayoutInflater.from(context).inflate(layout, noNetView, true);
        }
    }

    public void setNoNetworkView(View view) {
        if (noNetView != null) {
            noNetView.removeAllViews();
            noNetView.addView(view);
        }
    }

    public void setNoDataView(int layout) {
        if (noDataView != null) {
            noDataView.removeAllViews();
            LayoutInflater.from(context).inflate(layout, noDataView, true);
        }
    }

    public void setNoDataView(View view) {
        if (noDataView != null) {
            noDataView.removeAllViews();
            noDataView.addView(view);
        }
    }
    public ViewGroup getNoDataViewGroup()
    {
        return noDataView;
    }

    @Override
    public void showLoading() {
        showSpecifyView(loadingView);
    }

    @Override
    public void showNoNetwork() {
        showSpecifyView(noNetView);
    }

    @Override
    public void showNoData() {
        showSpecifyView(noDataView);
    }

    /**
     * Hiding all children before showing the target leaves only one panel visible; a null view
     * leaves them all hidden.
     */
    public void showSpecifyView(View view) {
        showTipsView();
        hideAllChildView();
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public void hideAllChildView() {
        // Covers every direct child, including any added by a subclass layout.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setVisibility(GONE);
        }
    }
}
