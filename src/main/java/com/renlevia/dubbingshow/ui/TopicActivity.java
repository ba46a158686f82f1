/*
 * Shows the films of one topic in a staggered grid whose header holds the topic image and two
 * tabs, new (type 0) and hot (type 1). Each load goes through getTopicFilm, which builds the URL
 * from type, page, topicid and the user. Its response handler either replaces the adapter (first
 * load or refresh) or appends a page, as STATE decides. The first load and every tab switch call
 * setRefreshing, whose listener resets page to 1; scrolling to the last two items requests the
 * next page.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopicActivity extends BaseActivity implements View.OnClickListener {
	private TextView btnBack;
	private TextView txtTitle;
	private ImageView btnAttend;
	private TabLoadingView loadingview;
	private PullToRefreshStaggeredGridView pullToRefreshListView;
	private FilmCommonAdapter channelFilmAdapter;

	private TextView text_msg;

	/**
	 * Topic data from the launching intent; topicid defaults to 0 and allsource to true when the
	 * extras are missing.
	 */
	private int topicid;
	private String title;
	private String detail_imageurl;
	private boolean allsource;
	private int STATE;
	private String url;
	private String md5str;

	private TextView newtab;
	private TextView hottab;
	private int tabcolor = Color.parseColor("#5a5a5a");
	private int checktabcolor = Color.parseColor("#fb5800");

	private int type = 1; // 1 hot ; 0 new;
	private View tabPrompt;

	private ImageView topic_img;
	/**
	 * Shared by both tabs; the tag set in findViewById ("0" or "1") picks the tab, and any click
	 * still resets paging and refreshes with the current type.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {// 切换最新/热门
			if (v.getTag().equals("0")) {
				newtab.setTextColor(checktabcolor);
				hottab.setTextColor(tabcolor);
				type = 0;
			} else if (v.getTag().equals("1")) {
				hottab.setTextColor(checktabcolor);
				newtab.setTextColor(tabcolor);
				type = 1;
			}
			page = 1;
			STATE = Config.STATE_NORMAL;
			canLoadMore = true;
			// Moves the tab indicator at once under the chosen tab, centering a 140dp-wide
			// indicator in its half of the screen. Example with width 1080 and 140dp = 420px: (540
			// - 420) / 2 = 60, so x is 60 for type 0 and 600 for type 1.
			ObjectAnimator animatorTabPrompt = ObjectAnimator
					.ofFloat(
							tabPrompt,
							"x",
							new float[] {
									(Config.screen_width / 2)
											* type
											+ (Config.screen_width / 2 - DimenUtil
													.dip2px(TopicActivity.this,
															140)) / 2,
									});
			animatorTabPrompt.setDuration(0);
			animatorTabPrompt.start();
			// Enters the refreshing state; the refresh listener then fetches page 1 of the chosen
			// type.
			pullToRefreshListView.setRefreshing();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.topic);
		Intent intent = getIntent();
		topicid = intent.getIntExtra("topicid", 0);
		title = intent.getStringExtra("title");
		detail_imageurl = intent.getStringExtra("detail_imageurl");
		allsource = intent.getBooleanExtra("allsource", true);
		findViewById();
		setListener();

		// The header image is cached in memory and on disk, with the same placeholder while
		// loading, on failure and for an empty URL.
		ImageLoader.getInstance().displayImage(detail_imageurl, topic_img,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true)
						.showStubImage(R.drawable.home_theme_bg_loading)
						.showImageOnFail(R.drawable.home_theme_bg_loading)
						.showImageForEmptyUri(R.drawable.home_theme_bg_loading)
						.build());

		// Places the indicator under the hot tab, the tab-switch formula with type 1, to match
		// type = 1 below.
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(
						tabPrompt,
						"x",
						new float[] {
								Config.screen_width/2 + (Config.screen_width / 2 - DimenUtil
												.dip2px(TopicActivity.this,
														140)) / 2 });
		animator.setDuration(0);
		animator.start();
		type = 1;
		// The first load goes through the refresh listener after 500 ms, which sets STATE and page
		// for a full reload.
		pullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshListView.setRefreshing();
			}
		}, 500);

	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnAttend = (ImageView) findViewById(R.id.btnAttend);
		pullToRefreshListView = (PullToRefreshStaggeredGridView) findViewById(R.id.pulltorefresh_staggeredgrid);
		View headerView = getLayoutInflater().inflate(R.layout.topichead, null);
		// The header is added to the grid, so the tabs and image scroll with the films and are
		// found through headerView rather than the activity.
		pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		text_msg = (TextView) headerView.findViewById(R.id.text_msg);
		topic_img = (ImageView) headerView.findViewById(R.id.topic_img);
		newtab = (TextView) headerView.findViewById(R.id.newtab);
		newtab.setTag("0");
		hottab = (TextView) headerView.findViewById(R.id.hottab);
		hottab.setTag("1");
		hottab.setTextColor(checktabcolor);
		loadingview = (TabLoadingView) findViewById(R.id.loadingview);
		tabPrompt = headerView.findViewById(R.id.tab_prompt);
		topic_img.getLayoutParams().height = Config.screen_width / 3; // topic图片高度为屏幕宽度的1/3
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TopicActivity.this.finish();
			}
		});

		btnAttend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The topic is recorded in the application fields first, so it is kept even when
				// allsource is false and no screen opens.
				mDubbingShowApplication.startfrom = Config.START_FROM_TOPIC;
				mDubbingShowApplication.start_topicid = topicid;
				mDubbingShowApplication.start_topictitle = title;
				mDubbingShowApplication.start_topicimageurl = detail_imageurl;
				mDubbingShowApplication.start_topicallsource = allsource;
				if (allsource) {
					// With allsource set, an offline device gets only a toast; otherwise
					// SourceListActivity2 opens with the topic id and title.
					if (!CommonUtils.isNetworkConnect(TopicActivity.this)) {
						Toast.makeText(
								TopicActivity.this,
								TopicActivity.this
										.getString(R.string.get_data_error), Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(TopicActivity.this,
								SourceListActivity2.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", Config.FROM_CHANNEL);
						bundle.putInt("topicid", topicid);
						bundle.putString("topictitle", title);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		});

		hottab.setOnClickListener(onClickListener);
		newtab.setOnClickListener(onClickListener);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Every refresh, pulled by hand or started by setRefreshing, reloads page 1 of the
				// current type and re-colors the tabs to match it.
				STATE = Config.STATE_REFRESH_HEADER;
				page = 1;
				if (type == 1) {
					getTopicFilm(1);
					newtab.setTextColor(tabcolor);
					hottab.setTextColor(checktabcolor);
				} else {
					getTopicFilm(0);
					newtab.setTextColor(checktabcolor);
					hottab.setTextColor(tabcolor);
				}
			}
		});
		// PauseOnScrollListener pauses image loading only during flings (the false and true flags)
		// and passes scroll events on to the inner listener.
		pullToRefreshListView
				.setOnScrollListener(new PauseOnScrollListener(
						ImageLoader.getInstance(), false, true,
						new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								switch (scrollState) {
								case SCROLL_STATE_IDLE:
									// Requests the next page when scrolling stops with one of the
									// last two items visible. STATE_NORMAL blocks a second request
									// while one is pending, and canLoadMore stays false after an
									// empty page until a tab switch or a successful refresh.
									if (STATE == Config.STATE_NORMAL
											&& canLoadMore
											&& (view.getLastVisiblePosition() == view
													.getCount() - 2 || view
													.getLastVisiblePosition() == view
													.getCount() - 1)) {
										page = page + 1;
										STATE = Config.STATE_REFRESH_FOOTER;
										getTopicFilm(type);
									}
									break;
								default:
									break;
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

							}
						}));
	}

	private int REQUEST_NEED_REFRESH = 101;
	private boolean canLoadMore = true;
	private int page = 1;

	/**
	 * The parameter type shadows the field, so the caller chooses the list. Example: hot list,
	 * page 2, topic 15, no user gives GET_HOTTOPICFILM + "&uid=0&token=&pg=2&tid=15" and md5str
	 * "2|15".
	 */
	private void getTopicFilm(int type) {
		if (type == 0) {
			if (mDubbingShowApplication.mUser != null) {
				url = HttpConfig.GET_NEWTOPICFILM
						+ "&uid="
						+ mDubbingShowApplication.mUser.getUserid()
						+ "&token="
						+ mDubbingShowApplication.mUser.getToken();
			} else {
				url = HttpConfig.GET_NEWTOPICFILM + "&uid=0&token=";
			}
		} else {
			if (mDubbingShowApplication.mUser != null) {
				url = HttpConfig.GET_HOTTOPICFILM
						+ "&uid="
						+ mDubbingShowApplication.mUser.getUserid()
						+ "&token="
						+ mDubbingShowApplication.mUser.getToken();
			} else {
				url = HttpConfig.GET_HOTTOPICFILM + "&uid=0&token=";
			}
		}
		url += "&pg=" + page + "&tid=" + topicid;
		md5str = page + "|" + topicid;
		HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(
				getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				loadingview.LoadingComplete();
				pullToRefreshListView.onRefreshComplete();

				List<FilmCommon> channelFilms = Util
						.praseFilmCommonResponse(response);
				// A normal-state response builds a fresh adapter. Fewer than 20 films tell the
				// adapter there is no more to load, and none at all shows text_msg.
				if (STATE == Config.STATE_NORMAL) {
					channelFilmAdapter = new FilmCommonAdapter(
							TopicActivity.this, channelFilms,
							pullToRefreshListView, getResources().getString(
									R.string.umeng_playvideo_topic));
					if (channelFilms.size() == 0) {
						text_msg.setVisibility(View.VISIBLE);
					}
					if (channelFilms.size() < 20) {
						channelFilmAdapter.setCanLoadMore(false);
					}
					pullToRefreshListView.setAdapter(channelFilmAdapter);
				}
				if (STATE == Config.STATE_REFRESH_FOOTER) {
					// An empty page undoes the page increment and stops paging; otherwise the
					// films are appended to the adapter's list and shown by the notify below.
					if ((channelFilms == null) || (channelFilms.size() == 0)) {
						page = page - 1;
						canLoadMore = false;
						channelFilmAdapter.setCanLoadMore(false);
					} else {
						channelFilmAdapter.list.addAll(channelFilms);
					}
				}
				if (STATE == Config.STATE_REFRESH_HEADER) {
					// A refresh turns paging back on and shows or hides text_msg for the new
					// result.
					canLoadMore = true;
					channelFilmAdapter = new FilmCommonAdapter(
							TopicActivity.this, channelFilms,
							pullToRefreshListView, getResources().getString(
									R.string.umeng_playvideo_topic));
					if (channelFilms.size() == 0) {
						text_msg.setVisibility(View.VISIBLE);
					} else {
						text_msg.setVisibility(View.GONE);
					}
					if (channelFilms.size() < 20) {
						channelFilmAdapter.setCanLoadMore(false);
					}
					pullToRefreshListView.setAdapter(channelFilmAdapter);
				}
				// Runs after every branch, so appended films appear; STATE then returns to normal
				// so scrolling can load again.
				channelFilmAdapter.notifyDataSetChanged();
				STATE = Config.STATE_NORMAL;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				pullToRefreshListView.onRefreshComplete();
				// Only a failed next page undoes its page increment and resets STATE; for other
				// failures STATE keeps its value.
				if (STATE == Config.STATE_REFRESH_FOOTER) {
					page = page - 1;
					STATE = Config.STATE_NORMAL;
				}
				Toast.makeText(TopicActivity.this, R.string.get_data_error,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Required by View.OnClickListener; no view registers this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
