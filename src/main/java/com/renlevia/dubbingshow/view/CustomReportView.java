/*
 * Shows a bottom-anchored popup with one to seven labelled action buttons and a cancel button,
 * alongside a background view the caller supplies. The popup layout is inflated and bound on the
 * first show call and reused afterwards. Each later show relabels the buttons, hides the unused
 * buttons and lines, and reattaches listeners. Cancel, a tap on the background view, and hide all
 * dismiss the popup and set the background to GONE. Action listeners are attached as given, and
 * nothing here dismisses the popup after one of them runs.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;

public class CustomReportView {

    private Activity mActivity;
    /**
     * Background view from the most recent show call; its taps lead to hide, which sets it GONE.
     */
    private View bgView;
    /**
     * Created on the first show call and then kept, so later calls reuse the same content view and
     * bound buttons.
     */
    private PopupWindow mPopupWindow;

    /**
     * Filled by the generated view binder when show first inflates the layout and null before
     * that, so show must bind before it touches any of these fields.
     */
    @Bind(R.id.btnAction1)
    Button btnAction1;
    @Bind(R.id.btnAction2)
    Button btnAction2;
    @Bind(R.id.btnAction3)
    Button btnAction3;
    @Bind(R.id.btnAction4)
    Button btnAction4;
    @Bind(R.id.btnAction5)
    Button btnAction5;
    @Bind(R.id.btnAction6)
    Button btnAction6;
    @Bind(R.id.btnAction7)
    Button btnAction7;
    @Bind(R.id.btnCancel)
    Button btnCancel;

    /**
     * line_k is made visible only when at least k actions are shown; there is no line_1 field.
     */
    @Bind(R.id.line_2)
    View line_2;
    @Bind(R.id.line_3)
    View line_3;
    @Bind(R.id.line_4)
    View line_4;
    @Bind(R.id.line_5)
    View line_5;
    @Bind(R.id.line_6)
    View line_6;
    @Bind(R.id.line_7)
    View line_7;

    /**
     * Only stores the activity; nothing is inflated until show.
     */
    public CustomReportView(Activity context) {
        mActivity = context;
    }

    /**
     * actionname and actions are paired by index, and actions needs at least as many entries as
     * actionname, or the listener lines throw ArrayIndexOutOfBoundsException. Only lengths 1
     * through 7 reach a branch. Any other length changes no button, so the buttons keep whatever
     * the layout or the previous call left.
     */
    public void show(View bg, String[] actionname, final View.OnClickListener[] actions) {

        // Replaced on every call, so hide acts on the background given most recently.
        bgView = bg;

        // Inflation and binding happen once; later calls keep the first content view.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.custom_report_view, null);

            // Fills the button and line fields from contentView, which the branches below need
            // before they can run.
            ButterKnife.bind(this, contentView);

            // The popup spans the full width and is as tall as its content.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Example: three names show btnAction1 to btnAction3 with line_2 and line_3, and set
        // btnAction4 to btnAction7 and line_4 to line_7 to GONE, so a short list shown after a
        // longer one hides the leftover buttons.
        if (actionname.length == 7) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction3.setText(actionname[2]);
            btnAction4.setText(actionname[3]);
            btnAction5.setText(actionname[4]);
            btnAction6.setText(actionname[5]);
            btnAction7.setText(actionname[6]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.VISIBLE);
            btnAction4.setVisibility(View.VISIBLE);
            btnAction5.setVisibility(View.VISIBLE);
            btnAction6.setVisibility(View.VISIBLE);
            btnAction7.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.VISIBLE);
            line_5.setVisibility(View.VISIBLE);
            line_6.setVisibility(View.VISIBLE);
            line_7.setVisibility(View.VISIBLE);
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
            btnAction3.setOnClickListener(actions[2]);
            btnAction4.setOnClickListener(actions[3]);
            btnAction5.setOnClickListener(actions[4]);
            btnAction6.setOnClickListener(actions[5]);
            btnAction7.setOnClickListener(actions[6]);
        } else if (actionname.length == 6) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction3.setText(actionname[2]);
            btnAction4.setText(actionname[3]);
            btnAction5.setText(actionname[4]);
            btnAction6.setText(actionname[5]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.VISIBLE);
            btnAction4.setVisibility(View.VISIBLE);
            btnAction5.setVisibility(View.VISIBLE);
            btnAction6.setVisibility(View.VISIBLE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.VISIBLE);
            line_5.setVisibility(View.VISIBLE);
            line_6.setVisibility(View.VISIBLE);
            line_7.setVisibility(View.GONE);
            // btnAction7 is GONE here and keeps any listener from an earlier seven-item call; only
            // the visible buttons are reassigned.
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
            btnAction3.setOnClickListener(actions[2]);
            btnAction4.setOnClickListener(actions[3]);
            btnAction5.setOnClickListener(actions[4]);
            btnAction6.setOnClickListener(actions[5]);
        } else if (actionname.length == 5) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction3.setText(actionname[2]);
            btnAction4.setText(actionname[3]);
            btnAction5.setText(actionname[4]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.VISIBLE);
            btnAction4.setVisibility(View.VISIBLE);
            btnAction5.setVisibility(View.VISIBLE);
            btnAction6.setVisibility(View.GONE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.VISIBLE);
            line_5.setVisibility(View.VISIBLE);
            line_6.setVisibility(View.GONE);
            line_7.setVisibility(View.GONE);
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
            btnAction3.setOnClickListener(actions[2]);
            btnAction4.setOnClickListener(actions[3]);
            btnAction5.setOnClickListener(actions[4]);
        } else if (actionname.length == 4) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction3.setText(actionname[2]);
            btnAction4.setText(actionname[3]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.VISIBLE);
            btnAction4.setVisibility(View.VISIBLE);
            btnAction5.setVisibility(View.GONE);
            btnAction6.setVisibility(View.GONE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.VISIBLE);
            line_5.setVisibility(View.GONE);
            line_6.setVisibility(View.GONE);
            line_7.setVisibility(View.GONE);
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
            btnAction3.setOnClickListener(actions[2]);
            btnAction4.setOnClickListener(actions[3]);
        } else if (actionname.length == 3) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction3.setText(actionname[2]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.VISIBLE);
            btnAction4.setVisibility(View.GONE);
            btnAction5.setVisibility(View.GONE);
            btnAction6.setVisibility(View.GONE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.GONE);
            line_5.setVisibility(View.GONE);
            line_6.setVisibility(View.GONE);
            line_7.setVisibility(View.GONE);
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
            btnAction3.setOnClickListener(actions[2]);
        } else if (actionname.length == 2) {
            btnAction1.setText(actionname[0]);
            btnAction2.setText(actionname[1]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.VISIBLE);
            btnAction3.setVisibility(View.GONE);
            btnAction4.setVisibility(View.GONE);
            btnAction5.setVisibility(View.GONE);
            btnAction6.setVisibility(View.GONE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.GONE);
            line_4.setVisibility(View.GONE);
            line_5.setVisibility(View.GONE);
            line_6.setVisibility(View.GONE);
            line_7.setVisibility(View.GONE);
            btnAction1.setOnClickListener(actions[0]);
            btnAction2.setOnClickListener(actions[1]);
        } else if (actionname.length == 1) {
            btnAction1.setText(actionname[0]);
            btnAction1.setVisibility(View.VISIBLE);
            btnAction2.setVisibility(View.GONE);
            btnAction3.setVisibility(View.GONE);
            btnAction4.setVisibility(View.GONE);
            btnAction5.setVisibility(View.GONE);
            btnAction6.setVisibility(View.GONE);
            btnAction7.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);
            line_4.setVisibility(View.GONE);
            line_5.setVisibility(View.GONE);
            line_6.setVisibility(View.GONE);
            line_7.setVisibility(View.GONE);
            btnAction1.setOnClickListener(actions[0]);
        }


        // The shared cancelListener calls hide, so both the cancel button and the background
        // dismiss the popup and hide the background.
        btnCancel.setOnClickListener(cancelListener);

        bgView.setOnClickListener(cancelListener);
        // The background becomes visible before the popup appears and is set GONE again only by
        // hide.
        bgView.setVisibility(View.VISIBLE);

        mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);
        // As a non-focusable popup it takes no key input or focus from the activity window;
        // touches outside are enabled, and the background's click listener also leads to hide.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom of the window that holds bgView, with no offset; the animation
        // style set above applies to this show and the later dismiss.
        mPopupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns false before the first show, because the popup does not exist yet.
     */
    public boolean isShowing() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * Each step is skipped when its object was never set, so calling this before any show does
     * nothing.
     */
    public void hide() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        if (bgView != null)
            bgView.setVisibility(View.GONE);
    }

    /**
     * One listener instance, shared by the cancel button and the background view.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
        }
    };

}
