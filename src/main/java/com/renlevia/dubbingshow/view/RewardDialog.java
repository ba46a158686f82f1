/*
 * Lets the user choose a reward amount, either a randomly drawn preset or a typed value, and hands
 * it to a listener for payment. onCreate binds views, wires a watcher on the input, opens the
 * random tab and draws a first amount. Two tabs switch which content area is visible. doPay reads
 * the amount from whichever area is showing, accepts it only in the range above 0 up to 100, and
 * passes it to the listener set through setListener. Each click also logs an analytics event.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 打赏弹窗
 */
public class RewardDialog extends Dialog {

    /**
     * Used for toasts and analytics events.
     */
    Context context;

    @Bind(R.id.random_content)
    LinearLayout random_content;
    @Bind(R.id.other_content)
    LinearLayout other_content;
    @Bind(R.id.random_reward)
    RelativeLayout random_reward;
    @Bind(R.id.other_reward)
    RelativeLayout other_reward;
    @Bind(R.id.other_edit_tv)
    EditText other_edit_tv;
    @Bind(R.id.toast_tv)
    TextView toast_tv;
    @Bind(R.id.price_desc)
    TextView price_desc;
    @Bind(R.id.price_tv)
    TextView price_tv;

    /**
     * When unset, paying still validates the amount but nothing is called back.
     */
    private IRewardDialogListener listener;

    public void setListener(IRewardDialogListener listener) {
        this.listener = listener;
    }

    public RewardDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.context = context;
    }

    /**
     * 支付点击回调
     */
    public interface IRewardDialogListener {
        /**
         * 点击支付
         *
         * @param dialog 弹窗
         */
        void onPayClick(RewardDialog dialog, double price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reward_dialog);
        // Binding must come before the init calls, because they touch the bound views.
        ButterKnife.bind(this);
        initEdit();
        selectRandomView();
        refreshPrice();
    }

    private void initEdit() {
        // The warning starts hidden. Afterwards the watcher alone decides its visibility.
        toast_tv.setVisibility(View.GONE);
        other_edit_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    toast_tv.setVisibility(View.GONE);
                    return;
                }
                String str = s.toString();
                double price = 0;
                try {
                    // Parsed as a double, as in doPay. Text such as "abc" fails to parse, so
                    // price stays 0 and the warning shows.
                    price = Double.parseDouble(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, "150" and "0" show the warning, while "100" and "0.5" hide it. This
                // is the same range doPay enforces.
                if (price > 100 || price <= 0) {
                    toast_tv.setVisibility(View.VISIBLE);
                } else {
                    toast_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One handler serves the two tabs, the refresh link and the pay button. ButterKnife attaches
     * it during bind.
     */
    @OnClick({R.id.random_reward, R.id.other_reward, R.id.price_refresh_tv, R.id.pay_tv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_reward:
                MobclickAgent.onEvent(context, "detail", "打赏");
                selectRandomView();
                break;
            case R.id.other_reward:
                MobclickAgent.onEvent(context, "detail", "自定义金额");
                selectOtherView();
                break;
            case R.id.price_refresh_tv:
                MobclickAgent.onEvent(context, "detail", "刷新打赏金额");
                refreshPrice();
                break;
            case R.id.pay_tv:
                MobclickAgent.onEvent(context, "detail", "立即支付");
                doPay();
                break;
            default:
                break;
        }
    }

    /**
     * 点击支付，回调
     */
    private void doPay() {
        String priceStr = "";
        // isShown is true only while the random area is visible. The tab methods always make
        // exactly one area visible, so this picks the active tab's amount.
        if (random_content.isShown()) {
            priceStr = price_tv.getText().toString();
        } else {
            priceStr = other_edit_tv.getText().toString();
        }
        if (TextUtils.isEmpty(priceStr)) {
            Toast.makeText(context, "请输入有效金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double price = 0;
        try {
            price = Double.parseDouble(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable text returns with no toast, unlike empty or out-of-range input.
            return;
        }
        if (price > 100 || price <= 0) {
            Toast.makeText(context, "请输入有效金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onPayClick(this, price);
        }
    }

    /**
     * 随机数
     */
    private void randomText() {
        // nextInt(11) yields 0 to 10, and each value maps to one preset amount and caption. Every
        // preset lies between 0.01 and 9.99, inside the range doPay accepts.
        Random rd = new Random();
        int rdNum = rd.nextInt(11);
        String priceTxt = "";
        String priceDesc = "";
        switch (rdNum) {
            case 0:
                priceTxt = "0.01";
                priceDesc = "给个鼓励！";
                break;
            case 1:
                priceTxt = "0.66";
                priceDesc = "顶上首页！";
                break;
            case 2:
                priceTxt = "1.11";
                priceDesc = "再来一发吧，太有意思了！";
                break;
            case 3:
                priceTxt = "1.23";
                priceDesc = "耳朵要怀孕啦！";
                break;
            case 4:
                priceTxt = "2.22";
                priceDesc = "啊哟喂，怎么可以这么搞笑";
                break;
            case 5:
                priceTxt = "2.33";
                priceDesc = "哈哈哈，笑岔气了";
                break;
            case 6:
                priceTxt = "5.20";
                priceDesc = "简直爱死这个声线了~";
                break;
            case 7:
                priceTxt = "6.66";
                priceDesc = "6666~视频赞的简直要飞起~";
                break;
            case 8:
                priceTxt = "6.68";
                priceDesc = "给跪了，创意太赞了！";
                break;
            case 9:
                priceTxt = "8.88";
                priceDesc = "这视频要不红简直没天理！";
                break;
            case 10:
                priceTxt = "9.99";
                priceDesc = "顶礼膜拜！";
                break;
        }
        price_tv.setText(priceTxt);
        price_desc.setText(priceDesc);
    }

    /**
     * 刷新随机数
     */
    private void refreshPrice() {
        // Called on open and from the refresh link. Each call draws independently, so the same
        // amount can come up twice in a row.
        randomText();
    }

    /**
     * 选中随机view
     */
    private void selectRandomView() {
        // Only swaps backgrounds and visibility. Any typed amount stays in the input for when the
        // other tab is chosen again.
        random_reward.setBackgroundResource(R.drawable.reward_dialog_title_left_s);
        other_reward.setBackgroundResource(R.drawable.reward_dialog_title_right_n);
        random_content.setVisibility(View.VISIBLE);
        other_content.setVisibility(View.GONE);
    }

    /**
     * 选中其他view
     */
    private void selectOtherView() {
        random_reward.setBackgroundResource(R.drawable.reward_dialog_title_left_n);
        other_reward.setBackgroundResource(R.drawable.reward_dialog_title_right_s);
        random_content.setVisibility(View.GONE);
        other_content.setVisibility(View.VISIBLE);
    }
}
