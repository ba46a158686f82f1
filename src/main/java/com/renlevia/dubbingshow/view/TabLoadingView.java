/*
 * Wraps an inflated loading layout in a frame and switches it between a spinner panel, a no-data
 * panel and hidden, so callers pick the state with one method call.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class TabLoadingView extends FrameLayout {

    private LayoutInflater mLayoutInflater;
    private RelativeLayout loadingView;
    private TextView loadingText;
    private ProgressBar rotateView;
    private View noDataView;
    private View loadView;
    private onRefreshListener mRefreshListener;

    public void setRefreshListener(onRefreshListener RefreshListener) {
        mRefreshListener = RefreshListener;
    }

    public TabLoadingView(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates the layout; the single-argument one delegates here. The methods below need the child views found
     * here.
     */
    public TabLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onCreate();
    }

    private void onCreate() {
        // Inflating with a null parent drops the root's XML layout params; addView then gives it
        // the frame's defaults.
        loadingView = (RelativeLayout) mLayoutInflater.inflate(R.layout.loadingviewnew, null);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        rotateView = (ProgressBar) loadingView.findViewById(R.id.rotate_view);
        noDataView = loadingView.findViewById(R.id.no_data_view);
        loadView = loadingView.findViewById(R.id.load_view);
        addView(loadingView);
    }

    public void startLoading() {

        // The frame itself must be shown too, because LoadingComplete hides only the frame and
        // leaves the panels as they were.
        setVisibility(VISIBLE);
        loadView.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
    }

    public void LoadingComplete() {
        setVisibility(GONE);
    }

    /**
     * Frame shown, spinner panel hidden and no-data panel shown, the opposite of startLoading.
     */
    public void showNoData() {
        setVisibility(VISIBLE);
        loadView.setVisibility(GONE);
        noDataView.setVisibility(VISIBLE);
    }
    /**
     * Single-method callback type; setRefreshListener stores one instance and replaces any earlier
     * one.
     */
    public interface onRefreshListener {
        public void onRefresh();

    }
}
