/*
 * Shows a three-level sound-effect picker as horizontal lists: sound classes, then the subclasses
 * of the chosen class, then the sounds fetched from the server for the chosen subclass. The caller
 * must call setSoundClasses first, because it stores the comic data and page index that the later
 * fetch reads. Choosing a class refills the subclass row in place. Choosing a subclass starts a
 * network request whose reply fills the sound row. Sound taps and add requests go to the
 * registered OnEventListener. A separate toggle button shows or hides two overlay views and
 * reports the new state to the hosting activity.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsOrganizerActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.ComicSoundClass;
import com.evsavio.appsdk.modle.caricature.ComicSoundEffectModel;
import com.evsavio.appsdk.modle.caricature.ComicSoundItemParam;
import com.evsavio.appsdk.modle.caricature.ComicSoundSubClass;
import com.evsavio.appsdk.modle.caricature.DubComicData;
import com.evsavio.appsdk.modle.caricature.SysSound;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Inflates its layout and adds it as its only child, so all lookups go through the views found in
 * initView.
 */
public class SoundEffectView extends LinearLayout {
    private RecyclerView soundClassView;
    private RecyclerView soundSubClassView;
    private RecyclerView soundItemsView;
    private TextView shareEffectContainer;
    private View bgView;
    /**
     * Never assigned here; the class list is handed straight to the class adapter instead.
     */
    private List<ComicSoundClass> soundClassList;
    private SoundClassAdapter soundClassAdapter;
    private SoundSubClassAdapter soundSubClassAdapter;
    private SoundItemAdapter soundItemsAdapter;
    private DubComicData comicData;
    /**
     * Index into the comic's page list, used to pick the page id sent with each sound request; it
     * must be a valid index when a subclass is tapped.
     */
    private int currentPage;
    private OnEventListener onEventListener;
    /**
     * Set by show and passed back with every onAddEffect call, so the listener can tell which
     * request opened the picker.
     */
    private String tag;

    private ImageView transcribe;
    /**
     * Hint shown in place of the lower rows when there is nothing to list.
     */
    private TextView tishi;
    private View re_view;
    /**
     * True while the toggle button is in its active state and the two overlay views are visible.
     */
    private boolean isShow = false;

    public String getNumTag() {
        return tag;
    }


    /**
     * Callbacks for the sound row; both are skipped when no listener is set.
     */
    public interface OnEventListener {
        void onSelectEffect(SysSound.Sound sound);
        void onAddEffect(SysSound.Sound sound,String tag);
    }


    public SoundEffectView(Context context) {
        super(context);
        initView(context);
    }

    public SoundEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SoundEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SoundEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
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

    /**
     * Each constructor ends here, so the child views and click handlers exist as soon as the view
     * is built.
     */
    private void initView(final Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sound_effect_popupwindow, null);
        shareEffectContainer = (TextView) view.findViewById(R.id.share_effect_container);
        tishi = (TextView) view.findViewById(R.id.tishi);
        bgView = view.findViewById(R.id.bg_view);
        soundClassView = (RecyclerView) view.findViewById(R.id.sound_class_view);
        soundSubClassView = (RecyclerView) view.findViewById(R.id.sound_sub_class_view);
        soundItemsView = (RecyclerView) view.findViewById(R.id.sound_items_view);
        transcribe = (ImageView) view.findViewById(R.id.transcribe);
        re_view = view.findViewById(R.id.re_view);
        setLayoutManager(soundClassView, LinearLayoutManager.HORIZONTAL);
        setLayoutManager(soundSubClassView, LinearLayoutManager.HORIZONTAL);
        setLayoutManager(soundItemsView, LinearLayoutManager.HORIZONTAL);

        // Setting even a null click listener makes these views clickable, so taps on them are
        // consumed instead of reaching views underneath.
        bgView.setOnClickListener(null);
        re_view.setOnClickListener(null);
        // The handler casts the construction context to Activity, so this view must be built with
        // an Activity context.
        shareEffectContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonNoBtnPopWindow nbpw = new CommonNoBtnPopWindow((Activity) context);
                nbpw.show(R.layout.gongxiang, false);
            }
        });

        // Each tap flips isShow, swaps the button icon, shows or hides both overlay views
        // together, and then passes the new state to the host; that cast requires the context to
        // be a ComicsOrganizerActivity.
        transcribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tishi.setVisibility(View.GONE);
                isShow = !isShow;
                if (isShow) {
                    transcribe.setImageResource(R.drawable.icon_luyingzhong);
                    bgView.setVisibility(VISIBLE);
                    re_view.setVisibility(VISIBLE);
                } else {
                    transcribe.setImageResource(R.drawable.icon_luyin);
                    bgView.setVisibility(GONE);
                    re_view.setVisibility(GONE);
                }
                ((ComicsOrganizerActivity)context).showAndDismiss(isShow);
            }
        });

        addView(view);
    }

    /**
     * Turns the toggle off through the same click path, so the host activity is told; it does
     * nothing when the toggle is already off.
     */
    public void toStop(){
        if(isShow&&transcribe!=null){
            transcribe.performClick();
        }
    }

    /**
     * Resets the toggle visuals and state directly, without the click path, so the host activity
     * is not notified.
     */
    public void showDisMiss(){
        transcribe.setImageResource(R.drawable.icon_luyin);
        bgView.setVisibility(GONE);
        re_view.setVisibility(GONE);
        isShow = false;
    }

    /**
     * Builds a separate LinearLayoutManager for each RecyclerView, since one manager cannot be
     * shared between lists.
     */
    private void setLayoutManager(RecyclerView recyclerView, int oreation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(oreation);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the tag and makes the view visible; the lists keep whatever setSoundClasses last
     * put in them.
     */
    public void show(String tag) {
        this.tag = tag;
        setVisibility(VISIBLE);
    }

    /**
     * Precondition: classList must hold at least one class, since its first entry is read without
     * a check. New class and subclass adapters are made on each call, but the sound adapter from
     * earlier requests is kept.
     */
    public void setSoundClasses(List<ComicSoundClass> classList, DubComicData comicData, int currentPage) {
        this.currentPage = currentPage;
        this.comicData = comicData;
        soundClassAdapter = new SoundClassAdapter(getContext(),classList);
        // Highlights the first class so the highlight matches the subclasses loaded into the row
        // below.
        soundClassAdapter.setSelectedIndex(0);
        soundClassView.setAdapter(soundClassAdapter);
        soundSubClassAdapter = new SoundSubClassAdapter(getContext(), new ArrayList<ComicSoundSubClass>());
        soundSubClassView.setAdapter(soundSubClassAdapter);

        // With no subclasses, the hint replaces the subclass row. The sound row is made INVISIBLE
        // rather than GONE, so it keeps its space.
        if(classList.get(0).getSub_sound_class_list().size()==0){
            tishi.setVisibility(View.VISIBLE);
            soundSubClassView.setVisibility(GONE);
            soundItemsView.setVisibility(View.INVISIBLE);
        }else{
            tishi.setVisibility(View.GONE);
            // Copies into the adapter's own list, which class taps later clear and refill.
            soundSubClassAdapter.getDatas().addAll(classList.get(0).getSub_sound_class_list());
            soundSubClassAdapter.notifyDataSetChanged();
            soundSubClassView.setVisibility(VISIBLE);
            soundItemsView.setVisibility(VISIBLE);

        }
    }

    /**
     * Uses INVISIBLE, so the view keeps its place in the layout while hidden.
     */
    public void dismiss(){
        setVisibility(INVISIBLE);
    }

    /**
     * Text-only class list; -1 means no class is highlighted.
     */
    private class SoundClassAdapter extends CommonAdapter<ComicSoundClass> {
        private int selectedIndex = -1;

        public SoundClassAdapter(Context context, List<ComicSoundClass> mDatas) {
            super(context, R.layout.comic_sound_class_item, mDatas);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Binds one class: the selected row gets the accent colour and the others white. The click
         * handler captures this position and item.
         */
        @Override
        protected void convert(ViewHolder holder, final ComicSoundClass item, final int position) {
            TextView effectSoundMame = (TextView) holder.getView(R.id.comic_sound_class_name);
            effectSoundMame.setText(item.getTitle());
            if (selectedIndex == position) {
                effectSoundMame.setTextColor(Color.parseColor("#ff785a"));
            } else {
                effectSoundMame.setTextColor(Color.parseColor("#ffffff"));
            }
            // A class tap moves the highlight, clears the subclass highlight, and refills the
            // subclass row. It then hides the sound row, because the sounds shown still belong to
            // the previous subclass.
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    SoundClassAdapter.this.notifyDataSetChanged();

                    soundSubClassAdapter.setSelectedIndex(-1);

                    soundSubClassAdapter.getDatas().clear();
                    soundSubClassAdapter.getDatas().addAll(item.getSub_sound_class_list());
                    soundSubClassAdapter.notifyDataSetChanged();
                    soundItemsView.setVisibility(View.INVISIBLE);
                    if (item.getSub_sound_class_list().size() == 0) {
                        tishi.setVisibility(View.VISIBLE);
                        soundSubClassView.setVisibility(GONE);
                    } else {
                        tishi.setVisibility(View.GONE);
                        soundSubClassView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Icon-and-title subclass list; tapping a row loads its sounds.
     */
    private class SoundSubClassAdapter extends CommonAdapter<ComicSoundSubClass> {
        private int selectedIndex = -1;

        public SoundSubClassAdapter(Context context, List<ComicSoundSubClass> mDatas) {
            super(context, R.layout.comic_sub_sound_class_item, mDatas);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        protected void convert(ViewHolder holder, final ComicSoundSubClass sound, final int position) {
            ImageView effectTypesImg = (ImageView) holder.getView(R.id.effect_types_img);
            TextView effectTypesName = (TextView) holder.getView(R.id.effect_types_name);
            effectTypesName.setText(sound.getTitle());
            effectTypesName.setVisibility(VISIBLE);
            ImageOpiton.loadComicEffectImageView(sound.getImg_url_2(),effectTypesImg);
            ImageOpiton.loadComicEffectImageView(sound.getImg_url(),effectTypesImg);
            // The selected row gets the second image URL and the accent colour; the others get the
            // first URL and white text.
            if (selectedIndex == position) {
                ImageOpiton.loadComicEffectImageView(sound.getImg_url_2(),effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FF785A"));
            } else {
                ImageOpiton.loadComicEffectImageView(sound.getImg_url(),effectTypesImg);
                effectTypesName.setTextColor(Color.parseColor("#FFFFFF"));
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    SoundSubClassAdapter.this.notifyDataSetChanged();
                    // The highlight moves at once, before the request for the new sounds
                    // completes.
                    loadComicSoundList(sound.getId());
                }
            });
        }
    }

    /**
     * Sound list for the chosen subclass; only the selected row shows the add button.
     */
    private class SoundItemAdapter extends CommonAdapter<SysSound.Sound> {
        private int selectedIndex = -1;

        public SoundItemAdapter(Context context, List<SysSound.Sound> mDatas) {
            super(context, R.layout.comic_sound_item, mDatas);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Binds one sound, cutting titles longer than 10 characters. A 14-character title becomes
         * its first 10 characters plus "...", 13 in all; a 10-character title is shown whole.
         */
        @Override
        protected void convert(ViewHolder holder, final SysSound.Sound sound, final int position) {
            TextView effectSoundName = (TextView) holder.getView(R.id.effect_sound_name);
            if(!TextUtil.isEmpty(sound.getTitle())&&10<sound.getTitle().length()){
                effectSoundName.setText(sound.getTitle().substring(0,10)+"...");
            }else{
                effectSoundName.setText(sound.getTitle());
            }
            effectSoundName.setVisibility(VISIBLE);
            final ImageView tag = (ImageView) holder.getView(R.id.tag);
            ImageView mine = (ImageView) holder.getView(R.id.mine);
            // The add button is VISIBLE only on the selected row, so onAddEffect can only fire for
            // the sound that is currently selected.
            if (selectedIndex == position) {
                tag.setVisibility(View.VISIBLE);
                effectSoundName.setBackgroundResource(R.drawable.sound_item_selected_bg);
                effectSoundName.setTextColor(Color.parseColor("#ef7157"));
            } else {
                tag.setVisibility(View.GONE);
                effectSoundName.setBackgroundResource(R.drawable.sound_item_normal_bg);
                effectSoundName.setTextColor(Color.parseColor("#95c9ff"));
            }
            // Shows the extra marker only for sounds whose type is 1.
            if (sound.getType() == 1) {
                mine.setVisibility(VISIBLE);
            } else {
                mine.setVisibility(GONE);
            }
            // Reports the sound together with the tag stored by show.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onAddEffect(sound,SoundEffectView.this.tag);
                    }
                }
            });
            // The listener is told on every tap, even a repeat tap on the selected row; the list
            // is redrawn only when the selection changes.
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEventListener != null) {
                        onEventListener.onSelectEffect(sound);
                    }
                    if(position!=selectedIndex){
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Clears the selection, which also hides the add button on every row.
         */
        public void clearAll() {
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches the sounds for one subclass, using the comic id and the id of the page at
     * currentPage; comicData must already be set by setSoundClasses.
     */
    private void loadComicSoundList(final int soundClassId) {
        // Throws if currentPage is outside the comic's page list.
        ComicSoundItemParam comicSoundParam = new ComicSoundItemParam(comicData.getComic_id(), soundClassId, comicData.getComic_page_list().get(currentPage).getId());
        HttpHelper.exeGet(getContext(), HttpConfig.GET_COMIC_SOUND_LIST, comicSoundParam, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                // The reply is parsed into ComicSoundEffectModel. When it is null or not a
                // success, only the hint is hidden and the sound row is left as it was.
                ComicSoundEffectModel model = Json.get().toObject(object.toString(), ComicSoundEffectModel.class);
                tishi.setVisibility(View.GONE);
                if (model != null && model.isSuccess()) {
                    // An empty result hides the sound row and shows the hint in its place.
                    if (model.data.size() == 0) {
                        soundItemsView.setVisibility(View.GONE);
                        tishi.setVisibility(View.VISIBLE);
                    } else {
                        tishi.setVisibility(View.GONE);
                        soundItemsView.setVisibility(VISIBLE);
                        // The first non-empty result creates the adapter with the returned list.
                        // Later results replace its contents and clear the selection, so no stale
                        // add button stays visible.
                        if (soundItemsView.getAdapter() == null) {
                            soundItemsAdapter = new SoundItemAdapter(getContext(), model.data);
                            soundItemsView.setAdapter(soundItemsAdapter);
                        } else {
                            soundItemsAdapter.getDatas().clear();
                            soundItemsAdapter.getDatas().addAll(model.data);
                            soundItemsAdapter.setSelectedIndex(-1);
                            soundItemsAdapter.notifyDataSetChanged();
                        }
                        soundItemsView.setVisibility(VISIBLE);
                    }
                }
            }

            // Failures are left entirely to ProgressHandler, so the rows keep their previous
            // state.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
