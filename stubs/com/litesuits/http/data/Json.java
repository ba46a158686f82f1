// Stands in for lite-http's Json facade (com.litesuits.http.data), which no registry serves; it uses Gson.
package com.litesuits.http.data;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Json {
	private static Json json = new Json();
	private final Gson gson = new Gson();

	public static Json get() {
		return json;
	}

	public static void set(Json j) {
		json = j;
	}

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public <T> T toObject(String json, Class<T> claxx) {
		return gson.fromJson(json, claxx);
	}

	public <T> T toObject(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public <T> T toObject(byte[] bytes, Class<T> claxx) {
		return toObject(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), claxx);
	}
}
