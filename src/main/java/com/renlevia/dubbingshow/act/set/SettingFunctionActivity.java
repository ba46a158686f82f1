/*
 * Lets a signed-in user turn each kind of push notification on or off, pick one of two dubbing
 * modes, and set the switch for playing only on Wi-Fi. onCreate first paints every switch from
 * locally stored values. initView then either asks the user to log in through a popup or fetches
 * the server's push settings, which overwrite those values. Each push switch sends the wanted
 * state to the server, and only a success reply flips the flag, the stored value and the switch
 * image. The dubbing mode, Wi-Fi and draft switches are saved only on the device.
 */
package com.renlevia.dubbingshow.act.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Every on/off flag here works the same way: true shows the open drawable through showSwitch and
 * matches a stored value of 0, while false matches a stored value of 1.
 */
public class SettingFunctionActivity extends BaseActivity {

    private TextView btnBack, txtTitle;
    /**
     * Views used as switches; each one's background drawable is the only sign of its state, and it
     * is swapped by showSwitch whenever the flag behind it changes.
     */
    private TextView pushwificheck, pushpraisecheck, pushcommentcheck, pushfanscheck, pushtiezicheck, pushfriendcheck, pushlivecheck, pushDraftcheck;

    private LinearLayout normalDubbing, professionDubbing;
    private ImageView normalDubbingChoice, professionDubbingChoice;
    /**
     * Flags for the six server push types plus the draft switch. They are set in onCreate from
     * stored counts, changed by the post handlers after a success reply, and overwritten by
     * getPushStatus.
     */
    private boolean isPraiseChecked, isCommentChecked, isFansChecked, isTieziChecked, isFriendChecked, isLiveChecked, isPushDraftcheck;
    private View dialog_bg;
    /**
     * Set from the logged-in user in initView and read by every post method to build the request
     * URL.
     */
    private int uid;
    private String token = "";
    private boolean isLogin = false;
    /**
     * Mirrors the stored play setting: true when setChoice1 reads 1024 or 1025, false when it
     * reads 1026, and left false for any other value.
     */
    private boolean isWifi = false;
    private boolean isPushwificheck;
    /**
     * Raw values read from SettingUtil in onCreate; 0 means on, so a count of 0 becomes a true
     * flag.
     */
    private int zanCount, pinglunCount, fansCount, tieziCount, friendCount, liveCount, draftCount;
    private LoginPopWindow loginPopWindow;
    private Share mShare;
    /**
     * Shared by the two dubbing-mode rows. A click on a row that is not yet selected logs an
     * analytics event, stores the mode (1 for normal, 2 for professional) and calls setChoice to
     * move the check mark.
     */
    View.OnClickListener playSetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.normal_dubbing:
                    // The check mark's visibility stands in for the current mode. Clicking the row
                    // that is already marked returns early, so no event is logged and nothing is
                    // written again.
                    if (normalDubbingChoice.getVisibility() != View.VISIBLE) {
                        MobclickAgent.onEvent(SettingFunctionActivity.this, "set", "标准模式");
                        AppSdk.getInstance().getDataKeeper().putInt("DubbingMode", 1);
                    } else {
                        return;
                    }
                    break;
                case R.id.profession_dubbing:
                    if (professionDubbingChoice.getVisibility() != View.VISIBLE) {
                        MobclickAgent.onEvent(SettingFunctionActivity.this, "set", "高级模式");
                        AppSdk.getInstance().getDataKeeper().putInt("DubbingMode", 2);
                        // Choosing the professional mode also pops a one-button notice. Its
                        // confirm handler only dismisses the dialog, and the mode has already been
                        // saved by then.
                        DialogUtil.showMyDialog2(SettingFunctionActivity.this, "", "高级配音模式没有实况功能，且会消耗更多手机性能", getResources().getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                            }
                        });
                    } else {
                        return;
                    }
                    break;
            }
            // Reached only after a new mode has been stored; setChoice reads it back and shows
            // just the matching check mark.
            setChoice();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_function_setting);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        pushpraisecheck = (TextView) findViewById(R.id.pushpraisecheck);
        pushcommentcheck = (TextView) findViewById(R.id.pushcommentcheck);
        pushfanscheck = (TextView) findViewById(R.id.pushfanscheck);
        pushtiezicheck = (TextView) findViewById(R.id.pushtiezicheck);
        pushwificheck = (TextView) findViewById(R.id.pushwificheck);
        pushfriendcheck = (TextView) findViewById(R.id.pushfriendcheck);
        pushlivecheck = (TextView) findViewById(R.id.pushlivecheck);
        pushDraftcheck = (TextView) findViewById(R.id.pushDraftcheck);
        dialog_bg = findViewById(R.id.dialogBgView);
        normalDubbing = (LinearLayout) findViewById(R.id.normal_dubbing);
        normalDubbingChoice = (ImageView) findViewById(R.id.normal_dubbing_choice);
        professionDubbing = (LinearLayout) findViewById(R.id.profession_dubbing);
        professionDubbingChoice = (ImageView) findViewById(R.id.profession_dubbing_choice);

        // Local copies are read first so the switches show the last known state right away, before
        // getPushStatus answers or while the login popup is up.
        zanCount = SettingUtil.getUserConfigZan(SettingFunctionActivity.this);
        pinglunCount = SettingUtil.getUserConfigPinglun(SettingFunctionActivity.this);
        fansCount = SettingUtil.getUserConfigFans(SettingFunctionActivity.this);
        tieziCount = SettingUtil.getUserConfigTiezi(SettingFunctionActivity.this);
        friendCount = SettingUtil.getUserConfigFriend(SettingFunctionActivity.this);
        liveCount = SettingUtil.getUserConfigLive(SettingFunctionActivity.this);
        draftCount = SettingUtil.getUserConfigDraft(SettingFunctionActivity.this);

        // A stored 0 maps to true and any other value maps to false. For example, zanCount 1
        // leaves isPraiseChecked false and the praise switch closed.
        isPraiseChecked = zanCount == 0 ? true : false;
        isCommentChecked = pinglunCount == 0 ? true : false;
        isFansChecked = fansCount == 0 ? true : false;
        isTieziChecked = tieziCount == 0 ? true : false;
        isFriendChecked = friendCount == 0 ? true : false;
        isLiveChecked = liveCount == 0 ? true : false;
        isPushDraftcheck = draftCount == 0 ? true : false;

        pushpraisecheck.setBackgroundResource(showSwitch(isPraiseChecked));
        pushcommentcheck.setBackgroundResource(showSwitch(isCommentChecked));
        pushfanscheck.setBackgroundResource(showSwitch(isFansChecked));
        pushtiezicheck.setBackgroundResource(showSwitch(isTieziChecked));
        pushfriendcheck.setBackgroundResource(showSwitch(isFriendChecked));
        pushlivecheck.setBackgroundResource(showSwitch(isLiveChecked));
        pushDraftcheck.setBackgroundResource(showSwitch(isPushDraftcheck));

        // Mode mark, Wi-Fi switch and listeners are all ready before initView, which may open the
        // login popup or start the network fetch.
        setChoice();
        setChoice1();
        setListener();
        initView();
    }

    /**
     * Reads the stored play setting and paints the Wi-Fi switch. If the value is neither 1024,
     * 1025 nor 1026, isWifi keeps its previous value, which is false on first use.
     */
    private void setChoice1() {
        int choice = SettingUtil.getPlaySet(mDubbingShowApplication);

        // 1025 is treated the same as 1024, so both show the switch as on. The click handler only
        // ever writes 1024 or 1026.
        if (choice == 1025) {
            choice = 1024;
        }
        switch (choice) {
            case 1024:
                isWifi = true;
                break;
            case 1026:
                isWifi = false;
                break;
            default:
                break;
        }
        pushwificheck.setBackgroundResource(showSwitch(isWifi));
    }

    /**
     * With no user, it shows a login popup whose listeners either finish the activity or call this
     * method again. With a user, it copies uid and token and asks the server for the push
     * settings.
     */
    private void initView() {
        if (DubbingShowApplication.mUser == null) {
            // Posting to the view defers the popup until the view's message queue runs, which is
            // after onCreate has returned. The popup is then anchored on dialog_bg.
            findViewById(R.id.dialogBgView).post(new Runnable() {

                @Override
                public void run() {
                    loginPopWindow = new LoginPopWindow(SettingFunctionActivity.this, mDubbingShowApplication);
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                        @Override
                        public void afterLogin(User user) {
                            // The login callback re-checks the shared user instead of trusting its
                            // argument. If there is still no user, it shows a toast and closes the
                            // screen.
                            if (DubbingShowApplication.mUser == null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                                SettingFunctionActivity.this.finish();
                            } else {
                                isLogin = true;
                                // The second call finds mUser set, so it takes the else branch and
                                // loads the push settings.
                                initView();
                            }
                        }
                    });
                    // Backing out of the popup closes the screen, since the push settings need a
                    // logged-in user.
                    loginPopWindow.setOnCancelListener(new LoginPopWindow.OnCancelListener() {

                        @Override
                        public void onCanceled() {
                            SettingFunctionActivity.this.finish();
                        }
                    });
                    loginPopWindow.show(dialog_bg);
                }
            });
        } else {
            // uid and token must be set before getPushStatus and before any switch click, because
            // the post methods read these fields directly.
            uid = DubbingShowApplication.mUser.getUserid();
            token = DubbingShowApplication.mUser.getToken();
            getPushStatus();
        }
    }

    /**
     * Wires up every switch. The Wi-Fi and draft switches toggle and save at once on the device,
     * while each push switch only sends a request and waits for the reply before it changes.
     */
    private void setListener() {
        pushwificheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the play setting on the device with no server call. Turning it off writes
                // 1026 and turning it on writes 1024, then the switch is repainted from the new
                // flag.
                if (isWifi) {
                    SettingUtil.setPlaySet(mDubbingShowApplication, 1026);
                    isWifi = false;
                } else {
                    MobclickAgent.onEvent(SettingFunctionActivity.this, "set", "开启仅在wifi播放");
                    SettingUtil.setPlaySet(mDubbingShowApplication, 1024);
                    isWifi = true;
                }
                pushwificheck.setBackgroundResource(showSwitch(isWifi));
            }
        });
        normalDubbing.setOnClickListener(playSetClickListener);
        professionDubbing.setOnClickListener(playSetClickListener);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pushpraisecheck.setOnClickListener(new View.OnClickListener() {
            // The listener keeps status in its own field and rewrites it on every click, so no
            // value carries over from one click to the next.
            int status;

            @Override
            public void onClick(View v) {
                if (!isPraiseChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                // Sends the state the switch should move to, not its current one. Example: praise
                // is on, so 1 (off) is sent; the flag is set from it only after the server answers
                // with code 0.
                postMessagePush(0, status);
            }
        });
        pushcommentcheck.setOnClickListener(new View.OnClickListener() {
            int status;

            @Override
            public void onClick(View v) {
                if (!isCommentChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                // Same inversion as the praise switch, with push type 1 sent through
                // postMessagePush1.
                postMessagePush1(1, status);
            }
        });
        pushfanscheck.setOnClickListener(new View.OnClickListener() {
            int status;

            @Override
            public void onClick(View v) {
                if (!isFansChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                // Fans use push type 2, posts type 3, friends type 7 and live type 10. Each has
                // its own post method, which writes back to its own flag.
                postMessagePush2(2, status);
            }
        });
        pushtiezicheck.setOnClickListener(new View.OnClickListener() {
            int status;

            @Override
            public void onClick(View v) {
                if (!isTieziChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush3(3, status);
            }
        });
        pushfriendcheck.setOnClickListener(new View.OnClickListener() {
            int status;

            @Override
            public void onClick(View v) {
                if (!isFriendChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush7(7, status);
            }
        });
        pushlivecheck.setOnClickListener(new View.OnClickListener() {
            int status;

            @Override
            public void onClick(View v) {
                if (!isLiveChecked) {
                    status = 0;
                } else {
                    status = 1;
                }
                postMessagePush10(10, status);
            }
        });
        // The draft switch has no server side. It saves the inverse of the current flag (1 when it
        // was on, 0 when it was off) and then flips the flag.
        pushDraftcheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPushDraftcheck) {
                    SettingUtil.setUserConfigDraft(SettingFunctionActivity.this, 1);
                } else {
                    SettingUtil.setUserConfigDraft(SettingFunctionActivity.this, 0);
                }
                isPushDraftcheck = !isPushDraftcheck;
                pushDraftcheck.setBackgroundResource(showSwitch(isPushDraftcheck));
            }
        });
    }

    /**
     * Sends one push-type setting to the server. Only the reply handler changes state, so a switch
     * stays as it was until the server confirms.
     */
    private void postMessagePush(int type, int status) {
        // The endpoint gets uid, type, status, unionUserId fixed at 0, and token in its query
        // string.
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        // Pipe-joined string in the order uid, status, type, 0, which is not the URL's order. For
        // example, uid 5 with status 1 and type 0 gives "5|1|0|0".
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        // The form fields repeat uid, status, type and unionUserId but do not include token.
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        // The base handler is built with the base context and true. The overrides below call super
        // first, then read the JSON reply through Common2.
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                // Only code 0 sets the flag from the status sent, and its stored value. As in the
                // other post handlers, any other code leaves the switch as it was and shows the
                // server's message.
                if (common.getCode() == 0) {
                    isPraiseChecked = status == 0;
                    // The stored value is the inverse of the flag. Status 0 gives a true flag and
                    // stores 0, while status 1 gives a false flag and stores 1, so onCreate reads
                    // it back the same way.
                    if (isPraiseChecked) {
                        SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushpraisecheck.setBackgroundResource(showSwitch(isPraiseChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure only goes to the base handler. The flag, the stored value and
            // the switch all stay unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Same request and reply handling as postMessagePush, but on success it updates the comment
     * flag, its stored value and pushcommentcheck.
     */
    private void postMessagePush1(int type, int status) {
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                if (common.getCode() == 0) {
                    isCommentChecked = status == 0;
                    if (isCommentChecked) {
                        SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushcommentcheck.setBackgroundResource(showSwitch(isCommentChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Fans version of the same request. On a code 0 reply it updates isFansChecked, the stored
     * fans value and pushfanscheck.
     */
    private void postMessagePush2(int type, int status) {
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                if (common.getCode() == 0) {
                    isFansChecked = status == 0;
                    if (isFansChecked) {
                        SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushfanscheck.setBackgroundResource(showSwitch(isFansChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Posts version of the same request. On a code 0 reply it updates isTieziChecked, the stored
     * value and pushtiezicheck.
     */
    private void postMessagePush3(int type, int status) {
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                if (common.getCode() == 0) {
                    isTieziChecked = status == 0;
                    if (isTieziChecked) {
                        SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushtiezicheck.setBackgroundResource(showSwitch(isTieziChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Friends version of the same request. On a code 0 reply it updates isFriendChecked, the
     * stored value and pushfriendcheck.
     */
    private void postMessagePush7(int type, int status) {
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                if (common.getCode() == 0) {
                    isFriendChecked = status == 0;
                    if (isFriendChecked) {
                        SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushfriendcheck.setBackgroundResource(showSwitch(isFriendChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Live version of the same request. On a code 0 reply it updates isLiveChecked, the stored
     * value and pushlivecheck.
     */
    private void postMessagePush10(int type, int status) {
        String url = HttpConfig.POST_PUSH_ENABLED + "&uid=" + uid + "&type=" + type + "&status=" + status + "&unionUserId=" + 0 + "&token=" + token;
        String postStr = uid + "|" + status + "|" + type + "|" + 0;
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(uid));
        params.add("status", String.valueOf(status));
        params.add("type", String.valueOf(type));
        params.add("unionUserId", "0");
        HttpClient.post(url, postStr, params, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg2) {
                super.onSuccess(statusCode, headers, arg2);
                Common2 common = new Common2(arg2, true);
                if (common.getCode() == 0) {
                    isLiveChecked = status == 0;
                    if (isLiveChecked) {
                        SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 0);
                    } else {
                        SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 1);
                    }
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    pushlivecheck.setBackgroundResource(showSwitch(isLiveChecked));
                } else {
                    Toast.makeText(getApplicationContext(), common.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Loads the user's config through MsgUtil, rebuilds the six push flags from it, saves each one
     * locally and repaints the switches. It is called only from initView once a user exists.
     */
    private void getPushStatus() {
        MsgUtil.getUserConfig(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {

            @Override
            public void getData(Object data) {
                // The callback hands over an Object, which this code treats as a UserConfigBean
                // and reads the push list from.
                UserConfigBean userConfig = (UserConfigBean) data;
                List<PushInfo> push = userConfig.getPush();
                if (push.size() > 0) {
                    // Indexes the entries by type so each switch needs one lookup. If two entries
                    // share a type, the later one in the list wins.
                    HashMap<Integer, PushInfo> nm = new HashMap<Integer, PushInfo>();
                    for (int i = 0; i < push.size(); i++) {
                        nm.put(push.get(i).getType(), push.get(i));
                    }

                    // push types: 0 praise, 1 comment, 2 fans, 3 posts, 7 friends, 10 live; status 0 means enabled
                    if (nm.get(0) == null) {
                        // A type the server does not return counts as enabled and is stored as 0,
                        // the same as an explicit status 0.
                        isPraiseChecked = true;
                        SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(0).getStatus() == 0) {
                            isPraiseChecked = true;
                            SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 0);
                        } else {
                            isPraiseChecked = false;
                            SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 1);
                        }
                    }
                    // Same rule for comments: no entry or status 0 means on, and any other status
                    // means off.
                    if (nm.get(1) == null) {
                        isCommentChecked = true;
                        SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(1).getStatus() == 0) {
                            isCommentChecked = true;
                            SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 0);
                        } else {
                            isCommentChecked = false;
                            SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 1);
                        }
                    }
                    if (nm.get(2) == null) {
                        isFansChecked = true;
                        SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(2).getStatus() == 0) {
                            isFansChecked = true;
                            SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 0);
                        } else {
                            isFansChecked = false;
                            SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 1);
                        }
                    }
                    if (nm.get(3) == null) {
                        isTieziChecked = true;
                        SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(3).getStatus() == 0) {
                            isTieziChecked = true;
                            SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 0);
                        } else {
                            isTieziChecked = false;
                            SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 1);
                        }
                    }
                    if (nm.get(7) == null) {
                        isFriendChecked = true;
                        SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(7).getStatus() == 0) {
                            isFriendChecked = true;
                            SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 0);
                        } else {
                            isFriendChecked = false;
                            SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 1);
                        }
                    }
                    if (nm.get(10) == null) {
                        isLiveChecked = true;
                        SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 0);
                    } else {
                        if (nm.get(10).getStatus() == 0) {
                            isLiveChecked = true;
                            SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 0);
                        } else {
                            isLiveChecked = false;
                            SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 1);
                        }
                    }
                } else {
                    // An empty list turns all six push types on and stores 0 for each. The draft
                    // flag is left as it was.
                    isPraiseChecked = true;
                    isCommentChecked = true;
                    isFansChecked = true;
                    isTieziChecked = true;
                    isFriendChecked = true;
                    isLiveChecked = true;

                    SettingUtil.setUserConfigZan(SettingFunctionActivity.this, 0);
                    SettingUtil.setUserConfigPinglun(SettingFunctionActivity.this, 0);
                    SettingUtil.setUserConfigFans(SettingFunctionActivity.this, 0);
                    SettingUtil.setUserConfigTiezi(SettingFunctionActivity.this, 0);
                    SettingUtil.setUserConfigFriend(SettingFunctionActivity.this, 0);
                    SettingUtil.setUserConfigLive(SettingFunctionActivity.this, 0);
                }
                // Both branches end here, so every server-backed switch is repainted after a
                // fetch. The draft switch is not repainted.
                pushpraisecheck.setBackgroundResource(showSwitch(isPraiseChecked));
                pushcommentcheck.setBackgroundResource(showSwitch(isCommentChecked));
                pushfanscheck.setBackgroundResource(showSwitch(isFansChecked));
                pushtiezicheck.setBackgroundResource(showSwitch(isTieziChecked));
                pushfriendcheck.setBackgroundResource(showSwitch(isFriendChecked));
                pushlivecheck.setBackgroundResource(showSwitch(isLiveChecked));
            }
        });
    }

    /**
     * Maps a flag to the switch drawable: the open image when true, the closed image when false.
     */
    private int showSwitch(boolean isCheck) {
        return isCheck ? R.drawable.upload_button_privacy_open : R.drawable.upload_button_privacy_close;
    }

    @Override
    protected void onResume() {
        // On every resume, a popup that exists and does not report needReLogin is closed.
        if (loginPopWindow != null && (!loginPopWindow.needReLogin)) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    private void setChoice() {
        // The mode defaults to 1 when none is stored. Both marks are hidden first so at most one
        // is ever shown.
        int dubbingMode = AppSdk.getInstance().getDataKeeper().getInt("DubbingMode", 1);
        normalDubbingChoice.setVisibility(View.GONE);
        professionDubbingChoice.setVisibility(View.GONE);
        // A stored value other than 1 or 2 leaves both marks hidden.
        switch (dubbingMode) {
            case 1:
                normalDubbingChoice.setVisibility(View.VISIBLE);
                break;
            case 2:
                professionDubbingChoice.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 99 re-checks login whatever the result code. It finishes the screen with a
        // toast when there is still no user, and otherwise re-runs initView.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                initView();
            }
        } else if (requestCode == 32973) {
            // Code 32973 is passed to the login popup for any result code, but only if the popup
            // has been created.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK
                && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            // A mobile-login result is passed on only when it came back RESULT_OK and a popup
            // exists.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Runs after every branch, including the one that has just called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
