/*
 * Search screen that turns a keyword into a paged film search; the first page of results also
 * fills a header with matching users. A keyword can be typed in the bar, tapped from history or
 * hot words, or returned from the hot-word rank page. Each of these paths sets keyword, resets
 * page to 1 and canLoadMore, rebuilds str and md5str through initHttpStr, then calls
 * startLoadingFilm, which creates a fresh response handler. Scrolling to the end or
 * onFooterRefresh reuses that handler for later pages. History rows live in the application's
 * local database, and hot words come from the server with a comma-joined copy kept in settings.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.adapter.HotSearchAdapter;
import com.renlevia.dubbingshow.adapter.HotSearchAdapter.OnHotItemClickListener;
import com.renlevia.dubbingshow.adapter.SearchHistoryAdapter;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.evsavio.appsdk.modle.search.PersonItem;
import com.renlevia.dubbingshow.entity.SearchHistory;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MyListView;
import com.renlevia.dubbingshow.view.PullToRefreshView;
import com.renlevia.dubbingshow.view.RoundImageView;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements SearchHistoryAdapter.OnChooseHistoryListener, SocialAdapter.onLogin, PullToRefreshView.OnFooterRefreshListener
{

	/**
	 * Rows shown in the history list; when more than 2 rows exist this is a subList view over the
	 * first 2 of searchHistoryListAll.
	 */
	private List<SearchHistory> searchHistoryList = new ArrayList<SearchHistory>();
	/**
	 * Up to 10 history rows read from the database ordered by "id".
	 */
	private List<SearchHistory> searchHistoryListAll = new ArrayList<SearchHistory>();
	private MyListView search_history;
	private TextView clearHistory;
	private LoginPopWindow loginPopWindow;
	private MyListView hotSearch;
	/**
	 * Hot words followed by one extra "more" label appended in setHotSearchAdapter; the list is
	 * created in findViewById.
	 */
	private List<String> hotlist;
	private Context mContext;
	private ScrollView container;
	/**
	 * 加载状态
	 */
	private TabLoadingView loadingView;
	
	/**
	 * 搜索结果展示列表 头
	 */
	private View resultHeader;
	private RoundImageView userHead;
	private ImageView darenunion,gender;
	private TextView userName,filmName;
	private LinearLayout sourceVideoLl;
	private View userContainer, filmContainer, singleUser, someUser;
	private TextView noUser, noFilm;
	/** 系统转菊花 */
	private static int STATE_NORMAL = 0;
	/** 上拉刷新 */
	private static int STATE_REFRESH_FOOTER = 1;
	/** 下拉刷新 */
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Static, so its value is shared by every instance and outlives one; onDestroy sets it back to
	 * STATE_NORMAL. Response handlers read it to tell a first page (STATE_NORMAL) from an appended
	 * page (STATE_REFRESH_FOOTER).
	 */
	private static int STATE = STATE_NORMAL;

	/**
	 * 搜索结果展示列表
	 */
	FilmCommonAdapter filmAdapter;
	PullToRefreshStaggeredGridView mPullToRefreshGridView;
	/**
	 * Handler of the latest search, replaced on each startLoadingFilm; its callbacks ignore
	 * replies once it has been replaced. Paging requests reuse it.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler;
	/**
	 * Number of the last requested result page, starting at 1; it goes up before a paging request
	 * and back down when that page fails or comes back empty.
	 */
	private int page = 1;
	String keyword = "";
	/**
	 * Request URL and signature string, both built by initHttpStr from page and keyword.
	 */
	String str = "", md5str = "";
	/**
	 * Set false after an empty extra page; every new search sets it true again.
	 */
	private boolean canLoadMore = true;// 加载更多
	/**清空输入框*/
	private ImageView btnClear;
	EditText searchBar;
	/**确认搜索*/
	private Button btnSearch;
	/**
	 * True once the history footer acts as "clear"; false while it offers to show all rows.
	 */
	private boolean isClearHistory = false;
	
	/**
	 * The user shown in the single-user header, kept so a relation change reported by a profile
	 * page can be applied and redrawn.
	 */
	private PersonItem singleItem;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// The window resizes when the soft keyboard shows instead of being covered by it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Order matters: findViewById creates hotlist and the header views, setListener looks up
		// mPullToRefreshGridView, and init uses both, so init must come last.
		findViewById();
		setListener();
		init();
	}
	// 初始化数据
	private void init()
	{
		mPullToRefreshGridView.getRefreshableView().addHeaderView(resultHeader);
		searchHistoryListAll = mDubbingShowApplication.finalDb.findAllByLimitAndOrder(SearchHistory.class, 0, 10, "id");
		// Example: 5 stored rows show the first 2 with an "all records" footer; 2 rows show both
		// with a "clear" footer.
		if(searchHistoryListAll.size() > 2){
			searchHistoryList = searchHistoryListAll.subList(0, 2);
			isClearHistory = false;
			clearHistory.setText(R.string.allsearchrecord);
		}else{
			searchHistoryList = searchHistoryListAll;
			isClearHistory = true;
			clearHistory.setText(R.string.clearhistoryrecord);
		}
		
		searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryList, mDubbingShowApplication,this);
		search_history.setAdapter(searchHistoryAdapter);
		// The list is only made visible when there is at least one row; it is not hidden here
		// otherwise.
		if(searchHistoryList.size() != 0){
			search_history.setVisibility(View.VISIBLE);
		}
		mPullToRefreshGridView.setVisibility(View.GONE);
		// Cached words fill the list at once; the network call replaces them when it succeeds.
		getHotSearchWordCache();
		getHotSearchWord();
	}
	SearchHistoryAdapter searchHistoryAdapter;
	private View dialog_bg;
	private TextView follow_status;
	/**
	 * Set false whenever this screen closes the keyboard, and true on each tap of the search bar.
	 */
	private boolean isKeyBoardVisible = true; 
	/**
	 * 读取缓存的搜索热词
	 */
	private void getHotSearchWordCache(){
		// Reads the comma-joined copy saved by initHotSearch, e.g. "a,b,c" becomes three entries
		// appended to hotlist.
		String hotWord = (String) SettingUtil.getParam(this, "hotword", "");
		if(!TextUtil.isEmpty(hotWord)){
			String[] hots = hotWord.split(",");
			Collections.addAll(hotlist, hots);
			setHotSearchAdapter();
		}
	}
	
	/**
	 * 获取搜索热词
	 */
	private void getHotSearchWord(){

		// Asks for 5 words from offset 0; the signature string "0|5" matches skip and limit.
		String url = HttpConfig.GET_HOT_WORDS + "&skip=0&limit=5" ;
		String md5 = 0 + "|" + 5;
		HttpClient.get(url, md5, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				initHotSearch(response);
			}
		});
	}
	
	/**
	 * Replaces hotlist with the reply's "data" array, saves a comma-joined copy under "hotword"
	 * and redraws the list; malformed JSON only prints the stack trace.
	 */
	private void initHotSearch(JSONObject response){
		try {
			JSONArray array = response.getJSONArray("data");
			StringBuffer sb = new StringBuffer();
			// Clearing first drops both the cached words and the "more" label added earlier, so
			// the label is not duplicated.
			hotlist.clear();
			for (int i = 0; i < array.length(); i++) {
				hotlist.add(array.getString(i));
				
				// Joins with commas and no trailing one: ["a","b","c"] gives "a,b,c".
				if(i != array.length()-1){
					sb.append(array.getString(i) + ",");
				}else{
					sb.append(array.getString(i));
				}
				
			}
			// An empty reply leaves the saved copy untouched, but hotlist is already cleared, so
			// the list will hide.
			if(!TextUtil.isEmpty(sb.toString())){
				SettingUtil.setParam(this, "hotword", sb.toString());
			}
			setHotSearchAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the hint, trims the list, appends the label and builds a new adapter whose item taps
	 * start a search; an empty list hides the hot-word section.
	 */
	private void setHotSearchAdapter(){
		
		if(hotlist.size() > 0){
			// The hint uses the first word before the list is trimmed.
			String str = getString(R.string.peoplesearch) + hotlist.get(0);
			searchBar.setHint(str);

			// Keeps at most 5 words by removing from the end. With 7 words, indices 6 and 5 go,
			// and the label then makes 6 entries.
			for (int i = hotlist.size() - 1; i >= 5; i--) {
				hotlist.remove(i);
			}
			String morestr = getString(R.string.morehot);
			hotlist.add(morestr);
			
			hotSearch.setAdapter(new HotSearchAdapter(SearchActivity.this, hotlist, new OnHotItemClickListener() {
				
				@Override
				public void onItemClick(String str) {
					// 隐藏热词和搜索记录
					container.setVisibility(View.GONE);
					// The flag avoids a second hide call when this screen has already closed the
					// keyboard.
					if(isKeyBoardVisible){
						isKeyBoardVisible = false;
						closeSoftKeyBoard();
					}
					keyword = str;
					// 将搜索关键字写入数据库
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.setStr(keyword);
					// Saves the keyword only when no row with the same str exists. Single quotes
					// are doubled, so it's is matched as 'it''s'.
					if(mDubbingShowApplication.finalDb.checkObjExists(SearchHistory.class, " str ='"+ searchHistory.getStr().replace("'", "''") +"'") == 0){
						mDubbingShowApplication.finalDb.save(searchHistory);
					}
					
					// 加载结果
					canLoadMore = true;
					page = 1;
					initHttpStr();
					startLoadingFilm();
					
				}
			}));
			hotSearch.setVisibility(View.VISIBLE);
		}else{
			hotSearch.setVisibility(View.GONE);
		}
	}
	private void findViewById()
	{
		mContext = this;
		searchBar = (EditText) findViewById(R.id.search_bar);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnClear = (ImageView) findViewById(R.id.btnClear);
		
		search_history = (MyListView) findViewById(R.id.search_history);
		hotSearch = (MyListView) findViewById(R.id.hotSearchListView);

		// Inflated without a parent; init attaches it to the grid as a header.
		resultHeader = getLayoutInflater().inflate(R.layout.search_result_header, null);
		userContainer = resultHeader.findViewById(R.id.user_container);
		filmContainer = resultHeader.findViewById(R.id.film_container);
		singleUser = resultHeader.findViewById(R.id.item_container);
		someUser = resultHeader.findViewById(R.id.someUserContainer);
		userHead = (RoundImageView) resultHeader.findViewById(R.id.userhead);
		darenunion = (ImageView) resultHeader.findViewById(R.id.darenunion);
		gender = (ImageView) resultHeader.findViewById(R.id.gender);
		userName = (TextView) resultHeader.findViewById(R.id.username);
		filmName = (TextView) resultHeader.findViewById(R.id.filmname);
		follow_status = (TextView) resultHeader.findViewById(R.id.follow_status);
		sourceVideoLl = (LinearLayout) resultHeader.findViewById(R.id.source_video_ll);
		noUser = (TextView) resultHeader.findViewById(R.id.no_user);
		noFilm = (TextView) resultHeader.findViewById(R.id.no_film);

		container = (ScrollView) findViewById(R.id.container);
		container.smoothScrollTo(0, 0);
		
		LinearLayout head = new LinearLayout(this);
		head.setOrientation(LinearLayout.VERTICAL);
		clearHistory = new TextView(this);
		clearHistory.setGravity(Gravity.CENTER);
		clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		clearHistory.setTextColor(Color.parseColor("#b8b8b8"));
		clearHistory.setBackgroundColor(Color.WHITE);
		// The footer row is 50 dp tall, converted to pixels.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 50));
		head.addView(clearHistory, linearParams);
		// The footer switches between expanding the history list and clearing it, depending on
		// isClearHistory.
		search_history.addFooterView(head);
		clearHistory.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// 清除历史记录
				if(isClearHistory){
					try {
						
						// Deletes SearchHistory rows through deleteByWhere, then hides the list;
						// any exception is printed and the list stays visible.
						mDubbingShowApplication.finalDb.deleteByWhere(SearchHistory.class, "");
						search_history.setVisibility(View.GONE);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}else{// 显示全部历史记录
					isClearHistory = true;
					clearHistory.setText(R.string.clearhistoryrecord);
					// The adapter switches to the full list read in init or on the last bar tap,
					// which holds up to 10 rows.
					searchHistoryAdapter.setmList(searchHistoryListAll);
					// Grows each row vertically from 0 to full height about its middle over 50 ms;
					// the horizontal scale stays 1.
					ScaleAnimation sa = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, .5f);
					sa.setDuration(50);
					LayoutAnimationController lac = new LayoutAnimationController(sa);
					search_history.setLayoutAnimation(lac);
					searchHistoryAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
		hotlist = new ArrayList<String>();
		View headView = getLayoutInflater().inflate(R.layout.hotsearch_header, null);
		headView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(SearchActivity.this, HotSearchRankActivity.class);
				// Request code 1024 is handled in onActivityResult, which can start a search and
				// replace the hot words.
				startActivityForResult(intent, 1024);
				
			}
		});
		hotSearch.addHeaderView(headView);
		
		
		dialog_bg = findViewById(R.id.dialogBgView);
	}

	// 监听事件
	private void setListener()
	{
		//软键盘搜索
		searchBar.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter acts, so one press does not search twice. Returning
				// false lets the EditText still handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					//隐藏键盘
					closeSoftKeyBoard();
					keyword = searchBar.getText().toString().trim(); 
					// An empty or all-space entry closes the keyboard but starts no search.
					if(keyword.length() > 0){
						// 将搜索关键字写入数据库
						SearchHistory searchHistory = new SearchHistory();
						searchHistory.setStr(keyword);
						if(mDubbingShowApplication.finalDb.checkObjExists(SearchHistory.class, " str ='"+ searchHistory.getStr().replace("'", "''") +"'") == 0){
							mDubbingShowApplication.finalDb.save(searchHistory);
						}
						canLoadMore = true;
						page = 1;
						initHttpStr();
						startLoadingFilm();
					}
				}
				return false;
			}
		});
		searchBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				isKeyBoardVisible = true;
				// 设置历史记录显示
				searchHistoryListAll = mDubbingShowApplication.finalDb.findAllByLimitAndOrder(SearchHistory.class, 0, 10, "id");
				// Once the user has expanded the list (isClearHistory true), all rows stay shown;
				// otherwise at most 2.
				if(isClearHistory || searchHistoryListAll.size() <= 2){
					searchHistoryList = searchHistoryListAll;
				}else {
					searchHistoryList = searchHistoryListAll.subList(0, 2);
				}
				searchHistoryAdapter.setmList(searchHistoryList);
				searchHistoryAdapter.notifyDataSetChanged();
				container.setVisibility(View.VISIBLE);
				if(searchHistoryList.size() != 0){
					search_history.setVisibility(View.VISIBLE);
				}
				// Tapping the bar goes back from results to the history and hot-word panel.
				mPullToRefreshGridView.setVisibility(View.GONE); 
			}
		});
		// The grid is looked up here rather than in findViewById, which is why init must run after
		// setListener.
		mPullToRefreshGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.film_grid);
		
		mPullToRefreshGridView.getRefreshableView().setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
					case OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止
						// Paging starts only when no page request is pending (STATE_NORMAL) and a
						// first page has already produced an adapter.
						if (STATE == STATE_NORMAL && filmAdapter != null)
						{
							if (canLoadMore)
							{
								// 到达底部
								if (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1))
								{
									// Counts include the grid's header, so the last or
									// second-to-last position triggers it: with getCount() 22,
									// positions 21 and 20 fire.
									page++;
									STATE = STATE_REFRESH_FOOTER;
									initHttpStr();
									// Reuses the current search's handler, so the reply passes its
									// identity check and is appended.
									HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
								}
							}
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户触动滚动
						break;
					case OnScrollListener.SCROLL_STATE_FLING:// 手指抛动
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		
		//搜索确认按钮事件
		btnSearch.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View paramView)
			{
				 //隐藏键盘
				closeSoftKeyBoard();
				keyword = searchBar.getText().toString().trim();
				// With an empty bar, the first hot word is used and shown in the bar with the
				// cursor at its end; with no hot words nothing is searched.
				if(TextUtil.isEmpty(keyword)){
					if(hotlist.size() > 0){
						keyword = hotlist.get(0);
						searchBar.setText(keyword);
						searchBar.setSelection(keyword.length());
					}
				}
				if (keyword.length() > 0)
				{
					// 将搜索关键字写入数据库
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.setStr(keyword);
					if(mDubbingShowApplication.finalDb.checkObjExists(SearchHistory.class, " str ='"+ searchHistory.getStr().replace("'", "''") +"'") == 0){
						mDubbingShowApplication.finalDb.save(searchHistory);
					}
					canLoadMore = true;
					page = 1;
					initHttpStr();
					startLoadingFilm();
				}
			}
		});
		btnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchBar.setText("");
				// Only the text and keyword are cleared; results already on screen stay.
				keyword = "";
			}
		});
		searchBar.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The clear button shows for any non-empty text; INVISIBLE keeps its space in the
				// layout.
				if ((searchBar.getText().toString() != null && !searchBar.getText().toString().equals("")))
				{
					btnClear.setVisibility(View.VISIBLE);
				}
				else
				{
					btnClear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		container.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the panel closes the keyboard once; returning false lets the ScrollView
				// still scroll.
				if(isKeyBoardVisible){
					closeSoftKeyBoard();
					isKeyBoardVisible = false;
				}
				return false;
			}
		});
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	/**
	 * 开始加载电影
	 */
	private void startLoadingFilm(){
		// Resetting to STATE_NORMAL makes the reply count as a first page; history and the old
		// grid are hidden behind the loading view.
		STATE = STATE_NORMAL;
		search_history.setVisibility(View.GONE);
		mPullToRefreshGridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startLoading();
		// A new handler is made per search. The previous one may still receive a reply to its
		// pending request, but it ignores it.
		jsonHttpResponseHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				// A reply to a request of an earlier search is dropped.
				if (this != jsonHttpResponseHandler) return;
				try {
					
					// A false "success" shows a toast, but parsing below still goes on; a missing
					// field only prints the stack trace.
					boolean status = response.getBoolean("success");
					if(!status){
						loadingView.LoadingComplete();
						Toast.makeText(SearchActivity.this, R.string.invalidchar, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				// Ends any pull animation before the grid is refilled.
				mPullToRefreshGridView.onRefreshComplete();
				try
				{
					JSONObject data = response.getJSONObject("data");
					List<FilmCommon> temp = Util.praseFilmCommonResponse(data.getJSONArray("film"));
					List<PersonItem> personList = Util.prasePersonResponse(data.getJSONArray("user"));
					mPullToRefreshGridView.setVisibility(View.VISIBLE);
					if(temp != null && temp.size() > 0){
						noFilm.setVisibility(View.GONE);
					}else{
						// An empty page turns off pull-to-refresh. The "no film" label shows only
						// for a first page, not for an empty extra page.
						mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
						if(STATE != STATE_REFRESH_FOOTER){
							noFilm.setVisibility(View.VISIBLE);
						}
					}
					 // 首次进入显示
					if (STATE == STATE_NORMAL)
					{
						// A first page gets a new adapter with the parsed list, replacing any
						// earlier search's results, and redraws the user header.
						loadingView.LoadingComplete();
						filmAdapter = new FilmCommonAdapter(SearchActivity.this, temp, mPullToRefreshGridView,"频道视频");
						mPullToRefreshGridView.setAdapter(filmAdapter);
						
						// 设置头部显示
						initResultHead(personList);
					}

					// 上拉刷新
					if (STATE == STATE_REFRESH_FOOTER) 
					{
						if(temp!= null && temp.size() != 0){
							
						// Extra pages are appended to the adapter's own list.
						filmAdapter.list.addAll(temp);
						filmAdapter.notifyDataSetChanged();
						}else{
							// 最后一页了
							canLoadMore = false;
							// An empty extra page means the end: page goes back to the last page
							// that had results, and paging stops until the next new search.
							page --;
							filmAdapter.setCanLoadMore(canLoadMore);
							filmAdapter.notifyDataSetChanged();
						}
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Every reply, whether parsed or not, returns the state to STATE_NORMAL so the
				// next scroll can page again.
				STATE = STATE_NORMAL;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				if (this != jsonHttpResponseHandler) return;
				loadingView.LoadingComplete();
				// A failed first page or header refresh shows the network toast. A failed extra
				// page is silent and only rolls page back, so the same page is asked for again.
				if (STATE == STATE_NORMAL)
				{
					mPullToRefreshGridView.onRefreshComplete();
					Toast.makeText(SearchActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}
				
				if (STATE == STATE_REFRESH_HEADER)
				{
					mPullToRefreshGridView.onRefreshComplete();
					Toast.makeText(SearchActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}
				if (STATE == STATE_REFRESH_FOOTER)
				{
					page--;
				}
				STATE = STATE_NORMAL;
			}
		};
		HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
	
	}
	/**
	 * Picks one of three header layouts by match count: none shows the "no user" label, exactly
	 * one fills the single-user row, and two or more fill the row of avatars.
	 */
	private void initResultHead(List<PersonItem> personList) {

		if(personList.size() == 0){
			noUser.setVisibility(View.VISIBLE);
			singleUser.setVisibility(View.GONE);
			someUser.setVisibility(View.GONE);
		}else if(personList.size() == 1){
			noUser.setVisibility(View.GONE);
			singleUser.setVisibility(View.VISIBLE);
			someUser.setVisibility(View.GONE);
			singleUser.setBackgroundColor(Color.WHITE);
			singleItem = personList.get(0);
			initSingleUserInfo(singleItem);
		}else{
			noUser.setVisibility(View.GONE);
			singleUser.setVisibility(View.GONE);
			someUser.setVisibility(View.VISIBLE);
			initSomeUserInfo(personList);
		}
		
	}
	/**
	 * Rebuilds the avatar row on each search and shows at most the first 4 users (i from 0 to 3).
	 * Each item is screen_width/4.4 pixels wide: at 1080 that is 245.45, rounded to 245, so four
	 * items fill about 91% of the width.
	 */
	private void initSomeUserInfo(List<PersonItem> personList) {
		// 动态填充数据
		if(sourceVideoLl.getChildCount() > 0){
			sourceVideoLl.removeAllViews();
		}
		double itemWidht = Config.screen_width/4.4;
		int length = personList.size();
		for (int i = 0; i < length && i <= 3; i++) {
			final PersonItem personItem = personList.get(i);
			
			View view = LayoutInflater.from(mContext).inflate(R.layout.module_goodrank_item, null);
			// 头像
			ImageLoader.getInstance().displayImage(personItem.getHeadsmall(), (ImageView) view.findViewById(R.id.userhead),
					new DisplayImageOptions.Builder().cacheInMemory(true).showStubImage(R.drawable.space_bg_head_mid).showImageOnFail(R.drawable.space_bg_head_mid)
							.showImageForEmptyUri(R.drawable.space_bg_head_mid).cacheOnDisc(true).resetViewBeforeLoading(true).build());
			// 勋章
			Util.setDarenunionMid((ImageView) view.findViewById(R.id.darenunion_img),personItem.getDarenunion());
			// 排名
			TextView ranking = (TextView) view.findViewById(R.id.ranking);
			// Rank and praise count in this shared item layout are hidden for search results.
			ranking.setVisibility(View.GONE);
			// 用户名
			TextView userName = (TextView) view.findViewById(R.id.video_user);
			userName.setText(personItem.getNickname());
			// 好评数
			TextView goodRank = (TextView) view.findViewById(R.id.praise);
			goodRank.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)Math.round(itemWidht), -2);
			sourceVideoLl.addView(view, lp);
		}
		
		// Tapping the row needs a login; when logged in, it opens the full user list for the same
		// keyword.
		someUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mDubbingShowApplication.mUser == null)
				{
					loginPopWindow = new LoginPopWindow(SearchActivity.this, mDubbingShowApplication);
					loginPopWindow.show(dialog_bg);
				}
				
				else{
					Intent intent = new Intent(SearchActivity.this, SearchMoreUserActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
				
			}
		});
	}
	/**
	 * Fills the single-user row from personItem; it runs again after a profile page reports a new
	 * relation. The relation code picks the button look: 0 shows followed, 1 mutual, and any other
	 * value the plain follow button.
	 */
	private void initSingleUserInfo(final PersonItem personItem) {
		
		singleUser.findViewById(R.id.line).setVisibility(View.GONE);
		
		ImageLoader.getInstance().displayImage(personItem.getHeadsmall(), userHead, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
		Util.setDarenunionMid48(darenunion, personItem.getDarenunion());
		userHead.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用户类型为1时进入社团空间
				if (personItem.getUser_type() == 1)
				{
					Intent intent = new Intent(SearchActivity.this, SocietySpaceActivity.class);
					intent.putExtra("societyid", personItem.getUserid());
					intent.putExtra("username", personItem.getNickname());
					intent.putExtra("userhead", personItem.getHeadsmall());
					intent.putExtra("verified", personItem.getDarenunion());
					// Both profile pages use request code 1025, whose "relation" extra
					// onActivityResult applies to singleItem.
					SearchActivity.this.startActivityForResult(intent, 1025);
				}
				else
				{
					Intent intent = new Intent(SearchActivity.this, UserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", String.valueOf(personItem.getUserid()));
					intent.putExtras(bundle);
					SearchActivity.this.startActivityForResult(intent, 1025);
				}

			}
		});
		userName.setText(personItem.getNickname());
		
		filmName.setText(personItem.getDesc());
		
			if (personItem.getRelation() == 0)
			{
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(mContext, 22), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 10), DimenUtil.dip2px(mContext, 4));
				follow_status.setBackgroundResource(R.drawable.space_button_followed);
				follow_status.setTextColor(Color.WHITE);
				follow_status.setText("已关注   ");
			}
			else if (personItem.getRelation() == 1)
			{
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_mutually, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(mContext, 15), DimenUtil.dip2px(mContext, 4), 0, DimenUtil.dip2px(mContext, 4));
				follow_status.setBackgroundResource(R.drawable.space_button_followed);
				follow_status.setTextColor(Color.WHITE);
				follow_status.setText("互相关注    ");
			}
			else
			{
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(mContext, 30), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 25), DimenUtil.dip2px(mContext, 4));
				follow_status.setText("关注");
				follow_status.setBackgroundResource(R.drawable.space_button_follow);
				follow_status.setTextColor(Color.WHITE);
			}

			
			follow_status.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A logged-out tap opens the login window and sends nothing.
					if (mDubbingShowApplication.mUser == null)
					{
						loginPopWindow = new LoginPopWindow(SearchActivity.this, mDubbingShowApplication);
						loginPopWindow.show(dialog_bg);
						return;
					}
					// 未关注，进行关注操作
					if (personItem.getRelation() == 2 || personItem.getRelation() == 3)
					{
						// Codes 2 and 3 follow; every other code, 0 and 1 included, goes to
						// cancelFollow.
						follow(follow_status, personItem);
					}
					// 已关注，取消关注操作
					else
					{
						cancelFollow(follow_status, personItem);
					}
				}
			});
	}
	/**
	 * 关注
	 * 
	 * @param follow_status
	 * @param personItem
	 */
	private void follow(final TextView follow_status, final PersonItem personItem)
	{
		// The signature string is own id then target id, "myId|targetId". The ids go both in the
		// query and in the form body; the token goes only in the query.
		String strUrl = HttpConfig.POST_FOLLOW + "&fuid=" + personItem.getUserid() + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + personItem.getUserid();
		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(personItem.getUserid()));
		requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(strUrl, strMd5, requestParams, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Common result = new Common(response, true);
				if (result.getSuccess())
				{
					// On success, 3 becomes 0 (followed) and any other code, 2 from the caller,
					// becomes 1 (mutual), and the button is redrawn to match.
					if (personItem.getRelation() == 3)
					{
						follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
						follow_status.setPadding(DimenUtil.dip2px(mContext, 22), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 10), DimenUtil.dip2px(mContext, 4));
						follow_status.setBackgroundResource(R.drawable.space_button_followed);
						follow_status.setTextColor(Color.WHITE);
						follow_status.setText("已关注   ");
						personItem.setRelation(0);
					}
					else
					{
						follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_mutually, 0, 0, 0);
						follow_status.setPadding(DimenUtil.dip2px(mContext, 15), DimenUtil.dip2px(mContext, 4), 0, DimenUtil.dip2px(mContext, 4));
						follow_status.setBackgroundResource(R.drawable.space_button_followed);
						follow_status.setTextColor(Color.WHITE);
						follow_status.setText("互相关注    ");
						personItem.setRelation(1);
					}
				}
				else
				{
					Toast.makeText(mContext, R.string.followfailure, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				// A network failure leaves the button and the relation code unchanged.
				Toast.makeText(mContext, R.string.followfailure, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 取消关注
	 * 
	 * @param unfollow
	 * @param personItem
	 */
	private void cancelFollow(final TextView unfollow, final PersonItem personItem)
	{
		// Built the same way as in follow, but against the cancel endpoint.
		String strUrl = HttpConfig.POST_CANCELFOLLOW + "&fuid=" + personItem.getUserid() + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + personItem.getUserid();
		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(personItem.getUserid()));
		requestParams.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		// 取消关注
		HttpClient.post(strUrl, strMd5, requestParams, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				Common result = new Common(response, true);
				if (result.getSuccess())
				{
					unfollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
					unfollow.setPadding(DimenUtil.dip2px(mContext, 30), DimenUtil.dip2px(mContext, 4), DimenUtil.dip2px(mContext, 25), DimenUtil.dip2px(mContext, 4));
					unfollow.setBackgroundResource(R.drawable.space_button_follow);
					unfollow.setTextColor(Color.WHITE);
					unfollow.setText("关注");
					// Undoes follow's mapping: 0 goes back to 3 and every other code to 2, and the
					// button returns to plain follow.
					if (personItem.getRelation() == 0)
					{
						personItem.setRelation(3);
					}
					else
					{
						personItem.setRelation(2);
					}
				}
				else
				{
					Toast.makeText(mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				Toast.makeText(mContext, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		// STATE is static, so it is reset here so that a later instance does not start in a paging
		// state.
		STATE = STATE_NORMAL;
		super.onDestroy();
	}

	private void initHttpStr()
	{
	// When logged out, the request carries uid "0" and an empty token.
	String uid = "0";
	String token = "";
	if (mDubbingShowApplication.mUser != null) {
		uid = String.valueOf(mDubbingShowApplication.mUser
				.getUserid());
		token = mDubbingShowApplication.mUser.getToken();
	}
		// The keyword is URL-encoded in the query but used raw in the signature: page 2 with
		// keyword "ab" gives "2|ab".
		str = HttpConfig.GET_SEARCH + "&pg=" + page + "&keyword=" + URLEncoder.encode(this.keyword)+ "&uid="+ uid+"&token="+token;
		md5str = page + "|" + this.keyword;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Same paging step as the scroll listener; the reply goes to the current search's handler.
		page++;
		STATE = STATE_REFRESH_FOOTER;
		initHttpStr();
		HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
	}
	/**
	 * 页面返回结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This code is passed on to the login window's own result handling.
		if(requestCode == 32973){
			// 登录授权回调
			if (loginPopWindow != null)
			{
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
			
		}else if(requestCode == 1024){
			// From the hot-rank page: a returned keyword is searched and saved, and a non-empty
			// "newdata" list replaces hotlist, which setHotSearchAdapter then trims to 5 and
			// labels.
			if(data != null && resultCode == RESULT_OK){
				//进入搜索页面
				String str = data.getStringExtra("keyword");
				if(!TextUtil.isEmpty(str)){
					searchWithHistory(str);
				}
				// 更新热词
				ArrayList<String> newdata = data.getStringArrayListExtra("newdata");
				if(newdata != null && newdata.size() > 0){
					hotlist = newdata;
					setHotSearchAdapter();
				}
				
				
			}
		}else if(data != null && requestCode == 1025){
			// 在详情页修改了关注状态，同步到列表
			int relation = data.getIntExtra("relation", -1);
			// -1 is the default when the extra is absent, so only a reported relation is applied
			// and the single-user row redrawn.
			if(relation != -1){
				singleItem.setRelation(relation);
				initSingleUserInfo(singleItem);
			}
		}else if(resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE){
			if (loginPopWindow != null)
			{
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 搜索历史条目进行搜索
	 * @param str
	 */
	private void searchWithHistory(String str){
		// Starts the search first, then saves the keyword unless a row with the same str exists.
		onChooseHistory(str);
		// 将搜索关键字写入数据库
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setStr(str);
		if(mDubbingShowApplication.finalDb.checkObjExists(SearchHistory.class, " str ='"+ searchHistory.getStr().replace("'", "''") +"'") == 0){
			mDubbingShowApplication.finalDb.save(searchHistory);
		}
	}
	/**
	 * 登录回调
	 */
	@Override
	public void onLogin()
	{
		loginPopWindow = new LoginPopWindow(SearchActivity.this, mDubbingShowApplication);
		loginPopWindow.show(dialog_bg);
	}
	/**
	 * 搜索记录条目回调
	 */
	@Override
	public void onChooseHistory(String str) {
		// Same reset as the other entry paths, after hiding the keyboard at most once.
		if(isKeyBoardVisible){
			isKeyBoardVisible = false;
			closeSoftKeyBoard();
		}
		keyword = str;
		canLoadMore = true;
		page = 1;
		initHttpStr();
		startLoadingFilm();
		
	}
	@Override
	protected void onResume() {
		// 隐藏loginPopWindow
		if(loginPopWindow != null && !loginPopWindow.needReLogin){
			loginPopWindow.dismiss();
		}
		super.onResume();
	}
	public void closeSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the window that holds the search bar.
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
	}
}
