package com.evsavio.appsdk.crypt;

import com.google.gson.GsonBuilder;
import com.evsavio.appsdk.http.HttpConfig;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class SignParamBuilder {


    public static String buildGetSignUrl(String api,String paramUrl){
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
        return sign != null ? sign.toLowerCase() : "";
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return HttpConfig.NEW_RELEASE_URL + relativeUrl;
    }

    public static String createGetUrl(Map paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder md5stringBuilder = new StringBuilder();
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
        String jsonstr = new GsonBuilder().create().toJson(treeMap);


        paramsMap.put("sign", getUrlSign(jsonstr.replaceAll("\\\\", "").replace("\"[", "[").replace("]\"", "]")));
        return new GsonBuilder().create().toJson(paramsMap);
    }

}
