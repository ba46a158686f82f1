/*
 * Shows the user's gold and diamond counts above a list of exchange items, and drives buying those
 * items. onCreate builds the header, footer and adapter and registers a broadcast receiver;
 * loadDataStart then fetches fresh user info and the item list. Tapping an item of goldType 0 goes
 * through a confirm dialog to exchangeGold. Tapping one of goldType 2 first fetches the wallet
 * balance, records in isCan whether it covers the price, and opens a PayDialog that offers
 * balance, Alipay or WX payment. Balance payment asks for a password before posting the order, and
 * WX results arrive as broadcasts that are passed to the open PayDialog.
 */
package com.renlevia.dubbingshow.act.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.pay.dialog.BalancePayDialog;
import com.renlevia.dubbingshow.adapter.ExchangeListAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.StringUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.PayDialog;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;
import com.evsavio.appsdk.modle.pay.ExchangeGoldListModel;
import com.evsavio.appsdk.modle.pay.ExchangeGoldParam;
import com.evsavio.appsdk.modle.pay.ExchangeItem;
import com.evsavio.appsdk.modle.postal.PostalItem;
import com.evsavio.appsdk.modle.postal.PostalModel;
import com.evsavio.appsdk.modle.postal.PostalParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayListActivity extends BaseActivity {

	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrame;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.toBill)
	TextView toBill;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.load_more_view)
	LoadMoreListViewContainer loadMoreView;

	/**
	 * Views of the list header. Every successful exchange, balance payment or user-info reload
	 * writes the new counts through it, so initListHeadView must have set it before any of those
	 * callbacks run.
	 */
	ViewHolder headHolder;

	/**
	 * Read from the intent extra and defaults to true. When true the page shows the recharge title
	 * with the bill link hidden; when false it shows the wealth title and the link to the gold
	 * page.
	 */
	private boolean isMine;

	private ExchangeListAdapter adapter;

	/**
	 * Starts empty and is replaced whole by the server list in getExchangeGoldList rather than
	 * appended to.
	 */
	private List<ExchangeItem> exchangeItemList = new ArrayList<ExchangeItem>();

	/**
	 * Holds the dialog from the latest recharge call. getAlipay, getWX and WXPayReceiver all act
	 * on this field, so they reach whichever dialog was created last.
	 */
	PayDialog payDialog;
	BalancePayDialog balancePayDialog;

	/**
	 * Set by loadGoldList just before recharge opens the dialog; onBalanceClick reads it to refuse
	 * balance payment with a toast. money holds the wallet balance formatted to two decimals.
	 */
	private boolean isCan = false;
	private String money;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private WXPayReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_list);
		ButterKnife.bind(this);

		// initData must run before initTitle because initTitle reads isMine. The header and footer
		// are added before setAdapter, which older ListView versions require.
		initData();
		initTitle();
		initListHeadView();
		initFootView();
		setAdapter();
		registerReceiver();
	}

	private void initData() {
		isMine = getIntent().getBooleanExtra("isMine", true);
	}

	private void initTitle() {
		if (isMine) {
			title.setText("充值");
			toBill.setVisibility(View.GONE);
		} else {
			title.setText("我的财富");
			toBill.setVisibility(View.VISIBLE);
			toBill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PayListActivity.this,
							AdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("eventtitle", "我的金币");
					bundle.putString("url",
							"http://app.example/eventinfo/gold");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The header starts from the cached UserWrapper in AppSdk and shows those stored counts until
	 * getUserInfo replaces them.
	 */
	private void initListHeadView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.head_item_pay_view, null);
		headHolder = new ViewHolder(headView);
		UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
		headHolder.userName.setText(userWrapper.getUser().getNickname());
		headHolder.goldCountTv.setText(String.valueOf(userWrapper.getUser()
				.getGold()));
		headHolder.diamondCountTv.setText(StringUtil.getDiamond(userWrapper
				.getUserExtra().getGold2()));
		headHolder.userHeadView.setUserHead(userWrapper.getUser()
				.getHeadsmall(), userWrapper.getUserExtra().getIs_vip(),
				userWrapper.getUser().getDarenunion(), UserHeadSizeUtil.smallSize);

		listView.addHeaderView(headView);
		headHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens UserActivity with type 1 and the current user id as a string.
				jumpToUserInfo(1);
			}
		});
	}

	private void jumpToUserInfo(int type) {
		Intent intent = new Intent(this, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("uid", "" + AppSdk.getInstance().getUserid());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initFootView() {
		View footView = LayoutInflater.from(this).inflate(
				R.layout.foot_view_pay_view, null);
		((TextView) footView.findViewById(R.id.foot_desc))
				.setText("购买遇到问题请关注“示例官方”微信公众号");
		listView.addFooterView(footView);
	}

	private void setAdapter() {
		adapter = new ExchangeListAdapter(this, exchangeItemList);
		adapter.setListener(new ExchangeListAdapter.IExchangeListener() {
			@Override
			public void exchange(int goldType, String productId, float price) {
				if (goldType == 0) {
					showExchangeGold(productId);
				} else if (goldType == 2) {
					// ignore repeated taps within one second
					if ((System.currentTimeMillis() - mExitTime) > 1000) {
						mExitTime = System.currentTimeMillis();
						loadGoldList(productId, price);
					}
				}
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * Shared by the purchase tap and the exchange confirm, so a second action within a second of
	 * either is dropped. For example, a tap at 1000 ms and another at 1800 ms differ by 800, which
	 * is not over 1000, so the second is ignored; a tap at 2100 ms passes.
	 */
	private long mExitTime = 0;

	private void loadGoldList(final String productId, final float price) {
		// The wallet detail is requested on every purchase tap, so the balance check uses the
		// server's current count rather than a cached one.
		PostalParam postalParam = new PostalParam("0", 1);

		HttpHelper.exeGet(this, HttpConfig.GET_WALLET_DETAIL, postalParam,
				new ProgressHandler(this, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							PostalModel postalModel = Json.get().toObject(
									response.toString(), PostalModel.class);
							logd(postalModel.toString());
							if (postalModel != null && postalModel.hasResult()) {
								PostalItem item = postalModel.data;
								// A count of 12.5 becomes "12.50", which is the text handed to
								// PayDialog.
								money = String.format("%.2f", item.getCount());

								// The float goes through its shortest decimal string before
								// widening. 0.1f becomes the double 0.1, whereas a direct cast
								// would give 0.10000000149 and could wrongly exceed an equal
								// balance.
								BigDecimal b = new BigDecimal(
										String.valueOf(price));
								double d = b.doubleValue();
								// Equality counts as enough: a balance of 6.00 against a price of
								// 6.0 sets isCan to true.
								if (d <= item.getCount()) {
									isCan = true;
								} else {
									isCan = false;
								}
								// The pay dialog opens whether or not the balance suffices; only
								// the balance route checks isCan.
								recharge(productId, money);
							}
						} catch (Exception e) {
							// A parse error lands here and no dialog opens; a response without a
							// result also opens nothing.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				}

		);
	}

	@Override
	public void loadDataStart() {
		// Both requests start at once and run independently; neither waits for the other.
		super.loadDataStart();
		getUserInfo();
		getExchangeGoldList();
	}

	@Override
	public View findRealView() {
		return ptrFrame;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mReceiver);
	}

	private void getExchangeGoldList() {
		boolean isShowToast = isListFirstLoad ? true : true;
		HttpHelper.exeGet(this, HttpConfig.GET_EXCHANGE_GOLD_LIST,
				new TokenParam() {
				}, new TipsViewHandler(getBaseContext(), isShowToast) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						logd(response.toString());
						ExchangeGoldListModel exchangeGoldListModel = Json
								.get().toObject(response.toString(),
										ExchangeGoldListModel.class);
						if (exchangeGoldListModel != null
								&& exchangeGoldListModel.hasResult()) {
							// The adapter gets the new list only on a successful result, so a
							// failed load leaves the previous items shown.
							exchangeItemList = exchangeGoldListModel.data;
							adapter.setDatas(exchangeItemList);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * The one-second throttle is checked when the user confirms, not when the item is tapped.
	 */
	private void showExchangeGold(final String productId) {
		DialogUtil.showMyDialog(PayListActivity.this, "提示", "确定要兑换吗？", "取消",
				"确认", new DialogUtil.OnConfirmListener() {
					@Override
					public void onClick() {
						if ((System.currentTimeMillis() - mExitTime) > 1000) {
							mExitTime = System.currentTimeMillis();
							exchangeGold(productId);
						}
					}
				});
	}

	private void exchangeGold(String productId) {
		ExchangeGoldParam exchangeGoldParam = new ExchangeGoldParam(productId);
		HttpHelper.exePostUrl(this, HttpConfig.POST_EXCHANGE_GOLD,
				exchangeGoldParam, new HandleServerErrorHandler(
						getBaseContext(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(
								response.toString(), ApiModel.class);
						logd(response.toString());
						// The shared dialog is dismissed on both success and failure, before the
						// result is checked.
						DialogUtil.dismiss();
						if (apiModel != null && apiModel.isSuccess()) {
							JSONObject dataObject = response
									.optJSONObject("data");
							// optJSONObject returns null when "data" is absent. optInt and
							// optDouble fall back to 0 and NaN when a key is missing.
							int gold1 = dataObject.optInt("gold1");
							double gold2 = dataObject.optDouble("gold2");

							UserWrapper userWrapper = AppSdk.getInstance()
									.getUserWrapper();
							userWrapper.getUser().setGold(gold1);
							// gold2 is narrowed to float for the cached wrapper. The header then
							// shows the values taken from the response, not the ones read back
							// from the wrapper.
							userWrapper.getUserExtra().setGold2((float) gold2);
							headHolder.goldCountTv
									.setText(String.valueOf(gold1));
							headHolder.diamondCountTv.setText(StringUtil
									.getDiamond(gold2));
							toast("兑换成功");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DialogUtil.dismiss();
					}
				});
	}

	/**
	 * Posts the product id together with the password typed in BalancePayDialog to the wallet
	 * order endpoint.
	 */
	private void balancePayment(String productId, String pwd) {
		ExchangeGoldParam exchangeGoldParam = new ExchangeGoldParam(productId,
				pwd);
		HttpHelper.exePostUrl(this, HttpConfig.POST_WALLET_ORDER,
				exchangeGoldParam, new ProgressHandler(this, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ApiModel apiModel = Json.get().toObject(
								response.toString(), ApiModel.class);
						logd(response.toString());
						if (apiModel != null && apiModel.isSuccess()) {
							JSONObject dataObject = response
									.optJSONObject("data");
							int gold1 = dataObject.optInt("gold1");
							double gold2 = dataObject.optDouble("gold2");

							UserWrapper userWrapper = AppSdk.getInstance()
									.getUserWrapper();
							userWrapper.getUser().setGold(gold1);
							userWrapper.getUserExtra().setGold2((float) gold2);
							headHolder.goldCountTv
									.setText(String.valueOf(gold1));
							headHolder.diamondCountTv.setText(StringUtil
									.getDiamond(gold2));

							// back() is called on the password dialog only on success. On failure
							// nothing touches it, and it cannot be cancelled by a back press or an
							// outside touch.
							balancePayDialog.back();
							toast("支付成功");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	private void recharge(final String gift, String money) {
		// Each call builds a new dialog with the current balance text, so the listener below
		// captures this call's product id.
		if (payDialog != null) {
			payDialog = null;
		}
		payDialog = new PayDialog(this, money);
		payDialog.setListener(new PayDialog.IPayDialogListener() {
			@Override
			public void onBalanceClick(PayDialog dialogInterface) {
				// Each route checks the network first and leaves the dialog open if there is none.
				if (!CommonUtils.isNetworkAvailable(PayListActivity.this)) {
					toast(R.string.network_not_good);
					return;
				}
				if (!isCan) {
					toast("余额不足");
					return;
				}
				// The balance route closes the pay dialog and moves to the password dialog; the
				// other routes keep the pay dialog up to show loading or failure.
				dialogInterface.dismiss();
				balancePay(gift);

			}

			@Override
			public void onAlipayClick(PayDialog dialogInterface) {
				if (!CommonUtils.isNetworkAvailable(PayListActivity.this)) {
					toast(R.string.network_not_good);
					return;
				}
				getAlipay(gift);
			}

			@Override
			public void onWXClick(PayDialog dialogInterface) {
				if (!CommonUtils.isNetworkAvailable(PayListActivity.this)) {
					toast(R.string.network_not_good);
					return;
				}
				getWX(gift);
			}

			// Reloading user info after a payment refreshes the header counts from the server.
			@Override
			public void onPaySuccess() {
				toast("充值成功");
				getUserInfo();
			}
		});
		payDialog.show();
	}

	private void balancePay(final String gift) {
		if (balancePayDialog != null) {
			balancePayDialog = null;
		}
		// A new password dialog is built for each balance payment and bound to this call's gift
		// id.
		balancePayDialog = new BalancePayDialog(this);
		balancePayDialog
				.setListener(new BalancePayDialog.IBalancePayDialogListener() {
					@Override
					public void onSureClick(String pwd) {
						// Uses its own timestamp, mExitTime1, so a password sent soon after the
						// purchase tap is not dropped by the mExitTime throttle.
						if ((System.currentTimeMillis() - mExitTime1) > 1000) {
							mExitTime1 = System.currentTimeMillis();
							balancePayment(gift, pwd);
						}
					}
				});
		balancePayDialog.setCanceledOnTouchOutside(false);
		balancePayDialog.setCancelable(false);
		balancePayDialog.show();
	}

	private long mExitTime1 = 0;

	private void getUserInfo() {
		// Runs only for a logged-in user with a non-zero id, and sends that id as both suid and
		// uid.
		if (sdk.getUser() != null && sdk.getUserid() != 0) {
			final int uid = sdk.getUserid();
			String token = sdk.getUser().getToken();
			final String url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO
					+ "&suid=" + uid + "&uid=" + uid + "&token=" + token;
			final String ID = String.valueOf(uid);
			com.renlevia.dubbingshow.util.HttpClient.get(url, ID, null,
					new com.renlevia.dubbingshow.http.JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								User userinfo = Util.praseUserResponse(response);
								UserExtra userExtra = Util
										.praseUserExtrarResponse(response);
								String token = SupportInterface.sdk.getUser()
										.getToken();
								// If the response carries no token, the current one is kept, so
								// requests that read the token from the stored user still have it.
								if (userinfo.getToken() == null) {
									userinfo.setToken(token);
								}
								AppSdk.getInstance().setUserWrapper(userinfo,
										userExtra);

								UserWrapper userWrapper = AppSdk.getInstance()
										.getUserWrapper();

								// The header is refreshed from the wrapper just stored rather than
								// from the parsed objects directly.
								headHolder.goldCountTv.setText(String
										.valueOf(userWrapper.getUser().getGold()));
								headHolder.diamondCountTv
										.setText(String.valueOf(userWrapper
												.getUserExtra().getGold2()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	public void getAlipay(String productId) {
		// Shows loading before the request. Failure switches the dialog to its failed state, and
		// success hands the server response to the dialog.
		payDialog.showPayLoading();
		ExchangeGoldParam exchangeGoldParam = new ExchangeGoldParam(productId);
		HttpHelper.exeGet(this, HttpConfig.GET_GIFT_ALIPAY,exchangeGoldParam,
				new HandleServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.d(TAG, "getAlipay " + response.toString());
						payDialog.onSuccessAlipay(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						payDialog.showPayFailed();
					}
				});
	}

	private void getWX(String productId) {
		// If the client app is missing, only a toast appears and no order request is sent.
		if (!payDialog.isWXAppInstalled()) {
			Toast.makeText(PayListActivity.this, "未检测到微信客户端，请安装！",
					Toast.LENGTH_SHORT).show();
		} else {
			payDialog.showPayLoading();
			ExchangeGoldParam exchangeGoldParam = new ExchangeGoldParam(
					productId);
			HttpHelper.exeGet(this, HttpConfig.GET_GIFT_WX, exchangeGoldParam,
					new HandleServerErrorHandler(getBaseContext()) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d(TAG, "getWXOrder " + response.toString());
							payDialog.onSuccessWX(response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							payDialog.showPayFailed();
						}
					});
		}

	}

	/**
	 * Binds the header layout's views with ButterKnife so the activity can update the counts
	 * later.
	 */
	static class ViewHolder {
		@Bind(R.id.userHeadView)
		UserHeadView userHeadView;
		@Bind(R.id.user_name)
		TextView userName;
		@Bind(R.id.gold_icon)
		ImageView goldIcon;
		@Bind(R.id.gold_count_tv)
		TextView goldCountTv;
		@Bind(R.id.balance_tv)
		TextView balanceTv;
		@Bind(R.id.diamond_icon)
		ImageView diamondIcon;
		@Bind(R.id.diamond_count_tv)
		TextView diamondCountTv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	private void registerReceiver() {
		mReceiver = new WXPayReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Config.PAY_WX_ACTION);
		registerReceiver(mReceiver, mFilter);
	}

	public class WXPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			try {
				if (TextUtils.equals(action, Config.PAY_WX_ACTION)) {
					// A missing errCode extra reads as -100; the code goes to whichever PayDialog
					// recharge created last.
					int errCode = intent.getIntExtra("errCode", -100);
					payDialog.onErrCode(errCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
