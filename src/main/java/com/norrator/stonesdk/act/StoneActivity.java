/*
 * Base FragmentActivity that gives subclasses a lazily created main-thread Handler and Timer, a
 * tips view laid over the page content, an automatic loadDataStart call after creation, and
 * shortcuts for toasts and logging. The tips view is created on the first getDefaultTipsView call
 * and inserted next to findRealView's view; the timer is cancelled in onDestroy.
 */
package com.norrator.stonesdk.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Timer;

import com.norrator.stonesdk.support.StoneSupport;
import com.norrator.stonesdk.views.DefaultTipsView;

/**
 * Stone框架的Activity基类：主线程Handler、加载状态提示view、toast与日志的简便方法
 */
public class StoneActivity extends FragmentActivity implements StoneSupport {
    /**
     * Built from the runtime class, so a subclass gets its own simple name as its tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Activity activity = this;

    /**
     * 列表是否还在第一次加载，第一次加载时由提示view显示加载中/无网络
     */
    public boolean isListFirstLoad = true;

    /**
     * 列表当前页，从PAGE_START开始
     */
    public int currentPage = PAGE_START;

    private Handler handler;

    private Timer timer;

    private DefaultTipsView tipsView;

    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread
     * whichever thread posts it.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void runUiThreadDelay(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 页面的定时器，页面销毁时取消
     */
    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops pending tasks. A cancelled Timer rejects new tasks with
        // IllegalStateException, so getTimer must not be used to schedule after onDestroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 提示view覆盖的页面内容，默认是整个内容区
     */
    public View findRealView() {
        // Takes the first child of the content frame, which is the root of the layout given to
        // setContentView; it is null before any content is set.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 创建加载状态提示view，子类可替换成自己的样式
     */
    public DefaultTipsView createTipsView() {
        return new DefaultTipsView(activity);
    }

    /**
     * 第一次取用时创建提示view，以findRealView()的布局参数加在它的后面、盖在它上面，初始为隐藏
     */
    public DefaultTipsView getDefaultTipsView() {
        if (tipsView == null) {
            View realView = findRealView();
            // These early returns cache nothing, so a later call can try again once the view
            // hierarchy exists.
            if (realView == null || !(realView.getParent() instanceof ViewGroup)) {
                return null;
            }
            tipsView = createTipsView();
            if (tipsView != null) {
                if (tipsView.getParent() == null) {
                    ViewGroup parent = (ViewGroup) realView.getParent();
                    // The tips view is inserted right after the real view and takes that view's
                    // layout params, so it occupies the same place and is drawn after it.
                    parent.addView(tipsView, parent.indexOfChild(realView) + 1, realView.getLayoutParams());
                }
                // The new tips view starts by showing the real page, not a loading or error state.
                tipsView.showRealView();
            }
        }
        return tipsView;
    }

    /**
     * 开始（重新）加载页面数据，提示view上的重试也调用这里
     */
    public void loadDataStart() {
    }

    /**
     * 页面创建完成后是否自动调用loadDataStart
     */
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, so the subclass's onCreate, including setContentView, has
        // finished before loading starts.
        if (isAutoLoad()) {
            loadDataStart();
        }
    }

    public void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public void logi(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }

    public void logd(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void loge(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }
}
