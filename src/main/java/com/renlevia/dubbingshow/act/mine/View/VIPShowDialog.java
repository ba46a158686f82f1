/*
 * Displays a dialog with a close icon, a title and body text. Both strings come from the
 * constructor and are held until onCreate, which inflates the layout, binds the views and sets the
 * texts; tapping the close icon dismisses the dialog.
 */
package com.renlevia.dubbingshow.act.mine.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;

/**
 * VIP介绍
 */
public class VIPShowDialog extends Dialog {
    @Bind(R.id.close_icon)
    ImageView closeIcon;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.content)
    TextView content;
    private String title;
    private String mContent;
    public VIPShowDialog(Context context ,String title ,String content) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.title =  title;
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_vip_show);
        // Binding must follow setContentView so that the ids resolve in the dialog's own layout.
        ButterKnife.bind(VIPShowDialog.this);
        titleTv.setText(title);
        content.setText(mContent);
    }

    @OnClick({R.id.close_icon})
    protected void onClick(View view){
        switch (view.getId()) {
            case R.id.close_icon:
                this.dismiss();
                break;
        }
    }
}
