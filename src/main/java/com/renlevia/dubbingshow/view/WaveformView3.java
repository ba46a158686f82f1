/*
 * Draws an audio waveform onto a transparent SurfaceView from the per-frame gains of a
 * CheapSoundFile. setSoundFile smooths and normalizes the gains into per-frame heights from 0 to
 * 1. onSizeChanged records the measured size once and notifies a listener. setShowTime then turns
 * the heights into pixel heights that fit the show width, sets the selection range and the line
 * width. reDraw and forceRedrawDelay paint on background threads that lock the surface canvas and
 * share lastDrawtime, so the size and the sound file must be set before setShowTime and any draw.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;
import com.renlevia.dubbingshow.util.DimenUtil;

public class WaveformView3 extends SurfaceView implements SurfaceHolder.Callback {

		public final int MODE_DUBBING=0;//不是回顾，是配音
		public final int MODE_PREVIEW=1;//回顾
		/**
		 * Used by reDraw as the minimum number of milliseconds between draws, so 33 ms gives
		 * roughly 30 draws per second.
		 */
		private final int FPS=33;//刷新频率
		
		private final int TIME_TEXT_MARGINLEFT=DimenUtil.dip2px(getContext(), 4);
		private final int LINE_STROKE=1;//标尺线的宽度
		private final int TIME_LONG_LINE=DimenUtil.dip2px(getContext(), 7);
		private final int TIME_SHORT_LINE=DimenUtil.dip2px(getContext(), 3.5f);
		private final int TIME_COORDINATE_TEXT_SP=DimenUtil.sp2px(getContext(), 8);
		private final int CURRENT_TIME_TEXT_SP=DimenUtil.sp2px(getContext(), 10);
		
		protected int mode=MODE_DUBBING;//是否为回顾模式，默认否
		protected CheapSoundFile mSoundFile;// 音频文件
		protected boolean isFullScreen;//否是全屏显示，默认否
		/**
		 * Filled by setShowTime, or by computeIntsForThisZoomLevel when still null; draw raises
		 * any entry below its minimum height and writes it back.
		 */
		protected int[] mHeightsAtThisZoomLevel;//根据每帧的gain计算高度的array,单位是像素
		/**
		 * Built by computeDoublesForAllZoomLevels with one entry per frame; resetView does not
		 * clear it.
		 */
		private double[] heights;//根据每帧的gain计算出的归一化高度,取值0~1
		protected int numFrames;//总帧数
		protected int mSampleRate;
		private int mSamplesPerFrame;
		private float mDuration;// second unit 音频总长
		/**
		 * For example 12.4 s rounds to 12 and 12.5 s rounds to 13.
		 */
		private int mDuration_Int;//四舍五入后的总长,单位秒
		private int mSelectionStart;//选择线的起始坐标
		private int mSelectionEnd;//选择线的结束坐标
		private int mOffset;//屏幕左边与0坐标的距离
		private int mPlaybackPos;//正在播放的音频所处的位置
		private int mMaxPos;//波形总宽度,单位像素
		protected float mCurTime;// 当前坐标代表的时间
		private int mParityCheck;
		private Bitmap progressIndicator;//游标图片
		private Rect mRect;//绘制矩形时，用到的一个复用变量
		/**
		 * Equal to showWidth divided by the number of lines shown, and also the spacing between
		 * lines in draw.
		 */
		private float perWaveformWidth;//波形横向的每个线条的宽度
		private float perPxTime;//每个像素代表的时长
		protected int drawAreaHeight;//我们所希望的波形图的高度,等于measuredHeight-dip2px(getContext(),8)
		protected int measuredWidth;//控件总宽度
		protected int measuredHeight;//控件总高度,或波形总高度,等于控件总高度
		private int mZoomLevel;
		protected int indicatorFinalPos;//游标最终位置
		private int indicatorXtemp;
		private boolean indicatorReachMid;//游标已达屏幕中间转为固定的状态
		private int showWidth;//显示区域的宽度,值等于measuredWidth+mOffset*2;
		private boolean isLessThanShowTime;//资源短于显示时长
		private GestureDetector mGestureDetector;
		private Paint mGridPaint;//用于画时间轴
		private Paint mSelectedLinePaint;
		private Paint mUnselectedLinePaint;
		private Paint mUnselectedBkgndLinePaint;//用于画中线
		private Paint mGrayLinePaint;
		private Paint mReviewShadowPaint;
		private boolean mInitialized;
		private Paint mTimecodePaint;//当前时间画笔
		private int mPaddingTop=DimenUtil.dip2px(getContext(), 2),mPaddingBottom=DimenUtil.dip2px(getContext(), 2);//时间轴内部的线到顶部和底部的距离,均为dip2px(getContext(),2)
		private long lastDrawtime;//上一次draw的时间
		private boolean isSeeked;//是否已拖动,或被程序设置为新位置
		private boolean needEveryFiveSecsLine;//是否需要每五秒钟一个可视线
		private float reviewStartTime=-1;

		public boolean isMeasured = false;
		
		private boolean isRecording;//是否正在录音
		private boolean forbidTouch;//禁止触摸屏幕来修改坐标和时间，初始值=true
		
		
		/**
		 * 录音开始时的seekGain
		 */
		private int startSeekGain,seekGain;

		private SurfaceHolder surfaceHolder;
		
		/**
		 * Sets up a transparent surface, creates the paints, loads the indicator bitmap and puts
		 * all state back to defaults through resetView.
		 */
		public WaveformView3(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			setZOrderOnTop(false);
			surfaceHolder = getHolder(); 
			surfaceHolder.addCallback(this); 
			surfaceHolder.setFormat(PixelFormat.TRANSPARENT); 
			setFocusable(false);
			
			//记录选择块和音频线的颜色
			mGridPaint = new Paint();
			mGridPaint.setAntiAlias(true);
			mGridPaint.setStrokeWidth(LINE_STROKE);
			mGridPaint.setTextSize(TIME_COORDINATE_TEXT_SP);
			mGridPaint.setTextAlign(Align.LEFT);
			mGridPaint.setColor(Color.parseColor("#00000000"));
			
			mSelectedLinePaint = new Paint();
			mSelectedLinePaint.setAntiAlias(false);
			mSelectedLinePaint.setStrokeWidth(1f);
			mSelectedLinePaint.setColor(Color.parseColor("#96d2ff"));

			mUnselectedLinePaint = new Paint();
			mUnselectedLinePaint.setAntiAlias(false);
			mUnselectedLinePaint.setStrokeWidth(1f);
			mUnselectedLinePaint.setColor(Color.parseColor("#96d2ff"));

			mUnselectedBkgndLinePaint = new Paint();
			mUnselectedBkgndLinePaint.setAntiAlias(false);
			mUnselectedBkgndLinePaint.setColor(getResources().getColor(
					R.color.new_waveform_unselected_bkgnd_overlay));

			mGrayLinePaint = new Paint();
			mGrayLinePaint.setAntiAlias(false);
			mGrayLinePaint.setStrokeWidth(1f);
			mGrayLinePaint.setColor(getResources().getColor(R.color.new_waveform_gray));

		    mReviewShadowPaint = new Paint();
			mReviewShadowPaint.setAntiAlias(false);
			mReviewShadowPaint.setColor(Color.parseColor("#00000000"));
		    
			mTimecodePaint = new Paint();
			mTimecodePaint.setTextSize(CURRENT_TIME_TEXT_SP);
			mTimecodePaint.setAntiAlias(true);
			mTimecodePaint.setTextAlign(Align.CENTER);
			mTimecodePaint.setColor(getResources().getColor(R.color.new_timecode)); 
			
			
			mGestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float vx, float vy) {
							return true;
						}
					});

			progressIndicator=BitmapFactory.decodeResource(getResources(), R.drawable.tonging_sightcing_white);

			// Half the indicator bitmap's width, rounded down by integer division; it is final, so
			// it must be assigned here.
			thumbHalfWidth=progressIndicator.getWidth() / 2 ;
			resetView();//所有数据均初始化为默认状态

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		/**
		 * Clears the sound file and pixel heights but keeps the measured size, so touch stays
		 * forbidden until setShowTime runs again.
		 */
		public void resetView(){
			mSoundFile = null;
			mHeightsAtThisZoomLevel = null;
			mOffset = 0;
			mPlaybackPos = -1;
			mSelectionStart = 0;
			mSelectionEnd = 0;
			mCurTime = 0.0f;
			mParityCheck = -1;
			indicatorReachMid = false;
			mInitialized = false;
			needEveryFiveSecsLine=false;
			
			forbidTouch = true;
		}
		/**
		 * The file must be non-null because its rate, frame size and duration are read at once;
		 * the normalized heights are rebuilt from its gains.
		 */
		public void setSoundFile(CheapSoundFile soundFile) {
			mSoundFile = soundFile;
			mSampleRate = mSoundFile.getSampleRate();
			mSamplesPerFrame = mSoundFile.getSamplesPerFrame();
			mDuration = mSoundFile.getFileDuration();// 音频总长
			mDuration_Int=(int)(mDuration+0.5f);

			computeDoublesForAllZoomLevels();
		}
		public void setShowTime(float showtime){
			Log.d("mytest", "setShowTime");
			// With offset 50 and width 900, showWidth is 1000 and the selection runs from -50 to
			// 950.
			showWidth=measuredWidth+mOffset*2;
			mSelectionStart = -mOffset;
			mSelectionEnd=showWidth-mOffset;

			int showArrayLen=heights.length,rate;
			if((rate=showArrayLen/showWidth)>1){
				showArrayLen=showArrayLen/rate;
				
				mHeightsAtThisZoomLevel = new int[heights.length / rate];
				for (int i = 0; i < mHeightsAtThisZoomLevel.length; i++) {
					mHeightsAtThisZoomLevel[i] += (heights[i * rate] * drawAreaHeight) / 2.0;
				}
			}else{
				mHeightsAtThisZoomLevel = new int[heights.length];
				for (int i = 0; i < heights.length; i++) {
					mHeightsAtThisZoomLevel[i] = (int) ((heights[i] * drawAreaHeight) / 2.0);
				}
			}
			
			perWaveformWidth=(float)showWidth/showArrayLen;
			mMaxPos = (int)(perWaveformWidth*mHeightsAtThisZoomLevel.length);
			// For example 60 s spread over 1000 px gives 0.06 s per pixel.
			perPxTime=mDuration/mMaxPos;
			isLessThanShowTime=false;

			if(!isLessThanShowTime){
				setForbidTouch(false);
			}
			// The stroke equals the line spacing, so neighbouring waveform lines touch without
			// gaps.
			mGrayLinePaint.setStrokeWidth(perWaveformWidth);
			mSelectedLinePaint.setStrokeWidth(perWaveformWidth);
			mUnselectedLinePaint.setStrokeWidth(perWaveformWidth);
		}
		public boolean isInitialized() {
			return mInitialized;
		}
		private boolean isTimeTextSolid;
		public void setIsTimeTextSolid(boolean isTimeTextSolid){
			this.isTimeTextSolid=isTimeTextSolid;
			if(isTimeTextSolid){
				mGridPaint.setColor(getResources().getColor(R.color.grid_line));
			}
		}
		public int maxPos() {
			return mMaxPos;
		}

		/**
		 * Converts seconds to a frame index first, then asks the sound file for that frame's
		 * seekable byte offset.
		 */
		public long secondsToBytePosition(double seconds) {
			return mSoundFile.getSeekableFrameOffset(secondsToFrames(seconds));
		}

		public int secondsToFrames(double seconds) {
			// At 44100 Hz with 1152 samples per frame, 2 s is 88200 / 1152 = 76.56 frames, and
			// adding 0.5 before truncating gives 77.
			return (int) (1.0 * seconds * mSampleRate / mSamplesPerFrame + 0.5);
		}
		
		public void setOffset(int offset){
			this.mOffset=offset;
		}
		public void setForbidTouch(boolean forbidTouch){
			this.forbidTouch = forbidTouch;
		}
		/**
		 * Touch follows the recording flag, and starting a recording snapshots the current
		 * seekGain into startSeekGain.
		 */
		public void setIsRecording(boolean isRecording){
			this.isRecording=isRecording;
			this.forbidTouch=isRecording;
			if(isRecording){
				startSeekGain=seekGain;
			}
		}
		public int getStart(){
			return mSelectionStart;
		}
		public int getEnd(){
			return mSelectionEnd;
		}
		public int getOffset(){
			return mOffset;
		}
		
		/**
		 * Starts a draw thread only if at least FPS milliseconds have passed; lastDrawtime is
		 * updated by the thread when it runs, not here.
		 */
		public void reDraw(){
			long t=System.currentTimeMillis();
			if(t-lastDrawtime>=FPS){
				new DrawThread().start();
			}
		}
		/**
		 * Waits 500 ms on its own thread, then draws without the throttle check or the full-screen
		 * check.
		 */
		public void forceRedrawDelay(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					lastDrawtime=System.currentTimeMillis();
					draw();
				}
			}).start();
		}
		public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener){
			this.onSizeChangedListener=onSizeChangedListener;
		}
		/**
		 * Skips drawing while full screen; otherwise stamps the draw time before painting.
		 */
		class DrawThread extends Thread{
			public void run(){
				if(isFullScreen)return;
				lastDrawtime=System.currentTimeMillis();
				draw();
			}
		}
		/**
		 * Draws one vertical waveform line at x, from y0 to y1.
		 */
		protected void drawWaveformLine(Canvas canvas, float x, int y0, int y1,
				Paint paint) {
			canvas.drawLine(x, y0, x, y1, paint);

		}

		/**
		 * Called once when a new sound file is added
		 */
		private void computeDoublesForAllZoomLevels() {
			
			// Smooths each gain with its neighbours: inner frames average three values, and the
			// two end frames average two values.
			numFrames = mSoundFile.getNumFrames();
			int[] frameGains = mSoundFile.getFrameGains();
			double[] smoothedGains = new double[numFrames];
			if (numFrames == 1) {
				smoothedGains[0] = frameGains[0];
			} else if (numFrames == 2) {
				smoothedGains[0] = frameGains[0];
				smoothedGains[1] = frameGains[1];
			} else if (numFrames > 2) {
				// With gains 10, 20, 60 the smoothed values are 15, 30 and 40.
				smoothedGains[0] = (frameGains[0] / 2.0) + (frameGains[1] / 2.0);
				for (int i = 1; i < numFrames - 1; i++) {
					smoothedGains[i] = (frameGains[i - 1] / 3.0)
							+ (frameGains[i] / 3.0) + (frameGains[i + 1] / 3.0);
				}
				smoothedGains[numFrames - 1] = (frameGains[numFrames - 2] / 2.0) + (frameGains[numFrames - 1] / 2.0);
			}

			// The start value of 1 keeps the scale at 1 unless the peak passes 255; a peak of 510
			// gives a scale of 0.5.
			double maxGain = 1.0;
			for (int i = 0; i < numFrames; i++) {
				if (smoothedGains[i] > maxGain) {
					maxGain = smoothedGains[i];
				}
			}
			double scaleFactor = 1.0;
			if (maxGain > 255.0) {
				scaleFactor = 255 / maxGain;
			}

			maxGain = 0;
			// Histogram of the clamped 0..255 gains, used to trim the quietest and loudest
			// outliers.
			int[] gainHist = new int[256];
			for (int i = 0; i < numFrames; i++) {
				int smoothedGain = (int) (smoothedGains[i] * scaleFactor);
				if (smoothedGain < 0)
					smoothedGain = 0;
				if (smoothedGain > 255)
					smoothedGain = 255;
				if (smoothedGain > maxGain)
					maxGain = smoothedGain;
				gainHist[smoothedGain]++;
			}
			double minGain = 0;
			int sum = 0;
			// Raises minGain until about 5% of frames lie below it; with 1000 frames that is 50
			// frames, and with fewer than 20 frames the loop does not run.
			while (minGain < 255 && sum < numFrames / 20) {
				sum += gainHist[(int) minGain];
				minGain++;
			}
			sum = 0;
			// Lowers maxGain until about 1% of frames lie above it, never going below 2.
			while (maxGain > 2 && sum < numFrames / 100) {
				sum += gainHist[(int) maxGain];
				maxGain--;
			}
			heights = new double[numFrames];
			double range = maxGain - minGain;
			// Prevents division by zero when every frame has the same gain.
			if (range <= 0)
				range = 1;
			for (int i = 0; i < numFrames; i++) {
				double value = (smoothedGains[i] * scaleFactor - minGain) / range;
				if (value < 0.0)
					value = 0.0;
				if (value > 1.0){
					value = 1.0;
				}
				// Squaring makes loud parts stand out more; 0.5 becomes 0.25.
				heights[i] = value * value;
			}

			mInitialized = true;
		}

		/**
		 * Zeroes the existing pixel heights in place instead of dropping the array, and forbids
		 * touch again.
		 */
		public void reset() {
			if (mHeightsAtThisZoomLevel != null && mHeightsAtThisZoomLevel.length > 0) {
				for (int i = 0; i < mHeightsAtThisZoomLevel.length; i++) {
					mHeightsAtThisZoomLevel[i] = 0;
				}
			}
			mMaxPos = 0;
			seekGain=0;
			startSeekGain=0;
			mCurTime = 0.0f;
			mSelectionStart=0;
			mSelectionEnd=0;
			forbidTouch = true;
			indicatorReachMid = false;
			isSeeked = false;
		}
		private final int thumbHalfWidth;
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);  
	        if(measuredWidth<=0){
	        	Log.d("mytest", "onSizeChanged......measuredWidth");
	        	measuredWidth = getMeasuredWidth();
				measuredHeight = getMeasuredHeight();
				drawAreaHeight = measuredHeight-DimenUtil.dip2px(getContext(), 8);			
				// Centres the indicator; a 1080 px width with a 40 px bitmap gives 520.
				indicatorFinalPos = (measuredWidth-progressIndicator.getWidth()) / 2;

				// Vertical bounds sit just inside the top and bottom padding lines; left and right
				// are set on each draw.
				mRect = new Rect(0, mPaddingTop+1,0,
						measuredHeight - mPaddingBottom-1);
				isMeasured = false;
				if(onSizeChangedListener!=null){
					onSizeChangedListener.onSizeChanged();
				}
			}
		  
		}
		private OnSizeChangedListener onSizeChangedListener;

		/**
		 * Called once, when onSizeChanged first records the measured size.
		 */
		public static interface OnSizeChangedListener {
			public void onSizeChanged();
		}
		// 由heights按波形区域的半高计算每帧的像素高度
		private void computeIntsForThisZoomLevel() {

			// Scales heights by half the draw area less one pixel, and only when no pixel array
			// exists yet.
			int halfHeight = (drawAreaHeight / 2) - 1;
			if (heights != null && mHeightsAtThisZoomLevel == null) {
				mHeightsAtThisZoomLevel = new int[numFrames];
				
				for (int i = 0; i < heights.length; i++) {
					mHeightsAtThisZoomLevel[i] = (int) (heights[i] * halfHeight);
				}
			}
			
		}

		// draw the grid lines and the waveform
		private void draw() {
			long t1=System.currentTimeMillis();
			// lockCanvas can return null while the surface is not ready; the canvas is posted back
			// before any early return.
			Canvas canvas = surfaceHolder.lockCanvas();

			if (mSoundFile == null || canvas == null){
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
				return;
			}

			if (mHeightsAtThisZoomLevel == null){
				computeIntsForThisZoomLevel();
			}

			int start = mOffset;
			int width = measuredWidth;
			int ctr = measuredHeight / 2;
			// Clears the previous frame fully, since the surface format is transparent.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			canvas.drawLine(0, mPaddingTop, measuredWidth, mPaddingTop, mGridPaint);// 画的是上面的线
			canvas.drawLine(0, measuredHeight - mPaddingBottom, measuredWidth,
					measuredHeight - mPaddingBottom, mGridPaint);// 画的是下面的线
			canvas.drawLine(0, ctr, measuredWidth, ctr,
					mUnselectedBkgndLinePaint);// 画的是中线

			// Draw waveform
			float i;
			int x,index,h;
			Paint paint;
			// Skips the lines scrolled off the left edge. With offset 250 and width 3, x is 83,
			// the first line is at -1 and index starts at 83. With an offset of 0 or less, drawing
			// starts at -offset with index 0.
			if(start>0){
				x=(int)(start/perWaveformWidth);
				i = -start + x*perWaveformWidth;
				index=x;
			}else{
				i = -start;
				index=0;
			}
			float skin=0.05f;//底线，也是防止0线条的另一种方法
			// With a draw area 100 px high this gives 2 px, so quiet frames still show a visible
			// line.
			int minHeight=(int)((skin * drawAreaHeight) / 2.0f);
			if(perWaveformWidth>0){
				for (; i < width; i+=perWaveformWidth) {
					
					if ((i) < mSelectionStart || (i) >= mSelectionEnd){
						paint = mUnselectedLinePaint;
					}else{
						paint = mSelectedLinePaint;
					}
					if (index < mHeightsAtThisZoomLevel.length) {
						h = mHeightsAtThisZoomLevel[index];
						if(h<minHeight){
							h=mHeightsAtThisZoomLevel[index] =minHeight;
						}
						// Each line spans 2h + 2 px around the centre line, so a zero height still
						// draws 2 px.
						drawWaveformLine(canvas, i, ctr - 1 - h,ctr + 1 + h, paint);
					}
					index++;
				}
			}
			
			// Shades the areas left of the selection start and right of the selection end by
			// reusing mRect.
			mRect.left = 0;
			mRect.right = mSelectionStart;
			canvas.drawRect(mRect, mReviewShadowPaint);
			mRect.left = mSelectionEnd;
			mRect.right = measuredWidth;
			canvas.drawRect(mRect, mReviewShadowPaint);

			surfaceHolder.unlockCanvasAndPost(canvas);
			// Logs how long the draw took, including the canvas lock and post.
			long t=System.currentTimeMillis()-t1;
			Log.d("mytest.ondraw", "Waveform ondraw used time="+t);
		}
	
		/**
		 * Callbacks for draw, touch start, move and end positions in seconds, and fling.
		 */
		public static interface WaveformListener{
			public void waveformDraw();
			public void waveformTouchStart(float seconds);
			public void waveformTouchMove(float cutSeconds);
			public void waveformTouchEnd(float seconds);
			public void waveformFling(float x);
		}
		
}
