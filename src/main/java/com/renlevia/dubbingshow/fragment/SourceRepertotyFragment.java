/*
 * Shows a browsable library of dubbing material inside a host SourceListActivity2: a
 * pull-to-refresh list whose scrolling header holds a category row, a gender filter row and a sort
 * row, plus a bar that echoes the current choices. Creating the view starts a category request.
 * When it succeeds, the category row is built and page 1 of the material list loads. After that,
 * each tag tap, pull-down or scroll to the bottom requests data again, using the chosen category
 * index, filter code and sort code. A category with object type 0 switches the list to a movie
 * grid of three per row; other categories use the plain material list. Each mode tracks paging
 * with a page counter, a can-load-more flag, an in-flight flag and a static state that tells each
 * response whether to replace, append or rebuild.
 */
package com.renlevia.dubbingshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.like.GuessLikeActivity;
import com.renlevia.dubbingshow.act.mine.MyCollectActivity;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.act.mine.UploadSourceActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.SourceGridAdapter;
import com.renlevia.dubbingshow.adapter.SourceListAdapter;
import com.renlevia.dubbingshow.adapter.TagAdapter;
import com.renlevia.dubbingshow.entity.Common2;
import com.evsavio.appsdk.modle.source.MovieListBean;
import com.renlevia.dubbingshow.entity.SourceCategoryBean;
import com.evsavio.appsdk.modle.source.SourceListBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.MovieSourceListActivity;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FlowLayout2;
import com.renlevia.dubbingshow.view.TagFlowLayout;
import com.renlevia.dubbingshow.view.TagView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceRepertotyFragment extends Fragment implements View.OnClickListener,SourceListAdapter.OnEventListener,SourceGridAdapter.OnEventListener {

	/**
	 * Request states for the movie grid: 0 is a plain reload, 1 appends a page after scrolling, 2
	 * is a pull-down style refresh; the movie response handler branches on them.
	 */
	private static int STATE_NORMAL_MOVIE = 0; // 正常状态
	private static int STATE_REFRESH_FOOTER_MOVIE = 1; // 上滑加载状态
	private static int STATE_REFRESH_HEADER_MOVIE = 2; // 下拉刷新状态

	/**
	 * Static, so one value is shared by every instance of this fragment in the process; each movie
	 * response or failure resets it to the normal state.
	 */
	private static int STATE_MOVIE = STATE_NORMAL_MOVIE;

	/**
	 * Same three states for the material list, read by the material response handler.
	 */
	private static int STATE_NORMAL_SOURCE = 0; // 正常状态
	private static int STATE_REFRESH_FOOTER_SOURCE = 1; // 上滑加载状态
	private static int STATE_REFRESH_HEADER_SOURCE = 2; // 下拉刷新状态

	/**
	 * Static like STATE_MOVIE and reset to normal after each material response or failure.
	 */
	private static int STATE_SOURCE = STATE_NORMAL_SOURCE;

	private PullToRefreshListView pullListView;

	private View view;
	private Context mContext;
	private View headerView;
	private LayoutInflater mInflater;
	/**
	 * Categories in display order. After a successful load, index 0 is an icon-only entry, index 1
	 * is the catch-all "全部", and the server's categories follow. Tag positions therefore index
	 * straight into this list.
	 */
	private List<SourceCategoryBean> mCategoryList = new LinkedList<SourceCategoryBean>();

	private FlowLayout2 flow_category, flow_filter, flow_sort;

	/**
	 * Filter labels in tag order; positions 0 to 3 equal the gender codes getGenderSort produces,
	 * which lets mFilter double as a tag index.
	 */
	private String[] mVals2 = new String[] { "不限", "男", "女", "合作" };
	/**
	 * Sort labels in tag order, matching sort codes 0, 1 and 2.
	 */
	private String[] mVals3 = new String[] { "热度", "最新", "作品数" };

	private String mCurrentCategory = "全部";
	private String mCurrentFilter = "不限";
	private String mCurrentSort = "热度";
	/**
	 * False while a movie category is chosen; the filter row is then greyed and filter taps send
	 * no request.
	 */
	private boolean isFilterCanChoose = true;

	/**
	 * Position of the chosen category in mCategoryList, not a server id; requests look the id up
	 * through it.
	 */
	private int mCategory;
	private int mFilter;
	private int mSort;
	/**
	 * Position of a tag tapped while already current, or -1; it keeps a repeat tap from rebuilding
	 * the chosen bar.
	 */
	private int reChooseCategoryPos = -1, reChooseFilterPos = -1,
			reChooseSortPos = -1;

	/**
	 * Holds a SourceGridAdapter in grid mode and a SourceListAdapter otherwise; the casts in the
	 * response handlers depend on this matching isShowGrid.
	 */
	private ListAdapter mSourceListAdapter;
	private TextView btnLike;
	/**
	 * Latest movie page split into rows of three by subList.
	 */
	private List<List<MovieListBean>> mSubList = new LinkedList<List<MovieListBean>>();
	private List<MovieListBean> mMovieList;
	private List<SourceListBean> mSourceList;
	private boolean isShowGrid = false;

	private int uid;
	private String token;
	private int ccode;
	private int topicid;
	private String sourceFrom;
	int eventid;
	String eventtitle;
	private String topictitle;
	/**
	 * Per-mode page numbers, reset to 1 by every fresh query and advanced by the scroll listener.
	 */
	private int movieListPg = 1, sourceListPg = 1;
	private TagAdapter mCategoryAdapter, mFilterAdapter, mSortAdapter,
			mChoosedAdapter;
	private String[] mChoosedItem;
	private TextView btnReload, btnSearch, category, filter, sort;
	private LinearLayout collection;
	private ImageView collectionImg;
	private TextView collectionTv;
	private RelativeLayout loadingContainer, noNetContainer,rl_choosed_tag;
	private TagFlowLayout mCategoryFlowLayout, mFilterFlowLayout,
			mSortFlowLayout, mChoosedFlowLayout;
	/**
	 * Set by the first successful category response; until then a pull-down retries categories
	 * instead of loading items.
	 */
	private boolean isGetCategoryFinished;
	/**
	 * The full-screen loading and no-network overlays appear only while this is true, so later
	 * reloads never cover the list.
	 */
	private boolean isFirstLoad = true;
	private DubbingShowApplication mDubbingShowApplication;
	private LinearLayout searchLayout,top;
	private TextView DubbedSource;
	private ImageView imgNew,iv_to_top;
	private View line,line1;
	private boolean isFromCompaign=false;
	/**
	 * Top of the window's visible frame, used below API 22 to decide when the chosen bar should
	 * appear.
	 */
	private int statusBarHeight;
	/**
	 * Click handlers read this flag when they run, but the top bar is hidden only during
	 * onCreateView, so it must be set before the view is created for both effects to apply.
	 */
	public void setFromCompaign(boolean isFromCompaign) {
		this.isFromCompaign = isFromCompaign;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mDubbingShowApplication=DubbingShowApplication.getInstance();
		ccode = ((SourceListActivity2) getActivity()).getCcode();
		topicid = ((SourceListActivity2) getActivity()).getTopicid();
		topictitle = ((SourceListActivity2) getActivity()).getTopictitle();
		sourceFrom = ((SourceListActivity2) getActivity()).getSourceFrom();
		eventid = ((SourceListActivity2) getActivity()).getEventid();
		eventtitle = ((SourceListActivity2) getActivity()).getEventtitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_source_repertoty, null);

		// The header is added as the list's first row, so all filter rows scroll with the items.
		headerView = inflater.inflate(R.layout.source_list_header, null);
		Rect outRect = new Rect();

		// The visible display frame excludes the status bar, so its top is the status bar height
		// while that bar shows.
		this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// 状态栏的高度
		statusBarHeight = outRect.top;
		pullListView = (PullToRefreshListView) view.findViewById(R.id.pullList);

		mInflater = inflater;
		// Must run before the header is attached and before initView and setListener, which use
		// the views looked up here.
		findViewById();
		// Campaign mode hides the top bar, overriding the visibility set in findViewById.
		if (isFromCompaign){
			top.setVisibility(View.GONE);
		}
		// 拿到listview
		pullListView.getRefreshableView().addHeaderView(headerView);

		// initView starts the asynchronous category request and builds the filter, sort and chosen
		// rows.
		initView();
		setListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void findViewById() {
		rl_choosed_tag= (RelativeLayout) view.findViewById(R.id.rl_choosed_tag);
		iv_to_top= (ImageView) view.findViewById(R.id.iv_to_top);
		loadingContainer = (RelativeLayout) view
				.findViewById(R.id.loadingContainer);
		noNetContainer = (RelativeLayout) view.findViewById(R.id.noNetContainer);
		btnReload = (TextView) view.findViewById(R.id.btnReload);
		btnSearch = (TextView) headerView.findViewById(R.id.btnSearch);
		 imgNew = (ImageView) headerView.findViewById(R.id.img_new);
		top=(LinearLayout)headerView.findViewById(R.id.top);
		line1=headerView.findViewById(R.id.line1);
		searchLayout = (LinearLayout) headerView.findViewById(R.id.search_view);
		collection = (LinearLayout) headerView.findViewById(R.id.collection);
		collectionImg=(ImageView)headerView.findViewById(R.id.collection_img);
		collectionTv=(TextView)headerView.findViewById(R.id.collection_tv);
		btnLike = (TextView) headerView.findViewById(R.id.btn_like);
		DubbedSource = (TextView) headerView.findViewById(R.id.DubbedSource);
		category = (TextView) headerView.findViewById(R.id.tv_category);
		filter = (TextView) headerView.findViewById(R.id.tv_filter);
		sort = (TextView) headerView.findViewById(R.id.tv_sort);
		line = headerView.findViewById(R.id.line);
		mCategoryFlowLayout = (TagFlowLayout) headerView
				.findViewById(R.id.tag_flow_layout1);
		mFilterFlowLayout = (TagFlowLayout) headerView
				.findViewById(R.id.tag_flow_layout2);
		mSortFlowLayout = (TagFlowLayout) headerView
				.findViewById(R.id.tag_flow_layout3);
		mChoosedFlowLayout = (TagFlowLayout) view
				.findViewById(R.id.tag_flow_layout4);

		// When opened from the square, the top bar and its divider are hidden. Otherwise the "new"
		// badge shows while the stored "new_jokes" flag is true (default true); toGoYouLike clears
		// that flag.
		if(Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
			top.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}else{
			top.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			if (AppSdk.getInstance().getDataKeeper().get("new_jokes", true)) {
				imgNew.setVisibility(View.VISIBLE);
				} else {
				imgNew.setVisibility(View.GONE);
		}
			
		}
	}

	private void initView() {
		initHeaderView();

	}

	/**
	 * Maps labels to request codes in mFilter and mSort. Unlisted labels give 0, including "不限",
	 * so "不限"→0, "男"→1, "女"→2, "合作"→3 line up with mVals2 positions, and "作品数"→2.
	 */
	private void getGenderSort(String mCurrentFilter, String mCurrentSort) {
		switch (mCurrentFilter) {
		case "全部":
			mFilter = 0;
			break;
		case "男":
			mFilter = 1;
			break;
		case "女":
			mFilter = 2;
			break;
		case "合作":
			mFilter = 3;
			break;
		default:
			mFilter = 0;
			break;
		}

		switch (mCurrentSort) {
		case "热度":
			mSort = 0;
			break;
		case "最新":
			mSort = 1;
			break;
		case "作品数":
			mSort = 2;
			break;
		default:
			mSort = 0;
			break;
		}
	}

	/**
	 * Loads the first page once categories exist. The condition groups as (entry 1 is a movie
	 * category) or isShowGrid. Entry 1 is the built-in "全部" with object type 1, and
	 * initCategoryFlowLayout clears isShowGrid beforehand, so this takes the material path.
	 */
	private void initListView() {

		getGenderSort(mCurrentFilter, mCurrentSort);
		if (mCategoryList != null && mCategoryList.get(1).getObject_type() == 0
				|| isShowGrid) {
			// 显示电影列表
			getMovieList(mCategoryList.get(1).getObject_id(), 1, mSort);
		} else {
			// 显示素材库列表
			if (isGetCategoryFinished) {
				// Category id 0 is the id given to the built-in "全部" entry.
				getSourceList(0, 1, mFilter, mSort);
			}
		}

	}

	/** 初始化头部布局 */
	private void initHeaderView() {
		// The category request completes later; the filter, sort and chosen rows built next start
		// from their default labels.
		getCategoryList();
		initFilterFlowLayout();
		initSortFlowLayout();
		initChoosedFlowLayout();
	}
	
	/**
	 * Uses the logged-in user's id and token, or 0 and an empty token when nobody is logged in;
	 * each request calls this so a login change is picked up.
	 */
	private void initUidToken(){
		uid = 0;
		token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
	}

	/** 获取素材分类 */
	public void getCategoryList() {

		initUidToken();
		
		String strUrl = HttpConfig.GET_SOURCE_CATEGORY_LIST + "&uid=" + uid
				+ "&token=" + token;

		HttpClient.get(strUrl, null, null, new HandleOldServerErrorHandler(
				mContext, true) {

			@Override
			public void onStart() {
				super.onStart();
				// The overlay appears only before the first successful response.
				if (isFirstLoad) {
					loadingContainer.setVisibility(View.VISIBLE);
					noNetContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadingContainer.setVisibility(View.GONE);
				noNetContainer.setVisibility(View.GONE);
				// Any HTTP success, even one with a nonzero result code, ends first-load mode.
				isFirstLoad = false;

				Common2 result = new Common2(response, true);
				List<SourceCategoryBean> mList = new LinkedList<SourceCategoryBean>();

				if (result.getCode() == 0) {
					isGetCategoryFinished = true;
					JSONArray jsonArray = null;

					try {
						jsonArray = response.getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// An item missing a required key is skipped by the per-item catch; link_url
					// uses optString, which does not throw when the key is absent.
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							SourceCategoryBean mBean = new SourceCategoryBean();
							try {
								JSONObject listObject = jsonArray
										.getJSONObject(i);
								mBean.setIs_recommend(listObject
										.getInt("is_recommend"));
								mBean.setObject_id(listObject
										.getInt("object_id"));
								mBean.setTitle(listObject.getString("title"));
								mBean.setObject_type(listObject
										.getInt("object_type"));
								mBean.setLink_url(listObject.optString("link_url"));
								mList.add(mBean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Two fixed entries go ahead of the server list: an icon-only one marked by
					// is_recommend -1, and "全部" as a material category with id 0. All entries are
					// appended to mCategoryList rather than replacing it.
					SourceCategoryBean mSourceCategoryBean=new SourceCategoryBean();
					mSourceCategoryBean.setTitle("全部");
					mSourceCategoryBean.setIs_recommend(-1);
					mCategoryList.add(mSourceCategoryBean);//全部的那个icon
					 mSourceCategoryBean = new SourceCategoryBean();
					mSourceCategoryBean.setTitle("全部");
					mSourceCategoryBean.setIs_recommend(0);
					mSourceCategoryBean.setObject_type(1);
					mSourceCategoryBean.setObject_id(0);//"全部"分类的id设置为0
					mCategoryList.add(mSourceCategoryBean);//全部
					mCategoryList.addAll(mList);
					// Building the category row also triggers the first item load through
					// initListView.
					initCategoryFlowLayout();
				} else {
					// A nonzero result code only shows the server message; the list stays as it
					// was.
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// After the first success, failures leave the screen unchanged apart from what the
				// base handler does.
				if (isFirstLoad) {
					loadingContainer.setVisibility(View.GONE);
					noNetContainer.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Cleared when a scroll-triggered movie page comes back empty; fresh queries set it again.
	 */
	private boolean movieCanLoadMore = true;
	/**
	 * False only while a scroll-triggered movie request is in flight, which blocks duplicate page
	 * requests.
	 */
	private boolean getMovieListHasDone = true;
	/**
	 * True only after a scroll-triggered request, which makes the response update the adapter in
	 * place. Fresh queries set it false, so the response builds a new adapter instead.
	 */
	private boolean isGetMoreMovieData = false;

	/**
	 * 获取电影列表
	 * 
	 * @param cid
	 *            类别id
	 * @param pg
	 *            页码
	 * @param sort
	 *            热度=0;最新=1;作品数=2
	 */
	public void getMovieList(int cid, int pg, final int sort) {

		// Refreshes uid and token before building the URL.
		initUidToken();
		
		String strUrl = HttpConfig.GET_MOVIE_LIST + "&uid=" + uid + "&cid="
				+ cid + "&pg=" + pg + "&sort=" + sort + "&token=" + token;
		// Second argument to HttpClient.get: the parameters joined by "|", e.g. cid 5, page 2,
		// sort 1 give "5|2|1".
		String strMd5 = cid + "|" + pg + "|" + sort;

		HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(
				mContext) {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Reopens scroll loading as soon as any response arrives.
				getMovieListHasDone = true;
				Common2 result = new Common2(response, true);
				List<MovieListBean> mList = new LinkedList<MovieListBean>();

				if (result.getCode() == 0) {
					JSONArray jsonArray = null;

					try {
						jsonArray = response.getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							MovieListBean mBean = new MovieListBean();
							try {
								JSONObject listObject = jsonArray
										.getJSONObject(i);
								mBean.setId(listObject.getInt("id"));
								mBean.setTitle(listObject.getString("title"));
								mBean.setImg_url(listObject
										.getString("img_url"));
								mList.add(mBean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Example: 7 movies become rows of 3, 3 and 1.
					mSubList = subList(mList);

					// In-place path; mSourceListAdapter must already be the grid adapter.
					if (isGetMoreMovieData) {
						if (STATE_MOVIE == STATE_REFRESH_HEADER_MOVIE) {
							// Header state replaces all rows and enables further loading only if
							// the page had items.
							pullListView.onRefreshComplete();// 下拉刷新完成

							((SourceGridAdapter) mSourceListAdapter).getmList()
									.clear();
							((SourceGridAdapter) mSourceListAdapter).getmList()
									.addAll(mSubList);

							if (mList.size() == 0) {
								movieCanLoadMore = false;
								((SourceGridAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								movieCanLoadMore = true;
								((SourceGridAdapter) mSourceListAdapter)
										.setCanLoadMore(true);
							}

						} else if (STATE_MOVIE == STATE_REFRESH_FOOTER_MOVIE) {

							// An empty footer page ends paging; otherwise its rows are appended to
							// the ones already shown.
							if (mList.size() == 0) {
								movieCanLoadMore = false;
								((SourceGridAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								((SourceGridAdapter) mSourceListAdapter)
										.getmList().addAll(mSubList);
							}

						} else if (STATE_MOVIE == STATE_NORMAL_MOVIE) {
							((SourceGridAdapter) mSourceListAdapter).getmList()
									.clear();
							((SourceGridAdapter) mSourceListAdapter).getmList()
									.addAll(mSubList);

							if (mList.size() == 0) {
								movieCanLoadMore = false;
								((SourceGridAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								movieCanLoadMore = true;
								((SourceGridAdapter) mSourceListAdapter)
										.setCanLoadMore(true);
							}

						}

						((SourceGridAdapter) mSourceListAdapter)
								.notifyDataSetChanged();
						// Each in-place update returns the mode to the normal state.
						STATE_MOVIE = STATE_NORMAL_MOVIE;
					} else {
						// Fresh-query path: a new grid adapter replaces whatever the list held,
						// which is how the list switches from material items to the grid.
						pullListView.onRefreshComplete();// 下拉刷新完成

						mSourceListAdapter = new SourceGridAdapter(mContext,
								mSubList, SourceRepertotyFragment.this);

						pullListView.getRefreshableView().setAdapter(mSourceListAdapter);
						
						STATE_MOVIE = STATE_NORMAL_MOVIE;
					}

				} else {
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed footer page rolls the counter back, so the next scroll requests the
				// same page again.
				if (STATE_MOVIE == STATE_REFRESH_FOOTER_MOVIE) {
					movieListPg--;
				} else if (STATE_MOVIE == STATE_REFRESH_HEADER_MOVIE) {
					// Stops a refresh indicator that no success will stop.
					pullListView.onRefreshComplete();// 下拉刷新完成
					movieCanLoadMore = true;
				}

				STATE_MOVIE = STATE_NORMAL_MOVIE;
				// Clears the in-flight block so scrolling can retry.
				getMovieListHasDone = true;
			}
		});
	}

	/**
	 * Cleared when a scroll-triggered material page comes back empty; fresh queries set it again.
	 */
	private boolean sourceCanLoadMore = true;
	/**
	 * False only while a scroll-triggered material request is in flight.
	 */
	private boolean getSourceListHasDone = true;
	/**
	 * True only after a scroll-triggered material request; selects the in-place update path in the
	 * response.
	 */
	private boolean isGetMoreSourceData = false;

	/**
	 * 获取素材列表
	 * 
	 * @param cid
	 *            类别id
	 * @param pg
	 *            页码
	 * @param gender
	 *            0=默认，1=男，2=女，3=合作
	 * @param sort
	 *            热度=0;最新=1;作品数=2
	 */
	public void getSourceList(int cid, int pg, int gender, final int sort) {

		// Refreshes uid and token before building the URL.
		initUidToken();
		
		String strUrl = HttpConfig.GET_SOURCE_LIST + "&uid=" + uid + "&cid="
				+ cid + "&gender=" + gender + "&pg=" + pg + "&sort=" + sort
				+ "&token=" + token;
		// E.g. cid 0, page 1, gender 2, sort 0 give "0|1|2|0".
		String strMd5 = cid + "|" + pg + "|" + gender + "|" + sort;

		HttpClient.get(strUrl, strMd5, null, new HandleOldServerErrorHandler(
				mContext, true) {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Reopens scroll loading when any response arrives.
				getSourceListHasDone = true;
				Common2 result = new Common2(response, true);
				List<SourceListBean> mList = new LinkedList<SourceListBean>();

				if (result.getCode() == 0) {
					JSONArray jsonArray = null;

					try {
						jsonArray = response.getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							SourceListBean mBean = new SourceListBean();
							try {
								JSONObject listObject = jsonArray
										.getJSONObject(i);
								// The id is read as a string. definition, the two level fields and
								// user_name are optional; every other key is required.
								mBean.setId(listObject.getString("id"));
								mBean.setDefinition(listObject.optInt("definition"));
								mBean.setTitle(listObject.getString("title"));
								mBean.setFrom(listObject.getString("from"));
								mBean.setGender(listObject.getInt("gender"));
								mBean.setImg_url(listObject
										.getString("img_url"));
								mBean.setUser_id(listObject.getInt("user_id"));
								mBean.setVideo_time(listObject
										.getString("video_time"));
								mBean.setPerform_level(listObject.optInt("perform_level"));
								mBean.setUser_name(listObject.optString("user_name"));
								mBean.setScriptwriter_level(listObject.optInt("scriptwriter_level"));
								mList.add(mBean);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Keeps only the latest page, not the accumulated list.
					mSourceList = mList;
					// In-place path; mSourceListAdapter must already be a SourceListAdapter.
					if (isGetMoreSourceData) {
						// 请求更多数据

						if (STATE_SOURCE == STATE_REFRESH_HEADER_SOURCE) {
							// 下拉刷新更多数据
							pullListView.onRefreshComplete();// 下拉刷新完成

							((SourceListAdapter) mSourceListAdapter).getmList()
									.clear();
							((SourceListAdapter) mSourceListAdapter).getmList()
									.addAll(mList);

							// Header state: replace the items and enable further loading only if
							// the page had items.
							if (mList.size() == 0) {
								sourceCanLoadMore = false;
								((SourceListAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								sourceCanLoadMore = true;
								((SourceListAdapter) mSourceListAdapter)
										.setCanLoadMore(true);
							}

						} else if (STATE_SOURCE == STATE_REFRESH_FOOTER_SOURCE) {
							// 上滑加载更多数据

							if (mList.size() == 0) {
								// An empty footer page ends paging; otherwise its items are
								// appended.
								sourceCanLoadMore = false;
								((SourceListAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								((SourceListAdapter) mSourceListAdapter)
										.getmList().addAll(mList);
							}

						} else if (STATE_SOURCE == STATE_NORMAL_SOURCE) {
							// 重新加载数据
							((SourceListAdapter) mSourceListAdapter).getmList()
									.clear();
							((SourceListAdapter) mSourceListAdapter).getmList()
									.addAll(mList);

							// Normal state reloads the same way as header state, without a refresh
							// indicator to stop.
							if (mList.size() == 0) {
								sourceCanLoadMore = false;
								((SourceListAdapter) mSourceListAdapter)
										.setCanLoadMore(false);
							} else {
								sourceCanLoadMore = true;
								((SourceListAdapter) mSourceListAdapter)
										.setCanLoadMore(true);
							}
						}

						((SourceListAdapter) mSourceListAdapter)
								.notifyDataSetChanged();
						// Each in-place update returns the mode to the normal state.
						STATE_SOURCE = STATE_NORMAL_SOURCE;
					} else {
						// Fresh-query path: a new list adapter replaces any grid adapter the list
						// held.
						pullListView.onRefreshComplete();// 下拉刷新完成

						mSourceListAdapter = new SourceListAdapter(mContext,
								mList, SourceRepertotyFragment.this);

						pullListView.getRefreshableView().setAdapter(mSourceListAdapter);
						
						STATE_SOURCE = STATE_NORMAL_SOURCE;
					}
				} else {
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed footer page rolls the counter back so the same page is asked for next
				// time.
				if (STATE_SOURCE == STATE_REFRESH_FOOTER_SOURCE) {
					sourceListPg--;
				} else if (STATE_SOURCE == STATE_REFRESH_HEADER_SOURCE) {
					// Stops the refresh indicator for a header request that failed.
					pullListView.onRefreshComplete();// 下拉刷新完成
					sourceCanLoadMore = true;
				}
				STATE_SOURCE = STATE_NORMAL_SOURCE;
				// Clears the in-flight block so scrolling can retry.
				getSourceListHasDone = true;
			}
		});
	}

	/**
	 * Pull-down handler. If categories are loaded, it reloads the current mode at page 1 in header
	 * state with isGetMore false, so the response installs a new adapter for the category at
	 * mCategory. Before that, it only retries the category request.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getGenderSort(mCurrentFilter, mCurrentSort);

			if (isGetCategoryFinished) {
				if (isShowGrid) {
					isGetMoreMovieData = false;
					movieCanLoadMore = true;
					STATE_MOVIE = STATE_REFRESH_HEADER_MOVIE;
					movieListPg = 1;
					// 显示电影列表
					getMovieList(mCategoryList.get(mCategory).getObject_id(),
							movieListPg, mSort);
				} else {
					isGetMoreSourceData = false;
					sourceCanLoadMore = true;
					STATE_SOURCE = STATE_REFRESH_HEADER_SOURCE;
					sourceListPg = 1;
					// 显示素材库列表
					getSourceList(mCategoryList.get(mCategory).getObject_id(),
							sourceListPg, mFilter, mSort);
				}

			} else {

				// No item request follows, so the indicator has to be stopped here.
				pullListView.onRefreshComplete();// 下拉刷新完成

				// With no network, only a toast is shown and categories stay unloaded.
				if (CommonUtils.isNetworkConnect(mContext)) {
					getCategoryList();

				} else {
					Toast.makeText(mContext, R.string.network_not_good,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	/**
	 * One tag per category in mCategoryList order, so a tag position is also a list index.
	 */
	public void initCategoryFlowLayout() {
		List<String> mList = new ArrayList<>();
		for (int i = 0; i < mCategoryList.size(); i++) {
			mList.add(mCategoryList.get(i).getTitle());
		}
		mCategoryAdapter = new TagAdapter<String>(mList) {

			@Override
			public View getView(FlowLayout2 parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.tv_source_list_filter,
						mCategoryFlowLayout, false);
				tv.setText(s);
				// setCompoundDrawables uses each drawable's current bounds, so the hot and event
				// marks get explicit bounds; the icon entry uses the intrinsic-bounds variant and
				// needs none.
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.ds_material_mark_hot);
				Drawable drawablehuodong = mContext.getResources().getDrawable(
						R.drawable.ds_material_mark_huodong);
				Drawable source = mContext.getResources().getDrawable(
						R.drawable.source);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				drawablehuodong.setBounds(0, 0,
						drawablehuodong.getMinimumWidth(),
						drawablehuodong.getMinimumHeight());
				// Marks are chosen in this order: is_recommend -1 gives an icon with its text
				// cleared; 1 gives the hot mark on the right; a non-empty link_url gives the event
				// mark; anything else gets none.
				if(mCategoryList.get(position).getIs_recommend() == -1){
					tv.setCompoundDrawablesWithIntrinsicBounds(source, null,
							null, null);
					tv.setText("");
				}else  if (mCategoryList.get(position).getIs_recommend() == 1) {
					tv.setCompoundDrawables(null, null, drawable, null);
				}else if (!TextUtil.isEmpty(mCategoryList.get(position).getLink_url())){
					tv.setCompoundDrawables(null, null, drawablehuodong, null);
				}else {
					tv.setCompoundDrawables(null, null, null, null);
				}
				return tv;
			}

		};

		mCategoryFlowLayout.setAdapter(mCategoryAdapter);

		// Pre-checks "全部" at position 1, skipping the icon entry at 0.
		if (((TagView) mCategoryFlowLayout.getChildAt(1)) != null) {
			((TagView) mCategoryFlowLayout.getChildAt(1)).setChecked(true);
		}

		// Resets to material mode before loading, so initListView requests the material list.
		mCurrentCategory = mCategoryList.get(1).getTitle();
		isShowGrid = false;
		initListView();
	}

	public void initFilterFlowLayout() {
		// Colours are read on each render, so notifyDataChanged after isFilterCanChoose changes
		// regreys the row.
		mFilterAdapter = new TagAdapter<String>(mVals2) {

			@Override
			public View getView(FlowLayout2 parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.tv_source_list_filter, mFilterFlowLayout, false);
				tv.setText(s);
				
				// From the square, every tag is grey except the last, "合作", which turns orange
				// while filtering is allowed. From other origins, tags are grey only while
				// filtering is disabled.
				if(Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
				    tv.setTextColor(Color.parseColor("#D2D2D2"));
				    if(isFilterCanChoose){
				    	if(position == mVals2.length - 1){
					    	tv.setTextColor(Color.parseColor("#FF785A"));
				    	}
					}
				
				}else{
					if (!isFilterCanChoose) {
						tv.setTextColor(Color.parseColor("#D2D2D2"));
					}
				}
				
				return tv;
			}

		};
		mFilterFlowLayout.setAdapter(mFilterAdapter);

		// Square origin starts on "合作" (code 3), others on "不限" (code 0). getChildAt depends on
		// setAdapter having already created the tag views.
		if(Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
			((TagView) mFilterFlowLayout.getChildAt(3)).setChecked(true);
			mCurrentFilter = "合作";
		}else{
			((TagView) mFilterFlowLayout.getChildAt(0)).setChecked(true);
			mCurrentFilter = "不限";
		}
	}

	public void initSortFlowLayout() {
		// The sort row starts on "热度", code 0.
		mSortAdapter = new TagAdapter<String>(mVals3) {

			@Override
			public View getView(FlowLayout2 parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.tv_source_list_filter, mSortFlowLayout, false);
				tv.setText(s);
				return tv;
			}

		};
		mSortFlowLayout.setAdapter(mSortAdapter);
		((TagView) mSortFlowLayout.getChildAt(0)).setChecked(true);
		// Matches the pre-checked tag at position 0.
		mCurrentSort = "热度";
	}

	private void initChoosedFlowLayout() {
		// Grid mode leaves the filter out because it does not apply to movies. Each call rebuilds
		// mChoosedItem from the current fields, so any array set earlier by a caller is replaced.
		if (isShowGrid) {
			mChoosedItem = new String[] { mCurrentCategory, mCurrentSort };
		} else {
			mChoosedItem = new String[] { mCurrentCategory, mCurrentFilter,
					mCurrentSort };
		}
		mChoosedAdapter = new TagAdapter<String>(mChoosedItem) {

			@Override
			public View getView(FlowLayout2 parent, int position, String s) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.tv_source_list_choosed,
						mSortFlowLayout, false);
				tv.setText(s);
				return tv;
			}

		};
		mChoosedFlowLayout.setAdapter(mChoosedAdapter);
		// The chosen bar only displays labels; taps on it do nothing.
		mChoosedFlowLayout.setClickable(false);
	}

	/**
	 * Splits a list into consecutive chunks of 3 using subList views of the input. Three or fewer
	 * items give one chunk holding the list itself, so 0 items give one empty chunk; null gives no
	 * chunks. Example: 8 items give batchSize 2 and remain 2, producing [0,3), [3,6) and [6,8).
	 */
	public <T> List<List<T>> subList(List<T> list) {
		List<List<T>> lists = new ArrayList<List<T>>();
		if (list != null) {
			int listSize = list.size();
			if (listSize <= 3) {
				lists.add(list);
			} else {
				int batchSize = listSize / 3;
				int remain = listSize % 3;

				for (int i = 0; i < batchSize; i++) {
					int fromIndex = i * 3;
					int toIndex = fromIndex + 3;
					lists.add(list.subList(fromIndex, toIndex));
				}

				if (remain > 0) {
					lists.add(list.subList(listSize - remain, listSize));
				}
			}
		}
		return lists;
	}

	private int headerViewHeight;

	/**
	 * Wires every handler once, from onCreateView after the views are found.
	 */
	private void setListener() {
		// setOnClickListener makes a view clickable even with a null listener, so these overlays
		// absorb taps instead of passing them to the list beneath.
		loadingContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		// Retrying from the no-network screen only re-requests categories; their success then
		// loads items.
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCategoryList();
			}
		});

		searchLayout.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		imgNew.setOnClickListener(this);
		collection.setOnClickListener(this);
		DubbedSource.setOnClickListener(this);
		iv_to_top.setOnClickListener(this);
		btnLike.setOnClickListener(this);
		pullListView.setOnRefreshListener(refreshListener);
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						//加载更多数据
						if (scrollState == SCROLL_STATE_IDLE) {
							// When scrolling stops with the last visible position on the final or
							// next-to-last row, more data loads. Positions include the header row.
							if (view.getLastVisiblePosition() == view.getCount() - 2|| view.getLastVisiblePosition() == view.getCount() - 1) {
								getGenderSort(mCurrentFilter, mCurrentSort);
								// isGetMore is set first so the response appends in place. The
								// done flag blocks overlapping requests, and the can-load-more
								// flag stops requests past the last page.
								if (isShowGrid) {// 获取更多电影数据
									isGetMoreMovieData = true;
									if (movieCanLoadMore && getMovieListHasDone) {
										getMovieListHasDone = false;
										STATE_MOVIE = STATE_REFRESH_FOOTER_MOVIE;
										// The page advances before the request and is rolled back
										// if it fails.
										movieListPg++;
										getMovieList(
												mCategoryList.get(mCategory)
														.getObject_id(),
												movieListPg, mSort);
									}
								} else {// 获取更多素材数据
									isGetMoreSourceData = true;
									if (sourceCanLoadMore
											&& getSourceListHasDone) {
										getSourceListHasDone = false;
										STATE_SOURCE = STATE_REFRESH_FOOTER_SOURCE;
										// Same rules as the movie path, for the material list.
										sourceListPg++;
										getSourceList(
												mCategoryList.get(mCategory)
														.getObject_id(),
												sourceListPg, mFilter, mSort);
									}
								}
							}
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// 筛选栏滚出可见区域时显示已选标签栏
						if (Build.VERSION.SDK_INT>=22) {
							if (isViewCovered(mSortFlowLayout)) {
								// Only VISIBLE and INVISIBLE are swapped here; a bar set to GONE
								// is never shown by this code.
								if(rl_choosed_tag.getVisibility()==View.VISIBLE){
									rl_choosed_tag.setVisibility(View.INVISIBLE);
								}
								
							}else{
								if(rl_choosed_tag.getVisibility()==View.INVISIBLE){
									rl_choosed_tag.setVisibility(View.VISIBLE);
								}
							}
						}else{
							// Older APIs: the bar shows once the line view's on-screen top is
							// above the status bar height plus 97dp and categories are loaded, and
							// hides otherwise.
							Rect rect=new Rect();
							line.getGlobalVisibleRect(rect);
							if (rect.top< statusBarHeight+DimenUtil.dip2px(mContext,97) && isGetCategoryFinished) {
								if(rl_choosed_tag.getVisibility()==View.INVISIBLE){
									rl_choosed_tag.setVisibility(View.VISIBLE);
								}
								
							}else{
								if(rl_choosed_tag.getVisibility()==View.VISIBLE){
									rl_choosed_tag.setVisibility(View.INVISIBLE);
								}
							}
						}
						
						
						// The null listener keeps taps on the bar from reaching the list rows
						// under it.
						rl_choosed_tag.setOnClickListener(null);
					}
					// True when the top bar's visible rect starts at its own top edge and the
					// list's first visible position is 0.
					private boolean checkTop(){
						Rect r=new Rect();
						top.getLocalVisibleRect(r);
						if(r.top==0){
							int position=pullListView.getRefreshableView().getFirstVisiblePosition();
							Log.d("dubbing.source","position="+ position);
							if(position==0){
								return true;
							}
						}
						return false;
						
						
						
					}
				});
		
		// Category tap handler; positions index mCategoryList.
		mCategoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout2 parent) {
				// The icon-only entry does nothing.
				if(mCategoryList.get(position).getIs_recommend() != -1){
				
				// Analytics skip the two fixed entries at positions 0 and 1.
				if(position !=0 && position !=1){
					MobclickAgent.onEvent(mContext, "material", "分类" + position);
				}
				
				// initCategoryFlowLayout checks position 1 by hand, so it is unchecked by hand
				// when another tag is picked.
				if (position == 1) {
					((TagView) mCategoryFlowLayout.getChildAt(1))
							.setChecked(true);
				} else {
					((TagView) mCategoryFlowLayout.getChildAt(1))
							.setChecked(false);
				}
				
				// A category with a link opens it in AdActivity and leaves the selection and list
				// unchanged.
				if (!TextUtil.isEmpty(mCategoryList.get(position).getLink_url())) {
					
					Intent intent=new Intent(mContext, AdActivity.class);
					intent.putExtra("url", mCategoryList.get(position).getLink_url());
					mContext.startActivity(intent);
					
				} else {
					mCategory = position;
					// Re-tapping the current category keeps it checked and records its position so
					// the chosen bar is not rebuilt; the request below still runs.
					if (mCategoryList.get(position).getTitle()
							.equals(mCurrentCategory)) {
						((TagView) mCategoryFlowLayout.getChildAt(position))
								.setChecked(true);
						reChooseCategoryPos = position;
					} else {
						if (reChooseCategoryPos != -1) {
							((TagView) mCategoryFlowLayout
									.getChildAt(reChooseCategoryPos))
									.setChecked(false);
						}
						reChooseCategoryPos = -1;
					}

					// Movie category: the filter is disabled and its checked tag cleared, using
					// mFilter as the tag index. The adapter refresh greys the labels, then grid
					// page 1 is requested in header state.
					if (mCategoryList.get(position).getObject_type() == 0) {
						// 分类是电影
						isFilterCanChoose = false;
						((TagView) mFilterFlowLayout.getChildAt(mFilter))
								.setChecked(false);
						mFilterAdapter.notifyDataChanged();
						mFilterFlowLayout.setClickable(false);
						isShowGrid = true;
						isGetMoreMovieData = false;
						movieCanLoadMore = true;
						STATE_MOVIE = STATE_REFRESH_HEADER_MOVIE;
						movieListPg = 1;
						getGenderSort(mCurrentFilter, mCurrentSort);
						// 显示电影列表
						getMovieList(mCategoryList.get(position)
								.getObject_id(), 1, mSort);
					} else {
						// Material categories re-enable filtering, except from the square, where
						// the row stays unclickable and unchecked.
						isFilterCanChoose = true;
						if(Config.SOURCE_FROM_SQUARE.equals(sourceFrom)){
							mFilterFlowLayout.setClickable(false);
							((TagView) mFilterFlowLayout.getChildAt(mFilter)).setChecked(false);
						}else{
							mFilterFlowLayout.setClickable(true);
							((TagView) mFilterFlowLayout.getChildAt(mFilter)).setChecked(true);
						}
						getGenderSort(mCurrentFilter, mCurrentSort);
						mFilterAdapter.notifyDataChanged();
						isShowGrid = false;
						isGetMoreSourceData = false;
						sourceCanLoadMore = true;
						STATE_SOURCE = STATE_REFRESH_HEADER_SOURCE;
						sourceListPg = 1;
						// mCategory was just set to position, so this is the tapped category's id.
						getSourceList(mCategoryList.get(mCategory)
								.getObject_id(), 1, mFilter, mSort);
					}

					mCurrentCategory = mCategoryList.get(position).getTitle();

					// The chosen bar is rebuilt unless this was a repeat tap;
					// initChoosedFlowLayout builds the item list itself.
					if (reChooseCategoryPos != position) {
						mChoosedItem = new String[] { mCurrentCategory,
								mCurrentFilter, mCurrentSort };

						initChoosedFlowLayout();
					}
				}
				
				}
				
				return true;
			}
		});

		// Filter tap handler; positions index mVals2 and match the gender codes.
		mFilterFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout2 parent) {

				if(position==1){
					MobclickAgent.onEvent(mContext, "material", "男");
				}
				else if(position==2){
					MobclickAgent.onEvent(mContext, "material", "女");
				}
				else if(position==3){
					MobclickAgent.onEvent(mContext, "material", "合作");
				}
				
				
				((TagView) mFilterFlowLayout.getChildAt(mFilter))
						.setChecked(false);
				// Clearing both isGetMore flags makes the reload build a new adapter.
				isGetMoreMovieData = false;
				isGetMoreSourceData = false;
				// Position 0 is handled separately because it is pre-checked by hand in
				// initFilterFlowLayout.
				if (position == 0) {
					((TagView) mFilterFlowLayout.getChildAt(0)).setChecked(true);
				} else {
					((TagView) mFilterFlowLayout.getChildAt(0)).setChecked(false);
				}

				// A repeat tap keeps the tag checked and records its position, so neither the bar
				// nor the list is reloaded.
				if (mVals2[position].equals(mCurrentFilter)) {
					((TagView) mFilterFlowLayout.getChildAt(position))
							.setChecked(true);
					reChooseFilterPos = position;
				} else {
					if (reChooseFilterPos != -1) {
						((TagView) mFilterFlowLayout.getChildAt(reChooseFilterPos))
								.setChecked(false);
					}
					reChooseFilterPos = -1;
				}
				
				
				// In movie mode the tag checks above still change, but mCurrentFilter keeps its
				// value and no request is sent.
				if (isFilterCanChoose) {
					mCurrentFilter = mVals2[position];
					// A new filter rebuilds the bar and reloads material page 1 in header state.
					if (reChooseFilterPos != position) {
						mChoosedItem = new String[] { mCurrentCategory,
								mCurrentFilter, mCurrentSort };

						initChoosedFlowLayout();

						getGenderSort(mCurrentFilter, mCurrentSort);

						sourceCanLoadMore = true;
						STATE_SOURCE = STATE_REFRESH_HEADER_SOURCE;
						sourceListPg = 1;
						getSourceList(mCategoryList.get(mCategory).getObject_id(),
								1, mFilter, mSort);
					}
				}

				return true;
			}

		});

		// Sort tap handler; positions index mVals3 and match the sort codes.
		mSortFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout2 parent) {

				// Any position other than 0 or 1 is logged as "作品数".
				if(position==0){
					MobclickAgent.onEvent(mContext, "material", "热度");
				}
				else if(position==1){
					MobclickAgent.onEvent(mContext, "material", "最新");
				}
				else{
					MobclickAgent.onEvent(mContext, "material", "作品数");
				}
				
				
				// Position 0 is pre-checked by hand in initSortFlowLayout, so it is managed
				// separately.
				if (position == 0) {
					((TagView) mSortFlowLayout.getChildAt(0)).setChecked(true);
				} else {
					((TagView) mSortFlowLayout.getChildAt(0)).setChecked(false);
				}

				if (mVals3[position].equals(mCurrentSort)) {
					((TagView) mSortFlowLayout.getChildAt(position))
							.setChecked(true);
					reChooseSortPos = position;
				} else {
					if (reChooseSortPos != -1) {
						((TagView) mSortFlowLayout.getChildAt(reChooseSortPos))
								.setChecked(false);
					}
					reChooseSortPos = -1;
				}
				// Unlike the filter, the sort choice is stored in both modes.
				mCurrentSort = mVals3[position];

				if (reChooseSortPos != position) {
					mChoosedItem = new String[] { mCurrentCategory,
							mCurrentFilter, mCurrentSort };

					initChoosedFlowLayout();

					getGenderSort(mCurrentFilter, mCurrentSort);
					// A new sort reloads page 1 of whichever mode is showing, in header state.
					if (isShowGrid) {
						isGetMoreMovieData = false;
						movieCanLoadMore = true;
						STATE_MOVIE = STATE_REFRESH_HEADER_MOVIE;
						movieListPg = 1;
						// 显示电影列表
						getMovieList(mCategoryList.get(mCategory).getObject_id(),
								1, mSort);
					} else {
						isGetMoreSourceData = false;
						sourceCanLoadMore = true;
						STATE_SOURCE = STATE_REFRESH_HEADER_SOURCE;
						sourceListPg = 1;
						// 显示素材库列表
						getSourceList(mCategoryList.get(mCategory).getObject_id(),
								1, mFilter, mSort);
					}
				}

				return true;
			}

		});
	}

	/**
	 * 判断View是否被覆盖
	 *
	 */
	public boolean isViewCovered(View view) {
		// Reports covered when the view's on-screen rect is smaller than its measured size, when
		// any ancestor is not VISIBLE, or when a sibling placed after the view or after any of its
		// ancestors intersects the view's on-screen rect. It walks up until the parent is no
		// longer a ViewGroup.
		View currentView = view;
		Rect currentViewRect = new Rect();
		boolean partVisible = currentView.getGlobalVisibleRect(
				currentViewRect);
		boolean totalHeightVisible = (currentViewRect.bottom
				- currentViewRect.top) >= view.getMeasuredHeight();
		boolean totalWidthVisible = (currentViewRect.right
				- currentViewRect.left) >= view.getMeasuredWidth();
		boolean totalViewVisible = partVisible && totalHeightVisible
				&& totalWidthVisible;



		if (!totalViewVisible)
			return true;

		while (currentView.getParent() instanceof ViewGroup) {
			ViewGroup currentParent = (ViewGroup) currentView
					.getParent();
			if (currentParent.getVisibility() != View.VISIBLE)
				return true;

			// Only later siblings are checked: by default a ViewGroup draws children in index
			// order, so later ones sit on top.
			int start = indexOfViewInParent(currentView, currentParent);
			for (int i = start + 1; i < currentParent.getChildCount(); i++) {
				Rect viewRect = new Rect();
				// Each level compares against the target view's rect, not the ancestor's.
				view.getGlobalVisibleRect(viewRect);
				View otherView = currentParent.getChildAt(i);
				Rect otherViewRect = new Rect();
				otherView.getGlobalVisibleRect(otherViewRect);
				if (Rect.intersects(viewRect, otherViewRect)) {
					return true;
				}
			}

			currentView = currentParent;
		}
		return false;
	}

	/**
	 * 拿到指定父view的子view的索引，
	 */
	private int indexOfViewInParent(View view, ViewGroup parent) {
		// Returns childCount when the view is not a child, which leaves the sibling loop empty.
		int index;
		for (index = 0; index < parent.getChildCount(); index++) {
			if (parent.getChildAt(index) == view)
				break;
		}
		return index;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// After the host's login check, this button opens UploadSourceActivity.
			if (((SourceListActivity2)getActivity()).isCheckLogin()) {//去发布页面
				startActivity(UploadSourceActivity.createIntent(getActivity(),true));

			}

			break;
		case R.id.img_new:
			toGoYouLike();
			break;
		case R.id.iv_to_top:
			// Hides the chosen bar and jumps to the header row.
			rl_choosed_tag.setVisibility(View.INVISIBLE);
			pullListView.getRefreshableView().setSelection(0);
			break;
		case R.id.search_view:
			MobclickAgent.onEvent(mContext, "search", "素材库搜索");
			Properties prop = new Properties();
			prop.setProperty("name", "在素材库搜索");
			StatService.trackCustomKVEvent(mContext, "search_material", prop);

			Intent intent = new Intent(mContext, SearchSourceActivity.class);
			Bundle bundle = new Bundle();// 创建Bundle对象
			bundle.putString("source_from", sourceFrom);
			bundle.putInt("ccode", ccode);
			bundle.putInt("topicid", topicid);
			bundle.putString("topictitle", topictitle);

			// Event extras are added only when both a title and a non-zero id exist; the preview
			// and movie screens use the same rule.
			if (eventtitle != null && eventid != 0) {
				bundle.putInt("eventid", eventid);

				bundle.putString("eventtitle", eventtitle);
			}
			// The request is started from the host activity, so the result goes to the activity's
			// onActivityResult. Campaign mode uses request code 1099.
			if (isFromCompaign){
				bundle.putBoolean("isFromCompaign",isFromCompaign);
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent,
						1099);
				
			}else {
				intent.putExtras(bundle);
	            getActivity().startActivityForResult(intent,
	   					Config.FROM_SOURCELISTACTIVITY);
			}
			break;
		case R.id.btn_like:
			toGoYouLike();
			break;
		case  R.id.collection:
			// Favourites open only after the host's login check.
			if (((SourceListActivity2)getActivity()).isCheckLogin()){
				startActivity(new Intent(getActivity(),MyCollectActivity.class));

			}
			break;
		case R.id.DubbedSource:
			MobclickAgent.onEvent(mContext, "myself", "已配");
			Intent intent1 = new Intent(getContext(),
					SourceListActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	/**
	 * Clears the stored "new_jokes" flag on the first visit, hiding the badge now and in later
	 * findViewById calls.
	 */
	private void toGoYouLike(){
		if(AppSdk.getInstance().getDataKeeper().get("new_jokes",true)){
			imgNew.setVisibility(View.GONE);
			AppSdk.getInstance().getDataKeeper().put("new_jokes",false);
		}
		MobclickAgent.onEvent(mContext, "dubbing1", "猜你喜欢");
		startActivity(new Intent(getActivity(), GuessLikeActivity.class));
	}
	/**
	 * SourceListAdapter callback for a tapped item. Without a network it only shows a toast;
	 * campaign mode hands the item to the host instead of previewing it.
	 */
	@Override
	public void startPreviewMaterialActivity(SourceListBean sourceItem) {
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, R.string.network_not_good,
					Toast.LENGTH_SHORT).show();

		}else if (isFromCompaign){
			setComPaignSource(sourceItem);
		}
		
		else {
			goPreviewMaterial(sourceItem, true, null, eventid, eventtitle);
		}
	}

	/**
	 * Passes the item to whichever supported host holds the fragment; other host types ignore it.
	 */
	private void setComPaignSource(SourceListBean sourceItem) {
		if (getActivity() instanceof SourceListActivity2){
			((SourceListActivity2)getActivity()).setComPaignSource(sourceItem);
		}else if (getActivity() instanceof MovieSourceListActivity){
			((MovieSourceListActivity)getActivity()).setComPaignSource(sourceItem);
		}

	}
	/**
	 * 跳转到素材预览页面
	 */
	protected void goPreviewMaterial(SourceListBean sourceInfo,boolean needcd,String from,int eventid,String eventtitle) {

		// Builds the preview extras from the item plus the launch context copied in onCreate.
		Intent intent = new Intent(mContext,
				CostarredSourcePreviewActivity.class);
		Bundle bundle = new Bundle();// 创建Bundle对象
		// Also writes the image URL into the application object's uploadShareImg field, which is
		// state shared across the app.
		mDubbingShowApplication.uploadShareImg=sourceInfo.getImg_url();
		bundle.putInt("userid", sourceInfo.getUser_id());
		// Concatenating with "" turns the id into its string form.
		bundle.putString("sourceid", sourceInfo.getId() + "");
		bundle.putString("sourcetitle", sourceInfo.getTitle());
		bundle.putString("source_from", sourceFrom);
		bundle.putString("sourcePicUrl", sourceInfo.getImg_url());
		bundle.putBoolean("hassource", false);
		if (eventtitle != null && eventid != 0)
		{
			bundle.putInt("eventid", eventid);

			bundle.putString("eventtitle", eventtitle);
		}
		bundle.putInt("ccode", ccode);
		bundle.putInt("topicid", topicid);
		bundle.putString("topictitle", topictitle);
		// "from" is added only when given; the call from startPreviewMaterialActivity passes null.
		if(from!=null) {
			bundle.putString("from", from);
		}
		intent.putExtras(bundle);
		// The fade transition casts mContext, so this path needs a SourceListActivity2 host.
		startActivity(intent);
		((SourceListActivity2)mContext).overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * SourceGridAdapter callback for a tapped movie. Only campaign mode asks for a result, with
	 * code 1099 through the host activity; other modes just start MovieSourceListActivity.
	 */
	@Override
	public void startActivityForResult(MovieListBean movie) {
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, R.string.network_not_good,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(mContext, MovieSourceListActivity.class);
			Bundle bundle = new Bundle();// 创建Bundle对象
			bundle.putInt("movieId", movie.getId());
			bundle.putString("movieName", movie.getTitle());
			bundle.putString("source_from", sourceFrom);

			if (eventtitle != null && eventid != 0)
			{
				bundle.putInt("eventid", eventid);

				bundle.putString("eventtitle", eventtitle);
			}
			bundle.putInt("ccode", ccode);
			bundle.putInt("topicid", topicid);
			bundle.putString("topictitle", topictitle);
			if (isFromCompaign){
				bundle.putBoolean("isFromCompaign",isFromCompaign);
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent,
						1099);

			}else {
				intent.putExtras(bundle);
	            startActivity(intent);
	    			}

		}
	}
}
