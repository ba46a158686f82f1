/*
 * Shows the signed-in user's uploaded source videos in a pull-to-refresh, auto-paging list and
 * lets the user add, preview, delete or dub them. refreshList and loadMoreList both feed
 * loadSourceListData, which shares the id cursor, isLoadMore and sourceItems with the adapter and
 * either replaces or appends the list. Adding goes through a popup: a picked phone video is
 * checked in onActivityResult and handed to VideoClipActivity, and that upload result drives a
 * dialog that can open CushionActivity. Deleting posts to the server, then removes matching local
 * records and folders before refreshing. ButterKnife.bind in onCreate must run before any setup
 * that touches the bound views.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.UploadSourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.SynchronousPCActivity;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadSourceActivity extends BaseActivity{

	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.load_more_view)
	LoadMoreListViewContainer loadMoreListView;
	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrameLayout;
	@Bind(R.id.btnBack)
	TextView btnBack;
	@Bind(R.id.title_name)
	TextView titleName;
	@Bind(R.id.right)
	TextView right;
	@Bind(R.id.btn_add)
	ImageView btnAdd;
	@Bind(R.id.tishi)
	RelativeLayout tishi;
	/**
	 * The adapter is created once in initAdapter over sourceItems itself, so changes to that list
	 * appear after notifyDataSetChanged.
	 */
	UploadSourceAdapter adapter;

	/**
	 * Backing list shared with the adapter; a first-page response clears it and every page with
	 * items is appended to it.
	 */
	private List<UpdateSourceItem> sourceItems = new ArrayList<UpdateSourceItem>();
	/**
	 * Paging cursor sent as the id parameter: "0" asks for the first page, otherwise it holds the
	 * id of the last item loaded, e.g. after a page ending in id "57" the next request sends "57".
	 */
	private String id = "0";
	/**
	 * True while a load-more request runs; onFailure reads it to keep the loaded list on screen
	 * instead of showing the no-network view.
	 */
	boolean isLoadMore = false;
	PopupWindow addPopUpWindow;
	/**
	 * Copied from the show_popup_window extra in onCreate; when true the add popup opens shortly
	 * after start.
	 */
	boolean showPopupWindow = false;
	private boolean isFirstLoad = true;
	/**
	 * Request code that tells preview results apart from REQUEST_PICK_VIDEO and REQUEST_UPLOAD in
	 * onActivityResult.
	 */
	private int REQUEST_SOURCE_PREVIEW = 4180;


	/**
	 * Builds the launch intent; passing showPop true makes the add popup appear about 500 ms after
	 * onCreate.
	 */
	public static Intent createIntent(Context context, boolean showPop) {
		Intent intent = new Intent(context, UploadSourceActivity.class);
		intent.putExtra("show_popup_window", showPop);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_load_source);
		// The bound fields are null until this call, so it must come before initTitleBar, initView
		// and initAdapter.
		ButterKnife.bind(this);
		if (getIntent() != null) {
			showPopupWindow = getIntent().getBooleanExtra("show_popup_window", false);
		}

		initTitleBar();
		initView();
		initAdapter();
		showAddPopUPWindowDelay();
	}

	/** 弹出上传素材时稍加延时 */
	private void showAddPopUPWindowDelay() {
		if (showPopupWindow) {
			// Posting 500 ms later gives the activity window time to attach, since showAtLocation
			// anchors the popup to btnAdd's window, which is not ready during onCreate.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showAddPopUPWindow();

				}
			}, 500);
		}
	}

	/**
	 * Acts only when an upload result has set retSourceID. Choosing to continue passes the saved
	 * upload fields to CushionActivity, renaming srt and bgm to uploadSrtUrl and uploadBgUrl.
	 */
	private void showOutSourceDialog() {
		if (retSourceID!=null){
			DialogUtil.showMyDialog(this,"提示","素材上传成功！是否要继续为该素材配音？","直接退出", "继续配音", new DialogUtil.OnConfirmListener() {
				@Override
				public void onClick() {
					DialogUtil.dismiss();
					Intent intent = new Intent(UploadSourceActivity.this, CushionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceid", retSourceID);
					bundle.putString("uploadVideoUrl",retpath);
					bundle.putString("sourcetitle", retTitle);
					bundle.putString("from",retFrom);
					bundle.putString("uploadSrtUrl",retSrt);
					bundle.putString("uploadBgUrl",retBgm);
					bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	private void initView() {
		right.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		right.getPaint().setAntiAlias(true);//抗锯齿

		final DubbingAnimalHeader header = new DubbingAnimalHeader(this);
		header.setPtrFrameLayout(ptrFrameLayout);
		ptrFrameLayout.setHeaderView(header);
		ptrFrameLayout.addPtrUIHandler(header);
		// Keeps the refresh header showing for at least 800 ms even when the response arrives
		// sooner.
		ptrFrameLayout.setLoadingMinTime(800);
		ptrFrameLayout.disableWhenHorizontalMove(true);
		// Pull-down is allowed only when listView itself is scrolled to its top, regardless of the
		// content view the frame passes in.
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Every refresh restarts paging from id "0"; refreshComplete in the response
				// handlers ends the pull state.
				refreshList();
			}
		});

		// make a new footer
		loadMoreListView.useDefaultFooter();
		// With auto load on, reaching the list end calls loadMoreList, which continues from the
		// saved id cursor.
		loadMoreListView.setAutoLoadMore(true);
		loadMoreListView.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMoreList();
			}
		});
	}

	private void initAdapter() {
		// The null check keeps a single adapter, so a repeated call would only re-attach it and
		// replace the list listeners.
		if (adapter == null) {
			adapter = new UploadSourceAdapter(this, sourceItems);
			adapter.setListener(new UploadSourceAdapter.IUploadSourceListener() {
				@Override
				public void onDubbingClick(UpdateSourceItem item) {
					Intent intent = new Intent(UploadSourceActivity.this, CushionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceid", item.getVideoid());
					bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UpdateSourceItem item = sourceItems.get(position);
				// Only items with status 0 open the preview; taps on other statuses do nothing.
				// The preview is started for a result so that a returned sourceId can trigger a
				// refresh.
				if (item.getStatus()==0){
					Intent intent = new Intent(UploadSourceActivity.this, CostarredSourcePreviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sourceid", item.getVideoid());
					bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
					intent.putExtras(bundle);
					startActivityForResult(intent,REQUEST_SOURCE_PREVIEW);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final UpdateSourceItem item = sourceItems.get(position);
				// Returning true after showing the confirm dialog consumes the long press, so
				// onItemClick does not also fire. The delete runs only on confirm and only with a
				// network connection; otherwise a toast reports the network.
				if (item != null) {
					DialogUtil.showMyDialog(UploadSourceActivity.this,"提示","确定要删除该素材吗？","取消","确定", new DialogUtil.OnConfirmListener() {
						@Override
						public void onClick() {
							MobclickAgent.onEvent(UploadSourceActivity.this, "material","素材删除");
							if (CommonUtils.isNetworkConnect(UploadSourceActivity.this)) {
								deleteSource(item);
							} else {
								Toast.makeText(UploadSourceActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
							}
							DialogUtil.dismiss();
						}
					});
					return true;
				}
				return false;
			}
		});

		tishi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View arg0)
			{
				Intent intent = new Intent(UploadSourceActivity.this, AdActivity.class);
				intent.putExtra("url", Config.officialUrl);
				startActivity(intent);
			}
		});
	}

	/**
	 * 递归删除文件或目录
	 * @param file
	 */
	public void deleteFile(File file) {
		// Directories are emptied depth first before their own delete, because File.delete removes
		// only files and empty directories.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}else if(file.isDirectory()){
				File files[] = file.listFiles();
				for(int i=0;i<files.length;i++){
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	private void deleteSource(final UpdateSourceItem sourceInfo) {
		// The url carries the user id, video id and token. md5 joins the same user id and video id
		// with "|" for HttpClient.post, e.g. user 12 and video "abc" give "12|abc".
		int userid = AppSdk.getInstance().getUserid();
		String url = HttpConfig.POST_DELETE_SOURCEVIDEO + "&uid="
				+ userid + "&svid=" + sourceInfo.getVideoid()+"&token="+ mDubbingShowApplication.mUser.getToken();
		String md5 = userid + "|" + sourceInfo.getVideoid();

		HttpClient.post(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// success is read as a string and must equal "true" exactly; a missing key
					// throws JSONException, which shows the same failure toast.
					if (response.getString("success").equals("true")) {
						Toast.makeText(UploadSourceActivity.this, "删除素材成功", Toast.LENGTH_LONG).show();

						// Removes every saved SourceItem whose id matches the deleted video,
						// together with its folder SOURCE_DIR/<id>, then reloads from the first
						// page.
						List<SourceItem> savedsource = OrmHelper.query(SourceItem.class);
						if (savedsource.size() > 0) {
							for (int j = 0; j < savedsource.size(); j++) {
								if (savedsource.get(j).getSourceId().equals(sourceInfo.getVideoid())) {
									OrmHelper.delete(savedsource.get(j));
									File sfile = new File(Common.SOURCE_DIR + "/" + savedsource.get(j).getSourceId());
									if (sfile.exists()) {
										deleteFile(sfile);
									}
								}
							}
						}
						refreshList();

					} else {
						Toast.makeText(UploadSourceActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UploadSourceActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
				Toast.makeText(UploadSourceActivity.this, "删除素材失败", Toast.LENGTH_LONG).show();
			}
		});
	}


	private void initTitleBar() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleName.setText(R.string.homemade_material_str);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddPopUPWindow();
			}
		});
	}

	@Override
	public void loadDataStart() {
		super.loadDataStart();
		// Shows the loading state before the first request; the success handler later switches to
		// showRealView.
		getDefaultTipsView().showLoading();
		refreshList();
	}

	@Override
	public View findRealView() {
		// Returns the pull-to-refresh frame to BaseActivity as this screen's real content view.
		return ptrFrameLayout;
	}

	private void refreshList() {
		// Resetting id to "0" makes the next response clear sourceItems instead of appending to
		// it.
		id = "0";
		isLoadMore = false;
		loadSourceListData();
	}

	private void loadMoreList() {
		isLoadMore = true;
		loadSourceListData();
	}

	private void showAddPopUPWindow() {
		// The popup and its listeners are built on first use and then reused, so later calls only
		// show it again.
		if (addPopUpWindow == null) {
			LinearLayout addPopUpLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.source_add_popup, null);
			addPopUpWindow = new PopupWindow(addPopUpLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			addPopUpWindow.setFocusable(true);
			addPopUpWindow.setTouchable(true);
			addPopUpWindow.setAnimationStyle(android.R.style.Animation_Dialog);// 样式
			// Returning false lets every touch pass on to the popup's normal handling.
			addPopUpWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return false;
				}
			});
			addPopUpWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
			addPopUpWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

			LinearLayout ll_upload = (LinearLayout) addPopUpLayout.findViewById(R.id.ll_upload);
			LinearLayout ll_pc = (LinearLayout) addPopUpLayout.findViewById(R.id.ll_pc);

			ll_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(UploadSourceActivity.this, "myself","上传手机视频");
					addPopUpWindow.dismiss();
					Intent intent = new Intent();
					intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// The picked video comes back to onActivityResult under REQUEST_PICK_VIDEO,
					// where it is checked.
					startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
				}
			});
			ll_pc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(UploadSourceActivity.this, "myself","从PC端导入");
					addPopUpWindow.dismiss();
					Intent intent = new Intent(UploadSourceActivity.this, SynchronousPCActivity.class);
					startActivity(intent);
				}
			});
		}
		// The popup is placed at the top-right of the window, 10 dp from the right edge and 77 dp
		// from the top, with both offsets converted to pixels for the screen density.
		addPopUpWindow.showAtLocation(btnAdd, Gravity.RIGHT | Gravity.TOP, DimenUtil.dip2px(UploadSourceActivity.this, 10), DimenUtil.dip2px(UploadSourceActivity.this, 77));
	}


	private void loadSourceListData() {
		String url = HttpConfig.GET_MYSOURCELIST + "&suid=" + AppSdk.getInstance().getUserid() +
				"&uid=" + AppSdk.getInstance().getUserid() + "&id=" + id + "&isFilter=1&token="+AppSdk.getInstance().getToken();
		// The sign joins the user id twice and the cursor with "|", matching the suid, uid and id
		// parameters; for user 12 on the first page it is "12|12|0".
		String sign = AppSdk.getInstance().getUserid() + "|" + AppSdk.getInstance().getUserid() + "|" + id;

		HttpClient.get(url, sign, null, new HandleOldServerErrorHandler(getBaseContext(),isFirstLoad?true:true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				isFirstLoad = false;
				Logger.d("onSuccess", response.toString());
				getDefaultTipsView().showRealView();
				try {
					boolean canLoadMore = false;
					// When success is false the list is left as it is and canLoadMore stays false,
					// which ends paging.
					if (response.getBoolean("success")) {
						List<UpdateSourceItem> updateSource = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
						if (id.equals("0")) {
							sourceItems.clear();
						}
						tishi.setVisibility(View.VISIBLE);

						if (updateSource != null && updateSource.size() > 0) {

							sourceItems.addAll(updateSource);
							adapter.notifyDataSetChanged();

							// Paging continues only if the last id changed: with a cursor of "57"
							// and a page ending in "57", canLoadMore becomes false and id stays
							// the same.
							String loadedId = updateSource.get(updateSource.size() - 1).getId();
							// 最后一条的id未变化时不再加载更多
							canLoadMore = !id.equals(loadedId);

							if (canLoadMore) {
								id = loadedId;
							}

						} else {
							// An empty first page shows the upload no-data view and hides tishi;
							// an empty later page just stops paging.
							if (id.equals("0")) {
								getDefaultTipsView().setNoDataView(R.layout.view_no_data_upload);
								getDefaultTipsView().showNoData();
								tishi.setVisibility(View.GONE);
							}
						}
					}

					// Passes canLoadMore, so the footer stops requesting pages once it is false.
					loadMoreListView.loadMoreFinish(false, canLoadMore);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// finally ends the pull-to-refresh animation even when parsing throws.
					ptrFrameLayout.refreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ptrFrameLayout.refreshComplete();
				// Only a failed refresh swaps in the no-network view; a failed load-more keeps the
				// loaded items and only stops paging.
				if (!isLoadMore && getDefaultTipsView() != null) {
					getDefaultTipsView().showNoNetwork();
					tishi.setVisibility(View.GONE);
				}
				loadMoreListView.loadMoreFinish(false, false);
			}
		});
	}

	/**
	 * The upload result is kept between onActivityResult and the continue-dubbing dialog; a null
	 * retSourceID means no upload has returned.
	 */
	private String retpath,retTitle,retSourceID,retFrom,retSrt,retBgm;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == Config.REQUEST_PICK_VIDEO) {
				Uri uri = data.getData();
				String path = Util.getPath(this, uri);
				File vfile = new File(path);
				if (!vfile.exists()) {
					Toast.makeText(this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				long size = vfile.length();
				// Files under 1000 bytes are rejected before their duration is read.
				if (size < 1000) {
					Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					long duration = MediaUtil.getFileDuration(path);
					// Duration is in ms and is accepted only from 8000 up to below MAX_TIME plus a
					// one-second margin, e.g. 7500 ms is rejected as too short. Any error while
					// reading it is reported as a bad video.
					if (duration >= VideoClipActivity.MAX_TIME + 1000) {
						Toast.makeText(this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
						return;
					}
					if(duration < 8 * 1000){
						Toast.makeText(this, "素材长度不得低于8s", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				// Compares the last three characters of the path case-insensitively, so "clip.MP4"
				// passes while "clip.webm" ends in "ebm" and is rejected.
				String ex = path.substring(path.length() - 3, path.length());
				if (ex.equalsIgnoreCase("mp4") || ex.equalsIgnoreCase("mov") || ex.equalsIgnoreCase("avi")||ex.equalsIgnoreCase("mkv")) {
					// Marks the start as coming from home before clipping; VideoClipActivity's
					// result returns under REQUEST_UPLOAD.
					mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
					Intent intent = new Intent(UploadSourceActivity.this, VideoClipActivity.class);
					intent.putExtra("videoPath", path);
					startActivityForResult(intent, Config.REQUEST_UPLOAD);
				} else {
					Toast.makeText(this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
				}
			}else if (requestCode == Config.REQUEST_UPLOAD) {
				if (data != null) {
					// Stores the uploaded source's details for the dialog, which appears only if
					// the sourceid extra was present.
					retSourceID = data.getStringExtra("sourceid");
					retpath = data.getStringExtra("uploadVideoUrl");
					retTitle = data.getStringExtra("sourcetitle");
					retFrom = data.getStringExtra("from");
					retSrt = data.getStringExtra("srt");
					retBgm = data.getStringExtra("bgm");
					showOutSourceDialog();
				}
			}else if (requestCode == REQUEST_SOURCE_PREVIEW){
				// Reloads from the first page only when the preview returns a non-empty sourceId
				// extra.
				if (data != null && !TextUtil.isEmpty(data.getStringExtra("sourceId"))) {
					refreshList();
				}
			}
		}

	}
}
