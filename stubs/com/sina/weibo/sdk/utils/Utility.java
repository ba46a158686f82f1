// Stands in for the Weibo SDK's Utility (com.sina.weibo.sdk.utils): a plain stand-in, no registry serves this version's API.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
	private Utility() {
	}

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
