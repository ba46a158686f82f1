// Stands in for Baidu location's LocationClientOption (com.baidu.location): a plain stand-in that keeps the settings.
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String addrType;
	private int scanSpan;
	private boolean cacheDisabled;
	private int poiNumber;
	private float poiDistance;
	private boolean poiExtraInfo;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setAddrType(String type) {
		addrType = type;
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void disableCache(boolean disable) {
		cacheDisabled = disable;
	}

	public void setPoiNumber(int number) {
		poiNumber = number;
	}

	public void setPoiDistance(float distance) {
		poiDistance = distance;
	}

	public void setPoiExtraInfo(boolean extra) {
		poiExtraInfo = extra;
	}
}
