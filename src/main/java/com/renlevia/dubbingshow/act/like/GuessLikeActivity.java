package com.renlevia.dubbingshow.act.like;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.renlevia.dubbingshow.act.BaseActivity;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.like.GuessSourceDetail;
import com.evsavio.appsdk.modle.like.GuessSourceListModel;
import com.evsavio.appsdk.modle.like.GuessSourceListParam;

/**
 * 猜你喜欢：还没做过问卷（is_complete 为 0）时显示问卷，做过后显示推荐的素材。
 * 页面可以用 hookPreformFinish 接管关闭（例如先上报播放记录）。
 */
public class GuessLikeActivity extends BaseActivity {

    private FrameLayout container;
    private Runnable finishCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
    }

    @Override
    public View findRealView() {
        return container;
    }

    /**
     * 加载推荐；问卷提交后也调用这里重新加载
     */
    @Override
    public void loadDataStart() {
        GuessSourceListParam param = new GuessSourceListParam(AppSdk.getDevicetoken(), currentPage);
        HttpHelper.exeGet(this, param, new SampleProgressHandler<GuessSourceListModel>(GuessSourceListModel.class, this, false) {
            @Override
            public void onSuccess(GuessSourceListModel model) {
                if (getDefaultTipsView() != null) {
                    getDefaultTipsView().showRealView();
                }
                if (model != null && model.isSuccess()) {
                    GuessSourceDetail data = model.data;
                    Fragment fragment = data != null && data.getIs_complete() == 0
                            ? QuestionnaireFragment.newInstance() : GuessDetailFragment.newInstance(data);
                    getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(String msg) {
                toast(msg);
                if (getDefaultTipsView() != null) {
                    getDefaultTipsView().showNoNetwork();
                }
            }
        });
    }

    /**
     * 设置后关闭页面时改为执行 callback（由它负责关闭）
     */
    public void hookPreformFinish(Runnable callback) {
        this.finishCallback = callback;
    }

    @Override
    public void onBackPressed() {
        if (finishCallback != null) {
            finishCallback.run();
        } else {
            super.onBackPressed();
        }
    }
}
