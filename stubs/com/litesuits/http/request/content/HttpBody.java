// Stands in for lite-http's HttpBody (com.litesuits.http.request.content), which no registry serves.
package com.litesuits.http.request.content;

/** A request body: its content type and bytes. */
public abstract class HttpBody {
	protected String contentType;

	public String getContentType() {
		return contentType;
	}

	public abstract byte[] getBytes();
}
