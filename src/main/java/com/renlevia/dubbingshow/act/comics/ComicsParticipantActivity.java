/*
 * Lets a participant record voice clips for the pages of a dubbed comic, reorder or delete them in
 * a draggable list, and save the result to the server. loadData fetches the comic; each page's
 * audios are cloned into comicAudiolist as a baseline, while mAppList holds the working copy shown
 * by the adapter. record() toggles the recorder, appending a placeholder item that is filled in or
 * removed on stop. uploadContent diffs mAppList against the baseline into add, modify and delete
 * lists and builds a JSON array string. If there are new recordings, AudioProcessTask converts
 * them to AAC and zips them before update() posts everything. RECORD_TIME_LIMIT tracks the
 * remaining per-page recording budget of 60 seconds across all of these paths.
 */
package com.renlevia.dubbingshow.act.comics;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.buihha.audiorecorder.VoiceRecorder;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ComicsListAdapter;
import com.renlevia.dubbingshow.config.Config;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.sdlv.Menu;
import com.renlevia.dubbingshow.sdlv.MenuItem;
import com.renlevia.dubbingshow.sdlv.SlideAndDragListView;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.videoengine.VideoEngineContext;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.VoiceItemView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.ComicPageList;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;
import com.evsavio.appsdk.modle.caricature.DubComicModel;
import com.evsavio.appsdk.modle.caricature.DubComicParam;
import com.evsavio.appsdk.modle.caricature.PostComicCompleteParam;
import com.evsavio.appsdk.modle.caricature.UploadComicAudioParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the drag listener of the list, so drag callbacks edit mAppList in place and can
 * recompute clip positions.
 */
public class ComicsParticipantActivity extends ComicsBaseActivity implements SlideAndDragListView.OnDragDropListener {
    private final static String TAG = "ComicsParticipantActivi";
    ImageView record;
    TextView role;
    LinearLayout voiceContainer;
    ScrollView scrollView;
    /**
     * Remaining recording budget in milliseconds for the current page. It is reset to 60000 and
     * reduced by each existing clip's time in seconds times 1000. Example: clips of 12.5 s and 20
     * s leave 27500 ms. record() lowers it after each kept recording, and removeVoiceItemViews
     * gives a deleted clip's time back.
     */
    private int RECORD_TIME_LIMIT = 60 * 1000;
    private VoiceRecorder voiceRecorder;
    private SlideAndDragListView mListView;
    private Menu mMenu;
    private ComicsListAdapter mAdapter;
    /**
     * Working list for the page, shared by reference with mAdapter, so any change to it must be
     * followed by notifyDataSetChanged to show.
     */
    private List<Comic_Audio> mAppList = new ArrayList<Comic_Audio>();
    /**
     * Snapshot of the page's audios as cloned objects at load time, used as the baseline for
     * checkIsChange and someThingChange.
     */
    private List<Comic_Audio> comicAudiolist = new ArrayList<Comic_Audio>();
    private String noticeId;
    /**
     * Becomes true after a page save (type 0) succeeds; on leaving with nothing unsaved, it
     * decides whether the completion dialog is shown or the screen simply closes.
     */
    private boolean isModify = false;
    /**
     * modifyList and addList are rebuilt by someThingChange on every save, while deleteList
     * accumulates removals until a successful save or a page reload clears it.
     */
    private List<Comic_Audio> modifyList = new ArrayList<Comic_Audio>();
    private List<Comic_Audio> deleteList = new ArrayList<Comic_Audio>();
    private List<Comic_Audio> addList = new ArrayList<Comic_Audio>();
    /**
     * Message code posted to recordHandler so recording stops on its own when the remaining budget
     * runs out.
     */
    public static final int MSG_OVER_MINITE = 4132;
    /**
     * status 0 picks the "completed" wording and sends 0 with the completion post; any other value
     * picks the "modified" wording and sends 1. beginId holds the drag start index, and is -1
     * before any drag.
     */
    private int status, beginId = -1;
    /**
     * Item that was under the finger when the current drag began; onDragViewDown writes it back at
     * the drop index.
     */
    private Comic_Audio comicAudio;

    /**
     * Builds the swipe menu for list rows: a gray text item twice the margin dimension wide, and
     * an icon item one margin wide with direction -1.
     */
    public void initMenu() {
        mMenu = new Menu(true);
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.act_toggle_rigth_margin) * 2).setText("One")
                .setTextColor(Color.GRAY).setTextSize(14).build());
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.act_toggle_rigth_margin)).setDirection(-1)
                .setIcon(getResources().getDrawable(R.drawable.ic_launcher)).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the starting intent; noticeId is also returned in the result after
        // a completion post.
        status = getIntent().getIntExtra("status", 0);
        noticeId = getIntent().getStringExtra("noticeId");
        initMenu();
        // The bottom panel is inflated separately and added under the view with id root, inside
        // the first child of the content view, taking weight 1.
        View view = View.inflate(getBaseContext(), R.layout.comic_participant_bottom, null);
        ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        voiceContainer = (LinearLayout) view.findViewById(R.id.voice_container);
        record = (ImageView) view.findViewById(R.id.record);
        role = (TextView) view.findViewById(R.id.role);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mListView = (SlideAndDragListView) view.findViewById(R.id.lv_edit);
        // setAdapter must run before initUiAndListener, which passes mAdapter to the list view.
        setAdapter();
        initUiAndListener();
        ViewGroup root = (ViewGroup) vg.findViewById(R.id.root);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
        record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                record();

            }
        });
        preview.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter only once, and always over mAppList itself, so later list reloads keep
     * the same adapter.
     */
    private void setAdapter() {
        if (mAdapter == null) mAdapter = new ComicsListAdapter(ComicsParticipantActivity.this, mAppList);
    }

    public void initUiAndListener() {
        mListView.setMenu(mMenu);
        mListView.setAdapter(mAdapter);
        mListView.setOnDragDropListener(this);
    }

    @Override
    void loadData() {
        DubComicParam dub = new DubComicParam(noticeId);
        HttpHelper.exeGet(getBaseContext(), HttpConfig.GET_DUB_COMIC, dub, new ProgressHandler(ComicsParticipantActivity.this) {
            @Override
            public void onSuccess(int code, Header[] h, JSONObject response) {
                super.onSuccess(code, h, response);
                try {
                    DubComicModel dubComic = Json.get().toObject(response.toString(), DubComicModel.class);
                    // comicData is assigned before the code check, so it is set even when the
                    // server reports an error.
                    comicData = dubComic.data;
                    loge(dubComic.toString());
                    if (dubComic != null && dubComic.code == 0) {
                        init();
                    } else {
                        toast(dubComic.msg);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
                finish();
            }
        });
    }

    @Override
    void localInit() {
        deleteList.clear();
        role.setText(comicData.getRole());
        initVoiceContainer(currentPage);
    }

    @Override
    void uploadContent(final int page, final int type) {
        stopMediaPlayer();
        if (!checkIsChange()) {
            if (type == 1 || type == 2) {
                if (isModify) {
                    DialogUtil.showMyDialog(ComicsParticipantActivity.this, status == 0 ? "是否已完成配音" : "是否已修改配音",
                            status == 0 ? "如果确认完成配音，将会给制作者发送配音完成提醒哦" : "如果确认修改配音，将会给制作者发送配音修改提醒哦", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                    finish();
                                }
                            }, "确认", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    postComicComplete(page);
                                }
                            });
                } else finish();
                return;
            } else {
                if (type == 0) initVoiceContainer(currentPage);
            }
            return;
        }
        // The order matters: someThingChange rewrites each index and fills addList and modifyList,
        // and setPosition fixes positions, before any entry is printed. The output looks like
        // [{"type":3,...},{"type":1,...},{"type":2,...}], with additions first, then edits, then
        // deletions.
        progressDialog = ProgressDialog.createLoadingDialog(ComicsParticipantActivity.this, "保存中...", -1);
        progressDialog.show();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean hasNew = false;
        ArrayList<String> inFilesList = new ArrayList<String>();
        someThingChange();
        setPosition();
        for (Comic_Audio comicAudio : addList) {
            if (sb.length() > 1) sb.append(",");
            sb.append(printNewStrForParticipant(comicAudio));
            hasNew = true;
            inFilesList.add(comicAudio.getUrl());
        }
        for (Comic_Audio comicAudio : modifyList) {
            if (sb.length() > 1) sb.append(",");
            sb.append(printEditStrForParticipant(comicAudio));
        }
        for (Comic_Audio comicAudio : deleteList) {
            if (sb.length() > 1) sb.append(",");
            sb.append(printDelStrForParticipant(comicAudio));
        }
        sb.append("]");
        // New recordings are only local WAV files, so their converted AAC zip must be built first;
        // the task calls update itself from onPostExecute with the zip as Base64.
        if (hasNew) {
            AudioProcessTask task = new AudioProcessTask();
            AudioProcessTask.Parameters parameters = task.new Parameters();
            parameters.inFilePathList = inFilesList;
            task.type = type;
            task.page = page;
            task.content = sb.toString();
            task.execute(parameters);
            return;
        }
        // With no new audio, the zip argument is empty and the content array is sent alone.
        update(type, page, sb.toString(), "");
    }

    /**
     * Tells the server that this role's dubbing is done or changed. On success it returns
     * RESULT_OK with noticeId. On failure it also closes the screen, but without setting a result.
     */
    private void postComicComplete(final int page) {
        PostComicCompleteParam postComicCompleteParam = new PostComicCompleteParam(comicData.getComic_id(), comicData.getComic_list_id(), Uri.encode(comicData
                .getRole()), status == 0 ? 0 : 1);
        HttpHelper.exePostUrl(this, HttpConfig.POST_DUB_COMIC_COMPLETE, postComicCompleteParam, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismiss();
                Intent intent = new Intent();
                intent.putExtra("noticeId", noticeId);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DialogUtil.dismiss();
                finish();
            }
        });
    }

    /**
     * Posts the change array for one page, with the page id, comic id, URI-encoded content and
     * role, and the optional zip. On code 0, an exit asks about sending the completion notice. A
     * page switch instead adopts the new ids, writes mAppList back into comicData and reloads
     * currentPage. A non-zero code or a failed request during a page switch moves the UI back to
     * the previous page.
     */
    private void update(final int type, final int page, String content, String zip64) {
        final UploadComicAudioParam params = new UploadComicAudioParam(comicData.getComic_page_list().get(page).getId(), comicData.getComic_id(), Uri.encode(content),
                Uri.encode(comicData.getRole()), zip64);
        Log.e(TAG, "uploadContent,UploadComicAudioParam:page:" + page + "content:" + content);
        HttpHelper.exePost(this, HttpConfig.POST_DUB_COMIC_NEW, params, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                try {
                    progressDialog.dismiss();
                    if (json.getInt("code") == 0) {
                        toast(json.getString("msg"));
                        if (type == 1 || type == 2) {
                            DialogUtil.showMyDialog(ComicsParticipantActivity.this, status == 0 ? "是否已完成配音" : "是否已修改配音",
                                    status == 0 ? "如果确认完成配音，将会给制作者发送配音完成提醒哦" : "如果确认修改配音，将会给制作者发送配音修改提醒哦", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtil.dismiss();
                                            finish();
                                        }
                                    }, "确认", new DialogUtil.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            postComicComplete(page);
                                        }
                                    });
                        } else if (type == 0) {
                            int j = 0;
                            // Server ids are given out in list order to items without an id, which
                            // matches the order the new entries were printed from addList.
                            // Example: mAppList [A id "5", B "", C ""] and data ["9","10"] gives B
                            // "9" and C "10".
                            JSONArray ids = new JSONArray(json.getString("data"));
                            for (Comic_Audio comicAudio : mAppList) {
                                if (TextUtil.isEmpty(comicAudio.getId())) {
                                    comicAudio.setId(ids.getString(j));
                                    j++;
                                }
                            }
                            setComicAudioInData(page);
                            initVoiceContainer(currentPage);
                            deleteList.clear();
                            isModify = true;
                        }
                    } else {
                        toast(json.getString("msg"));
                        if (type == 0) backToOldPosition();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressDialog.dismiss();
                if (type == 0) {
                    toast(R.string.network_not_good);
                    backToOldPosition();
                } else if (type == 1) {
                    // A failed save on exit (type 1) asks whether to leave without saving; type 2
                    // only shows a toast.
                    DialogUtil.showMyDialog(ComicsParticipantActivity.this, "", "网络问题，此次所做的修改将不会被保存,确认退出吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {

                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                } else toast(R.string.network_not_good);
            }
        });
    }

    /**
     * Fills in start positions in seconds. Any item after the first that still has position 0 is
     * placed where the previous one ends. Example: times 10 and 15 at positions 0 and 0 give the
     * second one 10, ending at 25. If the last end passes 60, every clip is packed back to back
     * from 0; clips at 0 (30 s) and 40 (25 s) end at 65, so they move to 0 and 30.
     */
    private void setPosition() {
        int i;
        float position = 0;
        for (i = 0; i < mAppList.size(); i++) {
            Comic_Audio comicAudio = mAppList.get(i);
            if (comicAudio.getPosition() == 0 && i != 0) comicAudio.setPosition(position);
            position = comicAudio.getPosition() + comicAudio.getTime();
        }

        // 总时长超过60秒时从头依次重排位置
        if (position > 60) {
            position = 0;
            for (i = 0; i < mAppList.size(); i++) {
                Comic_Audio comicAudio = mAppList.get(i);
                comicAudio.setPosition(position);
                position = comicAudio.getPosition() + comicAudio.getTime();
            }
        }
    }

    @Override
    void removeVoiceItemViews(VoiceItemView voiceItemView) {
        int i;
        if (voiceItemView.getComicAudio() != null) for (i = 0; i < comicAudiolist.size(); i++) {
            if (comicAudiolist.get(i).getId() == voiceItemView.getComicAudio().getId()) {
                deleteList.add(comicAudiolist.get(i));
                break;
            }
        }
        for (i = 0; i < mAppList.size(); i++) {
            if (voiceItemView.getComicAudio() != null && !TextUtil.isEmpty(voiceItemView.getComicAudio().getUrl())
                    && voiceItemView.getComicAudio().getUrl().equals(mAppList.get(i).getUrl())) {
                mAppList.remove(mAppList.get(i));
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        RECORD_TIME_LIMIT += voiceItemView.getComicAudio().getTime() * 1000;
    }

    /**
     * Compares every stored field one by one. An exception during the comparison, such as calling
     * equals on a null id, url or role, returns false, so the pair counts as changed.
     */
    private boolean isSame(Comic_Audio comicAudio1, Comic_Audio comicAudio2) {
        try {
            if (comicAudio1 != null && comicAudio2 != null && comicAudio1.getId().equals(comicAudio2.getId()) && comicAudio1.getUrl().equals(comicAudio2.getUrl())
                    && comicAudio1.getIndex() == comicAudio2.getIndex() && comicAudio1.getMix_bs() == comicAudio2.getMix_bs() && comicAudio1.getMix() == comicAudio2.getMix()
                    && comicAudio1.getMix_hs() == comicAudio2.getMix_hs() && comicAudio1.getMix_id() == comicAudio2.getMix_id()
                    && comicAudio1.getPosition() == comicAudio2.getPosition() && comicAudio1.getMix_kj() == comicAudio2.getMix_kj()
                    && comicAudio1.getTag() == comicAudio2.getTag() && comicAudio1.getRole().equals(comicAudio2.getRole()) && comicAudio1.getTime() == comicAudio2.getTime()
                    && comicAudio1.getVolume() == comicAudio2.getVolume() && comicAudio1.getUid() == comicAudio2.getUid() && comicAudio1.getRead() == comicAudio2.getRead())
                return true;
            else return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Renumbers mAppList by position, then compares it index by index with the snapshot. Changed
     * items that have an id go to modifyList; those without go to addList. Extra trailing items
     * are classified the same way. Example: snapshot [A,B] dragged to [B,A] puts both in
     * modifyList with their new indices. Removals never appear here; they come from deleteList.
     */
    private void someThingChange() {
        modifyList.clear();
        addList.clear();
        int i;
        for (i = 0; i < mAppList.size(); i++)
            mAppList.get(i).setIndex(i);

        if (comicAudiolist.size() == mAppList.size()) {
            for (i = 0; i < mAppList.size(); i++) {
                if (!isSame(mAppList.get(i), comicAudiolist.get(i))) {
                    if (!TextUtil.isEmpty(mAppList.get(i).getId())) modifyList.add(mAppList.get(i));
                    else addList.add(mAppList.get(i));
                }
            }
        } else if (comicAudiolist.size() < mAppList.size()) {
            for (i = 0; i < mAppList.size(); i++) {
                if (i < comicAudiolist.size()) {
                    if (!isSame(mAppList.get(i), comicAudiolist.get(i))) {
                        if (!TextUtil.isEmpty(mAppList.get(i).getId())) modifyList.add(mAppList.get(i));
                        else addList.add(mAppList.get(i));
                    }
                } else {
                    if (!TextUtil.isEmpty(mAppList.get(i).getId())) modifyList.add(mAppList.get(i));
                    else addList.add(mAppList.get(i));
                }
            }
        } else {
            for (i = 0; i < comicAudiolist.size(); i++) {
                if (i < mAppList.size()) {
                    if (!isSame(mAppList.get(i), comicAudiolist.get(i))) {
                        if (!TextUtil.isEmpty(mAppList.get(i).getId())) modifyList.add(mAppList.get(i));
                        else addList.add(mAppList.get(i));
                    }
                }
            }
        }
    }

    @Override
    boolean checkIsChange() {
        boolean isChange = false;
        if (comicAudiolist.size() != mAppList.size()) isChange = true;
        if (!isChange) {
            for (int i = 0; i < mAppList.size(); i++) {
                if (!isSame(mAppList.get(i), comicAudiolist.get(i))) {
                    isChange = true;
                    break;
                }
            }
        }
        return isChange;
    }

    @Override
    void stopOther() {
    }

    /**
     * Clears the new and edited flags on every row view in voiceContainer, resets voiceDelete, and
     * stores mAppList as the page's audios.
     */
    private void clearPagestatus(int page) {
        voiceDelete = new StringBuilder();
        for (int i = 0; i < voiceContainer.getChildCount(); i++) {
            VoiceItemView voiceItemView = (VoiceItemView) voiceContainer.getChildAt(i);
            voiceItemView.setNew(false);
            voiceItemView.setEdited(false);
        }
        setComicAudioInData(page);
    }

    /**
     * Loads a page into the list. The snapshot gets clones, so edits to the working items don't
     * alter the baseline. mAppList receives the page's own objects, so edits there also change the
     * items held in comicData. The budget is reset to 60000 and reduced by each clip's time.
     */
    private void initVoiceContainer(int page) {
        RECORD_TIME_LIMIT = 60 * 1000;
        voiceContainer.removeAllViews();
        ComicPageList comicPageList = comicData.getComic_page_list().get(page);
        comicAudiolist.clear();
        for (int i = 0; i < comicPageList.getAudios().size(); i++) {
            try {
                Comic_Audio comicAudio = (Comic_Audio) comicPageList.getAudios().get(i).clone();
                comicAudiolist.add(comicAudio);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        mAppList.clear();
        mAdapter.notifyDataSetChanged();
        if (comicPageList.getAudios() == null || comicPageList.getAudios().size() == 0) return;
        for (Comic_Audio comicAudio : comicPageList.getAudios())
            RECORD_TIME_LIMIT -= comicAudio.getTime() * 1000;
        List<Comic_Audio> list = new ArrayList<Comic_Audio>();
        list.addAll(comicPageList.getAudios());
        mAppList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Stores a copy of mAppList, so later adds and removals in the working list do not change the
     * saved page list.
     */
    private void setComicAudioInData(int page) {
        List<Comic_Audio> list = new ArrayList<Comic_Audio>();
        list.addAll(mAppList);
        comicData.getComic_page_list().get(page).setAudios(list);
    }

    @Override
    public void onProgressChanged(VoiceItemView voiceItemView, int progress) {
    }

    @Override
    public void onDragViewStart(int beginPosition) {
        stopMediaPlayer();
        stopVoice();
        beginId = beginPosition;
        comicAudio = mAppList.get(beginPosition);
    }

    @Override
    public void onDragDropViewMoved(int fromPosition, int toPosition) {
        Comic_Audio item = mAppList.remove(fromPosition);
        mAppList.add(toPosition, item);

    }

    @Override
    public void onDragViewDown(int finalPosition) {
        mAppList.set(finalPosition, comicAudio);
        float position = 0;
        if (beginId != finalPosition) for (int i = 0; i < mAppList.size(); i++) {
            Comic_Audio comicAudio = mAppList.get(i);
            comicAudio.setPosition(position);
            position = comicAudio.getPosition() + comicAudio.getTime();
        }
    }

    @Override
    public void onDragFinish() {
    }


    /**
     * Restores the pager, page strip and counter to oldpage and swaps currentPage with oldpage.
     * mAppList is not reloaded, so the list still holds that page's unsaved edits for a retry.
     */
    private void backToOldPosition() {
        isAutoScroll = true;
        comicPager.setCurrentItem(oldpage);
        comicListItemAdapter.setCurrentPosition(oldpage);
        comicListItemAdapter.notifyDataSetChanged();
        comicList.scrollToPosition(oldpage);
        num.setText((oldpage + 1) + "/" + comicData.getComic_page_list().size());
        int temp = currentPage;
        currentPage = oldpage;
        oldpage = temp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared video engine instance only if this screen obtained one.
        if (mEngineContext != null) {
            VideoEngineContext.DestroyInstance();
            mEngineContext = null;
        }
    }

    /**
     * While recording, pager swiping and page-strip clicks are blocked so the page cannot change
     * underneath the recorder.
     */
    private void disableAllWhenRecrd(boolean disable) {
        comicPager.setNoScroll(disable);
        comicListItemAdapter.setDisableClick(disable);
    }

    /**
     * Runs on the thread that created the activity. MSG_OVER_MINITE calls record(), which stops a
     * recording in progress when the budget timer fires.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_OVER_MINITE) record();
        }
    };

    /**
     * Toggles recording. It refuses to start when less than one second of budget remains. Starting
     * arms the stop timer with the remaining budget and appends an empty placeholder item.
     * Stopping measures the file, then either fills in the placeholder's url and time or removes
     * it.
     */
    private void record() {
        if (RECORD_TIME_LIMIT < 1000) {
            toast("此图配音时长之和已达到60秒");
            return;
        }
        stopMediaPlayer();
        stopVoice();
        if (!isRcording) {
            disableAllWhenRecrd(true);
            // 到达剩余可录时长时自动停止录音
            recordHandler.sendEmptyMessageDelayed(MSG_OVER_MINITE, RECORD_TIME_LIMIT);
            close.setVisibility(View.GONE);
            upload.setVisibility(View.GONE);
            record.setImageResource(R.drawable.dubbing_button_reset);
            if (voiceRecorder == null) voiceRecorder = new VoiceRecorder();
            // If the recorder cannot start, every UI change made just above is undone and the user
            // is asked to check the recording permission.
            try {
                voiceRecorder.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                disableAllWhenRecrd(false);
                recordHandler.removeMessages(MSG_OVER_MINITE);
                close.setVisibility(View.VISIBLE);
                upload.setVisibility(View.VISIBLE);
                record.setImageResource(R.drawable.dubbing_btn_record);
                Toast.makeText(ComicsParticipantActivity.this, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            isRcording = true;
            // Placeholder row for the clip being recorded; it has tag 0 and no url until recording
            // stops.
            Comic_Audio comicAudio = new Comic_Audio();
            comicAudio.setTag(0);
            mAppList.add(comicAudio);
            mAdapter.notifyDataSetChanged();
            // Dragging is switched off during recording so the placeholder stays the last item. It
            // is switched back on when recording stops.
            mListView.setOnDragDropListener(null);
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(mAppList.size() - 1);
                }
            });
        } else {
            disableAllWhenRecrd(false);
            recordHandler.removeMessages(MSG_OVER_MINITE);
            close.setVisibility(View.VISIBLE);
            upload.setVisibility(View.VISIBLE);
            record.setImageResource(R.drawable.dubbing_btn_record);
            try {
                voiceRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String recordPath = voiceRecorder.getFile();
            File file = new File(recordPath);
            if (file.exists()) {
                // Duration in seconds is file bytes divided by Config.RATE × 2 × 2. Example: with
                // a rate of 44100 the divisor is 176400, so a 352800-byte file gives 2.0 s.
                final float dur = file.length() * 1.0F / (Config.RATE * 2 * 2);
                // Clips shorter than one second are discarded by removing the last adapter item,
                // which is the placeholder.
                if (dur < 1) {
                    long fileLength = new File(recordPath).length();
                    // 文件为空或长度为209字节时提示检查录音权限
                    if (fileLength == 0 || fileLength == 209) Toast.makeText(ComicsParticipantActivity.this, R.string.check_record_permission, Toast.LENGTH_SHORT).show();
                    else Toast.makeText(ComicsParticipantActivity.this, R.string.record_too_small, Toast.LENGTH_SHORT).show();
                    mAdapter.stop();
                    mAppList.remove(mAdapter.getmDatas().get(mAdapter.getmDatas().size() - 1));
                } else {
                    // The placeholder is the last item because dragging was disabled while
                    // recording.
                    mAppList.get(mAdapter.getmDatas().size() - 1).setUrl(recordPath);
                    mAppList.get(mAdapter.getmDatas().size() - 1).setTime(dur);
                    mAdapter.setNew(true);
                }
                mAdapter.notifyDataSetChanged();
                mListView.setOnDragDropListener(ComicsParticipantActivity.this);
                isRcording = false;
                // The kept duration is charged to the budget, truncated to whole ms: 2.75 s
                // removes 2750.
                RECORD_TIME_LIMIT -= dur * 1000;
            } else {
                mAppList.remove(mAppList.size() - 1);
                mAdapter.notifyDataSetChanged();
                mListView.setOnDragDropListener(ComicsParticipantActivity.this);
                isRcording = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopVoice();
        stopMediaPlayer();
        if (isRcording) record();
    }

    /**
     * Entry of type 1 (edit) for an existing clip, identified by its quoted id, with all its mix
     * settings and position.
     */
    public String printEditStrForParticipant(Comic_Audio comicAudio) {
        String res = "{\"type\":1, \"index\":" + comicAudio.getIndex() + ",\"time\":" + comicAudio.getTime() + ",\"mix\":" + comicAudio.getMix() + ",\"mix_id\":"
                + comicAudio.getMix_id() + ",\"mix_kj\":" + comicAudio.getMix_kj() + ",\"mix_hs\":" + comicAudio.getMix_hs() + ",\"mix_bs\":" + comicAudio.getMix_bs()
                + ",\"tag\":" + comicAudio.getTag() + ",\"id\":\"" + comicAudio.getId() + "\",\"position\":" + comicAudio.getPosition() + "}";
        return res;
    }

    /**
     * Entry of type 3 (new). It names the file by its base name with .wav swapped for .aac, which
     * matches the files AudioProcessTask puts into the zip.
     */
    public String printNewStrForParticipant(Comic_Audio comicAudio) {
        File f = new File(comicAudio.getUrl());
        String filename = f.getName();
        String res = "{\"type\":3, \"index\":" + comicAudio.getIndex() + ",\"url\":\"" + filename.replace(".wav", ".aac") + "\",\"mix\":" + comicAudio.getMix()
                + ",\"mix_id\":" + comicAudio.getMix_id() + ",\"mix_kj\":" + comicAudio.getMix_kj() + ",\"mix_hs\":" + comicAudio.getMix_hs() + ",\"mix_bs\":"
                + comicAudio.getMix_bs() + ",\"time\":" + comicAudio.getTime() + ",\"tag\":" + comicAudio.getTag() + ",\"position\":" + comicAudio.getPosition() + "}";
        return res;
    }

    /**
     * Entry of type 2 (delete), which needs only the index and id.
     */
    public String printDelStrForParticipant(Comic_Audio comicAudio) {
        String res = "{\"type\":2, \"index\":" + comicAudio.getIndex() + ",\"id\":\"" + comicAudio.getId() + "\"}";
        return res;
    }

    /**
     * Converts new WAV recordings to AAC and zips them off the main thread. The caller sets type,
     * page and content before execute(). A null result means zipping failed: the save is
     * abandoned, and a page switch is reverted.
     */
    protected class AudioProcessTask extends AsyncTask<AudioProcessTask.Parameters, Integer, AudioProcessTask.Parameters> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Parameters parameters) {
            Log.e(TAG, "onPostExecute called");
            super.onPostExecute(parameters);
            if (parameters == null) {
                progressDialog.dismiss();
                toast("保存失败");
                if (type == 0) backToOldPosition();
                return;
            }
            // The zip at the fixed temp path is read back, Base64-encoded, URI-encoded and passed
            // to update.
            update(type, page, content, Uri.encode(Base64Util.getImageBase64Str(Common.TEMP_DIR + "/comic/comicZip.zip")));
        }

        @Override
        protected Parameters doInBackground(Parameters... params) {
            Parameters parameters = params[0];
            List<File> outList = new ArrayList<File>();
            String fileName = "";
            // 将录制的wav转为aac后打包成zip
            for (String inFilePath : parameters.inFilePathList) {
                String outFilePath = inFilePath.replace(".wav", ".aac");
                String cmd = "ffmpeg -i " + inFilePath + " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " + outFilePath;
                FFmpegNativeHelper.ffmpegRunCommand(cmd);
                outList.add(new File(outFilePath));
                fileName += outFilePath + "|";
            }
            Log.e(TAG, "doInBackground:file path: " + fileName);
            try {
                File zip = new File(Common.TEMP_DIR + "/comic/comicZip.zip");
                ZipUtil.zipFiles(outList, zip);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return parameters;
        }

        public final class Parameters {
            List<String> inFilePathList;
            Map map;
        }

        /**
         * Copied from uploadContent so onPostExecute can call update with the same arguments.
         */
        public int type;
        public int page;
        public String content;
    }

}
