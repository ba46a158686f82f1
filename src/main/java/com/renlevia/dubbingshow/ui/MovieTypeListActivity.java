/*
 * Shows a paged list of movies for one of six catalog tabs, loading each page from the server
 * through one shared JSON response handler. Every request first calls initHttpStr, which fills the
 * shared url and md5str fields from cid, page and a random t. The caller sets STATE before
 * HttpClient.get, and the handler reads STATE to choose between replacing the adapter and
 * appending rows, then sets it back to normal. Tapping a tab, pulling down, pulling up, scrolling
 * to the end and the loading view's retry all start requests this way.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MovieTypeAdapter;
import com.renlevia.dubbingshow.entity.Catalog;
import com.renlevia.dubbingshow.entity.Movie;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoadingView;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieTypeListActivity extends SourceBaseActivity implements LoadingView.onRefreshListener,MovieTypeAdapter.OnStartActivityListener,View.OnClickListener{

	private TabLoadingView loadingView;
	private TextView btnBack;
	PullToRefreshListView pullToRefreshListView;
	private MovieTypeAdapter movieTypeAdapter;
	private String url;
	private String md5str;
	/**
	 * Catalog id sent as cid; 0 is what initHttpStr(-1) uses for the first load and for retries.
	 */
	private int cid = 0;
	/**
	 * One-based page number; it is raised before a next-page request and lowered again if that
	 * request fails or returns no movies.
	 */
	private int page = 1;
	private int t;
	/**
	 * Which kind of request is in flight; set just before HttpClient.get and reset to STATE_NORMAL
	 * by both handler callbacks.
	 */
	private int STATE;
	private TextView blankspace;
	private TextView[] headviews;
	/**
	 * Index of the selected tab, 0 to 5, used both to highlight headviews and to pick the catalog
	 * id.
	 */
	private int position;
	List<Catalog> catalogList;
	private PopupWindow popupWindow;

	JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(
			MovieTypeListActivity.this.getBaseContext()) {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				// getJSONArray throws if either key is absent, so such a response goes to the
				// catch block below.
				JSONArray catalogs = response.getJSONArray("catalogs");
				JSONArray movies = response.getJSONArray("movies");
				if (catalogs != null && catalogs.length() != 0) {
					catalogList = Util.praseCatalogResponse(catalogs);  
					// The six tab labels are renamed only when exactly six catalogs arrive,
					// matching the six entries of headviews.
					if(catalogList.size()==6){
						for(int i = 0;i<catalogList.size();i++){
							headviews[i].setText(catalogList.get(i).getName());
						}
					}
				}


				List<Movie> movieList = Util.praseMovieResponse(movies);
				pullToRefreshListView.onRefreshComplete();
				if (STATE == Config.STATE_NORMAL) {
						loadingView.LoadingComplete();
						pullToRefreshListView.setVisibility(View.VISIBLE);
						if (movieList.size() == 0) {
							movieTypeAdapter = new MovieTypeAdapter(MovieTypeListActivity.this, movieList, mDubbingShowApplication,MovieTypeListActivity.this);
							pullToRefreshListView.setAdapter(movieTypeAdapter);
						} else {
							movieTypeAdapter = new MovieTypeAdapter(MovieTypeListActivity.this, movieList, mDubbingShowApplication,MovieTypeListActivity.this);		
							pullToRefreshListView.setAdapter(movieTypeAdapter);
						}
				}
				// A pull-down reload replaces the rows with page one instead of appending.
				if (STATE == Config.STATE_REFRESH_HEADER) {
					page = 1;
					movieTypeAdapter = new MovieTypeAdapter(MovieTypeListActivity.this, movieList, mDubbingShowApplication,MovieTypeListActivity.this);
					pullToRefreshListView.setAdapter(movieTypeAdapter);
				}
				if (STATE == Config.STATE_REFRESH_FOOTER) {
					// An empty next page undoes the page increment and turns off loading more, so
					// the scroll listener stops asking for pages.
					if (movieList == null || movieList.size() <= 0) {
						page--;
						movieTypeAdapter.setCanLoadMore(false);								
						movieTypeAdapter.notifyDataSetChanged();
					} else {
						movieTypeAdapter.getmList().addAll(movieList);
						movieTypeAdapter.notifyDataSetChanged();
					}
				}				
				STATE = Config.STATE_NORMAL;
			} catch (JSONException e) {
				e.printStackTrace();
				loadingView.LoadingComplete();
				pullToRefreshListView.onRefreshComplete();
				STATE = Config.STATE_NORMAL;
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			loadingView.LoadingComplete();
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Undoes the increment made before the next-page request, so the same page is asked
			// for again; for example, a failed request for page 3 leaves page at 2, and the next
			// pull asks for 3 again.
			if (STATE == Config.STATE_REFRESH_FOOTER) {
				page--;
			}
			STATE = Config.STATE_NORMAL;
			Toast.makeText(MovieTypeListActivity.this,
					getString(R.string.get_data_error), Toast.LENGTH_SHORT)
					.show();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movietypesourcelist);
		// Replaced by the six tab views in findViewById.
		headviews = new TextView[0];
		findViewById();
		setListener();
		bindSourceList();
	}

	class MyPagerAdapter extends PagerAdapter {

		/**
		 * The adapter returns these views themselves as page keys, so isViewFromObject can compare
		 * by identity.
		 */
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public void startUpdate(View view) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));

		}

		@Override
		public void finishUpdate(View view) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(RESULT_OK);
		this.finish(HORIZONTAL_MOVE);
	}

	private void findViewById(){
		TextView tv1 = (TextView) findViewById(R.id.tvTag1);
		TextView tv2 = (TextView) findViewById(R.id.tvTag2);
		TextView tv3 = (TextView) findViewById(R.id.tvTag3);
		TextView tv4 = (TextView) findViewById(R.id.tvTag4);
		TextView tv5 = (TextView) findViewById(R.id.tvTag5);
		TextView tv6 = (TextView) findViewById(R.id.tvTag6);
		headviews = new TextView[] { tv1, tv2, tv3, tv4, tv5, tv6 };
		for (TextView tv : headviews) {
			tv.setOnClickListener(this);
		}
		// The first tab starts highlighted, matching position's default of 0.
		headviews[0].setTextColor(Color.rgb(253, 62, 0));
		btnBack = (TextView) findViewById(R.id.btnBack);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlist);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down keeps the selected tab's catalog: with catalogs loaded,
						// position 0 gives the first catalog's id, not the cid 0 of the first
						// load.
						page = 1;
						initHttpStr(position);
						STATE = Config.STATE_REFRESH_HEADER;
						HttpClient.get(MovieTypeListActivity.this, url, md5str, null,
								jsonHttpResponseHandler);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						initHttpStr(position);
						STATE = Config.STATE_REFRESH_FOOTER;
						HttpClient.get(MovieTypeListActivity.this, url, md5str, null,
								jsonHttpResponseHandler);
					}
				});
		pullToRefreshListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						// Loads the next page when scrolling stops with the last or second-to-last
						// row visible; for example, with 20 rows, a last visible position of 18 or
						// 19 triggers it. The STATE check prevents a second request while one is
						// running.
						case SCROLL_STATE_IDLE:
							/**
							 * 判断滚动到底部
							 */
							if (STATE == Config.STATE_NORMAL
									&& movieTypeAdapter != null && movieTypeAdapter.isCanLoadMore() ) {
								if (view.getLastVisiblePosition() == view
										.getCount() - 2
										|| view.getLastVisiblePosition() == view
												.getCount() - 1) {
									page++;
									initHttpStr(position);
									STATE = Config.STATE_REFRESH_FOOTER;
									HttpClient.get(MovieTypeListActivity.this, url, md5str, null,
											jsonHttpResponseHandler);
								}
							}
							break;
						}
					}
				});
	}

	private void initHttpStr(int position) {
		Log.d("Dubbingshow", "position:" + position);
		// -1 means the unfiltered first load; it also resets page, which callers with a tab index
		// set themselves.
		if (position == -1) {
			cid = 0;
			page = 1;
		} else {
			// An index beyond the loaded catalogs, or no catalogs yet, leaves the previous cid in
			// place.
			if (catalogList != null && position < catalogList.size()) {
				cid = catalogList.get(position).getId();
			}
		}
		// A value from 0 to 999; for example, Math.random() of 0.4237 gives 423.
		t = (new Double(Math.random() * 1000)).intValue();

		url = HttpConfig.GET_MOVIES + "&cid=" + cid + "&pg=" + page + "&t=" + t;
		if (DubbingShowApplication.mUser != null) {
			url += "&uid=" + DubbingShowApplication.mUser.getUserid()
					+ "&token=" + DubbingShowApplication.mUser.getToken();
		}
		// Built from the same cid, page and t as the url and passed alongside it to
		// HttpClient.get.
		md5str = cid + "|" + page + "|" + t;
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MovieTypeListActivity.this.setResult(RESULT_OK);
				MovieTypeListActivity.this.finish(HORIZONTAL_MOVE);
			}
		});
	}
	private void bindSourceList() {
		// Always reloads from cid 0 and page 1, whichever tab is highlighted.
		loadingView.startLoading();
		initHttpStr(-1);
		HttpClient.get(this, url, md5str, null, jsonHttpResponseHandler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (popupWindow != null && popupWindow.isShowing()) {
			// Dropping the reference stops later touches from checking the dismissed window again.
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void startActivityForResult(Movie mv) {
		Intent intent = new Intent(MovieTypeListActivity.this,
				MovieSourceListActivity.class);
		Bundle bundle = new Bundle(); 
		// Id and name are passed on to MovieSourceListActivity; setBundlePara can add more values
		// to the same bundle.
		bundle.putInt("movieId", mv.getMovieid());
		bundle.putString("movieName", mv.getName());
		setBundlePara(bundle);
		if (bundle != null) {
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// The loading view's retry repeats the first, unfiltered load.
		bindSourceList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Other view ids leave position unchanged but still reload the list.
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
		case R.id.tvTag4:
			position = 3;
			break;
		case R.id.tvTag5:
			position = 4;
			break;
		case R.id.tvTag6:
			position = 5;
			break;
		}
		refreshGridView();
	}


	private void refreshGridView() {
		pullToRefreshListView.setVisibility(View.GONE);
		loadingView.startLoading();
		// Every tab is greyed first, so only the selected one keeps the highlight color.
		setHeadTextColor(Color.rgb(51, 51, 51));
		headviews[position].setTextColor(Color.rgb(255, 90, 0));
		page = 1;
		// The normal state makes the response replace the adapter and show the list again, rather
		// than append to the previous tab's rows. A request of the previous tab still under way is
		// cancelled, so its answer cannot replace the new tab's list.
		HttpClient.cancel(this, true);
		STATE = Config.STATE_NORMAL;
		initHttpStr(position);
		HttpClient.get(this, url, md5str, null, jsonHttpResponseHandler);
	}

	private void setHeadTextColor(int color) {
		for (TextView tv : headviews) {
			tv.setTextColor(color);
		}
	}
}
