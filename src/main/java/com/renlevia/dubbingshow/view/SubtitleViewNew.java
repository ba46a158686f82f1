/*
 * Draws subtitle lines loaded from a file: the line at index in white at a fixed top margin with
 * an orange wipe over it, and the following lines in grey below. processTime, fed with a playback
 * time, advances index or keeps STATE at STATE_REFRESH_TEXT and posts a redraw; each onDraw in
 * that state pushes the wipe one step further, so its speed follows the number of redraws rather
 * than the clock. pause and restart use the view's monitor to block and wake a thread. init must
 * run before the first draw, since the paints are used outside onDraw's try block.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.util.SRTUtil;

import java.io.File;
import java.util.List;

public class SubtitleViewNew extends TextView
{

	private Paint NotCurrrentPaint;
	private Paint CurrentPaint;
	private Paint ColorPaint;
	private int notCurrrentPaintColor = 0xff7c7c7c;
	private int CurrrentPaintColor = 0xffffffff;
	private int ColorPaintColor = 0xffff4800;
	private Typeface Texttypeface = Typeface.SERIF;
	public float mTouchHistoryY;
	
	public SubtitleViewNew(Context context)
	{
		super(context);
	}
	
	public SubtitleViewNew(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public SubtitleViewNew(Context context, AttributeSet attr, int i)
	{
		super(context, attr, i);
	}
	
	public Paint getNotCurrrentPaint()
	{
		return NotCurrrentPaint;
	}
	
	public void setNotCurrrentPaint(Paint notCurrrentPaint)
	{
		NotCurrrentPaint = notCurrrentPaint;
	}

	public float getLrcTextSize()
	{
		return lrcTextSize;
	}
	
	/**
	 * Changes the row spacing in onDraw at once, but the grey paint keeps the text size set at the
	 * last init.
	 */
	public void setLrcTextSize(float lrcTextSize)
	{
		this.lrcTextSize = lrcTextSize;
	}
	
	public Paint getCurrentPaint()
	{
		return CurrentPaint;
	}
	
	public void setCurrentPaint(Paint currentPaint)
	{
		CurrentPaint = currentPaint;
	}
	
	private List<SRTEntity> srtEntityList;
	public List<SRTEntity> getSentencelist()
	{
		return srtEntityList;
	}
	
	public void setSentencelist(List<SRTEntity> srtEntityList)
	{
	}
	
	public int getNotCurrrentPaintColor()
	{
		return notCurrrentPaintColor;
	}
	
	public void setNotCurrrentPaintColor(int notCurrrentPaintColor)
	{
		this.notCurrrentPaintColor = notCurrrentPaintColor;
	}
	
	public int getCurrrentPaintColor()
	{
		return CurrrentPaintColor;
	}
	
	public void setCurrrentPaintColor(int currrentPaintColor)
	{
		CurrrentPaintColor = currrentPaintColor;
	}
	
	public Typeface getTexttypeface()
	{
		return Texttypeface;
	}
	
	public void setTexttypeface(Typeface texttypeface)
	{
		// Read only in init, so a new typeface needs another init call.
		Texttypeface = texttypeface;
	}
	
	public int getBrackgroundcolor()
	{
		return brackgroundcolor;
	}
	
	public void setBrackgroundcolor(int brackgroundcolor)
	{
		this.brackgroundcolor = brackgroundcolor;
	}
	private int brackgroundcolor = 0xff000000;
	private float s_rate = 1f;
	/**
	 * Plain pixel sizes, not scaled by density: the current line's baseline sits at 40 + 22 = 62
	 * px and each further row is 40 + 24 = 64 px lower.
	 */
	private float lrcTextSize = 24f * s_rate;
	private float highlightTextSize = 30f * s_rate;
	private float TextHeight = 40f * s_rate;// 每一行字的高度
	private float topMargin = TextHeight + 22f * s_rate;
	public int index = 0;// 列表下标
	private int content_index = 0;
	private long currentDunringTime;
	// 启动动画的状态分3种：1--刷画文字，2--移动列表，3--无操作状态
	private int STATE_REFRESH_TEXT = 1;
	private int STATE_REFRESH_COLUMN = 2;
	private int STATE_NO_REFRESH = 3;
	private int STATE = STATE_NO_REFRESH;
	private float width;
	private int height;
	
	/**
	 * Divides a line's duration in onDraw to set the wipe step per redraw.
	 */
	private long refreshrate = 30;
	
	private Thread textRefreshThread;
	
	private boolean isRefreshText = true;
	
	public long updateIndex(long timemillis)
	{
		// Returns 1000 whatever the argument.
		return 1000;
	}
	
	/**
	 * 歌词更新
	 */
	private void refreshColumn()
	{
		// Resetting the stops to 0.0 and 0.01 starts the next line's wipe at its left edge.
		isRefreshText = false;
		index++;
		speed1 = 0.0f;
		speed2 = 0.01f;

		postInvalidate();
	}
	
	public synchronized void pause()
	{
		// Blocks the calling thread only while a line is being wiped; wait releases the monitor,
		// so synchronized processTime can still run meanwhile, and restart wakes one waiting
		// thread.
		if(STATE == STATE_REFRESH_TEXT)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void restart()
	{
		if(STATE == STATE_REFRESH_TEXT)
		{
			notify();
		}
	}
	
	/**
	 * 请求重绘当前歌词
	 */
	private void refreshText(SRTEntity srtEntity, int time)
	{
		isRefreshText = true;
		// processTime sets STATE_REFRESH_TEXT just before calling here, so from there the redraw
		// is always posted.
		if(STATE == STATE_REFRESH_TEXT)
		{
			postInvalidate();
		}
		Log.d("SubitileViewNew", "duration:" + duration + "rate:" + rate + "content_index:" + content_index + "length:" +srtEntity.getContent().length());
	}

	public void init(File srtfile)
	{
		srtEntityList = SRTUtil.processSrtFilemore(srtfile);
		setFocusable(true);
		NotCurrrentPaint = new Paint();
		NotCurrrentPaint.setAntiAlias(true);
		NotCurrrentPaint.setTextSize(lrcTextSize);
		NotCurrrentPaint.setColor(notCurrrentPaintColor);
		NotCurrrentPaint.setTypeface(Texttypeface);
		NotCurrrentPaint.setTextAlign(Align.CENTER);
		
		CurrentPaint = new Paint();
		CurrentPaint.setAntiAlias(true);
		CurrentPaint.setColor(CurrrentPaintColor);
		CurrentPaint.setTextSize(highlightTextSize);
		CurrentPaint.setTypeface(Texttypeface);
		CurrentPaint.setTextAlign(Align.LEFT);
		
		ColorPaint = new Paint();
		ColorPaint.setAntiAlias(true);
		ColorPaint.setTextSize(highlightTextSize);
		ColorPaint.setTypeface(Texttypeface);
		ColorPaint.setTextAlign(Align.LEFT);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 文字当前颜色
		NotCurrrentPaint.setColor(notCurrrentPaintColor);
		CurrentPaint.setColor(CurrrentPaintColor);
		if (index == -1) {
			return;
		}

		// An index past the list's end makes get throw; the catch prints the trace and the frame
		// shows no subtitles.
		try {
			String content = srtEntityList.get(index).getContent();
			Rect rect = new Rect();
			CurrentPaint.getTextBounds(content, 0, content.length(), rect);
			float largeLrcSize = rect.right - rect.left;
			canvas.drawText(content, (width - largeLrcSize) / 2,
					topMargin, CurrentPaint);
			// 产生缓慢变化颜色动画
			if (STATE == STATE_REFRESH_TEXT) {
				if (duration != 0) {
					// Each draw moves both stops by refreshrate / duration: a 2000 ms line gives
					// 30 / 2000 = 0.015 per draw, so about 67 draws sweep it once.
					float speed = 1.0f / ((new Float(duration) / refreshrate));
					speed1 += speed;
					speed2 += speed;
					Log.d("SPEED", "linetime - "+ duration + " info :SPEED-> " + speed+ "__speed1:" + speed1 + "__speed2:" + speed2);
				}
				// Once past the end the wipe wraps back to the start instead of holding full
				// colour.
				if (speed2 > 1.0) {
					speed1 = 0.0f;
					speed2 = 0.01f;
				}
				setText("");
				// The gradient spans the measured width of the text, starting at its left edge.
				float len = largeLrcSize;
				float left = (width - largeLrcSize) / 2;
				Shader mShader = new LinearGradient(
						left,
						0,
						left + len,
						0,
						new int[] { ColorPaintColor, 0xffffffff },
						new float[] { speed1, speed2 }, Shader.TileMode.CLAMP);
				ColorPaint.setShader(mShader);

				canvas.drawText(content, (width - largeLrcSize) / 2,
						topMargin, ColorPaint);
			}

			/** 画未选中的 */
			float tempY = topMargin;
			// Rows are spaced TextHeight + lrcTextSize apart, stopping at the first baseline below
			// the view's height.
			for (int i = index + 1; i < srtEntityList.size(); i++) {
				tempY = tempY + TextHeight + lrcTextSize;
				if (tempY > height) {
					break;
				}
				canvas.drawText(srtEntityList.get(i).getContent(), width / 2,
						tempY, NotCurrrentPaint);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onSizeChanged(int w, int h, int ow, int oh)
	{
		super.onSizeChanged(w, h, ow, oh);
		width = w;
		height = h;
	}
	
	private LinearGradient gradient;
	private float rate;//颜色变化的速度(时间的比例)
	private float speed1;
	private float speed2;
	private int duration;//一句话持续的时间

	/**
	 * The STATE check makes the advance branch fire at most once in a row. Inside a line, STATE
	 * stays TEXT and a redraw is posted on every call; before the line starts it is NO_REFRESH. Past
	 * several ends, each advance is followed by a NO_REFRESH call.
	 */
	public synchronized void processTime(int time) {
		if (index < srtEntityList.size()) {
			SRTEntity lrc = srtEntityList.get(index);
			duration = lrc.getEndtime() - lrc.getStarttime();
			// A time equal to the end counts as past the line here, while the in-line test below
			// excludes it.
			if (time - lrc.getEndtime() >= 0 && STATE != STATE_REFRESH_COLUMN) {// 下一行
				// time超过当前播放列的最后一个歌词时间，执行下一行
				STATE = STATE_REFRESH_COLUMN;
				refreshColumn();
				Log.d("SubitileViewNew", "refreshColumn___time:" + time
						+ "____starttime:" + lrc.getStarttime()
						+ "____endtime:" + lrc.getEndtime());
			} else if (time >= lrc.getStarttime() && time < lrc.getEndtime()) {// 刷新当前行
				STATE = STATE_REFRESH_TEXT;
				refreshText(lrc, time);
				Log.d("SubitileViewNew", "refreshText___time:" + time
						+ "____starttime:" + lrc.getStarttime() + "____endtime:" + lrc.getEndtime());
			} else {
				STATE = STATE_NO_REFRESH;
			}
		}
	}
}
