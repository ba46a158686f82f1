/*
 * Shows a pull-to-refresh list of dubbing sources under a header that holds topic tiles, shortcut
 * buttons and two tabs switching between hot and new listings. onCreate reads saved SourceItem
 * records from the local database, cleans the download folders against them on the first run,
 * wires listeners and starts the update-status and topic requests. It then triggers a refresh 700
 * ms later, so the first page arrives through the refresh listener. Paging state lives in page,
 * cur_type, canLoadMore, getListHasDone and the static STATE, which tells the handlers of
 * getHotList and getNewList whether to replace the adapter's list or append to it. After each
 * successful page, and on resume when Config.isChecked is set, refreshDownloadStatus re-reads the
 * records and marks downloaded items; a first-run guide overlay and an at-most-once notice can
 * appear on top.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.TopicSourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceListActivity extends SourceBaseActivity implements
		SourceAdapter.OnEventListener {
	private PullToRefreshListView pullListView;
	private TextView btnBack, hotTitle, newTitle;
	private RelativeLayout btnSearch;
	private SourceAdapter adapter;
	/**
	 * savedsourceItems holds the download records read from finalDb by initOfflineSource; it stays
	 * at its previous value (null at first) when that read throws, so readers check for null
	 * before calling size().
	 */
	private List<SourceItem> sourceList, savedsourceItems;
	private FinalBitmap sourceBitmap = null;
	/**
	 * page is the 1-based number sent as pg: reset to 1 on a tab switch or pull refresh,
	 * incremented before a footer load and decremented again when that load fails.
	 */
	private int page = 1, catalog = 0;
	/**
	 * Scratch flag for the matching loops in deleteNoUser, set back to false after every checked
	 * entry.
	 */
	private boolean isFind = false;
	private SharedPreferences preferences;
	/**
	 * cur_type is 0 for the hot tab and 1 for the new tab, matching the tags set in setListener;
	 * downAccount is the record count shown in download_count.
	 */
	private int uid = 0, cur_type = 0, downAccount;
	private View headerView;
	private FrameLayout material_btn_movie, material_btn_collect;
	private RelativeLayout material_btn_update, material_btn_download;
	private TextView download_count;
	private ImageView toTop, update_new;
	private LinearLayout header_container;
	private GridLayout topicContainer;
	private List<TopicSourceItem> topicList;
	/**
	 * needGuide decides whether the guide views are looked up and wired; when it is false at
	 * creation those view fields stay null.
	 */
	private boolean canInvite, needGuide;
	private View dialog_bg, preview, dubbing;
	private FrameLayout guide_bg1, guide_bg2;
	private TextView btnNotGuide, btnStartDubbing;
	private ImageView btnCancel;
	private LoginPopWindow loginPopWindow;
	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;
	private TextView txtContent_alertdialog, txtTitle_alertdialog;
	private Button btnCancel_alertdialog, btnSubmit_alertdialog;

	/**
	 * Reads the tab index from the view tag. A click on the already selected tab does nothing;
	 * otherwise it resets page to 1, swaps colours and backgrounds, and loads page 1 of the chosen
	 * listing, whose response then replaces the list because STATE is normal at that point.
	 */
	private View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int type = (Integer) v.getTag();
			if (cur_type != type) {
				cur_type = type;
				page = 1;
				if (type == 0) {
					hotTitle.setTextColor(checktabcolor);
					hotTitle.setBackgroundResource(R.drawable.detail_button_choice_left);

					newTitle.setTextColor(tabcolor);
					newTitle.setBackgroundResource(R.drawable.detail_button_unchoice_right);
					getHotList();
				} else {
					hotTitle.setTextColor(tabcolor);
					hotTitle.setBackgroundResource(R.drawable.detail_button_unchoice_left);

					newTitle.setTextColor(checktabcolor);
					newTitle.setBackgroundResource(R.drawable.detail_button_choice_right);
					getNewList();
				}
			}
		}
	};

	/**
	 * Values of STATE: normal replaces the list, footer appends the next page, and header replaces
	 * the list after a pull refresh and closes the refresh indicator.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_REFRESH_FOOTER = STATE_NORMAL + 1;
	private final static int STATE_REFRESH_HEADER = STATE_REFRESH_FOOTER + 1;
	/**
	 * STATE is static, so all instances of this activity share it; every response handler and
	 * onDestroy set it back to STATE_NORMAL.
	 */
	private static int STATE = STATE_NORMAL;


	/**
	 * A pull refresh switches STATE to header mode and restarts the current tab from page 1.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			STATE = STATE_REFRESH_HEADER;
			page = 1;
			if (cur_type == 0) {
				getHotList();
			} else {
				getNewList();
			}
		}
	};

	/**
	 * tabcolor is the text colour of the unselected tab, checktabcolor that of the selected one.
	 */
	private int tabcolor = Color.parseColor ("#f26527"),
			checktabcolor = Color.parseColor ("#ffffff");

	/**
	 * canLoadMore turns true when a replacing load returns items and false when any load returns
	 * none; getListHasDone is false while a footer load is pending, so repeated idle scroll events
	 * at the bottom do not request the same page twice.
	 */
	private boolean canLoadMore = false, getListHasDone = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sourcelist);
		// The extra defaults to true; only an explicit false lets the notice below appear.
		canInvite = getIntent().getBooleanExtra("invite", true);
		needGuide = SettingUtil.getSetting(this, "needguide", true);
		// Order matters: findViewById reads savedsourceItems to count and clean downloads, and
		// setListener uses the views that findViewById assigns.
		initOfflineSource();
		findViewById();
		setListener();
		initData();
		// setRefreshing makes the list fire refreshListener, which loads page 1 of the hot tab
		// because cur_type starts at 0.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pullListView.setRefreshing();     //主动下拉
			}
		}, 700);

		SharedPreferences sharedata = getSharedPreferences("dubbingshow", MODE_PRIVATE);
		// The stored flag is cleared before the popup is posted, so the notice is attempted at
		// most once even when coo_uname is empty and nothing is shown.
		if (!canInvite && sharedata.getBoolean("cd_source_notice", true) ) {
			SharedPreferences.Editor se = sharedata.edit();
			se.putBoolean("cd_source_notice", false);
			se.commit();
			if (coo_uname != null && !coo_uname.equals("")) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The empty cancel title hides the cancel button, leaving a single button
						// that only closes the popup and its backdrop.
						showAlertDialogWindow(btnBack, "邀请合作", getResources().getString(R.string.cd_source_content),
											getResources().getString(R.string.confirm), "",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (alertdialog_popupWindow != null) {
														alertdialog_popupWindow.dismiss();
														dialog_bg.setVisibility(View.GONE);
													}
												}
											}
						);
					}
				}, 200);
			}
		}

	}

	private void initData () {
		getUpdateStatus();
		getTopicData();
	}

	/**
	 * Runs only with a logged-in user and also fills the uid field used by the update button. A
	 * mysourcecount of -1 shows the badge and stores -1 under UPDATE_STATUS plus uid; any other
	 * count shows the badge only if an earlier -1 is still stored. The cache key is the uid plus
	 * "|1", e.g. "42|1" for user 42. Failures are ignored.
	 */
	private void getUpdateStatus () {
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			String token = DubbingShowApplication.mUser.getToken();
			String url = HttpConfig.GET_RECOMMENDSOURCE + "&uid=" +
						uid + "&token=" + token +
						"&gender=1";
			String cacheKey = uid + "|1";
			HttpClient.get(url, cacheKey, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// A response without this key throws JSONException, which is caught,
						// leaving the badge unchanged.
						int mysourcecount = response.getInt("mysourcecount");
						if (mysourcecount == -1) {
							update_new.setVisibility(View.VISIBLE);
							SettingUtil.setParam(SourceListActivity.this,
									SettingUtil.UPDATE_STATUS + uid, -1);
						} else {
							int status = (Integer) SettingUtil.getParam(SourceListActivity.this,
									SettingUtil.UPDATE_STATUS + uid, 0);
							if (status == -1) {
								update_new.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable
						throwable, JSONArray
										errorResponse) {
				}
			});
		}
	}


	/**
	 * Anonymous users are sent as uid 0 with an empty token, and the cache key is the uid alone.
	 * Tiles are only added, never removed; initData is the only caller shown here.
	 */
	private void getTopicData(){
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		String url = HttpConfig.GET_TOPIC_SOURCE + "&uid=" + uid + "&token=" + token;
		String cacheKey = uid + "";

		HttpClient.get(url, cacheKey, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					Boolean success = response.getBoolean("success");
					if (success) {
						Log.d("dubbing.source", "response=" + response.toString());
						topicList = Util.parseTopicSouceItem(response.getJSONArray("data"));
						if (topicList.size() > 0) {
							// Two tiles share the width left after 35 dp, and height keeps a 17:29
							// ratio with integer truncation; e.g. a 1080 px screen where 35 dp is
							// 105 px gives width (1080 - 105) / 2 = 487 and height 487 * 17 / 29 =
							// 285.
							int imgWidth = (int) ((Config.screen_width - DimenUtil.dip2px(mDubbingShowApplication, 35)) / 2.0);
							int imgHeight = imgWidth * 17 / 29;
							for (int i=0; i<topicList.size(); i++) {
								final View container = getLayoutInflater().inflate(R.layout.img_item, null);
								ImageView imgItem = (ImageView) container.findViewById(R.id.imgItem);
								GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
								lp.width = imgWidth;
								lp.height = imgHeight;
								lp.bottomMargin = DimenUtil.dip2px(mDubbingShowApplication, 7);
								// Odd indices get a 7 dp left gap from the tile before them; every
								// tile gets a 7 dp bottom gap.
								if (i % 2 == 1) {
									lp.leftMargin = DimenUtil.dip2px(mDubbingShowApplication, 7);
								}
								topicContainer.addView(imgItem, lp);

								final TopicSourceItem item = topicList.get(i);
								// The loading placeholder is shown while loading, on failure and
								// for an empty URL, and images are cached in memory and on disc.
								ImageLoader.getInstance().displayImage(item.getSmallImageUrl(), imgItem, new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.resetViewBeforeLoading(true)
										.showStubImage(R.drawable.home_bg_loading_exposure)
										.showImageOnFail(R.drawable.home_bg_loading_exposure)
										.showImageForEmptyUri(R.drawable.home_bg_loading_exposure)
										.build());

								// Opens SpecialActivity with the topic id as movieId and the large
								// image URL.
								container.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(SourceListActivity.this, SpecialActivity.class);
										Bundle bundle = new Bundle();
										bundle.putInt("movieId", item.getTopicId());
										bundle.putString("imgurl", item.getLargeImageUrl());
										setBundlePara(bundle);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray
					errorResponse) {
				Toast.makeText(SourceListActivity.this, R.string.get_sourcelib_faild, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initOfflineSource() {
		try {
			savedsourceItems = mDubbingShowApplication.finalDb.findAll(SourceItem.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides binding views, runs the download cleanup once: the counter in the downAct
	 * preferences is 0 only before the first stored increment. With no saved records both folders
	 * are removed whole; otherwise deleteNoUser keeps only entries that match a record.
	 */
	private void findViewById() {
		headerView = getLayoutInflater().inflate(R.layout.sourcelist_header, null);
		header_container = (LinearLayout) headerView.findViewById(R.id.header_container);
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);
		download_count = (TextView) headerView.findViewById(R.id.download_count);
		update_new = (ImageView) headerView.findViewById(R.id.update_new);
		btnSearch = (RelativeLayout) headerView.findViewById(R.id.btnSearch);
		downAccount = savedsourceItems == null ? 0: savedsourceItems.size();
		preferences = getSharedPreferences("downAct", MODE_PRIVATE);
		int count = preferences.getInt("downAct", 0);
		if (count == 0) {
			File file = new File(Common.ZIP_DIR);
			File sourceFile = new File(Common.SOURCE_DIR);
			if (downAccount == 0) {
				if (file.exists())
					deleteFile(file);
				if (sourceFile.exists())
					deleteFile(sourceFile);
			} else {
				deleteNoUser(file, sourceFile);
			}
		}
		// Set after the cleanup, because deleteNoUser recounts downAccount after removing records.
		download_count.setText("(" + downAccount + ")");
		SharedPreferences.Editor editor = preferences.edit();
		// The pre-increment stores count + 1, so later creations skip the cleanup.
		editor.putInt("downAct", ++count);
		editor.commit();
		material_btn_movie = (FrameLayout) headerView.findViewById(R.id.material_btn_movie);
		material_btn_collect = (FrameLayout) headerView.findViewById(R.id.material_btn_collect);
		material_btn_update = (RelativeLayout) headerView.findViewById(R.id.material_btn_update);
		material_btn_download = (RelativeLayout) headerView.findViewById(R.id.material_btn_download);
		toTop = (ImageView) findViewById(R.id.toTop);
		toTop.setVisibility(View.GONE);

		if (needGuide) {
			guide_bg1 = (FrameLayout) findViewById(R.id.guide_bg1);
			guide_bg2 = (FrameLayout) findViewById(R.id.guide_bg2);
			preview = findViewById(R.id.preview);
			dubbing = findViewById(R.id.dubbing);
			btnNotGuide = (TextView) findViewById(R.id.btnNotGuide);
			btnStartDubbing = (TextView) findViewById(R.id.btnStartDubbing);
			btnCancel = (ImageView) findViewById(R.id.btnCancel);
			guide_bg1.setVisibility(View.VISIBLE);

			// Only sized when the guide is shown, since its images are then visible.
			resizeImage();
		}
		pullListView = (PullToRefreshListView) findViewById(R.id.pullList);
		topicContainer = (GridLayout) headerView.findViewById(R.id.topicContainer);
		hotTitle = (TextView) headerView.findViewById(R.id.hotTitle);
		newTitle = (TextView) headerView.findViewById(R.id.newTitle);
		// The header is added before setAdapter, which older platform versions require, and it
		// sits at list position 0 ahead of the source rows.
		pullListView.getRefreshableView().addHeaderView(headerView);
		adapter = new SourceAdapter(this, new ArrayList<SourceItem>(), mDubbingShowApplication, this);
		adapter.setMode(2);
		pullListView.setAdapter(adapter);
	}


	// Removes downloaded files without a saved record and saved records without files
	private void deleteNoUser(final File file, final File sourceFile) {
		// Needs savedsourceItems non-null, which holds because findViewById calls this only when
		// downAccount is above 0. First pass: a zip entry survives only if it equals
		// ZIP_DIR/<sourceId>.zip for some record, e.g. record 57 keeps 57.zip and any other file
		// is deleted.
		if (file.exists() && file.isDirectory()) {
			final File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				for (int j = 0; j < savedsourceItems.size(); ++j) {
					File file1 = new File(Common.ZIP_DIR + "/" + savedsourceItems.get(j).getSourceId() + ".zip");
					if (files[i].equals(file1)) {
						isFind = true;
					}
				}
				if (!isFind) {
					deleteFile(files[i]);
				}
				isFind = false;
			}
		}
		// Second pass does the same for unpacked sources, where each record owns
		// SOURCE_DIR/<sourceId> with no extension.
		if (sourceFile.exists() && sourceFile.isDirectory()) {
			File[] files = sourceFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				for (int j = 0; j < savedsourceItems.size(); ++j) {
					File file1 = new File(Common.SOURCE_DIR + "/" + savedsourceItems.get(j).getSourceId());
					if (files[i].equals(file1)) {
						isFind = true;
					}
				}
				if (!isFind) {
					deleteFile(files[i]);
				}
				isFind = false;
			}
		}
		// Third pass walks the records against listings taken after the first two passes: a record
		// is kept if its zip or its folder survived; otherwise its folder path is deleted and the
		// record removed from finalDb.
		if ((file.exists() && file.isDirectory()) || (sourceFile.exists() && sourceFile.isDirectory())) {
			File[] files = file.listFiles();
			File[] sourceFiles = sourceFile.listFiles();
			for (int i = 0; i < savedsourceItems.size(); ++i) {
				File file1 = new File(Common.ZIP_DIR + "/" + savedsourceItems.get(i).getSourceId() + ".zip");
				File file2 = new File(Common.SOURCE_DIR + "/" + savedsourceItems.get(i).getSourceId());
				if (files != null) {
					for (int j = 0; j < files.length; j++) {
						if (file1.equals(files[j])) {
							isFind = true;
						}
					}
				}
				if (sourceFiles != null) {
					for (int j = 0; j < sourceFiles.length; j++) {
						if (file2.equals(sourceFiles[j])) {
							isFind = true;
						}
					}
				}
				if (!isFind) {
					deleteFile(file2);
					mDubbingShowApplication.finalDb.delete(savedsourceItems.get(i));
				}
				isFind = false;
			}
		}
		// Re-reads the records so downAccount reflects the rows just deleted.
		initOfflineSource();
		downAccount = savedsourceItems == null ? 0: savedsourceItems.size();
	}

	/**
	 * Deletes depth first because File.delete removes a directory only when it is empty; the final
	 * delete then removes the emptied directory, or finds a plain file already gone. The File
	 * parameter keeps this apart from the Activity method that takes a name.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}


	private void resizeImage() {
		ImageView topImage = (ImageView) findViewById(R.id.imgTop);
		ImageView bottomImage = (ImageView) findViewById(R.id.imgBottom);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
		layoutParams.width = mScreenWidth;
		// Height keeps a 777:1080 ratio with the screen width, e.g. 720 px wide gives 720 * 777 /
		// 1080 = 518 px.
		layoutParams.height = mScreenWidth * 777 / 1080;

		topImage.setLayoutParams(layoutParams);

		// The bitmap is decoded only to read its width; scaling the view matrix by screen width
		// over that width makes the image span the screen, e.g. 540 px on a 1080 px screen gives
		// scale 2.0.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.guide_image_bottom);
		int bitmapWidth = bitmap.getWidth();
		float scale = (float) mScreenWidth / bitmapWidth;
		Matrix matrix = bottomImage.getImageMatrix();
		matrix.postScale(scale, scale);
		bottomImage.setImageMatrix(matrix);
	}

	private void setListener() {
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Jumps to the first row, header included, and hides the button until scrolling
				// moves away again.
				pullListView.getRefreshableView().setSelectionFromTop(0, 0);
				toTop.setVisibility(View.GONE);
			}
		});
		material_btn_movie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SourceListActivity.this, MovieTypeListActivity.class);
				Bundle bundle = new Bundle();
				setBundlePara(bundle);
				intent.putExtras(bundle);
				startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
			}
		});
		material_btn_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a user a login popup opens; after login, download marks and the count
				// are refreshed, and if there is still no user the activity closes after a toast.
				if( DubbingShowApplication.mUser != null ){
					Intent intent = new Intent(SourceListActivity.this, CollectListActivity.class);
					Bundle bundle = new Bundle();
					setBundlePara(bundle);
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
				}else {
					loginPopWindow = new LoginPopWindow(SourceListActivity.this, mDubbingShowApplication);
					loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
						@Override
						public void afterLogin(User user) {
							if (DubbingShowApplication.mUser == null) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.fail_to_login),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								initOfflineSource();
								Util.checkSourceDownload(savedsourceItems, adapter.getmList());
								adapter.notifyDataSetChanged();
								download_count.setText("(" + String.valueOf(savedsourceItems == null ? 0:
										savedsourceItems.size()) + ")");
							}
						}
					});
					loginPopWindow.show(dialog_bg);
				}

			}
		});
		material_btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The badge and its stored status are cleared before the login check, so a
				// logged-out click also clears them.
				if (update_new.getVisibility() == View.VISIBLE) {
					update_new.setVisibility(View.GONE);
					SettingUtil.setParam(SourceListActivity.this,
							SettingUtil.UPDATE_STATUS + uid, 0);
				}
				if( DubbingShowApplication.mUser != null ){
					Intent intent = new Intent(SourceListActivity.this, UpdateSourceActivity.class);
					Bundle bundle = new Bundle();
					setBundlePara(bundle);
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
				}else {
					loginPopWindow = new LoginPopWindow(SourceListActivity.this, mDubbingShowApplication);
					loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
						@Override
						public void afterLogin(User user) {
							if (DubbingShowApplication.mUser == null) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.fail_to_login),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								initOfflineSource();
								Util.checkSourceDownload(savedsourceItems, adapter.getmList());
								adapter.notifyDataSetChanged();
								download_count.setText("(" + String.valueOf(savedsourceItems == null ? 0:
										savedsourceItems.size()) + ")");
							}
						}
					});
					loginPopWindow.show(dialog_bg);
				}

			}
		});

		material_btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SourceListActivity.this, OfflineSourceListActivity.class);
				Bundle bundle = new Bundle();
				setBundlePara(bundle);
				intent.putExtras(bundle);
				startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
			}
		});


		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same result and transition as onBackPressed.
				setResult(RESULT_OK);
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SourceListActivity.this, SearchSourceActivity.class);
				Bundle bundle = new Bundle();
				setBundlePara(bundle);
				intent.putExtras(bundle);
				startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
			}
		});

		// tabClick reads these tags as cur_type values.
		hotTitle.setTag(0);
		newTitle.setTag(1);

		hotTitle.setOnClickListener(tabClick);
		newTitle.setOnClickListener(tabClick);

		pullListView.setOnRefreshListener(refreshListener);
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the header and any footer rows, so a count of 22 triggers
					// at last visible position 20 or 21.
					if (absListView.getLastVisiblePosition() == absListView.getCount() - 2 ||
							(absListView.getLastVisiblePosition() == absListView.getCount() - 1)) {
						// The flag is cleared and the page raised before the request, and both are
						// settled by the response handlers.
						if (canLoadMore && getListHasDone ) {
							getListHasDone = false;
							STATE = STATE_REFRESH_FOOTER;
							page++;
							if (cur_type == 0) {
								getHotList();
							} else {
								getNewList();
							}
						}
					}

					// The button is hidden only while checkTop reports the list at its top.
					toTop.setVisibility( checkTop() ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1,
								 int i2) {
			}

			// Counts as top when the search button's visible rect starts at its own top and the
			// first visible position is 0, the header.
			private boolean checkTop() {
				Rect r = new Rect();
				btnSearch.getLocalVisibleRect(r);
				if (r.top == 0) {
					int position = pullListView.getRefreshableView().getFirstVisiblePosition();
					Log.d("dubbing.source", "position=" + position);
					if (position == 0) {
						return true;
					}
				}
				return false;
			}
		});

		if (needGuide) {
			// Setting a null listener still makes the overlays clickable, so touches on them do
			// not reach the list beneath.
			guide_bg1.setOnClickListener(null);
			guide_bg2.setOnClickListener(null);
			// Turns off this guide together with the preview and dubbing guides, then hides the
			// first step.
			View.OnClickListener notGuideListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SettingUtil.setSetting(SourceListActivity.this, "needguide", false);
					SettingUtil.setPreviewGuide(SourceListActivity.this, false);
					SettingUtil.setDubbingGuide(SourceListActivity.this, false);
					needGuide = false;
					guide_bg1.setVisibility(View.GONE);
				}
			};
			// Closes the second step and clears only the needguide setting.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					guide_bg2.setVisibility(View.GONE);
					SettingUtil.setSetting(SourceListActivity.this, "needguide", false);
					needGuide = false;
				}
			});
			btnNotGuide.setOnClickListener(notGuideListener);

			// Moves from the first guide step to the second.
			btnStartDubbing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					guide_bg1.setVisibility(View.GONE);
					guide_bg2.setVisibility(View.VISIBLE);
				}
			});

			preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fetches the detail of fixed source id 144; on success the guide is cleared
					// and the preview opens through setBundlePara3. No failure handler is given,
					// so the guide stays open then.
					String mUrl = HttpConfig.GET_SOURCE_DETAIL + "&sid=" + 144;
					String cacheKey = "144";
					HttpClient.get(mUrl, cacheKey, null, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								SettingUtil.setSetting(SourceListActivity.this, "needguide", false);
								needGuide = false;
								SourceItem sourceItem = Util.praseSourceJobject(response);
								setBundlePara3(sourceItem, true, null);
								guide_bg2.setVisibility(View.GONE);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			dubbing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mUrl = HttpConfig.GET_SOURCE_DETAIL + "&sid=" + 144;
					String cacheKey = "144";
					HttpClient.get(mUrl, cacheKey, null, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								SettingUtil.setSetting(SourceListActivity.this, "needguide", false);
								needGuide = false;
								SourceItem sourceItem = Util.praseSourceJobject(response);

								// Stored on the application before setBundlePara1 opens dubbing
								// for the same item.
								mDubbingShowApplication.currentSourceItem = sourceItem;
								setBundlePara1(sourceItem, true, null);
								guide_bg2.setVisibility(View.GONE);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			});
		}

	}

	/**
	 * Requests the current page of hot sources; the cache key pairs uid and page, e.g. an
	 * anonymous user on page 3 gives "0|3".
	 */
	private void getHotList() {
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		String url = HttpConfig.GET_HOT_SOURCE + "&uid=" + uid + "&token=" + token + "&pg=" + page;
		String cacheKey = uid + "|" + page;

		HttpClient.get(url, cacheKey, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Cleared first so a later footer load can start whatever this response holds.
					getListHasDone = true;
					Boolean success = response.getBoolean("success");
					if (success) {
						List<SourceItem> sourceItems = Util.praseSourceResponse(response.getJSONArray("data"));
						// Header mode replaces the list and closes the indicator; footer mode
						// appends, or on an empty page stops paging while page keeps its raised
						// value; normal mode replaces the list.
						if (STATE == STATE_REFRESH_HEADER) {
							pullListView.onRefreshComplete();
							adapter.getmList().clear();
							adapter.getmList().addAll(sourceItems);
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								canLoadMore = true;
								adapter.setCanLoadMore(true);
							}
						} else if ( STATE == STATE_REFRESH_FOOTER ){
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								adapter.getmList().addAll(sourceItems);
							}
						} else if (STATE == STATE_NORMAL) {
							adapter.getmList().clear();
							adapter.getmList().addAll(sourceItems);
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								canLoadMore = true;
								adapter.setCanLoadMore(true);
							}
						}
						// STATE returns to normal so later tab switches replace the list.
						refreshDownloadStatus();
						STATE = STATE_NORMAL;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached in header mode only when success is false or parsing threw, so the
				// refresh indicator still closes.
				if (STATE == STATE_REFRESH_HEADER) {
					pullListView.onRefreshComplete();
					STATE = STATE_NORMAL;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				getListHasDone = true;
				if (STATE == STATE_REFRESH_HEADER) {
					pullListView.onRefreshComplete();
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					// Undoes the raise from the scroll listener, so the next bottom scroll asks
					// for the same page again.
					page--;
				}
				STATE = STATE_NORMAL;
				Toast.makeText(SourceListActivity.this, R.string.get_sourcelib_faild, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same flow as getHotList, against the new-sources URL.
	 */
	private void getNewList() {
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}

		String url = HttpConfig.GET_NEW_SOURCE + "&uid=" + uid + "&token=" + token + "&pg=" + page;
		String cacheKey = uid + "|" + page;

		HttpClient.get(url, cacheKey, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					getListHasDone = true;
					Boolean success = response.getBoolean("success");
					if (success) {
						List<SourceItem> sourceItems = Util.praseSourceResponse(response.getJSONArray("data"));
						if (STATE == STATE_REFRESH_HEADER) {
							pullListView.onRefreshComplete();
							adapter.getmList().clear();
							adapter.getmList().addAll(sourceItems);
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								canLoadMore = true;
								adapter.setCanLoadMore(true);
							}
						} else if ( STATE == STATE_REFRESH_FOOTER ){
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								adapter.getmList().addAll(sourceItems);
							}
						} else if (STATE == STATE_NORMAL) {
							adapter.getmList().clear();
							adapter.getmList().addAll(sourceItems);
							if ( sourceItems.size() == 0 ) {
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								canLoadMore = true;
								adapter.setCanLoadMore(true);
							}
						}
						refreshDownloadStatus();
						STATE = STATE_NORMAL;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// As in getHotList, closes the indicator when the success path did not reset
				// STATE.
				if (STATE == STATE_REFRESH_HEADER) {
					pullListView.onRefreshComplete();
					STATE = STATE_NORMAL;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				getListHasDone = true;
				if (STATE == STATE_REFRESH_HEADER) {
					pullListView.onRefreshComplete();
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					// Undoes the page raise of a failed footer load.
					page--;
				}
				STATE = STATE_NORMAL;
				Toast.makeText(SourceListActivity.this, R.string.get_sourcelib_faild, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private PopupWindow popupWindow;

	/**
	 * Gives the same result as the back button: RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish(BaseActivity.HORIZONTAL_MOVE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching the activity closes popupWindow if it is showing and drops the
		// reference.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void startActivityForResult(SourceItem sourceInfo) {
		setBundlePara1(sourceInfo, true, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the login popup only for this request code and only once a popup
		// has been created.
		if (requestCode == 32973 && loginPopWindow != null)
			loginPopWindow.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Re-reads the saved records, then marks which adapter items are downloaded and redraws.
	 */
	private void refreshDownloadStatus() {
		initOfflineSource();
		if (adapter != null && adapter.getmList() != null) {
			Util.checkSourceDownload(savedsourceItems, adapter.getmList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the static STATE so a later instance does not start in a leftover header or
		// footer mode.
		STATE = STATE_NORMAL;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The login popup is closed on return unless it needs another login.
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}

		if (adapter != null) {
			// Config.isChecked requests a single recount, cleared right after use.
			if( Config.isChecked == true ) {
				refreshDownloadStatus();
				int dowanum = savedsourceItems == null ? 0 : savedsourceItems.size();
				download_count.setText("(" + dowanum + ")");
				Config.isChecked = false;
			}
		}

		super.onResume();
	}

	private boolean onPause = false;
	@Override
	protected void onPause()
	{
		this.onPause = true;
		super.onPause();
	}

	private void showAlertDialogWindow(View parent, String title, String content,
										String submitTitle, String cancelTitle,
										View.OnClickListener submit_click) {
		// dialog_bg is shown as a backdrop; the button handlers hide it again with the popup.
		dialog_bg.setVisibility(View.VISIBLE);
		// The view and window are built once and reused; later calls only replace the submit
		// listener, texts and button visibility.
		if (alertdialog_popupWindow == null) {
			alertdialog_view =  getLayoutInflater().inflate(R.layout.alertdialog_view, null);

			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);

			btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			alertdialog_popupWindow = new PopupWindow(alertdialog_view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		btnSubmit_alertdialog.setOnClickListener(submit_click);

		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);

		// Both titles must be non-null since length() is called. With COMPLEX_UNIT_PX,
		// applyDimension returns 424 unchanged, so a lone cancel button gets 424 px.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);

			float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, getResources().getDisplayMetrics());
			int iPx = Math.round(fPx);
			btnCancel_alertdialog.setWidth(iPx);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		// An empty cancel title hides the button and the divider beside it.
		if (cancelTitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}

		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable, but touches outside can dismiss it.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem) {
		setBundlePara3(sourceItem, true, null);
	}
}
