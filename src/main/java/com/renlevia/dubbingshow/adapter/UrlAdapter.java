/*
 * Shows local image files as a strip of thumbnails and lets the user delete one with a long press.
 * convert sizes the row and image from the screen width, decodes the file at the item's path, and
 * sets a long-click listener. On confirm the path is removed from the data list, the file is
 * deleted from disk if it exists, and the list refreshes.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;

import java.io.File;
import java.util.List;

/**
 * Each item is a file path that is decoded on the UI thread during binding.
 */
public class UrlAdapter extends CommonBaseAdapter<String>{
    /**
     * Width in pixels from which the row and image sizes are computed.
     */
    private int mScreenWidth;
    public UrlAdapter(Context context, List<String> mDatas,int screenWidth) {
        super(context, mDatas, R.layout.adapter_view);
        this.mScreenWidth = screenWidth;
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final String item, int position) {
        RelativeLayout rl = (RelativeLayout)helper.getView(R.id.rl);
        ImageView img = (ImageView)helper.getView(R.id.img);
        // Example with a 1080 px screen and 40 dp mapping to 120 px: (1080 - 120) * 3 / 16 = 180
        // px row height.
        rl.getLayoutParams().height = (mScreenWidth - DensityUtils.dp2px(mContext,40)) * 3/16;
        // With the same numbers the width is 960 / 3 - 45 = 275 px if 15 dp maps to 45 px, and the
        // height below is 275 * 9 / 16 = 154 px after integer division.
        img.getLayoutParams().width = (mScreenWidth - DensityUtils.dp2px(mContext,40)) / 3- DensityUtils.dp2px(mContext,15);
        img.getLayoutParams().height = img.getLayoutParams().width * 9/16;
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, which leaves the
        // ImageView without an image.
        Bitmap bitmap = BitmapFactory.decodeFile(item);
        img.setImageBitmap(bitmap);

        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The cancel button only closes the dialog; only the confirm listener changes
                // data.
                DialogUtil.showMyDialog7(mContext, "", "确定删除本张漫画图吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismiss();
                    }
                }, "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        // List.remove(Object) removes the first entry equal to this path, so with
                        // duplicate paths only one entry goes while the shared file is deleted.
                        mDatas.remove(item);
                        File file = new File(item);
                        if (file.exists()) {
                            file.delete();
                        }
                        // Refreshes after both the list and the file have changed so the removed
                        // thumbnail disappears.
                        notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press so no other click fires for it.
                return true;
            }
        });
    }
}
