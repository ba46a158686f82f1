/*
 * Holds one fast-source entry, a title and an image URL with a list of SourcesBean records, and
 * turns JSON text into these objects with Gson. Each type offers four static parsers: one object
 * or a list, read either from the whole text or from the value stored under a named key of an
 * outer JSON object. Gson fills fields by matching JSON keys to the field names, so the snake_case
 * names must match the payload exactly.
 */
package com.evsavio.appsdk.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastSourceItem extends DataModel {

    private String title;
    private String img_url;
    private List<SourcesBean> sources;

    /**
     * Catches nothing, so malformed text surfaces as Gson's unchecked parse exception.
     */
    public static FastSourceItem objectFromData(String str) {

        return new Gson().fromJson(str, FastSourceItem.class);
    }

    /**
     * Parses the outer text with org.json, then hands the text found under key to Gson; a missing
     * key or malformed outer text raises JSONException, which is printed and turned into a null
     * result, while a Gson parse error on the inner text is not caught and reaches the caller.
     */
    public static FastSourceItem objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), FastSourceItem.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<FastSourceItem> arrayFastSourcesModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic ArrayList<FastSourceItem> type at
        // runtime, so Gson builds FastSourceItem elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<FastSourceItem>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<FastSourceItem> arrayFastSourcesModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<FastSourceItem>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object variant, failure here yields an empty list, so callers can
        // iterate without a null check.
        return new ArrayList();
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    /**
     * Each source pairs a string source_id with a numeric user_id; its parsers follow the same
     * null-or-empty-list rules as the outer class.
     */
    public static class SourcesBean {

        private String source_id;
        private int user_id;

        public static SourcesBean objectFromData(String str) {

            return new Gson().fromJson(str, SourcesBean.class);
        }

        public static SourcesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), SourcesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<SourcesBean> arraySourcesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<SourcesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SourcesBean> arraySourcesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<SourcesBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }


        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
