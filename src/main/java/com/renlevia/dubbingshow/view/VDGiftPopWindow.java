/*
 * Shows a bottom popup where the user picks a gift from a paged grid and sends it, either to one
 * target with a count or, in living mode, to up to three checked hosts at once. showGiftLayout
 * fetches the gift list once, caches it in gifts, and hands it to show. show builds the window on
 * first use and refreshes the balance, the count and the host headers on every call. The selection
 * lives in currentgiftItemExtend and in the checked flags of the shared gift objects. Each send
 * stores the returned server time under data keeper key "m" for the next request, updates the
 * balance and reports gift_value to OnEventListener.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.adapter.ChannelAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.adapter.CommonPagerAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.nimlib.sdk.RequestCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.gift.GiftItemExtend;
import com.evsavio.appsdk.modle.gift.GiftParam;
import com.evsavio.appsdk.modle.gift.GiftsModel;
import com.evsavio.appsdk.modle.gift.SendGiftParam;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.SendLiveGiftParam;
import com.evsavio.appsdk.modle.user.UserWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼弹框
 * 
 */
public class VDGiftPopWindow {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private View rootView;
	/**
	 * The list passed to the latest show; the grid pages are sublist views over it.
	 */
	private List<GiftItemExtend> giftItemExtends;
	/**
	 * The gift that a confirm press sends; set to the first gift when the pager is built and
	 * replaced by grid taps.
	 */
	private GiftItemExtend currentgiftItemExtend;
	private long objectId;
	private long objectUserId;
	private View bgview;
	/**
	 * One adapter per pager page, indexed by page, so that a tap on any cell can clear the checks
	 * on every page.
	 */
	private GiftGridAdapter[] adapterList;
	private OnEventListener onEventListener;
	/**
	 * Sent to the server as 1 or 0 with each normal gift.
	 */
	private boolean isNovice = false;
	/**
	 * Stored by the constructor but not read by the shown methods.
	 */
	private boolean isNewType = false;
	/**
	 * Gift list cached after the first successful fetch; later showGiftLayout calls reuse it even
	 * when inLiving differs from the fetch.
	 */
	List<GiftItemExtend> gifts;
	ChannelAdapter channelAdapter;

	public VDGiftPopWindow(Activity activity, OnEventListener onEventListener,
			boolean isNovice, boolean isNewType) {
		mActivity = activity;
		this.onEventListener = onEventListener;
		this.isNovice = isNovice;
		this.isNewType = isNewType;
	}
	
	public List<LiveUser> getUserList() {
		return userList;
	}

	/**
	 * liveId goes into SendLiveGiftParam, and roomId is the chat group that receives the messages
	 * returned by a living send.
	 */
	private int liveId;
	private long roomId;

	/**
	 * index is the 1-based header slot to preselect: 1, 2 or 3. With -1, the first host is checked
	 * only when the list holds exactly one host. Call this before a living show, because the
	 * headers and SendLiveGift read userList.
	 */
	public void setUserList(List<LiveUser> userList, int index) {
		this.userList = userList;
		this.index = index;
	}

	/**
	 * Refreshes the stored time in the background when DateUtils.checkStamp1 allows it. That
	 * request runs alongside the gift fetch, so a send made before it returns uses the older
	 * value.
	 */
	public void showGiftLayout(long filmId, long userid, View bgview,
			boolean inLiving, int liveId, long roomId) {
		this.roomId = roomId;
		this.liveId = liveId;
		if (DateUtils.checkStamp1()) {
			getP();
		}
		if (gifts == null || gifts.size() == 0) {
			getGifts(filmId, userid, bgview, inLiving);
		} else {
			show(gifts, filmId, userid, bgview, inLiving);
		}
	}

	public void showGiftLayout(long filmId, long userid, View bgview) {
		showGiftLayout(filmId, userid, bgview, false, 0, 0);
	}

	/**
	 * Asks the server for config key 9 without a network check. On code 0 it parses "time" and
	 * stores it under "m" only when positive. Failures and parse errors leave the old value.
	 */
	private void getP() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", 9);
		HttpClient.getNoNetCheck(mActivity,
				"Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.d("mytest.amen", "data:" + response.toString());
						try {
							if (response.getInt("code") == 0) {
								long t = DateUtils.getDateStrTime(response
										.getString("time"));
								if (t > 0) {
									AppSdk.getInstance().getDataKeeper()
											.put("m", t);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

					}
				}, false);
	}

	/**
	 * 从服务器获取礼物列表
	 * 
	 * @param filmId
	 */
	private void getGifts(final long filmId, final long userid,
			final View bgview, final boolean inLiving) {
		if (!CommonUtils.isNetworkConnect(mActivity)) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		HttpHelper.exeGet(mActivity,
				inLiving ? "Api/live/GetGifts" : HttpConfig.GET_GIFTS,
				new GiftParam(), new ProgressHandler(mActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						GiftsModel giftsModel = Json.get().toObject(
								response.toString(), GiftsModel.class);
						if (giftsModel != null && giftsModel.isSuccess()) {
							List<GiftItemExtend> giftItemExtends = giftsModel.data;
							gifts = giftItemExtends;
							show(gifts, filmId, userid, bgview, inLiving);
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

	public boolean isShowing() {
		return mPopupWindow == null ? false : mPopupWindow.isShowing();
	}

	/**
	 * With a bgView, that view serves as the dimmed backdrop and a tap on it closes the popup.
	 * Without one, the activity window itself is dimmed to half alpha.
	 */
	public void show(List<GiftItemExtend> giftItemExtends, long objectId,
			final long objectUserId, final View bgView, boolean inLiving) {
		bgview = bgView;
		if (bgView != null) {
			bgView.setVisibility(View.VISIBLE);
		}
		this.giftItemExtends = giftItemExtends;
		this.objectId = objectId;
		this.objectUserId = objectUserId;
		// The window, pager and listeners are built only on the first show. The gift list, the
		// preselected gift and the living or normal layout are fixed at that point. Later calls
		// only update the target ids, the count, the balance and the living headers, and build
		// the pager if it was built from an empty list.
		if (mPopupWindow == null) {
			rootView = LayoutInflater.from(mActivity).inflate(
					R.layout.gift_popupwindow, null);
			mPopupWindow = new PopupWindow(rootView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			final ViewPager viewpager = (ViewPager) rootView
					.findViewById(R.id.viewpager);
			CircleIndicator indicator = (CircleIndicator) rootView
					.findViewById(R.id.indicator);
			// The first gift is preselected so that confirm has a target without a tap. The flag
			// is set on the shared object, so it persists in the cached list.
			if (this.giftItemExtends != null && this.giftItemExtends.size() > 0) {
				this.giftItemExtends.get(0).setChecked(true);
				this.currentgiftItemExtend = this.giftItemExtends.get(0);
			}
			initViewPager(this.giftItemExtends, viewpager, inLiving);
			indicator.setViewPager(viewpager);

			LinearLayout bottomContainer = (LinearLayout) rootView
					.findViewById(R.id.bottom_container);
			// Setting a listener, even a null one, makes the container clickable, so taps on its
			// empty areas stop there.
			bottomContainer.setOnClickListener(null);
			// Living mode hides the count-based send area and uses the multi-host bar. It paints
			// the bottom dark, fixes the heights in dp, and pulls the indicator up by its own
			// height before hiding it.
			if (inLiving) {
				rootView.findViewById(R.id.normal_sg_container).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.living_sg_container).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.living_sg_container)
						.setBackgroundColor(Color.parseColor("#13161e"));
				bottomContainer.findViewById(R.id.bottom_header)
						.setBackgroundColor(Color.parseColor("#13161e"));
				((TextView) bottomContainer.findViewById(R.id.yue))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) bottomContainer.findViewById(R.id.gold_count))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) bottomContainer.findViewById(R.id.diamond_count))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) bottomContainer.findViewById(R.id.goDeposit))
						.setTextColor(Color.parseColor("#ffffff"));
				bottomContainer.setBackgroundColor(Color.parseColor("#13161e"));
				bottomContainer.getLayoutParams().height = DimenUtil.dip2px(
						mActivity, 305);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator
						.getLayoutParams();
				layoutParams.height = DimenUtil.dip2px(mActivity, 17);
				layoutParams.setMargins(0, -DimenUtil.dip2px(mActivity, 17), 0,
						0);
				indicator.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.confirm).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int num = ((AddAndSubView) rootView
										.findViewById(R.id.numEdit)).getNum();
								// A count of 0 is refused and reset to 1, so a send always carries
								// at least one gift.
								if (num == 0) {
									DubbingToast.create().showMsg(mActivity,
											"请输入一个有效的数量");
									((AddAndSubView) rootView
											.findViewById(R.id.numEdit))
											.setNum(1);
									return;
								}
								if (currentgiftItemExtend != null) {
									sendGift(currentgiftItemExtend, num);
								} else {
									DubbingToast.create().showMsg(mActivity,
											"请选中一个要赠送的礼物");
								}
							}
						});
			}

			rootView.findViewById(R.id.close).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			rootView.findViewById(R.id.goDeposit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
							MobclickAgent.onEvent(mActivity, "detail", "充值");
							Intent intent = new Intent(mActivity,
									PayListActivity.class);
							mActivity.startActivity(intent);
						}
					});

			// The count field needs the keyboard, and the resize mode keeps the bottom bar above
			// it.
			mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
			// dismiss() is routed through here so that outside taps and the back key also restore
			// the window alpha and hide the backdrop. A second PopupWindow.dismiss on a closed
			// window does nothing.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dismiss();
				}
			});
			// An empty background drawable lets outside touches reach the window on older platform
			// versions, so outside taps close it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else if (adapterList != null && adapterList.length == 0
				&& this.giftItemExtends != null && this.giftItemExtends.size() > 0) {
			this.giftItemExtends.get(0).setChecked(true);
			this.currentgiftItemExtend = this.giftItemExtends.get(0);
			ViewPager viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
			initViewPager(this.giftItemExtends, viewpager, inLiving);
			((CircleIndicator) rootView.findViewById(R.id.indicator)).setViewPager(viewpager);
		}
		((AddAndSubView) rootView.findViewById(R.id.numEdit)).setNum(1);
		if (inLiving) {
			// Rebinds the header views each time. This also replaces serialItems, so combo
			// tracking restarts on every show while s_num keeps counting.
			setLivingGiftBottom(rootView.findViewById(R.id.living_sg_container), userList);
		}
		setGold();
		if (bgView != null) {
			bgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			setWindowAlpha(0.5f);
			mPopupWindow.update();
		}
		// Any exception thrown while showing is printed and swallowed, and the popup then stays
		// hidden.
		try {
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void show(List<GiftItemExtend> giftItemExtends, long objectId,
			final long objectUserId, final View bgView) {
		show(giftItemExtends, objectId, objectUserId, bgView, false);
	}

	/**
	 * Reads the balance from the logged-in user and leaves the labels untouched when no user is
	 * logged in. gold is shown as an integer, and gold2 is formatted with StringUtil.getDiamond.
	 */
	private void setGold() {
		UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
		if (userWrapper != null && AppSdk.getInstance().getUserid() > 0
				&& AppSdk.getInstance().getUser() != null) {
			((TextView) rootView.findViewById(R.id.gold_count))
					.setText(String.valueOf(userWrapper.getUser().getGold()));
			((TextView) rootView.findViewById(R.id.diamond_count))
					.setText(StringUtil.getDiamond(userWrapper.getUserExtra()
							.getGold2()));
		}
	}

	/**
	 * 送礼之后余额更新
	 * 
	 * @param gold
	 * @param gold2
	 */
	public void setGold(int gold, double gold2) {

		// Writes the new balance into the shared user wrapper first, so later setGold() calls and
		// other screens see it. gold2 is narrowed to float for storage, but the label uses the
		// full double. rootView must already exist, so show has to have run once.
		UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
		userWrapper.getUser().setGold(gold);
		userWrapper.getUserExtra().setGold2((float) gold2);

		((TextView) rootView.findViewById(R.id.gold_count)).setText(String
				.valueOf(gold));
		((TextView) rootView.findViewById(R.id.diamond_count))
				.setText(StringUtil.getDiamond(gold2));

	}

	/**
	 * Gifts per pager page.
	 */
	private int PAGE_ITEM_COUNT = 8;

	private void initViewPager(List<GiftItemExtend> datas, ViewPager viewpager,
			boolean inLiving) {
		List<View> viewList = new ArrayList<View>();
		// The page count is rounded up. For example, 19 gifts give 19 / 8 = 2 with remainder 3, so
		// 3 pages cover [0,8), [8,16) and [16,19). An empty list gives 0 pages and an empty
		// adapterList.
		int maxSize = datas.size();
		int pageCount = maxSize / PAGE_ITEM_COUNT;
		if (maxSize % PAGE_ITEM_COUNT > 0) {
			pageCount += 1;
		}
		adapterList = new GiftGridAdapter[pageCount];
		for (int i = 0; i < pageCount; i++) {
			int endIndex = (i + 1) * PAGE_ITEM_COUNT;
			if (endIndex > maxSize) {
				endIndex = maxSize;
			}
			// subList is a view, so the pages share item objects with the cached list, and checked
			// flags set through any page are visible everywhere.
			List<GiftItemExtend> subList = datas.subList(
					i * PAGE_ITEM_COUNT, endIndex);
			View view = initItemView(subList, i, inLiving);
			viewList.add(view);
		}
		CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(viewList);
		viewpager.setAdapter(pagerAdapter);

		if (inLiving) {
			viewpager.setPadding(0, 0, 0, 0);
			viewpager.getLayoutParams().height = DimenUtil.dip2px(mActivity,
					200);
		}
	}

	/**
	 * 发送礼物
	 * 
	 * @param g
	 */
	private void sendGift(GiftItemExtend g, final int num) {
		if (!CommonUtils.isNetworkConnect(mActivity)) {
			Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		realSendGift(g, num);
	}

	private void realSendGift(final GiftItemExtend g, final int num) {
		MobclickAgent.onEvent(mActivity, "detail", "确定送礼");
		// The trailing argument is the stored "m" value divided by 1000, or 0 when nothing has
		// been stored yet.
		SendGiftParam param = new SendGiftParam(g.getCode(), num, objectId,
				objectUserId, 0, isNovice ? 1 : 0, AppSdk.getInstance()
						.getDataKeeper().get("m", 0l) / 1000);
		HttpHelper.exePostUrl(mActivity, HttpConfig.SEND_GIFTS, param,
				new ProgressHandler(mActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ApiModel apiModel = Json.get().toObject(
									response.toString(), ApiModel.class);
							// "time" is read before the success check, so the stored value updates
							// even on a refused send. A response without "time" throws here, and
							// the catch skips the balance update and the listener.
							long t = DateUtils.getDateStrTime(response
									.getString("time"));
							if (t > 0) {
								AppSdk.getInstance().getDataKeeper()
										.put("m", t);
							}
							if (apiModel.isSuccess()) {
								setGold(response.getJSONObject("data").getInt(
										"gold1"), response.getJSONObject("data")
										.getDouble("gold2"));
								// A normal send closes the popup on success. A living send keeps
								// it open.
								dismiss();
								DubbingToast.create().showMsg(mActivity,
										"成功赠送" + g.getName());
								if (onEventListener != null) {
									onEventListener.onSendGift(response
											.getJSONObject("data").getLong(
													"gift_value"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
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

	private View initItemView(List<GiftItemExtend> subList, int position,
			boolean inLiving) {
		View root = LayoutInflater.from(mActivity).inflate(R.layout.gift_grid,
				null);
		GridView gridView = (GridView) root.findViewById(R.id.grid_view);
		GiftGridAdapter gridAdapter = new GiftGridAdapter(mActivity, subList,
				inLiving);
		gridView.setAdapter(gridAdapter);
		// Registers the adapter at its page slot, which the cell click handler walks.
		adapterList[position] = gridAdapter;
		return root;
	}

	/**
	 * Changes the alpha of the whole activity window, so every path that dims must later call
	 * dismiss to restore 1.
	 */
	private void setWindowAlpha(float alpha) {
		Window w = mActivity.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.alpha = alpha;
		w.setAttributes(lp);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			setWindowAlpha(1f);
		}
		if (bgview != null) {
			bgview.setVisibility(View.GONE);
		}
	}

	// 底部部分
	List<LiveUser> userList;
	/**
	 * 1-based preselected header slot, with -1 for none; kept in step by removeBottomHeader.
	 */
	public int index = -1;
	TextView send_gift_count;
	ImageView send_gift_img;
	GiftHeaderView send_gift_user1;
	GiftHeaderView send_gift_user2;
	GiftHeaderView send_gift_user3;
	private GiftHeaderView[] giftHeaderViews;
	TextView confirm2;

	private void setLivingGiftBottom(View rootView, List<LiveUser> userList) {
		giftHeaderViews = new GiftHeaderView[3];
		this.confirm2 = (TextView) rootView.findViewById(R.id.confirm2);
		this.send_gift_count = (TextView) rootView.findViewById(R.id.send_gift_count);
		this.send_gift_img = (ImageView) rootView.findViewById(R.id.send_gift_img);
		LinearLayout gifthead_container = (LinearLayout) rootView
				.findViewById(R.id.gifthead_container);
		send_gift_user1 = (GiftHeaderView) gifthead_container
				.findViewById(R.id.send_gift_user1);
		send_gift_user2 = (GiftHeaderView) gifthead_container
				.findViewById(R.id.send_gift_user2);
		send_gift_user3 = (GiftHeaderView) gifthead_container
				.findViewById(R.id.send_gift_user3);
		// The views found by id are replaced by the container's first three children, so header
		// slots follow child order in the layout.
		this.send_gift_user1 = (GiftHeaderView) gifthead_container.getChildAt(0);
		this.send_gift_user2 = (GiftHeaderView) gifthead_container.getChildAt(1);
		this.send_gift_user3 = (GiftHeaderView) gifthead_container.getChildAt(2);
		giftHeaderViews[0] = send_gift_user1;
		giftHeaderViews[1] = send_gift_user2;
		giftHeaderViews[2] =send_gift_user3;
		serialItems = new SerialItem[3];
		// A gift must be selected here, and one is only when the gift list was non-empty.
		changeImg(currentgiftItemExtend.getImg_url());
		setBottomHeader(userList, index);
		send_gift_user1.setOnClickListener(userOnClickListener);
		send_gift_user2.setOnClickListener(userOnClickListener);
		send_gift_user3.setOnClickListener(userOnClickListener);
		confirm2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A header counts only when it is both checked and visible. Hidden slots may still
				// carry a stale check.
				if ((send_gift_user1.isChecked() && send_gift_user1.getVisibility() == View.VISIBLE)
						|| (send_gift_user2.isChecked() && send_gift_user2
								.getVisibility() == View.VISIBLE)
						|| (send_gift_user3.isChecked() && send_gift_user3.getVisibility() == View.VISIBLE)) {
					SendLiveGift(currentgiftItemExtend);
				} else {
					DubbingToast.create().showMsg(mActivity, "至少要选中一个主播送礼");
				}
			}
		});
	}

	private void setBottomHeader(List<LiveUser> userList, int index) {
		if (userList != null) {
			// Only slot 1 uses the -1 rule, and it is checked only when there is exactly one host.
			// Slots beyond the list size keep their previous visibility, so callers hide all slots
			// first when the list shrinks.
			boolean onlyOne = userList.size() == 1 ? true : false;
			for (int i = 0; i < userList.size(); i++) {
				LiveUser liveUser = userList.get(i);
				if (i == 0) {
					send_gift_user1.setHeaderUrl(liveUser.getUser_head());
					send_gift_user1.setVisibility(View.VISIBLE);
					if (index == 1) {
						send_gift_user1.setChecked(true);
					} else if (index == -1) {
						send_gift_user1.setChecked(onlyOne);
					} else {
						send_gift_user1.setChecked(false);
					}
				} else if (i == 1) {
					send_gift_user2.setHeaderUrl(liveUser.getUser_head());
					send_gift_user2.setVisibility(View.VISIBLE);
					if (index == 2) {
						send_gift_user2.setChecked(true);
					} else {
						send_gift_user2.setChecked(false);
					}
				} else if (i == 2) {
					send_gift_user3.setHeaderUrl(liveUser.getUser_head());
					send_gift_user3.setVisibility(View.VISIBLE);
					if (index == 3) {
						send_gift_user3.setChecked(true);
					} else {
						send_gift_user3.setChecked(false);
					}
				}
			}
		}
		changeCount();
	}

	/**
	 * Builds a JSON array by hand with one entry per visible checked header. For example, hosts 12
	 * and 34 in slots 0 and 1 give
	 * [{"userId":12,"count":1,"serial":1,"s_code":1},{"userId":34,"count":1,"serial":1,"s_code":1}]
	 * on a first send. getSerial advances each slot's combo before the request is sent.
	 */
	private void SendLiveGift(final GiftItemExtend g) {
		if (!CommonUtils.isNetworkConnect(mActivity)) {
			Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		MobclickAgent.onEvent(mActivity, "detail", "确定送礼");
		StringBuilder objStr = new StringBuilder("[");
		boolean addDot = false;
		// The combo always uses currentgiftItemExtend, which is the same object the click handler
		// passes as g.
		SerialItem serialItem;
		if (send_gift_user1.isChecked()
				&& send_gift_user1.getVisibility() == View.VISIBLE) {
			LiveUser liveUser = userList.get(0);
			serialItem = getSerial(liveUser.getUser_id(),
					currentgiftItemExtend.getCode(), 0, currentgiftItemExtend.getAnim());
			objStr.append("{\"userId\":").append(liveUser.getUser_id())
					.append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":")
					.append(serialItem.getNum()).append("}");
			addDot = true;
		}
		if (send_gift_user2.isChecked()
				&& send_gift_user2.getVisibility() == View.VISIBLE) {
			LiveUser liveUser = userList.get(1);
			if (addDot) {
				objStr.append(",");
			}
			serialItem = getSerial(liveUser.getUser_id(),
					currentgiftItemExtend.getCode(), 1, currentgiftItemExtend.getAnim());
			objStr.append("{\"userId\":").append(liveUser.getUser_id())
					.append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":")
					.append(serialItem.getNum()).append("}");
			addDot = true;
		}
		if (send_gift_user3.isChecked()
				&& send_gift_user3.getVisibility() == View.VISIBLE) {
			LiveUser liveUser = userList.get(2);
			if (addDot) {
				objStr.append(",");
			}
			serialItem = getSerial(liveUser.getUser_id(),
					currentgiftItemExtend.getCode(), 2, currentgiftItemExtend.getAnim());
			objStr.append("{\"userId\":").append(liveUser.getUser_id())
					.append(",\"count\":1").append(",\"serial\":").append(serialItem.getSerial()).append(",\"s_code\":")
					.append(serialItem.getNum()).append("}");
		}
		objStr.append("]");
		final String objectStr = objStr.toString();
		SendLiveGiftParam param = new SendLiveGiftParam(g.getCode(), objectStr,
				liveId, AppSdk.getInstance().getDataKeeper().get("m", 0l) / 1000);
		HttpHelper.exePost1(mActivity, "api/live/SendGifts", param,
				new ProgressHandler(mActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							ApiModel apiModel = Json.get().toObject(
									response.toString(), ApiModel.class);
							long t = DateUtils.getDateStrTime(response
									.getString("time"));
							if (t > 0) {
								AppSdk.getInstance().getDataKeeper()
										.put("m", t);
							}
							if (apiModel.isSuccess()) {
								setGold(response.getJSONObject("data").getInt(
										"gold1"), response.getJSONObject("data")
										.getDouble("gold2"));
								DubbingToast.create().showMsg(mActivity,
										"成功赠送" + g.getName());
								if (onEventListener != null) {
									onEventListener.onSendGift(response
											.getJSONObject("data").getLong(
													"gift_value"));
								}
								// Each returned message string is parsed as JSON and both sent to
								// the chat group for roomId and delivered locally. A string that
								// fails to parse ends the loop through the catch.
								JSONArray nim_msg = response.getJSONObject("data").getJSONArray("nim_msg");
								for(int i=0; i<nim_msg.length(); i++) {
									String title = nim_msg.optString(i);
									NIMManager.getInstance().sendCustomGroupMessage(roomId,new JSONObject(title), new RequestCallback<Void>() {
										@Override
										public void onSuccess(Void param) {
											System.out.println(123);
										}

										@Override
										public void onFailed(int code) {
											System.out.println(123);
										}

										@Override
										public void onException(Throwable exception) {
											System.out.println(123);
										}
									});
									MessageManager.getInstance().directDelivery(new JSONObject(title));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Rewinds the combo time of the slots that are checked when the failure
						// arrives, so a retry within the anim window still continues the combo.
						if (send_gift_user1.isChecked()
								&& send_gift_user1.getVisibility() == View.VISIBLE) {
							resetSerial(0);
						}
						if (send_gift_user2.isChecked()
								&& send_gift_user2.getVisibility() == View.VISIBLE) {
							resetSerial(1);
						}
						if (send_gift_user3.isChecked()
								&& send_gift_user3.getVisibility() == View.VISIBLE) {
							resetSerial(2);
						}
					}
				});
	}

	/**
	 * Loads asynchronously into the living bar preview. A failed load keeps the previous image.
	 */
	private void changeImg(String img_url) {

		ImageLoader.getInstance().loadImage(img_url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view,
					Bitmap loadedImage) {
				send_gift_img.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	/**
	 * Counts visible checked headers and shows the total as "X" followed by the number, for
	 * example X2 when two hosts are chosen.
	 */
	private void changeCount() {
		int num = 0;
		if (send_gift_user1 != null && send_gift_user1.isChecked()
				&& send_gift_user1.getVisibility() == View.VISIBLE) {
			num++;
		}
		if (send_gift_user2 != null && send_gift_user2.isChecked()
				&& send_gift_user2.getVisibility() == View.VISIBLE) {
			num++;
		}
		if (send_gift_user3 != null && send_gift_user3.isChecked()
				&& send_gift_user3.getVisibility() == View.VISIBLE) {
			num++;
		}
		send_gift_count.setText("X" + num);
	}

	/**
	 * Toggles the tapped header and recounts. The views carry their own checked state.
	 */
	View.OnClickListener userOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			((GiftHeaderView) view).setChecked(!((GiftHeaderView) view)
					.isChecked());
			changeCount();
		}
	};

	private void setBottomHeaderGone() {
		if (send_gift_user1 != null) {
			send_gift_user1.setVisibility(View.GONE);
		}
		if (send_gift_user2 != null) {
			send_gift_user2.setVisibility(View.GONE);
		}
		if (send_gift_user3 != null) {
			send_gift_user3.setVisibility(View.GONE);
		}
	}

	/**
	 * The new host is appended only to a non-empty list, so a null or empty list stays unchanged.
	 * Slots are hidden and then redrawn from the list.
	 */
	public void addBottomHeader(LiveUser liveUser) {
		if (userList != null && userList.size() > 0) {
			userList.add(liveUser);
		}
		setBottomHeaderGone();
		setBottomHeader(userList, index);
	}

	/**
	 * Matches ids by their string form. pos is the 1-based slot of the current user. For example,
	 * with hosts A, B and C and index 3, removing A gives pos 1, which is less than 3, so index
	 * drops to 2 and still points at C. Removing the preselected host itself leaves index as is,
	 * so the index then refers to whichever host moves into that slot.
	 */
	public void removeBottomHeader(String user_id) {
		if (userList != null && userList.size() > 0) {
			Iterator<LiveUser> iterator = userList.iterator();
			int pos = 0;
			while (iterator.hasNext()) {
				LiveUser liveUser = iterator.next();
				pos++;
				if (String.valueOf(liveUser.getUser_id()).equals(user_id)) {
					iterator.remove();
					if (pos < index) {
						index--;
					}
					pos--;
				}
			}
		}
		setBottomHeaderGone();
		setBottomHeader(userList, index);
	}



	/**
	 * Reports no pages and matches no view; the pager here is given a CommonPagerAdapter.
	 */
	public class GiftPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return false;
		}

	}

	public class GiftGridAdapter extends CommonBaseAdapter<GiftItemExtend> {

		private List<GiftItemExtend> curGiftList = new ArrayList<GiftItemExtend>();
		boolean isEdit = false;
		boolean inLiving = false;

		public GiftGridAdapter(Context context, List<GiftItemExtend> mDatas,
				boolean inLiving) {
			super(context, mDatas, R.layout.gift_grid_item);
			this.inLiving = inLiving;
		}

		public void setMode(boolean isEdit) {
			this.isEdit = isEdit;
			this.notifyDataSetChanged();
		}

		public void setCurFeatureList(List<GiftItemExtend> curFeatureList) {
			this.curGiftList = curFeatureList;
			notifyDataSetChanged();
		}

		@Override
		public void convert(CommonBaseViewHolder helper,
				final GiftItemExtend item, int position) {
			RelativeLayout item_container = (RelativeLayout) helper
					.getConvertView();
			// Each cell is sized to a quarter of Config.screen_width.
			item_container.getLayoutParams().width = Config.screen_width / 4;
			final ImageView gift_img = helper.getView(R.id.gift_img);
			TextView gift_name = helper.getView(R.id.gift_name);
			TextView gift_value = helper.getView(R.id.gift_value);
			ImageView check_flag = helper.getView(R.id.check_flag);
			if (inLiving) {
				gift_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				gift_name.setTextColor(Color.parseColor("#ffffff"));
				item_container.getLayoutParams().height = DimenUtil.dip2px(
						mContext, 100);
				gift_img.getLayoutParams().height = DimenUtil.dip2px(mContext,
						52);
				gift_img.getLayoutParams().width = DimenUtil.dip2px(mContext,
						52);
			}
			ImageOpiton.loadGiftImageView(item.getImg_url(), gift_img);
			gift_name.setText(item.getName());
			gift_value.setText(StringUtil.getDiamond(item.getGold_count()));
			if (inLiving) {
				item_container
						.setBackgroundResource(R.drawable.live_gift_item_bg);
				// Living cells mark the selection with a check icon over a fixed background, while
				// normal cells swap the background.
				check_flag.setVisibility(item.isChecked() ? View.VISIBLE
						: View.GONE);
			} else {
				if (item.isChecked()) {
					item_container
							.setBackgroundResource(R.drawable.gift_item_bg_selected);
				} else {
					item_container.setBackgroundColor(0x00000000);
				}
			}

			// A gold type of 2 gets the diamond icon, and every other value gets the money icon.
			if (item.getGold_type() == 2) {
				Drawable drawable = mContext.getResources().getDrawable(
						(R.drawable.video_gift_icon_diamond_small));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				gift_value.setCompoundDrawables(null, null, drawable, null);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(
						(R.drawable.video_gift_icon_money_small));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				gift_value.setCompoundDrawables(null, null, drawable, null);
			}

			helper.getConvertView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears every page and re-checks the tapped item after each page is
							// cleared. That way the item ends up checked even when its own page is
							// the last one cleared. Each page is then redrawn.
							for (GiftGridAdapter gridAdapter : adapterList) {
								for (GiftItemExtend childItem : gridAdapter.mDatas) {
									childItem.setChecked(false);
								}
								item.setChecked(true);
								currentgiftItemExtend = item;
								gridAdapter.notifyDataSetChanged();
								if (inLiving) {
									changeImg(item.getImg_url());
								}
							}
						}
					});
		}
	}

	public interface OnEventListener {
		/**
		 * Receives the gift_value field from a successful send response.
		 */
		public void onSendGift(long gift_value);

		public void onbeforeShow();
	}
	/**
	 * Per-slot running combo ids. Each one grows whenever a slot starts a new combo and persists
	 * across shows.
	 */
	private int[] s_num = {0,0,0};
	/**
	 * Combo state for one header slot: serial counts consecutive sends, num is the combo id sent
	 * as s_code, and time is the last send. prev_time is set only when the item is created.
	 */
	public class SerialItem {
		private int serial = 1;
		private int userid;
		private String code;
		private long time;
		private long prev_time;
		private long num;

		public SerialItem(int serial, int userid, String code, long time,
				long prev_time, long num) {
			this.serial = serial;
			this.userid = userid;
			this.code = code;
			this.time = time;
			this.prev_time = prev_time;
			this.num = num;
		}

		public int getSerial() {
			return serial;
		}

		public void setSerial(int serial) {
			this.serial = serial;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public long getPrev_time() {
			return prev_time;
		}

		public void setPrev_time(long prev_time) {
			this.prev_time = prev_time;
		}

		public long getNum() {
			return num;
		}

		public void setNum(long num) {
			this.num = num;
		}
	}

	private SerialItem serialItem1;
	private SerialItem serialItem2;
	private SerialItem serialItem3;
	private SerialItem[] serialItems;

	/**
	 * Rewinds the slot's last send time to the item's creation time, which prev_time holds.
	 */
	public void resetSerial(int pos) {
		if (serialItems[pos] != null) {
			serialItems[pos].setTime(serialItems[pos].getPrev_time());
		}
	}

	/**
	 * anim is multiplied by 1000 and compared with a millisecond gap, so it works as a window in
	 * seconds. For example, with anim 3 the first send to a slot creates serial 1 and num 1. A
	 * repeat of the same user and code 2 s later gives serial 2 with num unchanged. A repeat 5 s
	 * after that restarts at serial 1 with num 2, and a different user or code starts a new item
	 * with the next num.
	 */
	public SerialItem getSerial(int userid, String code, int pos, int anim) {
		SerialItem serialItem;
		if (serialItems[pos] == null) {
			s_num[pos]++;
			serialItem = new SerialItem(1, userid, code,
					System.currentTimeMillis(), System.currentTimeMillis(),s_num[pos]);
			serialItems[pos] = serialItem;
		} else {
			serialItem = serialItems[pos];
			if (code.equals(serialItem.getCode())
					&& userid == serialItem.getUserid()) {
				if ((System.currentTimeMillis() - serialItem.getTime()) <= (anim * 1000)) {
					serialItem.setSerial(serialItem.getSerial() + 1);
					serialItem.setTime(System.currentTimeMillis());
					serialItem.setNum(s_num[pos]);
				} else {
					serialItem.setSerial(1);
					serialItem.setTime(System.currentTimeMillis());
					s_num[pos]++;
					serialItem.setNum(s_num[pos]);
				}
			} else {
				s_num[pos]++;
				serialItem = new SerialItem(1, userid, code,
						System.currentTimeMillis(), System.currentTimeMillis(),s_num[pos]);
				serialItems[pos] = serialItem;
			}
		}

		return serialItem;
	}
}
