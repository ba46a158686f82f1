/*
 * Holds integer result codes only, with no logic, so callers compare a received code against these
 * constants.
 */
package com.renlevia.dubbingshow.util;

public class ErrorCode {
    /**
     * NONE and OK both equal 1, so a code of 1 matches either name, while REQUEST_SUCCESS (200)
     * and CANCEL (0) are distinct values.
     */
    public static final int NONE = 1;
	/**
	 * Apart from UNKNOWN_ERROR to SERVER_EXCEPTION (10 to 14), REQUEST_SUCCESS (200), CANCEL (0)
	 * and the value 1, the codes are negative: -201 to -208, -213 to -215, -308 to -310, -501 and
	 * -550.
	 */
	public static final int INTERFACE_INTERNAL_ERROR = -202;
	public static final int OK = 1;
	/**
	 * 配音秀 - 错误码
	 */
	/**
	 * 未知错误
	 */
	public static final int UNKNOWN_ERROR = 10; 
	/**
	 * 系统错误
	 */
	public static final int SYSTEM_ERROR = 11; 
	/**
	 * 无网络
	 */
	public static final int NETWORK_ERROR = 12;
	/**
	 * 请求超时
	 */
	public static final int NETWORK_TIMEOUT = 13;
	/**
	 * 服务器异常
	 */
	public static final int SERVER_EXCEPTION = 14;
	/**
	 * 已经取消操作
	 */
	public static final int CANCEL = 0; 
	
	/**
	 * 请求成功
	 */
	public static final int REQUEST_SUCCESS = 200; 
	/**
	 * appkey未提交/不合法
	 */
	public static final int INVALID_APPKEY = -207; 
	/**
	 * 非法签名
	 */
	public static final int INVALID_SIGNATURE = -206; 
	/**
	 * json格式非法
	 */
	public static final int INVALID_JSON_FORMAT = -201; 
	
	/**
	 * 非法邮箱地址
	 */
	public static final int INVALID_EMAIL_ADDRESS = -203;
	/**
	 * 邮箱地址已存在
	 */
	public static final int EMAIL_ADDRESS_ALREADY_EXIST = -204; 
	/**
	 * 登录密码为空
	 */
	public static final int PASSWORD_EMPTY = -205; 
	/**
	 * 账号或密码错误
	 */
	public static final int ERROR_ACCOUNT_OR_PASSWORD = -213;
	/**
	 * 账号不存在
	 */
	public static final int ACCOUNT_NOT_EXSIT = -208;
	/**
	 * 非法的T-token
	 */
	public static final int INVALID_TOKEN = -308;
	/**
	 * 邮箱已验证，请刷新页面
	 */
	public static final int EMAIL_ADDRESS_HAS_VERIFY = -309;
	/**
	 * 过期的T-token
	 */
	public static final int EXPIRE_TOKEN = -310;
	
	/**
	 * 账户未激活
	 */
	public static final int ACCOUNT_NOT_VERIFY = -214;
	
	/**
	 * 原密码不正确
	 */
	public static final int OLD_PASSWORD_NOT_CORRECT = -215;
	
	/**
	 * T-Token为空
	 */
	public static final int EMPTY_TOKEN = -501;
	
	/**
	 * 达到最大上传数量
	 */
	public static final int MAX_UPLOAD_NUM = -550;
	
}
