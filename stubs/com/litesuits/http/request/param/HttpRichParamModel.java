// Stands in for lite-http's HttpRichParamModel (com.litesuits.http.request.param), which no registry serves.
package com.litesuits.http.request.param;

import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.content.HttpBody;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A request described by a model object: its class's @HttpUri gives the URI, its public fields the
 * parameters, and createHttpBody() the body (none unless a subclass makes one).
 */
public abstract class HttpRichParamModel<T> {

	protected HttpBody createHttpBody() {
		return null;
	}

	public HttpBody getHttpBody() {
		return createHttpBody();
	}

	/** Whether the fields go into the URL's query rather than the body. */
	public boolean isFieldsAttachToUrl() {
		return true;
	}

	/** The @HttpUri value with each {name} replaced by the @HttpReplace("name") field's value. */
	public String getHttpUri() {
		HttpUri uri = getClass().getAnnotation(HttpUri.class);
		if (uri == null) {
			return null;
		}
		String value = uri.value();
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				HttpReplace r = f.getAnnotation(HttpReplace.class);
				if (r == null || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object v = f.get(this);
					value = value.replace("{" + r.value() + "}", v == null ? "" : String.valueOf(v));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return value;
	}
}
