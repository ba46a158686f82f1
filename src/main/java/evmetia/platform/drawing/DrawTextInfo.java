/*
 * Holds the settings TextDrawing reads to draw text onto a bitmap: content, colour, opacity, size,
 * font choice, alignment and underline.
 */
package evmetia.platform.drawing;

import android.graphics.Typeface;

final class DrawTextInfo {
	
    public String text;			//文字
    public int width;			//文字区域宽度
    public int height;			//文字区域高度
    
    /**
     * TextDrawing applies opacity as the alpha after setting this colour, so alpha comes from
     * opacity, not from this value.
     */
    public int color; 			//文字颜色 - red : 16711680, green:65280, blue:255, white:16777215, black:0
    /**
     * 字体大小（像素）指的是字体文字的最大高度<br>
     */
    public float textSize;   	//字体大小（像素）
    
    public int opacity;			//透明度
    public int style;			//类型
    public Typeface typeface;	//字体    
    public String fontpath;		//字库文件路径
    public String fontfamily;	//字库名
    public int alignment;		//对齐方式
    public boolean underline;	//下划线，true表示有下划线，false即没有下划线

	/*
	Alignment 由水平标志（左、右，都没有则居中）与垂直标志（上、下，都没有则居中）按位组合
	*/
    public static final int ALIGNMENT_LEFT          = 0x1;
	public static final int ALIGNMENT_RIGHT         = 0x2;
	public static final int ALIGNMENT_TOP           = 0x4;
	public static final int ALIGNMENT_BOTTOM    	= 0x8;
	/**
	 * Combined flags, e.g. LEFT_TOP is 0x1 | 0x4 = 5. TextDrawing tests only the left, right, top
	 * and bottom bits, and MIDDLE sets none of them, so MIDDLE means centred.
	 */
	public static final int ALIGNMENT_LEFT_TOP      = (ALIGNMENT_LEFT | ALIGNMENT_TOP);
	public static final int ALIGNMENT_RIGHT_TOP     = (ALIGNMENT_RIGHT | ALIGNMENT_TOP);
	public static final int ALIGNMENT_LEFT_BOTTOM   = (ALIGNMENT_LEFT | ALIGNMENT_BOTTOM);
	public static final int ALIGNMENT_RIGHT_BOTTOM  = (ALIGNMENT_RIGHT | ALIGNMENT_BOTTOM);
	public static final int ALIGNMENT_MIDDLE            = 0x10;
	public static final int ALIGNMENT_LEFT_MIDDLE       = (ALIGNMENT_LEFT | ALIGNMENT_MIDDLE);//17
	public static final int ALIGNMENT_RIGHT_MIDDLE      = (ALIGNMENT_RIGHT | ALIGNMENT_MIDDLE);//18
	public static final int ALIGNMENT_MIDDLE_TOP        = (ALIGNMENT_MIDDLE | ALIGNMENT_TOP);//20
	public static final int ALIGNMENT_MIDDLE_BOTTOM     = (ALIGNMENT_MIDDLE | ALIGNMENT_BOTTOM);//24
	
	//字库名
	public static final String FONT_FAMILY_SANS = "sans";
	public static final String FONT_FAMILY_SERIF = "serif";
	public static final String FONT_FAMILY_MONOSPACE = "monospace";
    
    /**
     * Default area is 300 by 300. textSize stays 0, which makes TextDrawing fit the size to the
     * bitmap, and opacity 0 is later turned into 255.
     */
    public DrawTextInfo(){
    	width = 300;
    	height = 300;
    	underline = false;
    }
}
