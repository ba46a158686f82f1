/*
 * Builds an add-friend screen as a menu view: a keyword search over users with paged results, and,
 * before any search, a paged list of recommended users whose footer offers invites through Sina,
 * QQ and Weixin. The constructor inflates the layout, binds views, attaches listeners and then
 * starts the first recommend request. Both lists fetch the next page when scrolling stops near
 * their end, and they share the getListHasDone flag, so a scroll-triggered page request in either
 * list waits until the one in flight has answered. Search paging also relies on the static STATE,
 * which the result list sets before a footer load and each response or failure resets to normal.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.sns.ShareRequestListener;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriend extends MenuBase {
	private TitleBar titleBar;
	private SearchBar searchBar;
	private TextView btnSearch;
	private View inflate;
	private ListView resultListView;
	private String keyword;
	/**
	 * Page numbers for the recommend and search requests, both starting at 1. Each is raised
	 * before a next-page request and stepped back when that page fails, so it names the last page
	 * asked for.
	 */
	private int rec_page = 1;
	private int res_page = 1;
	private SocialAdapter socialAdapter;
	private int uid;
	private String token = "";
	/**
	 * Cleared once a search page returns 10 or fewer items, and set to true again by each new
	 * search.
	 */
	private boolean canLoadMore = true;
	private TabLoadingView loadingView;
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Static, so one state is shared by every instance of this class. Footer state tells the
	 * search response to append rather than replace the list. Header state is only tested in the
	 * failure handler.
	 */
	private static int STATE = STATE_NORMAL;
	private LinearLayout recommendContainer;
	private ListView recommendListView;
	private LinearLayout inviteContainer;
	private SocialAdapter recAdapter;
	/**
	 * False when the first recommend page has 10 or fewer items. After that it takes whatever
	 * recAdapter.update returns for each later page.
	 */
	private boolean recCanLoadMore = true;
	private float downX;
	private float downY;
	/**
	 * Cleared before a scroll-triggered page request and set again in every success and failure
	 * callback of both requests.
	 */
	private boolean getListHasDone = true;
	private LinearLayout inviteWeiboFriend;
	private LinearLayout inviteQQFriend;
	private LinearLayout inviteWeixinFriend;
	/**
	 * The share box and its popup are built on the first createSinaDialog call and reused
	 * afterwards.
	 */
	private PopupWindow sharebombbox_popupWindow;
	private View sharebombbox_vew;
	private TextView shareto;
	private View dialog_bg;
	private EditText share_content;
	private TextView textnum;
	private Context mContext;
	private Share mShare;
	private Activity mActivity;
	/**
	 * Text of the share box, captured on confirm. inviteFromSina falls back to the default invite
	 * text when it is empty.
	 */
	private String editContent;
	/**
	 * Created and registered on the first Weixin invite, then reused.
	 */
	private IWXAPI mIWXAPI = null;
	private DubbingShowApplication mDubbingShowApplication;
	private final String RalraZo_URL = "http://download.example/apk/0eec2d1ca73e6815";
	/**
	 * Cached PNG of the app logo in the download directory. The Sina dialog, the Sina post and the
	 * QQ share all use its path as their image.
	 */
	private final File logoFile = new File(Common.DOWNLOAD_DIR,
			"adlogofile01");
	private TextView tvFriendRec;
	/**
	 * Order matters: findViewById must bind every view before setListener attaches handlers to
	 * them, and initView reads the user id and token that the requests use before it starts the
	 * first recommend load.
	 */
	public SearchFriend(final Context context, Activity activity,
			DubbingShowApplication dubbingShowApplication, Share share) {
		super();
		this.mContext = context;
		this.mActivity = activity;
		this.mDubbingShowApplication = dubbingShowApplication;
		this.mShare = share;
		inflate = LayoutInflater.from(mContext).inflate(
				R.layout.search_friend, null);
		findViewById();
		setListener();
		initView();
	}
	/**
	 * Besides binding views, this gives the recommend list its header and footer before its first
	 * setAdapter call, along with an empty adapter. The invite buttons are found on the footer
	 * view, not on the root layout.
	 */
	private void findViewById() {
		titleBar = (TitleBar) inflate.findViewById(R.id.titleBar);
		searchBar = (SearchBar) inflate.findViewById(R.id.searchBar);
		recommendContainer = (LinearLayout) inflate
				.findViewById(R.id.recommend_container);
		recommendListView = (ListView) inflate
				.findViewById(R.id.recommendListView);
		View inviteFooter = LayoutInflater.from(mContext).inflate(
				R.layout.invite_footer, null);
		View inviteHeader = LayoutInflater.from(mContext).inflate(
				R.layout.invite_header, null);
		tvFriendRec = (TextView) inviteHeader.findViewById(R.id.textFriendRecommend);
		recommendListView.addHeaderView(inviteHeader);
		recommendListView.addFooterView(inviteFooter);
		recommendListView.setAdapter(new SocialAdapter(mContext,
				new ArrayList<SocialItem>(), mDubbingShowApplication));
		inviteContainer = (LinearLayout) inviteFooter
				.findViewById(R.id.invite_container);
		inviteWeiboFriend = (LinearLayout) inviteFooter
				.findViewById(R.id.inviteWeiboFriend);
		inviteQQFriend = (LinearLayout) inviteFooter
				.findViewById(R.id.inviteQQFriend);
		inviteWeixinFriend = (LinearLayout) inviteFooter
				.findViewById(R.id.inviteWeixinFriend);
		resultListView = (ListView) inflate.findViewById(R.id.resultListView);
		loadingView = (TabLoadingView) inflate.findViewById(R.id.loadingview);
		btnSearch = searchBar.getBtnSearch();
		dialog_bg = inflate.findViewById(R.id.dialogBgView);
	}

	private void setListener() {

		// An empty keyword is ignored. A new search hides the recommendations and the invites and
		// restarts at page 1 with paging enabled. STATE is left as it is, so the response replaces
		// the result list when STATE is normal.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = searchBar.getEditContent();
				if (!keyword.equals("")) {
					recommendContainer.setVisibility(View.GONE);
					inviteContainer.setVisibility(View.GONE);
					res_page = 1;
					canLoadMore = true;
					getSearchFriendList();
				}
			}
		});
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				
				// A page is fetched only when scrolling stops, no footer load is pending, a first
				// page has been shown and more pages may exist. The last visible position must be
				// one of the last two, so with 20 rows a stop at position 18 or 19 asks for page
				// 2.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
					if (STATE == STATE_NORMAL && socialAdapter!=null) {

						if (canLoadMore) {
							
							if (view.getLastVisiblePosition() == 
									view.getCount() - 2
									||view.getLastVisiblePosition() == 
									view.getCount() - 1) {
								if (getListHasDone) {
									getListHasDone = false;
									res_page++;
									STATE = STATE_REFRESH_FOOTER;
									getSearchFriendList();
								}
								
							}
							
						} 
						
					}
				
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		resultListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The keyboard is hidden only while searchBar.isOnTouched is set, and
				// hideSoftKeyBoard clears that flag. Returning false lets the list still scroll
				// and handle clicks.
				if(searchBar.isOnTouched)
					hideSoftKeyBoard();
				return false;
			}
		});

		recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
					// Unlike search paging, STATE plays no part here. Only recAdapter,
					// recCanLoadMore and getListHasDone gate the request.
					if (recAdapter!=null) {

						if (recCanLoadMore) {
							
							// The recommend list has one header and one footer, and getCount
							// includes both. With 20 items the count is 22, so a page is fetched
							// when the last visible position is 18 or later, the footer included.
							if(view.getLastVisiblePosition() == 
									view.getCount() - 4||view.getLastVisiblePosition() == 
									view.getCount() - 3||view.getLastVisiblePosition() >=
									view.getCount() - 2){
								if (getListHasDone) {
									getListHasDone = false;
									rec_page++;
									getRecommendFriendList();
								}
								
							}
							
						} 
						
					}
				
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		titleBar.setOnBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens unless mOnOpenListener is set. The keyboard is hidden only after
				// that listener has been called.
				if (mOnOpenListener != null){
					mOnOpenListener.open();
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);  
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
					}
				}
			}
		});
		inviteWeiboFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A bound account opens the share box at once. Otherwise, with a network
				// connection, binding starts and the box opens through runOnUiThread after OAuth
				// completes. OAuth errors and cancels change nothing, and with no network the tap
				// does nothing.
				if (mShare.isSnsBind("sina")) {
					createSinaDialog();
				} else if (CommonUtils.isNetworkConnect(mContext)) {
					mShare.snsBind(mActivity,
					        "sina", new ShareOauthListener() {
					            @Override
					            public void onOauthError(String mTag, String mError) {
					            }
					            @Override
					            public void onOauthCancel(String mTag, Bundle mValues) {
					            }

					            @Override
					            public void onOauthComplete(String mTag,
					                    Bundle mValues) {
					                mActivity.runOnUiThread(new Runnable() {
					                    @Override
					                    public void run() {
											createSinaDialog();
					                    }
					                });
					            }
					        });
				}
				
			}
		});
		inviteQQFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				inviteFromQQ();
			}
		});
		inviteWeixinFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				inviteFromWeixin();
			}
		});
	}
	
	/**
	 * uid and token are read here before getRecommendFriendList puts them in its URL. The loading
	 * view started here is stopped by that request's callbacks.
	 */
	private void initView() {
		titleBar.setTitle("添加好友");
		searchBar.setSearchBarPadding(DimenUtil.dip2px(mContext, 3),
				DimenUtil.dip2px(mContext, 7));
		uid = mDubbingShowApplication.mUser.getUserid();
		token = mDubbingShowApplication.mUser.getToken();
		loadingView.startLoading();
		getRecommendFriendList();
	}
	/**
	 * The first call inflates the share box, shows the cached logo as its image, wires the
	 * counter, confirm and cancel, and creates the popup sized from dimension resources. Later
	 * calls only reset the label and text and show the popup again. The dimmed background is shown
	 * first and hidden by cancel or by a successful post.
	 */
	private void createSinaDialog(){
		dialog_bg.setVisibility(View.VISIBLE);
		if (sharebombbox_vew == null) {
			sharebombbox_vew = LayoutInflater.from(mContext).inflate(
					R.layout.sharebombbox_view, null);
			shareto = (TextView) sharebombbox_vew.findViewById(R.id.share_to);
			ImageView film_img = (ImageView) sharebombbox_vew
					.findViewById(R.id.film_img);
			
			sharebombbox_vew.findViewById(R.id.film_flag)
					.setVisibility(View.GONE);
			String mFilePath = getLogoFilePath();
			Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
			film_img.setImageBitmap(bitmap);
			textnum = (TextView) sharebombbox_vew.findViewById(R.id.textnum);
			share_content = (EditText) sharebombbox_vew
					.findViewById(R.id.share_content);
			// Keeps textnum showing the current length out of 100.
			share_content.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;

				
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					int number = s.length();
					textnum.setText(String.valueOf(number) + "/100");
					selectionStart = share_content.getSelectionStart();
					selectionEnd = number;
					if (number > 100) {
						// Over 100 characters, the excess is cut from just before the cursor, so
						// text after the cursor stays. With 101 characters and the cursor at the
						// end, only the last character is removed. setText runs this watcher again
						// with 100 characters, which cuts nothing.
						int deleteStart = Math.max(0, selectionStart - (number - 100));
						s.delete(deleteStart, deleteStart + number - 100);
						int tempSelection = deleteStart;
						share_content.setText(s);
						share_content.setSelection(tempSelection);
					}
				}
			});
			// The watcher is already attached, so setting the default text here also fills the
			// counter.
			String sharecontent=mContext.getString(R.string.invite_content);
			share_content.setText(sharecontent);
			share_content.setSelection(sharecontent.length());
			TextView cancel_share = (TextView) sharebombbox_vew
					.findViewById(R.id.cancel_share);
			TextView confirmshare = (TextView) sharebombbox_vew
					.findViewById(R.id.confirmshare);
			confirmshare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The toast appears before the request is sent, so it does not report success.
					// The popup stays open until onRequestComplete dismisses it.
					Toast.makeText(mContext, R.string.shareposted,
							Toast.LENGTH_SHORT).show();
					editContent = share_content.getText()
							.toString();
					inviteFromSina();
				}
			});
			cancel_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sharebombbox_popupWindow != null
							&& sharebombbox_popupWindow.isShowing()) {
						sharebombbox_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			float height=mContext.getResources().getDimension(R.dimen.share_bombbox_height);
			System.out.println(height);
			sharebombbox_popupWindow = new PopupWindow(sharebombbox_vew,
					(new Float(mContext.getResources().getDimension(
							R.dimen.share_bombbox_width))).intValue(),(new Float(mContext.getResources().getDimension(
									R.dimen.share_bombbox_height))).intValue()
					);
		}
		shareto.setText(R.string.sharetoSina);
		// The text is reset on every show, so edits from an earlier opening are dropped.
		share_content.setText(R.string.invite_content);
		sharebombbox_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharebombbox_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		sharebombbox_popupWindow.setFocusable(true);
		sharebombbox_popupWindow.setOutsideTouchable(true);
		sharebombbox_popupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
		// The keyboard is requested from a timer thread 200 ms after showAtLocation. The timer
		// then cancels itself, which ends its thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {   
            @Override   
            public void run() {   
                InputMethodManager inputManager =   
                    (InputMethodManager)share_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
                inputManager.showSoftInput(share_content, 0);   
                timer.cancel();
            }   
                 
        }, 200);
	}
	/**
	 * Posts the invite text and the cached logo path to Sina through mShare. Both callbacks that
	 * update the UI go through runOnUiThread. Success closes the box with a toast. Among errors
	 * only a locked-account message is reported, and IO errors leave the box open.
	 */
	private void inviteFromSina() {
		String invitenContent="";
		if(editContent.equals(""))
			invitenContent=mContext.getString(R.string.invite_content);
		else
			invitenContent=editContent;
		String mFilePath=getLogoFilePath();
		Bundle bundle=new Bundle();
		bundle.putString("coverpath", mFilePath);
		bundle.putString("content", invitenContent);
		mShare.snsShare(mContext, "sina", bundle, new ShareRequestListener() {
			
			@Override
			public void onRequestError(final String mTag, final String eMsg) {
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if (eMsg.contains("account is locked")) {
							Toast.makeText(mContext,R.string.save_share_sina_account_freeze, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
			@Override
			public void onRequestComplete(String mTag, String mValues) {
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(mContext,R.string.invite,Toast.LENGTH_LONG).show();
						dialog_bg.setVisibility(View.GONE);
						if (sharebombbox_popupWindow != null
								&& sharebombbox_popupWindow.isShowing())
							sharebombbox_popupWindow.dismiss();
					}
				});
				
			}
			
			@Override
			public void onIOException(String mTag, IOException e) {
				
			}
		});
	}
	/**
	 * Restores the stored Tencent token and expiry, then opens a QQ share of the invite link with
	 * the logo file as its image. The expiry is divided by 1000 before it is turned into a string,
	 * so a stored 7200000 is passed as 7200. Errors show their message in a toast, and a cancel
	 * does nothing.
	 */
	private void inviteFromQQ() {
		String invitenContent=mContext.getString(R.string.invite4);
		Bundle b = new ShareDataManager(mContext).getSnsInfo("tencent");
		final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
		mTencent.setAccessToken(b.getString("token"),String.valueOf(b.getLong("expire")/1000));
		Bundle params = new Bundle();
		String mFilePath = getLogoFilePath();
		params.putString("imageLocalUrl", mFilePath);
		params.putString("appName",mContext.getString(R.string.app_name));
		params.putString("summary", invitenContent);
		params.putString("title",mContext.getString(R.string.invite3));
		params.putString("targetUrl",RalraZo_URL);
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);
		mTencent.shareToQQ(mActivity, params, new IUiListener() {

			@Override
			public void onError(UiError e) {
				Toast.makeText(mContext, e.errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					object.getInt("ret");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}
	/**
	 * The API object is created and registered once, then checked on every call. If Weixin is not
	 * installed, or does not support the API, a toast explains why and nothing is sent. Otherwise
	 * shareType on the application object is set to 0 and a webpage message is sent with the
	 * invite link, title, description and a 600x600 PNG thumbnail of the logo.
	 */
	private void inviteFromWeixin(){
		if (mIWXAPI == null) {
			mIWXAPI = WXAPIFactory
					.createWXAPI(mContext,
							"YOUR_WEIXIN_APP_ID", false);
			mIWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
		}
		if(!mIWXAPI.isWXAppInstalled()){
			Toast.makeText(mContext,R.string.save_share_weixin_install,Toast.LENGTH_LONG).show();
			return;
		}
		if(!mIWXAPI.isWXAppSupportAPI()){
			Toast.makeText(mContext,R.string.save_share_weixin_version,Toast.LENGTH_LONG).show();
			return;
		}
		mDubbingShowApplication.shareType = 0;
		final String url = RalraZo_URL;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title=mContext.getString(R.string.invite3);
		msg.description=mContext.getString(R.string.invite4);
		final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo1);
		msg.thumbData = getBitmapBytes(bitmap,false);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		mIWXAPI.sendReq(req);
	}
	/**
	 * Requests recommend page rec_page with the user id and token. The second argument to
	 * HttpClient.get joins uid and page, so uid 42 on page 3 gives 42|3.
	 */
	private void getRecommendFriendList() {
		String url = HttpConfig.GET_RECOMMEND_FRIENDS + "&uid=" + uid
				+ "&token=" + token + "&pg=" + rec_page;
		String md5 = uid + "|" + rec_page;
		HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				getListHasDone = true;
				try {
					boolean success = response.getBoolean("success");
					if (success) {
						JSONArray jsonArray = response.getJSONArray("data");
						List<SocialItem> list = Util
								.praseSocialResponse(jsonArray);
						// The first non-empty page creates recAdapter, and a page of 10 or fewer
						// items turns paging off. Later pages go through recAdapter.update. While
						// no adapter exists, an empty page hides the recommend header text, and
						// the finally block does the same when success is false or parsing throws.
						if (recAdapter == null
								&& (list == null || list.size() <= 0)) {
							tvFriendRec.setVisibility(View.GONE);
						} else {
							if (recAdapter == null) {
								if (list.size() <= 10) {
									recCanLoadMore = false;
								}
								recAdapter = new SocialAdapter(mContext, list, mDubbingShowApplication);
								recommendListView.setAdapter(recAdapter);
							} else {
								recCanLoadMore = recAdapter.update(list);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (recAdapter == null) {
						tvFriendRec.setVisibility(View.GONE);
					}
					loadingView.LoadingComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed later page steps rec_page back, so the next scroll asks for the same
				// page again. The first page is never raised by the scroll listener, since it
				// needs recAdapter, so it stays at 1.
				if (recAdapter == null) {
					tvFriendRec.setVisibility(View.GONE);
				} else {
					rec_page--;
				}
				getListHasDone = true;
				loadingView.LoadingComplete();
			}
		});
	}
	
	/**
	 * Fetches search page res_page for the URL-encoded keyword. The one-argument encode uses the
	 * platform default charset, which is UTF-8 on Android. The loading view is shown only for page
	 * 1, so footer loads run without it.
	 */
	private void getSearchFriendList() {
		String url = HttpConfig.SEAECH_USERS + "&pg="+res_page+"&uid=" + uid + "&keyword=" + URLEncoder.encode(keyword);
		String md5 = res_page+"";
		if(res_page == 1){
			loadingView.startLoading();
		}
		HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				getListHasDone = true;
				List<SocialItem> socialList = Util.praseSocialResponse(response);

				// Normal state means a new search. The list is replaced, an empty result brings up
				// an alert, and a page of 10 or fewer items stops paging. For example, 8 results
				// are shown once and scrolling never asks for page 2.
				if(STATE == STATE_NORMAL){
					loadingView.LoadingComplete();
					socialAdapter = new SocialAdapter(mContext, socialList, mDubbingShowApplication);
					resultListView.setAdapter(socialAdapter);
					if(socialList == null || socialList.size() <=0){
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setTitle(R.string.tips);
						alert.setMessage(R.string.searchnothing);
						alert.setPositiveButton(R.string.comfirm,
								null);
						alert.show();
					}
					if(socialList.size()<=10){
						canLoadMore = false;
					}
				}

				// Any items on the page are appended. A page of 10 or fewer items stops paging,
				// and an empty page steps res_page back by one, to the last page that was shown.
				if(STATE == STATE_REFRESH_FOOTER){
					if(socialList!=null&&socialList.size()>0){
						socialAdapter.mList.addAll(socialList);
						socialAdapter.notifyDataSetChanged();
					}
					if(socialList==null||socialList.size()<=10){
						canLoadMore = false;
						socialAdapter.setCanLoadMore(canLoadMore);
						socialAdapter.notifyDataSetChanged();
						if(socialList==null||socialList.size()<=0){
							res_page = res_page - 1;
						}
					}
				}
				// Reset last, so that the next scroll stop can request again.
				STATE = STATE_NORMAL;
			}

			// The loading view is stopped in every case. A failed footer load steps res_page back
			// so the same page is tried on the next scroll. Only the footer and header states show
			// a toast, so a failed first search shows none.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loadingView.LoadingComplete();
				if(STATE == STATE_REFRESH_FOOTER){
					res_page--;
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}
				if(STATE == STATE_REFRESH_HEADER){
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}
		});
	}
	
	/**
	 * Takes the last attached child and reports whether the screen height from Config falls
	 * between that child's on-screen top and bottom. A screen height of 1920 with the child
	 * spanning 1800 to 2000 gives true. The list needs at least one attached child.
	 */
	private boolean isListViewLastItem(ListView listView) {
		int screen_height = Config.screen_height;
		Rect r = new Rect();
		View child = listView.getChildAt(listView.getChildCount() - 1);
		child.getGlobalVisibleRect(r);

		if (screen_height >= r.top && screen_height <= r.bottom) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the layout height to the sum of every row, each measured without limits, plus the
	 * dividers between rows, so every row can show without scrolling. With no adapter the height
	 * is left alone. Three rows of 100 px with 2 px dividers give 304.
	 */
	private void setListViewHeight(ListView listview) {
		int totalHeight = 0;
		ListAdapter adapter = listview.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, listview);
			if (listItem != null) {
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight
				+ (listview.getDividerHeight() * (listview.getCount() - 1)); 
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listview.setLayoutParams(params);
	}
	/**
	 * Appends the current time in milliseconds to the type, giving a tag such as webpage followed
	 * by the digits. A null type gives the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Draws the top-left square of side min(width, height), scaled to 600x600, and returns it as
	 * PNG bytes. An 800x500 source gives its 500x500 top-left square. If needRecycle is true, the
	 * source is recycled after drawing and must not be used again.
	 */
	private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		Bitmap localBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		int i;
		int j;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			i = bitmap.getWidth();
			j = bitmap.getWidth();
		} else {
			i = bitmap.getHeight();
			j = bitmap.getHeight();
		}
		while (true) {
			localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, j), new Rect(0, 0, 600, 600), null);
			if (needRecycle) {
				Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
				bitmap.recycle();
			}
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			// Quality 100 is passed, but PNG is lossless and ignores it.
			localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
			Log.d("Dubbingshow","DetailActivity.getBitmapBytes.localBitmap");
			// The 600x600 bitmap is recycled once its bytes are written, so only the byte array
			// leaves this method.
			localBitmap.recycle();
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try {
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e) {
				e.printStackTrace();
			}
			i = bitmap.getHeight();
			j = bitmap.getHeight();
		}
	}
	/**
	 * 获得分享图片路径
	 */
	private String getLogoFilePath() {
		// The logo is written only when the file is missing; later calls reuse it. A failed write
		// is logged and the partial file removed, and the path is returned anyway.
		if (!logoFile.exists()) {
			BufferedOutputStream bos = null;
			try {
				// Parent directories are created first, so the stream can open when the download
				// directory does not exist yet.
				logoFile.getParentFile().mkdirs();
				bos = new BufferedOutputStream(new FileOutputStream(logoFile));
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.logo1);
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos)) {
					throw new IOException("logo compress failed");
				}
				bos.flush();
				bos.close();
				// bos is set to null after a successful close, so the catch block does not close
				// it again.
				bos = null;
			} catch (IOException e) {
				e.printStackTrace();
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ignored) {
					}
				}
				logoFile.delete();
			}
		}
		return logoFile.getAbsolutePath();
	}
	/**
	 * Clears searchBar.isOnTouched, so later touches on the results leave the keyboard alone until
	 * the flag is set again.
	 */
	private void hideSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		searchBar.isOnTouched = false;
	}
	/**
	 * Returns the root view inflated in the constructor, the same one on every call.
	 */
	@Override
	public View getView() {
		return inflate;
	}

	/**
	 * Passes the relation extra from a returned intent to the search adapter. A null intent, or a
	 * missing extra that reads as -1, changes nothing.
	 */
	public void refreshFollowStatus(Intent data) {
		if (data != null) {
			int relation = data.getIntExtra("relation", -1);
			if (relation != -1)
				socialAdapter.setRelation(relation);
		}
	}
	
}
