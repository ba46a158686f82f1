/*
 * Builds a crop screen: inflates a layout with a scroll view, a CropImageView mask, two
 * UpImageView drag handles, a crop button and a grid of saved crops, and adds it as its only
 * child. Dragging a handle clamps a new top or bottom edge, moves the handle through layout
 * margins and passes both edges to CropImageView.toCanvas. After each redraw CropImageView reports
 * the current and initial edges back into newSy, newEy, oldSyCp and oldEyCp, which the next drag
 * reads. The crop button cuts the band out of the activity window, centers it on a scaled
 * drawable, writes a JPEG, adds its path to urls and refreshes the grid.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.CreateCaricatureActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.UrlAdapter;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects a CreateCaricatureActivity as its context, because getBitmap casts the context to that
 * activity to reach its window.
 */
public class ClipImageView extends LinearLayout {

    private LinearLayout mLayout;
    private ScrollView scroll;
    private RelativeLayout rl;
    private View view,view1,view2;
    private CropImageView mCropImageView;
    private TextView crop;
    private UpImageView crop_up,crop_down;
    private View layout;
    private MyGridView gridView;
    private RelativeLayout.LayoutParams lp1, lp2;
    private RelativeLayout rlCrop1, rlCrop2;
    /**
     * minHeight is the smallest band height, 20dp; newSy and newEy are the band's current top and
     * bottom, and oldSyCp and oldEyCp its initial ones, all copied from CropImageView after each
     * draw and zero until the first draw.
     */
    private int minHeight,newSy,newEy,oldEyCp,oldSyCp;
    /**
     * width is the display width in pixels; count numbers the next saved file and starts at 1.
     */
    private int width,count = 1;
    private CommonBaseAdapter<String> urlAdapter;
    /**
     * Shared by reference with the grid adapter, so adding a path here and calling
     * notifyDataSetChanged shows it.
     */
    private List<String> urls = new ArrayList<>();
    public long mExitTime = 0;
    private final String dir_path = Common.CARICATURE_DIR;
    private Context mContext;
    /**
     * initView must run first because it sets width and gridView; mContext is set before
     * setAdapter, which passes it to the adapter, and setListener needs the child views found by
     * initView.
     */
    public ClipImageView(Context context) {
        super(context);
        initView(context);
        mContext = context;
        setAdapter();
        setListener();
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
        setAdapter();
        setListener();
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        mContext = context;
        setAdapter();
        setListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        mContext = context;
        setAdapter();
        setListener();
    }

    private void setAdapter() {
        urlAdapter = new UrlAdapter(mContext,urls,width);
        gridView.setAdapter(urlAdapter);
    }

    private void setListener() {
        crop_up.setOnMoveListener(new UpImageView.OnMoveListener() {
            @Override
            public void toDrag(float oldY, float currentY) {
                // Moves the top edge by the finger's offset, clamped between the initial top and
                // minHeight above the bottom; with oldSyCp 36, newEy 576, minHeight 60 and newSy
                // 100, offset -80 gives 20, clamped to 36, and offset 500 gives 600, clamped to
                // 516.
                int y = (int) (currentY - oldY);
                int sy = y + newSy;
                if (sy <= oldSyCp) {
                    sy = oldSyCp;
                } else if (newEy - minHeight <= sy) {
                    sy = newEy - minHeight;
                }
                // The handle's top margin is measured from the initial top, so a top clamped at
                // oldSyCp gives margin 0.
                y = sy - oldSyCp;
                lp1.setMargins(0, y , 0, 0);
                rlCrop1.setLayoutParams(lp1);
                mCropImageView.toCanvas(sy,newEy);
            }
        });
        crop_down.setOnMoveListener(new UpImageView.OnMoveListener() {
            @Override
            public void toDrag(float oldY, float currentY) {
                int y = (int) (currentY - oldY);
                // The same clamping for the bottom edge: no lower than the initial bottom and at
                // least minHeight below the current top.
                int sy = y + newEy;
                if (oldEyCp <= sy) {
                    sy = oldEyCp;
                } else if (sy <= newSy + minHeight) {
                    sy = newSy + minHeight;
                }
                // How far the bottom edge sits above its initial position, used as the lower
                // handle's bottom margin.
                y = oldEyCp - sy;
                // view grows with y from 10dp up to a cap of 25dp; at density 2 the threshold is
                // 28 px, so y 20 gives 40 px and y 100 gives 50 px.
                if (y <= DensityUtils.dp2px(mContext,15)-2) {
                    view.getLayoutParams().height = y + DensityUtils.dp2px(mContext,10);
                } else {
                    view.getLayoutParams().height = DensityUtils.dp2px(mContext,10) + DensityUtils.dp2px(mContext,15);
                }
                lp2.setMargins(0, 0 , 0, y);
                // Re-adding the rule keeps the handle anchored to the parent's bottom, so the
                // margin lifts it.
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlCrop2.setLayoutParams(lp2);
                mCropImageView.toCanvas(newSy,sy);
            }
        });
        mCropImageView.addOnDrawCompleteListener(new CropImageView.OnDrawListenerComplete() {
            @Override
            public void onDrawCompelete(int sy, int ey, int oldSy, int oldEy) {
                oldSyCp = oldSy;
                oldEyCp = oldEy;
                newSy = sy;
                newEy = ey;
            }
        });
        crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within one second of the last accepted crop only shows a toast;
                // mExitTime changes only when a crop goes ahead.
                if ((System.currentTimeMillis()-mExitTime) < 1000) {
                    Toast.makeText(mContext,"您的裁剪速度过快，过一会吧",Toast.LENGTH_SHORT).show();
                } else {
                    mExitTime = System.currentTimeMillis();
                    Bitmap bitmap = getBitmap();
                    Bitmap clipBitmap = addbackground4onlyicon(bitmap);
                    String SavePath = dir_path +"/img";
                    FileOutputStream fos = null;
                    try {
                            File path = new File(SavePath);
                            // Files are named img1.jpg, img2.jpg and so on under dir_path/img;
                            // count grows only once compress has returned, so a save that throws
                            // earlier reuses the same name next time.
                            String filepath = SavePath + "/img"+ count + ".jpg";
                            File file = new File(filepath);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
                        if (null != fos) {
                            clipBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            urls.add(filepath);
                            count++;
                            fos.flush();
                            fos.close();
                            if (null != bitmap) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                            if (null != clipBitmap) {
                                clipBitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (null != bitmap) {
                            bitmap.recycle();
                        }
                        if (null != clipBitmap) {
                            clipBitmap.recycle();
                        }

                    }
                    urlAdapter.notifyDataSetChanged();
                    // Posted so the scroll runs after the new grid row is laid out; content height
                    // minus viewport height is the offset that shows the bottom.
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            int off = mLayout.getMeasuredHeight() - scroll.getHeight();
                            scroll.scrollTo(0,off);
                        }
                    });
                }
            }
        });
    }
    /**
     * Scales uniformly so the result is newWidth wide: a 1000x500 bitmap with newWidth 900 uses
     * factor 0.9 and becomes 900x450; null in gives null out.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleHeight = (float)newWidth/width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }
    /**
     * Draws icon centered on the rectangle drawable scaled to display width minus 40dp and returns
     * that background; icon must not be null.
     */
    public Bitmap addbackground4onlyicon(Bitmap icon) {
        Bitmap b1 = scaleImage(BitmapFactory.decodeResource(getResources(), R.drawable.rectangle),width-DensityUtils.dp2px(mContext,40));
        // Canvas needs a mutable bitmap, so an immutable decode is copied as ARGB_8888 first.
        if (!b1.isMutable()) {
            b1 = b1.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap b2 = icon;
        Paint paint = new Paint();
        Canvas canvas = new Canvas(b1);

        int b1w = b1.getWidth();
        int b1h = b1.getHeight();
        int b2w = b2.getWidth();
        int b2h = b2.getHeight();
        // With b1 960x540 and b2 960x200 the offsets are 0 and 170; a larger b2 gives negative
        // offsets and is cut off at the edges.
        int bx = (b1w - b2w)/2;
        int by = (b1h - b2h)/2;
        canvas.drawBitmap(b2, bx, by, paint);
        canvas.save(31);
        canvas.restore();
        return b1;
    }
    private void initView(Context context) {
        WindowManager manager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        layout = LayoutInflater.from(context).inflate(R.layout.clip_image_view, null);
        scroll = (ScrollView)layout.findViewById(R.id.scroll);
        mLayout = (LinearLayout)layout.findViewById(R.id.mLayout);
        rl = (RelativeLayout)layout.findViewById(R.id.rl);
        view = layout.findViewById(R.id.view);
        view1 = layout.findViewById(R.id.view1);
        view2 = layout.findViewById(R.id.view2);
        crop = (TextView)layout.findViewById(R.id.crop);
        mCropImageView = (CropImageView)layout.findViewById(R.id.crop_image_view);
        crop_up = (UpImageView)layout.findViewById(R.id.crop_up);
        crop_down = (UpImageView)layout.findViewById(R.id.crop_down);
        gridView = (MyGridView)layout.findViewById(R.id.grid_view);
        // A 16:9 area of width minus 40dp: at width 1080 and density 3 that is 960 by 540, and rl
        // is 540 plus 72, so 612. CropImageView computes the same size itself, so both must stay
        // in step.
        rl.getLayoutParams().height = ((width- DensityUtils.dp2px(context,40)) * 9 /16) + DensityUtils.dp2px(context,24);
        mCropImageView.getLayoutParams().height = (width - DensityUtils.dp2px(context,40)) * 9 /16;
        view1.getLayoutParams().width = width - DensityUtils.dp2px(context,40);
        view2.getLayoutParams().width = width - DensityUtils.dp2px(context,40);
        rlCrop1 = (RelativeLayout)layout.findViewById(R.id.rl_crop1);
        rlCrop2 = (RelativeLayout)layout.findViewById(R.id.rl_crop2);
        minHeight = DensityUtils.dp2px(context,20);
        // Own copies of the handles' params, reused by every drag; the top handle starts 1dp down
        // and the bottom one sits on the parent's bottom.
        lp1 = new RelativeLayout.LayoutParams(rlCrop1.getLayoutParams());
        lp2 = new RelativeLayout.LayoutParams(rlCrop2.getLayoutParams());
        lp1.setMargins(0,DensityUtils.dp2px(context,1),0,0);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlCrop1.setLayoutParams(lp1);
        rlCrop2.setLayoutParams(lp2);
        addView(layout);
    }
    /**
     * Snapshots the activity window through the decor view's drawing cache and cuts out the band:
     * x is the clip left margin, y is a fixed 50dp plus the band top plus the status bar height
     * from the visible frame's top, and height is ey minus sy.
     */
    private Bitmap getBitmap(){
        View view = ((CreateCaricatureActivity)mContext).getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect frame = new Rect();
        ((CreateCaricatureActivity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Bitmap mBitmap = view.getDrawingCache();
        Bitmap finalBitmap = Bitmap.createBitmap(mBitmap,mCropImageView.getClipLeftMargin(),DensityUtils.dp2px(mContext,50)+mCropImageView.getSy() + statusBarHeight,
                mCropImageView.getClipWidth(),mCropImageView.getEy()-mCropImageView.getSy());
        view.destroyDrawingCache();
        return finalBitmap;
    }
    /**
     * Returns the live list, so callers see crops saved later.
     */
    public List<String> lists(){
        return urls;
    }
}
