/*
 * Serializable script record with public fields, plus a toString that lists each of them.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

/**
 * 剧本
 */
public class ScriptItem implements Serializable {
	private static final long serialVersionUID = 9096655037994602116L;
	public String user_name;
	public String title;
	public String content;
	public String url;
	public String use_count;
	public long srt_id;

	@Override
	public String toString() {
		// use_count is printed without quotes, unlike the other strings. Null fields print as
		// null.
		return "ScriptItem{" +
				"user_name='" + user_name + '\'' +
				", title='" + title + '\'' +
				", content='" + content + '\'' +
				", url='" + url + '\'' +
				", use_count=" + use_count +
				", srt_id=" + srt_id +
				'}';
	}
}
