/*
 * Draws a round knob whose indicator dot and tick marks sweep 240 degrees, and turns finger drags
 * around it into a value from 0 to 200. The position is kept as angle (0 to 240) and mapped to
 * progress by a 200/240 scale, with setProgress mapping back. dispatchTouchEvent measures how far
 * the finger has turned around the centre found in onLayout. It uses getAngle3 and getRealAngle,
 * counting full turns so the value stays continuous, then clamps, redraws and reports through
 * OnProgressChangedListener. type picks the labels, the number format, and whether the listener
 * fires on every change or only when the finger lifts.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

public class CircleVolumeButton extends View{

	public static final int TYPE_VOICE=0;
	public static final int TYPE_PITCH=1;
	public static final int TYPE_TRIM=2;
	
	/**
	 * In trim mode progress 100 means zero seconds, and each step away from it is 0.02 s, so 0
	 * shows -2.00s and 200 shows 2.00s.
	 */
	public static final int TRIM_PROGRESS=100; //0秒的进度
	
	private final int PROGRESS_LABEL_TEXT_PADDINGTOP=DimenUtil.dip2px(getContext(), 8); //数值距离上标签的距离
	
	private static final int MAX_MIN_LABEL_TEXTSIZE=10;                  //最大,最小标签文字大小
	private static final int PROGRESS_LABEL_TEXTSIZE=42;
	private static final int PROGRESS_LABEL_TRIM_TEXTSIZE=32;
	private static final int TIPS_LABEL_TEXTSIZE=12;              //下部提示文字大小
	private Paint mCirclePaint,mCirclePointPaint,mMaxMinLabelPaint,mProgressLabelPaint,mProgressLabelTrimPaint,mTipsLabelPaint,mLittleLinePaint,mLittleCheckedLinePaint;
	/**
	 * These distances and radii are in dp and are converted with DimenUtil.dip2px each time onDraw
	 * uses them.
	 */
	private float LABEL_CENTER_VERTICAL_MARGIN=60;  //中心点到最大最小label的距离
	private float LABEL_CENTER_HORIZONTAL_MARGIN=55; //中心点到最大最小label的距离
	
	private float BIG_CIRCLE_RADIUS=55;              //大圆半径
	private float LITTLE_CIRCLE_RADIUS=6;             //小圆半径
	
	private float LITTLE_LINE_HEIGHT=5;
	private float LITTLE_LINE_WIDTH=1;
	
	/**
	 * Dial position in degrees, held within 0 to 240 by the touch code; 120 is the middle and
	 * matches progress 100.
	 */
	private double angle=120;
	private int valueMarginBottom;
	private int progress=100;
	private int type=TYPE_VOICE;
	
	/**
	 * centerX, centerY and radius come from onLayout and drive the touch code; width and height
	 * are only refreshed in onDraw.
	 */
	private int centerX,centerY,radius,width,height;
	
	private GestureDetector gestureDetector;
	private Context mContext;
	
	private boolean disable;
	
	private OnProgressChangedListener onProgressChangedListener;
	
	public OnProgressChangedListener getOnProgressChangedListener() {
		return onProgressChangedListener;
	}

	public void setOnProgressChangedListener(
			OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}

	public boolean isDisable() {
		return disable;
	}

	/**
	 * Each paint switches between its full colour and the same colour with alpha 0x66, followed by
	 * a redraw; while disabled, dispatchTouchEvent ignores all touches.
	 */
	public void setDisable(boolean disable) {
		this.disable = disable;
		if(disable == true) {
			mCirclePointPaint.setColor(Color.parseColor("#66fdbd39"));
			mMaxMinLabelPaint.setColor(Color.parseColor("#666d7784"));
			mLittleLinePaint.setColor(Color.parseColor("#663f475b"));
			mLittleCheckedLinePaint.setColor(Color.parseColor("#66FDBD39"));
			mCirclePaint.setColor(Color.parseColor("#66ffffff"));
			mProgressLabelPaint.setColor(Color.parseColor("#66ffffff"));
			mProgressLabelTrimPaint.setColor(Color.parseColor("#66ffffff"));
			mTipsLabelPaint.setColor(Color.parseColor("#66ffffff"));
		} else {
			mCirclePointPaint.setColor(Color.parseColor("#fffdbd39"));
			mMaxMinLabelPaint.setColor(Color.parseColor("#ff6d7784"));
			mLittleLinePaint.setColor(Color.parseColor("#ff3f475b"));
			mLittleCheckedLinePaint.setColor(Color.parseColor("#ffFDBD39"));
			mCirclePaint.setColor(Color.parseColor("#ffffffff"));
			mProgressLabelPaint.setColor(Color.parseColor("#ffffffff"));
			mProgressLabelTrimPaint.setColor(Color.parseColor("#ffffffff"));
			mTipsLabelPaint.setColor(Color.parseColor("#ffffffff"));
		}
		invalidate();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CircleVolumeButton(Context context) {
		super(context);
	}

	

	/**
	 * Paints, font and margin are created only here, so onDraw and setDisable rely on the view
	 * being built through this constructor, as a layout inflater does.
	 */
	public CircleVolumeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		valueMarginBottom=context.getResources().getDimensionPixelSize(R.dimen.circle_volum_btn_value_marginbottom);
		
		Typeface typeFace=Typeface.createFromAsset(getContext().getAssets(), "newFont-Regular.ttf");  
		
		mCirclePaint=new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(Color.parseColor("#ffffffff"));
		mCirclePaint.setStyle(Style.STROKE);
		mCirclePaint.setStrokeWidth(3);
		mCirclePaint.setDither(true);
		
		
		mCirclePointPaint=new Paint();
		mCirclePointPaint.setAntiAlias(true);
		mCirclePointPaint.setColor(Color.parseColor("#fffdbd39"));
		mCirclePointPaint.setStyle(Style.STROKE);
		mCirclePointPaint.setStrokeWidth(3);
		mCirclePointPaint.setDither(true);
		
		mMaxMinLabelPaint=new Paint();
		mMaxMinLabelPaint.setAntiAlias(true);
		mMaxMinLabelPaint.setColor(Color.parseColor("#ff6d7784"));
		mMaxMinLabelPaint.setTextSize(DimenUtil.sp2px(context, MAX_MIN_LABEL_TEXTSIZE));
		
		mProgressLabelPaint=new Paint();
		mProgressLabelPaint.setAntiAlias(true);
		mProgressLabelPaint.setColor(Color.parseColor("#ffffffff"));
		mProgressLabelPaint.setTextSize(DimenUtil.sp2px(context, PROGRESS_LABEL_TEXTSIZE));
		mProgressLabelPaint.setTextAlign(Align.CENTER);
		
		mProgressLabelTrimPaint=new Paint();
		mProgressLabelTrimPaint.setAntiAlias(true);
		mProgressLabelTrimPaint.setColor(Color.parseColor("#ffffffff"));
		mProgressLabelTrimPaint.setTextSize(DimenUtil.sp2px(context, PROGRESS_LABEL_TRIM_TEXTSIZE));
		mProgressLabelTrimPaint.setTextAlign(Align.CENTER);
		
		mTipsLabelPaint=new Paint();
		mTipsLabelPaint.setAntiAlias(true);
		mTipsLabelPaint.setColor(Color.parseColor("#ffffffff"));
		mTipsLabelPaint.setTextSize(DimenUtil.sp2px(context, TIPS_LABEL_TEXTSIZE));
		mTipsLabelPaint.setTypeface(typeFace);
		
		mLittleLinePaint=new Paint();
		mLittleLinePaint.setAntiAlias(true);
		mLittleLinePaint.setColor(Color.parseColor("#ff3f475b"));
		mLittleLinePaint.setDither(true);
		
		mLittleCheckedLinePaint=new Paint();
		mLittleCheckedLinePaint.setAntiAlias(true);
		mLittleCheckedLinePaint.setColor(Color.parseColor("#ffFDBD39"));
		mLittleCheckedLinePaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		height=getHeight();
		width=getWidth();
		
		//移动坐标系的位置
		canvas.save();
		// From here on, 0,0 is the view centre, so labels and the dial are placed relative to it.
		canvas.translate(getWidth()/2, getHeight()/2);//把原点的位移到中间来原点
		
		float mLabelVerticalTextWidth=mMaxMinLabelPaint.measureText("MAX");
		
		//drawText默认的是以左下角为原点的,为treble变为相对于中心
		
		int maxminheight=DimenUtil.dip2px(mContext, LABEL_CENTER_VERTICAL_MARGIN);
		
		// progressheight is the baseline of the number and textheight lies midway between it and
		// the MAX/MIN baseline; for example 120 and 40 give (120-40)/2+40 = 80.
		int progressheight=PROGRESS_LABEL_TEXT_PADDINGTOP+21-valueMarginBottom;
		
		int textheight=(maxminheight-progressheight)/2+progressheight;
		
		//0-100 MAX MIN
		if(type==TYPE_VOICE){
			canvas.drawText("MAX", getWidth()/2-mLabelVerticalTextWidth, maxminheight, mMaxMinLabelPaint);
			canvas.drawText("MIN", -getWidth()/2, maxminheight, mMaxMinLabelPaint);
		}else if(type==TYPE_PITCH){
			canvas.drawText("高", getWidth()/2-mLabelVerticalTextWidth, DimenUtil.dip2px(mContext, LABEL_CENTER_VERTICAL_MARGIN), mMaxMinLabelPaint);
			canvas.drawText("低", -getWidth()/2, DimenUtil.dip2px(mContext, LABEL_CENTER_VERTICAL_MARGIN), mMaxMinLabelPaint);
		}
		
		//数值
		if(type==TYPE_TRIM){
			canvas.drawText(getTrimProgress(progress), 0, progressheight-DimenUtil.dip2px(mContext, 5), mProgressLabelTrimPaint);
		}else{
			canvas.drawText(String.valueOf(progress), 0, progressheight, mProgressLabelPaint);
		}
		String label="";
		if(type==TYPE_VOICE){
			label="音量";
		}else if(type==TYPE_PITCH){
			label="变声";
		}else if(type==TYPE_TRIM){
			label="校准";
		}
		int _index=1;
		// On screens wider than 480 the tips label is shifted twice as far left of centre.
		if(Config.screen_width<=480){
			_index=1;
		}else{
			_index=2;
		}
		//提示标签
		canvas.drawText(label, -_index*(DimenUtil.dip2px(mContext, 2)+TIPS_LABEL_TEXTSIZE), textheight, mTipsLabelPaint);

		//旋转样式
		canvas.rotate(240);
		
		//进度圆圈
		canvas.drawCircle(0, 0, DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS),mCirclePaint);
		
		
		Math.sin(angle*Math.PI/180);
		Math.cos(angle*Math.PI/180);
		
		//指示小圆点
		canvas.drawCircle((float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS-5-LITTLE_CIRCLE_RADIUS)*Math.sin(angle*Math.PI/180)), -(float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS-5-LITTLE_CIRCLE_RADIUS)*Math.cos(angle*Math.PI/180)), DimenUtil.dip2px(getContext(), LITTLE_CIRCLE_RADIUS), mCirclePointPaint);
		
		//辅助线
		int _angle=0;
		Paint tempPaint=null;
		// Draws 49 ticks, one every 5 degrees from 0 to 240; ticks up to the current angle use the
		// highlighted paint, so angle 120 lights 25 of them.
		while (_angle<=240) {
			if(_angle<=angle){
				tempPaint=mLittleCheckedLinePaint;
			}else{
				tempPaint=mLittleLinePaint;
			}
			//绘制小线条
			canvas.drawLine((float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS+5)*Math.sin(_angle*Math.PI/180)), -(float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS+5)*Math.cos(_angle*Math.PI/180)), (float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS+10)*Math.sin(_angle*Math.PI/180)), -(float)(DimenUtil.dip2px(mContext, BIG_CIRCLE_RADIUS+10)*Math.cos(_angle*Math.PI/180)), tempPaint);
			_angle=_angle+5;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Returning false leaves the event unconsumed, so the dial never moves while disabled.
		if(disable) return false;
		
		// The down event stores the start point and angle and resets the turn count and previous
		// sample; it returns true so the following move and up events arrive.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) //按下时，记录最初位置和角度
		{
			downX = ev.getRawX();
			downY = ev.getRawY(); 
			downAnglle=angle;
			cycleCount=0;
			preAngle2=0;
		}
		else if (checkPosition(downX, downY, ev.getRawX(), ev.getRawY())) //移动或抬起时，计算角度
		{
				
				// Moves and lifts arrive here only when the finger is farther than radius from the
				// centre. Until a full turn is counted, the direction is judged by whether the
				// dial has already passed its starting angle.
				if(cycleCount==0){
					isAdding=angle>downAnglle?true:false;
				}
				
				double moveangle=getAngle3(downX,downY,ev.getRawX(),ev.getRawY());
					
				// For example, starting at 120 and turning 150 further gives 270, which is clamped
				// to 240.
				double testAngle=downAnglle+moveangle;
				
				if(testAngle<0){
					testAngle=0;
				}else if(testAngle>240){
					testAngle=240;
				}
				
				if(angle!=testAngle){
					angle=testAngle;
					postInvalidate();
					progress=getProgress();
					
					  // Volume reports on every change of value.
					  if(type==TYPE_VOICE){  //音量实时回调
						if(onProgressChangedListener!=null){
					    	onProgressChangedListener.onProgressChanged(progress);
					    }
					  }
				}
				
				// Pitch and trim report only once, when the finger lifts.
				if(type!=TYPE_VOICE){ //变声/校准手指抬起回调
			        if( onProgressChangedListener!=null&&ev.getAction() == MotionEvent.ACTION_UP)
			        {
			        	onProgressChangedListener.onProgressChanged(progress);
			        }
			       }
		}
		else
		{
			// A lift inside the radius still reports pitch or trim, but the event is left
			// unconsumed.
			if(type!=TYPE_VOICE&&onProgressChangedListener!=null&&ev.getAction() == MotionEvent.ACTION_UP){
				onProgressChangedListener.onProgressChanged(progress);
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the direction from the first point to the second in degrees, from acos of x over the
	 * distance, made negative when y is below zero; for example, a vector of (0, -5) gives -90.
	 */
	private double getAngle(float px1, float py1, float px2, float py2) {
		// 得到两点X的距离
		double tempangle=0;
		float x = px2 - px1;
		// 得到两点Y的距离
		float y = py2 - py1;
		// 算出斜边长
		double d = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// 得到这个角度的余弦值（通过三角函数中的定理 ：邻边/斜边=角度余弦值）
		double cos = x / d;

		 // 通过反余弦定理获取到其角度的弧度
        double radian = Math.acos(cos);
        //弧度转为角度
        tempangle=180/(Math.PI/radian);
		if (y < 0) {
            //y轴值小于开始点Y轴的值角度用负数表示
			tempangle=-tempangle;
        } else if ((y == 0) && (x < 0)) {
            //角度为180度
            tempangle= 180;
        }
        return tempangle;
	}
	
	//不使用cos方法获取角度
	private int getAngle2(float px1, float py1, float px2, float py2) {
		// 得到两点Y的距离
		float y = py2 - py1;
		// 得到两点X的距离
		float x = px2 - px1;
		double z=Math.sqrt(x*x+y*y);
		int jiaodu=Math.round((float)(Math.asin(y/z)/Math.PI*180));
		System.out.println(angle + ";");
		return jiaodu;
	}
	
	
	/**
	 * Only the second point matters: it is true when that point lies farther than radius from
	 * centerX, centerY.
	 */
	private boolean checkPosition(float px1, float py1, float px2, float py2){
		
		float x = px2 - centerX;
		float y = py2 - centerY;
		double z=Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));
		
		return z>radius;
		
	}
	
	//本地原始angle,初始位置
	double downAnglle;
	//记录原始点击位置
	float downX,downY;
	
	double preAngle2;
	
	/**
	 * Returns the turn from the down point to the current point as angle1 minus angle2, so
	 * clockwise finger motion gives a positive value. Crossings counted in cycleCount add a
	 * multiple of 360 to it.
	 */
	private double getAngle3(float px1, float py1, float px2, float py2){
		
		//相对圆心、以x轴正向为基准逆时针计算的角度
		double angle1=getRealAngle(px1-centerX, centerY-py1);
		double angle2=getRealAngle(px2-centerX, centerY-py2);
		
	    double v = angle1 - angle2;
	    
	    // Zero marks a fresh gesture after the down reset, so the previous sample is seeded with
	    // the start angle.
	    if (preAngle2==0) {
	    	preAngle2 = angle1;
		}
	    
	    // getRealAngle jumps between 270 and -90 directly below the centre, so a change over 300
	    // degrees between samples counts as crossing it; 265 to -85 gives -350.
	    if  (angle2-preAngle2<-300){
             if (isAdding) {
	    		cycleCount--;
			}else {
				cycleCount++;
			}
	    }
	    else if (angle2-preAngle2>300){
	    	if (isAdding) {
	    		cycleCount++;
			}else {
				cycleCount--;
			}
	    }
	    v = v + (isAdding?360:-360)*cycleCount;
	    
	    preAngle2 = angle2;
	    
	    //超出则转向另外一圈
	    return v;
	}
	
	int cycleCount;
	
	boolean isAdding;
	
	//给定一个点的坐标X,Y 和圆点，我们要求这个点x轴正向的角度，在第几象限？（X,Y相对于圆心的偏移点） 
	private double getRealAngle(float x, float y) {
		//quadrant为象限值，1，2，3，4
		int quadrant = (x > 0 ? (y > 0 ? 1 : 4) : (y > 0 ? 2 : 3));
		
		double angle;
		
		//(1)计算点位置和圆心的角度
		if (x == 0) { // 处理x为0角度不存在问题
			angle = y > 0 ? 90 : 270;
		} else {
			angle = Math.atan(y / x) / Math.PI * 180;
		}
		
		//(2)并进行象限转化
		if (x != 0 && quadrant > 1 && quadrant < 4)  {// 第二和第三象限  
			angle += 180;
		}
		
		return angle;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The touch code compares screen-raw coordinates against this centre and a radius of a
		// quarter of the width.
		radius=(right-left)/4;
		Rect r=new Rect();
		getGlobalVisibleRect(r);
		centerX=r.centerX();
		centerY=r.centerY();
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Integer truncation of angle scaled by 200/240: 120 gives 100, 240 gives 200 and 8 gives 6.
	 */
	public int getProgress() {

		return (int) (angle*200/240);
	}

	/**
	 * No clamping is done here, and the int maths loses precision: progress 7 sets angle 1680/200
	 * = 8, which getProgress maps back to 6.
	 */
	public void setProgress(int progress) {
		
		this.progress=progress;
		
		if(progress==0){
			angle=0;
		}else{
			angle=progress*240/200;
		}
		
		invalidate();
	}
	
	public interface OnProgressChangedListener{
		public void onProgressChanged(int progress);
	}
	
	/**
	 * Keeps two decimals away from zero: 150 gives 0.02*50 = "1.00s" and 50 gives "-1.00s".
	 */
	private String getTrimProgress(int progress){
		
		//[-2.0s,2.0s]
		
		if(progress == 100) return "0.0s";
		
		if(progress > 100) return String.format("%.2f", 0.02f*(progress -100))+"s";
		
		return "-"+String.format("%.2f", 0.02f*(100 - progress))+"s" ;
		
	}
	
}
