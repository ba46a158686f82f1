/*
 * A purchase dialog for a paid video that offers a single-episode price or a whole-series price.
 * The two checkboxes behave as one radio group. The constructor stores the video and two balances,
 * and onCreate binds the views and fills them through initView. Each time the choice changes,
 * initCheckBox recomputes the highlight, the amount shown and the isBuy flag, and the confirm
 * button passes the choice and that flag to the listener. Gold type 2 is priced in 钻 and checked
 * against the float balance; any other type is priced in 金币 and checked against the int balance.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.VideoDetail;

public class VideoPayDialog extends Dialog {

    private Context mContext;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content1)
    TextView content1;
    @Bind(R.id.content2)
    TextView content2;
    @Bind(R.id.gold1)
    TextView gold1;
    @Bind(R.id.gold2)
    TextView gold2;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.all_film)
    TextView allFilm;
    @Bind(R.id.all_money)
    TextView allMoney;
    @Bind(R.id.rl_all)
    RelativeLayout rlAll;
    @Bind(R.id.single_checkBox)
    CheckBox singleCheckBox;
    @Bind(R.id.more_checkBox)
    CheckBox moreCheckBox;

    private VideoDetail videoDetail;
    /**
     * This balance is used only when the fee's gold type is 2.
     */
    private float myGold;
    private int myGold1;//我的金币
    /**
     * This is true when the balance is below the selected price. It sets the button text and is
     * passed to the listener; it does not mean a purchase happened.
     */
    private boolean isBuy = false;
    private VideoDetail.FeeBean feeBean;
    private VideoPayDialogListener listener;

    public VideoPayDialog(Context context, VideoDetail videoDetail, float myGold, int myGold1) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mContext = context;
        this.videoDetail = videoDetail;
        this.myGold = myGold;
        this.myGold1 = myGold1;
    }

    public void setListener(VideoPayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Dialog的标题
        setContentView(R.layout.dialog_pay_video);
        // The bind must come before initView, because the bound fields are null until then.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // With no video there is nothing to price, so the dialog closes, and the return keeps
        // feeBean from being used.
        if (videoDetail == null) {
            dismiss();
            return;
        } else {
            feeBean = videoDetail.getFee();
        }
        title.setText(videoDetail.getTitle());
        singleCheckBox.setChecked(true);
        moreCheckBox.setChecked(false);
        initCheckBox();

        // A total fee of 0 hides the whole-series option row.
        if (feeBean.getTotal_fee() == 0){//总价
            rlAll.setVisibility(View.GONE);
        }


        if (feeBean.getGold_type() == 2) {
            // The per-episode price is truncated to one decimal place; for example, a quotient of
            // 3.333 times 10 becomes 33, and 33 / 10.0f gives 3.3.
            float price1 = feeBean.getTotal_fee() / feeBean.getFilm_count();
            float price2 = 0;
            if (price1 != 0){
                int price = (int) (price1 * 10);
                price2 = price / 10.0f;
            }
            allFilm.setText("共" + feeBean.getFilm_count() + "期，每期只需" +  price2 + "钻");
            gold1.setText(feeBean.getUnit_fee() + "钻");
            gold2.setText(feeBean.getTotal_fee() + "钻");
            allMoney.setText(feeBean.getUnit_fee() + "钻");
        } else {
            // Here the per-episode price is truncated to a whole number of 金币.
            int price = (int) (feeBean.getTotal_fee() / feeBean.getFilm_count());
            allFilm.setText("共" + feeBean.getFilm_count() + "期，每期只需" +  price + "金币");
            gold1.setText((int) feeBean.getUnit_fee() + "金币");
            gold2.setText((int) feeBean.getTotal_fee() + "金币");
            allMoney.setText((int) feeBean.getUnit_fee() + "金币");
        }
    }

    /**
     * Reads the single checkbox to choose the option, darkens the chosen row and dims the other,
     * and shows the unit fee or the total fee. isBuy is set when the matching balance is below
     * that fee; for example, a balance of 50 against a fee of 60 sets it true.
     */
    private void initCheckBox(){
        if (singleCheckBox.isChecked()){
            content1.setTextColor(Color.parseColor("#3c3c3c"));
            content2.setTextColor(Color.parseColor("#969696"));
            gold1.setTextColor(Color.parseColor("#ff6a52"));
            gold2.setTextColor(Color.parseColor("#ffc2b8"));
            allFilm.setTextColor(Color.parseColor("#969696"));
        if (feeBean.getGold_type() == 2) {
            allMoney.setText(feeBean.getUnit_fee() + "钻");
            if (myGold < feeBean.getUnit_fee()) {
                isBuy = true;
            } else {
                isBuy = false;
            }
        } else {
            allMoney.setText((int) feeBean.getUnit_fee() + "金币");
            if (myGold1 < feeBean.getUnit_fee()) {
                isBuy = true;
            } else {
                isBuy = false;
            }
        }
        }else{
            content2.setTextColor(Color.parseColor("#3c3c3c"));
            content1.setTextColor(Color.parseColor("#969696"));
            gold2.setTextColor(Color.parseColor("#ff6a52"));
            gold1.setTextColor(Color.parseColor("#ffc2b8"));
            allFilm.setTextColor(Color.parseColor("#3c3c3c"));
            if (feeBean.getGold_type() == 2) {
                allMoney.setText("" + feeBean.getTotal_fee() + "钻");
                if (myGold < feeBean.getTotal_fee()) {
                    isBuy = true;
                } else {
                    isBuy = false;
                }
            } else {
                allMoney.setText((int) feeBean.getTotal_fee() + "金币");
                if (myGold1 < feeBean.getTotal_fee()) {
                    isBuy = true;
                } else {
                    isBuy = false;
                }
            }
        }
        // A short balance turns the button into a recharge prompt instead of a buy button.
        if (isBuy) {
            tvSure.setText("余额不足，去充值");
        } else {
            tvSure.setText("购买");
        }
    }

    @OnClick({R.id.tv_sure ,R.id.single_checkBox,
            R.id.more_checkBox})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (listener != null) {
                    // The dialog does not dismiss itself here; the listener gets whether the
                    // single option is chosen and whether the balance is short.
                    listener.toBuy(singleCheckBox.isChecked(), isBuy);
                }
                break;
            case R.id.single_checkBox:
                // A CheckBox toggles itself when clicked, so both boxes are set again explicitly;
                // this keeps exactly one checked even when the checked box is tapped again.
                singleCheckBox.setChecked(true);
                moreCheckBox.setChecked(false);

                initCheckBox();
                break;
            case R.id.more_checkBox:
                singleCheckBox.setChecked(false);
                moreCheckBox.setChecked(true);

                initCheckBox();
                break;
        }
    }

    public interface VideoPayDialogListener {
        void toBuy(boolean single, boolean isBuy);
    }
}
