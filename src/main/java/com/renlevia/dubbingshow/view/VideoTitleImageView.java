/*
 * Builds one text chip with a blue style for type 1 and a purple style for any other type, sets
 * its text and adds it as this layout's only child.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class VideoTitleImageView extends LinearLayout {
    public VideoTitleImageView(Context context, String typeName, int type) {
        super(context);
        initViews(context, typeName, type);
    }

    private void initViews(final Context context, String typeName, int type) {
        // During construction getParent() returns null, so the layout is inflated unattached and
        // is added by the addView call below.
        View view = LayoutInflater.from(context).inflate(R.layout.video_title_view, (ViewGroup) getParent());
        TextView imgName = (TextView) view.findViewById(R.id.img_name);
        if (type == 1){
            imgName.setBackgroundResource(R.drawable.shape_video_button_channel);
            imgName.setTextColor(Color.parseColor("#95c9ff"));
        }else{
            imgName.setBackgroundResource(R.drawable.shape_video_button_channel_two);
            imgName.setTextColor(Color.parseColor("#d49fff"));
        }
        imgName.setText(typeName);
        addView(view);
    }
}
