/*
 * Shows a paged list of the newest comic items with pull-to-refresh, load-more and overlay states
 * for loading, no network, not logged in and empty. onCreateView binds the views, then installs
 * the refresh header, load-more handler, adapter and click listeners before the first request.
 * startFresh resets paging and the grouping keys, and getCaricatureList fetches one page into
 * mList, which the adapter shares. Response callbacks drop results for a stale page or for views
 * already unbound. They then move between the overlays through toLoad, toReLoad and toSuccess.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.DiffuseSoundRecommendNewAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundNewListItem;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundNewListModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundNewListParam;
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

/**
 * 最新
 * Ttitle: DiffuseSoundNewFragment
 */
public class DiffuseSoundNewFragment extends BaseFragment implements
		DiffuseSoundRecommendNewAdapter.OnEventListener{
	@Bind(R.id.icon) ImageView icon;// 占位图片
	@Bind(R.id.list_view) ListView listView;
	@Bind(R.id.load_more_view) LoadMoreListViewContainer loadMoreView;// 加载更多控件
	@Bind(R.id.ptr_frame) PtrFrameLayout ptrFrame;// 下拉刷新控件
	@Bind(R.id.no_other_film) RelativeLayout noOtherFilm;// 数据为空控件
	@Bind(R.id.tv_film) TextView tvFilm;
	@Bind(R.id.loadingContainer) RelativeLayout loadingContainer;// 加载中
	@Bind(R.id.noNetContainer) RelativeLayout noNetContainer;// 无网络
	@Bind(R.id.noLoginContainer) RelativeLayout noLoginContainer;// 未登录
	@Bind(R.id.btnReload) TextView btnReload;// 重新加载
	@Bind(R.id.btnLogin) TextView btnLogin;// 去登陆

	private Context mContext;
	private CommonBaseAdapter<DiffuseSoundNewListItem> adapter;
	/**
	 * Starts false and becomes true after the first successful load; while true, requests show
	 * error toasts and skip the loading and reload overlays.
	 */
	private boolean isFirstLoad = false;
	/**
	 * time and time_axis hold the last header value kept while scanning mList, so repeated values
	 * can be blanked; startFresh resets both to empty.
	 */
	private String time;//上一个time
	private String time_axis;//上一个time_axis

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_diffuse_sound_new, null);
		mContext = getActivity();
		// Binding must come before initView, setAdapter and setListen because all three use the
		// bound fields.
		ButterKnife.bind(this, view);

		initView();
		setAdapter();
		setListen();
		startFresh();
		return view;
	}

	public void startFresh() {
		noLoginContainer.setVisibility(View.GONE);
		currentPage = 1;
		time="";
		time_axis="";

		// Sets currentPage to 1 so the success callback clears mList before adding the new page.
		getCaricatureList();
	}

	List<DiffuseSoundNewListItem> mList = new ArrayList<>();
	/**
	 * 获取最新声漫列表
	 */
	private void getCaricatureList() {

		DiffuseSoundNewListParam mHomeNewsParam = new DiffuseSoundNewListParam(currentPage);

		boolean isShowToast = false;

		if (isFirstLoad == true) {
			isShowToast = true;
		}

		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}

		// Captured per request so a response can be matched against currentPage when it arrives.
		final int requestPage = currentPage;
		HttpHelper.exeGet(getActivity(), HttpConfig.GET_HOME_NEWEST_COMIC_LIST, mHomeNewsParam, new HandleServerErrorHandler(mContext, isShowToast) {

			@Override
			public void onStart() {
				// Returns when the activity is gone or unbind has nulled the fields, since every
				// later step touches views.
				if (getActivity() == null || getActivity().isFinishing() || noOtherFilm == null) {
					return;
				}

				super.onStart();
				if (!isFirstLoad) {
					toLoad();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (getActivity() == null || getActivity().isFinishing() || noOtherFilm == null) {
					return;
				}

				// Ignores a response whose page no longer matches currentPage. For example, page 3
				// is still pending when a pull-to-refresh resets the page to 1.
				if (requestPage != currentPage) {
					return;
				}

				super.onSuccess(statusCode, headers, response);
				logd(response.toString());
				boolean isLoadMoreAutoForcibly = false;
				toSuccess();
				ptrFrame.refreshComplete();
				DiffuseSoundNewListModel m = Json.get().toObject(response.toString(), DiffuseSoundNewListModel.class);
				if (m != null && m.hasResult()) {
					List<DiffuseSoundNewListItem> list = (List) m.data;
					if (currentPage == 1) {
						mList.clear();
					}
					if (null != list && list.size() > 0) {
						mList.addAll(list);

						// Leaves only the first item of each run with a header. Times A, A, B
						// become A, "", B. Only the last kept value is compared, so A, B, A keeps
						// all three. When time is empty, time_axis is checked in the same way. The
						// loop covers the whole of mList again on every page.
						for(int i=0;i<mList.size();i++){
							if(!TextUtil.isEmpty(mList.get(i).getTime())){
								//判断是否和上一个 time 相同
								if(!time.equals(mList.get(i).getTime())){
									time = mList.get(i).getTime();
								}else {
									//相同则清空
									mList.get(i).setTime("");
									// A repeated time also blanks time_axis, so that item shows
									// neither header.
									mList.get(i).setTime_axis("");
								}
							}else if(!TextUtil.isEmpty(mList.get(i).getTime_axis())){
								//判断是否和上一个相同
								if(!time_axis.equals(mList.get(i).getTime_axis())){
									time_axis = mList.get(i).getTime_axis();
								}else {
									//相同则清空
									mList.get(i).setTime_axis("");
								}
							}
						}

						adapter.notifyDataSetChanged();

						// isCanLoadNum is 0, so the flag passed to loadMoreFinish is true whenever
						// this page returned at least one item.
						if (list.size() > isCanLoadNum) {
							isLoadMoreAutoForcibly = true;
						}else {
							isLoadMoreAutoForcibly = false;
						}


					} else if (currentPage == 1) {
						adapter.notifyDataSetChanged();
						noOtherFilm.setVisibility(View.VISIBLE);
					}
				}
				loadMoreView.loadMoreFinish(false, isLoadMoreAutoForcibly);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (getActivity() == null || getActivity().isFinishing() || noOtherFilm == null) {
					return;
				}

				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (null != ptrFrame) {
					ptrFrame.refreshComplete();
				}
				noOtherFilm.setVisibility(View.GONE);
				if (!isFirstLoad) {
					toReLoad();
				}
				// Undoes the increment made by onLoadMore, so the next load-more asks for the same
				// page again.
				if (currentPage > 1) {
					-- currentPage;
				}
				loadMoreView.loadMoreFinish(false, false);
			}

		});
	}



	@Override
	public void toPreView(DiffuseSoundNewListItem item) {
		((DiffuseSoundActivity) mContext).toStartActivity(item.getLast_film_id(), item.getTitle(), 1, 0);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter keeps mList itself, so the callbacks change mList and then call
		// notifyDataSetChanged.
		adapter = new DiffuseSoundRecommendNewAdapter(mContext, mList,this);

		listView.setAdapter(adapter);
	}

	private int isCanLoadNum = 0;

	private void initView() {
		tvFilm.setText("暂无最新声漫喔~");
		final DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		// Keeps the refresh header visible for at least 800 ms even when the response comes
		// sooner.
		ptrFrame.setLoadingMinTime(800);
		ptrFrame.disableWhenHorizontalMove(true);//这个属性是当上下和左右滑动同时存在的时候，是否禁用下拉刷新的功能
		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Checks listView itself, so a pull starts a refresh only when the list is
				// scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				startFresh();
			}

		});

		// 加载更多
		loadMoreView.useDefaultFooter();
		loadMoreView.setAutoLoadMore(true);
		loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Moves to the next page before fetching; a failed fetch moves it back.
				++currentPage;
				getCaricatureList();
			}
		});
	}

	private void setListen() {
		// Setting a null listener still makes these overlays clickable, so they take taps that
		// would otherwise reach the list below.
		noLoginContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		loadingContainer.setOnClickListener(null);
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFresh();
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DiffuseSoundActivity) mContext).toLogin();
			}
		});
	}

	/**
	 * 等待加载
	 */
	private void toLoad() {
		// Clears isFirstLoad again, so until a success arrives later requests keep showing the
		// loading and reload overlays.
		isFirstLoad = false;
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载失败
	 */
	private void toReLoad() {
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	/**
	 * 加载成功
	 */
	private void toSuccess() {
		isFirstLoad = true;
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.GONE);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields; the response callbacks test noOtherFilm for null to see this.
		ButterKnife.unbind(this);
	}

}
