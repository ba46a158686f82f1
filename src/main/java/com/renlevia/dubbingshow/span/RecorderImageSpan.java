/*
 * Draws a voice-message bubble inside text: the inflated recorder_view layout, holding an icon and
 * the content text, is rendered to a bitmap and drawn as this span's image. While playing, each
 * render moves the icon to the next of three drawables, and draw renders at most once every 150
 * ms. When not playing, the third drawable is shown and every draw renders again. Subclasses
 * decide what a click does, and setIsPlaying switches between the two modes.
 */
package com.renlevia.dubbingshow.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Logger;

public abstract class  RecorderImageSpan extends  ClickableImageSpan{
	private Context mContext;
	private String content;
    private String url;
	/**
	 * Index of the current frame in drawables, advanced before each render.
	 */
	private int playDrawableIndex;
	private boolean isPlaying;
	private Drawable[] drawables;
	/**
	 * Pixel width of the rendered bitmap, used whatever width the content measures to.
	 */
	private int editMaxWidth;
	private Drawable cache;
	/**
	 * Time of the last render; it starts at zero, so the first draw after playback begins renders
	 * at once.
	 */
	private long lastDrawTime;
	/**
	 * Inflated on the first render and reused for every later frame.
	 */
	private View view;
	public RecorderImageSpan(Context context, String content, int editMaxWidth, String url) {
		super(context.getResources().getDrawable(R.drawable.ds_quanzi_voice_three));
		this.mContext = context;
		this.content = content;
		this.isPlaying = false;
		this.playDrawableIndex = 0;
		this.editMaxWidth =  editMaxWidth;
		this.url = url;
		 Resources r = mContext.getResources();
		 drawables = new Drawable[] { r
                 .getDrawable(R.drawable.ds_quanzi_voice_one),
                 r.getDrawable(R.drawable.ds_quanzi_voice_two),
                 r.getDrawable(R.drawable.ds_quanzi_voice_three)
         };
		
	}
	@Override
	public abstract void onClick(ImageSpan image,String uri);
	
	public String getUrl(){
		return this.url;
	}
    @Override
    public  Drawable getDrawable() {  
        // Each call renders a new bitmap and advances the frame index, so calling it outside draw
        // also moves the animation on.
        Drawable drawble = createRecorderDrawble(); 
		drawble.setBounds(0, 0, drawble.getIntrinsicWidth(),drawble.getIntrinsicHeight());
        return drawble;  
    }  
    
    public void setIsPlaying(boolean isPlaying){
    	this.isPlaying = isPlaying;
    	if(isPlaying){
    		// Index 2 makes the next render move to (2 + 1) % 3 = 0, so playback starts from the
    		// first frame.
    		playDrawableIndex = 2;
    	}else{
    		playDrawableIndex = 0;
    	}
    }
    
    
    
    
    private BitmapDrawable createRecorderDrawble() {  
    	
    	if(view == null){
    		view = LayoutInflater.from(mContext).inflate(R.layout.recorder_view, null);
    	}
    	playDrawableIndex = (playDrawableIndex + 1)%3;
    	ImageView imgView = (ImageView) view.findViewById(R.id.img);
    	// When not playing, the icon is always the third drawable, whatever the index.
    	imgView.setImageDrawable(isPlaying ? drawables[playDrawableIndex] : drawables[2]);
    	TextView textView = (TextView) view.findViewById(R.id.content);
    	textView.setText(content);
    	int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = widthSpec;
		view.measure(widthSpec, heightSpec);
		// The width is forced to editMaxWidth, while the height comes from the unconstrained
		// measure.
		view.layout(0, 0, editMaxWidth, view.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(editMaxWidth, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(c);
		view.setDrawingCacheEnabled(true);
		Bitmap cacheBmp = view.getDrawingCache();
		// The drawing cache is copied into a mutable bitmap before destroyDrawingCache releases
		// it, so the returned drawable keeps its own pixels.
		Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
		view.destroyDrawingCache();
    	return new BitmapDrawable(mContext.getResources(), viewBmp);  
    }  
    
    @Override  
    public synchronized void draw(Canvas canvas, CharSequence text, int start, int end,float x, int top, int y, int bottom, Paint paint) {  
    	// While playing, a new frame is rendered only after 150 ms have passed since the last one;
    	// otherwise the cached drawable is drawn again.
    	if(!isPlaying || System.currentTimeMillis() - lastDrawTime >= 150){
    		 cache = getDrawable();
    		 Logger.d("mytest.invalid","draw...."+playDrawableIndex+"isPlaying..."+isPlaying);
    		 lastDrawTime = System.currentTimeMillis();
    	}
        canvas.save();  
        // Lines the drawable's bottom up with the line bottom; baseline alignment lifts it further
        // by the font descent.
        int transY = bottom - cache.getBounds().bottom;  
        if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) {  
            transY -= paint.getFontMetricsInt().descent;  
        }  
  
        canvas.translate(x, transY);  
        cache.draw(canvas);  
        canvas.restore();  
    }  
	
}
