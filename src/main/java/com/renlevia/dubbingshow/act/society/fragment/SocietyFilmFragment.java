/*
 * Lists the films of a society's members in a pull-to-refresh staggered grid, fetched with the
 * union id and task id read from the hosting activity. The initial load, pull-to-refresh, the
 * reload button and scrolling near the end all set currentPage and call getListData, whose
 * callbacks toggle the loading, no-network and no-film layouts. Paging stops once a page brings
 * fewer than ten items. getListHasDone is cleared when a scroll load starts and set again by every
 * response, so only one scroll load runs at a time.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyCoorFilmActivity;
import com.renlevia.dubbingshow.adapter.SocietyFilmAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyFilmItem;
import com.evsavio.appsdk.modle.society.SocietyFilmModel;
import com.evsavio.appsdk.modle.society.SocietyFilmParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyFilmFragment extends BaseFragment {

	@Bind(R.id.list)
	PullToRefreshStaggeredGridView list;

	@Bind(R.id.btnReload)
	TextView btnReload;

	@Bind(R.id.noNetContainer)
	RelativeLayout noNetContainer;

	@Bind(R.id.loadingContainer)
	RelativeLayout loadingContainer;

	@Bind(R.id.no_film)
	RelativeLayout noFilm;


	/**
	 * False until the first response arrives and during each scroll-triggered load, blocking
	 * further scroll loads.
	 */
	private boolean getListHasDone;

	private Context mContext;

	/**
	 * Cleared when a page brings fewer than 10 items; set back to true on the initial load and on
	 * refresh.
	 */
	private boolean canLoadMore;

	private SocietyFilmAdapter filmManageAdapter;
	
	private String unionId;
	
	private int taskId;
	
	public static SocietyFilmFragment newInstance() {
		SocietyFilmFragment fragment = new SocietyFilmFragment();
		return fragment;
	}

	private List<SocietyFilmItem> mList = new ArrayList<SocietyFilmItem>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_society_film_new, null);
		mContext = getActivity();
		ButterKnife.bind(this, view);
		setAdapter();
		setListener();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before onCreateView builds the adapter with these values; the cast
		// means this fragment works only inside SocietyCoorFilmActivity.
		unionId = ((SocietyCoorFilmActivity) getActivity()).getUnionId();
		taskId=((SocietyCoorFilmActivity) getActivity()).getTaskListId();
	}

	private void setAdapter() {
		filmManageAdapter = new SocietyFilmAdapter(mContext, mList, false, Config.screen_width, list,unionId, taskId);
		list.setAdapter(filmManageAdapter);

	}

	@Override
	public void loadDataStart() {
		loadingContainer.setVisibility(View.VISIBLE);
        canLoadMore = true;
        currentPage = 1;
        getListData();
	}

	private void setListener() {
		// 重新加载数据
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries currentPage as it stands; a failed later page has already been stepped
				// back.
				noNetContainer.setVisibility(View.GONE);
				loadingContainer.setVisibility(View.VISIBLE);
				getListData();
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				currentPage = 1;
				canLoadMore = true;
				getListData();
			}
		});
		
		list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page when scrolling stops with the last or second-to-last
					// item visible; with 20 items, a last visible position of 18 or 19 qualifies.
					if (filmManageAdapter != null && canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1)
							&& getListHasDone) {
						// Cleared before the request, so further idle events cannot start a second
						// load until a response sets it again.
						getListHasDone = false;
						currentPage++;
						getListData();
					}
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

	}

	private void getListData() {
		SocietyFilmParam societyFilmParam=new SocietyFilmParam(unionId,currentPage);
		HttpHelper.exeGet(mContext, HttpConfig.GET_UNION_MEMBER_FILM, societyFilmParam,new TipsViewHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					SocietyFilmModel societyFilmModel =Json.get().toObject(response.toString(), SocietyFilmModel.class);
					logd(societyFilmModel.toString());
					// These updates come before the model check, so an unsuccessful response still
					// hides the loading view and ends the refresh.
					noFilm.setVisibility(View.GONE);
					loadingContainer.setVisibility(View.GONE);
					getListHasDone = true;
					list.onRefreshComplete();
					if(societyFilmModel!=null&&societyFilmModel.hasResult()){
						List<SocietyFilmItem> mItems=societyFilmModel.data;
						if (currentPage == 1) {
							mList.clear();
						}
						// A page of fewer than 10 items counts as the last one; 7 items set
						// canLoadMore to false and stop scroll paging.
						canLoadMore = mItems.size() < 10 ? false : true;
						mList.addAll(mItems);
						filmManageAdapter.updateData(mList,canLoadMore);
						// The no-film layout appears only if the list is still empty after this
						// page.
						if(mList.size()==0){
							noFilm.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					getListHasDone = true;
					if (list != null) {
						list.onRefreshComplete();
						loadingContainer.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// When the view is gone, only the paging state is restored.
				if (list == null) {
					getListHasDone = true;
					if (currentPage > 1) {
						currentPage--;
					}
					return;
				}
				list.onRefreshComplete();
				noFilm.setVisibility(View.GONE);
				loadingContainer.setVisibility(View.GONE);
				getListHasDone = true;
				//没网的情况
				if (mList.size() > 0&&currentPage>1) {
					// When films are already shown and a later page fails, only a toast appears;
					// otherwise the no-network layout with its reload button is made visible.
					toast(R.string.network_not_good);
				} else {
					noNetContainer.setVisibility(View.VISIBLE);
				}
				if(currentPage>1){
					currentPage--;
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views; the failure callback checks list for this before touching the
		// UI.
		ButterKnife.unbind(this);
	}
	
}
