/*
 * Dialog shown in one of two modes chosen by the constructor: an image-only mode showing a
 * drawable resource, or a text mode showing a title and description in a custom panel. onCreate
 * inflates the layout, binds the views with Butter Knife, and then fills whichever mode applies.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class ChannelRuleDialog extends Dialog {

    @Bind(R.id.dialog_img)
    ImageView dialog_img;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.custom_view)
    RelativeLayout customView;

    /**
     * 0 means no image was given, which selects text mode in onCreate.
     */
    private int resID = 0;
    private String titleStr;
    private String descStr;

    public ChannelRuleDialog(Context context, int resID) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.resID = resID;
    }

    public ChannelRuleDialog(Context context, String title, String desc) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.titleStr = title;
        this.descStr = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is when window features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_channel_rule);
        // The bound fields are null until this call, so it must precede setDialogImg and
        // setDialogInfo.
        ButterKnife.bind(this);
        // A nonzero resID picks image mode. With the image constructor, titleStr and descStr stay
        // null and are never used.
        if(resID != 0) setDialogImg(resID);
        else setDialogInfo(titleStr, descStr);
    }

    private void setDialogImg(int resID){
        dialog_img.setImageResource(resID);
        dialog_img.setVisibility(View.VISIBLE);
        customView.setVisibility(View.GONE);
    }

    private void setDialogInfo(String title, String desc){
        dialog_img.setVisibility(View.GONE);
        customView.setVisibility(View.VISIBLE);
        this.desc.setText(desc);
        this.title.setText(title);
    }
}
