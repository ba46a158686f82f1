/*
 * Fetches publish addresses, play URLs and room tokens as raw response text over HTTP, and also
 * checks connectivity and returns a fixed test user id. Each request method builds a URL and
 * passes it to doRequest, which returns the body as a string, or null on any failure.
 * requestPublishAddress1 also parses a JSON body and extracts its data field. The request methods
 * block on network I/O, which Android rejects on the main thread, so callers must run them on a
 * background thread.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamUtils {

    public static final boolean IS_USING_STREAMING_JSON = true;
    public static final int RTC_ROLE_ANCHOR = 1;
    public static final int RTC_ROLE_VICE_ANCHOR = 2;

    public static final String APP_SERVER_BASE = "http://www.xxx.com/api/";
    public static final String sevenToken = "YOUR_SEVEN_ROOM_TOKEN";
    public static final String eightToken = "YOUR_EIGHT_ROOM_TOKEN";
    public static String requestPublishAddress(final String roomName){
        String requestAddressResponse = "";
        // IS_USING_STREAMING_JSON is a compile-time true, so requestStreamJson is the path taken;
        // both branches send the same POST URL.
        if (IS_USING_STREAMING_JSON) {
            requestAddressResponse = requestStreamJson(roomName);
        } else {
            requestAddressResponse = requestStreamURL(roomName);
        }
        return requestAddressResponse;
    }

    private static String requestStreamURL(final String roomName) {
        String publishAddress = "";
        String path = APP_SERVER_BASE + "/stream/url/" + roomName;
        publishAddress = doRequest("POST", path);

        return publishAddress;
    }

    private static String requestStreamJson(final String roomName) {
        String publishAddress = "";
        String path = APP_SERVER_BASE + "/stream/url/" + roomName;
        publishAddress = doRequest("POST", path);

        return publishAddress;
    }

    public static String requestPlayURL(final String roomName){
        String playAddress = "";
        String path = APP_SERVER_BASE + "/play/" + roomName;
        playAddress = doRequest("GET", path);
        return playAddress;
    }

    /**
     * userId and roomName are put into the path without escaping, so they must already be
     * URL-safe.
     */
    public static String requestRoomToken(final String userId, final String roomName){
        String roomToken = "";
        String path = APP_SERVER_BASE+ "/room/" + roomName + "/user/"+ userId +"/token";
        roomToken = doRequest("POST", path);
        return roomToken;
    }

    /**
     * Opens a connection with the given method and returns the decoded body only for a 200
     * response with a positive Content-Length; every other outcome returns null.
     */
    private static String doRequest(String method, String path) {
        String result = null;
        HttpURLConnection httpConn = null;
        try {

            URL url = new URL(path);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod(method);
            // The timeouts are 5 s to connect and 10 s per read; a timeout throws, is caught below
            // and yields null.
            httpConn.setConnectTimeout(5000);
            httpConn.setReadTimeout(10000);
            int code = httpConn.getResponseCode();
            // Any other status, including other 2xx codes, leaves result null.
            if (code == 200) {
                int length = httpConn.getContentLength();
                // A missing length (-1, as with chunked responses) or a zero length also yields
                // null, and nothing is read.
                if (length > 0) {
                    InputStream is = httpConn.getInputStream();
                    // The buffer holds twice the declared length, for example 240 bytes for
                    // Content-Length 120, and reading stops once it is full, so a longer body is
                    // cut off there.
                    byte[] data = new byte[length * 2];
                    // Bytes are read until end of stream and decoded using the platform
                    // default charset.
                    int readCount = 0;
                    try {
                        int n;
                        while (readCount < data.length
                                && (n = is.read(data, readCount, data.length - readCount)) > 0) {
                            readCount += n;
                        }
                    } finally {
                        is.close();
                    }
                    // An empty body leaves result null rather than an empty string.
                    if (readCount > 0) {
                        result = new String(data, 0, readCount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                // This runs in finally, so the connection is released on success, on a bad status
                // and after an exception.
                httpConn.disconnect();
            }
        }
        return result;
    }

    /**
     * 检查网络可用性
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns true when an active network exists and is connected or still connecting; with no
        // active network (null) it returns false.
        return (netInfo != null && netInfo.isConnectedOrConnecting());

    }

    private static String mUserId;

    public static String getTestUserId(Context mContext) {
        // Returns the same fixed id on every call without reading the context.
        return "10008";
    }


    public static String requestPublishAddress1(final String roomName){
        String requestAddressResponse = requestStreamJson1(roomName);
        String str = "";
        // A failed request returns "" without any parsing.
        if (requestAddressResponse == null) {
            return str;
        }
        try {
            JSONObject jo = new JSONObject(requestAddressResponse);
            // For a body of {"data":"abc"} the result is "abc"; if the body is not JSON or has no
            // data key, the JSONException is caught and "" is returned, because str is only
            // assigned after getString succeeds.
            str = jo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }
    private static String requestStreamJson1(final String roomName) {
        String publishAddress = "";
        // Unlike requestStreamJson, this builds a GET URL from HttpConfig.NEW_TEST_URL with a
        // fixed roomId query, so the roomName argument does not change the request.
        String path = com.evsavio.appsdk.http.HttpConfig.NEW_TEST_URL + "api/live/GetStream?roomId=z1.dubbing-pia.581af560101385530e50501b";
        publishAddress = doRequest("GET", path);
        return publishAddress;
    }
}
