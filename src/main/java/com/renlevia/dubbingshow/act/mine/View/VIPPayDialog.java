/*
 * Offers a choice between paying by balance and paying by gold. The positive and neutral buttons
 * forward to the matching listener callback, and the cancel button only closes the dialog.
 */
package com.renlevia.dubbingshow.act.mine.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 开通、续费会员时选择支付方式：余额或金币
 */
public class VIPPayDialog extends AlertDialog {

    private IPayDialogListener listener;

    public VIPPayDialog(Context context) {
        super(context);
        setTitle("选择支付方式");
        setButton(BUTTON_POSITIVE, "余额支付", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A missing listener is allowed; the click then only dismisses the dialog, as
                // AlertDialog buttons do after any click.
                if (listener != null) {
                    listener.onBalanceClick();
                }
            }
        });
        setButton(BUTTON_NEUTRAL, "金币支付", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onGoldClick();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    /**
     * Can be set at any time before a click, because the button handlers read this field only when
     * they run.
     */
    public void setListener(IPayDialogListener listener) {
        this.listener = listener;
    }

    public interface IPayDialogListener {
        void onBalanceClick();

        void onGoldClick();
    }
}
