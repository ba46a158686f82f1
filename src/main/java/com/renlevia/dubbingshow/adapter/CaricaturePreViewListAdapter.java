/*
 * Shows each comic page as a row whose image and overlay heights are set from the screen width and
 * the page's "w*h" size string, then loads the image with Universal Image Loader. The overlay
 * shows the page number and a loading or failure message until the load completes. On completion
 * the item's show flag is set, so later binds of that item skip the overlay. A failed load exposes
 * a retry control that rebinds the list. Two bitmap helpers also scale a bitmap to a target width
 * and center an icon on a background scaled to the screen width.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evsavio.appsdk.modle.caricature.CaricaturePreViewItem;

import java.util.List;

public class CaricaturePreViewListAdapter extends CommonBaseAdapter<CaricaturePreViewItem.ComicPageListBean> {

    //屏幕宽度
    private int mScreenWidth;

    public CaricaturePreViewListAdapter(Context context, List<CaricaturePreViewItem.ComicPageListBean> mDatas, int mScreenWidth) {
        super(context, mDatas, R.layout.cariature_preview_item_list);
        this.mScreenWidth = mScreenWidth;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final CaricaturePreViewItem.ComicPageListBean item, int position) {
        ImageView img = helper.getView(R.id.img);
        TextView title = helper.getView(R.id.title);
        View view = helper.getView(R.id.view);
        final RelativeLayout rl = helper.getView(R.id.rl);
        final TextView top = helper.getView(R.id.top);
        final TextView middle = helper.getView(R.id.middle);
        final TextView again = helper.getView(R.id.again);

        // Hidden on each bind because a reused row may still show it from an earlier failure.
        again.setVisibility(View.GONE);
        // The show flag is only set in onLoadingComplete, so true means this page has loaded once
        // and needs no overlay.
        if (item.isShow()) {
            rl.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            // Position is zero-based, so the first page shows 1.
            top.setText("" + (position + 1));
            middle.setText("图片加载中...");
        }


        // The spacer view appears only under the last row.
        if (position == mDatas.size() - 1) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // A num of 0 means the page has no chapter title.
        if (item.getNum() != 0) {
            title.setText("第" + item.getNum() + "话");
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        // split takes a regex, so the star is escaped. For "720*1280" and a width of 1080, the
        // height is 1080 * (1280 / 720) = 1920.
        if (!TextUtil.isEmpty(item.getSize()) && item.getSize().contains("*")) {
            int w;
            int h;
            try {
                String[] strs = item.getSize().split("\\*");
                w = Integer.valueOf(strs[0]);
                h = Integer.valueOf(strs[1]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                w = 16;
                h = 9;
                e.printStackTrace();
            }
            img.getLayoutParams().height = (int) (mScreenWidth * (h * 1.0f / w));
            rl.getLayoutParams().height = (int) (mScreenWidth * (h * 1.0f / w));
        } else {
            // Integer division runs first: 1080 / 16 = 67, and 67 * 9 = 603, not the exact 607.5.
            img.getLayoutParams().height = mScreenWidth / 16 * 9;
            rl.getLayoutParams().height = mScreenWidth / 16 * 9;
        }


        // Resetting the view before loading stops a reused ImageView from showing the previous
        // page's bitmap while the new one loads.
        ImageLoader.getInstance().displayImage(item.getImg_url(), img, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)//增加 磁盘缓存
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Clears any failure state left from an earlier attempt on this row.
                again.setVisibility(View.GONE);
                middle.setText("图片加载中...");

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                again.setVisibility(View.VISIBLE);
                middle.setText("图片加载失败");
                again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding the rows calls displayImage again for each visible row, which
                        // retries the failed load.
                        notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                rl.setVisibility(View.GONE);
                // Marks the item so it no longer shows the overlay when it is bound again.
                item.setShow(true);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * A single factor, newWidth / width, scales both axes so the aspect ratio is kept. A 200x100
     * bitmap with newWidth 400 gives a factor of 2 and a 400x200 result. A null input returns
     * null.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleHeight = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return bm;
    }

    // 将图标居中绘制在按屏幕宽度缩放的背景图上
    public Bitmap addbackground4onlyicon(Bitmap icon) {
        // The decoded background may be immutable, and Canvas needs a mutable bitmap, so it is
        // copied as ARGB_8888 when needed.
        Bitmap b1 = scaleImage(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rectangle), mScreenWidth);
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
        // These offsets center the icon. A 1080x300 background with a 200x100 icon gives (440,
        // 100). If the icon is larger than the background the offsets are negative and the icon is
        // clipped.
        int bx = (b1w - b2w) / 2;
        int by = (b1h - b2h) / 2;
        canvas.drawBitmap(b2, bx, by, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return b1;
    }
}
