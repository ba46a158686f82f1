/*
 * Runs the novice area: a RadioGroup switches one container between a new-works fragment and an
 * online-users fragment, and popups sit on top of them. Video in the new-works fragment is paused
 * when that tab is hidden or a popup covers it, and `isChanged` makes sure it is resumed only
 * after such a pause. On first entry an intro popup is shown; once it is confirmed, or if it was
 * already seen, the user profile is fetched. If the server reports that the user is no longer a
 * novice, a completion popup appears and an event is posted. The graduation button fetches a count
 * and shows it as a progress popup.
 */
package com.renlevia.dubbingshow.act.novice;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.eventbus.NoviceType;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CommonPopWindow;
import com.renlevia.dubbingshow.view.GraduationPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.novice.NoviceGraduationModel;
import com.evsavio.appsdk.modle.novice.NoviceGraduationParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DubbingNoviceActivity extends BaseActivity {

    @Bind(R.id.novice_tab) RadioGroup noviceTab;
    /**
     * Public, and passed to `GraduationPopWindow.show` as its background view.
     */
    @Bind(R.id.dialogBgView) public View dialogBg;

    private NoviceNewFragment newFragment;
    private NoviceUserFragment userFragment;
    private CommonPopWindow popWindow;
    /**
     * True only while this activity has paused the new-works players and not yet asked for them to
     * be reset, so a reset never follows without a pause.
     */
    private boolean isChanged = false;
    private GraduationPopWindow graduationPopWindow;
    /**
     * Blocks a second graduation request while one is in flight; cleared in the handler's
     * `onFinish`.
     */
    boolean isLoading = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dubbing_novice);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ButterKnife.bind(this);

        initViews();
        setListener();

        // When the intro popup is scheduled, the profile fetch waits for its confirm button
        // instead of running now.
        if (!checkNoviceAboutIsShow()) {
            getUserInfo();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private boolean checkNoviceAboutIsShow() {
        boolean isShow = false;
        // The stored flag defaults to false, so the first entry shows the popup after a 300 ms
        // delay. The method returns true once the popup is scheduled, before it is displayed.
        if (!sdk.getDataKeeper().get("first_show_novice_about", false)) {
            runUiThreadDelay(new Runnable() {
                @Override public void run() {
                    showNoviceAboutWindows();
                }
            }, 300);
            isShow = true;
        }
        return isShow;
    }

    /**
     * Does nothing, and leaves `isChanged` false, if the new-works fragment has not been created.
     */
    private void pauseAllVideoPlayer() {
        if (newFragment != null) {
            isChanged = true;
            newFragment.pauseAllVideoPlayer(true);
        }
    }

    /**
     * Relies on `isChanged` being set only after `newFragment` exists, so `newFragment` is
     * non-null here.
     */
    private void resetAllVideoPlayerState() {
        if (isChanged) {
            isChanged = false;
            newFragment.setResetVideoPauseState();
        }
    }

    private void setListener() {
        noviceTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than the `checkedId` argument.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.novice_new:
                        MobclickAgent.onEvent(DubbingNoviceActivity.this, "myself", "最新作品");
                        showFragmentByTag(1);
                        break;
                    case R.id.novice_user:
                        MobclickAgent.onEvent(DubbingNoviceActivity.this, "myself", "在线用户");
                        showFragmentByTag(2);
                        break;
                }
            }
        });
    }

    private void initViews() {
        // Opening on tab 1 creates `newFragment` before any switch to tab 2, which calls it
        // without a null check.
        showFragmentByTag(1);
    }

    @OnClick({R.id.btnBack, R.id.novice_graduation_container})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.novice_graduation_container:
                loadNoviceGraduationData();
                break;
        }
    }

    /**
     * Tag 1 is new works and tag 2 is online users. Each fragment is added once on first use and
     * afterwards only hidden and shown, so it keeps its state across switches.
     */
    private void showFragmentByTag(int tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides the other fragment in the same transaction, so only one is visible after commit.
        hideFragment(ft, tag);
        switch (tag) {
            case 1:
                if (newFragment == null) {
                    newFragment = NoviceNewFragment.newInstance();
                    ft.add(R.id.container, newFragment);
                } else {
                    ft.show(newFragment);
                }
                // Coming back to tab 1 resumes the players that were paused when the user left it.
                if (isChanged) {
                    isChanged = false;
                    newFragment.setResetVideoPauseState();
                }
                break;
            case 2:
                if (userFragment == null) {
                    userFragment = NoviceUserFragment.newInstance();
                    ft.add(R.id.container, userFragment);
                } else {
                    ft.show(userFragment);
                }
                // Leaving tab 1 pauses its players and records the pause, so a later return to tab
                // 1 resets them.
                isChanged = true;
                newFragment.pauseAllVideoPlayer(true);
                break;
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft, int tag) {
        switch (tag) {
            case 1:
                if (userFragment != null) {
                    ft.hide(userFragment);
                }
                break;
            case 2:
                if (newFragment != null) {
                    ft.hide(newFragment);
                }
                break;
        }
    }

    /**
     * Pauses video before the popup covers it. Confirming stores the seen flag so the popup is not
     * shown again, then fetches the profile and resumes video.
     */
    private void showNoviceAboutWindows() {
        pauseAllVideoPlayer();

        popWindow = new CommonPopWindow(activity);
        popWindow.show(R.layout.view_novice_about, false, new CommonPopWindow.OnHandleViewListener() {
            @Override public void onHandleView(View view) {

            }

            @Override public void onConfirm() {
                SupportInterface.sdk.getDataKeeper().put("first_show_novice_about", true);
                getUserInfo();
                resetAllVideoPlayerState();
            }
        });
    }

    /**
     * The bar is set to 100 minus `number`; for example, `number` 30 gives progress 70, and 0
     * fills the bar.
     */
    private void showNoviceGraduationWindow(final int number) {
        // Dismisses any popup still open from an earlier tap before creating a new one.
        if (graduationPopWindow != null) {
            graduationPopWindow.dismiss();
            graduationPopWindow = null;
        }
        graduationPopWindow = new GraduationPopWindow(activity);
        graduationPopWindow.show(R.layout.view_novice_graduate_level, true, dialogBg, new GraduationPopWindow.OnHandleViewListener() {
            @Override public void onHandleView(View view) {
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.novice_fans_progress_bar);
                TextView fansNum = (TextView) view.findViewById(R.id.novice_fans_count);
                progressBar.setProgress(100 - number);
                fansNum.setText(String.format(getString(R.string.novice_fans_str), GlobalUtils.getString(number)));

                // A tap anywhere on the popup content closes it and resumes the paused players.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        graduationPopWindow.dismiss();
                        resetAllVideoPlayerState();
                    }
                });
            }

            @Override public void onConfirm() {

            }
        });
        pauseAllVideoPlayer();
    }

    /**
     * Confirming stores `novice_completed` and closes the activity through `finish`, which also
     * dismisses `popWindow`.
     */
    private void showNoviceGragutionView() {
        popWindow = new CommonPopWindow(activity);
        popWindow.show(R.layout.view_novice_graduate_over, false, new CommonPopWindow.OnHandleViewListener() {
            @Override public void onHandleView(View view) {

            }

            @Override public void onConfirm() {
                SupportInterface.sdk.getDataKeeper().put("novice_completed", true);
                finish();
            }
        });

    }

    /**
     * Every call to `finish` first dismisses the shared popup and sets result code 2001 for the
     * caller.
     */
    @Override public void finish() {
        handleFinish();
        super.finish();
    }

    private void handleFinish() {
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        setResult(2001);
    }

    public void getUserInfo() {
        final User user = sdk.getUser();
        // Skipped when no user is logged in or the user id is 0.
        if(user!=null&&user.getUserid()!=0){

            int suid = user.getUserid();
            String token = user.getToken();
            String url =
                    HttpConfig.GET_USERINFO + "&suid=" + suid + "&uid=" + user.getUserid() + "&token=" + token;
            final String md5 = suid + "";
            HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    User userInfo = Util.praseUserResponse(response);
                    UserExtra userExtra = Util.praseUserExtrarResponse(response);
                    String userToken = user.getToken();
                    // Keeps the session token when the fresh profile comes back without one.
                    if (userInfo.getToken() == null) {
                        userInfo.setToken(userToken);
                    }
                    // Replaces the SDK's stored user and extra data before the novice check.
                    AppSdk.getInstance().setUserWrapper(userInfo,userExtra);

                    // An `is_novice` of 0 means the user has left novice status: the completion
                    // popup is shown and `NoviceType.TypeOld` is posted on the default EventBus.
                    if(userExtra.getIs_novice()==0){
                        showNoviceGragutionView();
                        EventBus.getDefault().post(new NoviceType(NoviceType.TypeOld));
                    }
                }
            });
        }
    }

    private void loadNoviceGraduationData() {
        // Repeated taps during a request are ignored.
        if (isLoading) return;
        isLoading = true;
        HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_USER_GRADUATION_NUM, new NoviceGraduationParam(), new ProgressHandler(this) {
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    NoviceGraduationModel model = Json.get().toObject(response.toString(), NoviceGraduationModel.class);
                    logd(model.toString());
                    // Stays 0 when the response has no result or the value cannot be converted,
                    // and the popup is still shown with that 0.
                    int number = 0;
                    if (model.hasResult()) {
                        try {
                            number = model.data.intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showNoviceGraduationWindow(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // Runs after both success and failure, so the button works again either way.
            @Override public void onFinish() {
                super.onFinish();
                isLoading = false;
            }
        });
    }
}
