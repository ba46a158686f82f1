/*
 * Records the outcome of SDK initialization in MengBaoAppManageSDK.initSucc and passes it to the
 * host's listener when one is given. A failure is wrapped into an error result built from the
 * message, so the listener gets a MengBaoResult in both cases.
 */
package com.mb.manage.sdk;

import android.app.Activity;

import com.mb.manage.sdk.interfaces.IMengBaoCallBackListener;
import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoResult;

/**
 * 初始化的结果：记下是否成功并回调宿主
 */
class InitCallback implements RefreshCallback<MengBaoResult> {

    private final IMengBaoCallBackListener listener;

    InitCallback(MengBaoAppManageSDK sdk, Activity context, IMengBaoCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(MengBaoResult data) {
        // The flag is set before the listener runs, so the callback already sees initialization as
        // done.
        MengBaoAppManageSDK.initSucc = true;
        if (listener != null) {
            listener.onCallBack(data);
        }
    }

    @Override
    public void onFailure(String errmsg) {
        MengBaoAppManageSDK.initSucc = false;
        if (listener != null) {
            listener.onCallBack(MengBaoResult.error(errmsg));
        }
    }
}
