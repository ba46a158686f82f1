// Stands in for lite-http's HttpListener (com.litesuits.http.listener), which no registry serves.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

/** Callbacks of one request; a listener whose disableListener() answers true is told nothing. */
public abstract class HttpListener<T> {
	private final boolean runOnUiThread;
	private final boolean readingNotify;
	private final boolean uploadingNotify;

	public HttpListener() {
		this(true, false, false);
	}

	public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
		this.runOnUiThread = runOnUiThread;
		this.readingNotify = readingNotify;
		this.uploadingNotify = uploadingNotify;
	}

	public boolean isRunOnUiThread() {
		return runOnUiThread;
	}

	public boolean isReadingNotify() {
		return readingNotify;
	}

	public boolean isUploadingNotify() {
		return uploadingNotify;
	}

	public boolean disableListener() {
		return false;
	}

	public void onStart(AbstractRequest<T> request) {
	}

	public void onSuccess(T data, Response<T> response) {
	}

	public void onFailure(HttpException e, Response<T> response) {
	}

	public void onCancel(T data, Response<T> response) {
	}

	public void onEnd(Response<T> response) {
	}
}
