/*
 * Dispatches taps in a TextView to the ClickableImageSpan or ClickableTextSpan under the touch,
 * using one shared instance from getInstance. When exactly one image or text span covers the
 * touched offset, the click fires only if the touch lies within the drawn part of that line. When
 * several images cover the offset, span ends compared with the offset decide which span gets the
 * click.
 */
package com.renlevia.dubbingshow.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends LinkMovementMethod {
	private long downTime;
	private static  ClickableMovementMethod sInstance;
    public static  ClickableMovementMethod getInstance() {
            if (sInstance == null)
                    sInstance = new ClickableMovementMethod();
            return sInstance;
    }
    /**
     * 根据触摸位置分发图片或文字的点击; 只有一个可点击项时, 点击落在该行文字之外则忽略
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    	
    	int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
         int x = (int) event.getX();
         int y = (int) event.getY();
         x -= widget.getTotalPaddingLeft();
         y -= widget.getTotalPaddingTop();
         //加上控件的滚动偏移
         x += widget.getScrollX();
         y += widget.getScrollY();
         Layout layout = widget.getLayout();
         int line = layout.getLineForVertical(y);
         int off = layout.getOffsetForHorizontal(line, x);
         ClickableImageSpan[] images = buffer.getSpans(off, off, ClickableImageSpan.class);
         ClickableTextSpan[] myURLSpan = buffer.getSpans(off, off, ClickableTextSpan.class);
         // With exactly one image or text span, both ACTION_DOWN and ACTION_UP are consumed, but
         // only an ACTION_UP inside the line bounds calls onClick.
         if (images.length == 1 || myURLSpan.length == 1) {
            if (action == MotionEvent.ACTION_UP) {
               int lineBottom = layout.getLineBottom(line);
               int lineEnd = (int) layout.getLineRight(line);
               // A touch right of the line's last character or below the line bottom is ignored,
               // so a tap on blank space after a short line does nothing.
               if (x <= lineEnd && y <= lineBottom) {
                  if (images.length == 1) {
                     images[0].onClick(images[0], buffer.toString().substring(buffer.getSpanStart(images[0]), buffer.getSpanEnd(images[0])));
                  } else if (myURLSpan.length == 1) {
                     myURLSpan[0].onClick(widget);
                  }
               }
            }
            return true;
         }
         // The first span whose end reaches the offset gets the click, checked in the order
         // images[0], images[1], then the two text spans; this branch returns false even after a
         // click.
         if (images.length > 1 && action == MotionEvent.ACTION_UP) {
        	 if(buffer.getSpanEnd(images[0])>off){
        		 images[0].onClick(images[0], buffer.toString().substring(buffer.getSpanStart(images[0]),buffer.getSpanEnd(images[0])));
        	 }else if(buffer.getSpanEnd(images[1])>=off){
        		 images[1].onClick(images[1], buffer.toString().substring(buffer.getSpanStart(images[1]),buffer.getSpanEnd(images[1])));
        	 }else if(buffer.getSpanEnd(myURLSpan[0])>off){
        		 myURLSpan[0].onClick(widget);
        	 }else if(buffer.getSpanEnd(myURLSpan[1])>=off){
        		 myURLSpan[1].onClick(widget);
        	 }
         }
      }
      return false;
    }
    /**
     * 获取图片的位置重点选择
     */
    private int getSelection(Spannable buffer, ClickableImageSpan clickableImgSpan,int off) {
          int start = buffer.getSpanStart(clickableImgSpan);
          int end = buffer.getSpanEnd(clickableImgSpan);
          // For a span from 10 to 14 and off 13, end - off is 1 and off - start is 3, so start
          // becomes 15 before the length clamp.
          if(end - off < (off-start))   //离图片末尾比离图片开头近
     	   start = end+1;
          if (start > buffer.length()) {
            start = buffer.length();
           }
         return start;
    }
}
