package com.renlevia.dubbingshow.span;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that also declares a long-click callback for subclasses to implement.
 */
public abstract class ClickableCompatSpan extends ClickableSpan {

	/**
	 * 添加长按监听事件，兼容低版本android系统的长按事件
	 * @param v
	 */
	public abstract void onLongClick(View v);
	
}
