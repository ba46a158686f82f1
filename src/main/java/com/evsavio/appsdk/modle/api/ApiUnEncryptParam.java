/*
 * Base for request parameter models sent without encryption. The fields of a subclass instance
 * become name-value pairs in a URL-encoded form body instead of URL query parameters.
 */
package com.evsavio.appsdk.modle.api;

import android.util.Log;

import com.norrator.stonesdk.model.Model;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.evsavio.appsdk.AppSdk;

import java.util.List;

/*
 * 只与http请求参数相关的定义
 *
 */
public abstract class ApiUnEncryptParam<T extends ApiModel> extends HttpRichParamModel<T> implements Model {
    private final static String TAG = ApiUnEncryptParam.class.getSimpleName();
    protected static final JsonQueryBuilder objToMap = new JsonQueryBuilder();
    protected static final AppSdk sdk = AppSdk.getInstance();

    // 参数以未加密的表单形式放入请求体
    @Override
    protected HttpBody createHttpBody() {
        // Stays null if building the pairs or the body throws. The error is only printed, and null
        // is returned.
        UrlEncodedFormBody body = null;
        try {
            List<NameValuePair> valuePair = objToMap.buildPrimaryPair(this);
            // Logs the pair count, treating a null list as zero.
            Log.i(TAG,"无加密"+(valuePair == null ? 0 : valuePair.size()));
            body = new UrlEncodedFormBody(valuePair);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    // 字段不附加到URL中
    @Override
    public boolean isFieldsAttachToUrl() {
         return false;
    }

}
