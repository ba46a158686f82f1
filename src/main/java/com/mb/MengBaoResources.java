/*
 * Looks up resource ids by name in the host application's package at run time through
 * Resources.getIdentifier, so this code needs no compile-time R class for them. Each typed getter
 * passes one fixed resource type, and getViewId is the same as getId.
 */
package com.mb;

import android.content.Context;

/**
 * <pre>
 * 按名字取 sdk 的资源 id（资源放在宿主应用里，名字以 mengbao_ly_ 开头）
 * </pre>
 */
public class MengBaoResources {

	/**
	 * Returns 0 when the context's package has no resource of that name and type.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	public static String getString(Context context, String name) {
		// An unknown name yields id 0, for which Context.getString throws
		// Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}
}
