/*
 * Draws a four-bar music animation in a horizontal row. startPlay starts a Timer that posts a
 * message every 50 ms to a Handler. The Handler moves each bar's height one step toward 0 or the
 * maximum, reverses the bar at either end, then reapplies the layout params so the bars redraw.
 * stopPlay cancels the timer and freezes the bars in a fixed pose. The isPlaying flag guards
 * start, stop and each handler tick.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 *     音乐播放时的动画效果 
 */
public class MusicPlayView extends LinearLayout{
	private ImageView iv1,iv2,iv3,iv4;
	
	private float height_1;
	private float height_2;
	private float height_3;
	private float height_4;
	
	private boolean iv1_height_add = false;
	private boolean iv2_height_add = true;
	private boolean iv3_height_add = false;
	private boolean iv4_height_add = true;
	
	private boolean isPlaying = false;
	private Context context;
	
	private int itemBg;						//item颜色
	private float itemMargin;				//item间距
	private float itemWidth;				//item宽度
	private float maxHeight;				//组件最大高度
	private float heightChangeInOneTime;	//每次变化时长度
	private LayoutParams lp1,lp2,lp3,lp4;
	private Timer timer;
    private TimerTask timerTask;
    
    /**
     * Creates the bars and their layout params with the default attribute values.
     */
    public MusicPlayView(Context context) {
		super(context);
		initAttrs(context,null);
	}
    
	public MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context,attrs);
	}

	public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context,attrs);
	}
	private void initAttrs(Context context, AttributeSet attrs) {
		this.context = context;
        // Attributes are read by index in the order of the MusicPlayView styleable: colour,
        // margin, max height and width. Their defaults are white, 2 dp, 20 dp and 2 dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPlayView);
        itemBg = typedArray.getColor(0, Color.WHITE);
        itemMargin = typedArray.getDimension(1, DensityUtils.dp2px(context,2f));
        maxHeight = typedArray.getDimension(2, DensityUtils.dp2px(context,20f));
        itemWidth = typedArray.getDimension(3, DensityUtils.dp2px(context,2f));
        typedArray.recycle();
        
        // The starting heights differ so the bars move out of step. With the default 20 dp
        // maxHeight the step is 2 dp, so a full climb from 0 to max takes 10 ticks, or 500 ms.
        height_1 = maxHeight*4/8;
		height_2 = maxHeight;
		height_3 = maxHeight*5/8;
		height_4 = maxHeight*7/8;
		heightChangeInOneTime = maxHeight/10;
		
		iv1 = new ImageView(context);
		iv2 = new ImageView(context);
		iv3 = new ImageView(context);
		iv4 = new ImageView(context);
		
		iv1.setBackgroundColor(itemBg);
		iv2.setBackgroundColor(itemBg);
		iv3.setBackgroundColor(itemBg);
		iv4.setBackgroundColor(itemBg);
		
		// Height is left at 0 here and filled in from the height fields by toSetLayoutParams.
		lp1 = new LayoutParams(0, 0);
		lp2 = new LayoutParams(0, 0);
		lp3 = new LayoutParams(0, 0);
		lp4 = new LayoutParams(0, 0);
		
		lp1.width = (int) itemWidth;
		lp1.leftMargin = (int) itemMargin;
		lp1.rightMargin = (int)itemMargin;
		
		lp2.width = (int) itemWidth;
		lp2.leftMargin = (int) itemMargin;
		lp2.rightMargin = (int)itemMargin;
		
		lp3.width = (int) itemWidth;
		lp3.leftMargin = (int) itemMargin;
		lp3.rightMargin = (int)itemMargin;
		
		lp4.width = (int) itemWidth;
		lp4.leftMargin = (int) itemMargin;
		lp4.rightMargin = (int)itemMargin;
		
		toSetLayoutParams();
		
		addView(iv1);
		addView(iv2);
		addView(iv3);
		addView(iv4);
	}
	
	/**
	 * Created while the view is built, so it handles ticks on that thread, normally the UI thread,
	 * where layout params may be changed.
	 */
	Handler handler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		// The isPlaying check drops a tick that the timer thread posted just before stopPlay
    		// removed the queued messages.
    		if(msg.what == 1 && isPlaying){
    			// Example with maxHeight 20 px: bar 1 starts at 10 and falling, goes 8, 6, 4, 2,
    			// 0, then flips and rises. Each clamp sets the height to exactly 0 or maxHeight
    			// before reversing.
    			if(iv1_height_add){
    				height_1 += heightChangeInOneTime;
    				if(height_1 >= maxHeight){
    					height_1 = maxHeight;
    					iv1_height_add = !iv1_height_add;
    				}
    			}else{
    				height_1 -= heightChangeInOneTime;
					if(height_1 <= 0){
						height_1 = 0;
						iv1_height_add = !iv1_height_add;
					}
    			}
    			// Bar 2 starts at maxHeight and rising, so its first tick clamps it back to
    			// maxHeight and turns it downward.
    			if(iv2_height_add){
    				height_2 += heightChangeInOneTime;
    				if(height_2 >= maxHeight){
    					height_2 = maxHeight;
    					iv2_height_add = !iv2_height_add;
    				}
    			}else{
    				height_2 -= heightChangeInOneTime;
    				if(height_2 <= 0){
    					height_2 = 0;
    					iv2_height_add = !iv2_height_add;
    				}
    			}
    			if(iv3_height_add){
    				height_3 += heightChangeInOneTime;
    				if(height_3 >= maxHeight){
    					height_3 = maxHeight;
    					iv3_height_add = !iv3_height_add;
    				}
    			}else{
    				height_3 -= heightChangeInOneTime;
    				if(height_3 <= 0){
    					height_3 = 0;
    					iv3_height_add = !iv3_height_add;
    				}
    			}
    			if(iv4_height_add){
    				height_4 += heightChangeInOneTime;
    				if(height_4 >= maxHeight){
    					height_4 = maxHeight;
    					iv4_height_add = !iv4_height_add;
    				}
    			}else{
    				height_4 -= heightChangeInOneTime;
    				if(height_4 <= 0){
    					height_4 = 0;
    					iv4_height_add = !iv4_height_add;
    				}
    			}
    			toSetLayoutParams();
    		}
    		super.handleMessage(msg);
    	}
    };
    
    public void startPlay(){
    	if(!isPlaying){
    		isPlaying = true;
    		// A new Timer is made on each start because stopPlay cancels the old one, and a
    		// cancelled Timer cannot schedule again.
    		timer = new Timer();
    		timerTask = new TimerTask() {
				
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
    		// The first tick comes after 50 ms, then one every 50 ms on the timer's own thread.
    		timer.schedule(timerTask, 50, 50);
    	}
    }
    
    public void stopPlay(){
    	if(isPlaying){
    		isPlaying = false;
    		// Clearing isPlaying and removing queued ticks keeps the handler from moving the bars
    		// after the pose below is set.
    		handler.removeMessages(1);
    		timer.cancel();
    		// The fixed stopped pose is 7/8, 4/8, full and 2/8 of maxHeight.
    		height_1 = maxHeight*7/8;
			height_2 = maxHeight*4/8;
			height_3 = maxHeight;
			height_4 = maxHeight*2/8;
			toSetLayoutParams();
    	}
    }
    
    private void toSetLayoutParams(){
    	// Heights are truncated to whole pixels; setting the params again makes each bar request a
    	// new layout.
    	lp1.height = (int) height_1;
    	lp2.height = (int) height_2;
    	lp3.height = (int) height_3;
    	lp4.height = (int) height_4;
    	
    	iv1.setLayoutParams(lp1);
    	iv2.setLayoutParams(lp2);
    	iv3.setLayoutParams(lp3);
    	iv4.setLayoutParams(lp4);
    }
}
