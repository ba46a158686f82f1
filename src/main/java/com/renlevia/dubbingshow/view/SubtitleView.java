/*
 * Draws a scrolling subtitle list on a canvas: the line at index in white near the top, an orange
 * wipe over it as playback moves, and the following lines in grey below until the view's height
 * runs out. init supplies the lines and builds the paints, so it must run before processTime,
 * which reads the list without a null check. A playback clock feeds processTime, which moves index
 * forward, sets STATE and rate, and posts a redraw; onDraw reads index, STATE, rate and time to
 * paint each frame. reset rewinds to the first line.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.renlevia.dubbingshow.entity.SRTEntity;

import java.util.List;

public class SubtitleView extends TextView {
	private Paint NotCurrrentPaint;
	private Paint CurrentPaint;
	private Paint ColorPaint;
	private int notCurrrentPaintColor = 0xff7c7c7c;
	private int CurrrentPaintColor = 0xffffffff;
	private int ColorPaintColor = 0xffff4800;

	/**
	 * These pixel defaults are replaced in init by sp and dp conversions; at a density of 2,
	 * TextHeight becomes 45 px and topMargin (27.8 dp) becomes 55.6 px.
	 */
	private float textSize = 24F;
	private float highlightTextSize = 30F;
	private float textsize_sp = 12F;
	private float highlighttextsize_sp = 16F;
	private float TextHeight_dp = 22.5F;
	private float TopMargin_dp = TextHeight_dp + 5.3F;

	private float TextHeight = 40F;// 每一行字的高度
	private float topMargin = TextHeight + 22F;
	private int index = 0;// 列表下标
	// 启动动画的状态分3种：1--刷画文字，2--移动列表，3--无操作状态
	private int STATE_REFRESH_TEXT = 1;
	private int STATE_REFRESH_COLUMN = 2;
	private int STATE_NO_REFRESH = 3;
	private int STATE = STATE_NO_REFRESH;
	private Typeface Texttypeface = Typeface.SERIF;
	private float width;
	private float height;
	private List<SRTEntity> srtEntityList;
	private String currentcontent;
	private Context mContext;

	public SubtitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void init(List<SRTEntity> srtEntityList, DisplayMetrics metric) {
		this.srtEntityList = srtEntityList;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textsize_sp, metric);
		highlightTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, highlighttextsize_sp, metric);
		TextHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				TextHeight_dp, metric);
		topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				TopMargin_dp, metric);

		// The grey paint is centred and drawn at width / 2, while the two current-line paints
		// align left and are placed by measured width.
		NotCurrrentPaint = new Paint();
		NotCurrrentPaint.setAntiAlias(true);
		NotCurrrentPaint.setTextSize(textSize);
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

		invalidate();
	}

	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		width = w;
		height = h;

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (srtEntityList == null) {
			return;
		}
		// 文字当前颜色
		NotCurrrentPaint.setColor(notCurrrentPaintColor);
		CurrentPaint.setColor(CurrrentPaintColor);

		// index equals the list size once refreshColumn has moved past the last line, and nothing
		// is drawn then.
		if (index == -1 || index >= srtEntityList.size()) {
			return;
		}
		int offsetY = 0;// 列间隔----实现文本上升动画的变量
		SRTEntity lrc;
		String content;
		// For animationtime (300 ms) after the previous line ends it stays as the current line and
		// slides up: with TextHeight 40 px and time 150 ms past its end, offsetY = 40 * 150 / 300
		// = 20 px.
		if (index > 0
				&& (time - srtEntityList.get(index - 1).getEndtime() < animationtime)) {
			lrc = srtEntityList.get(index - 1);
			content = lrc.getContent();
			offsetY = (int) (TextHeight
					* (time - srtEntityList.get(index - 1).getEndtime()) / animationtime);
		} else {
			lrc = srtEntityList.get(index);
			content = lrc.getContent();
		}

		Rect rect = new Rect();
		CurrentPaint.getTextBounds(content, 0, content.length(), rect);
		// Measured width centres the left-aligned text: width 600 and text 200 give x = 200.
		float largeLrcSize = rect.right - rect.left;
		canvas.drawText(content, (width - largeLrcSize) / 2, topMargin
				- offsetY, CurrentPaint);
		// 产生缓慢变化颜色动画
		if (STATE == STATE_REFRESH_TEXT) {
			// rate is the elapsed fraction of the line (1000 to 3000 ms at time 2000 gives 0.5),
			// so stops 0.5 and 0.51 switch orange to white halfway along the gradient.
			speed1 = rate;
			speed2 = rate + 0.01f;
			if (speed2 > 1.01) {
				speed1 = 0.0f;
				speed2 = 0.01f;
			}
			// The gradient ends at (width + largeLrcSize) * 0.6, which for width 600 and text 200
			// is 480, beyond the text's right edge at 400.
			Shader mShader = new LinearGradient(
					(width - largeLrcSize) / 2,
					0,
					(width + largeLrcSize) * 1.2f / 2,
					0,
					new int[] { ColorPaintColor, 0xffffffff },
					new float[] { speed1, speed2 }, Shader.TileMode.CLAMP);
			ColorPaint.setShader(mShader);

			canvas.drawText(content, (width - largeLrcSize) / 2, topMargin
					- offsetY, ColorPaint);
		} else if (offsetY > 0) {
			// Stops of 1.0 and 1.01 leave the sliding line fully orange.
			speed1 = 1.0f;
			speed2 = 1.01f;
			Shader mShader = new LinearGradient(
					(width - largeLrcSize) / 2,
					0,
					(width + largeLrcSize) * 1.2f / 2,
					0,
					new int[] { ColorPaintColor, 0xffffffff },
					new float[] { speed1, speed2 }, Shader.TileMode.CLAMP);
			ColorPaint.setShader(mShader);

			canvas.drawText(content, (width - largeLrcSize) / 2, topMargin
					- offsetY, ColorPaint);
		}

		/** 画未选中的 */
		int i = offsetY > 0 ? index : index + 1;
		float tempY = topMargin - offsetY;
		for (; i < srtEntityList.size(); i++) {
			tempY = tempY + TextHeight + textSize;
			if (tempY > height) {
				break;
			}
			canvas.drawText(srtEntityList.get(i).getContent(), width / 2,
					tempY, NotCurrrentPaint);
		}
	}

	/** 更新行 */
	private void refreshColumn(int movetime) {
		// Moves one line per call, so a jump past several lines is caught up over several
		// processTime calls.
		this.index = index + 1;
		if (index < srtEntityList.size()) {
			postInvalidate();
		}
	}

	private LinearGradient gradient;
	private float rate;// 颜色变化的速度(时间的比例)
	private float speed1;
	private float speed2;
	private int duration;// 一句话持续的时间

	/** 更新歌词字体态颜色 */
	private void refreshText(SRTEntity lrc, int movetime) {
		if (STATE == STATE_REFRESH_TEXT) {
			rate = ((float) (movetime - lrc.getStarttime()) / (float) (duration));

			postInvalidate();
		}
	}

	private int time;
	private int animationtime = 1 * 300;

	/**
	 * Times after the current line's end advance index, times inside it (ends included) update
	 * rate, and earlier times set STATE_NO_REFRESH; redraws are posted, so calls may come from a
	 * non-UI thread.
	 */
	public synchronized void processTime(int time) {
		this.time = time;

		if (index < srtEntityList.size()) {
			SRTEntity lrc = srtEntityList.get(index);
			duration = lrc.getEndtime() - lrc.getStarttime();

			if (time > lrc.getEndtime()) {// 下一行
				// time超过当前播放列的最后一个歌词时间，执行下一行
				// 它的时间与当前行时间的最后一个歌词的时间差
				STATE = STATE_REFRESH_COLUMN;
				refreshColumn(time - lrc.getEndtime());

			} else if (time >= lrc.getStarttime() && time <= lrc.getEndtime()) {// 刷新当前行
				STATE = STATE_REFRESH_TEXT;
				refreshText(lrc, time);
			} else {
				STATE = STATE_NO_REFRESH;
			}
		}
	}

	/**
	 * Later matches overwrite earlier ones, leaving index on the line holding time, on the line
	 * before a gap time falls in, on 0 before the first start, or on the last line after the final
	 * end. The i + 1 lookup stays in range because on the last line the second test already
	 * catches an end before time.
	 */
	private void movetonearIndex(int time) {
		for (int i = 0; i < srtEntityList.size(); i++) {

			if (i == 0 && srtEntityList.get(i).getStarttime() >= time) {
				index = 0;
			} else if (srtEntityList.get(srtEntityList.size() - 1).getEndtime() < time) {
				index = srtEntityList.size() - 1;
			} else if ((srtEntityList.get(i).getStarttime() <= time && srtEntityList
					.get(i).getEndtime() >= time)) {
				index = i;
			} else if (srtEntityList.get(i).getEndtime() < time
					&& srtEntityList.get(i + 1).getStarttime() > time) {
				index = i;
			}
		}

	}

	/**
	 * Follows the same steps as processTime.
	 */
	public synchronized void processTime1(int time) {

		this.time = time;

		if (index < srtEntityList.size()) {
			SRTEntity lrc = srtEntityList.get(index);
			duration = lrc.getEndtime() - lrc.getStarttime();

			if (time > lrc.getEndtime()) {// 下一行
				// time超过当前播放列的最后一个歌词时间，执行下一行
				// 它的时间与当前行时间的最后一个歌词的时间差
				STATE = STATE_REFRESH_COLUMN;
				refreshColumn(time - lrc.getEndtime());

			} else if (time >= lrc.getStarttime() && time <= lrc.getEndtime()) {// 刷新当前行
				STATE = STATE_REFRESH_TEXT;
				refreshText(lrc, time);
			} else {
				STATE = STATE_NO_REFRESH;
			}
		}
	}

	/**
	 * Uses invalidate, so it must be called on the UI thread.
	 */
	public void reset() {
		index = 0;
		STATE = STATE_NO_REFRESH;
		invalidate();
	}
}
