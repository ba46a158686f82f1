/*
 * Shows one app's details on a header page and keeps its download button and progress widgets in
 * step with that app's download and install state. onCreateView reads the "app" and "key"
 * arguments, binds the views and attaches click and layout listeners. onActivityCreated then
 * refreshes once, subscribes to the shared AppStateManager and registers a receiver for package
 * add and remove broadcasts; onDestroyView undoes both. Every state callback and broadcast ends in
 * refreshView, which refreshes the details and hands the widgets to the host activity to redraw,
 * so the host must be a MengBaoGameManageActivity.
 */
package com.mb.manage.sdk.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.ResourceUtil;
import com.mb.manage.sdk.core.AppStateManager;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.manage.sdk.interfaces.AppListCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.view.MengBaoGameManageActivity;
import com.mb.volley.toolbox.NetworkImageView;
import com.mb.volley.toolbox.ImageLoader;

/**
 * The three AppListCallback methods receive events for every app and act only when the id matches
 * this page's app.
 */
public class MengBaoHeaderFragment extends Fragment implements AppListCallback {
    private AppStateManager appStateManager;
    ImageLoader imageLoader;
    /**
     * Null until onCreateView reads it from the "app" argument, so the callbacks and showAppInfo
     * rely on that having run.
     */
    public MengBaoAppDetails appDetails;
    TextView titleView;
    TextView downsizeView;
    TextView appSizeView;
    TextView contentView;
    NetworkImageView iconView;
    NetworkImageView imageView;
    /**
     * Taken from the "key" argument, or -1 when the bundle has no such entry.
     */
    int position;
    private LinearLayout llContent;
    private LinearLayout progressLayout;
    private RelativeLayout msgLayout;
    private Button optButton;
    private TextView progressView;
    private TextView speedView;
    private ProgressBar speedBar;
    private BroadcastReceiver packageReceiver;

    /**
     * The receiver is created once here, so the same instance that onActivityCreated registers is
     * the one onDestroyView unregisters.
     */
    public MengBaoHeaderFragment() {
        this.appStateManager = AppStateManager.getInstance();
        this.imageLoader = ImageLoaderProvider.getImageLoader();
        this.packageReceiver = new PackageChangeReceiver();
    }

    /**
     * refreshState runs before the activity redraws, so the button shows the current state rather
     * than the state stored in the arguments. The getActivity check skips the redraw when a
     * callback or broadcast arrives while the fragment is detached.
     */
    private void refreshView() {
        appDetails.refreshState();
        if (getActivity() != null) {
            ((MengBaoGameManageActivity) getActivity()).updateDownloadButton(appDetails, optButton, msgLayout,
                    progressLayout, progressView, speedView, speedBar);
        }
    }

    // Fills the header views with the app's icon, picture and texts.
    static void showAppInfo(MengBaoHeaderFragment fragment) {
        // The same drawable serves as the placeholder while the icon loads and as the image when
        // loading fails.
        fragment.iconView.setDefaultImageResId(ResourceUtil.getDrawableId(fragment.getActivity(), "mengbao_ly_default_game_icon"));
        fragment.iconView.setErrorImageResId(ResourceUtil.getDrawableId(fragment.getActivity(), "mengbao_ly_default_game_icon"));
        fragment.iconView.setImageUrl(fragment.appDetails.getThumb(), fragment.imageLoader);
        fragment.imageView.setImageUrl(fragment.appDetails.getPic(), fragment.imageLoader);
        fragment.titleView.setText(fragment.appDetails.getGameName());
        fragment.downsizeView.setText(fragment.appDetails.getDownLoad());
        fragment.appSizeView.setText(fragment.appDetails.getSize());
        fragment.contentView.setText(fragment.appDetails.getDescription());
    }

    @Override
    public final void onDownloadCountChanged(int id) {
        if (appDetails.getId() == id) {
            refreshView();
        }
    }

    @Override
    public final void onDownloadUpdated(int id) {
        if (appDetails.getId() == id) {
            refreshView();
        }

    }

    @Override
    public final void onAppStateChanged(int id) {

        if (appDetails.getId() == id) {
            refreshView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Refreshing before subscribing shows the correct state at once, even if no event ever
        // arrives.
        refreshView();
        appStateManager.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package URI, so the filter needs this data scheme to match
        // them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(this.packageReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),
                "mengbao_ly_viewpager_layout"), container, false);
        // Requires arguments set before the fragment is shown, holding a serializable "app" entry.
        Bundle bundle = getArguments();
        appDetails = (MengBaoAppDetails) bundle.getSerializable("app");
        position = bundle.getInt("key", -1);
        llContent = (LinearLayout) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_ll"));
        msgLayout = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_rl_msg"));
        progressLayout = (LinearLayout) view.findViewById(ResourceUtil.getViewId(getActivity(),
                "mengbao_ly_ll_progress"));
        iconView = (NetworkImageView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_iv_icon"));
        imageView = (NetworkImageView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_image"));
        titleView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_title"));
        downsizeView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_downsize"));
        appSizeView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_appsize"));
        progressView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_progress"));
        speedView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_speed"));
        contentView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_tv_content"));
        speedBar = (ProgressBar) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_pb_speed"));
        optButton = (Button) view.findViewById(ResourceUtil.getViewId(getActivity(), "mengbao_ly_opt_button"));

        // The message area starts visible and the progress row hidden; refreshView later passes
        // both to the activity, which can change them.
        msgLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        llContent.setOnClickListener(new ContentClickListener(this));

        optButton.setOnClickListener(new OptButtonClickListener(this));
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ImageLayoutListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the subscription and registration made in onActivityCreated, once per view
        // lifecycle.
        this.appStateManager.removeListener(this);
        getActivity().unregisterReceiver(this.packageReceiver);
    }

    /**
     * Inner, not static, so it can call refreshView. It does not check which package changed, so
     * any install or uninstall redraws the button.
     */
    private final class PackageChangeReceiver extends BroadcastReceiver {

        private PackageChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                refreshView();
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                refreshView();
            }

        }
    }
}
