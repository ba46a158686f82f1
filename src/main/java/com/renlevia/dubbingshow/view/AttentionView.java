/*
 * Shows a paged feed of activity from followed users in a pull-to-refresh list, or a login prompt
 * instead when the application holds no user. Both pull-down and scrolling to the bottom call
 * getNewAttention, which requests one page by number. The shared STATE field tells the single
 * response handler whether to build a fresh adapter for the first page or append to the existing
 * one. page and canLoadMore are rolled back when a next-page request fails. An OAuth listener
 * hands a third-party token to mUpdateHandle, which logs in against the server, stores the user in
 * the local database and then calls refreshAttentionLoginState.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.AttentionAdapter;
import com.renlevia.dubbingshow.entity.Attention;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.menu.Home;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionView {
	private Context mContext;
	private View mAttentionView,bgView;
	private DubbingShowApplication mDubbingShowApplication;
	private PullToRefreshListView listview;
	private FrameLayout attentionviewContainer,loginContainer;
	private int currentIndex = -1;
	private long mLastClickTimePoint = 0;

	/**
	 * One-based page number sent as "pg"; it is incremented before a next-page request and
	 * decremented again when that request returns nothing or fails.
	 */
	private int page = 1;
	/**
	 * Stops a second next-page request while one is pending: it is cleared when a request is
	 * issued and set again only after a non-empty page or a failure.
	 */
	private boolean canLoadMore = true;
	private TextView noattention,btnLogin;
	/**
	 * Reassigned with each parsed response page rather than accumulated.
	 */
	private List<Attention> attentions = new ArrayList<Attention>();
	// placeholder item appended to the list while more pages can be loaded
	private Attention attentionLoaiding = new Attention(2);
	private Home mHome;
	private TextView attentioncount;
	public Share mShare;

	private int STATE;

	/**
	 * The views are inflated and listeners attached here, so getView works straight after
	 * construction; context must be a MainActivity because the login paths cast it.
	 */
	public AttentionView(Context context,
			DubbingShowApplication dubbingShowApplication, Home home,TextView count,Share share,View bgView) {
		this.mShare=share;
		this.bgView=bgView;
		mContext = context;
		mDubbingShowApplication = dubbingShowApplication;
		mHome = home;
		attentioncount = count;
		setView();
	}

	public View getView() {
		return mAttentionView;
	}

	public void onPause() {
		stopVideoPlay();
	}

	public void onResume() {
		if (attentionAdapter != null) {
			attentionAdapter.notifyDataSetChanged();
		}
	}

	public void stopVideoPlay() {
		if (attentionAdapter != null) {
			attentionAdapter.stopVideoPlay();
		}
	}

	private void setView() {
		findViewById();
		setListener();
	}

	public void init() {
		// setRefreshing(true) only runs when a user exists, so a logged-out user sees only the
		// login container.
		if (mDubbingShowApplication.mUser != null) {
			attentionviewContainer.setVisibility(View.VISIBLE);
			listview.setRefreshing(true);
			loginContainer.setVisibility(View.GONE);
		} else {
			attentionviewContainer.setVisibility(View.GONE);
			loginContainer.setVisibility(View.VISIBLE);
		}
	}

	private void findViewById() {
		mAttentionView = LayoutInflater.from(mContext).inflate(
				R.layout.attentionview, null);
		listview = (PullToRefreshListView) mAttentionView
				.findViewById(R.id.listview);
		attentionviewContainer = (FrameLayout) mAttentionView
				.findViewById(R.id.attentionviewContainer);
		loginContainer = (FrameLayout) mAttentionView
				.findViewById(R.id.loginContainer);
		noattention = (TextView) mAttentionView.findViewById(R.id.noattention);
		btnLogin = (TextView) mAttentionView.findViewById(R.id.btnLogin);
	}

	private void setListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (attentionAdapter != null) {
						// Fires only when scrolling stops with the last row visible, and only
						// after an adapter exists, which means a first page has already been
						// handled.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							if (canLoadMore) {
								// For example page 1 becomes 2 and the request carries pg=2.
								page++;
								STATE = Config.STATE_REFRESH_FOOTER;
								getNewAttention();
								// Cleared so further idle events at the bottom do not ask for the
								// same page again before the response arrives.
								canLoadMore = false;
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page and state are reset here, so the response is handled as a first page.
				page = 1;
				STATE = Config.STATE_REFRESH_HEADER;
				getNewAttention();
			}
		});
		// Tag "sina" maps to message code 1 and "qzone" to 2; any other tag gives 0, for which the
		// handler leaves the stored token and type unchanged.
		mBindListener = new ShareOauthListener() {
			@Override
			public void onOauthComplete(String mTag, Bundle mValues) {
				int what = 0;
				if (mTag.equals("sina")) {
					what = 1;
				}

				if (mTag.equals("qzone")) {
					what = 2;
				}
				Message message = Message.obtain();
				message.what = what;
				message.obj = mValues;
				// The message is sent only when a token is present and is not the literal text
				// "null".
				if (mValues.getString("token") != null
						&& !mValues.getString("token").equals("null")) {
					mUpdateHandle.sendMessage(message);
				}
			}

			@Override
			public void onOauthError(String mTag, String mError) {
				Toast.makeText(mContext, mError, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOauthCancel(String mTag, Bundle mValues) {
				Toast.makeText(mContext,
						mContext.getString(R.string.auth_cancel), 0).show();
			}
		};
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login popup is a static field on MainActivity, created on first use; its
				// listener is replaced on each click so that a successful login refreshes this
				// view.
				if (MainActivity.mLoginPopWindow == null)
					MainActivity.mLoginPopWindow = new LoginPopWindow(
							(MainActivity) mContext, mDubbingShowApplication);
				MainActivity.mLoginPopWindow
						.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

							@Override
							public void afterLogin(User user) {
								refreshAttentionLoginState(true);
							}
						});
				MainActivity.mLoginPopWindow.show(bgView);
			}
		});
	}

	private AttentionAdapter attentionAdapter;
	private void getNewAttention() {
		// Without a logged-in user no request is made, so the pull-to-refresh spinner is not
		// stopped here.
		if (mDubbingShowApplication.mUser != null) {
			String url = HttpConfig.GET_FRIENDDYNAMIC + "&uid="+ mDubbingShowApplication.mUser.getUserid() + "&token="+mDubbingShowApplication.mUser.getToken();
					url += "&pg="+page;
			// The second argument is built as "userid|page", for example "42|3".
			HttpClient.get(url,
					(mDubbingShowApplication.mUser.getUserid() + "|" + page),null,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
						JSONObject jsonObject) {
							// The spinner is stopped before parsing, so it stops even when the
							// JSON is malformed.
							listview.onRefreshComplete();
							if (attentioncount.getVisibility() == View.VISIBLE)
								attentioncount.setVisibility(View.GONE);
							try {
								if (jsonObject.getBoolean("success")) {
									attentions = Util
											.praseAttentionItem(jsonObject
													.getJSONArray("data"));
									// On a first page a new adapter replaces any old one, which
									// drops every previously appended page.
									if (STATE == Config.STATE_NORMAL
											|| STATE == Config.STATE_REFRESH_HEADER) {
										if (attentions.size() == 0) {
											noattention.setVisibility(View.VISIBLE);
											attentionAdapter = new AttentionAdapter(
													mContext, attentions,
													mDubbingShowApplication,
													mHome,bgView);
											listview.setAdapter(attentionAdapter);
										} else {
											noattention.setVisibility(View.GONE);
											// The loading row is added only for pages of at least
											// 8 items: 8 items give 9 rows with the placeholder
											// last, while 5 items give 5 rows.
											if (attentions.size() >= 8)
												attentions.add(attentionLoaiding);
											attentionAdapter = new AttentionAdapter(
													mContext, attentions,
													mDubbingShowApplication,
													mHome,bgView);
											listview.setAdapter(attentionAdapter);
											canLoadMore = true;
										}
									}
									// An empty next page rolls page back, for example from 3 to 2,
									// removes the loading row and leaves canLoadMore false, so
									// only a pull-down refresh fetches again.
									if (STATE == Config.STATE_REFRESH_FOOTER) {
										if (attentions.size() == 0) {
											page = page - 1;
											attentionAdapter.getmList().remove(
													attentionLoaiding);
											attentionAdapter
													.notifyDataSetChanged();
										} else if (attentions.size() >= 1) {
											// The placeholder is removed before appending and
											// re-added afterwards so it stays last: 8 rows plus
											// the placeholder and 8 new items give 16 rows plus
											// the placeholder.
											attentionAdapter.getmList().remove(
													attentionLoaiding);
											attentionAdapter.getmList().addAll(
													attentions);
											attentionAdapter.getmList().add(
													attentionLoaiding);
											attentionAdapter
													.notifyDataSetChanged();
											canLoadMore = true;
										} else {
											attentionAdapter.getmList().remove(
													attentionLoaiding);
											attentionAdapter.getmList().addAll(
													attentions);
											attentionAdapter
													.notifyDataSetChanged();
										}
									}
									STATE = Config.STATE_NORMAL;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed next-page response undoes the page increment and
								// re-enables loading so the same page can be requested again.
								if (STATE == Config.STATE_REFRESH_FOOTER) {
									page = page - 1;
									canLoadMore = true;
								}
								STATE = Config.STATE_NORMAL;
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
							listview.onRefreshComplete();
							// A failed next-page request gets the same rollback as a parse error.
							if (STATE == Config.STATE_REFRESH_FOOTER) {
								page = page - 1;
								canLoadMore = true;
							}
							STATE = Config.STATE_NORMAL;
						}
					});
		}

	}

	/**
	 * With a user it shows the list, refreshes the desktop and fetches page 1; without one it
	 * shows the login container, optionally opens the login popup and discards the adapter.
	 */
	public void refreshAttentionLoginState(boolean needLogin) {
		if (mDubbingShowApplication.mUser != null) {
			attentionviewContainer.setVisibility(View.VISIBLE);
			loginContainer.setVisibility(View.GONE);
			((MainActivity) mContext).refreshDesktop();
			page = 1;
			getNewAttention();
		} else {
			attentionviewContainer.setVisibility(View.GONE);
			loginContainer.setVisibility(View.VISIBLE);
			if (needLogin) {
				// The popup is queued on bgView's message queue instead of being shown at once.
				bgView.post(new Runnable() {
					@Override
					public void run() {
						if (MainActivity.mLoginPopWindow == null)
							MainActivity.mLoginPopWindow = new LoginPopWindow(
									(MainActivity) mContext,
									mDubbingShowApplication);
						MainActivity.mLoginPopWindow
								.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
									@Override
									public void afterLogin(User user) {
										refreshAttentionLoginState(true);
									}
								});
						MainActivity.mLoginPopWindow.show(bgView);
					}
				});

			}
			// With the adapter nulled, the scroll listener cannot request more pages, and onResume
			// and stopVideoPlay have nothing to act on.
			if (attentionAdapter != null) {
				attentionAdapter.clear();
				attentionAdapter = null;
			}
		}
	}

	String pt_token = "";
	String pt_uid = "0";
	int type = 1;
	private ShareOauthListener mBindListener;
	/**
	 * Created with the no-argument Handler constructor, so messages are handled on the looper of
	 * the thread that constructs this view.
	 */
	private final Handler mUpdateHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pt_token = ((Bundle) msg.obj).getString("token");
				pt_uid = ((Bundle) msg.obj).getString("openid");
				type = 1;
			}
			if (msg.what == 2) {
				pt_token = ((Bundle) msg.obj).getString("token");
				pt_uid = ((Bundle) msg.obj).getString("openid");
				type = 2;
			}
			if (pt_token != null) {
				String url = "";
				String sign = "";
				// For code 1 the uid is always sent as 0 and signed as token|0|1; for other codes
				// the openid is used, for example token|openid|2.
				if (type == 1) {
					sign = pt_token + "|" + "0" + "|" + type;
					url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid=0"
							+ "&type=" + type;
				} else {
					sign = pt_token + "|" + pt_uid + "|" + type;
					url = HttpConfig.LOGIN + "&token=" + pt_token + "&uid="
							+ pt_uid + "&type=" + type;
				}

				HttpClient.post(url, sign, null,new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,JSONObject json) {
								Log.d("Dubbingshow.User", "login statusCode=" + statusCode);
								// Without a current user the login response is parsed and saved as
								// a new record; otherwise the user response is parsed and given
								// the id of the first stored user so the update targets that row.
								if (mDubbingShowApplication.mUser == null) {
									mDubbingShowApplication.mUser = Util
											.praseLoginResponse(json);
									mDubbingShowApplication.finalDb
											.save(mDubbingShowApplication.mUser);
								} else {

									mDubbingShowApplication.mUser = Util
											.praseUserResponse(json);
									List<User> users = mDubbingShowApplication.finalDb
											.findAll(User.class);
									if (users != null
											&& users.size() != 0) {
										User temp = users.get(0);
										mDubbingShowApplication.mUser
												.setId(temp.getId());
									}
									mDubbingShowApplication.finalDb
											.update(mDubbingShowApplication.mUser);
								}
								// If the parsed user is null, this call shows the login popup
								// again instead of the list.
								refreshAttentionLoginState(true);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String response, Throwable t) {
								System.out.println(123);
							}
						});
			}
		}
	};

}
