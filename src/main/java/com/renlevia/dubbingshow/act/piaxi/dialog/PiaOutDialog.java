/*
 * Shows an exit confirmation dialog. onCreate inflates the layout and binds the views; initView
 * then shows the check box only for an anchor, and setListener wires the clicks. Tapping
 * continueToLive or the outer all view dismisses the dialog, while tapping outLive reports to the
 * PiaOutListener without dismissing.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaOutDialog extends Dialog {
    private boolean isAnchor;

    @Bind(R.id.continueToLive)
    TextView continueToLive;
    @Bind(R.id.outLive)
    TextView outLive;
    @Bind(R.id.all)
    RelativeLayout all;
    @Bind(R.id.check_box)
    CheckBox checkBox;
    @Bind(R.id.rel)
    LinearLayout rel;
    /**
     * Read at click time, so it may be set before or after show; while it is null, tapping outLive
     * does nothing.
     */
    private PiaOutListener listener;

    public void setPiaListener(PiaOutListener listener) {
        this.listener = listener;
    }

    public PiaOutDialog(Context context, boolean isAnchor) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.isAnchor = isAnchor;
    }

    private void setListener() {
        continueToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        outLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For example, an anchor with the box checked calls toOutPiaxi(true). A
                    // non-anchor, whose box is hidden, or an anchor with the box unchecked calls
                    // the no-argument toOutPiaxi.
                    if (isAnchor && checkBox.isChecked()) {
                        listener.toOutPiaxi(checkBox.isChecked());
                    } else {
                        listener.toOutPiaxi();
                    }
                }
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // setOnClickListener makes rel clickable even with a null listener, so taps inside rel are
        // consumed and do not fall through to the all view, which dismisses.
        rel.setOnClickListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_piaxi_out);
        // Must come before initView and setListener, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void initView() {
        if (isAnchor) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public interface PiaOutListener {
        void toOutPiaxi();

        void toOutPiaxi(boolean isInvalid);
    }
}
