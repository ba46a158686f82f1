// Stands in for lite-http's HttpException (com.litesuits.http.exception), which no registry serves.
package com.litesuits.http.exception;

/** A failed request: its kind tells whether the client, the network or the server failed. */
public class HttpException extends Exception {
	public enum Kind { CLIENT, NETWORK, SERVER }

	private final Kind kind;
	private final int httpStatus;

	public HttpException(String message) {
		this(Kind.CLIENT, message, 0, null);
	}

	public HttpException(Throwable cause) {
		this(Kind.CLIENT, String.valueOf(cause), 0, cause);
	}

	public HttpException(Kind kind, String message, int httpStatus, Throwable cause) {
		super(message, cause);
		this.kind = kind;
		this.httpStatus = httpStatus;
	}

	public Kind getKind() {
		return kind;
	}

	public int getHttpStatus() {
		return httpStatus;
	}
}
