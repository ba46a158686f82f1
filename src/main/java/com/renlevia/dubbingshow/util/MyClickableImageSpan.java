/*
 * Clickable image span whose click opens AdActivity with a fixed title and a url extra taken from
 * the clicked text.
 */
package com.renlevia.dubbingshow.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.renlevia.dubbingshow.ui.AdActivity;

public class MyClickableImageSpan extends ClickableImageSpan{

	public MyClickableImageSpan(Drawable d) {
		super(d);
	}
	
	@Override
	public void onClick(View view, String html)
    {  
        System.out.println(123);
        Intent intent = new Intent(view.getContext(),AdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("eventtitle", "\u7cfb\u7edf\u6d88\u606f");
        bundle.putString("url", html.substring(1,html.length()-1));
        intent.putExtras(bundle);
        view.getContext().startActivity(intent);
    }
}
