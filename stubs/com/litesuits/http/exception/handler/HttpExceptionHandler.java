// Stands in for lite-http's HttpExceptionHandler (com.litesuits.http.exception.handler), which no registry serves.
package com.litesuits.http.exception.handler;

import android.content.Context;

import com.litesuits.http.exception.HttpException;

/** Sorts a failure by kind and hands it to the matching hook; the hooks do nothing unless overridden. */
public class HttpExceptionHandler {
	protected Context context;

	public HttpExceptionHandler via(Context context) {
		this.context = context;
		return this;
	}

	public HttpExceptionHandler handleException(HttpException e) {
		if (e == null) {
			return this;
		}
		switch (e.getKind()) {
			case NETWORK:
				onNetException(e);
				break;
			case SERVER:
				onServerException(e);
				break;
			default:
				onClientException(e);
				break;
		}
		return this;
	}

	protected void onClientException(HttpException e) {
	}

	protected void onNetException(HttpException e) {
	}

	protected void onServerException(HttpException e) {
	}
}
