/*
 * Shows a society's ranking overview as groups of entries of rank type 0, 1 and 2, each meant to
 * hold three rows. An adapter callback with an entry opens the full ranking for that entry's type.
 * Each load, from loadDataStart or a pull-to-refresh, requests the whole overview again with only
 * the society id, replaces mList and tells the adapter, which shares mList, to redraw.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyChatActivity;
import com.renlevia.dubbingshow.act.society.SocietyRankActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyRankAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyRankItem;
import com.evsavio.appsdk.modle.society.SocietyRankModel;
import com.evsavio.appsdk.modle.society.SocietyRankParam;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SocietyRankFragment extends BaseFragment {
	@Bind(R.id.listView)
	ListView listView;
	@Bind(R.id.circles_ptr_frame)
	PtrFrameLayoutCompat circlesPtrFrame;

	private CommonBaseAdapter<SocietyRankItem> adapter;
	/**
	 * Shared by reference with the adapter and filled only by getRankListData.
	 */
	private List<SocietyRankItem> mList = new ArrayList<>();

	private String unionId;
	private View headerView;
	private View societyRank;

	public static SocietyRankFragment newInstance() {
		SocietyRankFragment fragment = new SocietyRankFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		societyRank = inflater.inflate(R.layout.fragment_rank_society, null);
		headerView = inflater.inflate(R.layout.view_rank_header, null);
		ButterKnife.bind(this, societyRank);
		initView();
		setAdapter();
		return societyRank;
	}

	private void initView() {
		// The host must be a SocietyChatActivity, or this cast throws. There is no paging here, so
		// a refresh simply repeats the same request.
		unionId = ((SocietyChatActivity) getActivity()).getUnionId();

		// onCreateView calls initView before setAdapter, so the header is in place before the
		// adapter is attached.
		listView.addHeaderView(headerView);
		DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
		header.setPtrFrameLayout(circlesPtrFrame);
		circlesPtrFrame.setHeaderView(header);
		circlesPtrFrame.addPtrUIHandler(header);
		circlesPtrFrame.setLoadingMinTime(800);
		circlesPtrFrame.disableWhenHorizontalMove(true);
		circlesPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				getRankListData();
			}
		});

	}

	private void setAdapter() {
		if (adapter == null) {
			adapter = new SocietyRankAdapter(getActivity(), mList, new SocietyRankAdapter.OnEventListener() {
				@Override
				public void goRank(SocietyRankItem item) {
					// The tapped entry's type picks which ranking opens, together with this
					// society's id.
					Bundle b = new Bundle();
					b.putString("unionId", unionId);
					b.putInt("type", item.getType());
					startActivity(SocietyRankActivity.class, b);

				}
			});
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void loadDataStart() {
		if (getDefaultTipsView() != null)
			getDefaultTipsView().showLoading();
		getRankListData();
	}

	private void getRankListData() {
		SocietyRankParam societyRankParam = new SocietyRankParam(unionId);
		HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_RANK_TOP, societyRankParam, new TipsViewHandler(getActivity()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Stops the refresh indicator before parsing, so a parse failure still releases
				// it.
				if (circlesPtrFrame != null)
					circlesPtrFrame.refreshComplete();
				try {
					SocietyRankModel mySocietyModel = Json.get().toObject(response.toString(), SocietyRankModel.class);
					// A model without a result leaves mList and the adapter untouched.
					if (null != mySocietyModel && mySocietyModel.hasResult()) {
						mList.clear();
						List<SocietyRankItem> items = mySocietyModel.data;
						if (items != null && items.size() > 0) {
							// Fewer than nine items are grouped by type and padded; nine or more
							// are shown exactly as sent. For example, types 0, 0, 1 and 2 become
							// 2+1, 1+2 and 1+2 rows, nine in all. Items of other types are
							// dropped, and an overfull group is not trimmed: five type-0 items
							// give 5 + 3 + 3 = 11 rows.
							if (items.size() < 9) {
								// Group by rank type and pad each group to three entries
								List<SocietyRankItem> mConList = new ArrayList<SocietyRankItem>();
								List<SocietyRankItem> mActList = new ArrayList<SocietyRankItem>();
								List<SocietyRankItem> mFilmList = new ArrayList<SocietyRankItem>();
								for (int i = 0; i < items.size(); i++) {
									if (items.get(i).getType() == 0) {
										mConList.add(items.get(i));
									} else if (items.get(i).getType() == 1) {
										mActList.add(items.get(i));
									} else if (items.get(i).getType() == 2) {
										mFilmList.add(items.get(i));
									}
								}
								if (3 - mConList.size() > 0) {
									// c is read once before the loop because each add changes the
									// list's size.
									int c = mConList.size();
									for (int n = 0; n < 3 - c; n++) {
										// Padding rows carry only their type, so each blank row
										// lands in the right group.
										SocietyRankItem item = new SocietyRankItem();
										item.setType(0);
										mConList.add(item);
									}
								}
								if (3 - mActList.size() > 0) {
									int c = mActList.size();
									for (int n = 0; n < 3 - c; n++) {
										SocietyRankItem item = new SocietyRankItem();
										item.setType(1);
										mActList.add(item);
									}
								}
								if (3 - mFilmList.size() > 0) {
									int c = mFilmList.size();
									for (int n = 0; n < 3 - c; n++) {
										SocietyRankItem item = new SocietyRankItem();
										item.setType(2);
										mFilmList.add(item);
									}
								}
								// Groups go out in type order 0, 1, 2, whatever order the server
								// used.
								mList.addAll(mConList);
								mList.addAll(mActList);
								mList.addAll(mFilmList);
							} else {
								mList.addAll(items);
							}
						} else {
							// An empty or missing list becomes nine blank rows, three of each
							// type, so all three groups still appear.
							for (int i = 0; i < 9; i++) {
								SocietyRankItem item = new SocietyRankItem();
								if (i < 3) {
									item.setType(0);
								} else if (i < 6) {
									item.setType(1);
								} else {
									item.setType(2);
								}
								mList.add(item);
							}
						}

						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed request only stops the refresh indicator; rows from the last successful
				// load stay.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (circlesPtrFrame != null)
					circlesPtrFrame.refreshComplete();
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
		// Nulls listView and circlesPtrFrame, so callbacks arriving after this must check
		// circlesPtrFrame for null.
		ButterKnife.unbind(this);
	}
}
