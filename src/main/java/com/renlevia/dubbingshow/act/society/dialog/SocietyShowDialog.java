/*
 * Shows two checkboxes that stand for the values 1 and 2, pre-checks them from the list given at
 * construction, and on save builds the new selection in ascending order. If the new selection
 * matches the old one, the dialog only closes. Otherwise the selection goes to the registered
 * OnEventListener.
 */
package com.renlevia.dubbingshow.act.society.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;

import java.util.ArrayList;
import java.util.List;

public class SocietyShowDialog extends Dialog {

    @Bind(R.id.check_box1)
    CheckBox checkBox1;
    @Bind(R.id.check_box2)
    CheckBox checkBox2;
    @Bind(R.id.save)
    TextView save;

    private OnEventListener onEventListener;
    /**
     * Previous selection, held by reference. It may be null, and only 1 and 2 are expected in it.
     */
    private List<Integer> mList;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public SocietyShowDialog(Context context, List<Integer> list) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        this.mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_society_show);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (mList != null) {
            // A single entry of 1 checks box 1, and any other single value checks box 2. Two
            // entries check both. An empty list, or one with more than two entries, leaves both
            // unchecked.
            if (1 == mList.size()) {
                if (mList.get(0) == 1) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox2.setChecked(true);
                }
            } else if (2 == mList.size()) {
                checkBox1.setChecked(true);
                checkBox2.setChecked(true);
            }
        }
    }

    @OnClick(R.id.save)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                List<Integer> powers = new ArrayList<>();
                if (checkBox1.isChecked()) {
                    powers.add(1);
                }
                if (checkBox2.isChecked()) {
                    powers.add(2);
                }
                // Selection unchanged: just close without notifying
                if ((mList == null) && (powers.size() == 0)) {
                    dismiss();
                    break;
                }
                // An equal size with zero or two entries counts as unchanged. Example: old [1,2]
                // with both boxes still checked gives powers [1,2], so the dialog only closes.
                // With one entry each, the values are compared, so old [1] against new [2] falls
                // through and notifies.
                if ((mList != null) && (mList.size() == powers.size())) {
                    if (mList.size() != 1) {
                        dismiss();
                        break;
                    }
                    if (mList.get(0) == powers.get(0)) {
                        dismiss();
                        break;
                    }
                }
                // On this path the method never dismisses the dialog. With no listener set,
                // pressing save does nothing visible.
                if (onEventListener != null) {
                    onEventListener.checkSave(powers);
                }
                break;
        }
    }

    public interface OnEventListener {
        void checkSave(List<Integer> powers);
    }
}
