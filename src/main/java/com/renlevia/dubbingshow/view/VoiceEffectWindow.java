/*
 * Shows a full-width drop-down popup with two horizontal lists: a row of effect categories above a
 * row of sounds from the selected category. Picking a category rebuilds the sound row with a fresh
 * adapter and toggles the tishi hint when that category has no sounds. Taps on a sound, and on its
 * tag icon, go out through the window's OnEventListener. The popup opens with the first category
 * selected, so the list passed in must hold at least one entry.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.caricature.SysSound;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Description : 录音效果
 */

public class VoiceEffectWindow extends PopupWindow {


    private Context context;
    /**
     * Categories in display order; the entry at index 0 fills the sound row when the window is
     * built.
     */
    private List<SysSound> sysSounds;
    /**
     * Receives select and add events from every EffectItemsAdapter, since that inner class reads
     * this field directly.
     */
    private OnEventListener onEventListener;
    RecyclerView effectItemsView;
    RecyclerView effectTypesView;


    /**
     * This window's hint; the static EffectTypesAdapter is handed its own reference to toggle it.
     */
    public TextView tishi;

    public VoiceEffectWindow(Context context, List<SysSound> sysSounds, OnEventListener onEventListener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.sysSounds = sysSounds;
        this.onEventListener = onEventListener;
        ViewGroup layoutRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_voice_effect_popupwindow, null);
        ButterKnife.bind(layoutRoot);
        effectItemsView = (RecyclerView) layoutRoot.findViewById(R.id.effect_items_view);
        effectTypesView = (RecyclerView) layoutRoot.findViewById(R.id.effect_types_view);
        tishi = (TextView) layoutRoot.findViewById(R.id.tishi);
        // init uses the three views looked up above, so it has to run after them.
        init();
        // An empty drawable gives the popup a non-null background, which PopupWindow uses for
        // handling touches outside it and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(layoutRoot);
    }

    /**
     * Wires the category row to the sound row: a category tap swaps in a new sound adapter, and
     * the sound row starts with the first category's sounds.
     */
    private void init() {


        setLayoutManager(effectTypesView, LinearLayoutManager.HORIZONTAL);
        EffectTypesAdapter effectTypesAdapter = new EffectTypesAdapter(context, sysSounds, new EffectTypesAdapter.OnEventListener() {
            @Override
            public void onSelectEffectType(SysSound item) {
                // A category with an empty sound_list shows the hint instead of a blank row.
                if (item.getSound_list().size()==0){
                    tishi.setVisibility(View.VISIBLE);
                }else {
                    tishi.setVisibility(View.GONE);
                }
                // A new adapter per category also clears the sound highlight, because its
                // selectedIndex starts at -1.
                EffectItemsAdapter effectItemsAdapter = new EffectItemsAdapter(context, item.getSound_list());
                effectItemsView.setAdapter(effectItemsAdapter);
            }
        });
        // Must be set before setAdapter, because convert reads tishi on every bind.
        effectTypesAdapter.tishi = tishi;
        effectTypesView.setAdapter(effectTypesAdapter);

        setLayoutManager(effectItemsView, LinearLayoutManager.HORIZONTAL);
        // Preloads the first category's sounds to match EffectTypesAdapter starting at index 0; an
        // empty sysSounds throws IndexOutOfBoundsException here.
        EffectItemsAdapter effectItemsAdapter = new EffectItemsAdapter(context, sysSounds.get(0).getSound_list());
        effectItemsView.setAdapter(effectItemsAdapter);

    }


    /**
     * Gives a RecyclerView a LinearLayoutManager with the given orientation; both lists here pass
     * HORIZONTAL.
     */
    private void setLayoutManager(RecyclerView recyclerView, int oreation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(oreation);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Anchors the popup directly below parentView with no offset.
     */
    public void show(View parentView) {
        showAsDropDown(parentView,0,0);
    }

    /**
     * onSelectEffect fires on any tap on a sound row, onAddEffect only on the tag icon of the
     * highlighted row.
     */
    public interface OnEventListener {
        void onSelectEffect(SysSound.Sound sound);

        void onAddEffect(SysSound.Sound sound);

    }

    /**
     * Static, so it cannot reach the window's fields; it relies on its own tishi reference and its
     * own listener.
     */
    private static class EffectTypesAdapter extends CommonAdapter<SysSound> {

        private OnEventListener onEventListener;
        private TextView tishi;
        /**
         * Starts at 0 so the first category is drawn as selected, matching the sounds loaded in
         * init.
         */
        private int selectedIndex = 0;

        public EffectTypesAdapter(Context context, List<SysSound> mDatas, OnEventListener onEventListener) {
            super(context, R.layout.comic_effect_type_item, mDatas);
            this.onEventListener = onEventListener;
        }

        @Override
        protected void convert(ViewHolder holder, final SysSound sysSound, final int position) {
            ImageView effectTypesImg = holder.getView(R.id.effect_types_img);
            TextView effectTypesName = holder.getView(R.id.effect_types_name);
            effectTypesName.setText(sysSound.getTitle());
            effectTypesName.setVisibility(View.VISIBLE);
            // The selected category uses the second image URL and the accent color; every other
            // one gets the plain image and white text.
            if (selectedIndex == position) {
                ImageOpiton.loadComicEffectImageView(sysSound.getImg_url_2(), effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FF785A"));
            } else {
                ImageOpiton.loadComicEffectImageView(sysSound.getImg_url(), effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // Checks the selected category, not the row being drawn, so each bind leaves the hint
            // matching the current selection.
            if (mDatas.get(selectedIndex).getSound_list().size() == 0) {
                tishi.setVisibility(View.VISIBLE);
            }else {
                tishi.setVisibility(View.GONE);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the category that is already selected does nothing, so the sound row
                    // and its highlight stay as they are.
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        if (onEventListener != null) {
                            onEventListener.onSelectEffectType(sysSound);
                        }
                        // Redraws every row so the old and new selection swap their look.
                        EffectTypesAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        public interface OnEventListener {
            void onSelectEffectType(SysSound sysSound);
        }
    }

    /**
     * Non-static, so its clicks reach the window's own onEventListener.
     */
    private class EffectItemsAdapter extends CommonAdapter<SysSound.Sound> {

        /**
         * -1 means no sound is highlighted until the user taps one.
         */
        private int selectedIndex = -1;

        public EffectItemsAdapter(Context context, List<SysSound.Sound> mDatas) {
            super(context, R.layout.comic_effect_sound_item, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final SysSound.Sound sound, final int position) {
            final TextView effectSoundMame = holder.getView(R.id.effect_sound_name);
            ImageView tag = holder.getView(R.id.tag);
            effectSoundMame.setText(sound.getTitle());
            if (selectedIndex == position) {
                tag.setVisibility(View.VISIBLE);
                effectSoundMame.setBackgroundResource(R.drawable.sound_item_selected_bg);
            } else {
                tag.setVisibility(View.GONE);
                effectSoundMame.setBackgroundResource(R.drawable.sound_item_normal_bg);
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the tap before the highlight moves; tapping the same
                    // sound again fires onSelectEffect again.
                    if (onEventListener != null) {
                        onEventListener.onSelectEffect(sound);
                    }
                    selectedIndex = position;
                    EffectItemsAdapter.this.notifyDataSetChanged();
                }
            });
            // The tag is visible only on the highlighted row, so onAddEffect is sent only for the
            // sound already selected.
            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onAddEffect(sound);
                    }
                }
            });
        }
    }
}
