/*
 * Shows one game's details and a single download button whose label and click action follow the
 * game's download progress or install state. The game comes either as a serialized "app" extra or
 * is fetched by appId through AppDetailsRequester, with the reply going to AppDetailsCallback.
 * loadContent registers the activity as an AppStateManager listener and onDestroy removes it.
 * Listener events and package broadcasts from the base class refresh appDetails and
 * progressNotice, which updateDownloadButton and onClick both read. A non-null progressNotice
 * always takes precedence over the app's own state code.
 */
package com.mb.manage.sdk.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.MengBaoResources;
import com.mb.MengBaoSdk;
import com.mb.manage.sdk.MengBaoAppManageSDK;
import com.mb.manage.sdk.adapter.ImageGalleryAdapter;
import com.mb.manage.sdk.common.ImageLoaderProvider;
import com.mb.manage.sdk.core.AppDetailsRequester;
import com.mb.manage.sdk.core.AppStateManager;
import com.mb.manage.sdk.core.StatisticsTracker;
import com.mb.manage.sdk.interfaces.AppListCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.model.MengBaoProgressNotice;
import com.mb.manage.sdk.widget.MengBaoBadgeView;
import com.mb.manage.sdk.widget.MengBaoHorizontalListView;
import com.mb.volley.toolbox.NetworkImageView;

public class MengBaoAppDetailsActivity extends MengBaoBaseActivity implements View.OnClickListener, AppListCallback {

	View loadingHint;
	ImageView loadingProgress;
	TextView loadingText;
	View detailLayout;
	AppStateManager downloadManager;
	private TextView downloadButton;
	private ProgressBar downloadProgressBar;
	MengBaoAppDetails appDetails;
	private com.mb.volley.toolbox.ImageLoader imageLoader;
	MengBaoProgressNotice progressNotice;

	/** 启动来源，为 1 时校验签名并在返回时进入应用管理 */
	private int source = 0;

	private MengBaoBadgeView entryBadge;

	/** 游戏id */
	private int appId = -1;

	/**
	 * Makes onPageStart fire only once for each activity instance, although onResume runs every
	 * time the screen returns to the foreground.
	 */
	private boolean reported = false;

	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MengBaoResources.getLayoutId(this, "mengbao_ly_activity_game_detail"));

		ImageView back = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_titlebar_left_entry"));
		back.setOnClickListener(new BackButtonListener(this));

		if (MengBaoSdk.showIcon) {
			Drawable drawable = loadAppIcon();
			if (drawable != null) {
				ImageView appIcon = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_app_icon"));
				appIcon.setBackgroundDrawable(drawable);
			}
		} else {
			ImageView appIcon = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_app_icon"));
			appIcon.setVisibility(View.GONE);
		}

		TextView title = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_title_name"));
		title.setText("游戏详情");

		ImageView entry = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_titlebar_right_entry"));
		entryBadge = new MengBaoBadgeView(this, entry);

		detailLayout = findViewById(MengBaoResources.getId(this, "mengbao_ly_app_detail"));
		loadingHint = findViewById(MengBaoResources.getId(this, "mengbao_ly_loading_hint"));
		loadingProgress = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_load_hint_progressbar"));
		loadingText = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_load_hint_text"));
		loadingText.setOnClickListener(new LoadingRetryListener(this));

		downloadButton = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_download_progress_text"));
		downloadProgressBar = (ProgressBar) findViewById(MengBaoResources.getId(this, "mengbao_ly_download_progress_bar"));

		Intent intent = getIntent();

		// When no serialized game arrives, the activity needs an appId and loads the details
		// itself.
		appDetails = (MengBaoAppDetails) intent.getSerializableExtra("app");
		source = intent.getIntExtra("source", 0);

		// The loading hint stays visible until loadContent hides it for a passed-in game, or
		// fetchDetails takes over the loading views.
		loadingHint.setVisibility(View.VISIBLE);
		if (appDetails == null) {
			appId = intent.getIntExtra("appId", -1);
			if (appId == -1) {
				finish();
				return;
			}

			// The signature is checked only on the appId path. A launch with source 1 that carries
			// a full app object skips the check.
			if (source == 1) {
				String sign = intent.getStringExtra("sign");
				if (TextUtils.isEmpty(sign) || !verifySign(sign)) {
					finish();
					return;
				}
			}
		}

		StatisticsTracker.getInstance().setPageName("appDetails");

		// When the activity is recreated from saved state, content is not loaded here. The base
		// class re-runs SDK setup on that path instead.
		if (savedInstanceState == null) {
			loadContent();
		}
	}

	/**
	 * Sets imageLoader and downloadManager. showDetails uses imageLoader, and refresh,
	 * onAppStateChanged and onClick use downloadManager, so this must run before any of them.
	 */
	@Override
	protected final void loadContent() {
		ImageView entry = (ImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_titlebar_right_entry"));
		entry.setOnClickListener(new EntryClickListener(this));

		updateBadge();

		imageLoader = ImageLoaderProvider.getImageLoader();

		downloadManager = AppStateManager.getInstance();
		downloadManager.addListener(this);
		if (appDetails != null) {
			loadingHint.setVisibility(View.GONE);

			// refreshState runs before the notice is read so the button reflects the latest state.
			appDetails.refreshState();
			progressNotice = downloadManager.getProgressNotice(appDetails.getId());
			showDetails();
		} else {
			fetchDetails();
		}
	}

	@Override
	protected final void refresh() {
		if (appDetails != null) {
			appDetails.refreshState();
			progressNotice = downloadManager.getProgressNotice(appDetails.getId());
			updateDownloadButton();
		}
	}

	@Override
	public final void onDownloadCountChanged(int id) {
		updateBadge();
		onAppStateChanged(id);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (downloadManager != null) {
			downloadManager.removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public final void onAppStateChanged(int id) {
		if (appDetails != null) {
			if (id == appDetails.getId()) {
				appDetails.refreshState();
				progressNotice = downloadManager.getProgressNotice(appDetails.getId());
				updateDownloadButton();
			}
		}
	}

	@Override
	public final void onDownloadUpdated(int id) {
		updateBadge();
		onAppStateChanged(id);
	}

	@Override
	public void onBackPressed() {
		// Source 1 launches open the app manage screen before this one closes.
		if (source == 1) {
			MengBaoAppManageSDK.getInstance().intoAppManage(this);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsTracker.onResume(this);
		if (!reported) {
			StatisticsTracker.onPageStart(this, "appDetails");
			reported = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateBadge();
	}

	/** 打开大图浏览并记录统计 */
	static void openBigImage(MengBaoAppDetailsActivity activity, int position) {
		// The whole image list and the tapped position are passed, so the viewer opens on that
		// image.
		MengBaoGameBigImageActivity.start(activity, activity.appDetails.getImgs(), position);
		StatisticsTracker.onViewImage(activity);
	}

	final void fetchDetails() {
		// Shows only the spinner, hiding the retry text and the detail layout, while the request
		// is in flight.
		loadingHint.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);

		AppDetailsRequester.getInstance().requestDetails(appId, new AppDetailsCallback(this));
	}

	/**
	 * Requires appDetails to be set and loadContent to have supplied imageLoader. The same
	 * drawable serves as both the placeholder and the error image.
	 */
	final void showDetails() {
		NetworkImageView gameIcon = (NetworkImageView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_icon"));
		gameIcon.setDefaultImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
		gameIcon.setErrorImageResId(MengBaoResources.getDrawableId(this, "mengbao_ly_default_game_icon"));
		gameIcon.setImageUrl(appDetails.getThumb(), imageLoader);

		TextView title = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_title"));
		title.setText(appDetails.getGameName());

		TextView downloadCount = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_download_count"));
		// When the download count is null, the view keeps whatever text the layout gave it.
		if (appDetails.getDownLoad() != null) {
			downloadCount.setText(appDetails.getDownLoad());
		}

		TextView size = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_package_size"));
		size.setText(appDetails.getSize());

		TextView description = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_description"));
		// The view with the description id shows the category. The full description goes to the
		// ext view further down.
		description.setText(appDetails.getCategory());

		MengBaoHorizontalListView imageGallery = (MengBaoHorizontalListView) findViewById(MengBaoResources
				.getId(this, "mengbao_ly_game_image_gallery"));
		imageGallery.bindAdapter(new ImageGalleryAdapter(this, appDetails.getImgs()));
		imageGallery.setOnItemClickListener(new GalleryItemClickListener(this));

		TextView moreInfo = (TextView) findViewById(MengBaoResources.getId(this, "mengbao_ly_game_ext"));
		moreInfo.setText(appDetails.getDescription());
		updateDownloadButton();
		downloadButton.setOnClickListener(this);
	}

	/**
	 * While a progress notice exists, its state decides the label. For example, state 1 at
	 * progress 45 shows "下载中45%" and sets the bar to 45. States 2 and 3 also clear the background
	 * and copy the progress into the bar. Any other notice state resets the button to download
	 * without touching the bar.
	 */
	private void updateDownloadButton() {
		if (progressNotice != null) {
			switch (progressNotice.getState()) {
			case 1:
				downloadButton.setText("下载中" + progressNotice.getProgress() + "%");
				downloadButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				downloadProgressBar.setProgress(progressNotice.getProgress());
				break;
			case 2:
				downloadButton.setText("继续");
				downloadButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				downloadProgressBar.setProgress(progressNotice.getProgress());
				break;
			case 3:
				downloadButton.setText("等待中");
				downloadButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				downloadProgressBar.setProgress(progressNotice.getProgress());
				break;
			default:
				downloadButton.setText("下载");
				downloadButton.setBackgroundResource(MengBaoResources.getDrawableId(this,
						"mengbao_ly_app_detail_button_down_selector"));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				break;
			}
		} else {
			// With no notice, the app's own state is used: -4 install, -3 upgrade, -2 launch, -1
			// download. Any other code, including -5, leaves the button as it was.
			switch (appDetails.getState()) {
			case -4:
				downloadButton.setText("安装");
				downloadButton.setBackgroundResource(MengBaoResources.getDrawableId(this,
						"mengbao_ly_app_detail_button_start_selector"));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				break;
			case -3:
				downloadButton.setText("升级");
				downloadButton.setBackgroundResource(MengBaoResources.getDrawableId(this,
						"mengbao_ly_app_detail_button_update_selector"));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				break;
			case -2:
				downloadButton.setText("启动");
				downloadButton.setBackgroundResource(MengBaoResources.getDrawableId(this,
						"mengbao_ly_app_detail_button_start_selector"));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				break;
			case -1:
				downloadButton.setText("下载");
				downloadButton.setBackgroundResource(MengBaoResources.getDrawableId(this,
						"mengbao_ly_app_detail_button_down_selector"));
				downloadButton.setTextColor(getResources().getColor(MengBaoResources.getColorId(this, "mengbao_ly_white")));
				break;
			default:
				break;
			}
		}
	}

	private void updateBadge() {
		// The count comes from the shared AppStateManager and is not limited to this game. show
		// and hide are only called when the badge's visibility actually has to change.
		int count = AppStateManager.getInstance().getDownloadCount();
		if (count > 0) {
			entryBadge.setText(String.valueOf(count));
			if (!entryBadge.isShown()) {
				entryBadge.show();
			}
		} else if (entryBadge.isShown()) {
			entryBadge.hide();
		}
	}

	@Override
	public void onClick(View view) {
		// The click mirrors the label chosen in updateDownloadButton. State 2 resumes and state 3
		// pauses. In state 1, progress 100 installs and anything lower, for example 60, pauses.
		// Other notice states start a download.
		if (progressNotice != null) {
			switch (progressNotice.getState()) {
			case 2:
				downloadManager.download(appDetails);
				break;
			case 3:
				downloadManager.pause(appDetails.getId());
				break;
			case 1:
				if (progressNotice.getProgress() == 100) {
					downloadManager.install(appDetails);
				} else {
					downloadManager.pause(appDetails.getId());
				}
				break;
			default:
				downloadManager.download(appDetails);
				updateBadge();

				StatisticsTracker.onDownloadClick(this, appDetails.getId() + "", appDetails.getGameName());
				break;
			}
		} else {
			// Without a notice, state -5 ignores the click. Only the fall-through cases start a
			// new download, refresh the badge and report the download click.
			switch (appDetails.getState()) {
			case -5:
				break;
			case -4:
				downloadManager.install(appDetails);
				break;
			case -3:
				downloadManager.update(appDetails);
				break;
			case -2:
				downloadManager.launch(appDetails.getId(), appDetails.getVersion(), appDetails.getPackageName(),
						appDetails.getGameName());
				break;
			default:
				downloadManager.download(appDetails);
				updateBadge();

				StatisticsTracker.onDownloadClick(this, appDetails.getId() + "", appDetails.getGameName());
				break;
			}
		}
	}

}
