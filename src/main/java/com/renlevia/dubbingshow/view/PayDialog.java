/*
 * Shows a payment dialog with balance, Alipay and WeChat options, and passes each choice to an
 * IPayDialogListener. The listener is expected to pass server responses back through
 * onSuccessAlipay or onSuccessWX. Alipay runs on a worker thread and reports back through
 * mHandler; WeChat results come in through onErrCode. The dialog moves between a choice view, a
 * loading view and a failure view. On success it dismisses itself and calls onPaySuccess.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.litesuits.android.log.Log;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.pay.PayResult;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PayDialog extends Dialog {
    private static final String TAG = "PayDialog";

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before the dialog is
     * first created.
     */
    @Bind(R.id.title_tv)
    TextView title_tv;

    @Bind(R.id.money)
    TextView money;

    @Bind(R.id.switch_view)
    LinearLayout switch_view;
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    @Bind(R.id.close_icon)
    ImageView closeIcon;
    @Bind(R.id.toast_tv)
    TextView toast_tv;
    /**
     * Created in onCreate, so onSuccessWX and isWXAppInstalled need the dialog to have been
     * created first.
     */
    private IWXAPI WXApi;

    private Activity activity;
    private IPayDialogListener listener;
    private String myMoney;


    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Log.d(TAG, "resultStatus = " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MobclickAgent.onEvent(mContext, "detail", "支付宝支付成功");
                        showPaySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Every status other than "9000" ends in the failure view, including
                        // "8000" after its toast.
                        showPayFailed();
                    }

                }
                default:
                    break;
            }
        }
    };

    Context mContext;

    public PayDialog(Context mContext, String money) {
        super(mContext, R.style.Dialog_Translucent_NoTitle);
        this.mContext = mContext;
        // The context must be an Activity, because PayTask is built from it; any other context
        // makes this cast throw.
        this.activity = (Activity) mContext;
        this.myMoney = money;
    }

    /**
     * With no listener, the three payment options ignore clicks and a success only dismisses the
     * dialog.
     */
    public void setListener(IPayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        // Binding happens after the layout is set so that the views exist; showSwitchView depends
        // on them.
        ButterKnife.bind(this);
        showSwitchView();
        WXApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");

    }

    public void showSwitchView() {
        money.setText("余额支付 (¥" + myMoney + ")");
        switch_view.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        toast_tv.setVisibility(View.INVISIBLE);
        title_tv.setText("请选择一种支付方式");
    }

    /**
     * Shows the same choice view as showSwitchView but with a retry title, so the user can pick a
     * method again.
     */
    public void showPayFailed() {
        switch_view.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        toast_tv.setVisibility(View.INVISIBLE);
        title_tv.setText("支付失败，请重新支付");
    }

    /**
     * Hides the choices and shows the progress view while a payment is being handled.
     */
    public void showPayLoading() {
        switch_view.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
        toast_tv.setVisibility(View.INVISIBLE);
        title_tv.setText("正在处理中...");
    }

    private void showPaySuccess() {
        // The dialog is dismissed before the listener's success callback runs.
        dismiss();
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    /**
     * Analytics events are recorded only when a listener is set. The close icon dismisses the
     * dialog without telling the listener.
     */
    @OnClick({R.id.pay_zhifu_view, R.id.pay_weixin_view, R.id.pay_balance_view, R.id.close_icon})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_zhifu_view:
                if (listener != null) {
                    MobclickAgent.onEvent(mContext, "detail", "支付宝支付");
                    listener.onAlipayClick(this);
                }
                break;
            case R.id.pay_weixin_view:
                if (listener != null) {
                    MobclickAgent.onEvent(mContext, "detail", "微信支付");
                    listener.onWXClick(this);
                }
                break;
            case R.id.pay_balance_view:
                if (listener != null) {
                    listener.onBalanceClick(this);
                }
                break;
            case R.id.close_icon:
                dismiss();
                break;
        }
    }

    /**
     * The order string is URL-decoded and passed to payForAlipay only when the response parses
     * into an ApiModel with a result. Any exception is printed, and the view stays as it was.
     */
    public void onSuccessAlipay(JSONObject response) {
        try {
            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
            if (model != null && model.hasResult()) {
                String data = response.optString("data");
                data = URLDecoder.decode(data, "UTF-8");
                payForAlipay(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WeChat PayReq from the response's "data" object and sends it. If "data" is missing,
     * json is null, and the resulting exception is caught before the delayed failure view is
     * scheduled.
     */
    public void onSuccessWX(JSONObject response) {
        try {
            ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
            if (model != null && model.hasResult()) {
                JSONObject json = response.optJSONObject("data");
                PayReq req = new PayReq();
                req.appId = json.optString("appid");
                req.partnerId = json.optString("partnerid");
                req.prepayId = json.optString("prepayid");

                req.nonceStr = json.optString("noncestr");
                req.timeStamp = json.optString("timestamp");
                req.packageValue = json.optString("package");
                req.sign = json.optString("sign");
                Log.d(TAG, "正常调起支付");
                WXApi.sendReq(req);
            }
            // Two seconds later the failure view is shown, whether or not a request was sent. A
            // success reported through onErrCode dismisses the dialog.
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         showPayFailed();
                                     }
                                 }
                    , 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void payForAlipay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                final String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result string goes back to mHandler under SDK_PAY_FLAG, which parses it
                // and updates the views.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * An error code of 0 counts as success and is logged to analytics; every other code shows the
     * failure view.
     */
    public void onErrCode(int errCode) {
        switch (errCode) {
            case 0:
                MobclickAgent.onEvent(mContext, "detail", "微信支付成功");
                showPaySuccess();
                break;
            default:
                showPayFailed();
                break;
        }
    }

    public boolean isWXAppInstalled() {
        // Both checks must pass: the WeChat app is installed and supports the API.
        return WXApi.isWXAppInstalled() && WXApi.isWXAppSupportAPI();
    }

    /**
     * Each click callback receives this dialog, so the handler can call showPayLoading or pass the
     * server response back.
     */
    public static interface IPayDialogListener {
        void onWXClick(PayDialog dialog);

        void onAlipayClick(PayDialog dialog);

        void onBalanceClick(PayDialog dialog);

        void onPaySuccess();
    }


}
