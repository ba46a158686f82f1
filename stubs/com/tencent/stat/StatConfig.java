// Stands in for Tencent MTA's StatConfig (com.tencent.stat): a plain stand-in that keeps the settings and sends nothing.
package com.tencent.stat;

public final class StatConfig {
	private static boolean debug;
	private static StatReportStrategy strategy = StatReportStrategy.APP_LAUNCH;

	private StatConfig() {
	}

	public static void setDebugEnable(boolean enable) {
		debug = enable;
	}

	public static boolean isDebugEnable() {
		return debug;
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}

	public static void setMTAPreferencesFileName(String name) {
	}

	public static void setStatSendStrategy(StatReportStrategy s) {
		strategy = s;
	}

	public static StatReportStrategy getStatSendStrategy() {
		return strategy;
	}
}
