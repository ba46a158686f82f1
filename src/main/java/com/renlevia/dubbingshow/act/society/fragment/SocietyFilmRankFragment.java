/*
 * Shows one paged ranking list for the society picked by the host activity, with the top three
 * entries in a fixed header above the list. A pull-to-refresh sets the inherited currentPage to 1
 * and reloads, and reaching the end of the list increments it and loads the next page. Both paths
 * go through loadData. loadData splits page 1 between the header and the list, appends later
 * pages, and tells the load-more container whether another page may follow. mTopList and mList are
 * shared by the request callbacks, the header click handlers and the adapter.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyRankActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyRankConAdapter;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyRankItem;
import com.evsavio.appsdk.modle.society.SocietyRankModel;
import com.evsavio.appsdk.modle.society.SocietyRankParam;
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

public class SocietyFilmRankFragment extends BaseFragment {

	@Bind(R.id.container)
	ListView container;

	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.circles_ptr_frame)
	PtrFrameLayoutCompat circlesPtrFrame;

	private TextView username1;
	private TextView username2;
	private TextView username3;
	private TextView count1;
	private TextView count2;
	private TextView count3;

	private CommonBaseAdapter<SocietyRankItem> adapter;

	private ImageView userHead1;
	private ImageView userHead2;
	private ImageView userHead3;

	/**
	 * Rank type sent with every request and handed to the adapter; 2 is the type the overview
	 * fragment groups third.
	 */
	private int type = 2;
	private View emptyDataView;
	private View headerView;
	/**
	 * Shared by reference with the adapter so notifyDataSetChanged picks up changes. It holds
	 * everything after the first three entries of page 1, plus every entry of later pages.
	 */
	private List<SocietyRankItem> mList = new ArrayList<SocietyRankItem>();
	/**
	 * Up to three leading entries of page 1, read by setHeadView and, at click time, by the header
	 * listeners.
	 */
	private List<SocietyRankItem> mTopList = new ArrayList<SocietyRankItem>();

	private String unionId;

	public static SocietyFilmRankFragment newInstance() {
		SocietyFilmRankFragment fragment = new SocietyFilmRankFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View societyRank = inflater.inflate(R.layout.frag_rank_con, null);
		headerView = inflater.inflate(R.layout.view_rank_on_header, null);
		// Binding must come before the init methods, which use the bound list and frames. initView
		// also adds the header before setAdapter attaches the adapter, the order older Android
		// ListView versions require.
		ButterKnife.bind(this, societyRank);
		initLoadViews();
		initHeadView();
		initView();
		setAdapter();
		return societyRank;
	}

	private void initHeadView() {
		userHead1 = (ImageView) headerView.findViewById(R.id.userHead1);
		userHead2 = (ImageView) headerView.findViewById(R.id.userHead2);
		userHead3 = (ImageView) headerView.findViewById(R.id.userHead3);
		username1 = (TextView) headerView.findViewById(R.id.username1);
		username2 = (TextView) headerView.findViewById(R.id.username2);
		username3 = (TextView) headerView.findViewById(R.id.username3);
		count1 = (TextView) headerView.findViewById(R.id.count1);
		count2 = (TextView) headerView.findViewById(R.id.count2);
		count3 = (TextView) headerView.findViewById(R.id.count3);

	}

	private void initLoadViews() {
		// The empty view is stretched to fill its parent. It is added beside
		// the list so that setEmptyView can swap the two.
		emptyDataView = View.inflate(getActivity(), R.layout.view_mysociety_empty, null);
		emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((TextView) emptyDataView.findViewById(R.id.content)).setText("暂无排行榜~");
		((ViewGroup) container.getParent()).addView(emptyDataView);
	}

	/**
	 * The adapter is built once per fragment instance, so a recreated view reuses it along with
	 * mList.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new SocietyRankConAdapter(getActivity(), mList, type);
		}
		container.setAdapter(adapter);
	}

	private void initView() {
		// The host must be a SocietyRankActivity, or this cast throws.
		unionId = ((SocietyRankActivity) getActivity()).getUnionId();
		DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
		header.setPtrFrameLayout(circlesPtrFrame);
		circlesPtrFrame.setHeaderView(header);
		circlesPtrFrame.addPtrUIHandler(header);
		circlesPtrFrame.setLoadingMinTime(800);
		circlesPtrFrame.disableWhenHorizontalMove(true);
		circlesPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				// Tests the list rather than the content view passed in, so a pull starts a
				// refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, container, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				currentPage = 1;
				loadData();
			}
		});
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page advances before loading; onFailure steps it back so the next attempt
				// asks for the same page.
				currentPage++;
				loadData();
			}
		});
		container.addHeaderView(headerView);
	}

	@Override
	public void loadDataStart() {
		if (getDefaultTipsView() != null)
			getDefaultTipsView().showLoading();
		currentPage = 1;
		loadData();
	}

	/**
	 * Needs at least one entry in mTopList, which loadData ensures by calling this only for a
	 * non-empty page 1. Slots two and three fall back to "-", a count of "0", an empty image and
	 * no listener. That way a shorter result leaves no names or click handlers from an earlier
	 * load.
	 */
	private void setHeadView() {
		username1.setText(mTopList.get(0).getUser_name());
		count1.setText(Util.getCountStr1(mTopList.get(0).getSort()));
		ImageOpiton.loadRoundImageNewView(mTopList.get(0).getUser_head(), userHead1);
		userHead1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read when clicked, not when the listener is set, and only an
				// objectId that is neither empty nor "0" opens the detail screen.
				if (!TextUtil.isEmpty(mTopList.get(0).getObjectId()) && !mTopList.get(0).getObjectId().equals("0")) {
					JumpUtil.jumpToSingleDetail(getActivity(),
						mTopList.get(0).getObjectId());

				}
			}
		});


		if (1 < mTopList.size()) {
			username2.setText(mTopList.get(1).getUser_name());
			count2.setText(Util.getCountStr1(mTopList.get(1).getSort()));
			ImageOpiton.loadRoundImageNewView(mTopList.get(1).getUser_head(), userHead2);
			userHead2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtil.isEmpty(mTopList.get(1).getObjectId()) && !mTopList.get(1).getObjectId().equals("0")) {
						JumpUtil.jumpToSingleDetail(getActivity(),
							mTopList.get(1).getObjectId());

					}
				}
			});

		} else {
			username2.setText("-");
			count2.setText("0");
			ImageOpiton.loadRoundImageNewView("", userHead2);
			userHead2.setOnClickListener(null);
		}
		if (2 < mTopList.size()) {
			username3.setText(mTopList.get(2).getUser_name());
			count3.setText(Util.getCountStr1(mTopList.get(2).getSort()));
			ImageOpiton.loadRoundImageNewView(mTopList.get(2).getUser_head(), userHead3);
			userHead3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtil.isEmpty(mTopList.get(2).getObjectId()) && !mTopList.get(2).getObjectId().equals("0")) {
						JumpUtil.jumpToSingleDetail(getActivity(),
							mTopList.get(2).getObjectId());

					}
				}
			});
		} else {
			username3.setText("-");
			count3.setText("0");
			ImageOpiton.loadRoundImageNewView("", userHead3);
			userHead3.setOnClickListener(null);
		}

	}

	private void loadData() {
		// Requests currentPage as it stands now, so callers must set or change it first.
		SocietyRankParam mSocietyRankParam = new SocietyRankParam(unionId, type, currentPage);
		HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_RANK_LIST, mSocietyRankParam, new TipsViewHandler(getActivity(), true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					SocietyRankModel societyRankModel = Json.get().toObject(response.toString(), SocietyRankModel.class);
					// Stays false unless this response shows more rows may follow. An unsuccessful
					// model or an empty page therefore turns auto loading off through
					// loadMoreFinish.
					boolean isCanLoadMore = false;
					if (null != societyRankModel && societyRankModel.isSuccess()) {
						List<SocietyRankItem> mItems = societyRankModel.data;
						// Page 1 replaces both lists. With five items, entries 0 to 2 fill the
						// header, and 3 and 4 go to the list with load more enabled. With exactly
						// three items the list stays empty and load more stays off.
						if (1 == currentPage) {
							mTopList.clear();
							mList.clear();
							if (mItems.size() > 0) {
								// The first three entries go to the header, the rest to the list
								for (int i = 0; i < mItems.size(); i++) {
									if (i < 3) {
										mTopList.add(mItems.get(i));
									} else {
										mList.add(mItems.get(i));
									}
								}
								// Detaches the empty view so the list shows again after an earlier
								// empty result.
								container.setEmptyView(null);
								emptyDataView.setVisibility(View.GONE);
								setHeadView();
								if (mList.size() > 0) {
									isCanLoadMore = true;
								}
							} else {
								// An empty first page leaves both lists cleared and the header
								// views unchanged.
								container.setEmptyView(emptyDataView);
							}
						}

						// Later pages append every returned item and never touch the header.
						if (1 < currentPage && mItems != null && mItems.size() > 0) {
							mList.addAll(mItems);
							isCanLoadMore = true;
						}
						adapter.notifyDataSetChanged();
					}
					loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every success path, even after a caught exception, so the refresh
					// indicator is released. The null check covers a response that arrives after
					// onDestroyView has unbound the frame.
					if (circlesPtrFrame != null) {
						circlesPtrFrame.refreshComplete();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (circlesPtrFrame != null) {
					circlesPtrFrame.refreshComplete();
				}
				// Only a failed later page is rolled back: the page returns to the last loaded one
				// and load more stays enabled for a retry. A failed first page keeps the current
				// rows.
				if (currentPage > 1) {
					currentPage--;
					if (loadMoreListViewContainer != null) {
						loadMoreListViewContainer.loadMoreFinish(false, true);
					}
				}
			}
		});
	}

	@Override
	public View findRealView() {
		return circlesPtrFrame;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields, which is why the callbacks check circlesPtrFrame for null.
		ButterKnife.unbind(this);
	}
}
