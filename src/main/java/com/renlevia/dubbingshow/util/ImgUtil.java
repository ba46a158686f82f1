package com.renlevia.dubbingshow.util;

/**
 * 图片工具类
 *
 */
public  class ImgUtil {
	/**
	 * drawable resource ids
	 */
	public static int[] imgs = new int[]{2130840032,2130840033,2130840034,2130840035,2130840036,2130840037,2130840038,2130840039,2130840040,2130840041 };
	/**
	 * drawable resource ids
	 */
	public static int[] defautImgs = {2130838178,2130838179,2130838180 };
}
