/*
 * A background music panel for a live session shows a local song list and lets the user play,
 * pause, skip and delete songs. It also cycles a loop mode, sets the mixing volume and fires short
 * sound effects. Actual playback, effects and navigation are handed to an OnEventListener. The
 * view keeps the list (mList), the current song (item), the static isPlay flag, the loop mode
 * (status) and an edit flag (isDelete). Songs whose file no longer exists are filtered out before
 * any play, next, previous or loop choice, and the list is saved as JSON in setGone and reloaded
 * in setVisit when empty.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.BackgroundMusicAdapter;
import com.renlevia.dubbingshow.entity.Mp3Info;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's listener so row taps arrive in playMusic and row deletes in
 * onDeleteItem; setAdapter hands this view to the adapter as that listener.
 */
public class BackgroundMusicView extends FrameLayout implements BackgroundMusicAdapter.OnEventListener {
    private Context mContext;

    /**
     * Static, so the playing flag is shared by every instance and readable elsewhere; startPlayer
     * sets it and pausePlayer, setPic and reset clear it.
     */
    public static boolean isPlay = false;
    /**
     * Scale for the seek bar: progress 100 gives 100 × 0.4 / 100 = 0.4, plus the 0.04 base added
     * in onStopTrackingTouch, so the sent volume runs from 0.04 to 0.44.
     */
    public static final float BG_MUSIC_MAX_VOLUMN = 0.4f;//背景音乐声音大小
    @Bind(R.id.modify)
    ImageView modify;
    @Bind(R.id.no_data)
    RelativeLayout noData;
    @Bind(R.id.live_bg_seekbar)
    SeekBar liveBgSeekbar;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.change)
    ImageView change;
    @Bind(R.id.previous)
    ImageView previous;
    @Bind(R.id.next)
    ImageView next;
    @Bind(R.id.has_data)
    RelativeLayout hasData;
    @Bind(R.id.smile)
    TextView smile;
    @Bind(R.id.applaud)
    TextView applaud;
    @Bind(R.id.cheer)
    TextView cheer;
    @Bind(R.id.first_music)
    LinearLayout firstMusic;
    @Bind(R.id.hiss)
    TextView hiss;
    @Bind(R.id.wuya)
    TextView wuya;
    @Bind(R.id.langhao)
    TextView langhao;
    @Bind(R.id.list)
    ListView lv;
    @Bind(R.id.relative)
    RelativeLayout relative;
    @Bind(R.id.add_music)
    TextView addMusic;
    /**
     * Song currently loaded in the player, or null when none; play, next, previous, row taps and
     * progress updates all start from it.
     */
    public Mp3Info item = null;
    /**
     * Time of the last accepted play, next or previous tap, shared by all three for the 200 ms
     * guard in onClick.
     */
    private long mTime = 0;
    /**
     * Backing list handed to the adapter; it is only changed in place (clear, addAll, add, remove)
     * and never reassigned.
     */
    private List<Mp3Info> mList = new ArrayList<>();
    /**
     * Loop mode, one of the three constants below; starts as list loop and changeStatus cycles it
     * single → list → random → single.
     */
    private int status = LIST_TAB;
    private static final int SINGLE_TAB = 1;
    private static final int LIST_TAB = 2;
    private static final int RANDOM_TAB = 3;
    BackgroundMusicAdapter adapter;
    /**
     * Edit mode: while true every item carries the delete flag, play, next and previous show a
     * toast instead of acting, and row taps are ignored.
     */
    private boolean isDelete = false;

    public BackgroundMusicView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackgroundMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BackgroundMusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Raw seek bar progress, not the scaled value that is sent to the SDK.
     */
    public int getVol() {
        return this.liveBgSeekbar.getProgress();
    }

    /**
     * Order matters: the layout is bound first because initView, setAdapter and setListener all
     * use bound fields, and the inflated tree is added as a child last. During construction the
     * view has no parent yet, so the layout is inflated unattached.
     */
    private void init(Context context) {

        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.background_music_view, (ViewGroup) this.getParent());
        ButterKnife.bind(this, view);

        initView();
        setAdapter();
        setListener();
        addView(view);
    }

    private void initView() {
        // The list area gets the screen height left after 135 dp and a band of width × 9/16. For
        // example, on a 1080 × 1920 screen at 3x density, 1920 − 405 − 607 = 908 px.
        relative.getLayoutParams().height = Config.screen_height - DensityUtils.dp2px(mContext, 135) - Config.screen_width * 9 / 16;

        // Screens 800 px tall or less get a smaller add button: 32 dp high with 14 sp text.
        if (Config.screen_height <= 800) {
            addMusic.getLayoutParams().height = DensityUtils.dp2px(mContext, 32);
            addMusic.setTextSize(14);
        }

    }

    /**
     * Shows the stopped state and refreshes rows without calling the listener, unlike pausePlayer;
     * item is kept.
     */
    public void setPic() {
        isPlay = false;
        play.setImageResource(R.drawable.live_music_play);
        adapter.notifyDataSetChanged();
    }

    private void setListener() {
        liveBgSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener can take over volume handling; when toControlVolume returns true
                // the SDK parameter is left as it is.
                if (onEventListener != null) {
                    boolean control = onEventListener.toControlVolume();
                    if (control) {
                        return;
                    }
                }
                // Applied only when the thumb is released, not while dragging; for example,
                // progress 50 gives 50 × 0.4 / 100 = 0.2, so 0.24 is sent.
                float percent = seekBar.getProgress() * BG_MUSIC_MAX_VOLUMN / 100;
                Log.e("PickerView", "AUDIO_MIXING_STREAM_VOLUME:" + (0.04f + percent));
                AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_MIXING_STREAM_VOLUME, 0.04f + percent);
            }
        });


    }

    /**
     * An existing adapter is reused, so calling this again keeps its current play item.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BackgroundMusicAdapter(mContext, mList, this);
        }
        lv.setAdapter(adapter);
    }

    private Animation animation;

    /**
     * Single handler for every bound click. Play, next and previous do nothing within 200 ms of
     * the last accepted one of them. For example, taps at 1000 ms and then 1150 ms run only the
     * first, since 150 is not above 200.
     */
    @OnClick({R.id.view, R.id.next, R.id.modify, R.id.previous, R.id.play, R.id.music_list, R.id.add_music, R.id.change, R.id.smile, R.id.applaud, R.id.cheer, R.id.hiss, R.id.wuya, R.id.langhao, R.id.relative})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.view:
                setGone();
                break;
            case R.id.next:
                if (isDelete) {
                    Toast.makeText(mContext, "编辑状态下不可进行此操作", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (200 < (System.currentTimeMillis() - mTime)) {
                    mTime = System.currentTimeMillis();
                    // Next reuses previousPlay; the true flag selects the forward direction.
                    previousPlay(true);
                }
                break;
            case R.id.modify:
                if (mList.size() == 0) {
                    return;
                }
                // Edit mode cannot be entered with an empty list; each item gets the new flag so
                // rows can render it, and entering edit mode pauses playback.
                isDelete = !isDelete;
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setDelete(isDelete);
                }
                adapter.notifyDataSetChanged();
                if (isDelete) {
                    pausePlayer();
                }
                break;
            case R.id.previous:
                if (isDelete) {
                    Toast.makeText(mContext, "编辑状态下不可进行此操作", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (200 < (System.currentTimeMillis() - mTime)) {
                    mTime = System.currentTimeMillis();
                    previousPlay(false);
                }
                break;
            case R.id.play:
                if (isDelete) {
                    Toast.makeText(mContext, "编辑状态下不可进行此操作", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (200 < (System.currentTimeMillis() - mTime)) {
                    mTime = System.currentTimeMillis();
                    toPlayOrStopMusic();
                }
                break;
            case R.id.music_list:
            // Both the list entry and the add button pass the current list to the listener.
            case R.id.add_music:
                if (onEventListener != null) {
                    onEventListener.getMusicList(mList);
                }
                break;
            case R.id.change:
                changeStatus();
                break;
            case R.id.smile:
                // The sound-effect buttons are forwarded straight to the listener, with no
                // edit-mode or timing check.
                if (onEventListener != null) {
                    onEventListener.toSmile();
                }
                break;
            case R.id.applaud:
                if (onEventListener != null) {
                    onEventListener.toApplaud();
                }
                break;
            case R.id.cheer:
                if (onEventListener != null) {
                    onEventListener.toCheer();
                }
                break;
            case R.id.hiss:
                if (onEventListener != null) {
                    onEventListener.toHiss();
                }
                break;
            case R.id.wuya:
                if (onEventListener != null) {
                    onEventListener.toWuya();
                }
                break;
            case R.id.langhao:
                if (onEventListener != null) {
                    onEventListener.toLanghao();
                }
                break;
        }
    }

    /**
     * Any status other than SINGLE_TAB or LIST_TAB falls to the last branch and becomes
     * SINGLE_TAB, each change updating the icon and showing a toast.
     */
    private void changeStatus() {
        if (status == SINGLE_TAB) {
            status = LIST_TAB;
            change.setImageResource(R.drawable.live_music_list_loop);
            Toast.makeText(mContext, "列表循环", Toast.LENGTH_SHORT).show();
        } else if (status == LIST_TAB) {
            status = RANDOM_TAB;
            change.setImageResource(R.drawable.live_music_random_loop);
            Toast.makeText(mContext, "随机歌曲", Toast.LENGTH_SHORT).show();
        } else {
            status = SINGLE_TAB;
            change.setImageResource(R.drawable.live_music_single_loop);
            Toast.makeText(mContext, "单曲循环", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener can veto through toCloseSongGame. With no current song, the first existing file
     * starts fresh; otherwise the current song toggles, resuming with isSeek true.
     */
    private void toPlayOrStopMusic() {
        if (onEventListener != null) {
            boolean isClose = onEventListener.toCloseSongGame();
            if (isClose) {
                return;
            }
        }
        // Only songs whose file still exists on disk can be played.
        List<Mp3Info> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            File file = new File(mList.get(i).getUrl());
            if (file.exists()) {
                list.add(mList.get(i));
            }
        }
        if (list.size() == 0) {
            Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        if (item == null) {
            item = list.get(0);
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
            return;
        }
        if (isPlay) {
            pausePlayer();
        } else {
            startPlayer(true);
        }
        adapter.notifyDataSetChanged();
        setSelect();
    }

    /**
     * Replaces the list contents without clearing item. An empty list leaves edit mode and shows
     * the empty layout; otherwise each item takes the current edit flag before the adapter
     * refreshes.
     */
    public void setMusicList(List<Mp3Info> list) {
        mList.clear();
        mList.addAll(list);
        if (mList.size() == 0) {
            isDelete = false;
            modify.setVisibility(GONE);
            noData.setVisibility(View.VISIBLE);
            hasData.setVisibility(View.GONE);
            return;
        }
        modify.setVisibility(View.VISIBLE);
        noData.setVisibility(GONE);
        hasData.setVisibility(View.VISIBLE);
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setDelete(isDelete);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the panel and rebuilds the list from the saved JSON only when the in-memory list is
     * empty. Unparsable JSON is printed and leaves the list empty; missing keys fall back to
     * optString and optLong defaults.
     */
    public void setVisit() {
        setVisibility(View.VISIBLE);
        if (mList.size() == 0) {
            String s = SettingUtil.getMusicLiveList(mContext);
            if (!TextUtil.isEmpty(s)) {
                try {
                    JSONArray array = new JSONArray(s);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Mp3Info info = new Mp3Info();
                            info.setUrl(object.optString("url"));
                            info.setDuration(object.optLong("duration"));
                            info.setTitle(object.optString("title"));
                            info.setId(object.optLong("id"));
                            info.setArtist(object.optString("artist"));
                            mList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Whether loaded or kept, the list decides which layout shows, and an empty one also
        // leaves edit mode.
        if (mList.size() == 0) {
            isDelete = false;
            noData.setVisibility(View.VISIBLE);
            hasData.setVisibility(GONE);
            modify.setVisibility(GONE);
            return;
        }
        modify.setVisibility(View.VISIBLE);
        noData.setVisibility(GONE);
        hasData.setVisibility(View.VISIBLE);
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setDelete(isDelete);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the panel and saves the list with Gson before calling toBack; an empty list is stored
     * as an empty string. setVisit reads back only url, duration, title, id and artist.
     */
    public void setGone() {
        setVisibility(View.GONE);
        String s = "";
        if (mList.size() > 0) {
            s = new Gson().toJson(mList);
        }
        SettingUtil.setMusicLiveList(mContext, s);
        if (onEventListener != null) {
            onEventListener.toBack();
        }
    }

    /**
     * Clears the current song and the play state without calling the listener.
     */
    public void reset() {
        play.setImageResource(R.drawable.live_music_play);
        isPlay = false;
        item = null;
        adapter.setPlayItem(item);
        adapter.notifyDataSetChanged();
    }

    public void stop() {
        pausePlayer();
    }

    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Called by the adapter for a row delete. If the row is the current song (matched by url),
     * playback pauses and item is cleared so the next play starts from the first existing file.
     * The empty layout appears when the last row goes, while isDelete keeps its value.
     */
    @Override
    public void onDeleteItem(Mp3Info dItem) {
        if (item != null && item.getUrl().equals(dItem.getUrl())) {
            pausePlayer();
            item = null;
            adapter.setPlayItem(item);
        }
        mList.remove(dItem);
        adapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            hasData.setVisibility(GONE);
            modify.setVisibility(GONE);
        }
    }

    /**
     * Counterpart of startPlayer: the flag, the icon and the listener call change together.
     */
    public void pausePlayer() {
        isPlay = false;
        play.setImageResource(R.drawable.live_music_play);
        if (onEventListener != null) {
            onEventListener.toPausePlayer();
        }
    }

    /**
     * isSeek is true only when the same song resumes and false when a song starts fresh. Item must
     * be set, since its duration and file are read for the listener.
     */
    public void startPlayer(boolean isSeek) {
        isPlay = true;
        play.setImageResource(R.drawable.live_music_pause);
        if (onEventListener != null) {
            onEventListener.toStartPlayer(item.getDuration(), new File(item.getUrl()), isSeek);
        }
    }

    /**
     * Advances by loop mode: single replays item from the start, list moves to the next existing
     * file, and random picks another existing file. With one playable file, random mode just
     * replays it, which keeps random() from looking for a different song that does not exist.
     */
    public void setStatus() {
        if (status == SINGLE_TAB) {
            startPlayer(false);
        } else if (status == LIST_TAB) {
            listPlay();
        } else if (status == RANDOM_TAB) {
            if (mList.size() == 0) {
                return;
            }
            List<Mp3Info> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                File file = new File(mList.get(i).getUrl());
                if (file.exists()) {
                    list.add(mList.get(i));
                }
            }
            if (list.size() == 0) {
                Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
                return;
            }
            if (list.size() == 1) {
                item = list.get(0);
                startPlayer(false);
                adapter.setPlayItem(item);
                adapter.notifyDataSetChanged();
                setSelect();
                return;
            }
            random();
        }
    }

    /**
     * Handles next (true) and previous (false). The checks run in order: veto, empty list, no
     * existing file, no current song (start the first), one file (replay), random mode, then a
     * wrapping step through the filtered list.
     */
    private void previousPlay(boolean next) {
        if (onEventListener != null) {
            boolean isClose = onEventListener.toCloseSongGame();
            if (isClose) {
                return;
            }
        }
        if (mList.size() == 0) {
            Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Mp3Info> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            File file = new File(mList.get(i).getUrl());
            if (file.exists()) {
                list.add(mList.get(i));
            }
        }
        if (list.size() == 0) {
            Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        if (item == null) {
            item = list.get(0);
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
            return;
        }
        if (list.size() == 1) {
            item = list.get(0);
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
            return;
        }
        if (status == RANDOM_TAB) {
            random();

        } else {
            // With files [A, B, C], next from C wraps to A and previous from A wraps to C. If
            // item's file is gone it is not in the filtered list, no match is found and nothing
            // starts.
            if (next) {
                for (int i = 0; i < list.size(); i++) {
                    if (item != null && item.equals(list.get(i))) {
                        if (i + 1 < list.size()) {
                            item = list.get(i + 1);
                        } else {
                            item = list.get(0);
                        }
                        startPlayer(false);
                        adapter.setPlayItem(item);
                        adapter.notifyDataSetChanged();
                        setSelect();
                        return;
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (item != null && item.equals(list.get(i))) {
                        if (i - 1 >= 0) {
                            item = list.get(i - 1);
                        } else {
                            item = list.get(list.size() - 1);
                        }
                        startPlayer(false);
                        adapter.setPlayItem(item);
                        adapter.notifyDataSetChanged();
                        setSelect();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Scrolls to the current song, matched by id and url, using its index in the full list rather
     * than the filtered one.
     */
    private void setSelect() {
        if (mList.size() <= 0 || item == null) {
            return;
        }
        for (int j = 0; j < mList.size(); j++) {
            if (item.getId() == mList.get(j).getId() && item.getUrl().equals(mList.get(j).getUrl())) {
                lv.setSelection(j);
                break;
            }
        }
    }

    /**
     * Stores progress on the current song and redraws only its row, found by url, title and id;
     * negative times are clamped to 0.
     */
    public void setTime(long time) {
        if (mList.size() <= 0 || item == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrl().equals(item.getUrl()) && mList.get(i).getTitle().equals(item.getTitle()) && mList.get(i).getId() == item.getId()) {
                if (time < 0) {
                    time = 0;
                }
                item.setNowDuration(time);
                updateView(i, time);
                break;
            }
        }
    }

    /**
     * Converts a list position to a child index; for example, row 12 with row 10 at the top is
     * child 2. Rows scrolled above the top are skipped.
     */
    private void updateView(int position, long time) {
        int visiblePosition = lv.getFirstVisiblePosition();
        if (position - visiblePosition >= 0) {
            View v = lv.getChildAt(position - visiblePosition);
            adapter.updateView(v, time);
        }
    }

    /**
     * Moves to the next existing file in list order, wrapping to the first. It has no veto check,
     * and it starts nothing when item is null or no longer among the existing files.
     */
    private void listPlay() {
        if (mList.size() == 0) {
            Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Mp3Info> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            File file = new File(mList.get(i).getUrl());
            if (file.exists()) {
                list.add(mList.get(i));
            }
        }
        if (list.size() == 0) {
            Toast.makeText(mContext, "暂无可播放歌曲", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.size() == 1) {
            item = list.get(0);
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (item != null && item.equals(list.get(i))) {
                if (i + 1 < list.size()) {
                    item = list.get(i + 1);
                } else {
                    item = list.get(0);
                }
                startPlayer(false);
                adapter.setPlayItem(item);
                adapter.notifyDataSetChanged();
                setSelect();
                return;
            }
        }
    }

    /**
     * Picks a random index over the full list; for example, with 4 songs, Math.random() × 4 gives
     * 0 to 3. It retries recursively on the current song or a missing file, so the callers first
     * ensure at least two existing files. item must be non-null, as it is compared first.
     */
    private void random() {
        int index = (int) (Math.random() * mList.size());
        if (item.getId() == mList.get(index).getId() && item.getUrl().equals(mList.get(index).getUrl())) {
            random();
        } else {
            item = mList.get(index);
            File file = new File(item.getUrl());
            if (!file.exists()) {
                random();
                return;
            }
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
        }
    }

    /**
     * Callbacks the owner implements to carry out what the panel asks for; toCloseSongGame and
     * toControlVolume return true to stop the panel's own handling.
     */
    public interface OnEventListener {
        void toBack();

        boolean toCloseSongGame();

        void getMusicList(List<Mp3Info> list);

        void toStartPlayer(long time, File file, boolean isSeek);

        void toPausePlayer();

        void toSmile();

        void toApplaud();

        void toCheer();

        void toHiss();

        void toWuya();

        void toLanghao();

        boolean toControlVolume();
    }

    /**
     * Row tap from the adapter, ignored in edit mode or when vetoed; a missing file only shows a
     * toast. Tapping the current song (same url) toggles pause and resume with seek, while any
     * other song starts from the beginning and becomes current.
     */
    @Override
    public void playMusic(Mp3Info newItem) {
        if (isDelete) {
            return;
        }
        if (onEventListener != null) {
            boolean isClose = onEventListener.toCloseSongGame();
            if (isClose) {
                return;
            }
        }
        File file = new File(newItem.getUrl());
        if (!file.exists()) {
            Toast.makeText(mContext, "此歌曲不存在", Toast.LENGTH_LONG).show();
            return;
        }
        if (item == null) {
            item = newItem;
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
            return;
        }
        if (newItem.getUrl().equals(item.getUrl())) {

            if (isPlay) {
                pausePlayer();
            } else {
                startPlayer(true);
            }
            adapter.notifyDataSetChanged();
            setSelect();
        } else {
            item = newItem;
            startPlayer(false);
            adapter.setPlayItem(item);
            adapter.notifyDataSetChanged();
            setSelect();
        }
    }
}
