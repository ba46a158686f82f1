/*
 * Response handler for API calls. A JSONObject body is parsed into modelClazz and passed to the
 * abstract onSuccess(T); array bodies, plain-string bodies and the three failure overrides all end
 * in the abstract onError with a fixed message. Each path first drops the callback when the
 * context is an Activity that is finishing. For failures, the error text depends on whether
 * Network reports a connection.
 */
package com.evsavio.appsdk.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.utils.Network;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把返回的JSON解析成modelClazz后交给onSuccess(T)；请求失败或解析失败时回调onError。
 * toast为true时，接口返回失败(code不为0)会提示msg
 */
public abstract class SampleModelHandler<T extends ApiModel> extends JsonHttpResponseHandler {
    /**
     * Raw Class object, so the cast to T in onSuccess is unchecked and is only correct if it
     * matches the subclass's type argument.
     */
    private Class modelClazz;
    private Context context;
    private boolean toast;

    public SampleModelHandler(Class modelClazz, Context context, boolean toast) {
        this.modelClazz = modelClazz;
        this.context = context;
        this.toast = toast;
    }

    public abstract void onSuccess(T model);

    public abstract void onError(String errorText);

    private boolean isFinishing() {
        // Only an Activity can count as finishing; any other Context never suppresses callbacks.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        if (isFinishing()) {
            return;
        }
        T model;
        try {
            // If parsing throws, onError reports a parse failure and onSuccess(T) is not called; a
            // parse that returns null still reaches onSuccess(T) with null.
            model = (T) Json.get().toObject(response.toString(), modelClazz);
        } catch (Exception e) {
            e.printStackTrace();
            onError("数据解析失败");
            return;
        }
        // A toast appears only when the model parsed, its code is non-zero and msg is non-empty.
        // onSuccess(T) still runs for non-zero codes, so subclasses must check isSuccess
        // themselves.
        if (toast && model != null && !model.isSuccess() && !TextUtils.isEmpty(model.msg)) {
            Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
        }
        onSuccess(model);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        if (!isFinishing()) {
            onError("数据解析失败");
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        if (!isFinishing()) {
            onError("数据解析失败");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        onFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        onFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        onFailure();
    }

    /**
     * Shared by the three failure overrides, so the message depends only on connectivity and not
     * on the status code or body.
     */
    private void onFailure() {
        if (isFinishing()) {
            return;
        }
        // 没有网络与服务器出错给不同的提示
        onError(Network.isNetworkAvailable(context) ? "服务器偷偷溜去配音了，请稍等~" : "OMG，竟然断网了!");
    }
}
