/*
 * Shows a paged list of items laid out two per row, with pull-to-refresh and automatic load-more.
 * The first load, refresh and load-more all set currentPage and call loadListData. loadListData
 * starts a new generation for each page-1 request and drops responses from older generations, so a
 * late reply from before a refresh cannot change the new list. Each item's wait_time becomes an
 * absolute deadline, and the items are paired by subList and appended to mSubList, which the
 * adapter shares.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.YypAdapter;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.DubbingYypItem;
import com.evsavio.appsdk.modle.dubbing.DubbingYypModel;
import com.evsavio.appsdk.modle.dubbing.DubbingYypParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class YypActivity extends BaseActivity {
	@Bind(R.id.btnBack)
	TextView btnBack;
	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrame;
	@Bind(R.id.load_more_view)
	LoadMoreListViewContainer loadMoreView;

	/**
	 * Set true by load-more and false by the first load and by refresh.
	 */
	private boolean isLoadMore = false;
	/**
	 * Incremented for each page-1 request; callbacks compare it with the value they captured to
	 * ignore replies from older loads.
	 */
	private int loadGeneration = 0;
	/**
	 * This class never changes it from 0, so any non-empty page keeps load-more on.
	 */
	private int isCanLoadNum = 0;
	private YypAdapter adapter;
	/**
	 * Each entry is one row of up to two items, shared by reference with the adapter.
	 */
	private List<List<DubbingYypItem>> mSubList = new LinkedList<List<DubbingYypItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dubbing_yyp);
		ButterKnife.bind(this);
		initView();
		setAdapter();
	}

	@Override
	public void loadDataStart() {
		if (getDefaultTipsView() != null) {
			getDefaultTipsView().showLoading();
		}
		isLoadMore = false;
		// The first load always asks for page 1, which starts a new generation.
		currentPage = 1;
		loadListData();
	}

	@OnClick({ R.id.btnBack })
	void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载列表数据
	 */
	private void loadListData() {
		if (currentPage == 1) {
			loadGeneration++;
		}
		final int generation = loadGeneration;
		// The page 1 check uses the captured request page, not currentPage, which a later
		// load-more may have changed.
		final int requestPage = currentPage;
		DubbingYypParam mDubbingYypParam = new DubbingYypParam(currentPage);
		HttpHelper.exeGet(this, HttpConfig.GET_EVENT_YYG_LIST, mDubbingYypParam,
				new TipsViewHandler(getBaseContext(), true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (generation != loadGeneration) {
							return;
						}
						try {
							DubbingYypModel mDubbingYypModel = Json.get().toObject(response.toString(),
									DubbingYypModel.class);
							logd(String.valueOf(mDubbingYypModel));
							boolean isCanLoadMore = false;
							if (mDubbingYypModel != null && mDubbingYypModel.hasResult()) {
								List<DubbingYypItem> list = mDubbingYypModel.data;
								// A page-1 reply replaces all rows; later pages append to them.
								if (requestPage == 1) {
									mSubList.clear();
								}
								if (null != list && list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										DubbingYypItem item = list.get(i);
										// Turns wait_time from a count of seconds into an absolute
										// deadline in milliseconds, e.g. 90 becomes now + 90000. A
										// value that fails to parse throws, which skips the rest
										// of the page; the catch below then ends load-more.
										long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getWait_time()));
										item.setWait_time(String
												.valueOf(GlobalUtils.getCurrentTimeMillis() + 1000L * tempTime));
									}
									// For example, 3 items add two rows, [a, b] and [c].
									mSubList.addAll(subList(list));
									adapter.notifyDataSetChanged();
									if (list.size() > isCanLoadNum) {
										isCanLoadMore = true;
									} else {
										isCanLoadMore = false;
									}
								}
							}
							// Only reached when the whole page parsed; the catch below turns
							// load-more off.
							loadMoreView.loadMoreFinish(false, isCanLoadMore);
						} catch (Exception e) {
							e.printStackTrace();
							// Steps back after a failed parse so the next load-more asks for the
							// same page again.
							if (currentPage > 1) {
								currentPage--;
							}
							loadMoreView.loadMoreFinish(false, false);
						} finally {
							// Ends the refresh indicator on every success path, including a parse
							// failure.
							ptrFrame.refreshComplete();
						}
					};

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// A failure from an older generation is ignored so it cannot step back the
						// page of a newer load.
						if (generation != loadGeneration) {
							return;
						}
						ptrFrame.refreshComplete();
						if (currentPage > 1) {
							currentPage--;
						}
						loadMoreView.loadMoreFinish(false, false);
					};
				});
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		DubbingMaterialHeader header = new DubbingMaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		// Adds 15 dp above and 10 dp below the refresh header's content.
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		ptrFrame.setLoadingMinTime(800);
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isLoadMore = false;
				currentPage = 1;
				loadListData();
			}
		});
		loadMoreView.useDefaultFooter();
		loadMoreView.setAutoLoadMore(true);
		loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				currentPage++;
				isLoadMore = true;
				loadListData();
			}
		});
	}

	/**
	 * 为ListView添加Adapter
	 */
	private void setAdapter() {
		if (adapter == null) {
			// The adapter gets the live mSubList and the screen width held by BaseActivity.
			adapter = new YypAdapter(this, mSubList, mScreenWidth);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * Splits a list into chunks of two; a null list gives an empty result. A list of 2 or fewer
	 * becomes one chunk. For 5 items, batchSize is 2 and remain is 1, giving [0,1], [2,3] and [4].
	 * The chunks are List.subList views backed by the input list.
	 */
	public <T> List<List<T>> subList(List<T> list) {
		List<List<T>> lis = new ArrayList<List<T>>();
		if (null != list) {
			int listSize = list.size();
			if (listSize <= 2) {
				lis.add(list);
			} else {
				int textSize = 2;
				int batchSize = (listSize / textSize);
				int remain = listSize % textSize;
				for (int i = 0; i < batchSize; i++) {
					int fromIndex = (i) * textSize;
					int toIndex = fromIndex + textSize;
					lis.add(list.subList(fromIndex, toIndex));
				}
				if (remain > 0) {
					lis.add(list.subList(listSize - remain, listSize));
				}
			}
		}
		return lis;
	}

}
