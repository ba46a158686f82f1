/*
 * Lets the user open or cancel one of two membership tiers, normal and super, each with its own
 * button. The current tier is the int stored under "yidong_status" in the AppSdk data keeper.
 * setButtonStatus reads it once in onCreate to label the buttons and hide the tier the user does
 * not hold. A click on a tier button shows a confirm dialog. On confirm the new status is written
 * at once, a loading dialog appears, and 2000 ms later a result dialog follows; its confirm button
 * finishes the activity, so the buttons are relabelled only when the screen is next created.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;

public class JoinVIPActivity extends BaseActivity {

    /**
     * point1 goes with the normal tier and point2 with the super tier: each is hidden or shown
     * together with that tier's container and button.
     */
    @Bind(R.id.point1)
    ImageView point1;
    @Bind(R.id.point2)
    ImageView point2;
    @Bind(R.id.vip)
    TextView vip;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.super_vip)
    TextView superVip;
    @Bind(R.id.normal_vip)
    TextView normalVip;
    @Bind(R.id.vip_description)
    TextView vipDescription;
    @Bind(R.id.horizontal_line)
    View horizontalLine;
    @Bind(R.id.super_vip_btn)
    TextView superVipBtn;
    @Bind(R.id.normal_vip_btn)
    TextView normalVipBtn;
    @Bind(R.id.normal_vip_container)
    LinearLayout normalVipContainer;
    @Bind(R.id.super_vip_container)
    LinearLayout superVipContainer;

    /**
     * Holds the loading dialog shown during the 2000 ms wait; each confirm creates a new instance
     * and stores it here.
     */
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_join_vip);

        ButterKnife.bind(this);
        setButtonStatus();
    }

    /**
     * Three cases by stored status. Holding the normal tier turns its button into a white
     * unsubscribe button and hides the super tier. Holding the super tier mirrors this. Any other
     * value shows both tiers with open buttons.
     */
    private void setButtonStatus() {

        int yidongStatus = AppSdk.getInstance().getDataKeeper().getInt("yidong_status", 0);

        if (yidongStatus == StaticObj.YIDONG_STATUS_NORMAL_VIP) {
            normalVipBtn.setTextColor(Color.WHITE);
            normalVipBtn.setBackgroundResource(R.drawable.vip_tuiding_bg);
            normalVipBtn.setText("退订会员");
            superVipBtn.setTextColor(Color.BLACK);
            superVipBtn.setBackgroundResource(R.drawable.member_icon_open);
            superVipBtn.setText("开通会员");

            // The super tier is hidden in full, so a normal member can only reach the cancel path
            // of the normal button.
            superVipContainer.setVisibility(View.GONE);
            superVipBtn.setVisibility(View.GONE);
            point2.setVisibility(View.GONE);
        } else if (yidongStatus == StaticObj.YIDONG_STATUS_SUPER_VIP) {
            normalVipBtn.setTextColor(Color.BLACK);
            normalVipBtn.setBackgroundResource(R.drawable.member_icon_open);
            normalVipBtn.setText("开通会员");
            superVipBtn.setTextColor(Color.WHITE);
            superVipBtn.setBackgroundResource(R.drawable.vip_tuiding_bg);
            superVipBtn.setText("退订会员");

            normalVipContainer.setVisibility(View.GONE);
            normalVipBtn.setVisibility(View.GONE);
            point1.setVisibility(View.GONE);
        } else {
            normalVipBtn.setTextColor(Color.BLACK);
            normalVipBtn.setBackgroundResource(R.drawable.member_icon_open);
            normalVipBtn.setText("开通会员");
            superVipBtn.setTextColor(Color.BLACK);
            superVipBtn.setBackgroundResource(R.drawable.member_icon_open);
            superVipBtn.setText("开通会员");

            // This branch sets visibility back for every view the other two branches hide, so it
            // does not depend on the layout's initial state.
            normalVipContainer.setVisibility(View.VISIBLE);
            normalVipBtn.setVisibility(View.VISIBLE);
            superVipContainer.setVisibility(View.VISIBLE);
            superVipBtn.setVisibility(View.VISIBLE);
            point1.setVisibility(View.VISIBLE);
            point2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Left empty so the back key does nothing; the screen closes only through btnBack or the
     * confirm button of a result dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The tier buttons choose between opening and cancelling by re-reading the stored status at
     * click time, not from their labels. A status equal to YIDONG_STATUS_NONE opens that tier, and
     * any other value cancels it.
     */
    @OnClick({R.id.btnBack, R.id.normal_vip_btn, R.id.super_vip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.normal_vip_btn:
                if (AppSdk.getInstance().getDataKeeper().getInt("yidong_status", 0) == StaticObj.YIDONG_STATUS_NONE) {
                    DialogUtil.showMyDialog(this, "", "开通普通VIP会员将会每月扣取10元话费，确认开通吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // The status is written before the loading dialog and the delay, so
                            // the change does not wait for the result dialog to be confirmed.
                            AppSdk.getInstance().getDataKeeper().putInt("yidong_status", StaticObj.YIDONG_STATUS_NORMAL_VIP);
                            DialogUtil.dismiss();
                            progressDialog = ProgressDialog.createLoadingDialog(JoinVIPActivity.this, "正在请求移动支付接口...", -1);
                            progressDialog.show();
                            // Handler() binds to the main thread's looper here, so the runnable
                            // runs on the UI thread after 2000 ms and can show a dialog.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    DialogUtil.showMyDialog2(JoinVIPActivity.this, "", "恭喜您成功开通了普通VIP会员", "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            DialogUtil.dismiss();
                                            // Finishing here means the new status is displayed
                                            // only when setButtonStatus runs in a later onCreate.
                                            finish();
                                        }
                                    });
                                }
                            }, 2000);
                        }
                    });
                } else {
                    // Reached for any status other than NONE; the write below resets the status to
                    // NONE whichever value was held.
                    DialogUtil.showMyDialog(this, "", "确定要退订您的普通VIP会员吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            AppSdk.getInstance().getDataKeeper().putInt("yidong_status", StaticObj.YIDONG_STATUS_NONE);
                            DialogUtil.dismiss();
                            progressDialog = ProgressDialog.createLoadingDialog(JoinVIPActivity.this, "正在请求移动退订接口...", -1);
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    DialogUtil.showMyDialog2(JoinVIPActivity.this, "", "您已成功退订普通VIP会员，下个月1日自动生效，本月您仍可继续享有会员权利。", "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            DialogUtil.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            }, 2000);
                        }
                    });
                }
                break;
            case R.id.super_vip_btn:
                // Mirrors the normal-tier branch, with YIDONG_STATUS_SUPER_VIP as the status
                // written on opening and the same 2000 ms loading sequence.
                if (AppSdk.getInstance().getDataKeeper().getInt("yidong_status", 0) == StaticObj.YIDONG_STATUS_NONE) {
                    DialogUtil.showMyDialog(this, "", "开通超级VIP会员将会每月扣取20元话费，确认开通吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            AppSdk.getInstance().getDataKeeper().putInt("yidong_status", StaticObj.YIDONG_STATUS_SUPER_VIP);
                            DialogUtil.dismiss();
                            progressDialog = ProgressDialog.createLoadingDialog(JoinVIPActivity.this, "正在请求移动支付接口...", -1);
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    DialogUtil.showMyDialog2(JoinVIPActivity.this, "", "恭喜您成功开通了超级VIP会员", "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            DialogUtil.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            }, 2000);
                        }
                    });
                } else {
                    // The cancel path writes NONE exactly as the normal-tier cancel does, then
                    // runs the same loading and result dialog sequence.
                    DialogUtil.showMyDialog(this, "", "确定要退订您的超级VIP会员吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            AppSdk.getInstance().getDataKeeper().putInt("yidong_status", StaticObj.YIDONG_STATUS_NONE);
                            DialogUtil.dismiss();
                            progressDialog = ProgressDialog.createLoadingDialog(JoinVIPActivity.this, "正在请求移动退订接口...", -1);
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    DialogUtil.showMyDialog2(JoinVIPActivity.this, "", "您已成功退订超级VIP会员，下个月1日自动生效，本月您仍可继续享有会员权利。", "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            DialogUtil.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            }, 2000);
                        }
                    });
                }
                break;
        }
    }
}
