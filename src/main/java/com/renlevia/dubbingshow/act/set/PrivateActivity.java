/*
 * Privacy settings screen with three on/off switches: follow-only messages, works downloadable
 * (push type 5) and share push (push type 11), plus links to the blacklist and cooperation-invite
 * pages. On create, the switches are first drawn from values cached in SettingUtil and then
 * overwritten by the server config from MsgUtil.getUserConfig, which also rewrites the cache. A
 * click posts the toggled value, and the flag, the cache and the drawable change only after the
 * server reports success. The encodings differ: for the message right, 1 means on, but for types 5
 * and 11 the cached and sent status 0 means on.
 */
package com.renlevia.dubbingshow.act.set;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.ui.CooperInviterSettingActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgBlackActivity;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.receiveOnlyLoad)
    TextView receiveOnlyLoad;
    @Bind(R.id.receiveOnlyMyfollow)
    TextView receiveOnlyMyfollow;
    @Bind(R.id.black)
    RelativeLayout black;
    @Bind(R.id.coor_tab)
    RelativeLayout coorTab;
    @Bind(R.id.share)
    TextView share;
    /**
     * Raw cached values read from SettingUtil in initView, used only to derive the three boolean
     * flags below.
     */
    private int userRight;
    private int detail;
    private int shareButton;
    private int uid;
    private String token = "";
    /**
     * The three flags are the in-memory switch states that showSwitch turns into drawables. The
     * click handlers read them to choose the value to send.
     */
    private boolean isPrivateMsgChecked;
    private boolean isPrivateMsgLoad;
    private boolean isPrivateShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_private);
        // Views must be bound before initView, which reads and styles them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // A user id of 0 is treated as not logged in. In that case the screen shows a toast and
        // closes without reading any cached settings.
        if (AppSdk.getInstance().getUserid() != 0) {
            uid = AppSdk.getInstance().getUserid();
            token = AppSdk.getInstance().getToken();
            userRight = SettingUtil.getUserConfigRight(this);
            detail = SettingUtil.getUserConfigDetailRight(this);
            shareButton = SettingUtil.getUserConfigShare(this);
            // Message right: a cached 0 means off and any other value means on, so the switch
            // shows open for 1.
            if (userRight == 0) {
                isPrivateMsgChecked = false;
            } else {
                isPrivateMsgChecked = true;
            }
            // Inverted encoding: a cached 0 for the downloadable setting means on. Example: detail
            // 0 gives isPrivateMsgLoad true and the open drawable.
            if (detail == 0) {
                isPrivateMsgLoad = true;
            } else {
                isPrivateMsgLoad = false;
            }
            // Same inverted encoding as above: a cached share value of 0 means the share switch is
            // on.
            if (shareButton == 0){
                isPrivateShare = true;
            }else {
                isPrivateShare = false;
            }
            receiveOnlyMyfollow.setBackgroundResource(showSwitch(isPrivateMsgChecked));
            receiveOnlyLoad.setBackgroundResource(showSwitch(isPrivateMsgLoad));
            share.setBackgroundResource(showSwitch(isPrivateShare));
            //跳转协拍邀请设置页
            coorTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(CooperInviterSettingActivity.class);
                }
            });
        }else {
            toast("请重新登录");
            finish();
        }
    }

    private void initData() {
        getPushStatus();
    }

    /**
     * Asks the server for the user's config. The callback receives the result as a plain Object
     * and casts it to UserConfigBean, then refreshes both the flags and the SettingUtil cache so
     * later launches start from the server values.
     */
    private void getPushStatus() {
        MsgUtil.getUserConfig(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {

            @Override
            public void getData(Object object) {
                UserConfigBean bean = (UserConfigBean) object;
                List<PushInfo> list = bean.getPush();
                if (bean.getMessage_right() == 0) {
                    isPrivateMsgChecked = false;
                    SettingUtil.setUserConfigRight(PrivateActivity.this, 0);

                } else {
                    isPrivateMsgChecked = true;
                    SettingUtil.setUserConfigRight(PrivateActivity.this, 1);

                }
                // Push entries are indexed by type so types 5 and 11 can be looked up directly. If
                // a type appears twice, the later entry replaces the earlier one.
                if (list.size() > 0) {
                    HashMap<Integer, PushInfo> map = new HashMap<Integer, PushInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        map.put(list.get(i).getType(), list.get(i));
                    }
                    // A missing type-5 entry counts as enabled, the same as status 0. Only a
                    // nonzero status turns the switch off and caches 1.
                    if (map.get(5) == null) {
                        isPrivateMsgLoad = true;
                        SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 0);
                    } else {
                        if (map.get(5).getStatus() == 0) {
                            isPrivateMsgLoad = true;
                            SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 0);
                        } else {
                            isPrivateMsgLoad = false;
                            SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 1);
                        }
                    }
                    //设置分享推送
                    if (map.get(11) == null) {
                        isPrivateShare = true;
                        SettingUtil.setUserConfigShare(PrivateActivity.this, 0);
                    } else {
                        if (map.get(11).getStatus() == 0) {
                            isPrivateShare = true;
                            SettingUtil.setUserConfigShare(PrivateActivity.this, 0);
                        } else {
                            isPrivateShare = false;
                            SettingUtil.setUserConfigShare(PrivateActivity.this, 1);
                        }
                    }
                } else {
                    // An empty push list resets both push switches to on and caches 0 for each,
                    // while the message right keeps the value set above.
                    isPrivateShare = true;
                    isPrivateMsgLoad = true;
                    SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 0);
                    SettingUtil.setUserConfigShare(PrivateActivity.this, 0);
                }
                // All three switches are redrawn at once because the callback may have changed any
                // of them.
                receiveOnlyLoad.setBackgroundResource(showSwitch(isPrivateMsgLoad));
                receiveOnlyMyfollow
                        .setBackgroundResource(showSwitch(isPrivateMsgChecked));
                share.setBackgroundResource(showSwitch(isPrivateShare));


            }
        });
    }

    /**
     * Maps a flag to the open or closed privacy drawable. Every switch on this screen is drawn
     * through here.
     */
    private int showSwitch(boolean checked) {
        return checked == true ? R.drawable.upload_button_privacy_open : R.drawable.upload_button_privacy_close;
    }

    @OnClick(value = {R.id.btnBack, R.id.receiveOnlyLoad, R.id.receiveOnlyMyfollow,R.id.black,R.id.share})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.receiveOnlyLoad:
                // Sends the opposite of the current state in the type-5 encoding, where 0 means
                // on. Example: isPrivateMsgLoad true (on) sends 1 to turn it off, and false sends
                // 0 to turn it on.
                int loadStatus = isPrivateMsgLoad == false ? 0 : 1;
                postMessagePush5(5, loadStatus);
                break;
            case R.id.receiveOnlyMyfollow:
                // Message right uses the reverse encoding (1 means on), so the ternary is flipped.
                // Example: currently off (false) sends 1, which asks to turn it on.
                int msgRight = isPrivateMsgChecked == false ? 1 : 0;
                postPrivateMsgPush(msgRight);
                break;
            case R.id.black:
                startActivity(PrivateMsgBlackActivity.class);
                break;
            case R.id.share:
                // Share uses the same encoding as type 5: currently on sends 1 (off) and currently
                // off sends 0 (on).
                int shareStatus = isPrivateShare == false ? 0:1;
                postMessagePush11(11,shareStatus);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a new status for push type 11. The share flag changes only when the server answers with
     * code 0, so a failed request leaves the switch and cache unchanged.
     */
    private void postMessagePush11(final int type, final int status) {
        // Parameters go both in the query string (which also carries the token) and in
        // RequestParams. The pipe-joined strMd5 lists uid, status, type and 0 in that order, so
        // changing a parameter means changing both strings.
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status+"&unionUserId=0&token=" + token;
        String strMd5 = uid + "|" + status + "|" + type + "|0";
        RequestParams rp = new RequestParams();
        rp.add("uid", String.valueOf(uid));
        rp.add("status", String.valueOf(status));
        rp.add("type", String.valueOf(type));
        rp.add("unionUserId", "0");
        HttpClient.post(strUrl, strMd5, rp, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Common2 common = new Common2(response, true);
                if (common.getCode() == 0) {
                    // The flag is set from the status that was sent: status 0 means the switch is on.
                    isPrivateShare = status == 0;
                    // The cache stores the type-11 status as sent: 0 when the switch is on, 1 when
                    // it is off.
                    if (isPrivateShare == true) {
                        SettingUtil.setUserConfigShare(PrivateActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigShare(PrivateActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    // The switch is redrawn only after the flag and cache are updated, so the
                    // screen matches what the server accepted.
                    share.setBackgroundResource(showSwitch(isPrivateShare));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures go only to the base handler. The flag, the cache and the drawable stay
                // unchanged, so the switch keeps its previous state.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * Same request as postMessagePush11, but for type 5. On success it sets the download flag
     * and its cached value from the status that was sent.
     */
    private void postMessagePush5(final int type, final int status) {
        // Built the same way as the type-11 request, with the same parameter order in the
        // pipe-joined string.
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status+"&unionUserId=0&token=" + token;
        String strMd5 = uid + "|" + status + "|" + type + "|0";
        RequestParams rp = new RequestParams();
        rp.add("uid", String.valueOf(uid));
        rp.add("status", String.valueOf(status));
        rp.add("type", String.valueOf(type));
        rp.add("unionUserId", "0");
        HttpClient.post(strUrl, strMd5, rp, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Common2 common = new Common2(response, true);
                if (common.getCode() == 0) {
                    isPrivateMsgLoad = status == 0;
                    if (isPrivateMsgLoad == true) {
                        SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigDetailRight(PrivateActivity.this, 1);
                        // An analytics event is recorded only when downloading is turned off, not
                        // when it is turned back on.
                        MobclickAgent.onEvent(PrivateActivity.this, "set", "关闭作品可下载");
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    receiveOnlyLoad.setBackgroundResource(showSwitch(isPrivateMsgLoad));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void postPrivateMsgPush(final int mr) {
        // The stranger uid string kept on the application object is sent as-is in the URL and in
        // the signature string, after uid and mr.
        String uids = mDubbingShowApplication.strangerUidStr;
        String url = HttpConfig.POST_MSG_RIGHT + "&uid=" + uid + "&token=" + token + "&mr=" + mr + "&uids=" + uids;
        String md5 = uid + "|" + mr + "|" + uids;
        HttpClient.post(url, md5, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getBoolean throws JSONException when "success" is absent or not a boolean.
                    // The catch below then prints the trace and leaves the switch unchanged.
                    boolean success = response.getBoolean("success");

                    if (success == true) {
                        // Any nonzero mr means on. The cache gets 1 for on and 0 for off, matching
                        // how initView reads the message right.
                        isPrivateMsgChecked = mr != 0;
                        if (isPrivateMsgChecked == true) {
                            SettingUtil.setUserConfigRight(PrivateActivity.this, 1);
                        } else {
                            SettingUtil.setUserConfigRight(PrivateActivity.this, 0);
                        }
                        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        receiveOnlyMyfollow
                                .setBackgroundResource(showSwitch(isPrivateMsgChecked));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
