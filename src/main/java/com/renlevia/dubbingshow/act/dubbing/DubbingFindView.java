/*
 * Builds a plain view holder, not an Activity, that shows a paged discovery list with a header of
 * recommended tags and two shortcut images. Callers place the view from getContentView.
 * Pull-to-refresh, the reload button and auto load-more all go through loadPiaListData, which
 * requests "Api/Film/ChannelHome" for currentPage and writes results into mList, the list shared
 * with the adapter. Every page-1 request bumps loadGeneration so replies from superseded loads are
 * dropped. isFirstLoad decides whether the loading or no-network covers are shown or the existing
 * list stays visible. The constructor's order of views, adapter, listeners, then the first load,
 * is needed because each step uses fields set by the one before.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundActivity;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.DubbingFindAdapter;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.DubbingFindModel;
import com.evsavio.appsdk.modle.dubbing.DubbingFindParam;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DubbingFindView {
	/**
	 * Becomes true once any response is handled; while false, a request start shows the loading
	 * cover and a failure shows the no-network cover.
	 */
	private boolean isFirstLoad = false;
	/**
	 * Incremented by load-more before its request and decremented again when that request fails.
	 */
	int currentPage = 1;
	private int PAGE_START = 1;
	/**
	 * Captured by each request's callbacks. For example, refresh A takes generation 1 and refresh
	 * B takes 2; when A replies late, 1 != 2 and A's result is ignored.
	 */
	private int loadGeneration = 0;
	private Context mContext;
	private View noNetContainer;
	private View loadingContainer;
	private View viewContainer;
	private TextView btnReload;
	private ListView listView;
	private PtrFrameLayout ptrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private CommonBaseAdapter<DubbingFindItem.ChannelHotTagAndFilmListBean> adapter;
	/**
	 * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
	 */
	private List<DubbingFindItem.ChannelHotTagAndFilmListBean> mList = new ArrayList<>();
	/**
	 * Rebuilt only from page-1 responses, with an extra "more tags" entry appended at the end.
	 */
	private List<DubbingFindItem.ChannelRecommendTagListBean> mTagList = new ArrayList<>();
	private ImageView toTop;
	private DynamicTagFlowLayout dynamic_tag;
	private ImageView manga;
	private ImageView near;
	public DubbingFindView(Context context) {
		mContext=context;
		initViews();
		setAdapter();
		setListener();
		// Without network no request is made; the no-network cover stays until btnReload calls
		// reload.
		if(!CommonUtils.isNetworkAvailable(context)){
			toReLoad();
		}else{
			reload();
		}
	}
	/**
	 * 返回view
	 */
	public View getContentView() {
		return viewContainer;
	}
	private void setAdapter() {
		adapter=new DubbingFindAdapter(mContext, mList);
		listView.setAdapter(adapter);
	}
	private void setListener() {
		dynamic_tag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
			
			@Override
			public void clickTag(TagSearchItem item) {
			}

			@Override
			public void click(DubbingFindItem.ChannelRecommendTagListBean item) {
				// way 3 opens TagActivity, way 2 casts mContext to HomeActivity, so this view must
				// then live in a HomeActivity, and way 1 parses the tag code as an int. Other
				// values do nothing.
				if(item.getWay() == 3){
					//更多标签
					MobclickAgent.onEvent(mContext, "More_labels_clicks", "发现-更多标签点击数");
					Intent i = new Intent(mContext, TagActivity.class);
					mContext.startActivity(i);
				}else if(item.getWay() == 2){
					JumpUtil.circlesBannerJump(((HomeActivity)mContext), new BannerItem(item));
				}else if(item.getWay() == 1){
					//推荐标签点击数
					MobclickAgent.onEvent(mContext, "label_clicks", "发现-推荐标签点击的数量");
					Intent intent=new Intent(mContext,ChannelActivity.class);
					intent.putExtra("ccode", Integer.parseInt(item.getCode()));
					intent.putExtra("title",item.getName());
					mContext.startActivity(intent);
				}
			}

			@Override
			public void creatTag(TagSearchItem item) {
			}
		});
		//声漫
		manga.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "home_page", "声漫");
				MobclickAgent.onEvent(mContext, "home_page", "进入声漫");
				mContext.startActivity(new Intent(mContext,DiffuseSoundActivity.class));
			}
		});
		//附近的人
		near.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,NearActivity.class));
			}
		});
		btnReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTop();
			}
		});
	}
	/**
	 * 滑到顶部
	 */
	public void goTop() {
		// The button is hidden at once rather than waiting for onScroll to report the first row.
		listView.smoothScrollToPosition(0);
		toTop.setVisibility(View.GONE);
	}
	private void toLoad() {
		isFirstLoad = false;
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
	}

	private void toReLoad() {
		noNetContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	private void toSuccess() {
		isFirstLoad = true;
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.GONE);
	}
	/**
	 * Resetting to page 1 makes loadPiaListData start a new generation and clear the list when the
	 * reply arrives.
	 */
	public void reload() {
		currentPage = 1;
		loadPiaListData();
	}
	private void initViews() {
		viewContainer=LayoutInflater.from(mContext).inflate(R.layout.item_live_view, null);
		View headerView=LayoutInflater.from(mContext).inflate(R.layout.view_find_header, null);
		manga = (ImageView) headerView.findViewById(R.id.manga);
		near = (ImageView) headerView.findViewById(R.id.near);
		dynamic_tag = (DynamicTagFlowLayout) headerView.findViewById(R.id.dynamic_tag);
		
		noNetContainer = viewContainer.findViewById(R.id.noNetContainer);
		loadingContainer = viewContainer.findViewById(R.id.loadingContainer);
		btnReload = (TextView) viewContainer.findViewById(R.id.btnReload);
		toTop = (ImageView) viewContainer.findViewById(R.id.toTop);
		loadingContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		loadingContainer.setOnClickListener(null);
		listView = (ListView) viewContainer.findViewById(R.id.listView);
		ptrFrameLayout = (PtrFrameLayout)viewContainer.findViewById(R.id.live_detail_ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) viewContainer.findViewById(R.id.load_more_list_view_container);
		// The header is added here, before setAdapter runs in the constructor; older ListView
		// versions reject headers added after an adapter is set.
		listView.addHeaderView(headerView);
		final DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
		header.setPtrFrameLayout(ptrFrameLayout);
		ptrFrameLayout.setHeaderView(header);
		ptrFrameLayout.addPtrUIHandler(header);
		// The refresh header stays visible for at least 1000 ms even when the reply is faster.
		ptrFrameLayout.setLoadingMinTime(1000);
		//设置下拉刷新监听器
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks listView itself, so pulling down starts a refresh only when the list is
				// scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				currentPage = 1;
				loadPiaListData();
			}
		});
		//设置加载更多监听器
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// The page is advanced before the request; onFailure rolls it back so the
						// same page is retried.
						currentPage++;
						loadPiaListData();
					}
				});
		loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Position 0 is the header view. The button hides at 0 and shows only past
						// 1, so at exactly 1 it keeps its previous state.
						if (firstVisibleItem == 0) {
							toTop.setVisibility(View.GONE);
						}
						if (firstVisibleItem > 1) {
							toTop.setVisibility(View.VISIBLE);
						}
					}});
	}
	private void loadPiaListData() {
		// Only page-1 loads bump the generation, so load-more pages share the generation of the
		// refresh before them, and a new refresh discards their late replies.
		if (currentPage == PAGE_START) {
			loadGeneration++;
		}
		final int generation = loadGeneration;
		// Copied because currentPage can change before the reply; it decides whether this reply
		// clears the list.
		final int requestPage = currentPage;
		final DubbingFindParam mDubbingFindParam = new DubbingFindParam(currentPage);
		HttpHelper.exeGet(mContext, "Api/Film/ChannelHome",
				mDubbingFindParam, new HandleServerErrorHandler(
						mContext, true) {
					@Override
					public void onStart() {
						super.onStart();
						if (!isFirstLoad) {
							toLoad();
						}
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (generation != loadGeneration) {
							return;
						}
						try {
							// Marks the first load done even if the body later proves
							// unsuccessful. refreshComplete also runs for load-more replies, where
							// it has no pull to end.
							toSuccess();
							ptrFrameLayout.refreshComplete();
							DubbingFindModel mDubbingFindModel = Json
									.get().toObject(response.toString(),
											DubbingFindModel.class);
							boolean isCanLoadMore = false;
							
							// A null or unsuccessful model leaves the list untouched and
							// isCanLoadMore false, which stops auto load-more.
							if (mDubbingFindModel!=null&&mDubbingFindModel.isSuccess()) {
								DubbingFindItem mDubbingFindItem = mDubbingFindModel.data;
								List<DubbingFindItem.ChannelRecommendTagListBean> mChannelRecommendTagListBean = mDubbingFindItem.getChannelRecommendTagList();
								List<DubbingFindItem.ChannelHotTagAndFilmListBean> items = mDubbingFindItem.getChannelHotTagAndFilmList();
								if (requestPage == PAGE_START) {
									mList.clear();
									mTagList.clear();
									if (mChannelRecommendTagListBean != null) {
										mTagList.addAll(mChannelRecommendTagListBean);
									}
									// Three server tags become four with the appended way-3 entry;
									// an empty tag list hides the layout instead.
									if(mTagList!=null&&mTagList.size()!=0){
										dynamic_tag.setVisibility(View.VISIBLE);
										//添加一个更多标签的按钮
										DubbingFindItem.ChannelRecommendTagListBean item = new DubbingFindItem.ChannelRecommendTagListBean();
										item.setWay(3);
										item.setName("更多标签");
										mTagList.add(item);
										dynamic_tag.setTags(mTagList);
									}else{
										dynamic_tag.setVisibility(View.GONE);
									}
								}
								// Any non-empty page allows another load-more; an empty page ends
								// paging.
								if (items != null && items.size() > 0) {
									isCanLoadMore = true;
								} else {
									isCanLoadMore = false;
								}
								if (items != null && items.size() > 0) {
									mList.addAll(items);
								}
								adapter.notifyDataSetChanged();
							}
							loadMoreListViewContainer
									.loadMoreFinish(false, isCanLoadMore);
						} catch (Exception e) {
							e.printStackTrace();
							// After a parse or UI exception, load-more stays enabled so scrolling
							// can retry.
							loadMoreListViewContainer.loadMoreFinish(false, true);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						if (generation != loadGeneration) {
							return;
						}
						ptrFrameLayout.refreshComplete();
						loadMoreListViewContainer.loadMoreFinish(false, true);
						if (!isFirstLoad) {
							toReLoad();
						}
						// Uses the live currentPage, not requestPage. For example, a failed
						// load-more of page 3 returns to page 2, and a page-1 failure changes
						// nothing.
						if (currentPage > PAGE_START) {
							currentPage--;
						}
					}});
	}
}
