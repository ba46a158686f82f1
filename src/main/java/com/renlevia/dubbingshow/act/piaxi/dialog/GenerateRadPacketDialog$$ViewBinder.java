/*
 * Connects a GenerateRadPacketDialog to its layout through Butter Knife's Finder: bind looks up
 * each view by resource id in the source, casts it into the matching target field, and wires two
 * buttons to the dialog's doClick. unbind clears the four view fields; the fields stay unset until
 * bind has run.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renlevia.dubbingshow.R;

public class GenerateRadPacketDialog$$ViewBinder<T extends GenerateRadPacketDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and the quoted
        // text names the field in that error.
        view = finder.findRequiredView(source, R.id.cash_num, "field 'totalNum'");
        target.totalNum = finder.castView(view, R.id.cash_num, "field 'totalNum'");
        view = finder.findRequiredView(source, R.id.people_num, "field 'peopleNum'");
        target.peopleNum = finder.castView(view, R.id.people_num, "field 'peopleNum'");
        view = finder.findRequiredView(source, R.id.diamond_count_tv, "field 'diamondCountTv'");
        target.diamondCountTv = finder.castView(view, R.id.diamond_count_tv, "field 'diamondCountTv'");
        view = finder.findRequiredView(source, R.id.generate_red_packet_tip, "field 'generateRedPacketTip'");
        target.generateRedPacketTip = finder.castView(view, R.id.generate_red_packet_tip, "field 'generateRedPacketTip'");
        // The close and generate buttons are found only to attach a click listener, so no field
        // holds them and unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.generate_red_packet_close, "method 'doClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.generate_red_packet, "method 'doClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Both buttons call the same doClick, which must tell them apart by the view it
                // receives.
                target.doClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.totalNum = null;
        target.peopleNum = null;
        target.diamondCountTv = null;
        target.generateRedPacketTip = null;
    }
}
