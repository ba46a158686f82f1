/*
 * Shows the subtitle entry whose time range holds the current play time, and hides itself when no
 * entry does. A caller loads the entries with initSRTData, then calls showSubtitles again and
 * again with the playback position. The entry that matched last is cached, so calls that stay
 * inside its range change nothing. setSubtitlesMode resizes the text and the bottom margin for
 * three display sizes.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.entity.SRTEntity;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.DisplayUtils;

public class MediaSubtitlesView extends TextView {

	private static final String TAG = "VideoSubtitlesView";
	private List<SRTEntity> srtEntities;
	private SRTEntity currentPlaySrt;
	
	public MediaSubtitlesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaSubtitlesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Keeps the cached entry while playTime stays inside it. Otherwise it hides the view and scans
	 * from the start of the list, so when entries overlap the earliest one in the list wins.
	 */
	public void showSubtitles(int playTime){
		if(currentPlaySrt == null || (currentPlaySrt != null && !isCanShowSRT(playTime,currentPlaySrt))){
			currentPlaySrt = null;
			setVisibility(View.GONE);
			if(srtEntities == null || srtEntities.size() <= 0){
				return;
			}
			
			for (SRTEntity srt : srtEntities) {
				if (isCanShowSRT(playTime, srt)) {
					setVisibility(View.VISIBLE);
					currentPlaySrt = srt;
					setText(srt.getContent());
					break;
				}
			}	
		}
	}

	/**
	 * Both bounds are exclusive: an entry from 1000 to 3000 shows at 1500 but not at 1000 or 3000.
	 */
	private boolean isCanShowSRT(int playTime,SRTEntity srt) {
		return srt.getStarttime() < playTime
				&& playTime < srt.getEndtime();
	}

	public void initSRTData(List<SRTEntity> srtEntities) {
		// A null list becomes an empty one, so showSubtitles then returns early with the view
		// hidden.
		if (srtEntities == null) {
			this.srtEntities = new ArrayList<SRTEntity>();
			return;
		}
		this.srtEntities = srtEntities;
	}
	
	public void setSubtitlesMode(SubtitlesMode mode){
		// The parent must be a FrameLayout, because the params are cast to its type; the converted
		// sizes are applied as raw pixels.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
		switch (mode) {
		case SMALL:
			setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(7f));
			lp.bottomMargin = DisplayUtils.dp2px(6f);
			break;
		case NORMAL:
			setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(14f));
			lp.bottomMargin = DisplayUtils.dp2px(12f);
			break;
		case FULL:
			setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(25f));
			lp.bottomMargin = DisplayUtils.dp2px(25f);
			break;
		default:
			break;
		}
		setLayoutParams(lp);
	}

	public void reset() {
	}

	public static enum SubtitlesMode {
		NORMAL, SMALL, FULL
	}
}
