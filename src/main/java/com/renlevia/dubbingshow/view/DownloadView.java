/*
 * A LinearLayout with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DownloadView extends LinearLayout{
	
	public DownloadView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
}
