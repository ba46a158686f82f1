/*
 * A TextView that draws its content turned 45 degrees counterclockwise about its own centre. The
 * constructors only pass their arguments through to TextView.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextview extends TextView
{
    public RotateTextview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public RotateTextview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RotateTextview(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The rotation is applied before super.onDraw so the text is drawn rotated. For a 100×40
        // view the pivot is (50, 20).
        canvas.rotate(-45, (this.getMeasuredWidth() / 2), (getMeasuredHeight() / 2));
        super.onDraw(canvas);
    }

}
