/*
 * Screen for linking and unlinking two social accounts, tagged "sina" and "qzone" in every call to
 * the Share helper. On create, any linked account's user name is shown in its label. Tapping an
 * unlinked label checks the network and starts authorization through Share.snsBind. The returned
 * user name reaches the label through a Handler message (what 1 for sina, 2 for qzone). Tapping a
 * linked label opens UnBindingActivity for a result, and a successful result marks that label as
 * unlinked through refreshBinding.
 */
package com.renlevia.dubbingshow.act.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.UnBindingActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;

public class ShareSettingActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.titlebar)
    TextView titlebar;
    @Bind(R.id.txtSinaName)
    TextView txtSinaName;
    @Bind(R.id.txtQQName)
    TextView txtQQName;
    @Bind(R.id.viewQQ)
    LinearLayout viewQQ;
    @Bind(R.id.viewSina)
    LinearLayout viewSina;
    private Share mShare;
    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that creates
     * the activity. Label updates from OAuth callbacks therefore run on that thread rather than on
     * the callback's thread.
     */
    private final Handler mUpdateHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                txtSinaName.setText((String) msg.obj);
                txtSinaName.setTextColor(getResources().getColor(
                        R.color.setting_text_color));
            } else if (msg.what == 2) {
                txtQQName.setText((String) msg.obj);
                txtQQName.setTextColor(getResources().getColor(
                        R.color.setting_text_color));
            }
        }

    };
    /**
     * Status code compared in refreshBinding. It is the only status that method acts on.
     */
    private int UNBINDING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_setting);
        ButterKnife.bind(this);
        // mShare must be set before initView, which queries its binding state.
        mShare = Share.getInstance(this,mDubbingShowApplication);
        initView();
    }

    private void initView() {
        // Labels keep their layout text and color unless the account is linked, in which case they
        // show the stored user name.
        if (mShare.isSnsBind("sina")) {
            txtSinaName.setText(mShare.getSnsUser("sina"));
            txtSinaName.setTextColor(getResources().getColor(
                    R.color.setting_text_color));
        }
        if (mShare.isSnsBind("qzone")) {
            String username = mShare.getSnsUser("qzone");
            txtQQName.setText(username);
            txtQQName.setTextColor(getResources().getColor(
                    R.color.setting_text_color));
        }

    }

    @OnClick(value = {R.id.btnBack, R.id.txtSinaName, R.id.txtQQName})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.txtSinaName:
                if (!mShare.isSnsBind("sina")) {
                    // Without a network connection, the click stops after a toast and
                    // authorization is never started.
                    if (!CommonUtils.isNetworkConnect(this)) {
                        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mShare.snsBind(ShareSettingActivity.this, "sina",
                            new ShareOauthListener() {
                                @Override
                                public void onOauthComplete(String mTag, Bundle mValues) {
                                    Log.d("dubbingshow.share", "sina share success");
                                    // The label is updated only when the OAuth result bundle
                                    // carries a "user" value. Otherwise no message is sent and no
                                    // toast is shown.
                                    if (mValues.getString("user") != null) {
                                        Message msg = new Message();
                                        msg.obj = mValues.getString("user");
                                        msg.what = 1;
                                        mUpdateHandle.sendMessage(msg);
                                        Toast.makeText(ShareSettingActivity.this,
                                                R.string.auth_success, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onOauthError(String mTag, String mError) {
                                    Toast.makeText(ShareSettingActivity.this, R.string.auth_error,
                                            Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onOauthCancel(String mTag, Bundle mValues) {
                                    Toast.makeText(ShareSettingActivity.this, R.string.auth_cancel,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    // The "type" extra tells UnBindingActivity which account to unlink.
                    // onActivityResult reads the same key from the returned Intent.
                    Intent intent = new Intent(ShareSettingActivity.this, UnBindingActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("type", "sina");
                    intent.putExtras(bundle3);
                    startActivityForResult(intent, Config.SETTING_UNBDING);
                }
                break;
            case R.id.txtQQName:
                if(!mShare.isSnsBind("qzone")){
                    if(!CommonUtils.isNetworkConnect(this)){
                        Toast.makeText(this,R.string.network_error, Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    mShare.snsBind(ShareSettingActivity.this, "qzone", new ShareOauthListener() {
                        @Override
                        public void onOauthComplete(String mTag, Bundle mValues) {
                            // Unlike the sina branch, this callback shows no success toast; it
                            // only updates the label through message what 2.
                            if(mValues.getString("user") != null){
                                Message msg =new Message();
                                msg.obj = mValues.getString("user");
                                msg.what =2;
                                mUpdateHandle.sendMessage(msg);
                            }

                        }
                        @Override
                        public void onOauthError(String mTag, String mError) {
                            Toast.makeText(ShareSettingActivity.this,R.string.auth_error, Toast.LENGTH_LONG).show();

                        }
                        @Override
                        public void onOauthCancel(String mTag, Bundle mValues) {
                            Toast.makeText(ShareSettingActivity.this,R.string.auth_cancel, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Same unbinding flow as for sina, with the "qzone" tag in the extra.
                    Intent intent2 = new Intent(ShareSettingActivity.this, UnBindingActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "qzone");
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, Config.SETTING_UNBDING);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For the unbinding request, the returned Intent must
        // be non-null and carry the "type" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == Config.SETTING_UNBDING) {
                String type = data.getStringExtra("type");
                refreshBinding(UNBINDING, type);
            } else if(requestCode == 32973){
                // hand the SNS authorization result to the share helper
                mShare.onActivityResult(requestCode, resultCode, data);
            }

        }
        // super is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the matching label to the unlinked text and color. The type must be non-null, because
     * equals is called on it. Tags other than "sina" and "qzone" are ignored, and so is any status
     * other than UNBINDING.
     */
    public void refreshBinding(int status, String type) {
        if (status == UNBINDING) {
            if (type.equals("sina")) {
                txtSinaName.setText(R.string.unbinding);
                txtSinaName.setTextColor(getResources().getColor(
                        R.color.setting_unbding));
            } else if (type.equals("qzone")) {
                txtQQName.setText(R.string.unbinding);
                txtQQName.setTextColor(getResources().getColor(
                        R.color.setting_unbding));
            }
        }
    }

}
