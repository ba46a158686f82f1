/*
 * Shows the user's notification settings as five on/off switches and writes each change to the
 * server. onCreate binds the views and click handlers, then initView either waits for a login
 * through a popup or reads the user id and token, shows the stored private-message choice and asks
 * MsgUtil for the server's config. getPushStatus fills the five boolean flags from that config and
 * redraws every switch through showSwitch. Each click sends the opposite of the current flag, and
 * only a successful reply changes the flag and its switch, so the flags follow the server's
 * replies rather than the taps. Clicks read uid and token, which stay 0 and empty until initView
 * finds a logged-in user.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.modle.user.User;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息设置
 */
public class MsgSettingActivity extends BaseActivity {
    /**
     * The switches are TextViews whose background image shows their state; push types 0 to 3
     * belong to pushPraiseCheck, pushCommentCheck, pushFansCheck and pushtTieziCheck in that
     * order.
     */
    private TextView btnBack, txtTitle, pushPraiseCheck, pushCommentCheck, pushFansCheck, pushtTieziCheck, receiveOnlyMyfollow;
    /**
     * Each flag is true when its switch is drawn open. For the four push flags that matches server
     * status 0, while for isPrivateMsgChecked it matches a non-zero message right.
     */
    private boolean isPraiseChecked, isCommentChecked, isFansChecked, isTieziChecked, isPrivateMsgChecked;
    /**
     * Set from the logged-in user in initView; until then uid is 0 and token is empty, and every
     * request built here embeds both.
     */
    private int uid;
    private String token = "";
    private LoginPopWindow loginPopWindow;
    /**
     * Becomes true only when login succeeds through the popup on this screen; the back button then
     * returns RESULT_OK.
     */
    private boolean isLogin = false;
    /**
     * Anchor view that the login popup is shown over.
     */
    private View dialog_bg;
    private Share mShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_setting);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        pushPraiseCheck = (TextView) findViewById(R.id.pushpraisecheck);
        pushCommentCheck = (TextView) findViewById(R.id.pushcommentcheck);
        pushFansCheck = (TextView) findViewById(R.id.pushfanscheck);
        pushtTieziCheck = (TextView) findViewById(R.id.pushtiezicheck);
        receiveOnlyMyfollow = (TextView) findViewById(R.id.receiveOnlyMyfollow);
        dialog_bg = findViewById(R.id.dialogBgView);

        // Listeners are attached before initView so they exist whether or not a login is needed;
        // they read uid and token only when clicked.
        setListener();
        initView();

    }

    private void initView() {
        // Without a user the rest is skipped and the popup is shown instead; a successful login
        // calls initView again, which then takes the lower path.
        if (DubbingShowApplication.mUser == null) {
            // post defers the popup until the view is attached, since a popup needs a window to
            // show over.
            findViewById(R.id.dialogBgView).post(new Runnable() {

                @Override
                public void run() {
                    loginPopWindow = new LoginPopWindow(MsgSettingActivity.this,
                            mDubbingShowApplication);
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                        @Override
                        public void afterLogin(User user2) {
                            // The listener checks the global user again rather than using user2;
                            // if there is still no user, the screen closes.
                            if (DubbingShowApplication.mUser == null) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.fail_to_login),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                isLogin = true;
                                initView();
                            }
                        }
                    });
                    loginPopWindow
                            .setOnCancelListener(new LoginPopWindow.OnCancelListener() {

                                @Override
                                public void onCanceled() {
                                    // Dismissing the login closes the settings, because none of
                                    // them can be loaded without a user.
                                    finish();
                                }
                            });
                    loginPopWindow.show(dialog_bg);
                }
            });
            return;
        }
        uid = DubbingShowApplication.mUser.getUserid();
        token = DubbingShowApplication.mUser.getToken();
        getSharedPreferences("dubbingshow", MODE_PRIVATE);
        // Shows the locally stored choice first, defaulting to off, so the switch has a state
        // before getPushStatus redraws it from the server reply.
        isPrivateMsgChecked = (Boolean) SettingUtil.getParam(getApplicationContext(), "receiveOnlyMyfollow", false);
        receiveOnlyMyfollow.setBackgroundResource(showSwitch(isPrivateMsgChecked));
        getPushStatus();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        pushPraiseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is the state to switch to: an open switch (true) sends 1 to turn it off,
                // and a closed one sends 0 to turn it on.
                int status = 0;
                if (!isPraiseChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush(0, status);
            }
        });
        pushCommentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping as the praise switch, sent as type 1 through postMessagePush1.
                int status = 0;
                if (!isCommentChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush1(1, status);
            }
        });
        pushFansCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping, sent as type 2 through postMessagePush2.
                int status = 0;
                if (!isFansChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush2(2, status);
            }
        });
        pushtTieziCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping, sent as type 3 through postMessagePush3.
                int status = 0;
                if (!isTieziChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush3(3, status);
            }
        });
        receiveOnlyMyfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Private messages use the opposite encoding to push: mr 1 turns the switch on and
                // 0 turns it off, so an open switch sends 0.
                int mr = 1;
                if (isPrivateMsgChecked) {
                    mr = 0;
                }
                postPrivateMsgPush(mr);
            }
        });
    }

    /**
     * 私信设置
     */
    private void postPrivateMsgPush(int mr) {
        // uids is read from the application's strangerUidStr at click time and sent unchanged in
        // the query string.
        String uids = mDubbingShowApplication.strangerUidStr;
        String url = HttpConfig.POST_MSG_RIGHT + "&uid=" + uid + "&token=" + token + "&mr=" + mr + "&uids=" + uids;
        // Pipe-joined uid, mr and uids, passed as HttpClient.post's second argument; for example
        // uid 42, mr 1 and uids "x" give "42|1|x".
        String md5 = uid + "|" + mr + "|" + uids;
        HttpClient.post(url, md5, new HandleOldServerErrorHandler(getBaseContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The flag is set from mr only on a true success. A false result leaves the
                    // switch and the stored right unchanged, and a missing key is caught as a
                    // JSONException.
                    if (response.getBoolean("success")) {
                        isPrivateMsgChecked = mr != 0;
                        // Stores the right as 1 or 0 to match mr, the same values getPushStatus
                        // stores from the server's message right.
                        if (isPrivateMsgChecked) {
                            SettingUtil.setUserConfigRight(MsgSettingActivity.this, 1);
                        } else {
                            SettingUtil.setUserConfigRight(MsgSettingActivity.this, 0);
                        }
                        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                        receiveOnlyMyfollow.setBackgroundResource(showSwitch(isPrivateMsgChecked));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure only shows a toast; the flag and switch keep their state, so
                // the user can tap again.
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a change to one push switch. The same uid, status and type go both into the query
     * string and into requestParams.
     */
    private void postMessagePush(int type, final int status) {
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&token=" + token;
        // The order here is uid, status, type, unlike the URL's type before status; for example
        // uid 42, status 1 and type 0 give "42|1|0".
        String strMd5 = uid + "|" + status + "|" + type;
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(uid));
        requestParams.add("status", String.valueOf(status));
        requestParams.add("type", String.valueOf(type));

        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common2 common = new Common2(response, true);
                // Code 0 is success, and only then is the local flag set from the status sent. A
                // rejected change leaves the switch as it was and shows the server's message.
                if (common.getCode() == 0) {
                    // Status 0 means enabled, so sending 0 makes the flag true. For example, a tap
                    // on an open switch sends 1, and on code 0 isPraiseChecked becomes false and
                    // the switch is drawn closed.
                    isPraiseChecked = status == 0;
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushPraiseCheck.setBackgroundResource(showSwitch(isPraiseChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request and reply handling as postMessagePush, but a success updates isCommentChecked
     * and pushCommentCheck; it is called with type 1.
     */
    private void postMessagePush1(int type, final int status) {
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&token=" + token;
        String strMd5 = uid + "|" + status + "|" + type;
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(uid));
        requestParams.add("status", String.valueOf(status));
        requestParams.add("type", String.valueOf(type));

        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common2 common = new Common2(response, true);
                if (common.getCode() == 0) {
                    isCommentChecked = status == 0;
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushCommentCheck.setBackgroundResource(showSwitch(isCommentChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same as postMessagePush, but a success updates isFansChecked and pushFansCheck; it is called
     * with type 2.
     */
    private void postMessagePush2(int type, final int status) {
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&token=" + token;
        String strMd5 = uid + "|" + status + "|" + type;
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(uid));
        requestParams.add("status", String.valueOf(status));
        requestParams.add("type", String.valueOf(type));

        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common2 common = new Common2(response, true);
                if (common.getCode() == 0) {
                    isFansChecked = status == 0;
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushFansCheck.setBackgroundResource(showSwitch(isFansChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same as postMessagePush, but a success updates isTieziChecked and pushtTieziCheck; it is
     * called with type 3.
     */
    private void postMessagePush3(int type, final int status) {
        String strUrl = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&token=" + token;
        String strMd5 = uid + "|" + status + "|" + type;
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(uid));
        requestParams.add("status", String.valueOf(status));
        requestParams.add("type", String.valueOf(type));

        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common2 common = new Common2(response, true);
                if (common.getCode() == 0) {
                    isTieziChecked = status == 0;
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushtTieziCheck.setBackgroundResource(showSwitch(isTieziChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getApplicationContext(), R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks MsgUtil for the user's config, then sets all five flags from the reply in getData and
     * redraws the switches.
     */
    private void getPushStatus() {
        MsgUtil.getUserConfig(MsgSettingActivity.this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {

            @Override
            public void getData(Object obj) {
                // The callback result is cast to UserConfigBean, so MsgUtil must pass that type
                // here.
                UserConfigBean ucb = (UserConfigBean) obj;
                List<PushInfo> list = ucb.getPush();

                // Any non-zero message right counts as on, and the value is saved through
                // setUserConfigRight as 0 or 1.
                if (ucb.getMessage_right() == 0) {
                    isPrivateMsgChecked = false;
                    SettingUtil.setUserConfigRight(MsgSettingActivity.this, 0);
                } else {
                    isPrivateMsgChecked = true;
                    SettingUtil.setUserConfigRight(MsgSettingActivity.this, 1);
                }
                if (list.size() > 0) {
                    // Indexes the entries by type; if two entries share a type, the later one
                    // wins.
                    HashMap<Integer, PushInfo> hashMap = new HashMap<Integer, PushInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        hashMap.put(list.get(i).getType(), list.get(i));
                    }
                    // Types 0 to 2 with no entry default to off, and type 3 defaults to on; for an
                    // entry that is present, status 0 means on and any other value means off.
                    if (hashMap.get(0) == null) {
                        isPraiseChecked = false;
                    } else {
                        if (hashMap.get(0).getStatus() == 0) {
                            isPraiseChecked = true;
                        } else {
                            isPraiseChecked = false;
                        }
                    }
                    if (hashMap.get(1) == null) {
                        isCommentChecked = false;
                    } else {
                        if (hashMap.get(1).getStatus() == 0) {
                            isCommentChecked = true;
                        } else {
                            isCommentChecked = false;
                        }
                    }

                    if (hashMap.get(2) == null) {
                        isFansChecked = false;
                    } else {
                        if (hashMap.get(2).getStatus() == 0) {
                            isFansChecked = true;
                        } else {
                            isFansChecked = false;
                        }
                    }

                    if (hashMap.get(3) == null) {
                        isTieziChecked = true;
                    } else {
                        if (hashMap.get(3).getStatus() == 0) {
                            isTieziChecked = true;
                        } else {
                            isTieziChecked = false;
                        }
                    }

                } else {
                    // An empty list uses the same defaults as missing entries: types 0 to 2 off
                    // and type 3 on.
                    isPraiseChecked = false;
                    isCommentChecked = false;
                    isFansChecked = false;
                    isTieziChecked = true;
                }
                // All five switches are redrawn here, including the private one, replacing the
                // state that initView drew from local storage.
                pushPraiseCheck.setBackgroundResource(showSwitch(isPraiseChecked));
                pushCommentCheck.setBackgroundResource(showSwitch(isCommentChecked));
                pushFansCheck.setBackgroundResource(showSwitch(isFansChecked));
                pushtTieziCheck.setBackgroundResource(showSwitch(isTieziChecked));
                receiveOnlyMyfollow.setBackgroundResource(showSwitch(isPrivateMsgChecked));
            }


        });
    }

    /**
     * 更改开关显示
     */
    private int showSwitch(boolean isChecked) {
        // Every switch on this screen is drawn through this one choice between the open and closed
        // images.
        return isChecked ? R.drawable.upload_button_privacy_open
                : R.drawable.upload_button_privacy_close;
    }

    @Override
    protected void onResume() {
        // On resume an existing popup is dismissed unless its needReLogin flag is set; nothing
        // happens when no popup was created.
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 99 checks the global user again: if there is still none the screen closes,
        // otherwise initView loads the settings. This path leaves isLogin false.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.fail_to_login), Toast.LENGTH_SHORT)
                        .show();
                finish();
            } else {
                initView();
            }
        } else if (requestCode == 32973) {
            // Results for request 32973 are forwarded to the popup when one exists; other codes
            // reach only the superclass.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
