/*
 * Builds signed request strings. For GET, the sign is MD5Util.MD5 of the query text joined by "|"
 * to HttpConfig.MD5_SIGN. For POST, the same signing runs over a JSON dump of the parameters
 * sorted case-insensitively by key. The POST builders add sign to the caller's map after signing,
 * so the map must be mutable and the signed text never contains sign itself. createPostUrl1
 * differs only in serializing through toJson1, which writes array-looking strings as real JSON
 * arrays.
 */
package com.evsavio.appsdk.crypt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.evsavio.appsdk.http.HttpConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class SignParamBuilder {


    public static String buildGetSignUrl(String api,String paramUrl){
        // paramUrl is signed exactly as passed; e.g. api "a" and paramUrl "x=1" give
        // NEW_RELEASE_URL + "a?x=1&sign=" + getUrlSign("x=1").
        return getAbsoluteUrl(api)+"?"+paramUrl+"&sign="+getUrlSign(paramUrl);
    }

    public static String buildPostSignUrl(String api,Map paramMap){
        return createPostUrl(api, paramMap);
    }
    public static String buildPostSignUrl1(String api,Map paramMap){
        return createPostUrl1(api, paramMap);
    }
    public static String getUrlSign(String url) {
        //-MD5待签名串+MD5签名Key-

        final String sign = MD5Util.MD5(url + "|" + HttpConfig.MD5_SIGN);
        // A null digest becomes an empty sign instead of a NullPointerException from toLowerCase.
        return sign != null ? sign.toLowerCase() : "";
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return HttpConfig.NEW_RELEASE_URL + relativeUrl;
    }

    public static String createGetUrl(Map paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder md5stringBuilder = new StringBuilder();
        // Keys compare lowercased, so keys differing only in case count as duplicates and only the
        // first one added survives; a non-String key throws ClassCastException.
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
        // Keys {"b","A"} give "A=..&b=.."; values are appended unencoded, a null value shows as
        // "null", and an empty map makes substring(1) throw StringIndexOutOfBoundsException.
        return stringBuilder.toString().substring(1);
    }

    private static String createPostUrl(String api, Map paramsMap) {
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
        // The sign is computed before it is added, and the returned JSON follows the caller's map
        // order, not the sorted order that was signed.
        paramsMap.put("sign", getUrlSign(jsonstr));
        return new GsonBuilder().create().toJson(paramsMap);
    }

    private static String createPostUrl1(String api, Map paramsMap) {
        TreeMap<String, Object> treeMap = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                String lhsstr = ((String) lhs).toLowerCase();
                String rhsstr = ((String) rhs).toLowerCase();
                return lhsstr.compareTo(rhsstr);
            }
        });// 按键名忽略大小写排序
        treeMap.putAll(paramsMap);
        // Signing and the returned body both go through toJson1, so array-valued strings appear as
        // arrays in both.
        String jsonstr = toJson1(treeMap);


        paramsMap.put("sign", getUrlSign(jsonstr));
        return toJson1(paramsMap);
    }

    // 值为JSON数组的字符串按数组写出，其余值照常写出
    private static String toJson1(Map<String, Object> paramsMap) {
        Gson gson = new GsonBuilder().create();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            JsonElement value = gson.toJsonTree(entry.getValue());
            // Strings starting with "[" are parsed as JSON, e.g. "[1,2]" becomes the array [1,2],
            // while a parse failure such as "[1,2" keeps the original string.
            if (entry.getValue() instanceof String && ((String) entry.getValue()).startsWith("[")) {
                try {
                    JsonReader reader = new JsonReader(new StringReader((String) entry.getValue()));
                    value = gson.getAdapter(JsonElement.class).read(reader);
                    reader.peek();// 数组后另有内容时抛出，仍按字符串写出
                } catch (IOException e) {
                    value = gson.toJsonTree(entry.getValue());
                }
            }
            json.add(entry.getKey(), value);
        }
        return gson.toJson(json);
    }

}
