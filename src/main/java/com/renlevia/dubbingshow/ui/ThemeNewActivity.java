/*
 * Shows one theme event: it fetches the event's detail, then shows either an in-progress layout
 * with three tabbed film lists or a closed layout with a single list. `init` issues the first
 * request and all requests share `jsonHttpResponseHandler`. The JSON-object callback reads the
 * event fields, picks the layout from `eventstatus`, and wires pull-to-refresh. The tab and
 * refresh paths each set `position`, `pg` and `STATE` before calling `initHttpStr`, because the
 * callbacks read those same fields to decide how to apply the results. `process` either replaces
 * the grid adapter or appends a page, depending on `STATE`.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.adapter.EventFilmAdapter;
import com.renlevia.dubbingshow.entity.EventFilm;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.MyGridView;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.List;

import net.tsz.afinal.FinalBitmap.OnImageDownloadListener;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the three header tabs, which are registered in the
 * in-progress branch of the detail callback.
 */
public class ThemeNewActivity extends BaseActivity implements OnClickListener {

	private ImageView btnBack;
	private ImageView btnHistory;
	private TextView txtTitle;

	private PullToRefreshScrollView pullToRefreshScrollView;
	private RelativeLayout theme_close_container;
	private RelativeLayout theme_processing_container;
	private TextView event_btn;
	private TextView text_msg;
	private TabLoadingView loadingview;
	private MyGridView gridView1;
	private MyGridView gridView2;
	private ImageView event_img;
	/**
	 * Defaults to 0 when the launching intent has no "eventid" extra; the value goes into every
	 * request URL and cache key.
	 */
	private int eventid = 0;
	private String url;
	private String md5str;
	private String eventtitle1;
	private String from; // 从哪个页面而来

	// 数据元素
	private String btnimageurl;// 按钮的背景图片地址
	private String imageurl;// 长图地址
	private String detailurl;// 专题详情地址
	private int filmid;// 已报名的影片id
	/**
	 * Server flag; when false, the event button does nothing while the user has not yet entered a
	 * film.
	 */
	private boolean allsource;
	private String filmtitle;// 已报名的影片名称
	private String filmurl;
	private int eventstatus;// 专题状态 0：进行中 1：已关闭
	private String eventtitle;// 专题名称

	private int REQUEST_NEED_REFRESH = 101;// 请求刷新标志

	/**
	 * Tells the shared response handler why the pending request was made: a fresh load, a
	 * pull-down, or a pull-up for the next page.
	 */
	private int STATE = 0;

	private String msg;

	/**
	 * Holds the adapter of the grid currently shown; pull-up pages are appended to its list, so it
	 * must already exist before a footer load returns.
	 */
	EventFilmAdapter eventFilmAdapter;

	/**
	 * Scroll offsets saved in onPause and restored in onResume; both start at 0.
	 */
	private int y;
	private int x;

	/**
	 * Reads the extras before binding views, because setListener checks `from` and the title shows
	 * `eventtitle1`; init then issues the first detail request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themenew);
		eventid = getIntent().getIntExtra("eventid", 0);
		eventtitle1 = getIntent().getStringExtra("eventtitle");
		from = getIntent().getStringExtra("from");
		findViewById();
		txtTitle.setText(eventtitle1);
		setListener();
		init();

	}

	private void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnHistory = (ImageView) findViewById(R.id.btnHistory);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.PullToRefreshScrollView);
		event_btn = (TextView) findViewById(R.id.event_btn);
		event_img = (ImageView) findViewById(R.id.event_img);
		theme_close_container = (RelativeLayout) findViewById(R.id.theme_close_container);
		theme_processing_container = (RelativeLayout) findViewById(R.id.theme_processing_container);
		text_msg = (TextView) findViewById(R.id.text_msg);
		loadingview = (TabLoadingView) findViewById(R.id.loadingview);
	}

	/**
	 * When the screen was opened from the event history, the history button is hidden and the
	 * title gets a 55dp right padding, which keeps the title text centred.
	 */
	private void setListener() {
		if (from != null && from.equals(Config.FROM_EVENTHISTORY)) {
			btnHistory.setVisibility(View.GONE);
			txtTitle.setPadding(0, 0, DimenUtil.dip2px(this, 55), 0);
		}
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeNewActivity.this.finish();
			}
		});
		btnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ThemeNewActivity.this,
						ThemeHistoryActivity.class);
				startActivity(intent);
			}
		});
		event_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Which action runs depends on `filmid` from the detail response: 0 means not
				// entered yet, a positive id is the entered film, and a negative value does
				// nothing.
				if (filmid == 0) {
					// With `allsource` false this branch is a no-op, so the button cannot start an
					// entry.
					if (allsource) {
						if (!CommonUtils.isNetworkConnect(ThemeNewActivity.this)) {
							Toast.makeText(ThemeNewActivity.this,
									getString(R.string.get_data_error),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(ThemeNewActivity.this,
									SourceListActivity2.class);
							Bundle bundle = new Bundle();
							bundle.putString("from", Config.FROM_THEME);
							bundle.putInt("eventid", eventid);
							bundle.putString("eventtitle", eventtitle);
							intent.putExtras(bundle);
							// Started for a result so that onActivityResult can reload the event
							// detail after an entry is made.
							startActivityForResult(intent,
									REQUEST_NEED_REFRESH);
						}
					}
				} else if (filmid > 0) {
					// Opens the already entered film in vote-showing mode; `mUser` is dereferenced
					// here without a check.
					if (!CommonUtils.isNetworkConnect(ThemeNewActivity.this)) {
						Toast.makeText(ThemeNewActivity.this,
								getString(R.string.get_data_error),
								Toast.LENGTH_SHORT).show();
					} else {
						// 观看录像
						Intent intent = new Intent(ThemeNewActivity.this,
								VideoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("filmtitle", filmtitle);
						bundle.putInt("filmid", filmid);
						bundle.putInt("eventid", eventid);
						bundle.putLong("userid", mDubbingShowApplication.mUser
								.getUserid());
						bundle.putString("EVENTFILM_TYPE",
								Config.EVENTFILM_TYPE_SHOWVOTE);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if (filmid < 0) {

				}
			}
		});
		event_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// `detailurl` stays null until the first detail response arrives, so taps made
				// before then are ignored.
				if (detailurl != null) {
					Intent intent = new Intent(ThemeNewActivity.this,
							ThemeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", detailurl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The scroll position is captured here so that returning from a child screen does not leave
	 * the list at the top.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (pullToRefreshScrollView != null) {
			// 记录滚动位置
			y = pullToRefreshScrollView.getRefreshableView().getScrollY();
			x = pullToRefreshScrollView.getRefreshableView().getScrollX();
		}
	}

	/**
	 * Scrolls smoothly back to the saved offsets; on the first resume these are 0,0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (pullToRefreshScrollView != null) {
			// 恢复滚动位置
			pullToRefreshScrollView.getRefreshableView().smoothScrollTo(x, y);
		}
	}

	/**
	 * Only a successful return from the entry screen triggers a full reload from page 1 of the
	 * detail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_NEED_REFRESH) {
				init();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds `url` and the cache key `md5str` for the given tab and the current `pg`; a logged-out
	 * user sends uid 0 and an empty token. Any position other than 0–2 leaves both fields
	 * unchanged.
	 */
	private void initHttpStr( int position) {
		int uid = 0;
		String token = "";
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}

		if (position == 0) {
			url = HttpConfig.GET_EVENTDETAIL + "&eventId=" + eventid + "&pg=" + pg + "&uid=" + uid
					+ "&token=" + token;

			// Only the detail key includes the uid; for example eventid 7, uid 0, pg 2 gives
			// "7|0|2".
			md5str = eventid + "|" +uid+"|"+ pg;


		} else if (position == 1) {
			url = HttpConfig.GET_EVENTFILMFORFASTEST + "&eventId=" + eventid + "&pg=" + pg + "&uid="
					+ uid + "&token=" + token;
			// For example eventid 7 and pg 2 give "7|2"; the same key shape is used for position
			// 2.
			md5str = eventid + "|" + pg;
		} else if (position == 2) {
			url = HttpConfig.GET_EVENTFILMFORTODAY + "&eventId=" + eventid + "&pg=" + pg + "&uid="
					+ uid + "&token=" + token;
			md5str = eventid + "|" + pg;
		}
	}

	/**
	 * Builds the first closed-event grid; adapter mode 3 matches the `position` set in the closed
	 * branch.
	 */
	private void eventClosed(List<EventFilm> list) {
		eventFilmAdapter = new EventFilmAdapter(this, list, mDubbingShowApplication, 3, eventid);
		gridView1 = (MyGridView) findViewById(R.id.myGridView1);
		gridView1.setAdapter(eventFilmAdapter);
	}

	/**
	 * Only reached when the in-progress grid was not found; it shows the list in adapter mode 0.
	 */
	private void eventonProcessing(List<EventFilm> list) {
		eventFilmAdapter = new EventFilmAdapter(this, list, mDubbingShowApplication, 0, eventid);
		gridView2.setAdapter(eventFilmAdapter);
		eventFilmAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets to the detail tab and page 1 in normal state, so the response rebuilds the adapter
	 * instead of appending to it.
	 */
	private void init() {
		position = 0;
		pg = 1;
		STATE = Config.STATE_NORMAL;
		initHttpStr(position);
		HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
	}

	/**
	 * 热门页面 按钮标记
	 */
	private TextView[] headviews;
	/**
	 * 标记查询条件的参数 0：热门/专题详情1：最新上传2：今日推荐/专题进行中 3:专题已关闭
	 */
	private int position;
	/**
	 * 页码
	 */
	int pg = 1;
	/**
	 * 排序
	 */
	int sort = 0;
	/**
	 * 头部tab 标签数量
	 */
	private int tabsize = 3;

	/**
	 * Clicks outside the three tabs keep the current `position`, but they still reload it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tvTag1:
			position = 0;
			break;
		case R.id.tvTag2:
			position = 1;
			break;
		case R.id.tvTag3:
			position = 2;
			break;

		default:
			break;
		}
		refreshGridView();
	}

	/**
	 * Hides the grid and shows the loader until the new tab's first page arrives. It also
	 * re-enables pull-up, which an empty page may have turned off.
	 */
	private void refreshGridView() {
		gridView2.setVisibility(View.GONE);
		text_msg.setVisibility(View.GONE);
		loadingview.setVisibility(View.VISIBLE);
		loadingview.startLoading();
		pullToRefreshScrollView.setMode(Mode.BOTH);
		setHeadTextColor(Color.rgb(51, 51, 51));
		// `headviews` exists only after an in-progress detail response; the tabs get this listener
		// only at that point.
		headviews[position].setTextColor(Color.rgb(255, 90, 0));
		pg = 1;
		STATE = Config.STATE_NORMAL;
		initHttpStr(position);
		HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
	}

	private void setHeadTextColor(int color) {
		for (TextView tv : headviews) {
			tv.setTextColor(color);
		}
	}


	/**
	 * A single handler serves every request: array responses come from tabs 1 and 2, and object
	 * responses come from the detail tab.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(
			getBaseContext()) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
			pullToRefreshScrollView.onRefreshComplete();
			List<EventFilm> list = Util.praseEventFilmResponse(response);
			// An empty first page shows the "no new works" message; an empty pull-up page falls
			// through to process, which steps `pg` back.
			if (list.size() == 0 && STATE != Config.STATE_REFRESH_FOOTER) {
				text_msg.setText(getResources().getString(R.string.nonewworks));
				text_msg.setVisibility(View.VISIBLE);
			} else {
				if (gridView2 != null) {
					text_msg.setVisibility(View.GONE);
					gridView2.setVisibility(View.VISIBLE);
					process(list, gridView2);
				}
			}
			loadingview.LoadingComplete();
		}

		// Handles the event detail, which carries both the event fields and the film page in
		// "data".
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				pullToRefreshScrollView.onRefreshComplete();
				// The event fields are read only on a non-footer load of position 0. A closed
				// event sets `position` to 3, so its refreshes reuse the fields already stored.
				if (position == 0 && STATE != Config.STATE_REFRESH_FOOTER) {
					// 第一次联网数据过来了
					btnimageurl = response.getString("btnimageurl");
					imageurl = response.getString("imageurl");
					detailurl = response.getString("detailurl");
					allsource = response.getBoolean("allsource");
					filmid = response.getInt("filmid");
					filmtitle = response.getString("filmtitle");
					filmurl = response.getString("filmurl");
					eventstatus = response.getInt("eventstatus");
					eventtitle = response.getString("eventtitle");

					mDubbingShowApplication.mFinalBitmap.configLoadingImage(R.drawable.home_theme_bg_loading);
					mDubbingShowApplication.mFinalBitmap.display(event_img,imageurl);
				}
				// A non-empty "msg" on an in-progress event replaces the list, but only when
				// `position` is 2.
				msg = response.optString("msg");
				if (msg != null && !msg.equals("") && eventstatus == 0
						&& position == 2) {
					loadingview.LoadingComplete();
					text_msg.setText(msg);
					text_msg.setVisibility(View.VISIBLE);
					if (gridView2 != null) {
						gridView2.setVisibility(View.GONE);
					}
				} else {
					List<EventFilm> filmlist = Util
							.praseEventFilmResponse(response
									.getJSONArray("data"));
					// 0 means the event is in progress and 1 means closed; for any other status
					// the parsed list is ignored.
					if (eventstatus == 0) {// 专题进行中
						if (gridView2 != null) {
							gridView2.setVisibility(View.VISIBLE);
						}
						//根据报名状态设置专题按钮文字
						if (filmid == 0) {
							event_btn.setText(R.string.event_btn_text1);
						} else if (filmid > 0) {
							event_btn.setText(R.string.event_btn_text2);
						} else {
							event_btn.setText(R.string.event_btn_text3);
						}
						//如果是有进行中的专题
						theme_close_container.setVisibility(View.GONE);
						theme_processing_container.setVisibility(View.VISIBLE);
						// 初始化头部标签
						TextView tv1 = (TextView) findViewById(R.id.tvTag1);
						TextView tv2 = (TextView) findViewById(R.id.tvTag2);
						TextView tv3 = (TextView) findViewById(R.id.tvTag3);
						headviews = new TextView[] { tv1, tv2, tv3 };
						for (TextView tv : headviews) {
							tv.setOnClickListener(ThemeNewActivity.this);
						}
						headviews[position].setTextColor(Color.rgb(255, 90, 0));

						// Looked up here, so it is null until the first in-progress response; the
						// array callback skips its update while it is null.
						gridView2 = (MyGridView) findViewById(R.id.myGridView2);

						// A pull-down always goes back to the detail tab, while a pull-up loads
						// the next page of whichever tab is selected.
						pullToRefreshScrollView
								.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
									@Override
									public void onPullDownToRefresh(
											PullToRefreshBase<ScrollView> refreshView) {
										pg = 1;
										position = 0;
										setHeadTextColor(Color.rgb(51, 51, 51));
										headviews[position].setTextColor(Color.rgb(255, 90, 0));
										initHttpStr(position);
										STATE = Config.STATE_REFRESH_HEADER;
										HttpClient.get(url,md5str, null, jsonHttpResponseHandler);
									}

									@Override
									public void onPullUpToRefresh(
											PullToRefreshBase<ScrollView> refreshView) {
										// For example, on page 2 a pull-up asks for page 3; if
										// page 3 comes back empty, process resets `pg` to 2.
										pg = pg + 1;
										initHttpStr(position);
										STATE = Config.STATE_REFRESH_FOOTER;
										HttpClient.get(url,md5str, null, jsonHttpResponseHandler);
									}
								});
						//body布局加载
						if (filmlist.size() == 0 && STATE != Config.STATE_REFRESH_FOOTER) {
							text_msg.setText(getResources().getString(R.string.nonewworks));
							text_msg.setVisibility(View.VISIBLE);
							gridView2.setVisibility(View.GONE);
						} else {
							if (gridView2 != null) {
								text_msg.setVisibility(View.GONE);
								gridView2.setVisibility(View.VISIBLE);
								process(filmlist, gridView2);
							} else {
								eventonProcessing(filmlist);
							}

						}
						// Afterwards the button background is fetched asynchronously and applied
						// only if the download succeeded.
						loadingview.LoadingComplete();
						// 加载按钮背景图
						mDubbingShowApplication.mFinalBitmap.downloadImage(
								new OnImageDownloadListener() {

									@Override
									public void imageDownloaded(boolean boo,
											Bitmap bitmap) {
										if (boo) {
											event_btn.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									}
								}, btnimageurl);
					} else if (eventstatus == 1) {
						// Switches to position 3 so that process builds adapters in closed mode
						// and later detail responses skip re-reading the event fields.
						position = 3;
						theme_close_container.setVisibility(View.VISIBLE);
						theme_processing_container.setVisibility(View.GONE);
						// Both directions request the detail URL (`initHttpStr(0)`), because a
						// closed event has no other tabs.
						pullToRefreshScrollView
								.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
									@Override
									public void onPullDownToRefresh(
											PullToRefreshBase<ScrollView> refreshView) {
										pg = 1;
										STATE = Config.STATE_REFRESH_HEADER;
										initHttpStr(0);
										HttpClient.get(url,md5str, null, jsonHttpResponseHandler);
									}

									@Override
									public void onPullUpToRefresh(
											PullToRefreshBase<ScrollView> refreshView) {
										pg = pg + 1;
										STATE = Config.STATE_REFRESH_FOOTER;
										initHttpStr(0);
										HttpClient.get(url,md5str, null, jsonHttpResponseHandler);
									}
								});
						// The first closed response goes through eventClosed; later ones reuse
						// `gridView1` through process.
						if (gridView1 != null) {
							process(filmlist, gridView1);
						} else {
							eventClosed(filmlist);
							// Once the event is closed, the event button is detached so it no
							// longer opens an entry or a video.
							event_btn.setOnClickListener(null);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}



		// Ends both the pull animation and the loader, so the user can retry with another pull.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			pullToRefreshScrollView.onRefreshComplete();
			loadingview.LoadingComplete();
			Toast.makeText(ThemeNewActivity.this,
					getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * 数据处理
		 * 
		 * @param list
		 * @param gridView
		 */
		private void process(List<EventFilm> list, MyGridView gridView) {
			// A normal load replaces the adapter only when there are items; for an empty list, the
			// caller has already shown the message.
			if (STATE == Config.STATE_NORMAL && list.size() != 0) {
				eventFilmAdapter = new EventFilmAdapter(ThemeNewActivity.this,
						list, mDubbingShowApplication, position, eventid);
				gridView.setAdapter(eventFilmAdapter);
			}

			// A pull-down replaces the whole list and re-enables pull-up, which an earlier empty
			// page may have disabled.
			if (STATE == Config.STATE_REFRESH_HEADER) {
				pg = 1;
				eventFilmAdapter = new EventFilmAdapter(ThemeNewActivity.this,
						list, mDubbingShowApplication, position, eventid);
				gridView.setAdapter(eventFilmAdapter);
				pullToRefreshScrollView.setMode(Mode.BOTH);
			}
			// A pull-up appends to the existing adapter's list, so that adapter must already
			// exist.
			if (STATE == Config.STATE_REFRESH_FOOTER) {
				if (list == null || list.size() == 0) {
					// An empty page rolls `pg` back to the last page that held data and disables
					// pull-up until the next pull-down or tab change.
					pg--;
					pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
					return;
				} else {
					eventFilmAdapter.getmList().addAll(list);
					eventFilmAdapter.notifyDataSetChanged();
				}

			}
		}

	};
}
