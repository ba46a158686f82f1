/*
 * Extends the library tips view with its own loading and no-network layouts, and adds overloads
 * that switch to the no-network or no-data state and fill in their text. The resource-id overloads
 * turn ids into strings through getString, which gives null for ids of zero or below. The
 * CharSequence overloads then switch the state and pass the text on to the detail setters. Those
 * setters skip any null argument, so the text or listener already there stays.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norrator.stonesdk.views.DefaultTipsView;
import com.renlevia.dubbingshow.R;

public class CustomTipsView extends DefaultTipsView {
    private TextView btnRetry;
    private TextView mTvTips;

    //初始化内置布局
    public CustomTipsView(Context context) {
        super(context);
        init();
    }

    public CustomTipsView(Context context, View realView) {
        super(context, realView);
        init();
    }

    /**
     * Both constructors call this after super, so every instance gets the same layouts. The button
     * and tip views are looked up only after the layouts are set, so the no-network layout is
     * expected to hold btnRetry and tvTips.
     */
    private void init() {
        setLoadingView(R.layout.loading_view_new);
        setNoNetworkView(R.layout.view_no_network);
        btnRetry = (TextView) findViewById(R.id.btnRetry);
        mTvTips = (TextView) findViewById(R.id.tvTips);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /***********************************无网络*****************************************/
    public void showNoNetwork(int noNetworkTipsResId, int noNetworkButtonTextResId, View.OnClickListener onClickListener) {
        showNoNetwork(getString(noNetworkTipsResId), getString(noNetworkButtonTextResId), onClickListener);
    }

    /**
     * The state is switched first and the text applied second, so the detail always lands on the
     * view being shown.
     */
    public void showNoNetwork(CharSequence noNetworkTips, CharSequence noNetworkButtonText, View.OnClickListener onClickListener) {
        showNoNetwork();
        setNoNetworkDetail(noNetworkTips, noNetworkButtonText, onClickListener);
    }

    public void setNoNetworkDetail(int noNetworkTipsResId, int noNetworkButtonTextResId, View.OnClickListener onClickListener) {
        setNoNetworkDetail(getString(noNetworkTipsResId), getString(noNetworkButtonTextResId), onClickListener);
    }

    /**
     * Each argument is checked on its own. For example, showNoNetwork(0, R.string.x, listener)
     * leaves the tip text unchanged and still sets the button text and listener.
     */
    public void setNoNetworkDetail(CharSequence noNetworkTips, CharSequence noNetworkButtonText, View.OnClickListener onClickListener) {
        //根据显示内容的不同修改界面
        if (noNetworkTips != null) {
            mTvTips.setText(noNetworkTips);
        }
        if (noNetworkButtonText != null) {
            btnRetry.setText(noNetworkButtonText);
        }
        if (onClickListener != null) {
            btnRetry.setOnClickListener(onClickListener);
        }
    }

    /***********************************无数据*****************************************/
    public void showNoData(int noDataTipsResId) {
        showNoData(getString(noDataTipsResId));
    }

    public void showNoData(CharSequence noDataTips) {
        showNoData();
        setNoDataDetail(noDataTips);
    }

    //直接设置无数据状态的默认view上
    public void setNoDataDetail(int noDataTipsResId) {
        setNoDataDetail(getString(noDataTipsResId));
    }

    public void setNoDataDetail(CharSequence noDataTips) {
    }

    /**
     * For example, an id of 0 gives null, while a positive id is looked up in the resources.
     */
    private String getString(int resId) {
        return resId > 0 ? getResources().getString(resId) : null;
    }
}
