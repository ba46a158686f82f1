// Stands in for Tencent MTA's StatReportStrategy (com.tencent.stat): a plain stand-in, no registry serves it.
package com.tencent.stat;

public enum StatReportStrategy {
	INSTANT, ONLY_WIFI, BATCH, APP_LAUNCH, DEVELOPER, PERIOD, ONLY_WIFI_NO_CACHE
}
