/*
 * Shows the user's source items, fetched from the server, in a pull-to-refresh list that pages
 * further as the user scrolls, and lets the user select items and delete them in batches. onCreate
 * builds the views and the adapter, then posts any favourite ids kept in SharedPreferences to the
 * server while online and signed in. About 300 ms later it starts a refresh, and the refresh
 * listener calls getOfficeSourceList. Server results are matched against SourceItem rows stored
 * locally with sourcetype 0 or 2 to mark downloaded items; when the server returns no result or
 * fails, those local rows fill the list instead. The fields page, state, canLoadMore and
 * getDataHasDone together separate a full reload from the header and an append from the footer. A
 * batch delete goes through the server when a user id is set and the network is up, and delete()
 * then removes the matching local rows, the files and the list entries.
 */
package com.renlevia.dubbingshow.act.mine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.MineSourceOfficeAdapter;
import com.renlevia.dubbingshow.adapter.MineSourceOfficeAdapter.OnEventListener;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SourceDeleteParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.SourceCollectItem;
import com.evsavio.appsdk.modle.mine.SourceCollectModel;
import com.evsavio.appsdk.modle.mine.SourceCollectParam;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's OnEventListener, so the row buttons call back into startActivityForResult,
 * startPreviewMaterialActivity, checkSource and toRefresh below.
 */
public class SourceListActivity extends BaseActivity implements OnEventListener {

	private int userid;
	/**
	 * Holds Config.STATE_REFRESH_HEADER for a pull-down reload or Config.STATE_REFRESH_FOOTER for
	 * a scroll-to-end append; the success handler reads it to pick replace or append, then resets
	 * it to STATE_NORMAL.
	 */
	private int state;
	/**
	 * Static, so one reference is shared by every instance of this activity and outlives it; it is
	 * reassigned in initView on each onCreate.
	 */
	public static PullToRefreshListView lvSourceList;
	
	public MineSourceOfficeAdapter adapter;
	public static LinearLayout nodownloadsource;
	/**
	 * Static select-all flag: true means every row is checked and the button reads "取消全选", false
	 * means it reads "全选". It is set by the select-all button, by checkSource and by each
	 * successful load.
	 */
	public static boolean isDelete = false;
	private String sourceFrom;
	/**
	 * 列表
	 */
	private List<SourceCollectItem> list = new ArrayList<SourceCollectItem>();
	/**
	 * One-based page number sent in SourceCollectParam; a pull-down resets it to 1 and each footer
	 * load adds 1 before the request.
	 */
	private int page = 1;
	/**
	 * Cleared once a response is taken as the last page, or when the list comes from local rows,
	 * so the scroll listener stops requesting more pages.
	 */
	private boolean canLoadMore = true;
	/**
	 * False only while a footer load is in flight; it keeps a second scroll-to-end from starting
	 * an overlapping request, and each response handler sets it back to true.
	 */
	private boolean getDataHasDone = true;
	// 收藏
	private Set<String> set = new HashSet<String>();
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private String token;
	private NetState receiver;
	private TextView btnBack;
	private ImageView delete;
	private TextView allDelete;
	private TextView toDelete;
	private RelativeLayout bottom;

	private TextView cancel;

	public static int REQUEST_DELETE_SOURCE = 4246;

	/**
	 * Local SourceItem rows reloaded by initOfflineSource after every response; they are used to
	 * flag downloaded items and to stand in for the server list.
	 */
	private List<SourceItem> savedsourceItems = new ArrayList<SourceItem>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sourcelist);
		sourceFrom = getIntent().getStringExtra("source_from");
		initView();
		setAdapter();
		// The favourite sync needs both a network and a signed-in user, because getSourceOffice
		// reads the uid and token from DubbingShowApplication.mUser.
		if (CommonUtils.isNetworkAvailable(this)
				&& DubbingShowApplication.mUser != null) {
			// sp and edit are only assigned on this path; getSourceOffice's success handler writes
			// through edit, and that handler is only set up from here.
			sp = getSharedPreferences("sourceofficelist",
					android.content.Context.MODE_PRIVATE);
			edit = sp.edit();
			Set<String> setall = sp.getStringSet("sourceofficelist", set);
			// Only a non-empty stored set is posted; after the server answers with code 0 the
			// stored set is replaced with an empty one, so the same ids are not sent again.
			if (setall.size() > 0) {// 联网之后把收藏同步到服务器
				getSourceOffice(setall);
			}
		}
		setListener();
		// The delayed setRefreshing shows the header spinner and starts the first load through the
		// refresh listener set in setListener, so page 1 is fetched without any user action.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SourceListActivity.lvSourceList.setRefreshing();
			}
		}, 300);
	}

	private void setAdapter() {
		// The adapter holds the same list instance that the load handlers clear and fill, so those
		// handlers only need notifyDataSetChanged to show changes.
		adapter = new MineSourceOfficeAdapter(this, list, mDubbingShowApplication, this);
		lvSourceList.setAdapter(adapter);
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		// Enters batch-edit mode: the cancel button replaces delete and back, the bottom bar
		// slides up, selection resets to "全选", and pull gestures are turned off while rows are
		// checkable.
		delete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SourceListActivity.this, "material",
						"批量编辑");
				cancel.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				btnBack.setVisibility(View.GONE);
				sranslateUp(bottom);
				if(adapter!=null){
					allDelete.setText("全选");
					isDelete = false;
					adapter.setDelete(true);
					adapter.setDeleteAll(false);
					// Just after setDelete(true) isDelete() is expected to be true, so the
					// DISABLED branch applies; in the else branch the second setMode call is the
					// one that takes effect, which leaves pull-down only.
					if (adapter != null && adapter.isDelete()) {
						lvSourceList.setMode(Mode.DISABLED);
						
					} else if(adapter!=null){
						lvSourceList.setMode(Mode.BOTH);
						lvSourceList.setMode(Mode.PULL_DOWN_TO_REFRESH);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
		});
		
		// A null listener makes taps on the bottom bar do nothing, apart from the delete and
		// select-all buttons inside it.
		bottom.setOnClickListener(null);
		// Leaves batch-edit mode: it restores the back and delete buttons, slides the bottom bar
		// down and turns checkboxes off; the last setMode call leaves pull-down refresh only.
		cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				btnBack.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				sranslateDown(bottom);
				if(adapter!=null){
					adapter.setDelete(false);
					if (adapter != null && adapter.isDelete()) {
						lvSourceList.setMode(Mode.DISABLED);
						
					} else if(adapter!=null){
						lvSourceList.setMode(Mode.BOTH);
						lvSourceList.setMode(Mode.PULL_DOWN_TO_REFRESH);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
		});
		
		// Toggles select-all from the current isDelete value, and the label changes to match: "全选"
		// when nothing is forced, "取消全选" when all rows are forced checked.
		allDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isDelete){
					isDelete = false;
					if(adapter!=null){
						adapter.setDeleteAll(false);
						allDelete.setText("全选");
						adapter.notifyDataSetChanged();
					}
				} else {
					isDelete = true;
					if(adapter!=null){
						adapter.setDeleteAll(true);
						allDelete.setText("取消全选");
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		});
		
		toDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Two empty checks: a list with no rows, and a list whose rows are all unchecked
				// (the concatenated id string stays empty). Both show the same "select at least
				// one" toast.
				if(adapter!=null){
					if(adapter.getmList().size()==0){
						
						toast("请至少选择一个素材");
						return ;
					}
					String string = "";
					ArrayList<String> arrayList = new ArrayList<String>();
					for(int i=0;i<adapter.getmList().size();i++){
						if(adapter.getmList().get(i).isCheck()){
							string +=adapter.getmList().get(i).getSource_id();
							arrayList.add(adapter.getmList().get(i).getSource_id());
						}
					}
					if(TextUtil.isEmpty(string)){
						toast("请至少选择一个素材");
						return ;
					}
					// The checked ids are copied into a final array so the confirm callback can
					// use them after this handler has returned.
					final String[] source_ids = new String[arrayList.size()];
					arrayList.toArray(source_ids);
					Logger.d("source_ids", source_ids.toString());
					String msg = "您确认要批量删除这些素材吗？";
					// The online branch keeps the default question; when offline or without a user
					// id the dialog warns that only local caches will be removed, which matches
					// toDelete's offline path.
					if (AppSdk.getInstance().getUserid() != 0
							&& CommonUtils.isNetworkAvailable(SourceListActivity.this)) {
						
					} else {
						msg = "当前为离线或者未登录状态，只能删除本地缓存，已配记录须在有网状态下才可删除，是否确定要继续批量删除缓存的素材吗？";
					}
					DialogUtil.showMyDialog3(SourceListActivity.this, "删除提示", 
							msg, "取消", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DialogUtil.dismiss();
						}
					}, "确认", new OnConfirmListener() {
						
						@Override
						public void onClick() {
							MobclickAgent.onEvent(SourceListActivity.this, "material",
									"批量删除");
							DialogUtil.dismiss();
							// toDelete runs only after the user confirms; cancelling just closes
							// the dialog and leaves every check in place.
							toDelete(source_ids);
						}
					});
				}
			}
			
		});
		
		// 滑动至最底部自动载入更多
		lvSourceList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only once scrolling stops and the last or second-to-last
				// position is visible; with getCount() of 22, a last visible position of 20 or 21
				// qualifies.
				if (scrollState == SCROLL_STATE_IDLE && canLoadMore) {
					if (view.getLastVisiblePosition() == view.getCount() - 2
							|| view.getLastVisiblePosition() == view.getCount() - 1) {
						if (getDataHasDone) {
							getDataHasDone = false;
							page = page + 1;
							state = Config.STATE_REFRESH_FOOTER;
							getOfficeSourceList();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// 下拉刷新监听
		lvSourceList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			// A pull-down always restarts from page 1 and allows paging again; the success handler
			// then replaces the list rather than appending to it.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				canLoadMore = true;
				page = 1;
				state = Config.STATE_REFRESH_HEADER;
				getOfficeSourceList();
			}
		});
	}

	private void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		delete  = (ImageView) findViewById(R.id.delete);
		cancel  = (TextView) findViewById(R.id.cancel);
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		toDelete = (TextView) findViewById(R.id.toDelete);
		allDelete = (TextView) findViewById(R.id.deleteAll);
		nodownloadsource = (LinearLayout) findViewById(R.id.nodownloadsource);
		lvSourceList = (PullToRefreshListView) findViewById(R.id.lvSourceList);
	}
	
	/**
	 * 翻译动画
	 * 
	 * @param view
	 *            移动的控件
	 */
	public void sranslateUp(View view) {// 向上翻译
		// An unfinished earlier slide is cleared before the new one starts, so a fast edit/cancel
		// toggle does not stack two animations on the bottom bar.
		if (view.getAnimation() != null) { // 清除上一次的动画
			if (!view.getAnimation().hasEnded()) {
				view.clearAnimation();
			}
		}

		Animation mHideListAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		mHideListAnim.setDuration(100);
		mHideListAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.setVisibility(View.VISIBLE);
		view.startAnimation(mHideListAnim);
	}

	/**
	 * Opposite of sranslateUp: moves the view from its place down by its own height in 100 ms,
	 * with visibility set to GONE before the animation starts.
	 */
	public void sranslateDown(View view) {// 向下翻译
		if (view.getAnimation() != null) { // 清除上一次的动画
			if (!view.getAnimation().hasEnded()) {
				view.clearAnimation();
			}
		}

		Animation mHideListAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);

		mHideListAnim.setDuration(100);
		mHideListAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		view.setVisibility(View.GONE);
		view.startAnimation(mHideListAnim);
	}

	/**
	 * Reloads savedsourceItems from the local database, taking the rows with sourcetype 0 followed
	 * by those with sourcetype 2. A failure in the second query keeps the rows from the first,
	 * because the exception is only printed.
	 */
	private void initOfflineSource() {
		try {
			savedsourceItems.clear();
			savedsourceItems.addAll(OrmHelper.queryWhereOneParam(SourceItem.class,
					"sourcetype", 0));
			savedsourceItems.addAll(OrmHelper.queryWhereOneParam(SourceItem.class,
					"sourcetype", 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the stored favourite ids as a JSON array body to GET_FAVORITE_SOURCE, with uid and
	 * token added to the URL and the uid string passed as HttpClient's md5 argument.
	 */
	private void getSourceOffice(final Set<String> set) {
		int uid = DubbingShowApplication.mUser.getUserid();
		String token = DubbingShowApplication.mUser.getToken();
		String url = HttpConfig.GET_FAVORITE_SOURCE + "&uid=" + uid + "&token="
				+ token;
		String md5 = "" + uid;
		HttpEntity entity = null;
		try {
			JSONArray jsonArray = new JSONArray(set);
			entity = new StringEntity(jsonArray.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpClient.post(url, md5, this, entity,
				new HandleOldServerErrorHandler(this.getBaseContext()) {

					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						Log.d("dubbingshow.http", response.toString());
						JSONObject resultObj;
						try {
							resultObj = new JSONObject(response.toString());
							int code = resultObj.getInt("code");
							// Only a response code of 0 clears the stored set; any other code, or
							// JSON that cannot be parsed, keeps the ids for the next onCreate that
							// runs while online.
							if (code == 0) {
								edit.putStringSet("sourceofficelist", new HashSet<String>());
								edit.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					// A text failure and a JSON-object failure both show the network-error toast;
					// a JSON-array failure is passed on to the base handler without a toast.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(SourceListActivity.this,
								R.string.network_error, Toast.LENGTH_LONG)
								.show();
					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(SourceListActivity.this,
								R.string.network_error, Toast.LENGTH_LONG)
								.show();
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, org.json.JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					};
				});
	}

	/**
	 * 从服务器拿收藏的素材
	 */
	public void getOfficeSourceList() {
		// Requests the current page; the second SourceCollectParam argument is always 0 here.
		SourceCollectParam mSourceCollectParam = new SourceCollectParam(page,0);
		HttpHelper.exeGet(this,  com.evsavio.appsdk.http.HttpConfig.GET_FAVORITE_SOURCE,
				mSourceCollectParam, new HandleServerErrorHandler(this.getBaseContext(), true){

					// onStart greys out the delete icon only when no footer load is in flight,
					// which in practice means a header reload; during a footer load getDataHasDone
					// is already false, so the icon stays as it is.
					public void onStart() {
						super.onStart();
						if (getDataHasDone) {
							delete.setEnabled(false);
							delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
						}
					};

					

					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						Logger.d("collect", response.toString());
						// Every success ends the in-flight load and the spinner, then reloads
						// local rows before parsing, so the downloaded flags below use current
						// database contents.
						getDataHasDone = true;
						nodownloadsource.setVisibility(View.GONE);
						lvSourceList.onRefreshComplete();
						initOfflineSource();
						try {
							SourceCollectModel mModel = Json.get().toObject(response.toString(), SourceCollectModel.class);
							if(mModel !=null && mModel.hasResult()){
								delete.setEnabled(true);
								List<SourceCollectItem> sourceItems = mModel.data;
								// Marks each server item as downloaded when any local row has the
								// same source id; this nested scan costs server items times local
								// rows comparisons.
								if(sourceItems!=null && sourceItems.size()>0
										&& savedsourceItems!=null && savedsourceItems.size()>0){
									for(int i=0;i<sourceItems.size();i++){
										for(int j=0;j<savedsourceItems.size();j++){
											if(sourceItems.get(i).getSource_id().equals(savedsourceItems.get(j).getSourceId())){
												sourceItems.get(i).setHasDownload(true);
											}
										}
									}
								}
								// On a header reload the list is replaced. A page with 10 or fewer
								// items counts as the last page: 7 items turns paging off, while
								// 15 keeps it on for the next scroll.
								if (state == Config.STATE_REFRESH_HEADER) {
									list.clear();
									canLoadMore = true;
									list.addAll(sourceItems);
									if (sourceItems.size() <= 10) {
										// An empty first page shows the empty view, disables the
										// delete icon and, if batch-edit mode was on, leaves it
										// and slides the bottom bar away.
										if (sourceItems.size() == 0) {
											delete.setEnabled(false);
											delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
											nodownloadsource.setVisibility(View.VISIBLE);
											if (adapter != null && adapter.isDelete()) {
												adapter.setDelete(false);
												delete.setVisibility(View.VISIBLE);
												lvSourceList.setMode(Mode.PULL_DOWN_TO_REFRESH);
												btnBack.setVisibility(View.VISIBLE);
												cancel.setVisibility(View.GONE);
												sranslateDown(bottom);
											}
										} else {
											delete.setImageResource(R.drawable.dubbing_icon_clear);
											if(sourceItems.size()>0){
												isDelete = false;
												allDelete.setText("全选");
											}
											nodownloadsource.setVisibility(View.GONE);
										}
										canLoadMore = false;
										adapter.setCanLoadMore(false);
									} else {
										delete.setImageResource(R.drawable.dubbing_icon_clear);
										if(sourceItems.size()>0){
											isDelete = false;
											allDelete.setText("全选");
										}
										canLoadMore = true;
										adapter.setCanLoadMore(true);
									}
									adapter.notifyDataSetChanged();
								} else if (state == Config.STATE_REFRESH_FOOTER) {
									delete.setImageResource(R.drawable.dubbing_icon_clear);
									if(sourceItems.size()>0){
										isDelete = false;
										allDelete.setText("全选");
									}
									if (sourceItems.size() > 0
											&& sourceItems.size() <= 10) {
										canLoadMore = false;
										adapter.setCanLoadMore(false);
										list.addAll(sourceItems);
									} else if(sourceItems.size()>0){
										list.addAll(sourceItems);
									}	
									adapter.notifyDataSetChanged();
								}
								state = Config.STATE_NORMAL;
							} else {
								delete.setEnabled(true);
								canLoadMore = false;
								adapter.setCanLoadMore(false);
								getDataHasDone = true;
								if(savedsourceItems!=null&&savedsourceItems.size()>0){
									delete.setImageResource(R.drawable.dubbing_icon_clear);
									nodownloadsource.setVisibility(View.GONE);
									list.clear();
									List<SourceCollectItem> sourceCollectItems = new ArrayList<SourceCollectItem>();
									for(int i=0;i<savedsourceItems.size();i++){
										// Local rows with an empty source id are skipped, because
										// the list, deletion and preview all work by source id.
										if(TextUtil.isEmpty(savedsourceItems.get(i).getSourceId())){
											continue;
										}
										// The copy has its check cleared and is marked downloaded,
										// because it comes from a stored local row.
										SourceCollectItem sourceCollectItem = new SourceCollectItem();
										sourceCollectItem.setSource_id(savedsourceItems.get(i).getSourceId());
										sourceCollectItem.setTitle(savedsourceItems.get(i).getTitle());
										sourceCollectItem.setImg_url(savedsourceItems.get(i).getImageUrl());
										sourceCollectItem.setCatalog(savedsourceItems.get(i).getCatalog());
										sourceCollectItem.setUser_id(savedsourceItems.get(i).getUserid());
										sourceCollectItem.setUser_name(savedsourceItems.get(i).getUserName());
										sourceCollectItem.setVideo_time(savedsourceItems.get(i).getVideoTime());
										sourceCollectItem.setType(savedsourceItems.get(i).getType());
										sourceCollectItem.setPerform_level(savedsourceItems.get(i).getPerform_level());
										sourceCollectItem.setScriptwriter_level(savedsourceItems.get(i).getScriptwriter_level());
										sourceCollectItem.setCheck(false);
										sourceCollectItem.setHasDownload(true);
										sourceCollectItems.add(sourceCollectItem);
									}
									if(sourceCollectItems.size()>0){
										delete.setImageResource(R.drawable.dubbing_icon_clear);
										nodownloadsource.setVisibility(View.GONE);
										list.addAll(sourceCollectItems);
										adapter.notifyDataSetChanged();
									} else {
										delete.setEnabled(false);
										delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
										nodownloadsource.setVisibility(View.VISIBLE);
										if (adapter.isDelete()) {
											delete.setVisibility(View.VISIBLE);
											lvSourceList.setMode(Mode.DISABLED);
											btnBack.setVisibility(View.VISIBLE);
											cancel.setVisibility(View.GONE);
											sranslateDown(bottom);
										}
									}
								} else {
									delete.setEnabled(false);
									delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
									nodownloadsource.setVisibility(View.VISIBLE);
									if (adapter.isDelete()) {
										delete.setVisibility(View.VISIBLE);
										lvSourceList.setMode(Mode.DISABLED);
										btnBack.setVisibility(View.VISIBLE);
										cancel.setVisibility(View.GONE);
										sranslateDown(bottom);
									}
								}
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}

					};

					// A JSON failure falls back to the local rows in the same way as a response
					// without a result, after it re-enables delete, stops the spinner and turns
					// paging off.
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							org.json.JSONObject errorResponse) {
						delete.setEnabled(true);
						if(errorResponse!=null){
							Log.d("dubbing.collect", "onFailure1="+errorResponse.toString());
						}
						lvSourceList.onRefreshComplete();
						initOfflineSource();
						canLoadMore = false;
						adapter.setCanLoadMore(false);
						getDataHasDone = true;
						if(savedsourceItems!=null&&savedsourceItems.size()>0){
							list.clear();
							List<SourceCollectItem> sourceCollectItems = new ArrayList<SourceCollectItem>();
							for(int i=0;i<savedsourceItems.size();i++){
								if(TextUtil.isEmpty(savedsourceItems.get(i).getSourceId())){
									continue;
								}
								SourceCollectItem sourceCollectItem = new SourceCollectItem();
								sourceCollectItem.setSource_id(savedsourceItems.get(i).getSourceId());
								sourceCollectItem.setTitle(savedsourceItems.get(i).getTitle());
								sourceCollectItem.setImg_url(savedsourceItems.get(i).getImageUrl());
								sourceCollectItem.setCatalog(savedsourceItems.get(i).getCatalog());
								sourceCollectItem.setUser_id(savedsourceItems.get(i).getUserid());
								sourceCollectItem.setUser_name(savedsourceItems.get(i).getUserName());
								sourceCollectItem.setVideo_time(savedsourceItems.get(i).getVideoTime());
								sourceCollectItem.setType(savedsourceItems.get(i).getType());
								sourceCollectItem.setPerform_level(savedsourceItems.get(i).getPerform_level());
								sourceCollectItem.setScriptwriter_level(savedsourceItems.get(i).getScriptwriter_level());
								sourceCollectItem.setCheck(false);
								sourceCollectItem.setHasDownload(true);
								sourceCollectItems.add(sourceCollectItem);
							}
							// If the cancel button is showing, the user is still in batch-edit
							// mode, so the rebuilt rows keep their checkboxes.
							if(cancel.getVisibility()==View.VISIBLE){
								adapter.setDelete(true);
							}
							if(sourceCollectItems.size()>0){
								delete.setImageResource(R.drawable.dubbing_icon_clear);
								nodownloadsource.setVisibility(View.GONE);
								list.addAll(sourceCollectItems);
								adapter.notifyDataSetChanged();
							} else {
								delete.setEnabled(false);
								delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
								nodownloadsource.setVisibility(View.VISIBLE);
								if (adapter.isDelete()) {
									delete.setVisibility(View.VISIBLE);
									lvSourceList.setMode(Mode.DISABLED);
									btnBack.setVisibility(View.VISIBLE);
									cancel.setVisibility(View.GONE);
									sranslateDown(bottom);
								}
							}
						} else {
							delete.setEnabled(false);
							delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
							nodownloadsource.setVisibility(View.VISIBLE);
							if (adapter.isDelete()) {
								delete.setVisibility(View.VISIBLE);
								lvSourceList.setMode(Mode.DISABLED);
								btnBack.setVisibility(View.VISIBLE);
								cancel.setVisibility(View.GONE);
								sranslateDown(bottom);
							}
						}
					};
				});
	}

	@Override
	public void startActivityForResult(SourceCollectItem sourceItem) {
		if (sourceItem.isHasDownload()) {
			Config.isOff = true;
		} else {
			Config.isOff = false;
		}
		MobclickAgent.onEvent(this, "dubbing1", "已配页面配音按钮");
		Intent intent = new Intent(SourceListActivity.this, CushionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceid", sourceItem.getSource_id());
		bundle.putInt("userid", sourceItem.getUser_id());
		bundle.putString("imageUrl", sourceItem.getImg_url());
		bundle.putString("sourcetitle", sourceItem.getTitle());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void startPreviewMaterialActivity(SourceCollectItem sourceItem) {
		Bundle extras = new Bundle();
		extras.putString("sourceid", sourceItem.getSource_id());
		extras.putInt("userid", sourceItem.getUser_id());
		extras.putString("sourcePicUrl", sourceItem.getImg_url());
		extras.putString("source_from", sourceFrom);
		startActivityForResult(CostarredSourcePreviewActivity.class, extras,
				REQUEST_DELETE_SOURCE);
	}

	@Override
	public void checkSource(List<SourceCollectItem> allLists) {
		boolean isSelect = true;
		for(int i=0;i<allLists.size();i++){
			if(!allLists.get(i).isCheck()){
				isSelect = false;
				break;
			} else {
				isSelect = true;
			}
		}
		if(isSelect){
			isDelete = true;
			allDelete.setText("取消全选");
		} else {
			isDelete = false;
			allDelete.setText("全选");
		}
	}

	@Override
	public void toRefresh() {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Registers NetState for connectivity changes, then calls onReceive once directly with a null
	 * intent; onReceive does not read the intent.
	 */
	private void initReceiver()
	{
		receiver=new NetState();
		IntentFilter filter=new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		receiver.onReceive(SourceListActivity.this, null);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Serialises the ids to a JSON array string with Gson, for example ["12","34"], and posts it
	 * as SourceDeleteParam. Only a response whose ApiModel reports success goes on to delete().
	 */
	public void toDelete(String[] arrayList){
		if (AppSdk.getInstance().getUserid() != 0
				&& CommonUtils.isNetworkAvailable(SourceListActivity.this)) {
			String json = new Gson().toJson(arrayList);
			SourceDeleteParam sourceDeleteParam = new SourceDeleteParam(json,0);
			HttpHelper.exePost1(this,  com.evsavio.appsdk.http.HttpConfig.POST_SOURCE_DELETE,
					sourceDeleteParam, new ProgressHandler(this, true) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					  super.onSuccess(statusCode, headers, response);
					  try {
						ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
						logd(String.valueOf(apiModel));
						if(apiModel!=null && apiModel.isSuccess()){
							MobclickAgent.onEvent(SourceListActivity.this, "material",
									"批量删除成功");
							//删除成功
							delete();
							
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				
			});
		} else {
			delete();
		}
	}
	
	/**
	 * Removes every checked row from the list and, for each one, every local SourceItem row with a
	 * matching id together with the file or folder at SOURCE_DIR/<id>.
	 */
	private void delete(){
		List<SourceItem> savedsource = OrmHelper.query(SourceItem.class);
		
		for(int i=0;i<adapter.getmList().size();i++){
			if(adapter.getmList().get(i).isCheck()){
				try {
					if (savedsource.size() > 0) {
						for (int j = 0; j < savedsource.size(); j++) {
							if (savedsource.get(j).getSourceId()
									.equals(adapter.getmList().get(i).getSource_id())) {
								OrmHelper.delete(savedsource.get(j));
								File sourceFile = new File(
										Common.SOURCE_DIR
												+ "/"
												+ savedsource.get(j).getSourceId());
								if (sourceFile.exists()) {
									adapter.deleteFile(sourceFile);
								}
							}
						}
					}
					// After a removal the rows behind shift down one place, so i is stepped back
					// to look at the same index again. With rows 1 and 2 checked, row 2 moves to
					// index 1 and is handled next.
					adapter.getmList().remove(adapter.getmList().get(i));
					i--;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		} 
		// An empty list starts a refresh, which reloads from the server and shows the empty view
		// if nothing comes back; otherwise the empty view is hidden.
		if(adapter.getmList().size()==0){
			lvSourceList.setRefreshing(true);
		} else {
			nodownloadsource.setVisibility(View.GONE);
		}
		
		adapter.notifyDataSetChanged();
		toast("删除成功");
	}

	/**
	 * On each connectivity broadcast it fetches the mobile and Wi-Fi NetworkInfo objects and
	 * discards both.
	 */
	class NetState extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			/** 获取连接管理对象 **/
			ConnectivityManager conn=(ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			/** 获取NetworkInfo对象  **/
			conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		
	}

	@Override
	public void onBackPressed() {
		if (adapter != null && adapter.isDelete()) {
			btnBack.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			sranslateDown(bottom);
			if(adapter!=null){
				adapter.setDelete(false);
				if (adapter != null && adapter.isDelete()) {
					lvSourceList.setMode(Mode.DISABLED);
					
				} else if(adapter!=null){
					lvSourceList.setMode(Mode.BOTH);
					lvSourceList.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			finish();
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the preview started with REQUEST_DELETE_SOURCE is handled,
		// and only when it carries a non-empty "sourceId" and the list has rows.
		if (resultCode == RESULT_OK && requestCode == REQUEST_DELETE_SOURCE) {
			if(data==null)return;
			if (!TextUtil.isEmpty(data.getStringExtra("sourceId")) && adapter != null&&adapter.getmList().size()>0) {
				// Only the first row with the returned id is removed, and the loop stops there.
				for (int i = 0; i < adapter.getmList().size(); i++) {
					if (data.getStringExtra("sourceId").equals(
							adapter.getmList().get(i).getSource_id())) {
						adapter.getmList().remove(adapter.getmList().get(i));
						break;
					}
				}
				if(adapter.getmList().size()==0){
					lvSourceList.setRefreshing(true);
					
				} else {
					nodownloadsource.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
