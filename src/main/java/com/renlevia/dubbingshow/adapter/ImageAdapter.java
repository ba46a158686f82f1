/*
 * Shows a list of image URLs as fixed-size thumbnails loaded through Universal Image Loader. The
 * size is computed once in the constructor: the width is one third of the screen width left after
 * 140dp, and the height is a fixed 65dp. getView applies that size to each row's ImageView and
 * then starts the load.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mList;
    private int imgWidth;
    private int imgHeight;

    public ImageAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: if 140dp comes to 420px on a 1080px-wide screen, each image is (1080 - 420) / 3
        // = 220px wide.
        imgWidth = (Config.screen_width - DimenUtil.dip2px(context,140))/3;
        imgHeight = DimenUtil.dip2px(context, 65);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_item, null);
            vh = new DataViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DataViewHolder) convertView.getTag();
        }

        ImageView img = (ImageView) vh.getView(R.id.imgView);
        // The row's existing layout params object is resized in place.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;

        // resetViewBeforeLoading clears a recycled ImageView, so the previous position's picture
        // is not shown while the new one loads. Loaded images are cached both in memory and on
        // disk.
        ImageLoader.getInstance().displayImage(getItem(position), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
        return convertView;
    }

}
