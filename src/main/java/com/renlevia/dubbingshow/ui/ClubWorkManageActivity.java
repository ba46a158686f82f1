/*
 * Shows one club's works in a pull-to-refresh list that is loaded page by page from the server,
 * with an edit mode for selecting works and a button to upload a video. onCreate runs initViews,
 * setListener and initData in that order because the listeners and the first load use the list,
 * adapter and views that initViews creates. Every load runs setHttpStr and then getData: page, str
 * and md5str are shared fields, so setHttpStr must run after page changes and before getData reads
 * them. Pull-to-refresh resets page to 1 and replaces the list, while scrolling to the end
 * increments page and appends. Edit mode, toggled by the edit button or Back, turns off both kinds
 * of loading and slides a manage tab into view.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ClubWorkManageAdapter;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubWorkManageActivity extends BaseActivity {

	private PullToRefreshListView lv;
	private ArrayList<FilmItem> list;
	private ClubWorkManageAdapter adapter;
	/**
	 * Holds the request URL for the current page and is rebuilt by setHttpStr.
	 */
	private String str;
	/**
	 * Is true while a scroll-triggered page request is pending, so idle scroll events don't
	 * request again; both response callbacks clear it.
	 */
	private boolean isLoadData;
	private TextView noDataMsg;
	/**
	 * Holds the 1-based page number sent as pg; a refresh sets it to 1 and each load-more adds 1.
	 */
	protected int page;
	private String md5str;
	private TextView edit;
	private View manageTab;
	private View delete;
	private View upload;
	/**
	 * Holds the club id from the societyid extra, or 0 if absent; it is sent as uid and passed on
	 * to the upload screen.
	 */
	private int uid;
	private static int REQUEST_CHOOSE_VIDEO = 0x1024;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_work_manage);
		initViews();
		setListener();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only, so any result returned with RESULT_OK is treated as a
		// chosen video whose Uri is in data.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri = data.getData();
			String fpath=uri2filePath(uri);
			 Toast.makeText(this, fpath, Toast.LENGTH_LONG).show();
			// The resolved path, already shown in a toast, is handed to the upload screen under
			// video_path_key.
			Intent i = new Intent(this, ClubUploadActivity.class);
			i.putExtra("video_path_key", fpath);
			// 将Intent传递给Activity
			startActivity(i);
			break;
		default:
			break;
		}

	}
	/**
	 * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row
	 * the query returns.
	 */
	private String uri2filePath(Uri uri){
		String[] proj = {MediaStore.Images.Media.DATA};

		// 查询媒体库中该Uri对应的记录
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// 获取文件路径所在列的索引
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		//将光标移至开头 ，这个很重要，不小心很容易引起越界
		cursor.moveToFirst();
		// 根据列索引获取文件路径
		String path = cursor.getString(column_index);
		return path;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back while editing only leaves edit mode and returns true, which consumes the key so the
		// activity does not finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && adapter.isInEditMode) {
			changeEditMode(!adapter.isInEditMode);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull restarts from page 1; getData then clears the list before adding the
				// result.
				page = 1;
				setHttpStr();
				getData();
			}

		});
		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					adapter.notifyDataSetChanged();
					// Loads the next page only when not editing, no request is pending, the last
					// page was not empty and the last visible position is one of the final two;
					// with a count of 22, position 20 or 21 triggers it.
					if (adapter != null && !adapter.isInEditMode
							&& !isLoadData
							&& adapter.isCanLoadMore()
							&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
									.getLastVisiblePosition() == view.getCount() - 1)) {
						isLoadData = true;
						page++;
						setHttpStr();
						getData();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeEditMode(!adapter.isInEditMode);
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter.checkArray == null
						|| adapter.checkArray.size() == 0) {
					Toast.makeText(ClubWorkManageActivity.this, "请选择作品",
							Toast.LENGTH_LONG).show();
				} else {
					// Collects the positions of checked works as a comma list and shows it in a
					// toast; for example, items 0 and 2 give "0,2,".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						if (adapter.checkArray.get(i)) {

							sb.append(i);
							sb.append(",");
						}
					}
					if (sb.length() == 0) {
						Toast.makeText(ClubWorkManageActivity.this, "请选择作品",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ClubWorkManageActivity.this, sb.toString(),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClubWorkManageActivity.this, ClubUploadActivity.class);
				// Passes the club id to ClubUploadActivity under the same societyid key this
				// activity reads.
				i.putExtra("societyid", uid);
				startActivity(i);
			}
		});
		// An empty listener still makes the tab clickable, so taps on it are handled by the tab
		// instead of passing to views behind it.
		manageTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	private void changeEditMode(boolean isedit) {
		if (isedit) {
			adapter.resetCheckArray();
			// Adds 50dp of bottom padding while the manage tab is shown, so the last row can
			// scroll clear of it; leaving edit mode removes the padding.
			lv.getRefreshableView().setPadding(0, 0, 0, DimenUtil.dip2px(this, 50));
			sranslateUp(manageTab);
		} else {
			lv.getRefreshableView().setPadding(0, 0, 0, 0);
			sranslateDown(manageTab);
		}
		
		adapter.isInEditMode = isedit;

		// Editing turns off load-more and pull-to-refresh, so the list, and the positions the
		// check array refers to, stay fixed while works are selected.
		adapter.setCanLoadMore(!isedit);
		edit.setText(isedit ? R.string.cancel : R.string.club_edit);
		lv.setMode(isedit ? Mode.DISABLED : Mode.PULL_FROM_START);
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		uid = getIntent().getIntExtra("societyid", 0);
		page = 1;
		setHttpStr();
		// After 500 ms the list enters its refreshing state; the library then calls the refresh
		// listener, which performs the first load.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				lv.setRefreshing();

			}
		}, 500);

	}

	private void setHttpStr() {
		str = HttpConfig.GET_MYFILMS+"&uid="+uid+"&cur_uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken()+"&pg="+page;
		// Joins the club id and page into md5str; for example, uid 7 and page 2 give "7|2".
		md5str = uid+"|"+page;
	}

	private void getData() {
		HttpClient.get(str, md5str, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Both callbacks end the refresh indicator and clear isLoadData, which
						// re-enables scroll paging.
						lv.onRefreshComplete();
						isLoadData = false;
						List<FilmItem> fList = null;
						try {
							fList = Util.praseUnionWorksResponse(response.getJSONArray("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// If data was missing or could not be parsed, fList stays null and the
						// list is left unchanged, though the empty hint below is still updated.
						if (fList != null) {
							if (fList.size() == 0) {
								// An empty page marks the end and stops scroll loads until a page
								// with items arrives.
								adapter.setCanLoadMore(false);
							} else {
								adapter.setCanLoadMore(true);
							}
							if (page == 1)
								list.clear();
							list.addAll(fList);
							
							// Passes the new list length to the adapter's check array after the
							// list has been replaced or extended.
							adapter.setCheckArray(list.size());
						}
						setDataStatus(list.size() == 0 ? false : true,
								R.string.club_no_work);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						lv.onRefreshComplete();
						isLoadData = false;
						// A failure hides the list and shows the load-failed hint, even when
						// earlier pages have already loaded.
						setDataStatus(false, R.string.club_load_faild);
					}

				});
	}

	private void setDataStatus(boolean isHasData, int hintId) {
		noDataMsg.setVisibility(isHasData ? View.GONE : View.VISIBLE);
		noDataMsg.setText(hintId);
		lv.setVisibility(isHasData ? View.VISIBLE : View.GONE);
	}

	private void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		edit = (TextView) findViewById(R.id.edit);
		manageTab = findViewById(R.id.manage_tab);
		delete = findViewById(R.id.delete);
		upload = findViewById(R.id.upload);
		noDataMsg = (TextView) findViewById(R.id.no_data_msg);
		// The same list object goes to the adapter, so getData changes it in place and then
		// notifies the adapter.
		list = new ArrayList<FilmItem>();
		adapter = new ClubWorkManageAdapter(this, list, mDubbingShowApplication);
		lv.setAdapter(adapter);
		lv.setMode(Mode.PULL_FROM_START);
	}

	

	/**
	 * Makes the view visible and slides it up over 300 ms from one own-height below to its place;
	 * any running animation is cleared first so the new one starts from the beginning.
	 */
	public void sranslateUp(View v) {
		if (v.getAnimation() != null) {
			if(!v.getAnimation().hasEnded()){
				v.clearAnimation();
			}
		}
		Animation mHideListAnim = null;
		mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0);
		mHideListAnim.setDuration(300);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(mHideListAnim);
	}
	/**
	 * Sets the view GONE and then starts a 300 ms slide from its place down by its own height,
	 * clearing any running animation first.
	 */
	public void sranslateDown(View v) {
		if (v.getAnimation() != null) {
			if(!v.getAnimation().hasEnded()){
				v.clearAnimation();
			}
		}
		Animation mHideListAnim = null;
		mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		mHideListAnim.setDuration(300);
		v.setVisibility(View.GONE);
		v.startAnimation(mHideListAnim);
	}
}
