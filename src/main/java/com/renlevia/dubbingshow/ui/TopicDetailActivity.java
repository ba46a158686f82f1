/*
 * Shows the films of one topic in a pull-to-refresh staggered grid, with a header holding the
 * topic image and two sort tabs. onCreate reads the topic from the intent, wires the views and
 * listeners, then starts a refresh half a second later. Every fetch goes through getTopicFilm,
 * started either by the refresh listener or by the scroll listener when the grid reaches its end.
 * The fields page, STATE and canLoadMore are shared by the tab clicks, the scroll listener and the
 * HTTP callbacks. STATE tells the success callback whether to replace the adapter or append to it,
 * and each callback sets it back to normal.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TopicDetailActivity extends BaseActivity implements OnClickListener {
	@SuppressWarnings("unused")
	private int REQUEST_NEED_REFRESH = 101;
	private FilmCommonAdapter channelFilmAdapter;

	private TextView btnBack;
	private TextView txtTitle;
	private ImageView btnAttend;
	private PullToRefreshStaggeredGridView pullToRefreshListView;

	private int topicid;
	private String title;
	private String detail_imageurl;

	private ImageView topic_img;
	private TextView newtab, hottab, text_msg;
	private TabLoadingView loadingview;
	private View tabPrompt;
	private int tabcolor = Color.parseColor("#5a5a5a"), checktabcolor = Color
			.parseColor("#fb5800");
	// 1==热门 0==最新
	private int type = 1;
	private boolean allsource;
	/**
	 * Shared by both tabs, which it tells apart by the string tags "0" and "1" set in
	 * findViewById; it recolours the tabs, records the new type and reloads from the first page.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag().equals("0")) {
				newtab.setTextColor(checktabcolor);
				hottab.setTextColor(tabcolor);
				type = 0;
			} else if (v.getTag().equals("1")) {
				hottab.setTextColor(checktabcolor);
				newtab.setTextColor(tabcolor);
				type = 1;
			}
			// Paging restarts so the other sort order is fetched from its first page and may load
			// more again.
			page = 1;
			STATE = Config.STATE_NORMAL;
			canLoadMore = true;
			// Places a 140dp-wide indicator centred under the chosen half of the screen; for a
			// 1080px screen where 140dp is 420px, type 0 gives (540 - 420) / 2 = 60 and type 1
			// gives 540 + 60 = 600.
			ObjectAnimator animator = ObjectAnimator.ofFloat(tabPrompt, "x",
					type * (Config.screen_width / 2) +
					((Config.screen_width / 2) - DimenUtil.dip2px(
							TopicDetailActivity.this, 140))
							/ 2);
			animator.setDuration(0);
			animator.start();
			// The refresh listener then switches STATE to the header state and fetches with the
			// current type.
			pullToRefreshListView.setRefreshing();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topic_detail);

		// A missing topic id falls back to 0, and a missing allsource flag counts as true.
		topicid = getIntent().getIntExtra("topicid", 0);
		title = getIntent().getStringExtra("title");
		detail_imageurl = getIntent().getStringExtra("detail_imageurl");
		allsource = getIntent().getBooleanExtra("allsource", true);

		findViewById();// 初始化控件
		setListener();// 设置监听器

		ImageLoader.getInstance().displayImage(detail_imageurl, topic_img,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
						.showStubImage(R.drawable.home_theme_bg_loading)
						.showImageOnFail(R.drawable.home_theme_bg_loading)
						.showImageForEmptyUri(R.drawable.home_theme_bg_loading)
						.build());

		// Uses the type 1 position, so the indicator starts under the hot tab, matching the colour
		// set on it in findViewById.
		ObjectAnimator animator = ObjectAnimator.ofFloat(tabPrompt, "x",
				(Config.screen_width / 2) +
						((Config.screen_width / 2) - DimenUtil.dip2px(this,
								140)) / 2);
		animator.setDuration(0);
		animator.start();
		type = 1;
		// The first load is started through the refresh listener after 500 ms rather than by
		// calling getTopicFilm directly, so the pull-to-refresh header shows while it loads.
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
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.topichead, null);

		// The header takes a position in the grid, which the end-of-list check in the scroll
		// listener allows for.
		pullToRefreshListView.getRefreshableView().addHeaderView(view);
		text_msg = (TextView) view.findViewById(R.id.text_msg);

		topic_img = (ImageView) view.findViewById(R.id.topic_img);
		newtab = (TextView) view.findViewById(R.id.newtab);
		newtab.setTag("0");
		hottab = (TextView) view.findViewById(R.id.hottab);
		hottab.setTag("1");
		hottab.setTextColor(checktabcolor);
		loadingview = (TabLoadingView) findViewById(R.id.loadingview);
		tabPrompt = view.findViewById(R.id.tab_prompt);
		// Gives the topic image a height of one third of the screen width, e.g. 360px on a
		// 1080px-wide screen.
		topic_img.getLayoutParams().height = Config.screen_width / 3;
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnAttend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These application fields are written before any check, so they are updated even
				// when allsource is false or the network is down and no screen opens.
				mDubbingShowApplication.startfrom = Config.START_FROM_TOPIC;
				mDubbingShowApplication.start_topicid = topicid;
				mDubbingShowApplication.start_topictitle = title;
				mDubbingShowApplication.start_topicimageurl = detail_imageurl;
				mDubbingShowApplication.start_topicallsource = allsource;
				// Only topics flagged allsource open the source list, and only while a network
				// connection is present; otherwise an error toast is shown.
				if (allsource) {
					if (!CommonUtils.isNetworkConnect(TopicDetailActivity.this)) {
						Toast.makeText(TopicDetailActivity.this,
								TopicDetailActivity.this.getString(R.string.get_data_error),
								Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent = new Intent(TopicDetailActivity.this, SourceListActivity2.class);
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
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							PullToRefreshBase refreshView) {
						// A pull always reloads page 1 of the current sort, so the success
						// callback will build a new adapter.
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
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true,
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当屏幕停止滚动时
							// Loading more is skipped while a fetch is in flight or after a page
							// came back empty.
							if (STATE == Config.STATE_NORMAL && canLoadMore) {
								// Counts the end as reached when the last visible position is
								// either of the final two, e.g. 20 or 21 when the grid reports a
								// count of 22.
								if ((view.getLastVisiblePosition() == view
										.getCount() - 2)
										|| (view.getLastVisiblePosition() == view
												.getCount() - 1)) {// 判断是否滚动到底部
									page++;
									STATE = Config.STATE_REFRESH_FOOTER;
									getTopicFilm(type);
								}
							}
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

	private int page = 1;
	private String url;
	private String md5str;
	private int STATE;
	private boolean canLoadMore = true;

	/**
	 * Chooses the new or hot endpoint by type and adds the user's id and token, or uid 0 with an
	 * empty token when nobody is logged in.
	 */
	private void getTopicFilm(int type) {
		if (type == 0) {
			if (mDubbingShowApplication.mUser != null) {
				url = HttpConfig.GET_NEWTOPICFILM + "&uid=" +
						mDubbingShowApplication.mUser.getUserid() +
						"&token=" +
						mDubbingShowApplication.mUser.getToken();
			} else {
				url = HttpConfig.GET_NEWTOPICFILM + "&uid=0&token=";
			}
		} else {
			if (mDubbingShowApplication.mUser != null) {
				url = HttpConfig.GET_HOTTOPICFILM + "&uid=" +
						mDubbingShowApplication.mUser.getUserid() +
						"&token=" +
						mDubbingShowApplication.mUser.getToken();
			} else {
				url = HttpConfig.GET_HOTTOPICFILM + "&uid=0&token=";
			}
		}
		// For page 2 of topic 15 this appends "&pg=2&tid=15".
		url += "&pg=" + page + "&tid=" + topicid;

		// Built from the page and topic alone, e.g. "2|15", so it does not vary with the sort type
		// or the user.
		md5str = page + "|" + topicid;
		HttpClient.get(url, md5str, null,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						loadingview.LoadingComplete();
						pullToRefreshListView.onRefreshComplete();
						List<FilmCommon> channelFilms = Util
								.praseFilmCommonResponse(response);
						// Builds a new adapter when the response arrives with STATE still normal,
						// as the header branch does, but leaves canLoadMore unchanged.
						if (STATE == Config.STATE_NORMAL) {
							channelFilmAdapter = new FilmCommonAdapter(
									TopicDetailActivity.this, channelFilms,
									pullToRefreshListView, getResources()
											.getString(R.string.umeng_playvideo_topic));
							if (channelFilms.size() == 0) {
								text_msg.setVisibility(View.VISIBLE);
							} else {
								text_msg.setVisibility(View.GONE);
							}
							// A first page with fewer than 20 films makes the adapter report that
							// nothing more can load.
							if (channelFilms.size() < 20) {
								channelFilmAdapter.setCanLoadMore(false);
							}
							pullToRefreshListView
									.setAdapter(channelFilmAdapter);
						}
						// An empty extra page steps page back and stops further loads until a
						// refresh or tab change sets canLoadMore again; a non-empty page is
						// appended to the adapter's list.
						if (STATE == Config.STATE_REFRESH_FOOTER) {
							if (channelFilms == null
									|| channelFilms.size() == 0) {
								page--;
								canLoadMore = false;
								channelFilmAdapter.setCanLoadMore(false);
							} else {
								channelFilmAdapter.list.addAll(channelFilms);
							}
						}
						if (STATE == Config.STATE_REFRESH_HEADER) {
							canLoadMore = true;
							channelFilmAdapter = new FilmCommonAdapter(
									TopicDetailActivity.this, channelFilms,
									pullToRefreshListView, getResources()
											.getString(R.string.umeng_playvideo_topic));
							if (channelFilms.size() == 0) {
								text_msg.setVisibility(View.VISIBLE);
							} else {
								text_msg.setVisibility(View.GONE);
							}
							if (channelFilms.size() < 20) {
								channelFilmAdapter.setCanLoadMore(false);
							}
							pullToRefreshListView
									.setAdapter(channelFilmAdapter);
						}
						// Runs for every state, so the grid redraws both after an append and after
						// a new adapter is set.
						channelFilmAdapter.notifyDataSetChanged();
						// Resetting the state here lets the scroll listener request the next page.
						STATE = Config.STATE_NORMAL;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						loadingview.LoadingComplete();
						pullToRefreshListView.onRefreshComplete();
						// A failed extra page steps page back, so the next scroll to the end asks
						// for the same page again.
						if (STATE == Config.STATE_REFRESH_FOOTER) {
							page--;
						}
						STATE = Config.STATE_NORMAL;
						Toast.makeText(TopicDetailActivity.this,
								R.string.get_data_error, Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty; the tabs use the onClickListener field and the other buttons use their own
	 * anonymous listeners.
	 */
	@Override
	public void onClick(View v) {

	}
}
