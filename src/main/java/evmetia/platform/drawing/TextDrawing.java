/*
 * Draws a DrawTextInfo's newline-separated text onto an Android Bitmap made from an MBitmap.
 * drawText sets up the Paint via setPaintInfo. It then either keeps the requested size and counts
 * lines (GetTextInfo) or fits the size to the bitmap (getTextBounds). Finally it places each line
 * by the alignment flags, one font line height apart. The helpers share the paint, text, line
 * count and line list kept in fields.
 */
package evmetia.platform.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.util.Vector;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veutils.MBitmap;

final class TextDrawing
{
	private Paint mPaint = null;
	private Canvas mCanvs = null;
	private Bitmap mBitmap = null;
	private int mLineNum = 0;
	private String mStrText = null;
	private Vector<String> mLinesVector = null;
	private boolean mHasFontSize = false;
	private static final boolean AUTO_LINE_BREAK = false;

	public TextDrawing()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mCanvs = new Canvas();
		mLinesVector = new Vector<String>();
	}
	
	public void drawText(DrawTextInfo pTextInfo, MBitmap mmBitmap)
	{
		if(pTextInfo==null ||pTextInfo.text.equalsIgnoreCase("")) return;

		mStrText = pTextInfo.text;
		// Carriage returns are stripped so CRLF line ends split on the newline alone.
		mStrText = mStrText.replace("\r", "");
		
		setPaintInfo(pTextInfo);
		
		if(mPaint == null) return;
		
		//possible Bitmap is scalable
		mBitmap = MAndroidBitmapFactory.createBitmapFromMBitmap(mmBitmap, true);	
		mCanvs.setBitmap(mBitmap);

		if(mHasFontSize)
		{			
			GetTextInfo(pTextInfo);//获取总行数，mLineNum
		}
		else
		{
			getTextBounds();
		}

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float X = 0, Y = -fm.top;


		//对齐
		int alignment = pTextInfo.alignment;
		//x坐标
		if((alignment & DrawTextInfo.ALIGNMENT_LEFT) > 0)//alignment这个变量与对齐中的常量变量 相与， 只有匹配上一个才大于0
		{
			// Taken whenever the left bit is set, even if right is set too; with neither bit the
			// last branch centres at half the width.
			X = 0;
			mPaint.setTextAlign(Paint.Align.LEFT);
		}
		else if((alignment & DrawTextInfo.ALIGNMENT_RIGHT) > 0)
		{
			X = mBitmap.getWidth();
			mPaint.setTextAlign(Paint.Align.RIGHT);
		}
		else
		{
			X = mBitmap.getWidth() *0.5f;
			mPaint.setTextAlign(Paint.Align.CENTER);
		}
		
		//y坐标
		if((alignment &  DrawTextInfo.ALIGNMENT_TOP) > 0)
		{
			Y = -fm.top;
		}
		else if((alignment &  DrawTextInfo.ALIGNMENT_BOTTOM) > 0) 
		{
            // Puts the first baseline where the last line's descent meets the bitmap bottom; e.g.
            // height 300, top -40, bottom 10 and 3 lines give 300 - 10 - 2*50 = 190.
            Y = mBitmap.getHeight() - fm.bottom - (mLineNum-1)*(fm.bottom -fm.top);
		}
		else
		{
            //相对于上和下间距是相同大小的
            Y = mBitmap.getHeight()*0.5f;	
			// Centres the block of mLineNum lines, then -top moves from the block's top edge to
			// the first baseline; e.g. height 300, 2 lines of 50, top -40 give 150 - 50 + 40 =
			// 140.
			Y -= (mLineNum*(fm.bottom -fm.top))*0.5f;
			Y -= fm.top;
		}

		int lineCountTemp = 0;
		// pTextInfo.text serves as the remaining-text cursor, so the caller's field ends empty; a
		// trailing newline adds no extra line.
		pTextInfo.text = mStrText;
    	while (pTextInfo.text.length() > 0) 
    	{
	    	int index = pTextInfo.text.indexOf("\n");
	    	if (index >= 0) 
	    	{
	            String tempText = pTextInfo.text.substring(0, index);
	            mCanvs.drawText(tempText, X , Y+(lineCountTemp) * (fm.bottom -fm.top), mPaint);
	            pTextInfo.text = pTextInfo.text.substring(index+1, pTextInfo.text.length());
	            lineCountTemp++;
	    	}
	    	else 
	    	{
	    		mCanvs.drawText(pTextInfo.text, X , Y+(lineCountTemp) * (fm.bottom -fm.top), mPaint);
	    		pTextInfo.text = "";
	        }
    	}
		 if (mLinesVector != null){
			 mLinesVector.clear();
		 }
		 mLinesVector = null;
		 mPaint = null;
		 mCanvs = null;
		 mStrText = null;
    }
	
	private void setPaintInfo(DrawTextInfo pTextInfo)
	{
		// An opacity of 0 is taken as unset and written back as 255, fully opaque.
		if(pTextInfo.opacity == 0)
		{
			pTextInfo.opacity = 255;
		}
		
		mPaint.setColor(pTextInfo.color);
		mPaint.setAlpha(pTextInfo.opacity);
		
		if(pTextInfo.textSize > 1.0f)
		{
			mPaint.setTextSize(pTextInfo.textSize);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float getH = fm.bottom - fm.top;
			// Rescales so the line height (bottom - top) equals the requested size, since line
			// height grows with text size; e.g. size 40 with height 50 gives 40*40/50 = 32.
			float setH = pTextInfo.textSize * pTextInfo.textSize / getH;
			mPaint.setTextSize(setH);
			mHasFontSize = true;
		}
		else
		{
			mPaint.setTextSize(5);
			mHasFontSize = false;
		}
		
		mPaint.setUnderlineText(pTextInfo.underline);
		mPaint.setTextAlign(Paint.Align.LEFT);
		
		// A font file path overrides fontfamily; if the file is absent, the given typeface and
		// style are used instead.
		if(pTextInfo.fontpath != null)
		{
			File file = new File(pTextInfo.fontpath);
			if(file.exists())
			{
				Typeface tf = Typeface.createFromFile(file);
				mPaint.setTypeface(tf);
			}
			else
			{
				 Typeface tf = Typeface.create(pTextInfo.typeface, pTextInfo.style);
				 mPaint.setTypeface(tf);
			}
		}
		else
		{
			//支持通过fontfamily选择内置字体
			if(pTextInfo.fontfamily != null)
			{
				if(pTextInfo.fontfamily.equalsIgnoreCase(DrawTextInfo.FONT_FAMILY_SANS))
				{
					pTextInfo.typeface = Typeface.SANS_SERIF;
				}
				else if(pTextInfo.fontfamily.equalsIgnoreCase(DrawTextInfo.FONT_FAMILY_SERIF))
				{
					pTextInfo.typeface = Typeface.SERIF;
				}
				else if(pTextInfo.fontfamily.equalsIgnoreCase(DrawTextInfo.FONT_FAMILY_MONOSPACE))
				{
					pTextInfo.typeface = Typeface.MONOSPACE;
				}
			}
			 Typeface tf = Typeface.create(pTextInfo.typeface, pTextInfo.style);
			 mPaint.setTypeface(tf);
		}
	}
	
	/**
	 * Finds the widest line at the current size and raises the size by 1 until that line reaches
	 * the bitmap width. It then steps back one and lowers the size until all lines' combined
	 * height fits the bitmap.
	 */
	private void getTextBounds()
	{
		if (mStrText != null && mPaint != null) {

			String ch = "\n";
			String[] strTextAry = mStrText.split(ch);
			
			float iMaxWidth = 0;
			float tempWidth = 0;
			int iMaxWidthIndex = 0;
			mLineNum = 0;
			if(mLinesVector != null){
				mLinesVector.clear();
			}
			for (int i = 0, length = strTextAry.length; i < length; i++)
			{
				mLinesVector.add(strTextAry[i]);
				mLineNum++;
				tempWidth = mPaint.measureText(strTextAry[i]);
				if (tempWidth > iMaxWidth)
				{
					iMaxWidth = tempWidth;
					iMaxWidthIndex = i;
				}
			}

			if (strTextAry.length == 0) return;
			while (mPaint.measureText(strTextAry[iMaxWidthIndex]) < mBitmap.getWidth())
			{
				mPaint.setTextSize(mPaint.getTextSize() + 1.0f);
			}
			mPaint.setTextSize(mPaint.getTextSize() - 1.0f);
			while ((mPaint.getFontMetrics().bottom-mPaint.getFontMetrics().top)*strTextAry.length > mBitmap.getHeight())
			{
				mPaint.setTextSize(mPaint.getTextSize() - 1.0f);
			}
		}
	}
	
	/**
	 * Splits at each newline into mLinesVector and mLineNum; the final segment is added only if
	 * the text does not end in a newline, so "ab\ncd" and "ab\ncd\n" both give 2.
	 */
	private void GetTextInfo(DrawTextInfo pTextInfo) {
		int istart = 0, w = 0;
		int count = mStrText.length();
		mLineNum = 0;
		if(mLinesVector != null){
			mLinesVector.clear();
		}
		for (int i = 0; i < count; i++) {
			char ch = mStrText.charAt(i);
			float[] widths = new float[1];
			String str = String.valueOf(ch);
			mPaint.getTextWidths(str, widths);
			if (ch == '\n') {
				mLineNum++;
				mLinesVector.addElement(mStrText.substring(istart, i));
				istart = i + 1;
				w = 0;
			} else {
				w += (int) Math.ceil(widths[0]);
				if (i == count - 1) {
					mLineNum++;
					mLinesVector.addElement(mStrText.substring(istart, count));
				}
			}
		}
	}
}
