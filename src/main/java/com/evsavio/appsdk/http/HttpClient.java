/*
 * Sends HTTP requests through three shared loopj clients created once in the static block: client
 * for ordinary calls, fileClient for audio, image and subtitle uploads, and uploadClient for
 * ranged segment uploads. Map-based methods first add identity entries such as userId, token and
 * appkey to the caller's map. They then join or serialize the entries sorted case-insensitively by
 * key, and sign that text with MD5Util.MD5 and HttpConfig.MD5_SIGN. Methods taking a relative url
 * plus a string sign only that string, through addMd5. Each client's User-Agent embeds the app
 * version, device token and device details read when the clients are built.
 */
package com.evsavio.appsdk.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.litesuits.android.log.Log;
import com.litesuits.common.assist.Network;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.crypt.MD5Util;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 此类是利用了loopj的网络框架，加上自己实现的签名算法，最终url带了一个sign参数
 */
public class HttpClient {

    static {
        // Both calls read AppSdk and DisplayUtils through getUserAgent, so those must be ready
        // when this class first loads; the field declarations below have no initializers, so they
        // do not reset what these calls assign.
        init();
        init2();
    }

    /**
     * Segment upload client: 120 s timeout and 5 retries 500 ms apart.
     */
    protected static AsyncHttpClient uploadClient;

    private static void init2() {
        uploadClient = new AsyncHttpClient();
        uploadClient.setTimeout(120000);
        uploadClient.setMaxRetriesAndTimeout(5, 500);
        uploadClient.setEnableRedirects(true);
        uploadClient.setMaxConnections(50);
        String version = AppSdk.getInstance().getVersion();
        Log.d("httpclient", "version:" + version + "devicetoken:" + AppSdk.getInstance().getDevicetoken());
        uploadClient.setUserAgent(getUserAgent());
    }

    /**
     * Because this is public, a later call replaces client and fileClient with new instances,
     * which picks up a changed version or device token in the User-Agent; requests already started
     * on the old instances are then out of reach of cancel.
     */
    public static void init() {

        client = new AsyncHttpClient();
        // Ordinary calls get a 15 s timeout and one retry after 500 ms.
        client.setTimeout(15000);
        client.setMaxRetriesAndTimeout(1, 500);
        client.setEnableRedirects(true);
        client.setMaxConnections(50);
        client.setUserAgent(getUserAgent());

        fileClient = new AsyncHttpClient();
        // Uploads get 50 s; postFile, postPhotoFile and postSrtFile set this same value again
        // before each request.
        fileClient.setTimeout(50000);
        fileClient.setMaxRetriesAndTimeout(1, 500);
        fileClient.setEnableRedirects(true);
        fileClient.setMaxConnections(50);
        fileClient.setUserAgent(getUserAgent());

    }

    private static String getUserAgent() {
        // Example: version 1.0, token T, Android 9, model "AB 1", SDK 28 and a 1080x1920 screen
        // give "dubbingshow/1.0/T(android9;AB%201;28;1080*1920)", since Uri.encode turns the space
        // into %20.
        StringBuilder sb = new StringBuilder("dubbingshow/");
        sb.append(AppSdk.getInstance().getVersion())
                .append("/").append(AppSdk.getInstance().getDevicetoken())
                .append("(")
                .append("android").append(android.os.Build.VERSION.RELEASE)
                .append(";").append(Uri.encode(android.os.Build.MODEL))
                .append(";").append(android.os.Build.VERSION.SDK_INT)
                .append(";").append(DisplayUtils.SCREEN_WIDTH_PIXELS)
                .append("*").append(DisplayUtils.SCREEN_HEIGHT_PIXELS)
                .append(")");
        return sb.toString();
    }

    protected static AsyncHttpClient client;

    private static AsyncHttpClient fileClient;


    /**
     * Posts params straight to the given URL, with no base prefix and no sign.
     */
    public static void testYouku(String urlTemp, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(urlTemp, params, responseHandler);
    }

    public static String createUrl(Map paramsMap) {

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder md5stringBuilder = new StringBuilder();

        // Uses the same case-insensitive ordering as SignParamBuilder.createGetUrl: {token:t,
        // appkey:k, Uid:3} joins to "appkey=k&token=t&Uid=3"; case-only duplicate keys collapse to
        // the first one added, values are not URL-encoded, and an empty map throws at
        // substring(1).
        TreeSet<String> objects = new TreeSet<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String lhsstr = ((String) lhs).toLowerCase();
                String rhsstr = ((String) rhs).toLowerCase();
                return lhsstr.compareTo(rhsstr);
            }
        });


        objects.addAll(paramsMap.keySet());
        for (String key : objects) {
            stringBuilder.append("&").append(key).append("=").append(paramsMap.get(key));
            md5stringBuilder.append("|").append(paramsMap.get(key));
        }
        return stringBuilder.toString().substring(1);
    }


    public static void get(Context mContext, String url, Map paramsMap, AsyncHttpResponseHandler responseHandler) {
        // When offline, only a toast is shown and responseHandler gets no callback.
        if (!Network.isAvailable(mContext)) {
            Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();

        } else {
            String trueurl = createTrueUrlforGet(url, paramsMap);

            Log.d("dubbingshow.http", hideToken(trueurl));
            client.get(mContext, trueurl, responseHandler);
        }

    }

    public static void getNoNetCheck(Context mContext, String url, Map paramsMap, AsyncHttpResponseHandler responseHandler, boolean isOldApi) {
        String trueurl = "";
        // isOldApi picks the three-argument builder, which signs with a fixed old key and targets
        // PRERELEASE_URL.
        if (isOldApi) {
            trueurl = createTrueUrlforGet(url, paramsMap, isOldApi);
        } else {
            trueurl = createTrueUrlforGet(url, paramsMap);
        }

        Log.d("dubbingshow.http", hideToken(trueurl));
        client.get(mContext, trueurl, responseHandler);

    }

    public static void getDubbingList(Context mContext, String url, Map paramsMap, AsyncHttpResponseHandler responseHandler, boolean isOldApi) {
        String trueurl = "";
        if (isOldApi) {
            trueurl = createTrueUrlforGet(url, paramsMap, isOldApi);
        } else {
            trueurl = createTrueUrlforGet(url, paramsMap);
        }

        Log.d("dubbingshow.http", hideToken(trueurl));
        // loopj reads this flag while get builds the request URL, so switching it back right
        // afterwards restores encoding for later calls while this URL goes out exactly as it was
        // signed.
        client.setURLEncodingEnabled(false);
        client.get(mContext, trueurl, responseHandler);
        client.setURLEncodingEnabled(true);

    }


    public static void post(Context mContext, String url, Map paramsMap, AsyncHttpResponseHandler responseHandler, boolean isgettype) {

        if (!Network.isAvailable(mContext)) {
            Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
        } else {


            // With isgettype, parameters and sign travel in the query string and the body is null;
            // otherwise they go as a signed JSON body to the plain absolute URL.
            if (isgettype) {
                String trueurl = createTrueUrlforGet(url, paramsMap);

                client.post(mContext, trueurl, null, responseHandler);
            } else {
                String str = createStringforPost(url, paramsMap);
                String trueurl = getAbsoluteUrl(url);
                HttpEntity httpEntity = null;
                try {
                    httpEntity = new StringEntity(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                client.post(mContext, trueurl, httpEntity, "application/json", responseHandler);
                Log.d("dubbingshow.http", trueurl);
            }
        }
    }


    /**
     * Works like post but skips the network check, so offline failures reach responseHandler
     * through loopj instead of a toast.
     */
    public static void postNoNetCheck(Context mContext, String url, Map paramsMap, AsyncHttpResponseHandler responseHandler, boolean isgettype) {
        if (isgettype) {
            String trueurl = createTrueUrlforGet(url, paramsMap);
            client.post(mContext, trueurl, null, responseHandler);
        } else {
            String str = createStringforPost(url, paramsMap);
            String trueurl = getAbsoluteUrl(url);
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            client.post(mContext, trueurl, httpEntity, "application/json", responseHandler);
            Log.d("dubbingshow.http", trueurl);

        }
    }

    public static RequestHandle postSegmentFile(Context mContext, String url, Map paramsMap, int start, int end,
                                                String contenttype, File file, AsyncHttpResponseHandler responseHandler) {
        String trueurl = createTrueUrlforGet(url, paramsMap);
        Log.d("dubbingshow.http", hideToken(trueurl));
        // The header value is just "start-end", e.g. start 0 and end 1023 give "0-1023"; the
        // FileEntity carries the whole file whatever the range says.
        Header[] header = {new BasicHeader("Range", start + "-" + end)};
        // cancel covers only client and fileClient, so this returned handle is how a caller stops
        // the upload.
        return uploadClient.post(mContext, trueurl, header, new FileEntity(file, contenttype), contenttype, responseHandler);
    }


    public static void postSegmentFile(Context mContext, String url, Map paramsMap, String contenttype,
                                       File file, AsyncHttpResponseHandler responseHandler) {
        String trueurl = createTrueUrlforGet(url, paramsMap);
        // This overload uses client with its 15 s timeout, sends no Range header and returns no
        // handle.
        client.post(mContext, trueurl, new FileEntity(file, contenttype), contenttype, responseHandler);
    }

    @NonNull
    private static String createStringforPost(String url, Map paramsMap) {
        // Unlike the GET builders, no v entry is added; each put overwrites any same-named entry
        // the caller supplied.
        paramsMap.put("userId", AppSdk.getInstance().getUserid());
        paramsMap.put("token", AppSdk.getInstance().getToken());
        paramsMap.put("appkey", HttpConfig.APPKEY);

        TreeMap<String, Object> treeMap = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String lhsstr = ((String) lhs).toLowerCase();
                String rhsstr = ((String) rhs).toLowerCase();
                return lhsstr.compareTo(rhsstr);
            }
        });// 按键名忽略大小写排序

        treeMap.putAll(paramsMap);
        String jsonstr = new GsonBuilder().create().toJson(treeMap);

        System.out.println(hideToken(jsonstr));
        // The sign covers the sorted JSON without sign and is then added to the caller's map, so
        // the returned body has sign included and follows the map's own iteration order.
        paramsMap.put("sign", MD5Util.MD5(jsonstr + "|" + HttpConfig.MD5_SIGN).toLowerCase());

        return new GsonBuilder().create().toJson(paramsMap);
    }

    @NonNull
    private static String createTrueUrlforGet(String url, Map paramsMap, boolean temp) {
        // temp selects the old-API form: uid instead of userId, no v or appkey, a fixed key
        // literal in place of HttpConfig.MD5_SIGN, and PRERELEASE_URL as the base.
        if (temp) {
            paramsMap.put("uid", AppSdk.getInstance().getUserid());
        } else {
            paramsMap.put("userId", AppSdk.getInstance().getUserid());
            paramsMap.put("v", AppSdk.getInstance().getVersion());
            paramsMap.put("appkey", HttpConfig.APPKEY);
        }

        // token is added in both forms before joining, so it is always part of the signed text.
        paramsMap.put("token", AppSdk.getInstance().getToken());
        String urldata = createUrl(paramsMap);

        String md5urldata = "";
        if (temp) {
            md5urldata = createUrl(paramsMap);
        }

        String trueurl;
        if (temp) {
            // 旧接口使用单独的签名Key
            trueurl = getAbsoluteUrl(url, temp) + "?" + urldata + "&sign=" + MD5Util.MD5(md5urldata + "|YOUR_OLD_API_SIGN_KEY").toLowerCase();
        } else {
            trueurl = getAbsoluteUrl(url) + "?" + urldata + "&sign=" + MD5Util.MD5(urldata + "|" + HttpConfig.MD5_SIGN).toLowerCase();
        }
        // Turns URL encoding back on for the shared client; getDubbingList disables it only after
        // its URL has been built here.
        client.setURLEncodingEnabled(true);
        return trueurl;
    }

    @NonNull
    private static String createTrueUrlforGet(String url, Map paramsMap) {

        // Example: api "user/info" with {id:7} gives NEW_RELEASE_URL +
        // "user/info?appkey=K&id=7&token=T&userId=U&v=V&sign=" plus the lowercased MD5Util.MD5 of
        // that query text, "|" and MD5_SIGN. These puts change the caller's map, so reusing it for
        // another request carries the entries along, refreshed with current values.
        paramsMap.put("userId", AppSdk.getInstance().getUserid());
        paramsMap.put("token", AppSdk.getInstance().getToken());
        paramsMap.put("appkey", HttpConfig.APPKEY);
        paramsMap.put("v", AppSdk.getInstance().getVersion());
        String urldata = createUrl(paramsMap);
        // Logged at error level, with the token masked.
        android.util.Log.e("dubbingshow.http", "createTrueUrlforGet: parastr:" + hideToken(urldata));
        String trueurl = getAbsoluteUrl(url) + "?" + urldata + "&sign=" + MD5Util.MD5(urldata + "|" + HttpConfig.MD5_SIGN).toLowerCase();
        android.util.Log.e("dubbingshow.http", "trueurl:" + hideToken(trueurl));
        return trueurl;
    }

    /**
     * 日志输出前隐藏token
     */
    private static String hideToken(String text) {
        Object token = AppSdk.getInstance().getToken();
        // The empty check matters because String.replace with an empty target would insert "***"
        // between every character.
        if (text == null || token == null || token.toString().isEmpty()) {
            return text;
        }
        return text.replace(token.toString(), "***");
    }


    public static void get(Context mContext, String url, String s, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Only s is signed; addMd5 appends "&sign=..." to url before the base prefix is added, and
        // params are sent alongside without being covered by the sign.
        String trueurl = getAbsoluteUrl(addMd5(url, s));
        Log.d("dubbingshow.http", trueurl);
        client.get(mContext, trueurl, params, responseHandler);
    }

    public static void get(String urlTemp, String url, AsyncHttpResponseHandler responseHandler, JsonHttpResponseHandler jsonHttpResponseHandler) {

        Log.d("dubbingshow.http", url);
        // Sends url as given, with no base prefix or sign.
        client.get(url, null, responseHandler);
    }

    public static RequestHandle getFile(String urlTemp, AsyncHttpResponseHandler responseHandler) {
        String trueurl;
        RequestHandle requestHandle = null;
        // A null urlTemp sends nothing and returns null, so callers must check the handle.
        if ((trueurl = urlTemp) != null) {
            Log.d("dubbingshow.http", trueurl);
            requestHandle = client.get(trueurl, null, responseHandler);
        }
        return requestHandle;
    }

    public static RequestHandle getVedioFile(Context context, String urlTemp, AsyncHttpResponseHandler responseHandler) {
        String trueurl;
        if ((trueurl = urlTemp) != null) {
            Log.d("dubbingshow.http", trueurl);
        }
        // Unlike getFile, the request is sent even when urlTemp is null; the null check only skips
        // logging.
        return client.get(context, trueurl, null, responseHandler);
    }

    public static RequestHandle getVedioFile(String urlTemp, AsyncHttpResponseHandler responseHandler) {
        String trueurl;
        if ((trueurl = urlTemp) != null) {
            Log.d("dubbingshow.http", trueurl);
        }
        return client.get(trueurl, null, responseHandler);
    }


    public static void getFile(Context context, String urlTemp, String s, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        String trueurl = urlTemp;
        Log.d("dubbingshow.http", trueurl);
        client.get(context, trueurl, requestParams, responseHandler);
    }


    /**
     * b is loopj's mayInterruptIfRunning flag; uploadClient is not cancelled here, so segment
     * uploads need their RequestHandle.
     */
    public static void cancel(Context context, boolean b) {
        client.cancelRequests(context, b);
        fileClient.cancelRequests(context, b);
    }

    public static void post(String url, String s1, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The sign is built from s1 and appended to url before the base URL is prefixed; params
        // travel unsigned.
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        client.post(trueurl, params, responseHandler);
    }

    public static void post(Context mContext, String url, String s1, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        client.post(mContext, trueurl, params, responseHandler);
    }

    public static void post(String url, String s1, Context mContext, HttpEntity httpEntity, ResponseHandlerInterface responseHandlerInterface) {
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        client.post(mContext, trueurl, httpEntity, "application/json", responseHandlerInterface);

    }

    public static void post(String url, String s1, ResponseHandlerInterface responseHandlerInterface) {
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        client.post(trueurl, null, responseHandlerInterface);
    }

    public static void postFile(String url, String s1, Context mContext, HttpEntity httpEntity, ResponseHandlerInterface responseHandlerInterface) {
        // Sets the 50 s timeout on the shared fileClient again before each upload, overriding any
        // other value set on it.
        fileClient.setTimeout(50000);
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        fileClient.post(mContext, trueurl, httpEntity, "audio/wav", responseHandlerInterface);
    }

    public static void postPhotoFile(String url, String s1, Context mContext, HttpEntity httpEntity, ResponseHandlerInterface responseHandlerInterface) {
        fileClient.setTimeout(50000);
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        fileClient.post(mContext, trueurl, httpEntity, "image/jpg", responseHandlerInterface);
    }

    /**
     * Returns the handle so a subtitle upload can be cancelled on its own.
     */
    public static RequestHandle postSrtFile(String url, String s1, Context mContext, HttpEntity httpEntity, ResponseHandlerInterface responseHandlerInterface) {
        fileClient.setTimeout(50000);
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        return fileClient.post(mContext, trueurl, httpEntity, "text/srt", responseHandlerInterface);
    }

    /**
     * Signs like postFile but goes through client, so the 15 s timeout and single retry apply
     * instead of fileClient's settings.
     */
    public static void postFileTest(String url, String s1, Context mContext, HttpEntity httpEntity, ResponseHandlerInterface responseHandlerInterface) {
        String trueurl = getAbsoluteUrl(addMd5(url, s1));
        Log.d("dubbingshow.http", trueurl);
        client.post(mContext, trueurl, httpEntity, "audio/wav", responseHandlerInterface);
    }

    /**
     * Plain concatenation with no separator, so the relative path must fit however NEW_RELEASE_URL
     * ends.
     */
    protected static String getAbsoluteUrl(String relativeUrl) {
        return HttpConfig.NEW_RELEASE_URL + relativeUrl;
    }


    /**
     * The boolean only selects this overload; every call here uses PRERELEASE_URL, which is how
     * old-API requests reach a different base.
     */
    protected static String getAbsoluteUrl(String relativeUrl, boolean temp) {
        return HttpConfig.PRERELEASE_URL + relativeUrl;
    }

    private static String addMd5(String url, String s) {
        // Example: url "a?x=1" and s "x=1" give "a?x=1&sign=" plus the lowercased MD5Util.MD5 of
        // "x=1|" and MD5_SIGN; a null or empty s returns url unchanged and unsigned.
        return s != null && !s.equals("") ? url + "&sign=" + MD5Util.MD5(s + "|" + HttpConfig.MD5_SIGN).toLowerCase() : url;
    }
}
