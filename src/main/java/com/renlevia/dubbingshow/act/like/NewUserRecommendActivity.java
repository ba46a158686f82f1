/*
 * Runs a new-user recommendation screen that starts on a first-time choice panel, or goes straight
 * to the recommendation list when the launching intent sets skipUserRecommend. Revealing the list
 * fires a GET keyed by the device token, and a usable result is shown by replacing a
 * NewUserRecommendFragment into the layout. Every exit goes through preformFinish or
 * preformFinishAndPopMoreView. Each of these runs the callback from hookPreformFinish instead of
 * finishing when one is set. Some exits first rewrite the persisted isNewDevice and
 * skipUserRecommend flags.
 */
package com.renlevia.dubbingshow.act.like;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.StoneSdk;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.like.GuessSourceDetail;
import com.evsavio.appsdk.modle.like.GuessSourceListModel;
import com.evsavio.appsdk.modle.like.GuessSourceListParam;

/**
 * @Description: 新用户推荐模块
 */

public class NewUserRecommendActivity extends BaseActivity {

    @Bind(R.id.recommend_container)
    FrameLayout recommend_container;

    /**
     * First-time panel; it is hidden in the same step that shows recommend_container.
     */
    @Bind(R.id.diyiciCheck)
    LinearLayout diyiciCheck;

    @Bind(R.id.quitRecommend)
    TextView quitRecommend;

    @Bind(R.id.state_layout)
    FrameLayout stateLayout;

    Runnable callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_newuser_recommend);
        ButterKnife.bind(this);
        // Underlines the quit link text by replacing the paint flags.
        quitRecommend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // With the extra true, the panel is skipped and loading starts at once; otherwise nothing
        // loads until diyici is tapped.
        boolean skipUserRecommend = getIntent().getBooleanExtra("skipUserRecommend", false);
        if (skipUserRecommend) {
            recommend_container.setVisibility(View.VISIBLE);
            diyiciCheck.setVisibility(View.GONE);
            loadUserLikeData();
        }
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
    }

    @Override
    public View findRealView() {
        // Supplies stateLayout to the base class as the real content view.
        return stateLayout;
    }

    private void loadUserLikeData() {
        // Page number comes from the inherited currentPage field.
        GuessSourceListParam guessSourceListParam = new GuessSourceListParam(
                AppSdk.getDevicetoken(), currentPage);
        HttpHelper.exeGet(this, guessSourceListParam, new SampleProgressHandler<GuessSourceListModel>(
                GuessSourceListModel.class, this, false) {
            @Override
            public void onSuccess(GuessSourceListModel guessSourceListModel) {
                // Any success response clears isListFirstLoad when a tips view exists, so later
                // errors only toast instead of showing the no-network state.
                if (getDefaultTipsView() != null) {
                    isListFirstLoad = false;
                    getDefaultTipsView().showRealView();
                }
                if (guessSourceListModel != null && guessSourceListModel.isSuccess()) {
                    // An is_complete of 0 returns before any fragment is added; a null data skips
                    // this check and reaches showGuessDetailViews as null.
                    if(guessSourceListModel.data != null && guessSourceListModel.data.getIs_complete() == 0) {//is_complete 为 0 时不展示数据
                        return;
                    }
                    //加载UI
                    showGuessDetailViews(guessSourceListModel.data);
                }
            }

            @Override
            public void onError(String msg) {
                toast(msg);
                // The no-network state is shown only while the first load has not yet succeeded.
                if (isListFirstLoad && getDefaultTipsView() != null) {
                    getDefaultTipsView().showNoNetwork();
                }
            }
        });
    }

    @OnClick({R.id.recommend_back, R.id.shuxi, R.id.diyici, R.id.quitRecommend, R.id.diyiciBack})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.diyici:
                // The flag is persisted before the request, so it stays recorded even if loading
                // fails.
                StoneSdk.getInstance().getDataKeeper().put("skipUserRecommend",true);
                recommend_container.setVisibility(View.VISIBLE);
                diyiciCheck.setVisibility(View.GONE);
                loadUserLikeData();
                break;
            case R.id.btn_iv_close:
            case R.id.recommend_back:
            case R.id.diyiciBack:
                preformFinish();
                break;
            case R.id.shuxi:
                // Clears isNewDevice but leaves skipUserRecommend untouched, unlike the quit path.
                sdk.getDataKeeper().put("isNewDevice",false);
                preformFinishAndPopMoreView();
                break;
            case R.id.quitRecommend:
                // Nothing changes until the user confirms; confirming clears both flags and exits
                // with RESULT_OK.
                DialogUtil.showMyDialog(this,"","退出当前引导以后不能再恢复引导，确认退出吗？","取消","退出",new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        sdk.getDataKeeper().put("isNewDevice",false);
                        sdk.getDataKeeper().put("skipUserRecommend",false);
                        preformFinishAndPopMoreView();
                    }
                });
                break;
        }
    }
    /**
     * Sets no result, so a caller started for result sees the default canceled result when the
     * activity finishes here.
     */
    private void preformFinish(){
        if (callback == null) {
            finishwithNoAnim();
        } else {
            callback.run();
        }
    }

    /**
     * RESULT_OK is set in both branches; with a callback, whether the activity actually ends is up
     * to that callback.
     */
    private void preformFinishAndPopMoreView(){
        if (callback == null) {
            setResult(Activity.RESULT_OK);
            finishwithNoAnim();
        } else {
            setResult(Activity.RESULT_OK);
            callback.run();
        }
    }


    /**
     * @param data
     * @Description:加载推荐详情Fragment展示二级页面
     */
    private void showGuessDetailViews(GuessSourceDetail data) {
        // replace swaps out any fragment already in layout_container, and with no back-stack entry
        // a back press still reaches onBackPressed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        NewUserRecommendFragment newUserRecommendFragment = NewUserRecommendFragment.newInstance(data);
        fragmentTransaction.replace(R.id.layout_container, newUserRecommendFragment);
        fragmentTransaction.commit();
    }

    /**
     * Replaces any earlier callback; it only affects exits that happen after this call.
     */
    public void hookPreformFinish(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through preformFinish, so a hooked callback overrides the default
        // finish.
        preformFinish();
    }
}
