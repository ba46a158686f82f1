/*
 * Lets the user pick one film from three lists: their own films, their forwards, or keyword search
 * results. All three are shown through one QuickListBar whose URL, parameters, adapter and
 * ListInfo are swapped on each switch. Every switch runs updateListInfo to save the outgoing list
 * state, sets curTab, then calls selectTab for colors and indicator and initHttp for parameters
 * and adapter, and finally initView or resetView on the list. Own films and forwards page by
 * cursor: the smallest film id held by the adapter, sent as filmId or forwardId. A result with
 * request code 1037 carrying a selected item is copied into this activity's result, and the
 * activity finishes.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.NewFilmAdapter;
import com.renlevia.dubbingshow.entity.ListInfo;
import com.renlevia.dubbingshow.entity.NewFilmItem;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.ClearEditText;
import com.renlevia.dubbingshow.view.QuickListBar;
import com.renlevia.dubbingshow.view.SearchBar;
import com.evsavio.appsdk.http.HttpConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostChooseVideoActivity extends BaseActivity {
	private Map<String, String> httpMap;
	private View btnBack, indicator, tabContainer;
	private TextView myFilm, myForward, btnSearch;
	private QuickListBar<NewFilmItem> quickList;
	private ListInfo myFilmInfo;
	private ListInfo myForwardInfo;
	private NewFilmAdapter myFilmAdapter;
	private SearchBar searchBar;
	private NewFilmAdapter myForwardAdapter;
	/**
	 * Paging cursors for the two tabs; the pre* fields hold the cursor sent on the previous
	 * request so a repeat can be detected.
	 */
	private String minFilmId;
	private String minForwardFilmId;
	private String filmId;
	private String userId;
	private Rect r;

	private final int TAB_MYFILM = 0;
	private final int TAB_MYFORWARD = 1;
	private final int TAB_SEARCHRESULT = 2;
	/**
	 * Starting at -1 lets the first myFilm click pass its curTab != TAB_MYFILM check.
	 */
	private int curTab = -1;

	private String preMinFilmId, preMinForwardFilmId;
	private ListInfo resultInfo;
	private NewFilmAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_choose_video);
		findViewById();
		initView();
		setListener();
		// The first tab is opened by a simulated click 500 ms after creation, so it runs the same
		// path as a user tap.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				myFilm.performClick();
			}
		}, 500);
	}

	private void findViewById() {
		btnBack = this.findViewById(R.id.btnBack);
		quickList = (QuickListBar<NewFilmItem>) this
				.findViewById(R.id.swipeList);
		myFilm = (TextView) this.findViewById(R.id.myFilm);
		myForward = (TextView) this.findViewById(R.id.myLike);
		tabContainer = findViewById(R.id.tabContainer);
		indicator = findViewById(R.id.indicator);
		// Half the screen width lets the indicator cover one of the two tabs; selectTab slides it
		// between x 0 and mScreenWidth / 2.
		indicator.getLayoutParams().width = mScreenWidth / 2;
		searchBar = (SearchBar) this.findViewById(R.id.searchBar);
		btnSearch = searchBar.getBtnSearch();
	}

	private void initView() {
		httpMap = new HashMap<String, String>();
		quickList
				.setGsonType(new TypeToken<List<NewFilmItem>>() {
				}.getType());
		r = new Rect();
		myFilmInfo = new ListInfo();
		myForwardInfo = new ListInfo();
		resultInfo = new ListInfo();
		searchBar.setHintText("搜索视频名称");
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myFilm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curTab != TAB_MYFILM) {
					updateListInfo();
					curTab = TAB_MYFILM;
					selectTab();
					initHttp();
					// initView is used until this tab has fetched data successfully once; after
					// that resetView is called with the same URL, parameters and adapter.
					if (!myFilmInfo.hasSuccessGetData) {
						quickList.initView(HttpConfig.GET_CHOOSE_MYFILM,
								httpMap, R.string.no_myfilm, myFilmAdapter);
					} else {
						quickList.resetView(HttpConfig.GET_CHOOSE_MYFILM,
								httpMap, R.string.no_myfilm, myFilmAdapter);
					}
				}
			}
		});
		myForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curTab != TAB_MYFORWARD) {
					updateListInfo();
					curTab = TAB_MYFORWARD;
					selectTab();
					initHttp();
					if (!myForwardInfo.hasSuccessGetData) {
						quickList
								.initView(HttpConfig.GET_CHOOSE_MYFORWARD,
										httpMap, R.string.no_forward,
										myForwardAdapter);
					} else {
						quickList
								.resetView(HttpConfig.GET_CHOOSE_MYFORWARD,
										httpMap, R.string.no_forward,
										myForwardAdapter);
					}
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or whitespace-only keyword only shows a toast; tab and list state stay
				// untouched.
				if (TextUtil.isEmpty(searchBar.getEditContent().trim())) {
					Toast.makeText(PostChooseVideoActivity.this,
							R.string.search_content_cannot_empty,
							Toast.LENGTH_LONG).show();
				} else {
					// Search hides the tab row and indicator; the clear listener below brings them
					// back.
					tabContainer.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					closeSoftKeyBoard();
					updateListInfo();
					curTab = TAB_SEARCHRESULT;
					selectTab();
					initHttp();
					quickList
							.initView(HttpConfig.GET_SEARCH_FILMS, httpMap,
									R.string.no_search_video, resultAdapter);
				}
			}
		});
		quickList
				.setOnLoadingMoreDataListener(new QuickListBar.OnLoadingMoreDataListener() {

					@Override
					public boolean onLoadingMore(Map<String, String> urlMap,
							ListInfo listInfo, boolean isOnRefreshing) {
						// On refresh the cursor is reset to "0" and loading is always allowed.
						// Otherwise the cursor is the smallest id in the adapter, and loading
						// stops if it is "0" or unchanged since the last request. For example, ids
						// 120, 95 and 101 send 95; if that page adds nothing, the minimum stays
						// 95, equals preMinFilmId, and canLoadMore becomes false. The search tab
						// matches no branch and returns canLoadMore as the list set it.
						if (curTab == TAB_MYFILM) {
							if (isOnRefreshing) {
								preMinFilmId = minFilmId = "0";
								urlMap.put("filmId", minFilmId);
								return true;
							}
							minFilmId = getMinFilmId(myFilmAdapter);
							listInfo.canLoadMore = !minFilmId.equals("0")
									&& !minFilmId.equals(preMinFilmId);
							urlMap.put("filmId", minFilmId);
							preMinFilmId = minFilmId;
						} else if (curTab == TAB_MYFORWARD) {
							if (isOnRefreshing) {
								preMinForwardFilmId = minForwardFilmId = "0";
								urlMap.put("forwardId", minForwardFilmId);
								return true;
							}
							minForwardFilmId = getMinFilmId(myForwardAdapter);
							listInfo.canLoadMore = !minForwardFilmId.equals("0")
									&& !minForwardFilmId
											.equals(preMinForwardFilmId);
							urlMap.put("forwardId", minForwardFilmId);
							preMinForwardFilmId = minForwardFilmId;
						}
						return listInfo.canLoadMore;
					}
				});
		// Clearing the search restores the tabs and returns to whichever tab text still has the
		// selected color. curTab is TAB_SEARCHRESULT at this point, so the click passes its guard.
		searchBar.getClearEditText().setOnClearListener(
				new ClearEditText.OnClearListener() {

					@Override
					public void onClear() {
						tabContainer.setVisibility(View.VISIBLE);
						indicator.setVisibility(View.VISIBLE);
						quickList.reMoveFooterView();
						if (myFilm.getCurrentTextColor() == getResources()
								.getColor(R.color.tab_select_text_color))
							myFilm.performClick();
						else {
							myForward.performClick();
						}
					}
				});
	}

	/**
	 * Must run before curTab changes: it stores the list's current ListInfo into the field of the
	 * tab being left. Leaving search, or the initial -1 state, replaces resultInfo with a fresh
	 * ListInfo instead.
	 */
	private void updateListInfo() {
		if (curTab == TAB_MYFILM) {
			myFilmInfo = quickList.getListInfo();
		} else if (curTab == TAB_MYFORWARD) {
			myForwardInfo = quickList.getListInfo();
		} else
			resultInfo = new ListInfo();
	}

	/**
	 * Rebuilds httpMap for curTab. On a tab's first visit it creates the adapter and sets the
	 * cursor to "0". On later visits it recomputes the cursor from the adapter's items when there
	 * are any.
	 */
	private void initHttp() {
		httpMap.clear();
		if (curTab == TAB_MYFILM) {
			if (myFilmAdapter == null) {
				myFilmAdapter = new NewFilmAdapter(this, false, mScreenWidth);
				preMinFilmId = minFilmId = "0";
			} else if (myFilmAdapter.getCount() > 0)
				minFilmId = getMinFilmId(myFilmAdapter);
			httpMap.put("filmId", minFilmId);
			quickList.setNeedPage(false);
			quickList.setListInfo(myFilmInfo);
		} else if (curTab == TAB_MYFORWARD) {
			if (myForwardAdapter == null) {
				myForwardAdapter = new NewFilmAdapter(this, false, mScreenWidth);
				preMinForwardFilmId = minForwardFilmId = "0";
			} else if (myForwardAdapter.getCount() > 0)
				minForwardFilmId = getMinFilmId(myForwardAdapter);
			httpMap.put("forwardId", minForwardFilmId);
			quickList.setNeedPage(false);
			quickList.setListInfo(myForwardInfo);
		} else {
			if (resultAdapter == null)
				resultAdapter = new NewFilmAdapter(this, false, mScreenWidth);
			// The trimmed keyword is URL-encoded with the single-argument URLEncoder.encode, which
			// uses the platform default charset.
			httpMap.put("keyword", URLEncoder
					.encode(searchBar.getEditContent().trim()));
			quickList.setNeedPage(true);
			// Earlier search results are dropped so a new search starts from an empty adapter.
			resultAdapter.mList.clear();
			quickList.setListInfo(resultInfo);
		}
	}

	/**
	 * Search has no branch here, so colors and indicator stay as they were. The indicator only
	 * animates when its on-screen left edge says it sits under the other tab, using 100 px as the
	 * dividing line.
	 */
	private void selectTab() {
		if (curTab == TAB_MYFILM) {
			myFilm.setTextColor(getResources().getColor(
					R.color.tab_select_text_color));
			myForward.setTextColor(getResources().getColor(
					R.color.tab_unselect_text_color));
			indicator.getGlobalVisibleRect(r);
			if (r.left > 100) {
				ObjectAnimator lineAnimator = ObjectAnimator.ofFloat(indicator,
						"x", 0);
				lineAnimator.setDuration(300);
				lineAnimator.start();
			}
		} else if (curTab == TAB_MYFORWARD) {
			myFilm.setTextColor(getResources().getColor(
					R.color.tab_unselect_text_color));
			myForward.setTextColor(getResources().getColor(
					R.color.tab_select_text_color));
			indicator.getGlobalVisibleRect(r);
			if (r.left < 100) {
				ObjectAnimator lineAnimator = ObjectAnimator.ofFloat(indicator,
						"x", mScreenWidth / 2);
				lineAnimator.setDuration(300);
				lineAnimator.start();
			}
		}
	}

	/**
	 * Requires a non-empty adapter, because item 0 seeds the minimum. Ids are compared as longs,
	 * not strings: for "120", "95" and "101" the result is "95", while string order would pick
	 * "101". A non-numeric id throws NumberFormatException.
	 */
	private String getMinFilmId(NewFilmAdapter adapter) {
		String minFilmId = adapter.getItem(0).getFilm_id(), film_id;
		for (int i = 0; i < adapter.mList.size(); i++) {
			film_id = adapter.getItem(i).getFilm_id();
			if (Long.parseLong(film_id) < Long.parseLong(minFilmId))
				minFilmId = film_id;
		}
		return minFilmId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity finishes only when isSelected is "true" and the item extra is non-null;
		// otherwise it stays open.
		if (requestCode == 1037
				&& resultCode == RESULT_OK) {
			Intent in = new Intent();

			if (data.getStringExtra("isSelected").equals("true")) {
				NewFilmItem cur = (NewFilmItem) data
						.getSerializableExtra("newFilmItem");
				if (cur != null) {
					in.putExtra("filmid", cur.getFilm_id());
					in.putExtra("filmuserid", cur.getUser_id());
					in.putExtra("filmtitle", cur.getTitle());
					in.putExtra("imgurl", cur.getImg_url());
					in.putExtra("goodcount", cur.getGood_count());
					in.putExtra("playcount", cur.getPlay_count());
					in.putExtra("userhead", cur.getUser_head());

					setResult(RESULT_OK, in);
					finish();
				}
			}
		}
	}

	private void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
	}

}
