/*
 * Offers three play-mode choices in a small dialog, with the current mode passed in the
 * constructor. onCreate binds the three options, highlights the one matching the state (1 single,
 * 2 list, 3 random) and wires clicks. A click reports its number to the PiaSetListener, if one is
 * set, and closes the dialog. The dialog keeps no record of the new choice, so the caller must
 * pass the updated state the next time it builds one.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class PiaMusicStutasDialog extends Dialog {
    public void setPiaSetListener(PiaSetListener listener) {
        this.listener = listener;
    }

    private PiaSetListener listener;
    /**
     * Current mode, 1 to 3; any other value leaves all three options in the default grey.
     */
    private int state;

    public PiaMusicStutasDialog(Context context, int state) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.state = state;
    }

    @Bind(R.id.single)
    TextView single;
    @Bind(R.id.list)
    TextView list;
    @Bind(R.id.random)
    TextView random;

    /**
     * Views must be bound before initView and setListener touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pia_set_music_view);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    /**
     * Resets all three to grey, then colors only the current one blue; for example, state 2 turns
     * just the list option blue.
     */
    private void initView() {
        single.setTextColor(Color.parseColor("#4a4a4a"));
        list.setTextColor(Color.parseColor("#4a4a4a"));
        random.setTextColor(Color.parseColor("#4a4a4a"));
        if (state == 1) {
            single.setTextColor(Color.parseColor("#4a90e2"));
        } else if (state == 2) {
            list.setTextColor(Color.parseColor("#4a90e2"));
        } else if (state == 3) {
            random.setTextColor(Color.parseColor("#4a90e2"));
        }
    }

    /**
     * Each option sends its fixed number, and the dialog closes even when no listener is set.
     */
    private void setListener() {
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setState(1);
                }
                dismiss();
            }
        });

        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setState(2);
                }
                dismiss();
            }
        });

        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setState(3);
                }
                dismiss();
            }
        });
    }

    public interface PiaSetListener {
        public void setState(int state);
    }
}
