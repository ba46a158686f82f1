/*
 * Runs the game-management screen. It shows a list of games under a header that holds an
 * auto-sliding carousel and three extension slots, each with an action button that installs,
 * updates, launches, downloads, pauses or resumes a game. On first creation, onCreate checks the
 * launch sign, wires the header and list, and calls loadContent. loadContent registers with
 * AppStateManager, starts a background DataLoadTask and starts the carousel timer, and
 * showMainData draws the loaded data. A button's caption comes from the app's progress notice in
 * AppStateManager when one exists, and otherwise from the app's refreshed state; swipe refresh and
 * load-more request pages from AppApi. Back press goes through handleExit, which may hold the exit
 * behind a dialog listing downloads still in the state captioned Install.
 */
package com.mb.manage.sdk.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.MengBaoManager;
import com.mb.MengBaoResources;
import com.mb.MengBaoSdk;
import com.mb.manage.sdk.adapter.MengBaoAppListAdapter;
import com.mb.manage.sdk.adapter.MengBaoHeaderPagerAdapter;
import com.mb.manage.sdk.core.AppApi;
import com.mb.manage.sdk.core.AppStateManager;
import com.mb.manage.sdk.core.DataLoadTask;
import com.mb.manage.sdk.core.ReportHelper;
import com.mb.manage.sdk.common.DebugLogger;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.manage.sdk.common.MengBaoUtils;
import com.mb.manage.sdk.interfaces.AppListCallback;
import com.mb.manage.sdk.interfaces.DownloadEventListener;
import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.model.MengBaoAppExternDetails;
import com.mb.manage.sdk.model.MengBaoDownloadInfo;
import com.mb.manage.sdk.model.MengBaoExtApps;
import com.mb.manage.sdk.model.MengBaoMainData;
import com.mb.manage.sdk.model.MengBaoProgressNotice;
import com.mb.manage.sdk.widget.MengBaoBadgeView;
import com.mb.manage.sdk.widget.MengBaoListView;
import com.mb.manage.sdk.widget.dialog.ConfirmDialogBuilder;
import com.mb.volley.toolbox.ImageLoader;
import com.mb.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentMap;

/**
 * Implements the page-change, refresh, item-click, app-state and load-more callbacks itself, so
 * those events arrive as methods of this instance.
 */
public class MengBaoGameManageActivity extends MengBaoBaseActivity implements ViewPager.OnPageChangeListener,
    SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AppListCallback,
    MengBaoListView.OnLoadMoreListener {
    /**
     * startCarousel replaces the timer and its task together, because a cancelled Timer cannot
     * take new tasks and each restart needs a fresh one.
     */
    private Timer slideTimer;
    private TimerTask slideTask;
    /**
     * Header views for the three extension slots; slot n shows entry n of extApps, showExtApps
     * fills it and updateButton redraws its button.
     */
    private LinearLayout extensionLayout;
    private LinearLayout entryLayout1;
    private LinearLayout entryLayout2;
    private LinearLayout entryLayout3;
    private NetworkImageView icon1;
    private NetworkImageView icon2;
    private NetworkImageView icon3;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private Button optButton1;
    private Button optButton2;
    private Button optButton3;
    private ProgressBar optProgressBar1;
    private ProgressBar optProgressBar2;
    private ProgressBar optProgressBar3;
    private MengBaoBadgeView badgeView;
    /**
     * The shown methods only read this field; onLoadMore and onRefresh read its version, so it
     * must be non-null before either runs.
     */
    MengBaoMainData mainData;
    ImageView progressImage;
    LinearLayout errorLayout;
    private Button errorButton;
    MengBaoHeaderPagerAdapter headerAdapter;
    ViewPager headerPager;
    SwipeRefreshLayout refreshLayout;
    MengBaoExtApps extApps;
    MengBaoAppListAdapter listAdapter;
    MengBaoListView listView;
    AppStateManager downloadManager;
    /**
     * onLoadMore requests page + 1 from this value; it starts at 1.
     */
    int page = 1;
    /**
     * True from a drag start until the next idle state; while it is true the timer is stopped and
     * advanceCarousel does nothing.
     */
    private boolean isDragging = false;
    ImageLoader imageLoader;
    private boolean hasReportedResume = false;

    /**
     * onDestroy sets this before releasing anything; it is package-visible, so nested callbacks
     * can read it.
     */
    boolean destroyed = false;
    /**
     * Keeps PostLoadRunnable to one posting, on the first showMainData call that gets non-null
     * data.
     */
    boolean initialScrollScheduled = false;

    Handler handler = new MainHandler(this);

    DownloadEventListener downloadListener = new DownloadListener(this);

    /**
     * Handles page-1 reloads from onRefresh; each onLoadMore creates its own LoadMoreCallback
     * instead.
     */
    RefreshCallback refreshCallback = new RefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener =  new ItemClickListener(this);

    /**
     * Draws one extension-slot button. A progress notice from AppStateManager takes priority: its
     * progress goes to the bar, and states 1, 2 and 3 show Pause (暂停), Continue (继续) and Waiting
     * (等待中) on a transparent background. Without a notice the app's state is refreshed first. Then
     * -4 shows Install, -3 Update, -2 Launch, -5 a disabled Installing, and 0 or any other value
     * Download.
     */
    private void updateButton(MengBaoAppDetails app, Button button, ProgressBar progressBar) {
        MengBaoProgressNotice item = this.downloadManager.getProgressNotice(app.getId());
        // Text colour and the enabled flag are reset on every call, because an earlier draw may
        // have left the Download colour or the disabled Installing state on this button.
        button.setTextColor(this.getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
        button.setEnabled(true);
        if(item != null) {
            if(progressBar != null) {
                progressBar.setProgress(item.getProgress());
            }

            // Notice states other than 1 to 3 leave the previous caption and background in place.
            switch(item.getState()) {
            case 1:
                button.setText("暂停");
                button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 2:
                button.setText("继续");
                button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            case 3:
                button.setText("等待中");
                button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;
            }
        } else {
            // The state is refreshed here, and handleAppAction later acts on this stored value
            // without refreshing it again.
            app.refreshState();
            switch(app.getState()) {
            case -4:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_start_selector"));
                button.setText("安装");
                break;
            case -3:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_update_selector"));
                button.setText("更新");
                break;
            case -2:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_start_selector"));
                button.setText("启动");
                break;
            // The order of case labels does not matter: -5 still reaches its own branch, and only
            // values that match no label take the Download default.
            case 0:
                default:
                    button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_horizont_down_selector"));
                    button.setText("下载");
                    // Only the Download caption uses this colour; the reset at the top restores
                    // white on the next draw.
                    button.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_button_bg_normal")));
                    break;
                case -5:
                    button.setEnabled(false);
                    button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                    button.setText("安装中");
            }
        }

    }

    /**
     * Fills the slots from the first three entries, but only when the list has more than two. With
     * null or fewer entries nothing changes and the extension layout keeps its current visibility.
     * This is the only place in this class body that assigns extApps, and it always does so with
     * three or more entries.
     */
    private void showExtApps(MengBaoExtApps apps) {
        if(apps != null && apps.getAppDetails() != null && apps.getAppDetails().size() > 2) {
            this.extApps = apps;
            this.extensionLayout.setVisibility(View.VISIBLE);
            MengBaoAppDetails game1 = apps.getAppDetails().get(0);
            this.icon1.setDefaultImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon1.setErrorImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon1.setImageUrl(game1.getThumb(), this.imageLoader);
            this.titleView1.setText(game1.getGameName());
            MengBaoAppDetails game2 = apps.getAppDetails().get(1);
            this.icon2.setDefaultImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon2.setErrorImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon2.setImageUrl(game2.getThumb(), this.imageLoader);
            this.titleView2.setText(game2.getGameName());
            MengBaoAppDetails game3 = apps.getAppDetails().get(2);
            this.icon3.setDefaultImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon3.setErrorImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
            this.icon3.setImageUrl(game3.getThumb(), this.imageLoader);
            this.titleView3.setText(game3.getGameName());
            // Buttons are drawn after the icons and titles; each draw looks up that app's own
            // progress notice.
            this.updateButton(apps.getAppDetails().get(0), this.optButton1, this.optProgressBar1);
            this.updateButton(apps.getAppDetails().get(1), this.optButton2, this.optProgressBar2);
            this.updateButton(apps.getAppDetails().get(2), this.optButton3, this.optProgressBar3);
        }

    }

    /**
     * Builds an ad dialog for one external app, with the picture from getPic, an Ignore (忽略)
     * button and an Install now (立刻安装) button. Both listeners receive the dialog itself, and the
     * install listener also receives the details. The shown event is reported only after show has
     * been called.
     */
    void showAdDialog(MengBaoAppExternDetails details) {
        Dialog dialog = new Dialog(this, MengBaoResources.getStyleId(this, "mengbao_ly_dialog_untran"));
        dialog.setContentView(MengBaoResources.getLayoutId(this, "mengbao_ly_dialog_ad_game"));
        ((NetworkImageView) dialog.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_ad_image")))
                .setImageUrl(details.getPic(), this.imageLoader);
        Button cancelButton = (Button) dialog.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_btn_cancel"));
        cancelButton.setText("忽略");
        Button installButton = (Button) dialog.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_btn_sure"));
        installButton.setText("立刻安装");
        cancelButton.setOnClickListener(new AdDialogCancelListener(this, dialog));
        installButton.setOnClickListener(new AdDialogInstallListener(this, details, dialog));
        dialog.show();
        ReportHelper.getInstance().onAdDialogShown(this);
    }

    /**
     * Opens the details screen by id under the extra appId, while onItemClick passes the whole app
     * object under the extra app; the details screen gets one or the other.
     */
    void openAppDetails(int appId) {
        Intent intent = new Intent(this, MengBaoAppDetailsActivity.class);
        intent.putExtra("appId", appId);
        this.startActivity(intent);
    }

    /**
     * Draws a loaded or refreshed result. A non-empty carousel replaces the header adapter and
     * jumps without animation to index 1, the first real page of the padded adapter. Games go to
     * the adapter's addItems. Extension games go to showExtApps. A null data argument does
     * nothing.
     */
    void showMainData(MengBaoMainData data) {
        if(data != null) {
            List<MengBaoAppDetails> carousel = data.getCarousel();
            List<MengBaoAppDetails> games = data.getGames();
            if(carousel != null && carousel.size() > 0) {
                this.headerPager.setVisibility(View.VISIBLE);
                this.headerAdapter = new MengBaoHeaderPagerAdapter(this.getSupportFragmentManager(), carousel);
                this.headerPager.setAdapter(this.headerAdapter);
                this.headerPager.setCurrentItem(1, false);
            }

            if(games != null && games.size() > 0) {
                this.listAdapter.addItems(games);
                // hasMore compares the adapter's row count with data.getCount(): with 20 rows and
                // a count of 45 more pages are allowed, with 45 rows they are not.
                if(this.listAdapter.getCount() >= data.getCount()) {
                    this.listView.setHasMore(false);
                } else {
                    this.listView.setHasMore(true);
                }
            }

            if(data.getExtGames() != null) {
                this.showExtApps(data.getExtGames());
            }

            // new Handler() binds to the calling thread's Looper, so this call must run on a
            // thread that has one.
            if(!this.initialScrollScheduled) {
                new Handler().postDelayed(new PostLoadRunnable(this), 500L);
                this.initialScrollScheduled = true;
            }
        }
    }

    /**
     * Scans extApps for appId and returns without drawing if no entry matches. A match redraws all
     * three slot buttons, not just the matching one. onAppStateChanged, onDownloadCountChanged and
     * onDownloadUpdated all route here, so those events never touch the list rows.
     */
    private void refreshButtonsForApp(int appId) {
        if(extApps != null && extApps.getAppDetails().size() > 0) {
            Iterator iterator = extApps.getAppDetails().iterator();

            // The loop checks hasNext before each next, so an exhausted iterator returns instead
            // of throwing.
            do {
                if(!iterator.hasNext()) {
                    return;
                }
            } while(appId != ((MengBaoAppDetails)iterator.next()).getId());

            this.updateButton(extApps.getAppDetails().get(0), this.optButton1, this.optProgressBar1);
            this.updateButton(extApps.getAppDetails().get(1), this.optButton2, this.optProgressBar2);
            this.updateButton(extApps.getAppDetails().get(2), this.optButton3, this.optProgressBar3);
        }
    }

    /**
     * Stops any running timer first, so at most one carousel timer is live. The first advance
     * comes 4000 ms after the call and then one every 4000 ms.
     */
    private void startCarousel() {
        this.stopCarousel();
        slideTimer = new Timer();
        slideTask = new CarouselTask(this);
        int interval = 4000;
        this.slideTimer.schedule(this.slideTask, interval, interval);
    }

    /**
     * Cancels both the timer and the task, and the fields keep the cancelled objects until
     * startCarousel replaces them. Repeated calls are harmless, because a second cancel has no
     * effect on an already cancelled Timer or TimerTask.
     */
    private void stopCarousel() {
        if(this.slideTimer != null) {
            this.slideTimer.cancel();
        }

        if(this.slideTask != null) {
            this.slideTask.cancel();
        }

    }

    /**
     * Moves the pager one page forward with animation and wraps with modulo: with 5 pages, index 3
     * goes to 4 and index 4 goes to 0. Nothing happens while the user drags or before a carousel
     * adapter exists. The method is synchronized on the activity.
     */
    synchronized final void advanceCarousel() {
        if(!this.isDragging && headerAdapter != null) {
            int itemCount = headerAdapter.getCount();
            int newIndex = (headerPager.getCurrentItem() + 1) % itemCount;
            headerPager.setCurrentItem(newIndex, true);
        }

    }

    /**
     * Decides whether back press may close the screen. With no download tasks it finishes at once.
     * Otherwise it refreshes each task's state and collects those in state -4, the state captioned
     * Install elsewhere. With none collected it finishes; with one it shows a dialog naming that
     * game; with several it shows a dialog with up to three icons and a count.
     */
    final void handleExit() {
        ConcurrentMap downloadTasks = MengBaoSdk.getDownloadTasks();
        if(downloadTasks != null && downloadTasks.size() != 0) {
            ArrayList notInstalled = new ArrayList();
            Iterator iterator = downloadTasks.values().iterator();

            while(iterator.hasNext()) {
                MengBaoDownloadInfo downloadInfo = (MengBaoDownloadInfo)iterator.next();
                // Each state is refreshed before it is compared, so the count uses current values
                // rather than stored ones.
                downloadInfo.refreshState();
                if(downloadInfo.getState() == -4) {
                    notInstalled.add(downloadInfo);
                }
            }

            int notInstalledCount = notInstalled.size();
            if(notInstalledCount <= 0) {
                this.finish();
            } else if(notInstalledCount == 1) {
                MengBaoDownloadInfo info = (MengBaoDownloadInfo)notInstalled.get(0);
                View dialogView = LayoutInflater.from(this).inflate(MengBaoResources.getLayoutId(this, "mengbao_ly_dialog_exit_one_unprocessed_task"), null, false);
                NetworkImageView iconView = (NetworkImageView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_icon"));
                this.loadGameIcon(iconView, info.getIcon());
                TextView hintView = (TextView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_hint"));
                // Names longer than six characters are cut to six plus an ellipsis: an
                // eight-character name keeps its first six characters and gains "...".
                String msg = info.getName();
                if(msg.length() > 6) {
                    msg = msg.substring(0, 6) + "...";
                }

                // insert at offset 4 needs the hint string to be at least four characters long; a
                // shorter string makes StringBuffer.insert throw.
                String hint = this.getString(MengBaoResources.getStringId(this, "mengbao_ly_dialog_one_pending_hint"));
                StringBuffer hintBuffer = new StringBuffer(hint);
                // The game name is inserted after the first four characters of the hint.
                hintBuffer.insert(4, '《' + msg + '》');
                hintView.setText(hintBuffer);
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
                builder.content().setView(dialogView);
                builder.setNegativeButton(MengBaoResources.getStringId(this, "mengbao_ly_cancel"), new ExitCancelListener(this));
                // Cancel and confirm each get their own listener, and confirm receives the single
                // pending download.
                builder.setPositiveButton(MengBaoResources.getStringId(this, "mengbao_ly_sure"), new ExitConfirmListener(this, info));
                builder.create().show();
                ReportHelper.getInstance().onExitDialogShown(this);
            } else if(notInstalledCount > 1) {
                View dialogView = LayoutInflater.from(this).inflate(MengBaoResources.getLayoutId(this, "mengbao_ly_dialog_exit_unprocessed_tasks"), null, false);
                // Equals notInstalledCount, which is at least 2 in this branch.
                int count = notInstalled.size();
                // The fourth view is a plain ImageView with no icon loaded. It becomes visible
                // only when more than three games are pending: five pending show three icons plus
                // this view.
                ImageView fourthIcon = (ImageView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_icon4"));
                if(count > 3) {
                    fourthIcon.setVisibility(View.VISIBLE);
                } else {
                    fourthIcon.setVisibility(View.GONE);
                }

                NetworkImageView thirdIcon = (NetworkImageView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_icon3"));
                if(count > 2) {
                    this.loadGameIcon(thirdIcon, ((MengBaoDownloadInfo)notInstalled.get(2)).getIcon());
                } else {
                    thirdIcon.setVisibility(View.GONE);
                }

                // With count at least 2 here, the first two icons always load and their else
                // branches never run; only the third icon depends on count.
                NetworkImageView secondIcon = (NetworkImageView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_icon2"));
                if(count > 1) {
                    this.loadGameIcon(secondIcon, ((MengBaoDownloadInfo)notInstalled.get(1)).getIcon());
                } else {
                    secondIcon.setVisibility(View.GONE);
                }

                NetworkImageView firstIcon = (NetworkImageView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_icon1"));
                if(count > 0) {
                    this.loadGameIcon(firstIcon, ((MengBaoDownloadInfo)notInstalled.get(0)).getIcon());
                } else {
                    firstIcon.setVisibility(View.GONE);
                }

                // The text and the confirm listener use only the first pending download, while the
                // number between 等 and 款 is the full list size: three pending give the first name
                // in 《》 followed by 等3款.
                MengBaoDownloadInfo info = (MengBaoDownloadInfo)notInstalled.get(0);
                TextView hintView = (TextView)dialogView.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_unprocessed_hint"));
                String name = info.getName();
                if(name.length() > 6) {
                    name = name.substring(0, 6) + "...";
                }

                // Uses the same string resource as the single-game dialog, so the same
                // four-character insertion offset applies.
                String hint = this.getString(MengBaoResources.getStringId(this, "mengbao_ly_dialog_one_pending_hint"));
                StringBuffer hintBuffer = new StringBuffer(hint);
                hintBuffer.insert(4, '《' + name + '》' + "等" + notInstalled.size() + "款");
                hintView.setText(hintBuffer);
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
                builder.content().setView(dialogView);
                builder.setNegativeButton(MengBaoResources.getStringId(this, "mengbao_ly_cancel"), new ExitMultiCancelListener(this));
                builder.setPositiveButton(MengBaoResources.getStringId(this, "mengbao_ly_sure"), new ExitMultiConfirmListener(this, info));
                builder.create().show();
                ReportHelper.getInstance().onExitDialogShown(this);
            }

        } else {
            this.finish();
        }
    }

    /**
     * Asks AppApi for extension data; the reply goes to a new ExtensionCallback.
     */
    void loadExtension() {
        AppApi.getInstance().requestExtension("", new ExtensionCallback(this));
    }

    /**
     * Shows the default game icon while the image loads and when loading fails.
     */
    private void loadGameIcon(NetworkImageView view, String url) {
        view.setDefaultImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
        view.setErrorImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
        view.setImageUrl(url, this.imageLoader);
    }

    /**
     * In this class body it runs from onCreate, and only when there is no saved state. It sets
     * downloadManager and imageLoader, which updateButton, handleAppAction and the icon loaders
     * use, and registers this activity for state events, which onDestroy removes again. It then
     * loads data on a new thread through DataLoadTask and starts the carousel timer.
     */
    @Override
    public final void loadContent() {
        ImageView rightEntry = (ImageView) findViewById(MengBaoResources.getViewId(this, "mengbao_ly_titlebar_right_entry"));
        rightEntry.setOnClickListener(new RightEntryClickListener(this));
        this.downloadManager = AppStateManager.getInstance();
        this.downloadManager.addListener(this);
        this.imageLoader = ImageLoaderProvider.getImageLoader();
        DebugLogger.log("debug:initData");
        new Thread(new DataLoadTask(new DataLoadCallback(this))).start();
        this.startCarousel();
    }

    /**
     * A state change redraws only the extension slot buttons.
     */
    @Override
    public final void onAppStateChanged(int appId) {
        this.refreshButtonsForApp(appId);
    }

    /**
     * Performs the action the button currently offers. With a progress notice, states 1 and 3
     * pause, state 2 resumes through download, and other notice states do nothing. Without a
     * notice, the app's stored state selects install, update or launch; any other value downloads
     * and reports install tracking. The state is not refreshed here, so the last draw's value is
     * the one used.
     */
    public final void handleAppAction(MengBaoAppDetails app) {
        MengBaoProgressNotice item = this.downloadManager.getProgressNotice(app.getId());
        if(item != null) {
            switch(item.getState()) {
            case 1:
            case 3:
                this.downloadManager.pause(item.getId());
                break;
            case 2:
                this.downloadManager.download(app);
            }
        } else {
            switch(app.getState()) {
            case -4:
                this.downloadManager.install(app);
                break;
            case -3:
                this.downloadManager.update(app);
                break;
            case -2:
                this.downloadManager.launch(app.getId(), app.getVersion(), app.getPackageName(), app.getGameName());
                break;
            case 0:
                default:
                    this.downloadManager.download(app);
                    ReportHelper.getInstance().trackAppInstall(this, "" + app.getId(), app.getGameName());
            }

            // The badge changes only after the no-notice actions; pause and resume leave it
            // unchanged.
            this.updateBadge();
        }

    }

    /**
     * All view arguments except button may be null and are then skipped. While a download is
     * tracked, the hint layout replaces the option layout. The hidden layout is INVISIBLE, so it
     * keeps its space.
     */
    public final void updateDownloadButton(MengBaoAppDetails game, Button button, RelativeLayout optLayout, LinearLayout hintLayout, TextView downText, TextView downSpeedText, ProgressBar progressBar) {
        MengBaoProgressNotice item = this.downloadManager.getProgressNotice(game.getId());
        // Reset on every call, because the -5 branch disables the button and nothing else enables
        // it again.
        button.setEnabled(true);
        if(item != null) {
            if(hintLayout != null) {
                hintLayout.setVisibility(View.VISIBLE);
            }

            if(optLayout != null) {
                optLayout.setVisibility(View.INVISIBLE);
            }

            if(downText != null) {
                // When the notice has an empty file size, the game's listed size goes after the
                // slash instead.
                if(TextUtils.isEmpty(item.getFileSize())) {
                    downText.setText(item.getDownSize() + "/" + game.getSize());
                } else {
                    downText.setText(item.getDownSize() + "/" + item.getFileSize());
                }
            }

            if(downSpeedText != null) {
                downSpeedText.setText(item.getSpeed() + "/s");
            }

            if(progressBar != null) {
                progressBar.setProgress(item.getProgress());
            }

            // State 2 overwrites the speed text just written with the localized paused text, so
            // the speed must be set before this switch.
            switch(item.getState()) {
            case 1:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                button.setText(MengBaoUtils.getLocalizedString(this, "mengbao_ly_pause"));
                break;
            case 2:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                button.setText(MengBaoUtils.getLocalizedString(this, "mengbao_ly_continue"));
                if(downSpeedText != null) {
                    downSpeedText.setText(MengBaoUtils.getLocalizedString(this, "mengbao_ly_already_pause"));
                }
                break;
            case 3:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                button.setText(MengBaoUtils.getLocalizedString(this, "mengbao_ly_waiting"));
            }
        } else {
            if(optLayout != null) {
                optLayout.setVisibility(View.VISIBLE);
            }

            if(hintLayout != null) {
                hintLayout.setVisibility(View.INVISIBLE);
            }

            // Like updateButton, but with localized notice captions, different drawables and no
            // text-colour change.
            game.refreshState();
            switch(game.getState()) {
            case -4:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_start_selector"));
                button.setText("安装");
                break;
            case -3:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_update_selector"));
                button.setText("更新");
                break;
            case -2:
                button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_start_selector"));
                button.setText("启动");
                break;
            case 0:
                default:
                    button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                    button.setText("下载");
                    break;
                case -5:
                    button.setEnabled(false);
                    button.setBackgroundResource(MengBaoResources.getDrawableId(this, "mengbao_ly_button_opt_down_selector"));
                    button.setText("安装中");
            }
        }

    }

    /**
     * Redraws every list row and the three slot buttons without reloading any data.
     */
    @Override
    protected final void refresh() {
        this.listAdapter.notifyDataSetChanged();
        if(this.extApps != null && this.extApps.getAppDetails().size() > 0) {
            this.updateButton(this.extApps.getAppDetails().get(0), this.optButton1, this.optProgressBar1);
            this.updateButton(this.extApps.getAppDetails().get(1), this.optButton2, this.optProgressBar2);
            this.updateButton(this.extApps.getAppDetails().get(2), this.optButton3, this.optProgressBar3);
        }

    }

    @Override
    public final void onDownloadCountChanged(int appId) {
        this.refreshButtonsForApp(appId);
    }

    @Override
    public final void onDownloadUpdated(int appId) {
        this.refreshButtonsForApp(appId);
    }

    /**
     * Requests the page after page, using mainData's version; if mainData is still null this
     * throws. Replies go to a fresh LoadMoreCallback.
     */
    @Override
    public final void onLoadMore() {
        AppApi.getInstance().requestAppList(this.page + 1, this.mainData.getVersion(), new LoadMoreCallback(this));
    }

    /**
     * show and hide are called only when the visibility actually changes; the text is set again on
     * every call with a positive count.
     */
    public final void updateBadge() {
        int count = this.downloadManager.getDownloadCount();
        if (count > 0) {
            this.badgeView.setText(String.valueOf(count));
            if (!this.badgeView.isShown()) {
                this.badgeView.show();
            }
        } else if (this.badgeView.isShown()) {
            this.badgeView.hide();
        }
    }

    /**
     * super is not called, so back press never closes the screen directly; handleExit decides.
     */
    @Override
    public void onBackPressed() {
        ReportHelper.getInstance().onActivityEvent(this);
        this.handleExit();
    }

    /**
     * First creation needs a non-empty sign that verifySign accepts. Otherwise the activity
     * finishes before any view is wired, and Android goes on to onDestroy without onStart; the
     * null checks in onDestroy cover that path. After recreation from saved state, the sign is not
     * checked again and loadContent is not called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MengBaoResources.getLayoutId(this, "mengbao_ly_activity_game_manage"));
        if(savedInstanceState == null) {
            Intent intent = this.getIntent();
            String sign = intent.getStringExtra("sign");
            if (!TextUtils.isEmpty(sign) && verifySign(sign)) {
                // title and showIcon are static fields on MengBaoSdk, so they outlive this
                // activity; isShowIcon defaults to true when the extra is absent.
                MengBaoSdk.title = intent.getStringExtra("title");
                MengBaoSdk.showIcon = intent.getBooleanExtra("isShowIcon", true);
            } else {
                this.finish();
                return;
            }
        }

        final ImageView leftEntry = (ImageView) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_titlebar_left_entry"));
        leftEntry.setOnClickListener(new LeftEntryClickListener(this));
        if(MengBaoSdk.showIcon) {
            Drawable appIcon = loadAppIcon();
            if(appIcon != null) {
                ((ImageView)this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_app_icon"))).setBackgroundDrawable(appIcon);
            }
        } else {
            ((ImageView)this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_app_icon"))).setVisibility(View.GONE);
        }

        TextView titleView = (TextView)this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_title_name"));
        // A null or empty title falls back to the localized game-center string.
        if(TextUtils.isEmpty(MengBaoSdk.title)) {
            titleView.setText(MengBaoUtils.getLocalizedString(this, "mengbao_ly_game_center"));
        } else {
            titleView.setText(MengBaoSdk.title);
        }

        ImageView rightEntry =  (ImageView) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_titlebar_right_entry"));
        // The badge is anchored to the right title-bar entry and is also handed to the list
        // adapter.
        this.badgeView = new MengBaoBadgeView(this, rightEntry);
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_srfl_layout"));
        this.listView = (MengBaoListView) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_lylv_listview"));
        this.progressImage = (ImageView) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_progressbar"));
        this.errorLayout = (LinearLayout) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_ll_err"));
        this.errorButton = (Button) this.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_err_btn"));
        this.errorButton.setOnClickListener(new RetryClickListener(this));
        // The screen starts in the loading state, with the progress image shown and the error view
        // and list hidden.
        this.progressImage.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.refreshLayout.setVisibility(View.GONE);
        // MATCH_PARENT width and WRAP_CONTENT height for the list header.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params built above are set on it before it is
        // added to the list.
        View header = inflater.inflate(MengBaoResources.getLayoutId(this, "mengbao_ly_listview_header_layout"), null);
        this.headerPager = (ViewPager) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_viewpager"));
        this.extensionLayout = (LinearLayout) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_extension"));
        this.entryLayout1 = (LinearLayout) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_ll_1"));
        this.entryLayout2 = (LinearLayout) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_ll_2"));
        this.entryLayout3 = (LinearLayout) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_ll_3"));
        this.icon1 = (NetworkImageView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_iv_icon_1"));
        this.icon2 = (NetworkImageView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_iv_icon_2"));
        this.icon3 = (NetworkImageView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_iv_icon_3"));
        this.titleView1 = (TextView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_tv_title_1"));
        this.titleView2 = (TextView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_tv_title_2"));
        this.titleView3 = (TextView) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_tv_title_3"));
        this.optButton1 = (Button) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_btn_1"));
        this.optButton2 = (Button) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_btn_2"));
        this.optButton3 = (Button) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_btn_3"));
        this.entryLayout1.setOnClickListener(new Entry1ClickListener(this));
        this.entryLayout2.setOnClickListener(new Entry2ClickListener(this));
        this.entryLayout3.setOnClickListener(new Entry3ClickListener(this));
        this.optButton1.setOnClickListener(new OptButton1ClickListener(this));
        this.optButton2.setOnClickListener(new OptButton2ClickListener(this));
        this.optButton3.setOnClickListener(new OptButton3ClickListener(this));
        this.optProgressBar1 = (ProgressBar) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_progress_bar_1"));
        this.optProgressBar2 = (ProgressBar) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_progress_bar_2"));
        this.optProgressBar3 = (ProgressBar) header.findViewById(MengBaoResources.getViewId(this, "mengbao_ly_opt_progress_bar_3"));
        // Page-change events let the activity stop auto-sliding during drags and wrap at the
        // padded ends.
        this.headerPager.setOnPageChangeListener(this);
        // The ViewPager keeps up to five pages alive on each side of the current one.
        this.headerPager.setOffscreenPageLimit(5);
        this.headerPager.setOnTouchListener(new CarouselTouchListener(this));
        header.setLayoutParams(params);
        // The header is added as not selectable and takes list position 0, which is why
        // onItemClick subtracts one.
        this.listView.addHeaderView(header, null, false);
        this.listAdapter = new MengBaoAppListAdapter(this, this.badgeView, this.listView);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnItemClickListener(this);
        this.refreshLayout.setOnRefreshListener(this);
        this.listView.setLoadMoreListener(this);
        // Four colours that the refresh spinner cycles through.
        this.refreshLayout.setColorSchemeColors(new int[]{-16720385, -6697984, -17613, -48060});
        ReportHelper.getInstance().trackPage("appList");
        if(savedInstanceState == null) {
            this.loadContent();
        }

    }

    /**
     * Stops the carousel so no further advances are scheduled. Releases the list adapter and the
     * ReportHelper and MengBaoManager singletons, and unregisters from AppStateManager.
     */
    @Override
    protected void onDestroy() {
        this.destroyed = true;
        this.stopCarousel();
        if(this.listAdapter != null) {
            this.listAdapter.release();
        }

        ReportHelper.getInstance().release();
        if(this.downloadManager != null) {
            this.downloadManager.removeListener(this);
        }

        MengBaoManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * position counts the header row, so position 1 is adapter item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MengBaoAppDetailsActivity.class);
        MengBaoAppDetails item = (MengBaoAppDetails)this.listAdapter.getItem(position - 1);
        intent.putExtra("app", item);
        ReportHelper.getInstance().trackItemClick(this, String.valueOf(item.getId()), item.getGameName(), item.getVersion(), position);
        this.startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Auto-sliding stops when a drag starts and restarts only after a drag has settled, so the
        // user and the timer never move the pager at the same time.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            if(!this.isDragging) {
                this.stopCarousel();
                this.isDragging = true;
            }
        } else if(state == ViewPager.SCROLL_STATE_IDLE) {
            // Jump back into the real pages when the padded first or last page is reached.
            int lastIndex = this.headerAdapter.getCount() - 1;
            // With five adapter pages, lastIndex is 4: reaching 0 jumps to 3 and reaching 4 jumps
            // to 1, both without animation. Idle also follows an animated timer advance, so a
            // timer move onto the last page is corrected here.
            int currentItem = this.headerPager.getCurrentItem();
            if(currentItem == 0) {
                this.headerPager.setCurrentItem(lastIndex - 1, false);
            } else if(currentItem == lastIndex) {
                this.headerPager.setCurrentItem(1, false);
            }

            // After a drag ends, the carousel restarts with a full 4000 ms delay.
            if(this.isDragging) {
                this.startCarousel();
                this.isDragging = false;
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportHelper.getInstance().onActivityPaused(this);
    }

    /**
     * Pull-to-refresh reloads page 1 with mainData's version, and the results go to
     * refreshCallback.
     */
    @Override
    public void onRefresh() {
        AppApi.getInstance().requestAppList(1, this.mainData.getVersion(), this.refreshCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportHelper.getInstance().onActivityResumed(this);
        // Resume is reported every time, but the page view only on this instance's first resume.
        if(!this.hasReportedResume) {
            ReportHelper.getInstance().trackPageView(this, "appList");
            this.hasReportedResume = true;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter's visible flag is set before the visible rows are redrawn; onStop clears the
        // flag before calling super.onStop.
        this.listAdapter.visible = true;
        this.listAdapter.refreshVisibleItems();
    }

    @Override
    protected void onStop() {
        this.listAdapter.visible = false;
        super.onStop();
    }
}
