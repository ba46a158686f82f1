package com.mb.manage.sdk.interfaces;

import com.mb.manage.sdk.model.MengBaoResult;

/**
 * <pre>
 * sdk回调接口
 * </pre>
 */
public interface IMengBaoCallBackListener {
	
	/**
	 * 主接口请求回调
	 * 
	 * @param result 结果封装对象
	 */
	void onCallBack(MengBaoResult result);

}
