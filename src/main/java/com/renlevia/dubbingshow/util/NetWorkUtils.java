package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	private Context mContext;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	/**
	 * Network state is captured once here; later calls report that snapshot, so a new instance is
	 * needed to see changes.
	 */
	public NetWorkUtils(Context context) {
		mContext = context;
		// 获取手机的连接服务管理器，这里是连接管理器类
		connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
	}
	
	/**
	 * check if current device is connect to network
	 */
	public boolean isConnected(){
		return (networkInfo != null && networkInfo.isConnected());
	}
	
	/**
	 * get current network type
	 * @return 0 : no connection
	 * 1 : WIFI
	 * 2 : MOBILE
	 */
	public int getNetType(){
		if (!isConnected())
			return 0;
		
		// Any connected type other than Wi-Fi returns 2.
		int netType = networkInfo.getType();
		if (netType == ConnectivityManager.TYPE_WIFI)
			return 1;
		else
			return 2;
	}
}
