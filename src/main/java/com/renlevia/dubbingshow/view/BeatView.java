/*
 * Draws a beat indicator driven by playback time. refreshView walks the timed entries in list
 * order, one index at a time. While the current time lies inside the current entry's start-end
 * window, each redraw fills a red bar from the bottom to a random height; otherwise it draws
 * nothing. reset starts again from the first entry.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.entity.SRTEntity;

import java.util.List;

/**
 * Description:打拍子
 */
public class BeatView extends View {
    Paint paint = new Paint();
    private List<SRTEntity> srtEntityList;
    private int index = 0;
    private boolean isBeat = false;

    public BeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setColor(Color.RED);//设置颜色
    }

    /**
     * 设置拍子时间轴
     *
     * @param srtEntityList
     */
    public void setSrtEntityList(List<SRTEntity> srtEntityList) {
        this.srtEntityList = srtEntityList;
    }

    /**
     * 刷新view
     *
     * @param currTime
     */
    public void refreshView(int currTime) {
        // Once index has passed the last entry, nothing more is drawn or advanced until reset.
        if (srtEntityList == null || srtEntityList.size() == 0 || index + 1 > srtEntityList.size()) {
            return;
        }
        SRTEntity srtEntity = srtEntityList.get(index);
        // Example: for an entry spanning 1000-2000 and a currTime of 2100, the beat stops and the
        // next entry is used from the next call. Only one entry is skipped per call, and going
        // back in time never moves the index back.
        if (currTime > srtEntity.getEndtime()) {//当前走完拍子
            isBeat = false;
            index++;
        }
        if (currTime >= srtEntity.getStarttime() && currTime <= srtEntity.getEndtime()) {//处在点拍子时间轴区间
            isBeat = true;
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isBeat) {
            // random is in [0,1), so the bar's top lands anywhere from 0 to the full height, and
            // it flickers on every redraw.
            double random = Math.random();
            canvas.drawRect(0, (int) (getHeight() * (1 - random)), getWidth(), getHeight(), paint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * reset
     */
    public void reset() {
        index = 0;
        isBeat = false;
        invalidate();
    }
}
