/*
 * Shows a circle's essence topics in a paged list and switches to keyword search over the same
 * list, with a recent-keyword history panel as the list header. The circle id comes from the
 * intent and is sent with every request. isSearchMode decides which endpoint reload and load-more
 * call, and currentPage is the shared page cursor. Every keyword search is stored in the local
 * database and read back as history. Both request paths fill normalTopicItems, the same list the
 * adapter displays, then notify the adapter.
 */
package com.renlevia.dubbingshow.act.circles;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.banner.BannerLogicHelper;
import com.renlevia.dubbingshow.adapter.ArticleSearchAdapter;
import com.renlevia.dubbingshow.adapter.CirclesArticleSearchAdapter;
import com.renlevia.dubbingshow.entity.ArticleSearchHistory;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.ListViewCompat;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.cirlces.CirclesTopicListModel;
import com.evsavio.appsdk.modle.cirlces.CirclesTopicListParam;
import com.evsavio.appsdk.modle.cirlces.SearchTopicListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tech.telvelia.liteorm.db.assit.QueryBuilder;

public class CirclesArticleSearchActivity extends BaseActivity implements ArticleSearchAdapter.OnChooseHistoryListener {

	//顶部
	@Bind(R.id.et_key_word)
	CustomEditText etKeyWord;
	//列表
	@Bind(R.id.circles_hot_articles_lv)
	ListView circlesHotArticlesLv;
	//加载
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.search_empty_view)
	LinearLayout searchEmptyView;
	/**
	 * Set by a successful keyword submit and cleared when the search box is emptied; load-more and
	 * loadDataStart branch on it.
	 */
	private boolean isSearchMode = false;
	/**
	 * Guards keyword searches only: set just before the request and cleared in onFinish, whether
	 * it succeeds or fails.
	 */
	private boolean isLoading;
	private long circlesId;

	private CirclesArticleSearchAdapter adapter;

	/**
	 * Handed to the adapter as its backing list, so it is cleared and appended in place and never
	 * reassigned.
	 */
	private final List<TopicItem> normalTopicItems = new ArrayList<>();
	private List<TopicItem> topicAdItems = new ArrayList<>();

	private Dialog progressDialog;
	//历史记录
	private View historyHeader;
	private LinearLayout historyLayout;
	private ListViewCompat historyListView;
	private TextView btnClearHistory;
	private ArticleSearchAdapter historyAdapter;
	private final List<ArticleSearchHistory> historyList = new ArrayList<>();
	/**
	 * True when the footer button will delete history; false while it offers to expand the
	 * two-item preview.
	 */
	private boolean isClearHistory;
	private TextView flag_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_circles_article_search);
		ButterKnife.bind(this);
		// finish() only schedules closing, so the setup below still runs when the id is missing.
		handleIntent();
		// Must precede loadHistoryData, which uses btnClearHistory and historyAdapter created
		// here, and setAdapter, because older ListView versions require headers before the adapter
		// is set.
		initViews();
		loadHistoryData();
		setAdapter();
	}

	@Override
	public View findRealView() {
		return loadMoreListViewContainer;
	}

	private void handleIntent() {
		// A missing extra yields 0, which is treated like any non-positive id.
		circlesId = getIntent().getLongExtra("circles_id", 0);
		if (circlesId <= 0) {
			finish();
		}
	}


	private void initViews() {
		//历史记录
		historyHeader = LayoutInflater.from(this).inflate(R.layout.view_circles_search_article_history_header, null);
		historyLayout = (LinearLayout) historyHeader.findViewById(R.id.historyLayout);
		historyListView = (ListViewCompat) historyHeader.findViewById(R.id.history_list_View);
		flag_tip = (TextView) historyHeader.findViewById(R.id.flag_tip);
		// The history panel scrolls as the first row of the topic list, not as a separate view.
		circlesHotArticlesLv.addHeaderView(historyHeader);
		initHistoryListView();
		setHistoryAdapter();
		//搜索框删除键的回调
		etKeyWord.setDeleteCompleteListener(new CustomEditText.DeleteCompleteListener() {
			@Override
			public void complete() {
				//展示搜索历史
				showHistoryHeaderView();
				//是否模糊搜索置为false
				isSearchMode = false;
				//刷新列表
				loadDataStart();
			}
		});
		//搜索框的软键盘
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if ((actionId == EditorInfo.IME_ACTION_SEARCH
						|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// Both the keyboard search action and a hardware Enter start a new search from
					// the first page.
					currentPage = 1;
					doSearchArticles();
					return true;
				}
				return false;
			}
		});
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				logd("on load more");
				// In search mode, a request still in flight skips the increment, so currentPage
				// does not run ahead of the pages received.
				if (isSearchMode && isLoading) return;
				currentPage++;
				if (isSearchMode) {
					exeSearchArticles();
				} else {
					loadHotCirclesArticles();
				}
			}
		});
	}

	@OnClick(value = {R.id.btnBack, R.id.btnSearch})
	void doClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnSearch:
				currentPage = 1;
				doSearchArticles();
				break;
		}
	}

	//加载历史记录
	private void loadHistoryData() {
		// Rebuilt from the database each time, so a history change shows on the next call.
		historyList.clear();
		List<ArticleSearchHistory> temp = getArticleHistoryList();
		if (temp != null && temp.size() > 0) {
			historyListView.setVisibility(View.VISIBLE);
			// The preview shows two entries; for example, with five stored keywords two are listed
			// and the button offers all five.
			if(temp.size() > 2){
				historyList.addAll(temp.subList(0, 2));
				isClearHistory = false;
				btnClearHistory.setText("全部搜索记录");
				btnClearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
			}else {
				historyList.addAll(temp);
				isClearHistory = true;
				btnClearHistory.setText("清除历史记录");
				btnClearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
			}

			historyListView.invalidate();
			historyAdapter.notifyDataSetChanged();
		} else {
			historyListView.setVisibility(View.GONE);
		}
	}

	private void doSearchArticles() {
		String keywords = etKeyWord.getText().toString().trim();
		// A blank or whitespace-only box shows a prompt and changes no mode or list state.
		if (keywords.length() > 0) {
			isSearchMode = true;
			hideHistoryHeaderView();
			exeSearchArticles();
			hideInputKeyBroad();
		} else {
			toast("请输入关键字");
		}

	}

	private void exeSearchArticles() {
		String keywords = etKeyWord.getText().toString().trim();
		// Every call, including load-more pages, saves the keyword again, which only refreshes its
		// time if it is already stored.
		loadSearchArticlesByKeyWords(keywords);
		//将关键字保存到“历史搜索”数据库中
		saveSearchKeyWords(keywords);
	}
	//隐藏历史记录pannel
	private void hideHistoryHeaderView() {
		if (historyLayout != null) {
			historyLayout.setVisibility(View.GONE);
		}
	}
	//展示历史记录pannel
	private void showHistoryHeaderView() {
		if (historyLayout != null) {
			historyLayout.setVisibility(View.VISIBLE);
		}
		// The panel is refilled as it is shown so it reflects keywords saved during the search.
		loadHistoryData();
		historyHeader.invalidate();
	}

	@Override
	public void loadDataStart() {
		// A reload always restarts at page 1; in search mode it reuses the text still in the box.
		currentPage = 1;
		if(getDefaultTipsView() != null){
			getDefaultTipsView().showLoading();
		}
		if (isSearchMode) {
			doSearchArticles();
		} else {
			loadHotCirclesArticles();
		}
	}

	private void setAdapter() {
		if (adapter == null) {
			adapter = new CirclesArticleSearchAdapter(this, normalTopicItems);
		}
		circlesHotArticlesLv.setAdapter(adapter);
	}

	private void setHistoryAdapter(){
		if(historyAdapter == null){
			historyAdapter = new ArticleSearchAdapter(this,historyList);
		}
		historyListView.setAdapter(historyAdapter);
	}

	private void initHistoryListView(){
		// The clear button is a code-built footer of the history list, 50 dp tall, so it sits
		// under the last keyword row.
		LinearLayout head = new LinearLayout(this);
		head.setOrientation(LinearLayout.VERTICAL);
		btnClearHistory = new TextView(this);
		btnClearHistory.setGravity(Gravity.CENTER);
		btnClearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		btnClearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
		btnClearHistory.setBackgroundColor(getResources().getColor(R.color.white));
		head.addView(btnClearHistory, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 50));
		historyListView.addFooterView(head);
		btnClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Second step of the two-step button: the first click expands, the next deletes
				// every stored keyword and hides the list.
				if(isClearHistory){
					deleteAllArticleHistory();
					historyListView.setVisibility(View.GONE);
				}else{
					isClearHistory = true;
					btnClearHistory.setText("清除历史记录");
					historyList.clear();
					// Expands from the two-item preview to the full query result, at most ten
					// entries.
					historyList.addAll(getArticleHistoryList());
					// Scales each row vertically from zero to full height over 50 ms when the
					// expanded list lays out its rows.
					ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(50);
					LayoutAnimationController controller = new LayoutAnimationController(scaleAnimation);
					historyListView.setLayoutAnimation(controller);
					historyAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void saveSearchKeyWords(String keyword) {
		ArticleSearchHistory history = new ArticleSearchHistory();
		// The time field orders the history, newest first.
		long useTime =  sdk.getCurrentTimeMillis();
		history.setTime(useTime);
		history.setStr(keyword);
		saveArticleSearchHistory(history);
	}

	/**
	 * 查询搜索记录
	 */
	private List<ArticleSearchHistory> queryArticleSearchHistory() {
		// Returns at most the ten most recent keywords, ordered by time descending.
		return sdk.getLiteOrm().query(
				new QueryBuilder<ArticleSearchHistory>(ArticleSearchHistory.class)
				.limit(0,10)
				.appendOrderDescBy("time")
		);
	}

	/**
	 * 保存搜索记录
	 */
	private void saveArticleSearchHistory(ArticleSearchHistory history){
			// Looks for a row with the same text; if one exists it is saved with a new time in
			// place of the fresh object, so repeated searches move a keyword to the top.
			List<ArticleSearchHistory> list = sdk.getLiteOrm().query(new QueryBuilder<ArticleSearchHistory>(ArticleSearchHistory.class).whereEquals("str", history.getStr()));
			if(list != null && list.size() > 0){
				list.get(0).setTime(sdk.getCurrentTimeMillis());
				history = list.get(0);
			}
			long count = sdk.getLiteOrm().save(history);
			Log.e(TAG, "保存或更新的条数 ："+count);
	}


	/**
	 * 获取搜索记录
	 */
	private List<ArticleSearchHistory> getArticleHistoryList(){
		List<ArticleSearchHistory> dynamicTopicHistoryList = queryArticleSearchHistory();
		return dynamicTopicHistoryList;
	}

	/**
	 * 删除全部搜索记录
	 */
	private void deleteAllArticleHistory() {
		// Removes every history row; historyList itself is left as it is.
		sdk.getLiteOrm().delete(ArticleSearchHistory.class);
	}

	/**
	 * 加载热门话题
	 */
	private void loadHotCirclesArticles() {
		// Requests the essence topics of this circle for currentPage; each page appends to
		// normalTopicItems.
		CirclesTopicListParam topicListParam = new CirclesTopicListParam(circlesId, currentPage, 3);
		HttpHelper.exeGet(this, "Api/Topic/GetEssenceTopicList", topicListParam, new HandleServerErrorHandler(getBaseContext(), true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean isCanLoadMore = false;
					CirclesTopicListModel listModel = Json.get().toObject(response.toString(), CirclesTopicListModel.class);
					if (listModel != null && listModel.hasResult()) {
						// Page 1 replaces the list and schedules a scroll to the top 200 ms later,
						// after the adapter has redrawn.
						if (currentPage == 1) {
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									circlesHotArticlesLv.smoothScrollToPosition(0);
									circlesHotArticlesLv.setSelection(0);
								}
							}, 200);
							normalTopicItems.clear();
							if (getDefaultTipsView() != null) {
								getDefaultTipsView().showRealView();
							}

						}
						List<TopicItem> topicList = listModel.data.getTopicList();
						if (topicList != null && topicList.size() > 0) {
							// More pages are requested only while the last page returned at least
							// one topic; an empty page stops auto load-more.
							isCanLoadMore = topicList.size() > 0;

							normalTopicItems.addAll(topicList);
						}
						if (currentPage == 1) {
							// The tip header is hidden when the first page is empty.
							if (normalTopicItems.size() == 0) {
								flag_tip.setVisibility(View.GONE);
							} else {
								flag_tip.setVisibility(View.VISIBLE);
							}
							showRealViews();
						}
						adapter.notifyDataSetChanged();
					}
					// Runs even when the response has no result, so the footer leaves its loading
					// state.
					loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Undoes the increment from load-more: a failed page 3 sets currentPage back to 2,
				// and the next load-more asks for page 3 again.
				if (currentPage > 1) {
					currentPage--;
				} else if (currentPage == 1) {
					if(getDefaultTipsView() != null){
						getDefaultTipsView().showNoNetwork();
					}

				}
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}
		});
	}

	private void showRealViews() {
		searchEmptyView.setVisibility(View.GONE);
	}

	/**
	 * 模糊搜索
	 *
	 * @param keywords 输入的关键字
	 */
	private void loadSearchArticlesByKeyWords(final String keywords) {
		// Drops a second search while one is running; the flag is reset only in onFinish.
		if (isLoading == true) return;
		// The keyword is URL-encoded before being placed in the request parameters.
		SearchTopicListParam param = new SearchTopicListParam(circlesId, currentPage, Uri.encode(keywords));
		isLoading = true;
		HttpHelper.exeGet(this, "Api/Topic/SearchTopicList", param, new TipsViewHandler(getBaseContext()) {
			@Override
			public void onStart() {
				super.onStart();
				// The blocking dialog appears only for a first-page search; later pages use the
				// list footer. It is created once and reused.
				if (currentPage == 1) {
					if (progressDialog == null) {
						progressDialog = ProgressDialog.createLoadingDialog(CirclesArticleSearchActivity.this, null);
					}
					progressDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					boolean isCanLoadMore = false;
					CirclesTopicListModel listModel = Json.get().toObject(response.toString(), CirclesTopicListModel.class);
					if (listModel != null && listModel.hasResult()) {
						if (currentPage == 1) {
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									circlesHotArticlesLv.smoothScrollToPosition(0);
									circlesHotArticlesLv.setSelection(0);
								}
							}, 200);
							// A new search clears both topics and ad entries so results from an
							// earlier keyword are not carried over.
							normalTopicItems.clear();
							topicAdItems.clear();
						}
						List<TopicItem> topicList = listModel.data.getTopicList();
						// Fills topicAdItems from the response's ad list before the topics are
						// passed to the helper with them, ahead of being appended.
						BannerLogicHelper.transferTopicAdList(listModel.data.getTopicAdList(), topicAdItems);
						if (topicList != null && topicList.size() > 0) {
							isCanLoadMore = topicList.size() > 0;
							BannerLogicHelper.hookNormalTopicItems(topicList, topicAdItems);
							normalTopicItems.addAll(topicList);
						}
						if (currentPage == 1) {
							// The empty-results view is chosen only from the first page; later
							// empty pages just stop load-more.
							if (normalTopicItems.size() == 0) {
								searchEmptyView.setVisibility(View.VISIBLE);
							} else {
								searchEmptyView.setVisibility(View.GONE);
							}
						}
						adapter.notifyDataSetChanged();
					}
					loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				toast(R.string.network_not_good);
				// On a first-page failure the page stays at 1 and only the toast is shown.
				if (currentPage > 1) {
					currentPage--;
				}
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
				// Closes the dialog opened in onStart; both check currentPage == 1, so the dialog
				// is cancelled as long as currentPage has not changed during the request.
				if (currentPage == 1 && progressDialog != null) {
					progressDialog.cancel();
				}
			}
		});
	}

	//选中历史记录
	@Override
	public void onChooseHistory(String keyword) {
		// Picking a history entry fills the box, moves the cursor to its end, and runs a fresh
		// first-page search.
		if(!TextUtils.isEmpty(keyword)){
			etKeyWord.setText(keyword);
			etKeyWord.setSelection(keyword.length() > 0 ? keyword.length() : 0);
			currentPage = 1;
			doSearchArticles();
		}
	}
}
