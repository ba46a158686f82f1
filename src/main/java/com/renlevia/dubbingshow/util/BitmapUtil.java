/*
 * Static bitmap helpers for rounding corners, blurring, and saving a JPEG to the public Pictures
 * folder. Corners are rounded by masking the source with a round rectangle. The blur path runs
 * crop to the view's aspect ratio, then an 8x scale-down, then three boxBlur calls on a packed
 * ARGB int array. Each boxBlur runs a horizontal pass into a scratch array and a vertical pass
 * back into the original. saveImageToGallery writes a JPEG and asks the media scanner to index it.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 圆角图片，roundPx 为圆角半径（像素）
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as an opaque mask. SRC_IN on the next draw keeps
		// source pixels only where the mask has alpha, so the corners outside it stay transparent.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 缩小 8 倍后做三遍 2 像素的盒式模糊
	 */
	public static Bitmap blur3(Bitmap bitmap) {
		// Dividing by 8 makes the blur cheaper and wider. Math.max keeps tiny inputs at least 1
		// pixel, e.g. 5x100 becomes 1x12.
		int w = Math.max(1, bitmap.getWidth() / 8);
		int h = Math.max(1, bitmap.getHeight() / 8);
		// copy(ARGB_8888, true) yields a mutable bitmap, which setPixels below requires.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pix = new int[w * h];
		small.getPixels(pix, 0, w, 0, 0, w, h);
		// Repeated box blurs approach a Gaussian. Each pass spreads colour by up to 2 pixels per
		// side of the small image, which is about 16 pixels of the original.
		for (int i = 0; i < 3; i++) {
			boxBlur(pix, w, h, 2);
		}
		small.setPixels(pix, 0, w, 0, 0, w, h);
		return small;
	}

	/**
	 * 模糊后的图片，view 不为空时按 view 的宽高比从中间截取
	 */
	public static Drawable blur3(Bitmap bitmap, View view) {
		// Crops before blurring, so the drawable has the view's aspect ratio.
		return new BitmapDrawable(blur3(crop(bitmap, view)));
	}

	public static Drawable blur2(Bitmap bitmap, View view) {
		return blur3(bitmap, view);
	}

	private static Bitmap crop(Bitmap bitmap, View view) {
		// With no view, or a view not yet measured (width or height 0), the bitmap is used
		// uncropped. This also keeps ratio from dividing by zero.
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
			return bitmap;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// Tries the full width and the height the ratio implies, and falls back to the full height
		// if that is too tall. Example: a 1000x800 bitmap in a 400x200 view gives ratio 2 and h =
		// 500, which fits, so the crop is 1000x500 starting at y = 150.
		float ratio = (float) view.getWidth() / view.getHeight();
		int w = bw;
		int h = (int) (bw / ratio);
		if (h > bh) {
			h = bh;
			w = (int) (bh * ratio);
		}
		// The offsets centre the crop. Math.max(1, ...) prevents a zero size when the ratio is
		// extreme.
		return Bitmap.createBitmap(bitmap, (bw - w) / 2, (bh - h) / 2, Math.max(1, w), Math.max(1, h));
	}

	private static void boxBlur(int[] pix, int w, int h, int r) {
		// tmp receives the horizontal result, so the vertical pass reads finished rows and writes
		// back into pix.
		int[] tmp = new int[pix.length];
		blurPass(pix, tmp, w, h, r, true);
		blurPass(tmp, pix, w, h, r, false);
	}

	private static void blurPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		// A line is a row in the horizontal pass and a column in the vertical one. l*w+k or k*w+l
		// maps line and position into the row-major array.
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, and n counts only in-range pixels. With r =
				// 2, position 0 averages positions 0..2 (n = 3) instead of 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = src[horizontal ? l * w + k : k * w + l];
					// The unsigned shift keeps alpha in 0..255. A signed shift would turn an
					// opaque pixel's alpha negative.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Each channel is an integer average within 0..255, so the channels repack without
				// masking.
				dst[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	/**
	 * 保存到相册（Pictures/dubbingshow），并通知媒体库
	 */
	public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
		// The target is a dubbingshow folder under the public Pictures directory. If mkdirs does
		// not create it, opening the stream throws and the method returns false.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dubbingshow");
		dir.mkdirs();
		// The file is named by the current time in milliseconds.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// The scan broadcast is sent whatever compress returned. The return value reports only
			// compress's result.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
