package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.ImageOpiton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 裁剪图片：extra "path" 为原图。拖动、缩放图片，使要的部分落在中间的框里，点"确定"后
 * 把框里的部分存成新文件，以 "path" 返回（RESULT_OK）。
 * 框的宽高比由 "image_crop_type" 决定：0 头像 1:1，1 封面 16:9，2 横图 4:3，4 横幅 3:1；
 * "isCardId" 为身份证 16:10。"notChange" 为 true 时按原图像素保存，否则宽不超过 720。
 */
public class PhotoClipActivity extends BaseActivity {

    private static final int MAX_WIDTH = 720;

    private PhotoView photoView;
    private ClipFrameView frameView;
    private Bitmap bitmap;
    private boolean notChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String path = extras.getString("path");
        notChange = extras.getBoolean("notChange", false);
        frameView = new ClipFrameView(this, ratio(extras.getInt("image_crop_type", 0), extras.getBoolean("isCardId", false)));

        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            int degree = ImageOpiton.readPictureDegree(path);
            if (degree != 0) {
                bitmap = ImageOpiton.createMaxWidthBitmap(this, bitmap, degree, bitmap.getWidth(), null);
            }
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        photoView = new PhotoView(this);
        photoView.setImageBitmap(bitmap);
        root.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button ok = new Button(this);
        ok.setText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clipPath = saveClip();
                if (clipPath == null) {
                    toast("图片保存失败");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("path", clipPath));
                finish();
            }
        });
    }

    /**
     * 框的宽:高
     */
    private static float ratio(int cropType, boolean isCardId) {
        if (isCardId) {
            return 16f / 10;
        }
        switch (cropType) {
        case 1:
            return 16f / 9;
        case 2:
            return 4f / 3;
        case 4:
            return 3f;
        default:
            return 1f;
        }
    }

    /**
     * 框对应到原图上的区域，存到临时目录
     */
    private String saveClip() {
        RectF display = photoView.getDisplayRect();
        if (bitmap == null || display == null) {
            return null;
        }
        RectF frame = frameView.getFrame();
        float scale = bitmap.getWidth() / display.width();
        Rect src = new Rect((int) ((frame.left - display.left) * scale), (int) ((frame.top - display.top) * scale),
                (int) ((frame.right - display.left) * scale), (int) ((frame.bottom - display.top) * scale));
        src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        int outW = notChange ? src.width() : Math.min(MAX_WIDTH, src.width());
        int outH = Math.max(1, src.height() * outW / src.width());
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, outW, outH), new Paint(Paint.FILTER_BITMAP_FLAG));
        File dir = new File(Common.TEMP_DIR);
        dir.mkdirs();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 中间的裁剪框，框外半透明遮住
     */
    private static class ClipFrameView extends View {
        private final float ratio;
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();

        ClipFrameView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
            maskPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2);
        }

        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float fw = w * 0.9f;
            float fh = fw / ratio;
            if (fh > h * 0.8f) {
                fh = h * 0.8f;
                fw = fh * ratio;
            }
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
