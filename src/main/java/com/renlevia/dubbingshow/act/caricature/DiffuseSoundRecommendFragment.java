/*
 * Shows a pull-to-refresh, auto-paging list of recommended comic items fetched from the server for
 * one class id, with overlays for loading, no network and no results. onCreateView binds the
 * views, wires the list header and footer, then requests page 1. Pull-down and the reload button
 * both restart at page 1 through startFresh, while reaching the end of the list increments
 * currentPage. Every request goes through getCaricatureList, whose callbacks update the shared
 * mList, the adapter and the overlays. Tapping an item asks the hosting DiffuseSoundActivity to
 * open it.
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
import com.renlevia.dubbingshow.adapter.DiffuseSoundRecommendAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem;
import com.evsavio.appsdk.modle.caricature.CourceHomeListModel;
import com.evsavio.appsdk.modle.caricature.CourceHomeListParam;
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

public class DiffuseSoundRecommendFragment extends BaseFragment implements DiffuseSoundRecommendAdapter.OnEventListener {

	@Bind(R.id.btnReload) TextView btnReload;
	@Bind(R.id.noNetContainer)RelativeLayout noNetContainer;
	@Bind(R.id.loadingContainer) RelativeLayout loadingContainer;
	@Bind(R.id.list_view) ListView listView;
	@Bind(R.id.load_more_view)LoadMoreListViewContainer loadMoreView;
	@Bind(R.id.ptr_frame) PtrFrameLayout ptrFrame;
	@Bind(R.id.icon) ImageView icon;
	@Bind(R.id.no_other_film) RelativeLayout noOtherFilm;
	@Bind(R.id.btnLogin)TextView btnLogin;
	@Bind(R.id.noLoginContainer) RelativeLayout noLoginContainer;
	@Bind(R.id.tv_film) TextView tvFilm;
	/**
	 * True means a page has already loaded successfully: toSuccess sets it and toLoad clears it.
	 * While it is true, later requests keep the list on screen instead of switching to the loading
	 * or no-network overlay. It is also passed to the error handler as isShowToast.
	 */
	private boolean isFirstLoad=false;
	private Context mContext;
	private CommonBaseAdapter<CourceHomeListItem.ComicListBean> adapter;
	List<CourceHomeListItem.ComicListBean> mList=new ArrayList<>();
	/**
	 * A page enables further auto-loading only when it returns more items than this value. At 0,
	 * any non-empty page enables it and an empty page stops it.
	 */
	private int isCanLoadNum=0;
	/**
	 * Sent together with the page number in every list request.
	 */
	private int classId = 8;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View caricatureHome =inflater.inflate(R.layout.frag_diffuse_sound_new,null);
		mContext= getActivity();
		// Must run before initView, setAdapter and setListen, because all three use the bound
		// fields.
		ButterKnife.bind(this, caricatureHome);
		initView();
		setAdapter();
		setListen();
		startFresh();
		return caricatureHome;
	}



	/**
	 * Resets paging to the first page, so the success callback clears mList before adding the new
	 * items.
	 */
	public void startFresh(){
		noLoginContainer.setVisibility(View.GONE);
		currentPage=1;
		getCaricatureList();
	}

	private void toLoad(){
		isFirstLoad=false;
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
	}

	private void toReLoad(){
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	private void toSuccess(){
		isFirstLoad=true;
		noOtherFilm.setVisibility(View.GONE);
		noNetContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.GONE);
	}

	private void setListen() {
		// A null listener still marks these overlays clickable, so they consume taps instead of
		// passing them to the views beneath.
		noLoginContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		loadingContainer.setOnClickListener(null);
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFresh();
			}
		});

		// The hosting activity must be a DiffuseSoundActivity, or the cast inside fails.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DiffuseSoundActivity)mContext).toLogin();
			}
		});
	}

	private void getCaricatureList(){
		CourceHomeListParam mDiffuseSoundParam=new CourceHomeListParam(currentPage,classId);
		// Computed before the request starts, so it reflects whether an earlier load succeeded,
		// not this one.
		boolean isShowToast=isFirstLoad?true:false;
		if (getActivity()==null||getActivity().isFinishing())  {
			return ;
		}

		HttpHelper.exeGet(getActivity(), HttpConfig.GET_HOME_COMIC_LIST_NEW,mDiffuseSoundParam,new HandleServerErrorHandler(mContext, isShowToast) {
			@Override
			public void onStart() {
				// Callbacks can arrive after onDestroyView has nulled the bound fields. A null
				// noOtherFilm stands for that case here and in the handlers below.
				if(getActivity().isFinishing()||noOtherFilm==null){
					return;
				}
				super.onStart();
				if(!isFirstLoad){
					toLoad();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if((getActivity()!=null&&!getActivity().isFinishing())&&noOtherFilm!=null){
					super.onSuccess(statusCode, headers, response);
					logd(response.toString());
					toSuccess();
					ptrFrame.refreshComplete();
					CourceHomeListModel listModel=Json.get().toObject(response.toString(),CourceHomeListModel.class);
					boolean isCanLoadMore = false;
					if(listModel!=null&&listModel.hasResult()){
						CourceHomeListItem courceHomeListItem=listModel.data;
						List<CourceHomeListItem.ComicListBean> list=courceHomeListItem.getComic_list();
						// Page 1 replaces the list. For example, a pull-down after three pages
						// empties mList before the new first page is appended.
						if (currentPage==1){
							mList.clear();
							adapter.notifyDataSetChanged();
						}
						if(list!=null&&list.size()>0){
							mList.addAll(list);
							adapter.notifyDataSetChanged();
							// With isCanLoadNum at 0, a page of 10 items gives true, and auto-load
							// will request the next page.
							isCanLoadMore=list.size()>isCanLoadNum;
						}else{
							// An empty later page only ends paging. Only an empty first page shows
							// the no-results overlay.
							if (currentPage==1){
								noOtherFilm.setVisibility(View.VISIBLE);
							}
						}
					}
					loadMoreView.loadMoreFinish(false,isCanLoadMore);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if((getActivity()!=null&&!getActivity().isFinishing())&&noOtherFilm!=null){
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if(ptrFrame!=null){
						ptrFrame.refreshComplete();
					}
					noOtherFilm.setVisibility(View.GONE);
					if(!isFirstLoad){
						toReLoad();
					}
					// Undoes the increment made in onLoadMore, so the next load retries the same
					// page. Page 1 is never decremented.
					if(currentPage>1){
						currentPage--;
					}
					// Reports to the footer that there are no further pages.
					loadMoreView.loadMoreFinish(false,false);
				}
			}
		});
	}

	private void setAdapter() {
		adapter = new DiffuseSoundRecommendAdapter(mContext,mList,this);
		listView.setAdapter(adapter);
	}

	private void initView() {
		tvFilm.setText("暂无推荐声漫喔~");

		DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		// Keeps the refresh header visible for at least 800 ms even when the response arrives
		// sooner.
		ptrFrame.setLoadingMinTime(800);
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull-down only when listView is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				startFresh();
			}
		});

		loadMoreView.useDefaultFooter();
		loadMoreView.setAutoLoadMore(true);
		loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Advances the page before requesting it. onFailure rolls this back if the request
				// fails.
				currentPage++;
				getCaricatureList();
			}
		});
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields, which the request callbacks check before touching any view.
		ButterKnife.unbind(this);
	}


	/**
	 * Listener callback registered with the adapter in setAdapter. It forwards the item's id and
	 * title to the hosting activity, along with two zeros.
	 */
	@Override
	public void toPreView(CourceHomeListItem.ComicListBean item) {
		((DiffuseSoundActivity)mContext).toStartActivity(item.getId(),item.getTitle(),0,0);
	}
}
