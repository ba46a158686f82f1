/*
 * Base support Fragment matching StoneActivity. It keeps the attached Activity and offers a lazy
 * main-thread Handler and Timer, a tips view over its content, and Intent shortcuts. loadDataStart
 * is called from onActivityCreated, the tips view is dropped in onDestroyView so the next view
 * gets a fresh one, and the timer is cancelled in onDestroy.
 */
package com.norrator.stonesdk.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Timer;

import com.norrator.stonesdk.support.StoneSupport;
import com.norrator.stonesdk.views.DefaultTipsView;

/**
 * Stone框架的Fragment基类：与StoneActivity对应的提示view、toast与日志方法
 */
public class StoneFragment extends Fragment implements StoneSupport {
    /**
     * Null until onAttach, so toast, createTipsView and the startActivity shortcuts need the
     * fragment to be attached first.
     */
    protected Activity activity;

    /**
     * 是否还在第一次加载
     */
    public boolean isFirstLoad = true;

    /**
     * 列表当前页，从PAGE_START开始
     */
    public int currentPage = PAGE_START;

    private Handler handler;

    private Timer timer;

    private DefaultTipsView tipsView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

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
     * Fragment的定时器，Fragment销毁时取消
     */
    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // view重建时提示view也重新创建
        tipsView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    public DefaultTipsView createTipsView() {
        return new DefaultTipsView(activity);
    }

    /**
     * 提示view覆盖的内容，默认是Fragment的根view
     */
    public View findRealView() {
        return getView();
    }

    /**
     * 第一次取用时创建提示view，初始为隐藏：覆盖根view时加在根view里，
     * 否则以findRealView()的布局参数加在它的后面；view还没有创建时返回null
     */
    public DefaultTipsView getDefaultTipsView() {
        if (tipsView == null) {
            View realView = findRealView();
            ViewGroup parent;
            if (realView == null) {
                return null;
            } else if (realView == getView()) {
                if (!(realView instanceof ViewGroup)) {
                    return null;
                }
                parent = (ViewGroup) realView;
            } else if (realView.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) realView.getParent();
            } else {
                // Null results are not cached, so a later call retries once the view exists.
                return null;
            }
            tipsView = createTipsView();
            // A tips view that already has a parent is not moved, but it is still cached and
            // returned.
            if (tipsView != null && tipsView.getParent() == null) {
                if (parent == realView) {
                    // Added as the root's last child, MATCH_PARENT in both directions. It overlaps
                    // the content only if the root lets children overlap, as a FrameLayout does.
                    parent.addView(tipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // Next to a non-root view it takes that view's layout params and the index
                    // right after it.
                    parent.addView(tipsView, parent.indexOfChild(realView) + 1, realView.getLayoutParams());
                }
            }
            if (tipsView != null) {
                tipsView.showRealView();
            }
        }
        return tipsView;
    }

    /**
     * 开始（重新）加载数据，Fragment的view创建完成后自动调用一次
     */
    public void loadDataStart() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, so a fragment recreated along with its activity loads
        // its data again.
        loadDataStart();
    }

    public void startActivity(Class clazz) {
        // These shortcuts use the attached activity as the Intent's context; the bundle variants
        // add the bundle's extras with putExtras.
        startActivity(new Intent(activity, clazz));
    }

    public void startActivity(Class clazz, Bundle bundle) {
        startActivity(new Intent(activity, clazz).putExtras(bundle));
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    public void startActivityForResult(Class clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(activity, clazz).putExtras(bundle), requestCode);
    }

    public void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public void logd(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void loge(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }
}
