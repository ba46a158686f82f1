/*
 * Pull-to-refresh MaterialHeader from the cube-views ptr library, with only pass-through
 * constructors, so it can be created from code or XML.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 下拉刷新的 Material 风格头部
 */
public class DubbingMaterialHeader extends MaterialHeader {

	public DubbingMaterialHeader(Context context) {
		super(context);
	}

	public DubbingMaterialHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
