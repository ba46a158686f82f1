// Stands in for Baidu location's BDLocationListener (com.baidu.location): a plain stand-in.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
