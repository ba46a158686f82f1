/*
 * Wraps a Baidu LocationClient. init builds the client, registers the inner listener and applies
 * the options; after that, startLocation starts the client or, if it is already running, asks for
 * a fresh fix. Each fix arrives in MyLocationListener, which removes the 市 character from the city
 * and forwards the city name and coordinates to the optional DBLocationListener. startLocation and
 * stopLocation do nothing before init.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationClient {
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	/**
	 * Read on every received fix, so a listener set later takes effect on the next fix.
	 */
	private DBLocationListener dbLocationListener = null;

	public void init(Context context) {
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		mLocationClient.setAK("YOUR_BAIDU_AK");
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.setLocOption(setLocationOption());
	}

	public void startLocation() {
		if (mLocationClient != null) {
			// A client that has already started is asked for a new request instead of being
			// started again.
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		}

	}

	public void stopLocation() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	private LocationClientOption setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		return option;
	}

	public DBLocationListener getDbLocationListener() {
		return dbLocationListener;
	}

	public void setDbLocationListener(DBLocationListener dbLocationListener) {
		this.dbLocationListener = dbLocationListener;
	}

	public interface DBLocationListener {
		public void onReceiveCityName(String cityName);

		public void onReceiveLog(double longitude, double latitude);
	}

	/**
	 * 实现定位监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			Logger.d("baiduditu", "notgo");
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			Logger.d("baiduditu", "go");
			// This placeholder is sent when the SDK gives a null or empty city.
			String city = "无法定位";
			String l = location.getCity();
			if (l != null && !l.equals(""))
				city = l.replace("市", "");
			// When no listener is set, fixes are only logged.
			if (dbLocationListener != null) {
				dbLocationListener.onReceiveCityName(city);
				dbLocationListener.onReceiveLog(location.getLongitude(),
						location.getLatitude());
			}
		}

	}
}
