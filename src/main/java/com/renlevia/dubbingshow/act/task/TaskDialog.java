/*
 * A translucent dialog with no title that spins an image and offers a close button.
 * TaskListActivity uses it as the waiting indicator while a reward video loads. onCreate sets the
 * layout before binding, because ButterKnife looks the ids up in that layout. initView runs last
 * because it uses the bound fields.
 */
package com.renlevia.dubbingshow.act.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class TaskDialog extends Dialog {


    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.tipText)
    TextView tipText;
    @Bind(R.id.dialog_view)
    LinearLayout dialogView;
    @Bind(R.id.colse)
    ImageView colse;

    public TaskDialog(Context context) {
        super(context, R.style.Dialog_Translucent_NoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog_new);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        // The animation starts as soon as the view is created and keeps running until the dialog
        // is dismissed.
        img.startAnimation(hyperspaceJumpAnimation);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only stops the waiting UI. A load already started in AdUtil keeps
                // running and, after the first load, can still play the ad when it completes.
                dismiss();
            }
        });
    }
}
