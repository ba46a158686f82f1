/*
 * Shows a single, unpaged list of recommended users and lets the user follow them all at once.
 * initView builds the request URL and hands it to PullListBar, whose parse callback turns the
 * response into PersonItems and records their ids. followAllPerson later posts exactly those ids.
 * The screen closes on the done button, on an empty result, or after a successful follow-all.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.RecommendPersonAdapter;
import com.renlevia.dubbingshow.http.ProgressOldHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PullListBar;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.modle.search.PersonItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonActivity extends BaseActivity {

	private TitleBar titleBar;
	private PullListBar pullListBar;
	private TextView followAll;

	private RecommendPersonAdapter adapter;
	private List<PersonItem> list;
	/**
	 * User ids of the loaded list as strings; being a set, duplicate ids are sent once. Null until
	 * the first parse runs.
	 */
	private Set<String>useridList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_person);
		findViewById();
		initView();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		pullListBar = (PullListBar) findViewById(R.id.pullListBar);
		followAll = (TextView) findViewById(R.id.followAll);

	}

	private void initView() {
		titleBar.setTitle("推荐关注");
		titleBar.getBtnBack().setVisibility(View.GONE);
		TextView rightView = titleBar.getRightView();
		rightView.setText("完成");
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// mUser is dereferenced here without a check; its id and token go into the URL, and the id
		// alone is passed as PullListBar's second argument.
		int uid = DubbingShowApplication.mUser.getUserid();
		String token = DubbingShowApplication.mUser.getToken();
		final String url = HttpConfig.GET_RECOMMEND_USER + "&uid=" + uid
				+ "&token=" + token;
		final String md5 =  uid + "";

		// Pull gestures and paging are both off, so the list is loaded once.
		pullListBar.setMode(PullToRefreshBase.Mode.DISABLED);
		pullListBar.setNeedPage(false);
		adapter = new RecommendPersonAdapter(this, mDubbingShowApplication);
		pullListBar.initView(url, md5, 0, 1, adapter, null,
				new OnParseListener() {

					@SuppressWarnings("unchecked")
					@Override
					public <T> List<T> onParse(JSONObject response, int page) {
						try {
							list = Util.prasePersonResponse(response
									.getJSONArray("data"));
							// An empty result closes the screen, though the method still builds
							// the id set and returns the empty list.
							if (list.size() == 0) {
								finish();
							}
							useridList = new HashSet<String>();
							for (int i = 0; i < list.size(); i++) {
								useridList.add(list.get(i).getUserid() + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse error both collections become empty, so follow-all posts
							// an empty array and the screen stays open.
							list = new ArrayList<PersonItem>();
							useridList = new HashSet<String>();
						}
						return (List<T>) list;
					}
				});
		pullListBar.getPullToRefreshListView().setOnScrollListener(null);
		followAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				followAllPerson();
			}
		});
	}

	private void followAllPerson() {
		try {
			int userId = 0;
			if(DubbingShowApplication.mUser != null) {
				userId = DubbingShowApplication.mUser.getUserid();
			}
			String url = HttpConfig.POST_FOLLOW_ALL
					+ "&uid="
					+ userId
					+ "&token="
					+ DubbingShowApplication.mUser.getToken();
			// The body and the string passed to HttpClient.post both come from this one JSONArray,
			// so they list ids in the same order even though HashSet order is arbitrary; e.g. uid
			// 42 with ids 7 and 9 gives 42|["7","9"] or the reverse order.
			JSONArray jsonArray = new JSONArray(useridList);
			HttpEntity entity = new StringEntity(jsonArray.toString(), "UTF-8");
			String md5str = userId + "|"
					+ jsonArray.toString();

			HttpClient.post(url, md5str, this, entity, new ProgressOldHandler(
					RecommendPersonActivity.this, true) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.d("dubbingshow.http", response.toString());
					try {
						boolean success = response.getBoolean("success");
						// Only success true closes the screen; false, or a missing field that
						// throws JSONException, leaves it open.
						if (success) {
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Failure handling is left entirely to ProgressOldHandler.
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				};
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Back is disabled; the screen is left via the title bar button or by following all
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying data is handled; request code 1024 updates the adapter with
		// the returned relation, where -1 means the extra was absent.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1024:
				int relation = data.getIntExtra("relation", -1);
				if (relation != -1) {
					adapter.setRelation(relation);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
