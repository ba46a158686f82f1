/*
 * A reward (tipping) panel for a detail page. It stays hidden until getRewardInfo succeeds, then
 * shows the reward count, a row of recent rewarders and a row of top rewarders. Tapping the reward
 * button asks the listener whether the user is logged in, then opens RewardDialog, then a
 * PayDialog whose WeChat or Alipay buttons request an order through HttpHelper. The returned JSON
 * goes to that same PayDialog, and a success callback reloads the reward info. filmId and
 * filmUserId are stored by getRewardInfo and reused by the record list and the pay flow, so
 * getRewardInfo is expected to run first. setResp, getWXOrder and getAlipayOrder all work on the
 * PayDialog created by showPayDialog.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.reward.RewardListActivity;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.global.reward.RewardInfo;
import com.evsavio.appsdk.modle.global.reward.RewardModel;
import com.evsavio.appsdk.modle.global.reward.RewardParam;
import com.evsavio.appsdk.modle.global.reward.RewardUserNew;
import com.evsavio.appsdk.modle.global.reward.RewardUserVIP;
import com.evsavio.appsdk.modle.pay.PayParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搞笑配音详情页打赏自定义控件
 */

public class RewardView extends FrameLayout {

    private static final String TAG = "RewardView";

    Context mContext;
    @Bind(R.id.do_reward_tv)
    TextView do_reward_tv;
    @Bind(R.id.reward_record)
    TextView reward_record;
    @Bind(R.id.reward_count_tv)
    TextView reward_count_tv;
    @Bind(R.id.reward_content)
    LinearLayout reward_content;
    @Bind(R.id.reward_bottom_content)
    LinearLayout reward_bottom_content;
    @Bind(R.id.view_bottom)
    View view_bottom;
    @Bind(R.id.bottom_line)
    View bottom_line;
    @Bind(R.id.no_reward_tv)
    TextView no_reward_tv;

    /**
     * Set only through setUserId and sent as the payer's id in the order requests.
     */
    private int userId;
    /**
     * filmId and filmUserId are stored by getRewardInfo and read by the record list and the pay
     * flow.
     */
    private int filmId;
    private int filmUserId;

    /**
     * The last reward data that parsed with a result; a failed or empty response leaves it
     * unchanged.
     */
    private RewardInfo rewardInfo;
    private IRewardViewListener listener;

    /**
     * The most recent pay dialog; the order requests and setResp route payment results to
     * whichever dialog this field holds.
     */
    private PayDialog payDialog;

    public void setListener(IRewardViewListener listener) {
        this.listener = listener;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public RewardView(Context context) {
        super(context);
        init(context);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The layout is inflated straight into this FrameLayout, so ButterKnife can bind the child
        // views from the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_view, this);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        // The panel and its bottom section start hidden; only a successful getRewardInfo makes
        // them visible.
        setVisibility(GONE);
        // The underline comes from the HTML u tag, because a plain TextView has no underline
        // attribute.
        reward_record.setText(Html.fromHtml("<u>查看记录</u>"));
        view_bottom.setVisibility(GONE);
        bottom_line.setVisibility(GONE);
    }

    @OnClick({R.id.do_reward_tv, R.id.reward_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_reward_tv:
                showRewardDialog();
                break;
            case R.id.reward_record:
                toRewardListActivity();
                break;
        }
    }

    private void toRewardListActivity() {
        MobclickAgent.onEvent(mContext, "detail", "打赏记录");
        mContext.startActivity(RewardListActivity.createIntent(mContext, filmId, filmUserId));
    }

    private void showRewardDialog() {
        // Defaults to false, so with no listener set the reward dialog never opens.
        boolean isLogin =false;
        if (listener != null) {
            isLogin = listener.isLogin();
        }
        if (!isLogin) {
            return;
        }
        RewardDialog dialog = new RewardDialog(mContext);
        dialog.setListener(new RewardDialog.IRewardDialogListener() {
            @Override
            public void onPayClick(RewardDialog dialog, double rewardValue) {
                dialog.dismiss();
                // The chosen double amount is narrowed to float and passed along with the ids
                // currently stored on the view.
                showPayDialog(filmId, filmUserId, userId, (float) rewardValue);
            }
        });
        dialog.show();
    }

    private void showPayDialog(final int filmId, final int filmUserId, final int userId, final float rewardValue) {
        if (payDialog != null) {
            payDialog = null;
        }
        // A new dialog is built on each reward and replaces the field, so later order responses
        // and setResp go to this one.
        payDialog = new PayDialog(mContext, "");
        payDialog.setListener(new PayDialog.IPayDialogListener() {
            @Override
            public void onBalanceClick(PayDialog dialog) {
                // Choosing balance only closes the dialog; no order request is made.
                dialog.dismiss();
            }

            @Override
            public void onAlipayClick(PayDialog dialog) {
                // With no network a toast is shown and no order is requested. The same check
                // guards the WeChat path.
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    return;
                }
                getAlipayOrder(filmId, filmUserId, userId, rewardValue);
            }

            @Override
            public void onWXClick(PayDialog dialog) {
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    return;
                }
                getWXOrder(filmId, filmUserId, userId, rewardValue);
            }

            @Override
            public void onPaySuccess() {
                // After the success dialog and the listener call, the reward info is fetched again
                // with the same ids so the count and avatars refresh.
                showPaySuccessDialog();
                if (listener != null) {
                    listener.paySuccess();
                }
                //重新请求获取打赏信息，重新显示
                getRewardInfo(filmId, filmUserId);
            }
        });
        payDialog.show();
    }

    /**
     * 显示目前支付成功对话框
     */
    private void showPaySuccessDialog() {
        PaySuccessDialog dialog = new PaySuccessDialog(mContext);
        dialog.show();
    }

    /**
     * 获取打赏信息
     */
    public void getRewardInfo(int filmId, int filmUserId) {
        // The ids are stored before the request, so the record list and pay flow use them even if
        // the request fails.
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        RewardParam param = new RewardParam(filmId, filmUserId);
        HttpHelper.exeGet(mContext, HttpConfig.GET_REWARD, param, new HandleServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "getRewardInfo " + response.toString());
                try {
                    RewardModel model = Json.get().toObject(response.toString(), RewardModel.class);
                    // Only a parsed model with a result shows the panel; a failure or a parse
                    // exception leaves the visibility as it was, which is GONE on first load.
                    if (model != null && model.hasResult()) {
                        rewardInfo = model.data;
                        //显示出打赏view
                        setVisibility(VISIBLE);
                        showRewardView(rewardInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 将支付结果码交给支付对话框处理
     */
    public void setResp(int errCode) {
        // Hands a payment result code to the current pay dialog, so it relies on showPayDialog
        // having run first.
        payDialog.onErrCode(errCode);
    }

    private void showRewardView(RewardInfo rewardInfo) {
        int count = rewardInfo.getCount();
        // For example, count 3 shows "已有3人打赏" and fills the recent row. A count of 0 only hides
        // the bottom section.
        if (count > 0) {
            view_bottom.setVisibility(VISIBLE);
            bottom_line.setVisibility(VISIBLE);
            reward_count_tv.setText(String.format("已有%d人打赏", count));
            addRewardUserNew(rewardInfo.getNews());
        } else {
            view_bottom.setVisibility(GONE);
            bottom_line.setVisibility(GONE);
        }

        // The top-rewarder row is rebuilt whatever the count is.
        addRewardUserVip(rewardInfo.getVips());
    }

    private void addRewardUserVip(List<RewardUserVIP> vipList) {
        // Old items are removed first, so a reload after payment does not add duplicates.
        reward_content.removeAllViews();
        // A null or empty list hides the row and shows the no-reward text instead.
        if (vipList == null || vipList.size() == 0) {
            reward_content.setVisibility(GONE);
            no_reward_tv.setVisibility(VISIBLE);
            return;
        }
        reward_content.setVisibility(VISIBLE);
        no_reward_tv.setVisibility(GONE);
        int size = vipList.size();

        for (int i = 0; i < size; i++) {
            RewardUserVIP node = vipList.get(i);
            // The list index is passed so that position 0 gets the crown and the first three
            // positions get their own analytics labels.
            addUserVIPToView(node.getUser_id(), node.getUser_head(), node.getPrice(), node.getVerified(), i);
        }
    }

    private void addRewardUserNew(List<RewardUserNew> newList) {
        // The row is cleared even when the new list is empty, so stale recent avatars disappear.
        reward_bottom_content.removeAllViews();
        if (newList == null || newList.size() == 0) {
            return;
        }

        int size = newList.size();

        for (int i = 0; i < size; i++) {
            RewardUserNew node = newList.get(i);
            addUserNewToView(node.getUser_id(), node.getUser_head(), node.getVerified());
        }
    }

    private void addUserVIPToView(final int userID, String userHead, double price, int verified, final int i) {
        // The item is inflated without a parent and then added to reward_content at the end of
        // this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_user_item, null);
        ImageView userImg = (ImageView) view.findViewById(R.id.user_icon);
        ImageView crownIcon = (ImageView) view.findViewById(R.id.crown_icon);
        ImageView verifyIcon = (ImageView) view.findViewById(R.id.verify_icon);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);

        if (i == 0) {
            crownIcon.setVisibility(VISIBLE);
        } else {
            crownIcon.setVisibility(GONE);
        }
        // The price is shown with two decimals; for example 5.0 becomes "￥5.00".
        priceTv.setText(String.format("￥%.2f", price));
        ImageOpiton.loadRoundImageView(userHead, userImg);
        Util.setDarenunionSmall(verifyIcon, verified);

        // A click logs an analytics event only for positions 0 to 2, then opens UserActivity with
        // the user id as a string "uid" extra.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //人员头像打赏
                if (i == 0) {
                    MobclickAgent.onEvent(mContext, "detail", "VIP头像1");
                } else if (i == 1) {
                    MobclickAgent.onEvent(mContext, "detail", "VIP头像2");
                } else if (i == 2) {
                    MobclickAgent.onEvent(mContext, "detail", "VIP头像3");
                }

                Intent intent = new Intent(mContext, UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(userID));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        reward_content.addView(view);
    }

    private void addUserNewToView(final int userID, String userHead, int verified) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.reward_user_item_new, null);
        ImageView userImg = (ImageView) view.findViewById(R.id.user_icon);
        ImageView verifyIcon = (ImageView) view.findViewById(R.id.verify_icon);
        // Recent rewarders get the smaller verification badge and no price or crown; a click opens
        // the same user page as the top-rewarder items.
        ImageOpiton.loadRoundImageView(userHead, userImg);
        Util.setDarenunionSmallSmall(verifyIcon, verified);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(userID));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        reward_bottom_content.addView(view);
    }


    /**
     * Checks through the pay dialog that WeChat is installed, shows its loading state, then
     * requests a WeChat order. The JSON response goes to onSuccessWX and an HTTP failure to
     * showPayFailed.
     */
    public void getWXOrder(int filmId, int filmUserId, int userId, float price) {
        //判断是否安装微信，是否能够支付
        if (!payDialog.isWXAppInstalled()) {
            Toast.makeText(mContext, "未检测到微信客户端，请安装！", Toast.LENGTH_SHORT).show();
            return;
        }
        payDialog.showPayLoading();
        PayParam param = new PayParam(filmId, filmUserId, userId, price);
        HttpHelper.exeGet(mContext, HttpConfig.GET_WX_ORDER, param, new HandleServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "getWXOrder " + response.toString());
                payDialog.onSuccessWX(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                payDialog.showPayFailed();
            }
        });
    }

    /**
     * Same flow as getWXOrder but for Alipay, without an app-installed check; the response goes to
     * onSuccessAlipay.
     */
    public void getAlipayOrder(int filmId, int filmUserId, int userId, float price) {
        payDialog.showPayLoading();
        PayParam param = new PayParam(filmId, filmUserId, userId, price);
        HttpHelper.exeGet(mContext, HttpConfig.GET_ALIPAY_ORDER, param, new HandleServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "getAlipayOrder " + response.toString());
                payDialog.onSuccessAlipay(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                payDialog.showPayFailed();
            }
        });
    }

    /**
     * isLogin gates the reward dialog, and paySuccess is called after a payment succeeds, before
     * the reward info is reloaded.
     */
    public interface IRewardViewListener {
        public boolean isLogin();

        public void paySuccess();
    }
}
