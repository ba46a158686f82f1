// Stands in for lite-http's JsonQueryBuilder (com.litesuits.http.request.query), which no registry serves.
package com.litesuits.http.request.query;

import com.litesuits.http.data.Json;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a model's fields into request parameters: each non-static, non-transient field not marked
 * @NonHttpParam and not null becomes one pair. Strings, numbers, booleans and characters are sent as
 * text, anything else as JSON.
 */
public class JsonQueryBuilder {

	public List<NameValuePair> buildPrimaryPair(Object model) throws IllegalAccessException {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (model == null) {
			return list;
		}
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| f.getAnnotation(NonHttpParam.class) != null) {
					continue;
				}
				f.setAccessible(true);
				Object v = f.get(model);
				if (v == null) {
					continue;
				}
				list.add(new NameValuePair(f.getName(), encode(v)));
			}
		}
		return list;
	}

	protected String encode(Object v) {
		if (v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character) {
			return v.toString();
		}
		return Json.get().toJson(v);
	}
}
