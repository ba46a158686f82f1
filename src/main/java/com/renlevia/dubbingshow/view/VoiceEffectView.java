/*
 * A panel for choosing comic sound effects, with a horizontal list of effect categories, a
 * horizontal list of the selected category's sounds and a record toggle button. setSounds builds
 * the category adapter, and choosing a category builds a new sound adapter for that category's
 * list. Tapping a sound reports onSelectEffect, and tapping its tag icon reports onAddEffect with
 * the tag given to show(). The record button toggles isShow, swaps the icon and backdrop, clears
 * the category selection and informs the hosting ComicsOrganizerActivity. The static tishi field
 * lets the static category adapter reach the hint view of the attached instance.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsOrganizerActivity;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.caricature.ComicSoundClass;
import com.evsavio.appsdk.modle.caricature.SysSound;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VoiceEffectView extends LinearLayout {
    /**
     * Static so the static EffectTypesAdapter can reach it. It refers to the hint of the most
     * recently attached instance, and is cleared when that instance is detached.
     */
    private static TextView tishi;
    /**
     * This hint is visible only while the selected category has no sounds.
     */
    private TextView hintView;
    private RecyclerView effectTypesView;
    private RecyclerView effectItemsView;
    private EffectTypesAdapter effectTypesAdapter;
    private EffectItemsAdapter effectItemsAdapter;
    private ImageView transcribe;
    private RelativeLayout rlTranscribe;
    private View bgView;
    /**
     * Holds the record toggle state; the transcribe click flips it, toStop reads it and
     * showDisMiss resets it.
     */
    private boolean isShow = false;

    /**
     * Set by show() and passed along with onAddEffect so the receiver knows which target the
     * effect belongs to.
     */
    private String tag;
    private OnEventListener onEventListener;

    /**
     * This list starts empty, and setSounds replaces it only while it is still empty.
     */
    private List<SysSound> sysSounds = new ArrayList<>();
    private List<SysSound.Sound> sounds = new ArrayList<>();

    public String getNumTag() {
        return tag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public VoiceEffectView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VoiceEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(final Context context) {
        // The layout is inflated with no root and added at the end, so the layout params of its
        // XML root are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_voice_effect_popupwindow, null);
        hintView = (TextView) view.findViewById(R.id.tishi);
        bgView = view.findViewById(R.id.bg_view);
        rlTranscribe = (RelativeLayout) view.findViewById(R.id.rl_transcribe);
        effectTypesView = (RecyclerView) view.findViewById(R.id.effect_types_view);
        effectItemsView = (RecyclerView) view.findViewById(R.id.effect_items_view);
        transcribe = (ImageView) view.findViewById(R.id.transcribe);

        setLayoutManager(effectTypesView, LinearLayoutManager.HORIZONTAL);
        setLayoutManager(effectItemsView, LinearLayoutManager.HORIZONTAL);

        // Setting even a null click listener makes these views clickable, so they consume taps
        // instead of passing them to views underneath.
        bgView.setOnClickListener(null);
        rlTranscribe.setOnClickListener(null);

        transcribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle hides the hint and the sound list and clears the category highlight,
                // so any earlier selection starts over.
                hintView.setVisibility(GONE);
                effectItemsView.setVisibility(INVISIBLE);
                effectTypesAdapter.clearAll();
                isShow = !isShow;
                if (isShow) {
                    transcribe.setImageResource(R.drawable.comics_voice_icon_stop);
                    bgView.setVisibility(View.VISIBLE);
                } else {
                    transcribe.setImageResource(R.drawable.comics_voice_icon_record);
                    bgView.setVisibility(View.GONE);
                }
                ((ComicsOrganizerActivity) context).showAndDismiss(isShow);

            }
        });

        addView(view);
    }


    /**
     * Stops recording by simulating a tap, so the same toggle path runs and the activity is
     * notified.
     */
    public void toStop(){
        if (isShow) {
            if (transcribe != null){
                transcribe.performClick();
            }

        }
    }

    /**
     * Resets the record visuals and state without notifying the activity or clearing the lists.
     */
    public void showDisMiss(){
        transcribe.setImageResource(R.drawable.comics_voice_icon_record);
        bgView.setVisibility(View.GONE);
        isShow = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The most recently attached instance takes over the shared hint reference.
        tishi = hintView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is cleared only if it still points to this instance's hint, so detaching
        // an older instance leaves a newer one's hint in place.
        if (tishi == hintView) {
            tishi = null;
        }
    }

    private void setLayoutManager(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The tag is stored before the panel becomes visible, so any onAddEffect reported from then on
     * carries it.
     */
    public void show(String tag) {
        this.tag = tag;
        setVisibility(VISIBLE);
    }

    public void setSoundClasses(List<ComicSoundClass> comicSoundClasses) {
        if (comicSoundClasses.size() == 0) {

        }
    }

    public void setSounds(List<SysSound> sounds) {
        // The category adapter is built only once. Because the caller's list is kept by reference,
        // an empty first list lets a later call through.
        if (sysSounds.size() == 0) {
            this.sysSounds = sounds;
            effectTypesAdapter = new EffectTypesAdapter(getContext(), sysSounds, new EffectTypesAdapter.OnEventListener() {
                @Override
                public void onSelectEffectType(final SysSound item) {
                    // A category with no sounds shows the hint in place of the list, and a new
                    // adapter means each category starts with no sound selected.
                    if (item.getSound_list().size() == 0){
                        hintView.setVisibility(View.VISIBLE);
                        effectItemsView.setVisibility(GONE);
                    }else{
                        hintView.setVisibility(View.GONE);
                        effectItemsView.setVisibility(VISIBLE);
                    }
                    effectItemsAdapter = new EffectItemsAdapter(getContext(), item.getSound_list());
                    effectItemsView.setAdapter(effectItemsAdapter);
                }
            });
            effectTypesView.setAdapter(effectTypesAdapter);
            effectTypesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * INVISIBLE rather than GONE, so the panel keeps its space in the layout.
     */
    public void dismiss() {
        setVisibility(INVISIBLE);
    }

    public interface OnEventListener {
        void onSelectEffect(SysSound.Sound effectItem);

        void onAddEffect(SysSound.Sound effectItem, String tag);
    }

    /**
     * This adapter is static, so it holds no reference to the outer view; it reaches the hint only
     * through tishi.
     */
    private static class EffectTypesAdapter extends CommonAdapter<SysSound> {
        private OnEventListener onEventListener;

        public EffectTypesAdapter(Context context, List<SysSound> mDatas, OnEventListener onEventListener) {
            super(context, R.layout.comic_effect_type_item, mDatas);
            this.onEventListener = onEventListener;
        }

        /**
         * -1 means no category is selected.
         */
        private int selectedIndex = -1;

        @Override
        protected void convert(ViewHolder holder, final SysSound sysSound, final int position) {
            ImageView effectTypesImg = holder.getView(R.id.effect_types_img);
            TextView effectTypesName = holder.getView(R.id.effect_types_name);
            effectTypesName.setText(sysSound.getTitle());
            effectTypesName.setVisibility(View.VISIBLE);
            ImageOpiton.loadComicEffectImageView(sysSound.getImg_url_2(), effectTypesImg);
            ImageOpiton.loadComicEffectImageView(sysSound.getImg_url(), effectTypesImg);
            // The selected row shows the second image and orange text, and the others show the
            // first image and white text.
            if (selectedIndex == position) {
                ImageOpiton.loadComicEffectImageView(sysSound.getImg_url_2(), effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FF785A"));
            } else {
                ImageOpiton.loadComicEffectImageView(sysSound.getImg_url(), effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // The hint is shown only while the selected type has no sounds, and this is reapplied
            // as the selected row is bound.
            if (selectedIndex == position && tishi != null){
                if (sysSound.getSound_list().size() == 0){
                    tishi.setVisibility(View.VISIBLE);
                }else{
                    tishi.setVisibility(View.GONE);
                }
            }

            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing; otherwise the
                    // selection is reported, and the whole list is redrawn to move the highlight.
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        if (onEventListener != null) {
                            onEventListener.onSelectEffectType(sysSound);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Clears the highlight on every row; the sound list is not changed here.
         */
        public void clearAll(){
            selectedIndex = -1;
            notifyDataSetChanged();
        }

        public interface OnEventListener {
            void onSelectEffectType(SysSound sysSound);
        }

    }

    /**
     * This adapter is non-static so it can use the outer listener and the outer tag field.
     */
    private class EffectItemsAdapter extends CommonAdapter<SysSound.Sound> {
        private int selectedIndex = -1;

        public EffectItemsAdapter(Context context, List<SysSound.Sound> mDatas) {
            super(context, R.layout.comic_effect_sound_item, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final SysSound.Sound sound, final int position) {
            TextView effectSoundMame = holder.getView(R.id.effect_sound_name);
            ImageView tag = holder.getView(R.id.tag);
            effectSoundMame.setText(sound.getTitle());
            if (selectedIndex == position) {
                tag.setVisibility(View.VISIBLE);
                effectSoundMame.setBackgroundResource(R.drawable.sound_item_selected_bg);
            } else {
                tag.setVisibility(View.GONE);
                effectSoundMame.setBackgroundResource(R.drawable.sound_item_normal_bg);
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap is reported, even on the row that is already selected, and the
                    // selection then moves to this row.
                    if (onEventListener != null) {
                        onEventListener.onSelectEffect(sound);
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            // The tag icon is visible only on the selected row, so only the selected sound can be
            // added; the outer tag is named with VoiceEffectView.this because the local ImageView
            // tag hides it.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onAddEffect(sound, VoiceEffectView.this.tag);
                    }
                }
            });
        }

    }
}
