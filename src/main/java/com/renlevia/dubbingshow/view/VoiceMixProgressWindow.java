/*
 * Shows a small popup with a vertical slider that sets either volume or reverb for a piece of
 * audio, plus a single action button. The caller fixes the mode and the audio in the constructor,
 * then calls show with the current level as a fraction. The slider displays that level as a
 * percentage and reports a new value only when a drag ends. The button closes the popup and
 * reports onDelete.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;

/**
 * Description : 音量设置 混响设置
 */

public class VoiceMixProgressWindow extends PopupWindow {


    Context context;

    @Bind(R.id.seekbar)
    VerticalSeekBar seekbar;
    @Bind(R.id.delete)
    TextView delete;
    @Bind(R.id.rate)
    TextView rate;
    private boolean isVoice;//是否是录音
    @Bind(R.id.title)
    TextView title;
    /**
     * type picks the slider mode, 2 for volume and 1 for reverb.
     */
    private int type,rate_i;

    public VoiceMixProgressWindow(Context context, final boolean isVoice, int type, Comic_Audio comicAudio, final OnEventListener onEventListener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.type = type;
        this.isVoice = isVoice;
        ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.view_voice_mix_popupwindow, null);
        ButterKnife.bind(layoutRoot);

        seekbar = (VerticalSeekBar) layoutRoot.findViewById(R.id.seekbar);
        delete = (TextView) layoutRoot.findViewById(R.id.delete);
        rate = (TextView) layoutRoot.findViewById(R.id.rate);
        title = (TextView) layoutRoot.findViewById(R.id.title);
        // Replaces the slider's thumb with the voice_new_mark_bg drawable.
        Drawable dr = context.getResources().getDrawable(R.drawable.voice_new_mark_bg);
        seekbar.setThumb(dr);


        // type 2: volume, type 1: reverb
        if (type == 2) {
            title.setText("音量");
            // Volume runs up to 200, so a level of 1.5 shows as 150%; reverb stops at 100.
            seekbar.setMax(200);
            // For recordings the button label follows the audio's tag, 0 giving one label and any
            // other value the other; non-recordings get a delete label, and comicAudio is read
            // only here.
            if (isVoice) {
                if (comicAudio.getTag() == 0) {
                    delete.setText("标记重录");
                } else {
                    delete.setText("取消标记");
                }
            } else {
                delete.setText("删除");
            }

        } else if (type == 1) {
            title.setText("混响");
            seekbar.setMax(100);
        }

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates on every change, including the setProgress call in show.
                rate.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The listener gets only the value where a drag ends, not the values passed
                // through during it.
                if (onEventListener != null) {
                    onEventListener.onProgressChanged(seekBar.getProgress());
                }

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the popup is already closed when onDelete runs.
                dismiss();
                onEventListener.onDelete();
            }
        });
        setBackgroundDrawable(new BitmapDrawable());
        // Together with the background set above, lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setContentView(layoutRoot);
    }

    /**
     * Converts mix to slider units by multiplying by 100 and truncating, so 0.456 gives 45; time
     * picks the horizontal offset.
     */
    public void show(View parentView, float mix, float time) {
        try {
            // A call while the popup is already open changes nothing, not even the slider.
            if (!isShowing()) {
                seekbar.setProgress((int) (mix * 100));
                // Times strictly between 0 and 1.5 shift the popup 17dp right, all others 25dp;
                // both lift it by half the pixel height of 257dp.
                if (0 < time && time < (float) 1.5) {
                    showAsDropDown(parentView, DimenUtil.dip2px(context, 10f + 7f), -DimenUtil.dip2px(context, 155 + 102) / 2);
                } else {
                    showAsDropDown(parentView, DimenUtil.dip2px(context, 22f + 3f), -DimenUtil.dip2px(context, 155 + 102) / 2);

                }
            }
        } catch (Exception e) {
            // Any exception thrown while showing is logged and not rethrown.
            Log.e(e.toString());
        }
    }

    /**
     * onProgressChanged receives the raw slider value, 0 to 200 for volume or 0 to 100 for reverb.
     */
    public interface OnEventListener {
        void onProgressChanged(int progresss);

        void onDelete();
    }
}
