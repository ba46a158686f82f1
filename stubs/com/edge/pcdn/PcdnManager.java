// Stands in for the PCDN accelerator's PcdnManager (com.edge.pcdn): a plain stand-in; addresses are handed back unchanged.
package com.edge.pcdn;

import android.content.Context;

public final class PcdnManager {
	private PcdnManager() {
	}

	/** Starts nothing: there is no accelerator here. */
	public static String start(Context context, String type, String token, String a, String b, String c) {
		return "";
	}

	/** The address to play through the accelerator: the same address. */
	public static String PCDNAddress(String type, String url) {
		return url;
	}

	public static void stop(String type) {
	}
}
