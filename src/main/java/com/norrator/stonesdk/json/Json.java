/*
 * A single shared Gson wrapper that converts objects to and from JSON text.
 */
package com.norrator.stonesdk.json;

import com.google.gson.Gson;

/**
 * Stone框架的JSON转换，模型的序列化与反序列化都经过这里（由gson实现）
 */
public class Json {
    /**
     * Created when the class loads; get always returns this one instance.
     */
    private static final Json instance = new Json();
    private final Gson gson = new Gson();

    public static Json get() {
        return instance;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T toObject(String json, Class<T> claxx) {
        return gson.fromJson(json, claxx);
    }
}
