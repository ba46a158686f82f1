/*
 * Makes a stretch of text a link that opens SocietySpaceActivity with the id as the "societyid"
 * int extra; the span's URL is the id's decimal string.
 */
package com.renlevia.dubbingshow.span;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;

public class ClickableUnionNegSpan  extends URLSpan{
	private int id ;
	
	public ClickableUnionNegSpan(int id){
		super(String.valueOf(id));
		this.id = id;
	}
	
	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		Intent intent = new Intent(context,
				SocietySpaceActivity.class);
		// Unlike ClickableUnionSpan there is no zero check here, so an id of 0 still launches the
		// activity.
		intent.putExtra("societyid", this.id);
		context.startActivity(intent);
		
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Uses a different color from ClickableUnionSpan, with no underline.
		ds.setColor(Color.parseColor("#a8a8a8"));
		ds.setUnderlineText(false);
	}
}
