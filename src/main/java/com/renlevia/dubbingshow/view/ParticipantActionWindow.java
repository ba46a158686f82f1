/*
 * Shows a popup for choosing how one dubbing clip is mixed: five buttons (ids 1 to 5) pick a
 * preset from the given list, and four sliders set reverb, space, echo and speed. The constructor
 * puts preset titles on the buttons, loads the clip's current values, and then attaches the
 * listeners, so the initial loading fires no callbacks. Picking a preset goes through check;
 * moving a slider goes through the custom button and setBgSound. Both paths write into the passed
 * Comic_Audio object itself and hand that same object to OnEventListener.onChange. show() anchors
 * the popup below a view.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.modle.caricature.ComicMixsBgSound;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;

import java.util.List;

public class ParticipantActionWindow extends PopupWindow {

    private Context mContext;

    private LinearLayout linear;

    private TextView foreignWordSound;//    外文声
    private TextView echoes;//              空灵
    private TextView surround;//            环绕
    private TextView telephoneTone;//       电话音
    private TextView custom;//              自定义
    private TextView delete;//              删除

    private TextView progressReverberation;//              混响
    private TextView progressSpace;//                      空间
    private TextView progressEchoes;//                     回声
    private TextView progressChange;//                     变速

    private SeekBar volumnReverberation;//                 混响
    private SeekBar volumnSpace;//                         空间
    private SeekBar volumnEchoes;//                        回声
    private SeekBar volumnChange;//                        变速
    /**
     * Set while the speed bar is moving because of the user, so the end of the touch knows whether
     * to save.
     */
    private boolean isUser = false;
    /**
     * Marks that the custom button was already highlighted during the current speed drag, so the
     * backgrounds are reset only once per drag.
     */
    private boolean isFirst = false;


    /**
     * The clip whose mix values this window edits in place and reports through onChange.
     */
    private Comic_Audio comicAudio1;
    /**
     * Preset entries, matched to buttons by getId() values 1 to 5.
     */
    private List<ComicMixsBgSound> comicMixsBgSoundList1;
    private OnEventListener onEventListener;


    public ParticipantActionWindow(Context context, Comic_Audio comicAudio, List<ComicMixsBgSound> comicMixsBgSoundList, OnEventListener onEventListener) {
        super(context);
        // The 168 by 289 dp size is converted to pixels for the current screen density.
        setWidth(DensityUtils.dp2px(context, 168f));
        setHeight(DensityUtils.dp2px(context, 289f));
        comicAudio1 = comicAudio;
        this.comicMixsBgSoundList1 = comicMixsBgSoundList;

        // With a null or empty preset list the constructor returns here. Nothing is inflated, no
        // content view or listeners are set, and mContext stays null.
        if (comicMixsBgSoundList1 == null || comicMixsBgSoundList1.size() == 0) {
            dismiss();
            return;
        }

        this.onEventListener = onEventListener;
        mContext = context;
        ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_participant_action_popupwindow, null);

        linear = (LinearLayout) layoutRoot.findViewById(R.id.linear);
        foreignWordSound = (TextView) layoutRoot.findViewById(R.id.foreign_word_sound);
        echoes = (TextView) layoutRoot.findViewById(R.id.echoes);
        surround = (TextView) layoutRoot.findViewById(R.id.surround);
        telephoneTone = (TextView) layoutRoot.findViewById(R.id.telephone_tone);
        custom = (TextView) layoutRoot.findViewById(R.id.custom);
        delete = (TextView) layoutRoot.findViewById(R.id.delete);

        progressReverberation = (TextView) layoutRoot.findViewById(R.id.progress_reverberation);
        progressSpace = (TextView) layoutRoot.findViewById(R.id.progress_space);
        progressEchoes = (TextView) layoutRoot.findViewById(R.id.progress_echoes);
        progressChange = (TextView) layoutRoot.findViewById(R.id.progress_change);

        volumnReverberation = (SeekBar) layoutRoot.findViewById(R.id.volumn_reverberation);
        volumnSpace = (SeekBar) layoutRoot.findViewById(R.id.volumn_space);
        volumnEchoes = (SeekBar) layoutRoot.findViewById(R.id.volumn_echoes);
        volumnChange = (SeekBar) layoutRoot.findViewById(R.id.volumn_change);

        // Every button starts with its empty background; at most one is filled in below.
        clearColor();
        // Each entry's title goes on the button with the same id. Ids outside 1 to 5 are ignored,
        // and a later entry with a repeated id overwrites the earlier title.
        for (int i = 0; i < comicMixsBgSoundList1.size(); i++) {
            if (comicMixsBgSoundList1.get(i).getId() == 1) {
                custom.setText(comicMixsBgSoundList1.get(i).getTitle());
            } else if (comicMixsBgSoundList1.get(i).getId() == 2) {
                foreignWordSound.setText(comicMixsBgSoundList1.get(i).getTitle());
            } else if (comicMixsBgSoundList1.get(i).getId() == 3) {
                echoes.setText(comicMixsBgSoundList1.get(i).getTitle());
            } else if (comicMixsBgSoundList1.get(i).getId() == 4) {
                surround.setText(comicMixsBgSoundList1.get(i).getTitle());
            } else if (comicMixsBgSoundList1.get(i).getId() == 5) {
                telephoneTone.setText(comicMixsBgSoundList1.get(i).getTitle());
            }
        }

        // A mix_id of 0 loads the id 1 entry's values into the sliders without saving them and
        // leaves every button unhighlighted.
        if (comicAudio1.getMix_id() == 0) {
            check(1, false);
        } else {
            // Otherwise the button for the stored mix_id is filled, and the clip's own values are
            // shown instead of a preset's.
            if (comicAudio1.getMix_id() == 1)
                custom.setBackgroundResource(R.drawable.shape_circle_custom);
            else if (comicAudio1.getMix_id() == 2)
                foreignWordSound.setBackgroundResource(R.drawable.shape_circle_orange);
            else if (comicAudio1.getMix_id() == 3)
                echoes.setBackgroundResource(R.drawable.shape_circle_echoes);
            else if (comicAudio1.getMix_id() == 4)
                surround.setBackgroundResource(R.drawable.shape_circle_surround);
            else if (comicAudio1.getMix_id() == 5)
                telephoneTone.setBackgroundResource(R.drawable.shape_circle_phone);

            // Fractions become percentages, e.g. a mix of 0.5 gives 50 and "50%".
            progressReverberation.setText((int) (comicAudio1.getMix() * 100) + "%");
            progressSpace.setText((int) (comicAudio1.getMix_kj() * 100) + "%");
            progressEchoes.setText((int) (comicAudio1.getMix_hs() * 100) + "%");
            // Speed is shown as mix_bs * 100 / 12, so a mix_bs of 6 reads "50".
            progressChange.setText((int) (comicAudio1.getMix_bs() * 100 / 12) + "");

            volumnReverberation.setProgress((int) (comicAudio1.getMix() * 100));
            volumnSpace.setProgress((int) (comicAudio1.getMix_kj() * 100));
            volumnEchoes.setProgress((int) (comicAudio1.getMix_hs() * 100));
            // The bar holds the same value shifted up by 100 so that negative speeds fit: mix_bs
            // -6 gives progress 50, and mix_bs 6 gives progress 150.
            volumnChange.setProgress((int) (comicAudio1.getMix_bs() * 100 / 12 + 100));
        }


        // setOnClickListener makes the container clickable even with a null listener, so taps on
        // its empty area stop there.
        linear.setOnClickListener(null);


        // Each preset button clears the highlights, fills itself, and calls check with saving on.
        // This loads the preset into the sliders, writes it into the clip and fires onChange.
        foreignWordSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColor();
                foreignWordSound.setBackgroundResource(R.drawable.shape_circle_orange);
                check(2, true);
            }
        });

        echoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColor();
                echoes.setBackgroundResource(R.drawable.shape_circle_echoes);
                check(3, true);
            }
        });

        surround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColor();
                surround.setBackgroundResource(R.drawable.shape_circle_surround);
                check(4, true);
            }
        });

        telephoneTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColor();
                telephoneTone.setBackgroundResource(R.drawable.shape_circle_phone);
                check(5, true);
            }
        });

        // The custom button saves whatever the four sliders currently show.
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearColor();
                custom.setBackgroundResource(R.drawable.shape_circle_custom);
                setBgSound();
            }
        });

        volumnReverberation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser) {
                progressReverberation.setText(pro + "%");
                // Only user drags save, and they save on every progress step. The programmatic
                // setProgress calls in check pass fromUser false, so loading a preset does not
                // loop back into the custom button.
                if (fromUser == true)
                    custom.performClick();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumnSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser) {
                progressSpace.setText(pro + "%");
                if (fromUser == true)
                    custom.performClick();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumnEchoes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser) {
                progressEchoes.setText(pro + "%");
                if (fromUser == true)
                    custom.performClick();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        volumnChange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pro, boolean fromUser) {
                // The label undoes the offset of 100, e.g. progress 150 shows "50".
                progressChange.setText((pro - 100) + "");
                // Unlike the other three bars, the speed bar only moves the highlight to custom
                // while dragging and waits for the touch to end before saving.
                if (fromUser == true) {
                    if (isFirst == false) {
                        clearColor();
                        custom.setBackgroundResource(R.drawable.shape_circle_custom);
                        isFirst = true;
                    }
                    isUser = true;
                } else {
                    // A change made from code clears the flag, so a later touch that ends without
                    // a drag does not save.
                    isUser = false;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a user drag the flag for the next drag is reset and the values are saved
                // through the custom button, which calls setBgSound.
                if (isUser) {
                    isFirst = false;
                    custom.performClick();
                }
            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener is told about the delete.
                dismiss();
                if (onEventListener != null)
                    onEventListener.onDelete();
            }
        });


        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setContentView(layoutRoot);
    }

    /**
     * Marks the clip as custom (mix_id 1) and copies the three percentage bars back as fractions,
     * e.g. progress 35 becomes 0.35.
     */
    private void setBgSound() {
        comicAudio1.setMix_id(1);
        comicAudio1.setMix(volumnReverberation.getProgress() / 100f);
        comicAudio1.setMix_kj(volumnSpace.getProgress() / 100f);
        comicAudio1.setMix_hs(volumnEchoes.getProgress() / 100f);

        boolean change = false;
        // mix_bs is rewritten only when the bar no longer matches the clip's current speed,
        // converted the same way. For example, with mix_bs 6 the expected progress is 150; a bar
        // at 175 stores (75 * 12) / 100 = 9 and reports change as true.
        if (volumnChange.getProgress() == (int) (comicAudio1.getMix_bs() * 100 / 12 + 100)) {
        } else {
            change = true;
            comicAudio1.setMix_bs(((volumnChange.getProgress() - 100) * 12f) / 100f);
        }
        if (onEventListener != null)
            onEventListener.onChange(comicAudio1, change);

    }

    /**
     * Finds the first entry whose id is x and pushes its values into the labels and bars; with no
     * match nothing happens. If isSave is set, the entry is also copied into the clip and onChange
     * fires.
     */
    private void check(int x, boolean isSave) {
        for (int i = 0; i < comicMixsBgSoundList1.size(); i++) {
            if (comicMixsBgSoundList1.get(i).getId() == x) {
                progressReverberation.setText((int) (comicMixsBgSoundList1.get(i).getMix() * 100) + "%");
                progressSpace.setText((int) (comicMixsBgSoundList1.get(i).getMix_kj() * 100) + "%");
                progressEchoes.setText((int) (comicMixsBgSoundList1.get(i).getMix_hs() * 100) + "%");
                progressChange.setText((int) (comicMixsBgSoundList1.get(i).getMix_bs() * 100 / 12) + "");

                volumnReverberation.setProgress((int) (comicMixsBgSoundList1.get(i).getMix() * 100));
                volumnSpace.setProgress((int) (comicMixsBgSoundList1.get(i).getMix_kj() * 100));
                volumnEchoes.setProgress((int) (comicMixsBgSoundList1.get(i).getMix_hs() * 100));
                volumnChange.setProgress((int) (comicMixsBgSoundList1.get(i).getMix_bs() * 100 / 12 + 100));
                if (isSave) {
                    comicAudio1.setMix_id(comicMixsBgSoundList1.get(i).getId());
                    comicAudio1.setMix(comicMixsBgSoundList1.get(i).getMix());
                    comicAudio1.setMix_kj(comicMixsBgSoundList1.get(i).getMix_kj());
                    comicAudio1.setMix_hs(comicMixsBgSoundList1.get(i).getMix_hs());

                    boolean change = false;
                    // The bar already holds the preset speed, so this compares that speed, read
                    // back from the bar, with the clip's old mix_bs. An old value of 0 and a
                    // preset of 6 give a bar of 150, which reads back as 6.0, so change is true.
                    if ((((volumnChange.getProgress() - 100) * 12f) / 100f) == comicAudio1.getMix_bs()) {
                    } else {
                        change = true;
                    }

                    // The preset speed is stored only after the comparison, so the comparison
                    // still sees the clip's old value.
                    comicAudio1.setMix_bs(comicMixsBgSoundList1.get(i).getMix_bs());

                    if (onEventListener != null)
                        onEventListener.onChange(comicAudio1, change);
                }

                break;
            }
        }
    }

    /**
     * Puts the empty background on all five buttons; callers then fill in the one that is
     * selected.
     */
    private void clearColor() {
        foreignWordSound.setBackgroundResource(R.drawable.shape_circle_orange_empty);
        echoes.setBackgroundResource(R.drawable.shape_circle_echoes_empty);
        surround.setBackgroundResource(R.drawable.shape_circle_surround_empty);
        telephoneTone.setBackgroundResource(R.drawable.shape_circle_phone_empty);
        custom.setBackgroundResource(R.drawable.shape_circle_custom_empty);
    }

    /**
     * Does nothing if the popup is already showing. The popup is placed 25 dp right of the anchor
     * and half of 316 dp above the anchor's bottom edge. Any exception thrown while showing it is
     * logged and swallowed.
     */
    public void show(View parent) {
        try {
            if (!isShowing()) {
                showAsDropDown(parent, DimenUtil.dip2px(mContext, 25), (-DimenUtil.dip2px(mContext, 316)) / 2);
            }

        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    /**
     * onChange receives the same Comic_Audio object this window edited, plus whether its speed
     * value changed. onDelete is called after the window has closed.
     */
    public interface OnEventListener {
        void onChange(Comic_Audio comicAudio, boolean isChange);

        void onDelete();
    }

}
