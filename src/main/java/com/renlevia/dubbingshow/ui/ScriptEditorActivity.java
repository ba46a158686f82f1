/*
 * Lets the user build or edit timed subtitle lines against a video; each line has a start, an end,
 * an actor and text. onCreate reads ids and media paths from the intent, measures the video and
 * builds a table of tenth-second timestamps. It loads any saved .srt for the chosen id into
 * srtLinkedList, the one list handed to the time bar and both fragments. Adding or editing pushes
 * an add form whose confirm validates the line, inserts it in time order and pops the form. The
 * finish button writes a non-empty list as an .srt file and returns its path. Times travel as
 * "mm:ss.t0" strings, compared field by field and looked up by position in the table.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.SrtItem;
import com.renlevia.dubbingshow.fragment.AddScriptFragment;
import com.renlevia.dubbingshow.fragment.EditScriptFragment;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.SrtTimePickerBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the callback target for the edit fragment (header animation, opening the add form) and
 * for the add fragment (deleting a line).
 */
public class ScriptEditorActivity extends FragmentActivity implements EditScriptFragment.OnHeaderSectionAnimation, EditScriptFragment.OnAddScriptFragmentListener, AddScriptFragment.onScriptDeleteListener {

    private FrameLayout scriptSection;
    private IjkVideoView videoView;
    private ImageView play;
    private ImageView thumb;
    /**
     * Timeline control under the video; it reports the current time and the start and end picked
     * for the line being edited, and receives srtLinkedList in onCreate.
     */
    public SrtTimePickerBar srtTimePickerBar;
    /**
     * Screen width in pixels, read once in onCreate to size the thumbnail and to derive the 16:9
     * video height.
     */
    private int mScreenWidth;

    private FrameLayout headerSection;
    private int ScreenWidth;
    private Button cancelEditBn;
    private Button comfirmBn;
    private ImageButton comfirmAddScriptBn;
    private ImageButton cancelAddScriptBn;

    private EditScriptFragment editScriptFragment;
    private FragmentManager fm;
    /**
     * Holds the transaction opened in onCreate until initEditScript commits it; later handlers
     * assign a fresh transaction before use.
     */
    private FragmentTransaction ft;
    private DubbingShowApplication mDubbingShowApplication;

    private String strBgFilePath;
    private String videoFilePath;
    private String thumbImageurl;
    private String sourceid;
    /**
     * Resolved in onCreate, either from fixed file names under the temp directory when the
     * selfbgfile extra is present, or from the paths passed in the intent.
     */
    private File bgFile;
    private File videoFile;

    /**
     * Folder SOURCE_DIR/sourceid holding usedsrtid.srt, which is read at start-up and written on
     * confirm.
     */
    private File srtDir;
    /**
     * Assigned only in the confirm handler, and reset to null there when the written file does not
     * exist; the cancel button uses it to choose between a cancelled result and returning the
     * path.
     */
    private File srtFile;

    private String usedsrtid;
    /**
     * Lines in time order, placed by addSrtItem so that new lines fit between neighbours; the same
     * reference goes to the time bar and the fragments and is passed again on each refresh.
     */
    private LinkedList<SrtItem> srtLinkedList;
    public boolean can_edit; // 是否可以修改时间轴
    private String selfbgfile;
    private TextView currentTimeTv;
    private TextView totalTimeTv;
    private long duration; // 视频的时长，毫秒单位
    /**
     * Set from the intent and again by onAddScriptFragmentShown: 0 clears any loaded lines and
     * requires an actor, 1 keeps loaded lines and allows replacing a line in place.
     */
    private int type; // 标识编辑类型
    private Context mContext;
    private RelativeLayout editHeaderSection;
    private RelativeLayout addHeaderSection;
    private AddScriptFragment addScriptFragment;
    private final String TAG = getClass().getSimpleName();
    private int index; // 标识最终SRT列表的[index]位置
    private boolean addNew; // 标识是否新增台词，type为1且为false时直接替换index位置的台词
    /**
     * Every tenth of a second of the video as "mm:ss.t0", filled once by generateTotalTimeList; an
     * entry's position is its count of tenths from the start, so 00:04.00 sits at position 40.
     */
    private ArrayList<String> videoTimeList = new ArrayList<String>();
    /**
     * Slice of videoTimeList offered to the add form in mode 1, recomputed on each time-bar change
     * and when a line is opened for in-place editing.
     */
    private ArrayList<String> editingTimeList = new ArrayList<String>();
    /**
     * Most recent picked range as time strings, set when the add form opens and on each time-bar
     * change while the form is visible.
     */
    public String end;
    public String start;
    private FrameLayout videoBarSection; // 视频轴包容区域
    private String videoBarTime; // 当前播放时间轴上的时间
    /**
     * Line currently in the add form: a new object for additions, but the list's own element when
     * mode 1 edits in place.
     */
    public SrtItem srtItem;
    /**
     * Row the script list scrolls to; written by getPosByCurTime on each time change.
     */
    private int curPos = 0;
    public boolean isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_editor);
        srtLinkedList = new LinkedList<SrtItem>();
        mDubbingShowApplication = (DubbingShowApplication) getApplication();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        // Integer division runs before the Float wrap, so a 1080-pixel width gives 1080 * 9 / 16 =
        // 607, with the fraction dropped.
        Config.vedio_height = new Float(mScreenWidth * 9 / 16).intValue();
        mContext = this;
        fm = getSupportFragmentManager();
        // Opened here and committed later by initEditScript at the end of onCreate.
        ft = fm.beginTransaction();

        Intent intent = getIntent();
        if (intent != null) {
            sourceid = intent.getStringExtra("sourceid");
            usedsrtid = intent.getStringExtra("usedsrtid");
            videoFilePath = intent.getStringExtra("videoFilePath");
            thumbImageurl = intent.getStringExtra("thumbImageurl");
            strBgFilePath = intent.getStringExtra("bgFilePath");
            selfbgfile = intent.getStringExtra("selfbgfile");
            type = intent.getIntExtra("type", -1);
            // A non-null selfbgfile switches to the fixed names 1.mp4 and 1x.mp3 in this source's
            // temp folder, and the path extras are then not used.
            if (selfbgfile != null) {
                videoFile = new File(Common.TEMP_DIR + "/" + sourceid + "/" + "1.mp4");
                bgFile = new File(Common.TEMP_DIR + "/" + sourceid + "/" + "1x.mp3");
            } else {
                videoFile = new File(videoFilePath);
                bgFile = new File(strBgFilePath);
            }

        }

        // Order matters: initView must find the views that initData fills, and getDuration must
        // set duration before generateTotalTimeList reads it.
        initView();
        initData();
        getDuration(videoFile);
        generateTotalTimeList(duration);

        srtDir = new File(Common.SOURCE_DIR + "/" + sourceid);
        // Lines from a previous save are loaded only when usedsrtid.srt already exists in the
        // source folder.
        if (new File(srtDir, usedsrtid + ".srt").exists()) {
            initDataFromSrtFile(new File(srtDir, usedsrtid + ".srt"));
        }
        // Mode 0 discards whatever was loaded, so the editor opens with no lines.
        if (type == 0) {
            srtLinkedList.clear();
        }
        // The bar receives the same list reference that the rest of this activity changes.
        srtTimePickerBar.initView(videoFile.getAbsolutePath(), srtLinkedList);
        currentTimeTv.setText(getTimeString(srtTimePickerBar.getCurTime()));
        totalTimeTv.setText(getTimeString(duration));
        setListener();
        // Runs last because it commits the transaction begun above and needs the list in its final
        // state.
        initEditScript(type);
    }


    private void initView() {
        headerSection = (FrameLayout) findViewById(R.id.header_section);
        // Both headers are stacked in one frame; the add header starts hidden, and onHeaderAnimate
        // slides one out as the other slides in.
        editHeaderSection = (RelativeLayout) getLayoutInflater().inflate(R.layout.script_editor_header, null);
        cancelEditBn = (Button) editHeaderSection.findViewById(R.id.cancelButton);
        comfirmBn = (Button) editHeaderSection.findViewById(R.id.finishButton);
        headerSection.addView(editHeaderSection);

        addHeaderSection = (RelativeLayout) getLayoutInflater().inflate(R.layout.add_script_header, null);
        cancelAddScriptBn = (ImageButton) addHeaderSection.findViewById(R.id.cancelButton);
        comfirmAddScriptBn = (ImageButton) addHeaderSection.findViewById(R.id.comfirmButton);
        headerSection.addView(addHeaderSection);
        addHeaderSection.setVisibility(View.GONE);

        scriptSection = (FrameLayout) findViewById(R.id.script_section);
        videoView = (IjkVideoView) findViewById(R.id.videoView);
		/*
         *设置固定高度为16：9
		 */
        videoView.getLayoutParams().height = Config.vedio_height;
        videoView.setVolumn(5, 5);

        play = (ImageView) findViewById(R.id.play);
        thumb = (ImageView) findViewById(R.id.thumb);
        thumb.getLayoutParams().height = Config.vedio_height;
        thumb.getLayoutParams().width = mScreenWidth;
        srtTimePickerBar = (SrtTimePickerBar) findViewById(R.id.video_bar);

        currentTimeTv = (TextView) findViewById(R.id.currentTimeTv);
        totalTimeTv = (TextView) findViewById(R.id.totalTimeTv);
    }

    /**
     * Called once from onCreate, after duration, videoTimeList and the list are ready, because the
     * time-bar handler reads all three.
     */
    private void setListener() {
        cancelEditBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null srtFile means a written file whose path is returned as a success
                // result; otherwise the activity closes as cancelled.
                if (srtFile == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("srtFilePath", srtFile.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Backs out of the add form: the headers slide back, the bar drops the pending range and
        // the add fragment is popped off the back stack; this handler does not touch
        // srtLinkedList.
        cancelAddScriptBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderAnimate(false);
                srtTimePickerBar.cancelCommit();
                ft = fm.beginTransaction();
                fm.popBackStack();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is skipped while already playing; the play icon hides here and reappears
                // in the completion listener.
                if (!videoView.isPlaying()) {
                    videoView.start();
                    play.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                play.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // On a playback error the player is stopped and rewound to the start; returning
                // false reports the error as not handled.
                videoView.stopPlayback();
                videoView.seekTo(0);
                return false;
            }
        });

        comfirmBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the button does nothing; the folder is created one level deep
                // if missing.
                if (!srtLinkedList.isEmpty()) {
                    if (!srtDir.exists()) {
                        srtDir.mkdir();
                    }
                    srtFile = new File(srtDir, usedsrtid + ".srt");
                    writeToFile(srtFile, srtLinkedList);
                    // writeToFile catches a failed open and only prints it, so the existence check
                    // is what detects a failed write; on failure the activity stays open with
                    // srtFile back to null.
                    if (!srtFile.exists()) {
                        srtFile = null;
                        return;
                    }
                    Intent intent = new Intent(ScriptEditorActivity.this, DubbingNewActivity.class);
                    intent.putExtra("srtFilePath", srtFile.getAbsolutePath());
                    intent.putExtra("usedsrtid", usedsrtid);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        comfirmAddScriptBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (srtItem != null) {
                    // A failed check leaves the form open with a toast from checkSrtItem; on
                    // success the line is placed using index, type and addNew stored by
                    // onAddScriptFragmentShown, the bar commits its range, the list view is
                    // refreshed and the form popped.
                    boolean flag = checkSrtItem(srtItem.startTime, srtItem.endTime, srtItem.actor, srtItem.content, type);
                    if (flag) {
                        onHeaderAnimate(false);
                        Log.d(TAG, "srtLinkedList size : " + srtLinkedList.size() + " 类型 " + type + " 位置 " + index + " 添加 " + addNew);
                        addSrtItem(srtItem, srtLinkedList, type, index, addNew);
                        srtTimePickerBar.commitEdit();
                        // This loop only logs the resulting list.
                        for (int i = 0; i < srtLinkedList.size(); i++) {
                            Log.d(TAG, "当前添加的SRT索引：" + i + " 起始时间：" + srtLinkedList.get(i).startTime + " 结束时间: " + srtLinkedList.get(i).endTime + " 角色: " + srtLinkedList.get(i).actor + " 台词：" + srtLinkedList.get(i).content);
                        }
                        editScriptFragment.scriptRefresh(srtLinkedList);
                        ft = fm.beginTransaction();
                        fm.popBackStack();
                    }
                }
            }
        });

        srtTimePickerBar.setOnSrtTimeChangedListener(new SrtTimePickerBar.OnSrtTimeChangedListener() {

            @Override
            public void OnTimeChanged(long curtime, boolean canEdit, boolean canCommitTime) {
                can_edit = canEdit;
                currentTimeTv.setText(getTimeString(curtime));
                videoView.seekTo((int) curtime);
                curPos = getPosByCurTime(getTimeString(curtime), srtLinkedList);
                editScriptFragment.scriptListView.getRefreshableView().setSelection(curPos);
                // This local index shadows the field; it is the line that ends at or before the
                // current time with a free gap after it, or -1 when the list is empty.
                int index = srtLinkedList.isEmpty() ? -1 : getCurIndex(getTimeString(curtime), srtLinkedList);
                if (can_edit && type == 1 && !srtLinkedList.isEmpty()) {
                    if (index == -1) {
                        editingTimeList = generateEditingTimeList("00:00.00", srtLinkedList.get(0).startTime, videoTimeList);
                    } else if (index == srtLinkedList.size() - 1) {
                        editingTimeList = generateEditingTimeList(srtLinkedList.getLast().endTime, getTimeString(duration), videoTimeList);
                    } else {
                        editingTimeList = generateEditingTimeList(srtLinkedList.get(index).endTime, srtLinkedList.get(index + 1).startTime, videoTimeList);
                    }
                } else {
                    editingTimeList = videoTimeList;
                }
                // The new start and end reach the add form only while its view exists and is
                // visible.
                if (addScriptFragment != null && addScriptFragment.getView() != null && addScriptFragment.getView().getVisibility() == View.VISIBLE) {
                    start = getTimeString(srtTimePickerBar.getCurStart());
                    end = getTimeString(srtTimePickerBar.getCurEnd());
                    addScriptFragment.setTime(start, end);
                }
            }
        });
    }

    /**
     * Returns a copy of list from the entry equal to startTime through the entry equal to endTime,
     * inclusive; both strings must be entries of list, because indexOf yields -1 otherwise. With
     * "00:04.00" at 40 and "00:06.00" at 60, the result has 21 entries.
     */
    private ArrayList<String> generateEditingTimeList(String startTime, String endTime, ArrayList<String> list) {
        int start = list.indexOf(startTime);
        int end = list.indexOf(endTime);
        ArrayList<String> editlists = new ArrayList<String>(list.subList(start, end + 1));
        return editlists;
    }

    private void initData() {
        mDubbingShowApplication.mFinalBitmap.display(thumb, thumbImageurl);
        // The video is loaded only when both the video file and the background audio file exist,
        // then paused so it waits for the play button.
        if (videoFile.exists() && bgFile.exists()) {
            videoView.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
            videoView.pause();
        }
    }

    /**
     * Sets the duration field in milliseconds from the file's metadata; Long.valueOf throws when
     * that entry is absent, and the retriever is released in finally either way.
     */
    private void getDuration(File file) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(file.getAbsolutePath());
            duration = Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).longValue();
        } finally {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取特定的时长
     *
     * @param curTime 毫秒时长
     * @return 格式为 00:00.00 的字符串，超过一小时时为null
     */
    public String getTimeString(long curTime) {
        // Example: 65432 ms is 65 seconds; second / 600 and (second / 60) % 10 give the minute
        // digits 0 and 1, then the seconds digits 0 and 5, and 432 / 100 = 4 tenths, so
        // "01:05.40". The trailing digit is always 0, matching the videoTimeList entries.
        int second = Integer.valueOf(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(curTime)));
        String time = null;
        if (second < 60) {
            time = "00:" + (second / 10) + (second % 10) + "." + ((int) curTime % 1000) / 100 + 0;
        } else if (second >= 60 && second < 3600) {
            time = (second / 600) + "" + ((second / 60) % 10) + ":" + (((second % 60) / 10) + "") + ((second % 60) % 10) + "." + ((int) curTime % 1000) / 100 + 0;
        }
        return time;
    }

    /**
     * Returns the last index when curTime is at or past the last end; otherwise it returns the i
     * whose end is at or before curTime and whose successor starts at or after it. Boundaries
     * count as inside the gap because isAfter and isBefore include equality. It gives -1 before
     * the first line or inside a line, and the list must not be empty because getLast is read
     * first.
     */
    private int getCurIndex(String curTime, LinkedList<SrtItem> list) {
        int index = -1;
        if (isAfter(curTime, list.getLast().endTime)) {
            index = list.size() - 1;
        } else {
            // When several i match, the loop keeps the last one.
            for (int i = 0; i < list.size() - 1; i++) {
                if (isAfter(curTime, list.get(i).endTime) && isBefore(curTime, list.get(i + 1).startTime)) {
                    index = list.indexOf(list.get(i));
                }
            }
        }
        return index;
    }

    private int getPosByCurTime(String curTime, LinkedList<SrtItem> list) {
        for (SrtItem item : list) {
            if (isAfter(curTime, item.endTime)) {
                continue;
            } else {
                curPos = list.indexOf(item) + 1;
                if (curPos >= list.size()) {
                    curPos = list.size() - 1;
                }
                return curPos;
            }
        }
        return 0;
    }

    /**
     * 生成全部时长列表，列表中的每个元素代表一个0.1秒
     *
     * @param duration
     * @return
     */
    private ArrayList<String> generateTotalTimeList(long duration) {
        Log.d(TAG, "duration >> " + duration + " >> " + duration % 1000);
        // Appends to videoTimeList rather than replacing it, and is called once, from onCreate.
        // Example for 2350 ms: seconds 0 and 1 add ten entries each (00:00.00 to 00:01.90), the
        // loop breaks at i == 2, and the tail adds 00:02.00 to 00:02.30 from 350 / 100 = 3, giving
        // 24 entries; the last 50 ms are dropped. A whole-second duration such as 2000 ms ends at
        // 00:01.90, and an hour or more adds nothing.
        int second = Integer.valueOf(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration)));
        String time = null;
        for (int i = 0; i <= second; i++) {
            if (second < 60) {
                for (int j = 0; j <= 9; j++) {
                    if (i != second)
                        time = "00:" + (i / 10) + (i % 10) + "." + j + 0;
                    else
                        break;
                    videoTimeList.add(time);
                }
            } else if (second >= 60 && second < 3600) {
                // 00:01.00
                // 01:00.00
                if (i >= 60) {
                    for (int j = 0; j <= 9; j++) {
                        if (i != second)
                            time = (i / 60 / 10 + "") + ((i / 60) % 10) + ":" + (((i % 60) / 10) + "") + ((i % 60) % 10) + "." + j + 0;
                        else
                            break;
                        videoTimeList.add(time);
                    }
                } else {
                    // In the first minute of a longer video, i is below 60, so i / 10 and i % 10
                    // are the seconds digits directly; no break is needed because i never equals
                    // second here.
                    for (int j = 0; j <= 9; j++) {
                        time = (i / 60 / 10 + "") + ((i / 60) % 10) + ":" + (((i / 10) + "") + ((i % 10) + "")) + "." + j + 0;
                        videoTimeList.add(time);
                    }
                }
            }
            // The partial last second adds k from 0 through the leftover tenths, so its
            // whole-second entry is included too.
            if (i == second && duration % 1000 != 0) {
                String lastTime = null;
                if (second < 60) {
                    for (int k = 0; k <= (int) duration % 1000 / 100; k++) {
                        lastTime = "00:" + (i / 10) + (i % 10) + "." + k + 0;
                        videoTimeList.add(lastTime);
                    }
                    Log.d(TAG, "最后一秒 >> " + lastTime + " 舍弃剩余的 >> " + ((int) duration % 1000 % 100));
                } else if (second >= 60 && second < 3600) {
                    for (int k = 0; k <= (int) duration % 1000 / 100; k++) {
                        lastTime = (i / 60 / 10 + "") + ((i / 60) % 10) + ":" + (((i % 60) / 10) + "") + ((i % 60) % 10) + "." + k + 0;
                        videoTimeList.add(lastTime);
                    }
                    Log.d(TAG, "最后一秒 >> " + lastTime + " 舍弃剩余的 >> " + ((int) duration % 1000 % 100));
                }
            }
        }
        return videoTimeList;
    }

    /**
     * On the first call this creates the list fragment with the list, its distinct actors and the
     * mode, and commits the transaction opened in onCreate; a later call only marks the fragment
     * shown on the current transaction.
     */
    private void initEditScript(int type) {
        if (editScriptFragment == null) {
            if (type == 0) {
                srtLinkedList.clear();
            }
            editScriptFragment = EditScriptFragment.newInstance(srtLinkedList, getRules(srtLinkedList), type);
            ft.add(R.id.script_section, editScriptFragment);
            ft.commit();
        } else {
            ft.show(editScriptFragment);
        }
    }

    @Override
    public void onHeaderAnimate(boolean animateHeader) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animateOut;
        ObjectAnimator animateIn;
        if (animateHeader) {
            animateOut = ObjectAnimator.ofFloat(editHeaderSection, "translationY", 0, -DimenUtil.dip2px(mContext, 57));
            animateIn = ObjectAnimator.ofFloat(addHeaderSection, "translationY", DimenUtil.dip2px(mContext, 57), 0);
        } else {
            animateOut = ObjectAnimator.ofFloat(editHeaderSection, "translationY", -DimenUtil.dip2px(mContext, 57), 0);
            animateIn = ObjectAnimator.ofFloat(addHeaderSection, "translationY", 0, DimenUtil.dip2px(mContext, 57));
        }
        animateOut.setDuration(200);
        animateIn.setDuration(200);
        set.play(animateOut);
        set.play(animateIn);
        set.start();
    }

    /**
     * Gives the time range the picker may use when item index is edited in place. Index 0 runs
     * from the start of list to the next item's start, or to the end of list when it is the only item. The last item
     * runs from the previous item's end to the end of list. For a middle item, a side that touches
     * its neighbour is held at the item's own time, and a side with a gap reaches to the
     * neighbour. If no case matches, start and end stay -1 and subList throws.
     */
    private ArrayList<String> generateDirectEditingList(int index, LinkedList<SrtItem> srtlist, ArrayList<String> list) {
        int start = -1;
        int end = -1;
        if (index == 0) {
            start = 0;
            end = srtlist.size() > 1 ? list.indexOf(srtlist.get(index + 1).startTime) : list.size() - 1;
        } else if (index == srtlist.size() - 1) {
            start = list.indexOf(srtlist.get(index - 1).endTime);
            end = list.size() - 1;
        } else {
            if (srtlist.get(index - 1).endTime.equals(srtlist.get(index).startTime) && isBefore(srtlist.get(index).endTime, srtlist.get(index + 1).startTime)) {
                start = list.indexOf(srtlist.get(index).startTime);
                end = list.indexOf(srtlist.get(index + 1).startTime);
            } else if (isAfter(srtlist.get(index).startTime, srtlist.get(index - 1).endTime) && srtlist.get(index).endTime.equals(srtlist.get(index + 1).startTime)) {
                start = list.indexOf(srtlist.get(index - 1).endTime);
                end = list.indexOf(srtlist.get(index).endTime);
            } else if (isAfter(srtlist.get(index).startTime, srtlist.get(index - 1).endTime) && isBefore(srtlist.get(index).endTime, srtlist.get(index + 1).startTime)) {
                start = list.indexOf(srtlist.get(index - 1).endTime);
                end = list.indexOf(srtlist.get(index + 1).startTime);
            } else if (srtlist.get(index - 1).endTime.equals(srtlist.get(index).startTime) && srtlist.get(index).endTime.equals(srtlist.get(index + 1).startTime)) {
                start = list.indexOf(srtlist.get(index).startTime);
                end = list.indexOf(srtlist.get(index).endTime);
            }
        }
        ArrayList<String> directList = new ArrayList<String>(list.subList(start, end + 1));
        return directList;
    }

    @Override
    public void onAddScriptFragmentShown(int index, int type, boolean addNew, String start, String end) {
        this.index = index;
        this.type = type;
        this.addNew = addNew;
        this.start = start;
        this.end = end;
        addHeaderSection.setVisibility(View.VISIBLE);
        onHeaderAnimate(true);
        if (type == 0) {
            srtItem = new SrtItem();
            addScriptFragment = AddScriptFragment.newInstance(videoTimeList, srtLinkedList, getRules(srtLinkedList), index, type, start, end, addNew);
        } else if (type == 1) {
            if (addNew) {
                srtItem = new SrtItem();
            } else {
                srtItem = srtLinkedList.get(index);
                editingTimeList = generateDirectEditingList(index, srtLinkedList, videoTimeList);
            }
            addScriptFragment = AddScriptFragment.newInstance(editingTimeList, srtLinkedList, getRules(srtLinkedList), index, type, start, end, addNew);
        }
        // The form is added over the list with slide animations and put on the back stack under
        // TAG, so popBackStack in the confirm, cancel and delete handlers removes it.
        ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        ft.add(R.id.script_section, addScriptFragment);
        ft.addToBackStack(TAG);
        ft.commit();
    }

    private void addSrtItem(SrtItem srtItem, LinkedList<SrtItem> list, int type, int index, boolean addNew) {
        // Mode 1 with addNew false replaces the element at index: inserting first moves the old
        // one to index + 1, which is then removed. In every other case the item goes where it fits
        // between neighbours, with touching ends allowed because isAfter includes equality.
        if (type == 1 && !addNew) {
            Log.d(TAG, "直接替换位置为[" + index + "]的台词");
            list.add(index, srtItem);
            list.remove(index + 1);
        } else if (list.isEmpty()) {
            list.add(srtItem);
        } else if (list.size() == 1) {
            // With one line, a new item that overlaps it is neither appended nor prepended, so it
            // is not added.
            if (isAfter(srtItem.startTime, list.get(0).endTime)) {
                Log.d(TAG, "插入到列表唯一元素的后面");
                list.addLast(srtItem);
            } else if (isAfter(list.get(0).startTime, srtItem.endTime)) {
                Log.d(TAG, "插入到列表唯一元素的前面");
                list.addFirst(srtItem);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (isAfter(srtItem.startTime, list.get(i).endTime)) {
                    if (i + 1 >= list.size()) {
                        Log.d(TAG, "直接插入末尾");
                        list.addLast(srtItem);
                        return;
                    } else {
                        if (isAfter(list.get(i + 1).startTime, srtItem.endTime)) {
                            Log.d(TAG, "插入到列表第" + (i + 1) + "的位置");
                            list.add(i + 1, srtItem);
                            return;
                        } else {
                            Log.d(TAG, "当前索引[" + i + "]位置结束时间" + srtItem.endTime + "与列表中第[ " + (i + 1) + " ]个元素的起始时间" + list.get(i + 1).startTime + "重叠");
                        }
                    }
                } else if (isAfter(list.get(i).startTime, srtItem.startTime)) {
                    // Before the first line, the item is prepended only if it ends at or before
                    // that line's start; the method returns either way.
                    if (i - 1 < 0) {
                        if (isAfter(list.get(i).startTime, srtItem.endTime)) {
                            Log.d(TAG, "直接插入头部");
                            list.addFirst(srtItem);
                        }
                        return;
                    } else {
                        if (isAfter(srtItem.startTime, list.get(i - 1).endTime) && isAfter(list.get(i).startTime, srtItem.endTime)) {
                            Log.d(TAG, "插入到列表第" + i + "的位置");
                            list.add(i, srtItem);
                            return;
                        } else {
                            Log.d(TAG, "当前索引[" + i + "]位置结束时间" + srtItem.startTime + "与列表中第[ " + (i - 1) + " ]个元素的结束时间" + list.get(i - 1).endTime + "重叠");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each line as a 1-based number, a "hh:mm:ss,mmm --> hh:mm:ss,mmm" row, and actor and
     * text joined by 》, with no blank line between blocks. initDataFromSrtFile reads by line
     * pattern, so it skips the number rows. If the file cannot be opened, the error is printed and
     * nothing is written.
     */
    private void writeToFile(File file, LinkedList<SrtItem> srtLinkedList) {
        PrintWriter out;
        try {
            out = new PrintWriter(file);
            for (int i = 0; i < srtLinkedList.size(); i++) {
                out.println(i + 1);
                out.println(convertTimeFormat(srtLinkedList.get(i).startTime) + " --> " + convertTimeFormat(srtLinkedList.get(i).endTime));
                out.println(srtLinkedList.get(i).actor + "》" + srtLinkedList.get(i).content);
            }
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "01:05.40" splits into "01:05" and "40" and becomes "00:01:05,400"; the hour field
     * is always 00.
     */
    private String convertTimeFormat(String time) {
        String newTime = null;
        String[] temp = time.split("\\.");
        newTime = "00:" + temp[0] + "," + temp[1] + 0;
        return newTime;
    }

    /**
     * Writes the string's bytes in the platform default charset, replacing the file's contents; an
     * IOException is caught, and the stream is closed in finally.
     */
    private void writeToFile(File file, String data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data.getBytes());
        } catch (IOException e) {
            e.getMessage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns an "h:m:s,ms --> h:m:s,ms" row into the editor's "mm:ss.t0" strings, dropping the hour
     * and cutting milliseconds to tenths. Both shown callers pass the loose pattern, which every
     * row they pass already matches, so the padding branch runs.
     */
    private void setTimeFromLine(SrtItem srtItem, String line, String regex) {
        //时间的时分秒可能未补零，不足两位时补零
        if (Pattern.matches(regex, line)) {
            String[] temp = line.split("-->");
            String[] startPart = temp[0].split(",");
            String[] mmssS = startPart[0].split(":");
            String msmsS = startPart[1];
            String mmS, ssS;
            if (mmssS[1].length() == 1) {
                mmS = "0" + mmssS[1];
            } else {
                mmS = mmssS[1];
            }
            if (mmssS[2].length() == 1) {
                ssS = "0" + mmssS[2];
            } else {
                ssS = mmssS[2];
            }
            // Example: "0:1:5,250 --> 0:1:7,900" gives minutes "01", seconds "05" and 250 / 100 =
            // 2, so "01:05.20", and the end becomes "01:07.90"; trim removes the space before the
            // arrow from the millisecond part.
            srtItem.startTime = mmS + ":" + ssS + "." + (Integer.parseInt(msmsS.trim()) / 100) + "0";

            String[] endPart = temp[1].split(",");
            String[] mmssE = endPart[0].split(":");
            String msmsE = endPart[1];
            String mmE, ssE;
            if (mmssE[1].length() == 1) {
                mmE = "0" + mmssE[1];
            } else {
                mmE = mmssE[1];
            }
            if (mmssE[2].length() == 1) {
                ssE = "0" + mmssE[2];
            } else {
                ssE = mmssE[2];
            }
            srtItem.endTime = mmE + ":" + ssE + "." + (Integer.parseInt(msmsE.trim()) / 100) + "0";
            Log.d(TAG, "设置时间 : " + srtItem.startTime + " --> " + srtItem.endTime);
        } else {
            String[] temp = line.split("-->");
            String[] startPart = temp[0].split(",");
            String[] mmssS = startPart[0].split(":");
            String msmsS = startPart[1];
            srtItem.startTime = mmssS[1] + ":" + mmssS[2] + "." + (Integer.parseInt(msmsS.trim()) / 100) + "0";

            String[] endPart = temp[1].split(",");
            String[] mmssE = endPart[0].split(":");
            String msmsE = endPart[1];
            srtItem.endTime = mmssE[1] + ":" + mmssE[2] + "." + (Integer.parseInt(msmsE.trim()) / 100) + "0";
            Log.d(TAG, "设置时间 : " + srtItem.startTime + " --> " + srtItem.endTime);
        }
    }

    /**
     * Reads the file line by line: a time row starts a new item, and the text row after it fills
     * the actor and text and appends the item. Number rows and blank rows match no case and are
     * skipped. A text row that comes before any time row finds srtItem still null.
     */
    private void initDataFromSrtFile(File file) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = null;
            SrtItem srtItem = null;
            while ((line = br.readLine()) != null) {
                String pattern = "\\((.*?)\\)";
                Pattern r = Pattern.compile(pattern, Pattern.DOTALL);
                Matcher m = r.matcher(line);
                String regex1 = "\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d\\s*-->\\s*\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d";
                String regex2 = "\\d+:\\d+:\\d+,\\d+\\s*-->\\s*\\d+:\\d+:\\d+,\\d+";
                //判断时间是否为00:00:00,000这种格式
                if (Pattern.matches(regex1, line)) {
                    srtItem = new SrtItem();
                    setTimeFromLine(srtItem, line, regex2);
                    //判断时间是否为位数不固定的时:分:秒,毫秒格式
                } else if (Pattern.matches(regex2, line)) {
                    srtItem = new SrtItem();
                    setTimeFromLine(srtItem, line, regex2);
                } else if (line.contains("》")) {
                    String[] temp = line.split("》");
                    String actor = temp[0];
                    String content = temp[1];
                    srtItem.actor = actor;
                    srtItem.content = content;
                    srtLinkedList.add(srtItem);
                    Log.d(TAG, "设置角色 : " + srtItem.actor + " 台词 " + srtItem.content);
                } else if (m.find()) {
                    srtItem.actor = m.group(1);
                    srtItem.content = line.substring(m.end()).trim();
                    srtLinkedList.add(srtItem);
                    Log.d(TAG, "设置角色 : " + srtItem.actor + " 台词 " + srtItem.content);
                } else if (Pattern.matches("\\D+", line)) {
                    srtItem.actor = "";
                    srtItem.content = line.trim();
                    srtLinkedList.add(srtItem);
                    Log.d(TAG, "没有角色 只设置台词 " + srtItem.content);
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects the distinct non-empty actors, so A, empty, B, A gives A and B in the HashSet's
     * order rather than list order; it returns null, not an empty list, when no line has an actor.
     */
    private ArrayList<String> getRules(LinkedList<SrtItem> list) {
        ArrayList<String> rules = new ArrayList<String>();
        for (SrtItem item : list) {
            if (TextUtils.isEmpty(item.actor)) {
                Log.d(TAG, "当前无台词");
            } else {
                rules.add(item.actor);
            }
        }

        if (rules.size() == 0) {
            rules = null;
        } else {
            Set<String> uniques = new HashSet<String>();
            for (String t : rules)
                uniques.add(t);
            rules.clear();
            rules.addAll(uniques);
        }
        return rules;
    }

    /**
     * 检查StrItem
     *
     * @param startTime
     * @param endTime
     * @param actor
     * @param scriptLine
     * @return
     */
    public boolean checkSrtItem(String startTime, String endTime, String actor, String scriptLine, int type) {
        // Checks run in order, and the first failure shows its toast and returns false: start
        // after end, start equal to end, missing actor (mode 0 only), then empty text. Example:
        // "00:05.00" to "00:03.00" is rejected at the first check. Overlap with other lines is not
        // checked here.
        boolean flag = false;
        if (isAfter(startTime, endTime)) {
            Toast.makeText(mContext, "起始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
        } else if (startTime.equals(endTime)) {
            Toast.makeText(mContext, "起始时间不能等于结束时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(actor) && type == 0) {
            Toast.makeText(mContext, "请输入角色", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(scriptLine)) {
            Toast.makeText(mContext, "请输入台词", Toast.LENGTH_SHORT).show();
        } else {
            flag = !flag;
        }
        return flag;
    }

	/*
	 *判断开始时间是否在end时间的后面
	 */

    private boolean isAfter(String start, String end) {
        String time1[] = start.split(":");
        String mmss1[] = time1[1].split("\\.");
        String time2[] = end.split(":");
        String mmss2[] = time2[1].split("\\.");
        return (Integer.parseInt(time1[0]) >= Integer.parseInt(time2[0]))
                && ((Integer.parseInt(time1[0]) != Integer.parseInt(time2[0]))
                || ((Integer.parseInt(mmss1[0]) >= Integer.parseInt(mmss2[0]))
                && ((Integer.parseInt(mmss1[0]) != Integer.parseInt(mmss2[0])) || (Integer.parseInt(mmss1[1]) >= Integer.parseInt(mmss2[1])))));
    }

	/*
	 *判断开始时间是否在end时间的前面
	 */

    private boolean isBefore(String start, String end) {
        String time1[] = start.split(":");
        String mmss1[] = time1[1].split("\\.");
        String time2[] = end.split(":");
        String mmss2[] = time2[1].split("\\.");
        return (Integer.parseInt(time1[0]) <= Integer.parseInt(time2[0]))
                && ((Integer.parseInt(time1[0]) != Integer.parseInt(time2[0]))
                || ((Integer.parseInt(mmss1[0]) <= Integer.parseInt(mmss2[0]))
                && ((Integer.parseInt(mmss1[0]) != Integer.parseInt(mmss2[0])) || (Integer.parseInt(mmss1[1]) <= Integer.parseInt(mmss2[1])))));
    }

    @Override
    public void onScriptDelete(int index) {
        this.index = index;
        addHeaderSection.setVisibility(View.VISIBLE);
        onHeaderAnimate(false);
        srtLinkedList.remove(index);
        editScriptFragment.scriptRefresh(srtLinkedList);
        ft = fm.beginTransaction();
        fm.popBackStack();
    }

}
