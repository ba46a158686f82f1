/*
 * Shows one dubbing event: a header with the event banner and two tab labels above a staggered
 * grid of submitted films, loaded page by page from the server. onCreate binds views and
 * listeners, then init fetches the event info. That step picks the tab and, a second later, starts
 * a pull-to-refresh. The refresh listener builds the page request with initHttpStr, and the shared
 * jsonHttpResponseHandler replaces or extends the adapter. The fields pg, STATE, canLoadMore and
 * position are shared by the scroll listener, the refresh listener, the tab clicks and the
 * response handler, and each request depends on STATE being set before it is sent.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout theme_processing_container;
	private TextView txtTitle;
	FilmCommonAdapter eventFilmAdapter;// 适配器
	private PullToRefreshStaggeredGridView pullToRefreshListView;
	private MyGridView gridView1, gridView2;
	private TextView text_msg;
	private ImageView event_btn;
	private ImageView event_img;
	private TextView btnBack;
	private TextView tvTag1;
	private TextView tvTag2;
	/**
	 * Read from the launching intent, and 0 when the extra is missing; it is sent as eid in every
	 * request and stamped onto each returned film.
	 */
	private int eventid = 0;
	/**
	 * eventtitle1 comes from the intent and wins for the title bar; eventtitle comes from the
	 * server, is shown only when eventtitle1 is empty, and is what gets passed on to the source
	 * list.
	 */
	private String eventtitle,eventtitle1;
	private String from;
	private int x;
	private int y;
	
	/**
	 * Request code for the source list; an OK result with this code makes onActivityResult re-run
	 * init.
	 */
	private int REQUEST_NEED_REFRESH = 101;
	private boolean canLoadMore = true; // 默认可以加载更多
	/**
	 * Holds Config.STATE_NORMAL, STATE_REFRESH_HEADER (reload page 1) or STATE_REFRESH_FOOTER
	 * (next page); load-more fires only in NORMAL, and every response path sets it back to NORMAL,
	 * so only one page request is in flight at a time.
	 */
	private int STATE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme);
		eventid = this.getIntent().getIntExtra("eventid", 0);
		eventtitle1 = this.getIntent().getStringExtra("eventtitle");
		from = this.getIntent().getStringExtra("from");
		findViewById();
		txtTitle.setText(eventtitle1);
		setListener();
		init();
	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		pullToRefreshListView = (PullToRefreshStaggeredGridView) findViewById(R.id.pulltorefresh_staggeredgrid);
		View headview = getLayoutInflater().inflate(R.layout.themehead, null);
		// The header belongs to the grid itself, so it is counted in getCount and in the item
		// positions that the load-more check compares.
		pullToRefreshListView.getRefreshableView().addHeaderView(headview);
		event_btn = (ImageView) findViewById(R.id.event_btn);
		event_img = (ImageView) headview.findViewById(R.id.event_img);
		theme_processing_container = (RelativeLayout) headview
				.findViewById(R.id.theme_processing_container);
		text_msg = (TextView) headview.findViewById(R.id.text_msg);
		ivCursor = headview.findViewById(R.id.ivCursor);
		tvTag1 = (TextView) headview.findViewById(R.id.tvTag1);
		tvTag2 = (TextView) headview.findViewById(R.id.tvTag2);
		// The array index matches position: 0 is tvTag1 and 1 is tvTag2.
		headviews = new TextView[] { tvTag1, tvTag2};

	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 为发布按钮添加发布监听事件
		event_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A known film opens that film's detail screen in vote mode; otherwise the click
				// starts a new submission for this event.
				if (!TextUtil.isEmpty(filmid)) {
					if(!CommonUtils.isNetworkConnect(ThemeActivity.this)){
						Toast.makeText(ThemeActivity.this,getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(ThemeActivity.this,VideoDetailActivity.class);
						Bundle b = new Bundle();
						b.putString("filmtitle", filmtitle);
						b.putString("filmid", filmid);
						b.putLong("userid",mDubbingShowApplication.mUser.getUserid());
						b.putInt("eventid", eventid);
						b.putString("EVENTFILM_TYPE", Config.EVENTFILM_TYPE_SHOWVOTE);
						intent.putExtras(b);
						startActivity(intent);
					}
				} else {
					// These application-level fields record the event so that the screens opened
					// next can attach the submission to it.
					mDubbingShowApplication.startfrom = Config.START_FROM_EVENT;
					// 记录发起话题的信息
					mDubbingShowApplication.start_eventid = eventid;
					mDubbingShowApplication.start_eventtitle = eventtitle;
					// When the event does not allow all sources, the click only records the event
					// fields and opens nothing.
					if (allsource) {
						if(!CommonUtils.isNetworkConnect(ThemeActivity.this)){
							Toast.makeText(ThemeActivity.this,getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(ThemeActivity.this,SourceListActivity2.class);
							Bundle b = new Bundle();
							b.putString("from", Config.FROM_THEME);
							b.putInt("eventid", eventid);
							b.putString("eventtitle",eventtitle);
							intent.putExtras(b);
							startActivityForResult(intent, REQUEST_NEED_REFRESH);
						}
					}
				}
			}
		});
		
		event_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtil.isEmpty(detailurl)){
					Intent intent = new Intent(ThemeActivity.this,AdActivity.class);
					Bundle b = new Bundle();
					b.putString("url", detailurl);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});

		// Image loading keeps running while scrolling and pauses only during a fling; scroll
		// events are still forwarded to the inner listener.
		pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false, true, new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						// Load-more runs when scrolling stops with the last or second-to-last item
						// visible, in NORMAL state and while canLoadMore holds; pg is raised
						// first, e.g. from 1 to 2, and the handler lowers it back if that page
						// fails or comes back empty.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断是否可以加载更多
							if (STATE == Config.STATE_NORMAL && canLoadMore
									&& (view.getLastVisiblePosition() == view.getCount() - 2 ||
									(view.getLastVisiblePosition() == view.getCount() - 1))) {
								pg = pg + 1;
								STATE = Config.STATE_REFRESH_FOOTER;
								initHttpStr(position);
								HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				}));
		// 设置刷新监听
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					
							@Override
					public void onRefresh(
							PullToRefreshBase refreshView) {
						// A pull-down always restarts at page 1 and re-enables load-more for the
						// reloaded list.
						pg = 1;
						STATE = Config.STATE_REFRESH_HEADER;
						canLoadMore = true; // 默认可以加载更多
						// 拉取最新数据
						if ((position != 3)&&!isClickRefresh) {
							// Automatic refreshes (isClickRefresh false) of an open event snap
							// back to tab 1; an ended event (position 3) or a refresh started by a
							// tab click keeps its position.
							if((eventstatus == 0)){
								position = 1;
								// Centres a 140dp span inside the tab's half of the screen: with
								// width 1080 and 140dp = 420px, position 1 gives 540 + (540 - 420)
								// / 2 = 600.
								ObjectAnimator animator= ObjectAnimator.ofFloat(ivCursor, "x", (position * (Config.screen_width/2))
										+ (Config.screen_width / 2 -
												DimenUtil.dip2px(ThemeActivity.this, 140.0F)) / 2);
								animator.setDuration(0);
								animator.start();
								setHeadTextColor(Color.rgb(0x33, 0x33, 0x33));
								headviews[position].setTextColor(Color.rgb(0xff, 0x5a, 0x00));
							}
						}
						// The click flag covers only one refresh.
						isClickRefresh = false;
						initHttpStr(position);
						HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
					}

				});
		for(TextView tv_header:headviews){
			tv_header.setOnClickListener(this);
		}
	}

	private int position;// 0 全部节目 1 热门节目 2 今日最新
	private View ivCursor;
	private boolean isClickRefresh;

	/**
	 * 根据宽与高比例 调整显示大小
	 */
	private void setTopImageSize(){
		if(!TextUtil.isEmpty(size) && size.contains(":")){
			try{
				// For size "16:9" the ratio is about 1.78, so a 1080px-wide screen gets a banner
				// about 607px high; the height follows the ratio at full screen width, and FIT_XY
				// stretches the image to that box.
				float ratio = Float.parseFloat(size.split(":")[0])/
						Float.parseFloat(size.split(":")[1]);
				event_img.getLayoutParams().height = (int)(Config.screen_width/ratio);
				event_img.setScaleType(ImageView.ScaleType.FIT_XY);
				event_img.requestLayout();
			}catch( Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK return from the source list reloads the event info, which in turn schedules a
		// fresh refresh.
		if (resultCode == RESULT_OK && requestCode == REQUEST_NEED_REFRESH) {
			init();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 初始化参数
	private String url;
	private String md5str;
	private String imageurl;
	private String size;
	private String detailurl;
	private String filmid;
	private String filmtitle;
	private int eventstatus;
	private boolean allsource;
	private String btnimageurl;
	private String filmurl;
	private String msg;

	/**
	 * 初始化参数
	 */
	private void initHttpStr(int position) {
		int uid = 0;
		String token = "";
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}
		// Sets the url and md5str fields that the next HttpClient.get uses; e.g. eventid 42 and pg
		// 2 give md5str "42|2". Without a user, uid is 0 and token is empty; positions 0 and 3 hit
		// the same endpoint, and any other position leaves the previous url in place.
		if (position == 0) {
			url = HttpConfig.GET_EVENTDETAIL + "&eid=" + eventid + "&pg=" + pg
					+ "&uid=" + uid + "&token=" + token;
			md5str = eventid + "|" + pg;
		} else if (position == 1) {
			url = HttpConfig.GET_EVENT_HOT_FILM + "&eid=" + eventid + "&pg=" + pg
					+ "&uid=" + uid + "&token=" + token;
			md5str = eventid + "|" + pg;
		} else if (position == 2) {
			url = HttpConfig.GET_EVENTFILMFORTODAY + "&eid=" + eventid + "&pg="
					+ pg + "&uid=" + uid + "&token=" + token;
			md5str = eventid + "|" + pg;
		} else if (position == 3) {
			url = HttpConfig.GET_EVENTDETAIL + "&eid=" + eventid + "&pg=" + pg
					+ "&uid=" + uid + "&token=" + token;
			md5str = eventid + "|" + pg;
		}
	}

	/**
	 * One handler serves both pull-down and load-more requests; it reads STATE to decide whether
	 * the response replaces the list or extends it.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(
			getBaseContext()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				pullToRefreshListView.onRefreshComplete();
				// Status 0 means the event is still open: the processing area and submit button
				// are shown, and an empty result shows the no-new-works message only when it is
				// not a load-more page.
				if (eventstatus == 0) {
					theme_processing_container.setVisibility(View.VISIBLE);
					event_btn.setVisibility(View.VISIBLE);
					List<FilmCommon> films = Util.praseFilmCommonResponse(response.getJSONArray("data"));
					for (int i = 0; i < films.size(); i++) {
						films.get(i).setEventid(eventid);
					}
					if (films.size() == 0 && STATE != Config.STATE_REFRESH_FOOTER) {
						text_msg.setText(getResources().getString(R.string.nonewworks));
						text_msg.setVisibility(View.VISIBLE);
						process(films);
					} else {
						text_msg.setVisibility(View.GONE);
						process(films);
					}
				} else if (eventstatus == 1) {
					List<FilmCommon> films = Util.praseFilmCommonResponse(response.getJSONArray("data"));
					for (int i = 0; i < films.size(); i++) {
						films.get(i).setEventid(eventid);
					}
					// Status 1 means the event has ended: position becomes 3 before process so the
					// new adapter receives "3", and the submit button is hidden and detached; any
					// other status changes no list but still resets STATE.
					position = 3;
					theme_processing_container.setVisibility(View.GONE);
					process(films);
					event_btn.setOnClickListener(null);
					event_btn.setVisibility(View.GONE);
				}
				eventFilmAdapter.notifyDataSetChanged();
				STATE = Config.STATE_NORMAL;
			} catch (Exception e) {
				// A response without a "data" array ends here; the list stays as it was, and STATE
				// is reset so that load-more can fire again.
				e.printStackTrace();
				STATE = Config.STATE_NORMAL;
			}
		}
		
		// NORMAL and HEADER states replace the adapter with a new one built on this page; FOOTER
		// appends to the current adapter's list, and an empty page lowers pg again and turns
		// load-more off until the next pull-down or tab click.
		private void process(List<FilmCommon> films){
			if (STATE == Config.STATE_NORMAL) {
				if (films.size() == 0) {
					eventFilmAdapter = new FilmCommonAdapter(ThemeActivity.this,
							films, pullToRefreshListView, position + "");

					pullToRefreshListView.setAdapter(eventFilmAdapter);
				} else {
					eventFilmAdapter = new FilmCommonAdapter(ThemeActivity.this,
							films, pullToRefreshListView, position + "");

					pullToRefreshListView.setAdapter(eventFilmAdapter);
				}
			}

			if (STATE == Config.STATE_REFRESH_HEADER) {
				pg = 1;
				eventFilmAdapter = new FilmCommonAdapter(ThemeActivity.this,
						films, pullToRefreshListView, position + "");
				pullToRefreshListView.setAdapter(eventFilmAdapter);
			}

			if (STATE == Config.STATE_REFRESH_FOOTER) {
				if (films != null && films.size() != 0) {
					eventFilmAdapter.list.addAll(films);
				} else {
					pg = pg - 1;
					canLoadMore = false;
					eventFilmAdapter.setCanLoadMore(canLoadMore);
				}
			}
			eventFilmAdapter.notifyDataSetChanged();
			STATE = Config.STATE_NORMAL;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				JSONObject errorResponse) {
			System.out.println(123);
			pullToRefreshListView.onRefreshComplete();
			// Lowering pg after a failed next-page request makes the next scroll ask for the same
			// page again.
			if (STATE == Config.STATE_REFRESH_FOOTER) {
				pg = pg - 1;
			}
			STATE = Config.STATE_NORMAL;
		}
	};
	/**
	 * Page index starting at 1, shared by initHttpStr and the listeners.
	 */
	int pg = 1;
	int sort = 0;

	private void init() {
		getEventInfo();
	}

	/*
	 * 获取话题详情
	 */
	private void getEventInfo() {
		// The event-info request signs only the event id, whereas list requests use "eid|pg".
		String url = HttpConfig.GET_EVENT_INFO + "&eid=" + eventid;
		String md5 = eventid + "";
		HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(
				getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// When success is false nothing is stored and no refresh is scheduled.
					if (response.getBoolean("success")) {
						JSONObject jsonObject = response.getJSONObject("data");
						imageurl = jsonObject.optString("image");
						detailurl = jsonObject.optString("url");
						// Missing keys fall back to empty strings, false and 0, so a missing
						// status is treated as an open event.
						allsource = jsonObject.optBoolean("all_source");
						size = jsonObject.optString("size");
						filmtitle= jsonObject.optString("title");
						eventstatus = jsonObject.optInt("status");
						eventtitle = jsonObject.optString("title");
						if(TextUtil.isEmpty(eventtitle1)){
							txtTitle.setText(eventtitle);
						}
						setTopImageSize();
						ImageLoader.getInstance().displayImage(imageurl, event_img, new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showStubImage(R.drawable.home_theme_bg_loading)
								.showImageOnFail(R.drawable.home_theme_bg_loading)
				                .showImageForEmptyUri(R.drawable.home_theme_bg_loading)
								.build());
						// Open events start on the hot tab; other events start at position 0 with
						// isClickRefresh set, so onRefresh does not force them to tab 1.
						if (eventstatus == 0)
							position = 1;
						else {
							position = 0;
							isClickRefresh = true;
						}
						// 延迟1秒后再刷新
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								// Runs on the main thread and starts a refresh that goes through
								// the onRefresh listener and its request.
								pullToRefreshListView.setRefreshing();
							}}, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Greys every tab; callers then highlight the tab at position in orange.
	 */
	private void setHeadTextColor(int color){
		for(TextView tv:headviews){
			tv.setTextColor(color);
		}
	}

	private TextView[] headviews;
	/**
	 * 刷新GridView
	 */
	private void refreshGridView() {
		// The list stays on screen while the new tab loads; only the load-more state and the empty
		// message are reset.
		canLoadMore = true; // 默认可以加载更多
		if(eventFilmAdapter!=null){
			if(eventFilmAdapter.list==null){
				eventFilmAdapter.list = new ArrayList<FilmCommon>();
			}
			eventFilmAdapter.setCanLoadMore(false);
			eventFilmAdapter.notifyDataSetChanged();
			text_msg.setVisibility(View.GONE);
		}
		setHeadTextColor(Color.rgb(0x33, 0x33, 0x33));
		// headviews has two entries, so only positions 0 and 1 can be highlighted here.
		headviews[position].setTextColor(Color.rgb(0xff, 0x5a, 0x00));
		pg = 1;
		STATE= Config.STATE_NORMAL;
		pullToRefreshListView.setRefreshing();
	}
	@Override
	public void onClick(View v) {
		// An unknown view id keeps the current position but still moves the cursor and refreshes.
		switch (v.getId()) {
		case R.id.tvTag1:
			position = 0;
			break;
		case R.id.tvTag2:
			position = 1;
			break;
		default:
			break;
		}
		//设置游标位置
		ObjectAnimator animator= ObjectAnimator.ofFloat(ivCursor, "x",
				(position * (Config.screen_width/2)) + (Config.screen_width / 2 - DimenUtil.dip2px(ThemeActivity.this, 140.0F)) / 2);
		animator.setDuration(0);
		animator.start();
		refreshGridView();
		// Set after refreshGridView and read by onRefresh, so the tapped tab is kept instead of
		// being forced to tab 1.
		isClickRefresh = true;
	}
}
