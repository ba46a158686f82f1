/*
 * Runs the add-friend screen. On start it loads a paged list of recommended users under a header,
 * with invite buttons for Weibo, QQ and WeChat in the list footer. A non-empty keyword search
 * hides that container and the invite buttons and fills a second paged list of matching users.
 * Both lists page on scroll: their page counters move forward before a request and back when it
 * fails or, for search, returns a short page. The shared getListHasDone flag keeps either list
 * from starting a scroll load while another is pending. onCreate must bind views before wiring
 * listeners, and initView creates the Weibo share handler that the share methods and onNewIntent
 * use.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.util.AnalyzeUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.WeiboUtil;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserModel;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDubbingShowApplication comes from BaseActivity; it supplies the current user, and both the
 * share helper and every SocialAdapter here are built with it.
 */
public class SearchFriendActivity extends BaseActivity {

	private TitleBar titleBar;
	private EditText editText;
	private ImageView clearIcon;
	private TextView btnSearch;
	private LinearLayout recommendContainer;
	private ListView recommendListView;
	private ListView resultListView;
	private LinearLayout inviteContainer;
	private LinearLayout inviteWeiboFriend;
	private LinearLayout inviteQQFriend;
	private LinearLayout inviteWeixinFriend;
	private TextView tvFriendRec;
	private TabLoadingView loadingView;
	private SocialAdapter socialAdapter;
	/**
	 * uid and token are copied from the logged-in user in initView and go into every recommend
	 * request URL.
	 */
	private int uid;
	private String token = "";
	private Share mShare;
	private SocialAdapter recAdapter;
	private View dialog_bg = null;
	private PopupWindow sharebombbox_popupWindow;
	private View sharebombbox_vew = null;
	/**
	 * Both page numbers start at 1 and advance before a scroll-triggered request, so a failed or
	 * short page has to step them back.
	 */
	private int rec_page = 1;
	private int res_page = 1;
	/**
	 * canLoadMore gates scroll paging of search results and recCanLoadMore gates scroll paging of
	 * recommendations; each turns false once a page of 10 or fewer items arrives.
	 */
	private boolean canLoadMore = true;
	private boolean recCanLoadMore = true;
	/**
	 * True while no scroll load is pending. One flag serves both lists, so a pending load on
	 * either list blocks a scroll load on the other until its success or failure callback sets it
	 * back.
	 */
	private boolean getListHasDone = true;
	private String keyword;
	/**
	 * STATE is static, so its value is shared by every instance of this activity. STATE_NORMAL
	 * makes the next search response replace the result adapter, and STATE_REFRESH_FOOTER makes it
	 * append; each search response or failure resets it to STATE_NORMAL.
	 */
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	private static int STATE = STATE_NORMAL;
	private TextView shareto;
	private TextView textnum;
	private EditText share_content;// 分享内容
	private String editContent;
	private CharSequence temp;
	private final String RalraZo_URL = "http://app-download.example/apk/0eec2d1ca73e6815";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before listeners are attached to them, and initView runs last because it
		// starts the first request, whose callbacks use tvFriendRec and loadingView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend);
		mShare = Share.getInstance(this, mDubbingShowApplication);
		findViewById();
		setListener();
		initView();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		editText = (EditText) findViewById(R.id.edit_text);
		clearIcon = (ImageView) findViewById(R.id.clear_icon);
		btnSearch = (TextView) findViewById(R.id.btn_search);
		recommendContainer = (LinearLayout) findViewById(R.id.recommend_container);
		recommendListView = (ListView) findViewById(R.id.recommendListView);
		
		// The clear icon starts hidden; textWatcher shows it as soon as the box holds any text.
		clearIcon.setVisibility(View.GONE);
		editText.addTextChangedListener(textWatcher);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.invite_footer, null);
		View headerView = LayoutInflater.from(this).inflate(R.layout.invite_header, null);
		tvFriendRec = (TextView) headerView.findViewById(R.id.textFriendRecommend);
		recommendListView.addHeaderView(headerView);
		recommendListView.addFooterView(footerView);
		// An empty adapter is set so the header and footer show before the first page arrives;
		// getRecommendFriendList replaces it with recAdapter.
		recommendListView.setAdapter(new SocialAdapter(this, new ArrayList<SocialItem>(), mDubbingShowApplication));
		// The invite buttons live in the footer view, so they scroll with the recommend list and
		// must be looked up through footerView, not the activity.
		inviteContainer = (LinearLayout) footerView.findViewById(R.id.invite_container);
		inviteWeiboFriend = (LinearLayout) footerView.findViewById(R.id.inviteWeiboFriend);
		inviteQQFriend = (LinearLayout) footerView.findViewById(R.id.inviteQQFriend);
		inviteWeixinFriend = (LinearLayout) footerView.findViewById(R.id.inviteWeixinFriend);
		resultListView = (ListView) findViewById(R.id.resultListView);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		
		dialog_bg = findViewById(R.id.dialogBgView);
	}

	private void setListener() {
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty keyword does nothing. Otherwise the search restarts at page 1 with
				// paging re-enabled, and since STATE is normal between requests the response
				// builds a fresh adapter.
				keyword = editText.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					hideSoftKeyBoard();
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
				// A search page loads only when scrolling stops, no append is in progress, results
				// exist and more pages are expected.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && STATE == STATE_NORMAL && socialAdapter != null && canLoadMore) {
					// Fires when the last or second-last row is the last visible one; with a count
					// of 20 that is position 18 or 19.
					if (view.getLastVisiblePosition() == (view.getCount() - 2)
							|| view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (getListHasDone) {
							getListHasDone = false;
							// The page advances before the request and STATE tells the response to
							// append rather than replace.
							res_page++;
							STATE = STATE_REFRESH_FOOTER;
							getSearchFriendList();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		resultListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false lets the list still scroll and take clicks; the touch only
				// closes the keyboard.
				hideSoftKeyBoard();
				return false;
			}
		});
		
		recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Unlike search paging, this check ignores STATE and relies on getListHasDone
				// alone to avoid overlapping loads.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && recAdapter != null && recCanLoadMore) {
					// The header and footer are counted in getCount, so with N items the count is
					// N + 2. Count - 3 and count - 4 are the second- and third-last items. For
					// example, 10 items give a count of 12, so a load fires when position 8 or any
					// later one, including the footer, is last visible.
					if (view.getLastVisiblePosition() >= (view.getCount() - 4)) {
						if (getListHasDone) {
							getListHasDone = false;
							rec_page++;
							getRecommendFriendList();
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyBoard();
				finish();
			}
		});
		inviteWeiboFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no network a toast is shown and nothing else happens. An account already
				// bound to sina shares at once; otherwise binding runs first and the share follows
				// on success, while errors and cancel do nothing.
				if (!CommonUtils.isNetworkAvailable(SearchFriendActivity.this)) {
					Toast.makeText(SearchFriendActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
					return;
				}
				if (mShare.isSnsBind("sina")) {
					toGoSina();
				}else if (CommonUtils.isNetworkConnect(SearchFriendActivity.this)) {
					mShare.snsBind(SearchFriendActivity.this, "sina", new ShareOauthListener() {

						@Override
						public void onOauthError(String mTag, String mError) {
						}

						@Override
						public void onOauthComplete(String mTag, Bundle mValues) {
							// runOnUiThread makes toGoSina run on the main thread whichever thread
							// delivers the binding callback.
							SearchFriendActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									toGoSina();
								}
							});
						}

						@Override
						public void onOauthCancel(String mTag, Bundle mValues) {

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
		// This second watcher runs alongside textWatcher on every edit and shows the search button
		// only while the box holds text.
		editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                	btnSearch.setVisibility(View.GONE);
                    
                } else {
                    String tempStr = s.toString();
                    if (TextUtils.isEmpty(tempStr)) {
                    	btnSearch.setVisibility(View.GONE);                    	
                    } else {
                    	btnSearch.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires both watchers, which hide the search button and
				// clear icon.
				editText.setText("");
				clearIcon.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo SDK reports a share result by delivering a new intent here; shareHandler must
		// already exist, which initView ensures.
		shareHandler.doResultIntent(intent, new WbShareCallback() {
            public void onWbShareSuccess() {
                Toast.makeText(SearchFriendActivity.this, "邀请好友成功", Toast.LENGTH_SHORT).show();
            }
            public void onWbShareCancel() {
                Toast.makeText(SearchFriendActivity.this, "取消邀请成功", Toast.LENGTH_SHORT).show();
            }
            public void onWbShareFail() {
                Toast.makeText(SearchFriendActivity.this, "邀请好友失败", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	private WbShareHandler shareHandler;
	private void initView() {
		// registerApp is called once at setup, before any shareMessage call on this handler.
		shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
		titleBar.setTitle("添加好友");
		btnSearch.setVisibility(View.GONE);
		uid = mDubbingShowApplication.mUser.getUserid();
		token = mDubbingShowApplication.mUser.getToken();
		// The loading view starts here and both recommend callbacks end it, whether the first page
		// succeeds or fails.
		loadingView.startLoading();
		getRecommendFriendList();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The icon is set from the current length in both onTextChanged and afterTextChanged,
			// so it is visible exactly when the box is non-empty.
			if (s.length() == 0) {
				clearIcon.setVisibility(View.GONE);
			}else {
				clearIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				clearIcon.setVisibility(View.GONE);
			}else {
				clearIcon.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void initEditView() {
	}
	private void toGoSina() {
		String sharecontent = getString(R.string.invite_content);
		// Any old logo file is deleted and then rewritten from the logo drawable. If opening the
		// file throws, the exception is dropped and bitmap stays null when it is passed on. The
		// decoded bitmap itself is the image attached to the message; the file is not read here.
		if (logoFile.exists()) {
			logoFile.delete();
		}
		Bitmap bitmap = null;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(logoFile));
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo1);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
			bos.flush();
			bos.close();
		} catch (IOException e1) {
		}
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = WeiboUtil.getImageObj(bitmap);
        weiboMessage.mediaObject = WeiboUtil.getWebpageObj(this, sharecontent, "");
        shareHandler.shareMessage(weiboMessage,false);
	}
	
	private void createSinaDialog() {
		dialog_bg.setVisibility(View.VISIBLE);
		// The popup and its views are built once and reused; later calls skip this block and only
		// reset the title and text below.
		if(sharebombbox_vew == null){
			sharebombbox_vew =  LayoutInflater.from(this).inflate(
					R.layout.sharebombbox_view, null);
			shareto =(TextView)sharebombbox_vew.findViewById(R.id.share_to);
			 ImageView film_img = (ImageView) sharebombbox_vew
					.findViewById(R.id.film_img);
			 sharebombbox_vew.findViewById(R.id.film_flag).setVisibility(View.GONE);
			String mFilePath = getLogoFilePath();
			
			// Reads the logo PNG from disk, which getLogoFilePath writes first if it is missing.
			Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
			 film_img.setImageBitmap(bitmap);
			textnum = (TextView)sharebombbox_vew.findViewById(R.id.textnum);
			share_content = (EditText) sharebombbox_vew
					.findViewById(R.id.share_content);
			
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
					textnum.setText(String.valueOf(number)+"/100");
					selectionStart = share_content.getSelectionStart();
					selectionEnd = number;
					// Over 100 characters, the excess is cut from just before the cursor, so text
					// after the cursor stays. With the cursor at the end of 101 characters, that is
					// the range 100 to 101, leaving exactly 100. setText then runs this watcher
					// again, and with 100 or fewer characters it only updates the counter.
					if (number > 100) {
						int deleteStart = Math.max(0, selectionStart - (number - 100));
						s.delete(deleteStart, deleteStart + number - 100);
						int tempSelection = deleteStart;
						share_content.setText(s);
						share_content.setSelection(tempSelection);
					}
				}
			});
			String sharecontent = getString(R.string.invite_content);
			share_content.setText(sharecontent);
			share_content.setSelection(sharecontent.length());
			TextView cancel_share = (TextView) sharebombbox_vew
					.findViewById(R.id.cancel_share);
			TextView confirmshare = (TextView) sharebombbox_vew
					.findViewById(R.id.confirmshare);
			// The edited text is copied into editContent before inviteFromSina runs, because that
			// method reads the field rather than the view.
			confirmshare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(SearchFriendActivity.this, R.string.shareposted, Toast.LENGTH_SHORT).show();
					editContent = share_content.getText().toString();
					inviteFromSina();
				}
			});
			cancel_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sharebombbox_popupWindow != null&&sharebombbox_popupWindow.isShowing()) {
							sharebombbox_popupWindow.dismiss();
							dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			float height = getResources().getDimension(R.dimen.share_bombbox_height);
		    System.out.println(height);
			// Dimension values are floats in pixels and are truncated to int sizes, so 300.7
			// becomes 300.
			sharebombbox_popupWindow = new PopupWindow(sharebombbox_vew,
					new Float(getResources().getDimension(
							R.dimen.share_bombbox_width)).intValue(), new Float(getResources().getDimension(
									R.dimen.share_bombbox_height)).intValue());
		}
		shareto.setText(R.string.sharetoSina);
		// Each showing resets the text to the default invite; the 100-character watcher also runs
		// on this setText.
		share_content.setText(R.string.invite_content);
		sharebombbox_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharebombbox_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		sharebombbox_popupWindow.setFocusable(true);
		sharebombbox_popupWindow.setOutsideTouchable(true);
		sharebombbox_popupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0,
				0);
		// A one-shot timer asks for the keyboard 200 ms after the popup appears and cancels itself
		// after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) share_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(share_content, 0);
				timer.cancel();
			}
		}, 200);
	}
	
	private void inviteFromSina() {
		String invitenContent;
		// Empty edited text falls back to the default invite content.
		if (editContent.equals("")) {
			invitenContent = getString(R.string.invite_content);
		}else {
			invitenContent = editContent;
		}
		Bitmap bitmap = null;
		try {
			// FileOutputStream truncates logoFile, so the logo is rewritten on each call without a
			// separate delete.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(logoFile));
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo1);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
			bos.flush();
			bos.close();
		} catch (IOException e1) {
		}
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = WeiboUtil.getImageObj(bitmap);
        weiboMessage.mediaObject = WeiboUtil.getWebpageObj(this, invitenContent, "");
        shareHandler.shareMessage(weiboMessage,false);
	}
	
	private void inviteFromQQ() {
		if (!CommonUtils.isNetworkAvailable(SearchFriendActivity.this)) {
			Toast.makeText(SearchFriendActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
			return;
		}

		String invitenContent = getString(R.string.invite4);
		ShareDataManager mShareDataManager = new ShareDataManager(SearchFriendActivity.this);
		// Uses the token and expiry saved for tencent. The expiry is divided by 1000 and passed as
		// a string, so 5000000 becomes "5000".
		Bundle mSnsInfo = mShareDataManager.getSnsInfo("tencent");
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.setAccessToken(mSnsInfo.getString("token"), String.valueOf(mSnsInfo.getLong("expire") / 1000l));
		Bundle params = new Bundle();
		// getLogoFilePath makes sure the logo file exists before its path is handed to QQ as the
		// local image.
		String mFilePath = getLogoFilePath();
		params.putString("imageLocalUrl", mFilePath);
		params.putString("appName", getString(R.string.app_name));
		params.putString("summary", invitenContent);
		params.putString("title", getString(R.string.invite3));
		params.putString("targetUrl", "http://app-download.example/apk/0eec2d1ca73e6815");
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);
		mTencent.shareToQQ(SearchFriendActivity.this, params, new IUiListener() {
			public void onCancel() {
			}

			public void onComplete(Object response) {
				JSONObject r = (JSONObject) response;
				try {
					r.getInt("ret");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError e) {
				// Only an error produces a toast; cancel does nothing and the completion result is
				// read but not acted on.
				Toast.makeText(SearchFriendActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();

			}

		});
	}
	
	private IWXAPI mIWXAPI = null;
	private void inviteFromWeixin() {
		if (!CommonUtils.isNetworkAvailable(SearchFriendActivity.this)) {
			Toast.makeText(this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
		} else {
			// The WeChat API object is created and registered once per activity instance and then
			// reused.
			if (mIWXAPI == null) {
				mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
				mIWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
			}
			// A share goes out only when WeChat is installed and supports the API. Otherwise the
			// install check comes first, so a missing app always gets the install message rather
			// than the version one.
			if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
				mDubbingShowApplication.shareType = 0;
				String url = "http://app-download.example/apk/0eec2d1ca73e6815";
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = getString(R.string.invite3);
				msg.description = getString(R.string.invite4);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo1);
				Logger.d("weixinfenxiang", bmp.toString());
				// needRecycle is false, so bmp is not recycled; the thumbnail is a separate
				// 300x300 bitmap.
				byte[] thumbData = getBitmapBytes(bmp, false);
				msg.thumbData = thumbData;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				mIWXAPI.sendReq(req);
			} else if (!mIWXAPI.isWXAppInstalled()) {
				Toast.makeText(this, R.string.save_share_weixin_install, Toast.LENGTH_LONG).show();
			} else if (!mIWXAPI.isWXAppSupportAPI()) {
				Toast.makeText(this, R.string.save_share_weixin_version, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void getRecommendFriendList() {
		// The signature string joins uid and page with a pipe; uid 42 on page 3 gives "42|3".
		String url = HttpConfig.GET_RECOMMEND_FRIENDS + "&uid=" + uid + "&token=" + token + "&pg=" + rec_page;
		String signStr = uid + "|" + rec_page;
		HttpClient.get(url, signStr, null, new HandleOldServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The flag clears before parsing, so a malformed response still lets the next
				// scroll load run.
				getListHasDone = true;
				try {
					if (response.getBoolean("success")) {
						JSONArray jarray = response.getJSONArray("data");
						List<SocialItem> list = Util.praseSocialResponse(jarray);
						// An empty first page hides the recommendation header and creates no
						// adapter, so scroll paging never starts.
						if (recAdapter == null && (list == null || list.size() <= 0)) {
							tvFriendRec.setVisibility(View.GONE);
							return;
						}
						if (recAdapter == null) {
							// The first page creates the adapter; 10 or fewer items mean no
							// further pages are requested.
							if (list.size() <= 10) {
								recCanLoadMore = false;
							}
							recAdapter = new SocialAdapter(SearchFriendActivity.this, list, mDubbingShowApplication);
							recommendListView.setAdapter(recAdapter);
							return;
						}
						
						// For later pages, the adapter's update decides whether paging continues.
						recCanLoadMore = recAdapter.update(list);
					}
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} finally {
					// The finally block runs even after the early returns above, so the header is
					// hidden whenever no adapter exists and loading always ends.
					if(recAdapter == null) {
						tvFriendRec.setVisibility(View.GONE);
					}
					loadingView.LoadingComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (recAdapter == null) {
					tvFriendRec.setVisibility(View.GONE);
				} else {
					// A failed later page steps rec_page back so the next scroll retries the same
					// page; a failed first page never advanced it.
					rec_page--;
				}
				getListHasDone = true;
				loadingView.LoadingComplete();
			}
		});
	}
	
	private void getSearchFriendList() {
		AnalyzeUtil.searchUser(this, res_page, keyword, 0, new AnalyzeUtil.OnEventListener() {

			@Override
			public void onSuccess(JSONObject response) {
				getListHasDone = true;
				loadingView.LoadingComplete();
				// The response is mapped to SearchUserModel; a null model or one without a result
				// leaves the list as it is, and only STATE is reset.
				SearchUserModel model = Json.get().toObject(response.toString(), SearchUserModel.class);
				logd(String.valueOf(model));
				if (model != null && model.hasResult()) {
					List<SearchUserItem> datas = model.data;
					List<SocialItem> list = new ArrayList<SocialItem>();
					SocialItem item;
					if (datas != null && datas.size() > 0) {
						// Each SearchUserItem is wrapped in a SocialItem so both lists can share
						// SocialAdapter.
						for (int i = 0; i < datas.size(); i++) {
							item = new SocialItem(datas.get(i));
							list.add(item);
						}
					}
					if (STATE == STATE_NORMAL) {
						// In normal state the results replace any earlier search. An empty page
						// shows the no-data view, and a page of 10 or fewer stops paging.
						socialAdapter = new SocialAdapter(SearchFriendActivity.this, list, mDubbingShowApplication);
						resultListView.setAdapter(socialAdapter);
						if (list == null || list.size() <= 0) {
							loadingView.showNoData();
						}
						if (list.size() <= 10) {
							canLoadMore = false;
						}
					}
					if (STATE == STATE_REFRESH_FOOTER) {
						// A follow-up page is appended whenever it holds any items. A page of 10 or
						// fewer items also stops paging, and res_page steps back by one.
						if (list != null && list.size() > 0) {
							socialAdapter.mList.addAll(list);
							socialAdapter.notifyDataSetChanged();
						}
						if (list == null || list.size() <= 10) {
							canLoadMore = false;
							socialAdapter.setCanLoadMore(canLoadMore);
							socialAdapter.notifyDataSetChanged();
							res_page--;
						}
					}
				}
				// STATE returns to normal after every response, so the next button search replaces
				// results.
				STATE = STATE_NORMAL;
			}

			@Override
			public void onFailure() {
				loadingView.LoadingComplete();
				STATE = STATE_NORMAL;
				getListHasDone = true;
				// res_page steps back only above page 1; a failure on page 3 returns it to 2, so
				// the next scroll asks for page 3 again.
				if (1 < res_page) {
					res_page--;
				}
			}
		});
	}

	@Override
	public View findRealView() {
		return resultListView;
	}

	/**
	 * Returns true when the last laid-out child's on-screen rectangle spans the screen height
	 * value. With a height of 1920, a child from 1800 to 1950 gives true.
	 */
	@SuppressWarnings("unused")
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

	@SuppressWarnings("unused")
	private void setListViewHeight(ListView listview) {
		int totalHeight = 0;
		ListAdapter adapter = listview.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listview);
				if (listItem != null) {
					// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
		} else {
			return;
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight + (listview.getDividerHeight() * (listview.getCount() - 1));
		listview.setLayoutParams(params);
	}

	private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		Bitmap localBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(localBitmap);
		// 取原图左上角边长为短边的正方形区域，绘制到 250x250 的区域
		int side;
		// The square side is the shorter edge, so a 400x600 source gives a 400-pixel square.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			side = bitmap.getWidth();
		} else {
			side = bitmap.getHeight();
		}
		canvas.drawBitmap(bitmap, new Rect(0, 0, side, side), new Rect(0, 0, 250, 250), null);
		// With needRecycle true the source bitmap is recycled here, so callers must not use it
		// afterwards.
		if (needRecycle) {

			Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");

			bitmap.recycle();
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		localBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

		Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.localBitmap");

		// 压缩到 32KB 以下
		for (int options = 100; (output.toByteArray().length / 1024) >= 32 && options > 0; options -= 10) {
			output.reset();
			localBitmap.compress(Bitmap.CompressFormat.PNG, options, output);
		}
		localBitmap.recycle();
		byte[] bytes = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	private String buildTransaction(String type) {
		// The timestamp keeps transaction ids distinct; "webpage" becomes "webpage" followed by
		// the current milliseconds, and null gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}
	/**
	 * One fixed file in the download directory holds the logo for the QQ and Weibo paths, which
	 * all write or read this same path.
	 */
	private final File logoFile = new File(Common.DOWNLOAD_DIR, "adlogofile01");
	/**
	 * 获得分享用的logo文件路径，文件不存在时先写入
	 * 
	 * @return
	 */
	private String getLogoFilePath() {
		if (!logoFile.exists()) {
			BufferedOutputStream bos = null;
			try {
				// Parent directories are created first so opening the stream does not fail on a
				// missing folder.
				logoFile.getParentFile().mkdirs();
				bos = new BufferedOutputStream(new FileOutputStream(logoFile));
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo1);
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos)) {
					throw new IOException("logo compress failed");
				}
				bos.flush();
				bos.close();
				// Nulling bos marks it closed so the catch block does not close it a second time.
				bos = null;
			} catch (IOException e1) {
				e1.printStackTrace();
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ignored) {
					}
				}
				// A failed write deletes any partial file so the next call tries again; the path
				// is still returned, with no file behind it.
				logoFile.delete();
			}
		}
		return logoFile.getAbsolutePath();
	}
	private void hideSoftKeyBoard() {
		InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Uses the search box's window token, so it closes the keyboard wherever the touch that
		// calls it happened.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with request code 32973 is forwarded to mShare; every result,
		// including that one, still reaches super.
		if (resultCode == RESULT_OK && requestCode == 32973) {
			mShare.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
