/*
 * Shows a paged, pull-to-refresh list of novice users and lets the user follow or unfollow each
 * one. A pull-to-refresh resets currentPage to 1 and reloads, and reaching the list's end bumps
 * currentPage and fetches the next page; both paths run loadNoviceUserData. Its callback clears
 * the shared userItems list only on page 1, appends the results and tells the load-more footer
 * whether more pages may follow. The adapter reports follow taps back through OnFollowed and
 * onCancled, which post to the server and, on success, update the item's relation and the tapped
 * icon.
 */
package com.renlevia.dubbingshow.act.novice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.NoviceUserAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.novice.NoviceUserItem;
import com.evsavio.appsdk.modle.novice.NoviceUserListModel;
import com.evsavio.appsdk.modle.novice.NoviceUserListParam;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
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

public class NoviceUserFragment extends BaseFragment implements
		NoviceUserAdapter.OnClickFollowListener {

	/**
	 * Created only once and reused when the view is rebuilt, so it keeps working on the same
	 * userItems list.
	 */
	private NoviceUserAdapter adapter;
	@Bind(R.id.novice_user_articles_lv)
	ListView listView;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.novice_user_ptr_frame)
	PtrFrameLayout noviceUserPtrFrame;
	/**
	 * The adapter gets this list by reference; callbacks change it in place and then call
	 * notifyDataSetChanged, so it must not be reassigned.
	 */
	private List<NoviceUserItem> userItems = new ArrayList<NoviceUserItem>();

	public static NoviceUserFragment newInstance() {
		return new NoviceUserFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_novice_user, null);
		// Binding must happen before initViews and setAdapter, since both use the bound views.
		ButterKnife.bind(this, view);
		initViews();
		setAdapter();
		return view;
	}

	private void setAdapter() {
		if (adapter == null) {
			adapter = new NoviceUserAdapter(getActivity(), userItems, this);
		}
		listView.setAdapter(adapter);
	}

	private void initViews() {
		final DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
		header.setPtrFrameLayout(noviceUserPtrFrame);
		noviceUserPtrFrame.setHeaderView(header);
		noviceUserPtrFrame.addPtrUIHandler(header);
		// Keeps the refresh header showing for at least 1000 ms, even when the response arrives
		// sooner.
		noviceUserPtrFrame.setLoadingMinTime(1000);
		noviceUserPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Tests listView rather than the content argument, so a pull starts a refresh only
				// when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Going back to page 1 makes the success callback clear userItems before it adds
				// the fresh page.
				currentPage = 1;
				loadDataStart();
			}
		});

		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is raised before the request goes out; onFailure lowers it again so the
				// next load-more asks for the same page.
				++currentPage;
				loadNoviceUserData();
			}
		});
	}

	@Override
	public void loadDataStart() {
		loadNoviceUserData();
	}

	@Override
	public View findRealView() {
		return listView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets the bound views to null, which is why the response callbacks check them
		// for null before use.
		ButterKnife.unbind(this);
	}

	/**
	 * 加载新手用户列表
	 */
	private void loadNoviceUserData() {
		NoviceUserListParam param = new NoviceUserListParam(currentPage);
		HttpHelper.exeGet(
				getActivity(),
				HttpConfig.GET_NOVICE_USER_LIST,
				param,
				new TipsViewHandler(getActivity(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						logd(response.toString());
						// Stays false when the response can't be parsed, has no result or holds an
						// empty page, which stops further auto load-more; for example, if page 3
						// returns zero items, paging ends.
						boolean isCanLoadMore = false;
						NoviceUserListModel listModel = Json.get().toObject(
								response.toString(), NoviceUserListModel.class);
						if (listModel != null && listModel.hasResult()) {
							if (currentPage == 1) {
								userItems.clear();
							}
							if (listModel.data.size() > 0) {
								userItems.addAll(listModel.data);
								isCanLoadMore = true;
							}
							adapter.notifyDataSetChanged();
						}
						if (NoviceUserFragment.this.loadMoreListViewContainer != null) {
							loadMoreListViewContainer.loadMoreFinish(false,
									isCanLoadMore);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// For example, a failed load of page 3 drops currentPage back to 2, so the
						// next load-more tries page 3 again; page 1 is never lowered.
						if (currentPage > 1) {
							--currentPage;
						}
						if (NoviceUserFragment.this.loadMoreListViewContainer != null) {
							// Reports that more may follow, so the footer still allows another try
							// after an error.
							loadMoreListViewContainer.loadMoreFinish(false, true);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Any exception from ending the refresh is only printed, so a response
						// that arrives late cannot throw out of this callback.
						try {
							if (NoviceUserFragment.this.noviceUserPtrFrame != null) {
								NoviceUserFragment.this.noviceUserPtrFrame
										.refreshComplete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void OnFollowed(final NoviceUserItem item, final ImageView imageView) {
		// The adapter passes the tapped ImageView along so the request can change its icon once
		// the server confirms.
		follow(item, imageView);
	}

	@Override
	public void onCancled(final NoviceUserItem item, final ImageView imageView) {
		cancelFollow(item, imageView);
	}

	private void follow(final NoviceUserItem item, final ImageView imageView) {
		LiveFollowParam param = new LiveFollowParam(item.getUser_id(), 1, 0);
		HttpHelper.exePostUrl(getActivity(), "Api/User/PostFollow", param,
				new HandleServerErrorHandler(getActivity(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel model = Json.get().toObject(response.toString(),
								ApiModel.class);
						if (model != null && model.isSuccess()) {
							// A relation of 2 becomes 1, and any other value becomes 0;
							// cancelFollow maps 1 back to 2 and anything else to 3.
							if (item.getRelation() == 2) {
								item.setRelation(1);
							} else {
								item.setRelation(0);
							}
							// The icon changes only after a successful response, so a failed
							// request leaves the old icon in place.
							imageView
									.setImageResource(R.drawable.ds_all_button_following);
							// The toast is skipped once the fragment is detached, because
							// getString needs an attached fragment.
							if (NoviceUserFragment.this.isAdded()) {
								DubbingToast.create().show(activity,
										getString(R.string.followsuccess));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

				});
	}

	private void cancelFollow(final NoviceUserItem item,
			final ImageView imageView) {
		// Unlike follow, only the user id is sent.
		LiveFollowParam param = new LiveFollowParam(item.getUser_id());
		HttpHelper.exePostUrl(getActivity(), "Api/User/PostCancelFollow",
				param, new HandleServerErrorHandler(getActivity(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel model = Json.get().toObject(response.toString(),
								ApiModel.class);
						if (model != null && model.isSuccess()) {
							if (item.getRelation() == 1) {
								item.setRelation(2);
							} else {
								item.setRelation(3);
							}
							// As in follow, the icon and relation change only when the server
							// reports success.
							imageView
									.setImageResource(R.drawable.ds_all_button_followed);
							if (NoviceUserFragment.this.isAdded()) {
								DubbingToast.create().showMsg(activity,
										getString(R.string.follow_cancle));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

				});
	}
}
