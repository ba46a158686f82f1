/*
 * Shows the logged-in user's collected materials, fetched from the server page by page, in a
 * pull-to-refresh list. It can toggle delete marks on every item, prompts for login when no user
 * is present, and starts the dubbing screen for a tapped item. The request handler and both
 * listeners share page, state, canLoadMore and getDataHasDone. Pull-to-refresh resets them to page
 * 1, and a scroll to the bottom advances the page. Items stored in the local database are kept in
 * savedsourceItems and checked against each loaded list to refresh their download marks.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.TextHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectListActivity extends SourceBaseActivity implements
		SourceAdapter.OnEventListener {
	private PullToRefreshListView listView;
	private ImageView btnEdit;
	private TextView btnBack;
	private TextView blankspace;
	private SourceAdapter adapter;
	private FinalBitmap sourceBitmap = null;
	private int catalog = 0;
	/**
	 * Cleared once a page returns 10 or fewer items; while false, the scroll listener requests no
	 * further pages.
	 */
	private boolean canLoadMore = true;
	/**
	 * Guards footer loading so only one next-page request is in flight; cleared before the request
	 * and set again by both callbacks.
	 */
	private boolean getDataHasDone = true;
	private List<SourceItem> list;
	/**
	 * Page number sent as the pg parameter; 1 after a pull-to-refresh, raised before each footer
	 * load and lowered again if that load fails.
	 */
	private int page = 1;
	private View bgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		initOfflineSource();
		findViewById();
		setListener();
		// without a logged-in user the list is loaded after login
		if (mDubbingShowApplication.mUser != null) {
			getCollectFromServer();
		}

		if (mDubbingShowApplication.mUser == null) {
			// Posting defers creating and showing the login window until the view's message queue
			// runs it, so bgView can serve as its anchor.
			bgView.post(new Runnable() {
				@Override
				public void run() {
					loginPopWindow = new LoginPopWindow(CollectListActivity.this, mDubbingShowApplication);

					loginPopWindow
							.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
								@Override
								public void afterLogin(User user) {
									// Checks the application's user rather than the callback
									// argument; if login still left no user the screen closes,
									// otherwise the list is refreshed.
									if (mDubbingShowApplication.mUser == null) {
										finish(BaseActivity.HORIZONTAL_MOVE);
									} else {
										// setRefreshing fires onRefresh, which loads page 1 in
										// header state; that state's branch is the only one that
										// creates the adapter.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												listView.setRefreshing();
											}
										}, 500);
									}
								}
							});
					loginPopWindow
							.setOnCancelListener(new LoginPopWindow.OnCancelListener() {
								@Override
								public void onCanceled() {
									CollectListActivity.this.finish();
								}
							});
					loginPopWindow.show(bgView);
				}
			});
		} else {
			// A logged-in user also gets this delayed header refresh, so page 1 is requested a
			// second time, this time in header state.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setRefreshing();
				}
			}, 500);
		}
	}

	private void findViewById() {
		listView = (PullToRefreshListView) this.findViewById(R.id.lvSourceList);
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnEdit = (ImageView) this.findViewById(R.id.btnEdit);
		nocollectsource = (TextView) findViewById(R.id.nodownloadsource);
		blankspace = (TextView) getLayoutInflater().inflate(
				R.layout.blankspace, null);
		bgView = findViewById(R.id.dialogBgView);
	}

	TextView nocollectsource;
	private int state;
	private LoginPopWindow loginPopWindow;

	/**
	 * 获取收藏素材数据
	 */
	private void getCollectFromServer() {
		// Adds the user id, token and current page to the collect endpoint as query parameters.
		String url = HttpConfig.GET_COLLECT
				+ "&uid="
				+ mDubbingShowApplication.mUser.getUserid()
				+ "&token="
				+ mDubbingShowApplication.mUser.getToken()
				+ "&pg="
				+ page;
		// The cache key pairs user id and page, e.g. user 42 on page 3 gives "42|3", so each
		// user's pages are cached apart.
		String cacheKey = mDubbingShowApplication.mUser.getUserid() + "|"
				+ page;

		Log.d("dubbing.collect", "url=" + url);

		HttpClient.get(url, cacheKey, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				getDataHasDone = true;

				try {
					if (response.getBoolean("success")) {
						List<SourceItem> sourceItems = Util.praseSourceResponse(response.getJSONArray("data"));
						list = sourceItems;
						// Marks which fetched items already exist in the locally saved list, so
						// the adapter can show download state.
						Util.checkSourceDownload(savedsourceItems, list);

						if (state == Config.STATE_REFRESH_HEADER) {
							listView.onRefreshComplete();
							canLoadMore = true;
							if (adapter == null) {
								adapter = new SourceAdapter(
										CollectListActivity.this, list,
										mDubbingShowApplication, CollectListActivity.this);
								adapter.setMode(1);
								// A page of 10 or fewer items is taken as the last: 10 items stops
								// further loading, while 11 leaves canLoadMore true.
								if (sourceItems.size() <= 10) {
									if(sourceItems.size() == 0){//加载为空时设置无数据背景
										// An empty first page disables pull-to-refresh and shows
										// the no-data text instead of the list.
										listView.setMode(PullToRefreshBase.Mode.DISABLED);
										nocollectsource.setVisibility(View.VISIBLE);
									}
									canLoadMore = false;
									adapter.setCanLoadMore(false);
								}

								listView.setAdapter(adapter);
							} else {
								// Refreshing with an existing adapter swaps its backing list
								// contents in place, then re-enables the footer only if the page
								// was full.
								adapter.getmList().clear();
								adapter.getmList().addAll(sourceItems);
								if (sourceItems.size() <= 10) {
									canLoadMore = false;
									adapter.setCanLoadMore(false);
								}else{//加载刷新时设置footview有数据
									adapter.setCanLoadMore(true);
								}
								adapter.notifyDataSetChanged();
							}
						} else if (state == Config.STATE_REFRESH_FOOTER) {
							// Footer loads append to the adapter's list; a short page also turns
							// the footer off.
							if (sourceItems.size() <= 10) {
								adapter.getmList().addAll(sourceItems);
								canLoadMore = false;
								adapter.setCanLoadMore(false);
							} else {
								adapter.getmList().addAll(sourceItems);
							}
							adapter.notifyDataSetChanged();
						}
						state = Config.STATE_NORMAL;
					} else {
						// When the server reports no success, only the header spinner is stopped;
						// the list is left unchanged.
						if (state == Config.STATE_REFRESH_HEADER) {
							listView.onRefreshComplete();
						}
						state = Config.STATE_NORMAL;
					}

				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (errorResponse != null) {
					Log.d("dubbing.collect",
							"onFailure1=" + errorResponse.toString());
				}
				// A failed footer load lowers page again so the next scroll retries the same page
				// number.
				if (state == Config.STATE_REFRESH_HEADER) {
					listView.onRefreshComplete();
				} else if (state == Config.STATE_REFRESH_FOOTER) {
					page--;
				}
				getDataHasDone = true;
			}
		});
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				Config.isChecked = true;
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each item's delete mark is flipped on its own, and the flag ends up holding the
				// value given to the last item, which picks the button icon.
				if (adapter != null && adapter.getmList().size() != 0) {
					boolean hasSelectedItem = false;
					List<SourceItem> sourceList = adapter.getmList();
					for (SourceItem sourceItem : sourceList) {
						if (!sourceItem.isDelete()) {
							sourceItem.setDelete(true);
							hasSelectedItem = true;
						} else {
							sourceItem.setDelete(false);
							hasSelectedItem = false;
						}
					}

					if (hasSelectedItem) {
						((ImageView) v)
								.setImageResource(R.drawable.material_btn_edit_selected);
					} else {
						((ImageView) v)
								.setImageResource(R.drawable.material_btn_edit_normal);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Shown when the adapter is absent or empty, since there is nothing to mark.
					Toast.makeText(CollectListActivity.this,
							"没有收藏素材，无法编辑", Toast.LENGTH_LONG).show();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView,
					int scrollState) {
				// Only an idle scroll counts as a possible request for the next page.
				if (scrollState == SCROLL_STATE_IDLE && canLoadMore) {
					boolean isBottom = false;
					// Either of the last two positions counts as the bottom of the list.
					if (listView.getLastVisiblePosition() == (listView
							.getCount() - 2)
							|| listView.getLastVisiblePosition() == (listView
									.getCount() - 1)) {
						isBottom = true;
					}
					// Page is raised before the request; onFailure lowers it again if the request
					// fails.
					if (isBottom && getDataHasDone) {
						getDataHasDone = false;
						page++;
						state = Config.STATE_REFRESH_FOOTER;
						getCollectFromServer();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull resets paging to the first page and marks the load as a header refresh,
				// so the success handler replaces rather than appends.
				canLoadMore = true;
				page = 1;
				state = Config.STATE_REFRESH_HEADER;
				getCollectFromServer();
			}
		});
	}

	@Override
	protected void onDestroy() {
		Log.d("dubbingshow", "OfflineSourceListActivity onDestroy has called");
		super.onDestroy();
	}

	/**
	 * Puts the chosen item, its id and title, and the inherited event, topic and ccode values into
	 * a bundle for CushionActivity. Event data goes in only when both the title and a non-zero id
	 * are set.
	 */
	@Override
	public void startActivityForResult(SourceItem sourceInfo) {
		mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
		mDubbingShowApplication.uploadShareImg = sourceInfo.getImageUrl();
		Intent intent = new Intent(this, CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sourceInfo", sourceInfo);
		bundle.putString("sourceid", sourceInfo.getSourceId());
		bundle.putString("sourcetitle", sourceInfo.getTitle());
		bundle.putBoolean("hassource", true);
		if (eventtitle != null && eventid != 0) {
			bundle.putInt("eventid", eventid);
			bundle.putString("eventtitle", eventtitle);
		}
		bundle.putInt("ccode", ccode);
		bundle.putInt("topicid", topicid);
		bundle.putString("topictitle", topictitle);

		// For cooperative dubbing the item's roles must be known; a null or empty roles string is
		// fetched from the server first.
		if (iscd) {
			// 合作配音
			if (sourceInfo.getRoles() == null
					|| sourceInfo.getRoles().equals("")) {
				getRoles(sourceInfo, intent, bundle);
			} else {
				checkRoleForDubbing(sourceInfo, intent, bundle);
			}
		} else {
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
		}

	}

	/**
	 * Requests the roles of a source and adds uid and token only when a user exists with a
	 * non-negative id and a non-empty token. On success the roles text is saved on the item,
	 * written to the database and passed to the role check; a failure does nothing, so the screen
	 * is not opened.
	 */
	private void getRoles(final SourceItem sourceInfo, final Intent intent,
			final Bundle bundle) {
		String strUrl = HttpConfig.GET_SOURCE_ROLES + "&sid="
				+ sourceInfo.getSourceId();
		if (mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() >= 0) {
			if (mDubbingShowApplication.mUser.getToken().length() != 0) {
				strUrl += "&uid=" + mDubbingShowApplication.mUser.getUserid()
						+ "&token="
						+ mDubbingShowApplication.mUser.getToken();
			}

		}
		String key = String.valueOf(sourceInfo.getSourceId());
		HttpClient.get(strUrl, key, null,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						sourceInfo.setRoles(responseString);
						mDubbingShowApplication.finalDb.update(sourceInfo);
						checkRoleForDubbing(sourceInfo, intent, bundle);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}
				});
	}

	private void checkRoleForDubbing(SourceItem sourceInfo, Intent intent,
			Bundle bundle) {
		// Cooperative dubbing goes ahead only when the roles text yields exactly two roles; any
		// other count shows a toast and nothing starts.
		if (Util.getRolesCount(sourceInfo.getRoles()) == 2) {
			bundle.putInt("dubbingtype", Config.DUBBING_TYPE_CD_INVITER);
			bundle.putString("roles", sourceInfo.getRoles());
			bundle.putInt("coo_uid", coo_uid);
			bundle.putString("coo_uname", coo_uname);
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
		} else {
			Toast.makeText(this, R.string.need_mulroles_source,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from login either closes the screen when no user resulted or starts a header
		// refresh after the same 500 ms delay used elsewhere.
		if (requestCode == Config.REQUEST_LOGIN) {
			if(mDubbingShowApplication.mUser==null){
				finish();
			}else{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setRefreshing();
					}
				}, 500);
			}
		} else if (requestCode == 32973) {
			// This request code is handed to the login window whatever the result code; the mobile
			// login code below is passed on only with RESULT_OK.
			if (loginPopWindow != null)
				loginPopWindow.onActivityResult(requestCode,
						resultCode, data);
		} else if (resultCode == RESULT_OK
				&& requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null)
				loginPopWindow.onActivityResult(requestCode,
						resultCode, data);
		}
		// Any successful return re-checks download marks against the saved list, since the child
		// screen may have changed what is stored.
		if (resultCode == RESULT_OK && adapter != null) {
			Util.checkSourceDownload(savedsourceItems, adapter.getmList());
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Config.isChecked is a shared flag; setting it before leaving asks the resumed screen to
		// re-check download marks.
		setResult(RESULT_OK);
		Config.isChecked = true;
		finish(BaseActivity.HORIZONTAL_MOVE);
	}

	private List<SourceItem> savedsourceItems;

	@Override
	protected void onResume() {

		// Reloads saved items from the database on every resume, so the download check below uses
		// the current data.
		initOfflineSource();
		// The login window stays open only while needReLogin is set.
		if (loginPopWindow != null)
			if (!loginPopWindow.needReLogin)
				loginPopWindow.dismiss();
		if (adapter != null) {
			if (Config.isChecked) {
				Util.checkSourceDownload(savedsourceItems, adapter.getmList());
				adapter.notifyDataSetChanged();
				Config.isChecked = false;
			}
		}
		super.onResume();

	}

	private void initOfflineSource() {
		try {
			// On a DbException the previous list is kept, which is null if the first load in
			// onCreate failed.
			savedsourceItems = mDubbingShowApplication.finalDb
					.findAll(SourceItem.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes zip files in Common.ZIP_DIR whose base name is not the source id of an item in list.
	 * Ids 12 and 7 give ",12,7,"; a file named 12.zip yields ",12," and is kept, while 9.zip
	 * yields ",9," and is deleted.
	 */
	Runnable DelZipRunnable = new Runnable() {

		@Override
		public void run() {
			// Wrapping each id in commas lets contains match whole ids only, so ",1," does not
			// match inside ",12,".
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < list.size(); i++) {
				buffer.append("," + list.get(i).getSourceId());
			}
			buffer.append(",");
			String allExesitFileName = buffer.toString();
			Log.d("dubbing.deletefile", "allExesitFileName="
					+ allExesitFileName);
			File file = new File(Common.ZIP_DIR);
			if (file.exists()) {
				File[] files = file.listFiles();
				// The name starts one character past the directory path, after the separator; the
				// last four characters are dropped as the ".zip" suffix.
				int indexOfZip = file.getAbsolutePath().length() + 1;
				int indexOfZipSuffix = 0;
				for (int i = 0; i < files.length; i++) {
					File tempFile = files[i];
					indexOfZipSuffix = tempFile.getAbsolutePath().length();
					String keyStr = "," + tempFile.getAbsolutePath()
							.substring(indexOfZip, indexOfZipSuffix - 4) + ",";
					if (!allExesitFileName.contains(keyStr)) {
						tempFile.delete();
						Log.d("dubbing.deletefile", "keyStr=" + keyStr);
					}
				}
			}
		}
	};

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem) {
		setBundlePara3(sourceItem, true,null);
	}
}
