/*
 * Animates four thin bars inside a LinearLayout as a playing indicator. Construction reads the
 * styled attributes, sizes the bars and adds them. startPlay then runs a Timer that posts message
 * 1 to the handler every 50 ms; the handler steps each bar's height up or down and pushes the
 * heights into the bars' layout params. stopPlay cancels the timer, drops queued ticks and sets
 * the bars to a fixed resting shape. The height fields and direction flags are state shared by the
 * handler, the constructor path and the start/stop calls.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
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
 * Description: 音乐播放界面的最新版本<br>
 */
public class MusicPlayViewNew extends LinearLayout {


    private Context context;

    private int itemBg;  //条目的背景色
    private float itemMargin; //条目左右间隔
    private float itemWidth; //单个条目宽度
    private float maxHeight; //单个条目最大高度
    /**
     * Step per tick, set to a tenth of maxHeight, so a bar crosses its full range in ten ticks
     * (500 ms at the 50 ms period).
     */
    private float heightChangeInOneTime; //高度改变的单位

    private ImageView iv1, iv2, iv3, iv4;

    private LayoutParams lp1, lp2, lp3, lp4;

    private float height_1; //第一个条目的高度
    private float height_2; //第二个条目的高度
    private float height_3; //第三个条目的高度
    private float height_4; //第四个条目的高度

    /**
     * Direction per bar: true grows on the next tick, false shrinks; alternating start directions,
     * together with the differing start heights, staggers the bars.
     */
    private boolean iv1_height_add = false;
    private boolean iv2_height_add = true;
    private boolean iv3_height_add = false;
    private boolean iv4_height_add = true;

    /**
     * Gates both starting the timer and tick handling; a tick already queued when stopPlay runs is
     * ignored because this is false by then.
     */
    private boolean  isPlaying;

    private Timer timer;
    private TimerTask timerTask;


    /**
     * Created without a Looper argument, so it runs on the thread that builds the view; the Timer
     * thread only posts here, so layout changes happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1 && isPlaying) {

                // Each bar bounces between 0 and maxHeight, clamping and flipping direction at
                // either end. With maxHeight 10 px and step 1, bar 1 starts at 5 shrinking, goes
                // 4, 3, 2, 1, 0, then flips and grows; bar 2 starts at 10 growing, is clamped back
                // to 10 on the first tick and turns down, so it holds one tick at the top.
                if (iv1_height_add) {
                    height_1 += heightChangeInOneTime;
                    if (height_1 >= maxHeight) {
                        height_1 = maxHeight;
                        iv1_height_add = !iv1_height_add;
                    }

                } else {

                    height_1 -= heightChangeInOneTime;
                    if (height_1 <= 0) {
                        height_1 = 0;
                        iv1_height_add = !iv1_height_add;
                    }
                }


                if (iv2_height_add) {
                    height_2 += heightChangeInOneTime;
                    if (height_2 >= maxHeight) {
                        height_2 = maxHeight;
                        iv2_height_add = !iv2_height_add;
                    }

                } else {

                    height_2 -= heightChangeInOneTime;
                    if (height_2 <= 0) {
                        height_2 = 0;
                        iv2_height_add = !iv2_height_add;
                    }
                }


                if (iv3_height_add) {
                    height_3 += heightChangeInOneTime;
                    if (height_3 >= maxHeight) {
                        height_3 = maxHeight;
                        iv3_height_add = !iv3_height_add;
                    }

                } else {

                    height_3 -= heightChangeInOneTime;
                    if (height_3 <= 0) {
                        height_3 = 0;
                        iv3_height_add = !iv3_height_add;
                    }
                }


                if (iv4_height_add) {
                    height_4 += heightChangeInOneTime;
                    if (height_4 >= maxHeight) {
                        height_4 = maxHeight;
                        iv4_height_add = !iv4_height_add;
                    }

                } else {

                    height_4 -= heightChangeInOneTime;
                    if (height_4 <= 0) {
                        height_4 = 0;
                        iv4_height_add = !iv4_height_add;
                    }
                }

                // setLayoutParams on each bar requests a new layout, so the new heights show on
                // the next frame.
                toSetLayoutParams();


            }

            super.handleMessage(msg);
        }
    };


    public MusicPlayViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    public MusicPlayViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MusicPlayViewNew(Context context) {
        super(context);
        initAttrs(context, null);
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;

        // Indices 0 to 3 below are positions in the styleable array, so they must match the order
        // of its attributes: colour, margin, max height, width.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPlayViewNew);

        itemBg = typedArray.getColor(0, 0xff000000);

        itemMargin = typedArray.getDimension(1, DensityUtils.dp2px(context, 1.5f));
        maxHeight = typedArray.getDimension(2, DensityUtils.dp2px(context, 13.0f));
        itemWidth = typedArray.getDimension(3, DensityUtils.dp2px(context, 1.5f));

        typedArray.recycle();

        // Start heights of 4/8, 8/8, 5/8 and 7/8 of maxHeight give a staggered shape before any
        // animation runs.
        height_1 = maxHeight * 4 / 8;
        height_2 = maxHeight;
        height_3 = maxHeight * 5 / 8;
        height_4 = maxHeight * 7 / 8;
        heightChangeInOneTime = maxHeight / 10;


        iv1 = new ImageView(context);
        iv2 = new ImageView(context);
        iv3 = new ImageView(context);
        iv4 = new ImageView(context);

        iv1.setBackgroundColor(itemBg);
        iv2.setBackgroundColor(itemBg);
        iv3.setBackgroundColor(itemBg);
        iv4.setBackgroundColor(itemBg);

        // Heights start at 0 here and are filled in by toSetLayoutParams; widths and margins are
        // truncated to whole pixels.
        lp1 = new LayoutParams(0, 0);
        lp2 = new LayoutParams(0, 0);
        lp3 = new LayoutParams(0, 0);
        lp4 = new LayoutParams(0, 0);

        lp1.width = (int) itemWidth;
        lp1.leftMargin = (int) itemMargin;
        lp1.rightMargin = (int) itemMargin;

        lp2.width = (int) itemWidth;
        lp2.leftMargin = (int) itemMargin;
        lp2.rightMargin = (int) itemMargin;

        lp3.width = (int) itemWidth;
        lp3.leftMargin = (int) itemMargin;
        lp3.rightMargin = (int) itemMargin;

        lp4.width = (int) itemWidth;
        lp4.leftMargin = (int) itemMargin;
        lp4.rightMargin = (int) itemMargin;

        // Runs before addView so that addView picks up each bar's own layout params instead of
        // generating defaults.
        toSetLayoutParams();

        addView(iv1);
        addView(iv2);
        addView(iv3);
        addView(iv4);


    }


    /**
     * A new Timer is made on every start because stopPlay cancels the previous one, and a
     * cancelled Timer cannot schedule again. Calling this while already playing does nothing.
     */
    public void startPlay() {

        if (!isPlaying) {

            isPlaying = true;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(timerTask, 50L, 50L);
        }

    }


    /**
     * Acts only while playing, so timer is non-null here. Direction flags are left as they were,
     * so a later startPlay resumes from the resting heights with the last directions.
     */
    public void stopPlay() {

        if (isPlaying) {
            isPlaying = false;
            handler.removeMessages(1);
            timer.cancel();

            height_1 = maxHeight * 7 / 8;
            height_2 = maxHeight * 4 / 8;
            height_3 = maxHeight;
            height_4 = maxHeight * 2 / 8;

            toSetLayoutParams();
        }
    }

    /**
     * 给条目设置参数
     */
    private void toSetLayoutParams() {
        // Heights stay floats during animation and are truncated to int only here, so fractional
        // steps accumulate without rounding loss.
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
