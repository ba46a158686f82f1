package com.mb.manage.sdk.eum;

/**
 * <pre>
 * 统计类型
 * </pre>
 */
public enum StatisticsEnum {
	
	/** 使用默认的统计方式 */
	ALL,
	
	/** 使用友盟的统计方式 */
	UMENG,
	
	/** 使用talkingdata的统计方式 */
	TALKINGDATA
}
