// Stands in for lite-http's UrlEncodedFormBody (com.litesuits.http.request.content), which no registry serves.
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** name=value pairs joined by '&', each part URL-encoded. */
public class UrlEncodedFormBody extends HttpBody {
	private final String content;
	private final String charset;

	public UrlEncodedFormBody(List<NameValuePair> list) {
		this(list, "UTF-8");
	}

	public UrlEncodedFormBody(List<NameValuePair> list, String charset) {
		this.charset = charset;
		this.contentType = "application/x-www-form-urlencoded; charset=" + charset;
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			try {
				for (NameValuePair p : list) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(p.getName(), charset)).append('=');
					if (p.getValue() != null) {
						sb.append(URLEncoder.encode(p.getValue(), charset));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		}
		content = sb.toString();
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] getBytes() {
		try {
			return content.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return content;
	}
}
