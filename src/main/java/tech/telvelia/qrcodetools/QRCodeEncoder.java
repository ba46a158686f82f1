/*
 * The Builder starts from 400×400 pixels, no padding, a four-module quiet zone, black on white,
 * error correction level M and UTF-8, and build copies these into final fields. encode asks
 * ZXing's QRCodeWriter for a BitMatrix sized to the image minus the padding on each side. It then
 * fills a pixel array with the background colour and copies the dark modules in as foreground,
 * shifted right and down by the padding. Finally it wraps the array in an ARGB_8888 Bitmap. Empty
 * content, a non-positive size or a writer exception gives null.
 */
package tech.telvelia.qrcodetools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：用 Builder 设定尺寸、内边距和码的留白，encode 得到 Bitmap
 */
public class QRCodeEncoder {
    private static final String TAG = QRCodeEncoder.class.getSimpleName();

    private final int width;
    private final int height;
    private final int paddingPx;
    /**
     * Quiet zone in modules, passed to ZXing as the MARGIN hint, so it lies inside the code area
     * rather than in the pixel padding.
     */
    private final int marginPt;
    private final int foregroundColor;
    private final int backgroundColor;
    private final ErrorCorrectionLevel errorCorrectionLevel;
    private final String charset;

    private QRCodeEncoder(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.paddingPx = builder.paddingPx;
        this.marginPt = builder.marginPt;
        this.foregroundColor = builder.foregroundColor;
        this.backgroundColor = builder.backgroundColor;
        this.errorCorrectionLevel = builder.errorCorrectionLevel;
        this.charset = builder.charset;
    }

    /**
     * 生成二维码图片；内容为空或生成失败时返回 null
     */
    public Bitmap encode(String content) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        // Width 400 with padding 20 leaves 360 pixels for the code. Math.max keeps the request at
        // 1 or more when the padding eats the whole image, as with width 30 and padding 20.
        int codeWidth = Math.max(1, width - 2 * paddingPx);
        int codeHeight = Math.max(1, height - 2 * paddingPx);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, marginPt);
        BitMatrix matrix;
        try {
            // QRCodeWriter scales the symbol to the requested size, but can return a larger matrix
            // when the content needs more modules than fit.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "encode: " + content, e);
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = backgroundColor;
        }
        // Clamps so drawing stops at the image edge: a 390-wide matrix with width 400 and padding
        // 20 keeps 380 columns, drawn at x 20 to 399.
        int matrixWidth = Math.min(matrix.getWidth(), width - paddingPx);
        int matrixHeight = Math.min(matrix.getHeight(), height - paddingPx);
        for (int y = 0; y < matrixHeight; y++) {
            // Start of row y in the flat array, shifted by the padding. With width 400 and padding
            // 20, row 0 starts at index 8020.
            int offset = (y + paddingPx) * width + paddingPx;
            for (int x = 0; x < matrixWidth; x++) {
                if (matrix.get(x, y)) {
                    pixels[offset + x] = foregroundColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array holds the rows back to back with no gap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static class Builder {
        private int width = 400;
        private int height = 400;
        private int paddingPx = 0;
        private int marginPt = 4;
        /**
         * Colour, error level and charset have no setter in the Builder, so these defaults are
         * what every encoder uses.
         */
        private int foregroundColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;
        private ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.M;
        private String charset = "UTF-8";

        /** 图片宽（像素） */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** 图片高（像素） */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** 图片四周的内边距（像素） */
        public Builder paddingPx(int paddingPx) {
            this.paddingPx = paddingPx;
            return this;
        }

        /** 二维码四周的留白（码点个数） */
        public Builder marginPt(int marginPt) {
            this.marginPt = marginPt;
            return this;
        }

        public QRCodeEncoder build() {
            return new QRCodeEncoder(this);
        }
    }
}
