// Stands in for lite-http's AbstractRequest (com.litesuits.http.request), which no registry serves.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpRichParamModel;

/** A request: its URI, its parameter model and its listener. */
public abstract class AbstractRequest<T> {
	private String uri;
	private HttpRichParamModel<T> paramModel;
	private HttpListener<T> httpListener;

	protected AbstractRequest(String uri) {
		this.uri = uri;
	}

	protected AbstractRequest(HttpRichParamModel<T> model) {
		this.paramModel = model;
		this.uri = model.getHttpUri();
	}

	public String getUri() {
		return uri;
	}

	public AbstractRequest<T> setUri(String uri) {
		this.uri = uri;
		return this;
	}

	public HttpRichParamModel<T> getParamModel() {
		return paramModel;
	}

	public HttpListener<T> getHttpListener() {
		return httpListener;
	}

	public AbstractRequest<T> setHttpListener(HttpListener<T> listener) {
		this.httpListener = listener;
		return this;
	}
}
