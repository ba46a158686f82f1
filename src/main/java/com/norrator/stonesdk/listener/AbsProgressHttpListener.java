/*
 * Shows an indeterminate progress dialog on the linked Activity while a request runs. It hides the
 * dialog on success or failure, and passes failures to the SDK-wide exception handler. The dialog
 * is created on the first onStart and reused for later requests. Its dismiss listener sets
 * isProgressDismissed, which disableListener adds to the Activity check. As a result, any
 * dismissal, including a user cancelling a cancelable dialog, disables the listener until the next
 * onStart clears the flag.
 */
package com.norrator.stonesdk.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norrator.stonesdk.StoneSdk;
import com.litesuits.android.log.Log;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

/**
 * @Title: AbsProgressHttpListener.java
 * @Description: progressDialog 事件 + 生命周期
 */
public abstract class AbsProgressHttpListener<T> extends AbsActivityHttpListener<T> {
    ProgressDialog loadingProgressDialog;
    boolean isProgressCancelable = true;
    boolean isProgressDismissed = false;

    public AbsProgressHttpListener(Activity linkedActivity) {
        super(linkedActivity);
    }

    public AbsProgressHttpListener(Activity linkedActivity, boolean isProgressCancelable) {
        super(linkedActivity);
        this.isProgressCancelable = isProgressCancelable;
    }


    @Override
    public boolean disableListener() {
        return super.disableListener() || isProgressDismissed;
    }

    @Override
    public void onStart(AbstractRequest<T> request) {
        super.onStart(request);
        if (null == loadingProgressDialog) {
            loadingProgressDialog = new ProgressDialog(linkedActivity);
            loadingProgressDialog.setMessage(getMessage());
            loadingProgressDialog.setIndeterminate(true);
            loadingProgressDialog.setCancelable(isProgressCancelable);
            loadingProgressDialog.setCanceledOnTouchOutside(false);
            loadingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This fires for every dismissal, both the one made by dismissWindow and a
                    // back-press cancel allowed by setCancelable(true).
                    isProgressDismissed = true;
                }
            });
            loadingProgressDialog.show();
        } else {
            if (!loadingProgressDialog.isShowing()) {
                // On reuse only the cancelable setting is reapplied, and the message stays as it
                // was set at creation.
                loadingProgressDialog.setCancelable(isProgressCancelable);
                loadingProgressDialog.show();
            }
        }
        // This is cleared after show, so a dismissal from an earlier request does not leave this
        // one disabled.
        isProgressDismissed = false;
    }

    /**
     * 通用 对话框标题
     */
    public String getTitle() {
        return "提示";
    }

    /**
     * 通用 对话框消息
     */
    public String getMessage() {
        return "请稍等...";
    }

    @Override
    public void onSuccess(T t, Response<T> response) {
        super.onSuccess(t, response);
        dismissWindow();
    }

    @Override
    public void onFailure(HttpException e, Response<T> response) {
        dismissWindow();
        // The dialog is hidden first, and then the exception goes to the handler obtained from
        // StoneSdk together with the linked Activity.
        StoneSdk.getInstance().getHttpExceptionHandler().via(linkedActivity).handleException(e);
    }

    /**
     * 隐藏进度框 导致的异常
     * android.view.WindowLeaked: Activity *** has leaked window
     * isShowing 检查依然可能存在上面的异常，在这里增加是否被 finish 判断
     */
    private void dismissWindow() {
        if (linkedActivity == null || linkedActivity.isFinishing()) {
            Log.e("AbsProgressHttpListener", "android.view.WindowLeaked: " + linkedActivity);
            return;
        }
        // The isShowing guard makes a second call, or a call after the user already dismissed the
        // dialog, do nothing.
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
    }
}
