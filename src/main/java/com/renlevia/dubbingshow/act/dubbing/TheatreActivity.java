/*
 * Shows a paged theatre list under a header that holds a banner and New/Hot toggle buttons, with
 * pull-to-refresh and automatic load-more. Refresh, load-more and type switches all set
 * currentPage and type and then call getTheatreList, which fetches that page from the endpoint for
 * the current type. Each result is appended to details, which the adapter shares; page 1 clears it
 * first. isLoadList is set while a list request runs and blocks type switches. While
 * bRefreshBanner is set, each list response also triggers a banner request. Row taps, film taps
 * and the "more" dialog all open VideoDetailActivity through jumpToVideoDetail.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.adapter.TheatreListAdapter;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.LoopViewPager;
import com.renlevia.dubbingshow.view.SelectDialog;
import com.renlevia.dubbingshow.view.TitleBar;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.theatre.TheatreBannerParam;
import com.evsavio.appsdk.modle.theatre.TheatreItemDetail;
import com.evsavio.appsdk.modle.theatre.TheatreModel;
import com.evsavio.appsdk.modle.theatre.TheatreParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import com.evsavio.viewsdk.utils.DisplayUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TheatreActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBar title_bar;
	/**
	 * These live inside headView, which is inflated by hand, so they are looked up in initHeadView
	 * rather than bound by ButterKnife.
	 */
	private TextView btnNew, btnHot;
	private View headView;
	@Bind(R.id.theatre_list_view)
	ListView theatreListView;

	@Bind(R.id.lv_frame)
	PtrFrameLayout lv_frame;

	@Bind(R.id.load_more_container)
	LoadMoreListViewContainer loadMoreContainer;
	/**
	 * banner and loopViewPager are both looked up from the same id in headView, so they refer to
	 * the same view; the banner request writes through loopViewPager.
	 */
	private LoopViewPager banner;
	private LoopViewPager loopViewPager;

	/**
	 * type takes NEW or HOT; it picks the list endpoint and which header button is selected.
	 */
	private static final int NEW = 1;
	private static final int HOT = 0;
	private TheatreListAdapter adapter;
	private int type = NEW;
	/**
	 * Shared by reference with the adapter and changed in place, so notifyDataSetChanged shows new
	 * rows without setting the adapter again.
	 */
	private List<TheatreItemDetail> details = new ArrayList<TheatreItemDetail>();
	private Gson gson = new Gson();
	/**
	 * True from the start of a list request until its callback clears it; while true,
	 * getListByType ignores New/Hot clicks.
	 */
	private boolean isLoadList = false;
	/**
	 * Set by pull-to-refresh and cleared only after banner data is parsed, so a failed banner load
	 * is retried on the next list response.
	 */
	private boolean bRefreshBanner = true;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, TheatreActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.act_theatre_main);
		ButterKnife.bind(this);
		// initView runs initHeadView before initAdapter so the header is added before setAdapter,
		// and before updateTypeBtn, which needs btnNew and btnHot.
		initView();
	}

	private void initView() {
		initTitle();
		initHeadView();
		initList();
		initAdapter();
		updateTypeBtn();
	}

	@Override
	public void loadDataStart() {
		if (getDefaultTipsView() != null) {
			getDefaultTipsView().showLoading();
		}
		getTheatreList();
	}

	@Override
	public View findRealView() {
		// Gives lv_frame to BaseActivity as this screen's content view.
		return lv_frame;
	}

	private void initTitle() {
		title_bar.setTitle(getString(R.string.theatre_str));
	}

	/**
	 * 初始化视频列表
	 */
	private void initList() {
		DubbingAnimalHeader header = new DubbingAnimalHeader(this);
		header.setPtrFrameLayout(lv_frame);
		lv_frame.setHeaderView(header);
		lv_frame.addPtrUIHandler(header);
		// Keeps the refresh header visible for at least 800 ms, even when the response arrives
		// sooner.
		lv_frame.setLoadingMinTime(800);
		// Keeps horizontal swipes, such as on the banner, from starting a pull-to-refresh.
		lv_frame.disableWhenHorizontalMove(true);
		lv_frame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, theatreListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Returning to page 1 makes onSuccess clear details, and setting bRefreshBanner
				// reloads the banner after the list arrives.
				currentPage = 1;
				bRefreshBanner = true;
				getTheatreList();
			}
		});
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The page is advanced before the request; onFailure steps it back so the next
				// attempt asks for the same page.
				currentPage++;
				getTheatreList();
			}

		});
	}

	/**
	 * 初始化ListView的headview
	 */
	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(R.layout.theatre_head_view, null);
		banner = (LoopViewPager) headView.findViewById(R.id.theatre_banner);
		btnNew = (TextView) headView.findViewById(R.id.type_new);
		btnHot = (TextView) headView.findViewById(R.id.type_hot);
		btnNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TheatreActivity.this, "home_page", "\u6700\u65b0\u8fde\u8f7d");
				getListByType(NEW);
			}
		});
		btnHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(TheatreActivity.this, "home_page", "\u6700\u70ed\u8fde\u8f7d");
				getListByType(HOT);
			}
		});
		loopViewPager = (LoopViewPager) headView.findViewById(R.id.theatre_banner);
		// The header takes ListView position 0, which is why onItemClick subtracts one.
		theatreListView.addHeaderView(headView);
	}

	/**
	 * 获取新或热剧场数据
	 * 
	 * @param pageValue 页面标识，用于查询新热剧场
	 */
	private void getListByType(int pageValue) {
		if (!isLoadList) {
			type = pageValue;
			// A type switch restarts at page 1, so onSuccess replaces the old type's rows instead
			// of appending to them.
			currentPage = 1;
			updateTypeBtn();
			getTheatreList();
		}
	}

	/**
	 * 更新按钮状态
	 */
	private void updateTypeBtn() {
		// Any other type value leaves both buttons as they are.
		if (type == NEW) {
			btnNew.setSelected(true);
			btnHot.setSelected(false);
		} else if (type == HOT) {
			btnNew.setSelected(false);
			btnHot.setSelected(true);
		}
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// The adapter and its listener are created once; later calls only attach the existing
		// adapter again.
		if (adapter == null) {
			adapter = new TheatreListAdapter(this, details);
			adapter.setListener(new TheatreListAdapter.ITheatreListener() {
				@Override
				public void playFilm(int filmId) {
					MobclickAgent.onEvent(TheatreActivity.this, "home_page", "\u5267\u573a\u89c6\u9891\u70b9\u51fb");
					MobclickAgent.onEvent(TheatreActivity.this, "play_video1", "\u5267\u573a\u89c6\u9891");
					jumpToVideoDetail(filmId);
				}

				@Override
				public void moreClick(List<Integer> films) {
					showMoreDialog(films);
				}
			});
			// 计算每项最多展示的数目
			int maxCount = calculateItemCount();
			adapter.setMaxCount(maxCount);
		}
		theatreListView.setAdapter(adapter);
		theatreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 减去headview所占的位置
				position = position - 1;
				// Rejects the header position (-1 after the shift) and any position past the data,
				// such as a footer.
				if (position < 0 || position >= details.size()) {
					return;
				}
				MobclickAgent.onEvent(TheatreActivity.this, "play_video1", "\u5267\u573a\u89c6\u9891");
				jumpToVideoDetail(details.get(position).getLast_film_id());
			}
		});
	}

	/**
	 * 计算应该展示几个Item，动态算出塞到Adapter里，用于控制显示到第几个item后变成了“更多”
	 * 
	 * @return 实际展示的Item数目（除去“更多”）
	 */
	public int calculateItemCount() {
		// 6 is both the upper bound and the fallback when the drawable reports no intrinsic width
		// (-1).
		int itemCount = 6;
		DisplayUtils.init(this);
		int screenWidth = Config.screen_width;
		int otherWidth = DisplayUtils.dp2px(128);
		Drawable drawable = getResources().getDrawable(R.drawable.theatre_icon_more);
		int itemWidth = drawable.getIntrinsicWidth();
		if (itemWidth != -1) {
			// Width left after 128 dp of fixed space, divided by the icon width, minus one slot
			// for the "more" entry. For example, 1080 px wide, 384 px reserved and a 120 px icon:
			// 696 / 120 = 5, minus 1 gives 4. The result is clamped to 1..6.
			itemCount = (screenWidth - otherWidth) / itemWidth - 1;
			if (itemCount > 6) {
				itemCount = 6;
			} else if (itemCount <= 0) {
				itemCount = 1;
			}
		}
		return itemCount;
	}

	/**
	 * 展示“更多”Dialog
	 */
	private void showMoreDialog(List<Integer> films) {
		SelectDialog dialog = new SelectDialog(this, films);
		dialog.setListener(new SelectDialog.ISelectDialogListener() {
			@Override
			public void onItemClick(int filmId) {
				MobclickAgent.onEvent(TheatreActivity.this, "play_video1", "\u5267\u573a\u89c6\u9891");
				jumpToVideoDetail(filmId);
			}
		});
		dialog.show();
	}

	private void jumpToVideoDetail(int filmId) {
		Intent intent = new Intent(this, VideoDetailActivity.class);
		Bundle bundle = new Bundle();
		// The film id is passed as a string under the "filmid" key.
		bundle.putString("filmid", "" + filmId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 获取新或热剧场列表
	 */
	private void getTheatreList() {
		// Cleared again in onSuccess for the current page and in onFailure.
		isLoadList = true;
		// The page this request was made for; a success for a page that is no longer current is
		// dropped.
		final int requestPage = currentPage;
		// api stays null when type is neither NEW nor HOT.
		String api = null;
		if (type == NEW) {
			api = HttpConfig.GET_NEW_THEATRE;
		} else if (type == HOT) {
			api = HttpConfig.GET_HOT_THEATRE;
		}
		TheatreParam param = new TheatreParam(currentPage);
		HttpHelper.exeGet(this, api, param, new HandleServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// This return is outside the try, so the finally block below does not run for a
				// dropped response.
				if (requestPage != currentPage) {
					return;
				}
				boolean isCanLoadMore = false;
				try {
					Log.d(TAG, "onSuccess: response" + response.toString());
					TheatreModel model = Json.get().toObject(response.toString(), TheatreModel.class);
					logd(model.toString());
					// The real view is shown before the result is checked; the finally block may
					// switch it to the no-data view.
					getDefaultTipsView().showRealView();
					// Returning inside the try still runs the finally block, which ends refresh
					// and load-more with load-more off and shows no data if details is empty.
					if (model == null || !model.hasResult()) {
						return;
					}
					List<TheatreItemDetail> items = model.data;
					if (currentPage == 1) {
						details.clear();
					}
					if (null != items && items.size() > 0) {
						details.addAll(items);
						adapter.notifyDataSetChanged();
						// Load-more stays on while a page returns at least one item; an empty or
						// missing page leaves it off.
						if (items.size() > 0) {
							isCanLoadMore = true;
						} else {
							isCanLoadMore = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					lv_frame.refreshComplete();
					loadMoreContainer.loadMoreFinish(false, isCanLoadMore);
					isLoadList = false;
					if (details == null || details.size() == 0) {
						getDefaultTipsView().showNoData();
					}
					// The banner is requested after every finished list response until a banner
					// parse clears the flag.
					if (bRefreshBanner) {
						getTheatreBanner();
					}
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				toast(R.string.network_not_good);
				if (getDefaultTipsView() != null) {
					getDefaultTipsView().showNoNetwork();
				}
				// A failed load-more steps back to the page that last loaded; page 1 is never
				// stepped below.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_frame.refreshComplete();
				loadMoreContainer.loadMoreFinish(false, false);
				isLoadList = false;
			};
		});
	}

	/**
	 * Fetches the banner list and passes it to the header's pager with item type 2; it is called
	 * only from the list success path.
	 */
	private void getTheatreBanner() {
		TheatreBannerParam param = new TheatreBannerParam();
		HttpHelper.exeGet(this, HttpConfig.GET_THEATRE_BANNER, param, new HandleServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.d(TAG, "onSuccess: response" + response.toString());
				try {
					// Any non-zero code ends handling and leaves bRefreshBanner set for a later
					// retry.
					if (response.getInt("code") != 0)
						return;
					int nCode = response.getInt("code");
					if (nCode == 0) {
						// org.json's get throws when "data" is missing; the catch below swallows
						// it and bRefreshBanner stays set.
						if (response.get("data") == null) {
							return;
						}
						// Cleared before parsing, so a parse failure after this point is not
						// retried on later refreshes.
						bRefreshBanner = false;
						List<BannerItem> bannerList = gson.fromJson(response.getJSONArray("data").toString(),
								new TypeToken<List<BannerItem>>() {
								}.getType());
						loopViewPager.initView(bannerList, 2); // 传第二个参数说明ItemType
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failure only delegates to the base handler; bRefreshBanner stays set, so the
				// next list response tries again.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			};
		});
	}

}
