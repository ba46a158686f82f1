/*
 * Draws each subtitle's time span as a white bar across a ProgressBar, beneath its normal progress
 * drawing. init supplies the subtitle list and the paint, and setDuration must give a non-zero
 * duration; until both are done only the plain bar is drawn.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renlevia.dubbingshow.entity.SRTEntity;

import java.util.List;

public class SubtitleProcesser extends ProgressBar{

	Paint subtitlePaint;
	public int duration;
	private List<SRTEntity> srtEntityList;

	public SubtitleProcesser(Context context) {
		super(context);
	}

	public SubtitleProcesser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubtitleProcesser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<SRTEntity> srtEntityList) {
		this.srtEntityList = srtEntityList;
		subtitlePaint = new Paint();
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setColor(Color.WHITE);
		subtitlePaint.setStyle(Paint.Style.FILL);
		invalidate();
	}
	
	public void refresh(){
		invalidate();
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 画进度条
	 * 
	 * @param canvas
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// Starts and ends are scaled by width over duration, so they must use duration's units:
		// with w 1000 and duration 60000, a subtitle from 15000 to 18000 covers x 250 to 300.
		if (duration != 0 && srtEntityList != null) {
			int h = getHeight();
			int w = getWidth();
			for (SRTEntity srtEntity : srtEntityList) {
				canvas.drawRect(w * srtEntity.getStarttime() / duration, 0, w
						* srtEntity.getEndtime() / duration, h, subtitlePaint);
			}
		}
		super.onDraw(canvas);

	}

}
