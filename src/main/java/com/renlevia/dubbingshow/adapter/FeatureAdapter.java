/*
 * Binds a list of FeatureItem entries to rows with a title, content text and an icon loaded
 * through the universal image loader. Rows are recycled through a DataViewHolder stored in the
 * view tag. The title colour depends on the item type, and any unlisted type falls back to the
 * title colours captured from the first freshly inflated row, so that capture has to happen before
 * any colour is applied.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.FeatureItem;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Desc:活动详情adapter
 */
public class FeatureAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeatureItem> mList;
    /**
     * Display options for the icon, taken once from ImageOpiton and reused for every row.
     */
    private final DisplayImageOptions failLoadBG;
    /**
     * The layout's original title colours, stored so types without their own colour can be reset
     * on recycled rows.
     */
    private ColorStateList mDefaultTitleColors;

    public FeatureAdapter(Context context, List<FeatureItem> mList) {
        this.mContext = context;
        this.mList = mList;
        failLoadBG = ImageOpiton.getFailLoadBG();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FeatureItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.feature_item, null);
            viewHolder = new DataViewHolder(convertView);
            // Read only on the first inflated row, before setTitleColor has run on it; a recycled
            // row's colour has already been overwritten and would be the wrong default.
            if (mDefaultTitleColors == null) {
                mDefaultTitleColors = viewHolder.getView(TextView.class, R.id.title).getTextColors();
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DataViewHolder) convertView.getTag();
        }

        FeatureItem item = getItem(position);
        viewHolder.getView(TextView.class, R.id.title).setText(item.getTitle());
        // Called on every bind, including for default types, so a recycled row never keeps a
        // colour left over from an earlier item.
        setTitleColor(item, viewHolder.getView(TextView.class, R.id.title));
        viewHolder.getView(TextView.class, R.id.content).setText(item.getCon());
        // Loads asynchronously into the icon view; the failLoadBG options decide what is shown
        // while loading or on failure.
        ImageLoader.getInstance().displayImage(item.getImg_url(), viewHolder.getView(ImageView.class, R.id.icon), failLoadBG);
        return convertView;
    }

    /**
     * Types 1 to 4 set their own colour. Any other type gets the layout default colour.
     */
    private void setTitleColor(FeatureItem item, TextView textView) {
        switch (item.getType()) {
            case 1:
                textView.setTextColor(Color.parseColor("#ff4f4f"));
                break;
            case 2:
                textView.setTextColor(Color.parseColor("#4d96ec"));
                break;
            case 3:
                textView.setTextColor(Color.parseColor("#9b5fec"));
                break;
            case 4:
                textView.setTextColor(Color.parseColor("#ff8d48"));
                break;
            default:
                textView.setTextColor(mDefaultTitleColors);
                break;
        }
    }


}
