/*
 * Renders one audio clip in the comic dubbing timeline as a horizontal pill: a body with a speaker
 * icon, an action button, a duration label and an unread dot. The owning screen sets the type
 * (participant, organizer or background), the clip data (Comic_Audio, SysSound.Sound or
 * ComicTrimBgSound) and a listener, then calls the sizing and status methods to lay the item out.
 * Taps toggle playback and the action button opens a type-specific popup whose edits are written
 * back into the clip data and reported through OnEventListener. Organizer voice clips can also be
 * re-recorded and uploaded, or have their mark removed, over HTTP. The print methods serialize the
 * current clip state as JSON fragments for saving.
 */
package com.renlevia.dubbingshow.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.comics.ComicsParticipantActivity;
import com.renlevia.dubbingshow.act.comics.view.ComicsRereCordingDialog;
import com.renlevia.dubbingshow.entity.VoiceType;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.jni.FFmpegNativeHelper;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.ralrazo.yyshow.ui.DubbingPreviewActivity;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.ComicMixsBgSound;
import com.evsavio.appsdk.modle.caricature.ComicPageList;
import com.evsavio.appsdk.modle.caricature.ComicTrimBgSound;
import com.evsavio.appsdk.modle.caricature.Comic_Audio;
import com.evsavio.appsdk.modle.caricature.SysSound;
import com.evsavio.appsdk.modle.caricature.UploadAndDeleteAudioUrlParam;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import evmetia.veenginev4.veutils.MUtils;

public class VoiceItemView extends LinearLayout {

    /**
     * Item roles. Set through setType after construction; processShowActionPopupWindow,
     * setTimeInOrganize and stopRecordAnimation branch on them.
     */
    public static final int TYPE_PARTICIPANT = 1;
    public static final int TYPE_ORGANIZER = 2;
    public static final int TYPE_BG = 3;


    /**
     * Visual states read by changeViewWithStatus; setStatus stores one and redraws.
     */
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_NEW = 4;


    TextView time_tv;
    FrameLayout main;
    ImageView action;
    ImageView newMark;
    FrameLayout actionContainer;

    private OnEventListener onEventListener;

    private VoiceType voiceType = VoiceType.Voice;


    /**
     * Playback flag, toggled by taps and cleared by stopPlay; setViewByPlaying reads it to start
     * or stop the icon animation.
     */
    private boolean isPlaying = false;
    private boolean isNew = false;
    /**
     * Set whenever the user changes volume, read state, tag or playback on a non-participant item,
     * so the owner can tell which items need saving.
     */
    private boolean isEdited = false;
    private int status = STATUS_RECORDING;


    private String path;
    /**
     * Output path of the private volume and mix helpers; stays null until one of them runs.
     */
    private String mixPath = null;


    private int type;


    private Comic_Audio comicAudio;
    private SysSound.Sound sound;
    private ComicTrimBgSound bgSound;
    private List<ComicMixsBgSound> comicMixsBgSoundList;


    private ValueAnimator animator;


    private Context mContext;


    private ComicPageList comicPageList;


    /**
     * Kept in a field so the upload callbacks in saveRecord can re-enable and dismiss the dialog
     * that started the upload.
     */
    private ComicsRereCordingDialog comicsRereCordingDialog;

    public SysSound.Sound getSound() {
        return sound;
    }

    public void setSound(SysSound.Sound sound) {
        this.sound = sound;
    }

    public void setComicMixsBgSoundList(List<ComicMixsBgSound> comicMixsBgSoundList) {
        this.comicMixsBgSoundList = comicMixsBgSoundList;
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ComicTrimBgSound getBgSound() {
        return bgSound;
    }

    public void setBgSound(ComicTrimBgSound bgSound) {
        this.bgSound = bgSound;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Only stores the flag; unlike stopPlay it does not touch the icon animation.
     */
    public void setPlaying(boolean playing) {
        Log.e("ComicsBaseActivity", "setPlaying: isPlaying" + playing);
        isPlaying = playing;
    }

    /**
     * Resets all mix settings on the current Comic_Audio to zero and leaves its volume, time and
     * tag as they are.
     */
    public void clear() {
        if (comicAudio != null) {
            comicAudio.setMix_id(0);
            comicAudio.setMix(0.0f);
            comicAudio.setMix_kj(0.0f);
            comicAudio.setMix_hs(0.0f);
            comicAudio.setMix_bs(0.0f);
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public Comic_Audio getComicAudio() {
        return comicAudio;
    }

    public void setComicAudio(Comic_Audio comicAudio) {
        this.comicAudio = comicAudio;
    }

    public void setComicPageList(ComicPageList comicPageList) {
        this.comicPageList = comicPageList;
    }

    /**
     * Sizes in dp, passed through DimenUtil.dip2px or DensityUtils.dp2px before use. They are
     * static and not final, so a change made by one instance (as in the constructors and
     * setTimeInOrganize) holds for every VoiceItemView.
     */
    public static int InitWidth = 75;
    public static int StepWidth = 4;
    public static int InitHeight = 27;
    public static int ActionWidth = 20;

    public static int TopMargin = 20;
    public static int StepWidthInOrganizer = 23;

    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    /**
     * When true, initViews wraps the content in an extra FrameLayout so the unread dot can overlap
     * the pill's top-right corner.
     */
    private boolean isShow;

    ImageView voiceImg;

    public VoiceItemView(Context context) {
        super(context);
        // InitHeight is static, so this resets the shared value that the isShow constructor raises
        // to 35.
        InitHeight = 27;
        initViews(context);
    }

    /**
     * isShow must be assigned before initViews, because initViews reads it to decide whether to
     * build the wrapper layout.
     */
    public VoiceItemView(Context context, boolean isShow) {
        super(context);
        this.isShow = isShow;
        // Taller layout for the wrapped variant; initViews sizes the inner row as InitHeight minus
        // 8dp, with an 8dp top margin, leaving room for the dot.
        InitHeight = 35;
        initViews(context);
    }

    public VoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VoiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Builds the child views in code and wires both click paths. The main body is weighted to fill
     * whatever width the action box and duration label leave. With isShow the row goes inside
     * frameLayout with newMark layered on top. Otherwise main, actionContainer and time_tv are
     * added straight to this view, and newMark is created but never attached, so its visibility
     * changes have no visible effect.
     */
    private void initViews(final Context context) {
        mContext = context;
        // A fresh Comic_Audio is created so getters used by setRead, setMaked and the print
        // methods have an object to work on before setComicAudio is called.
        comicAudio = new Comic_Audio();
        DisplayUtils.init(context);
        setOrientation(HORIZONTAL);
        if (isShow) {
            frameLayout = new FrameLayout(context);
            LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(linearLayoutParams);
            linearLayout = new LinearLayout(context);
            FrameLayout.LayoutParams framLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, InitHeight - 8));
            framLayoutParams.setMargins(0, DensityUtils.dp2px(context, 8.0f), 0, 0);
            linearLayout.setLayoutParams(framLayoutParams);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        main = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        main.setLayoutParams(layoutParams);
        if (type == TYPE_ORGANIZER || type == TYPE_BG) {
            main.setBackgroundResource(R.drawable.voice_item_main_bg4);
        } else {
            main.setBackgroundResource(R.drawable.voice_item_main_bg1);
        }
        voiceImg = new ImageView(context);
        voiceImg.setVisibility(GONE);
        FrameLayout.LayoutParams voiceImgLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        voiceImgLayout.leftMargin = DimenUtil.dip2px(context, 10.0f);
        voiceImg.setImageResource(R.drawable.comic_dubbing_icon_voice3);
        main.addView(voiceImg, voiceImgLayout);

        actionContainer = new FrameLayout(context);
        LayoutParams actionContainerLayout = new LayoutParams(DimenUtil.dip2px(context, ActionWidth), LayoutParams.MATCH_PARENT);
        actionContainer.setLayoutParams(actionContainerLayout);
        actionContainer.setBackgroundResource(R.drawable.voice_item_action_bg1);

        action = new ImageView(context);
        LayoutParams actionlayoutParams = new LayoutParams(DimenUtil.dip2px(context, ActionWidth), LayoutParams.MATCH_PARENT);
        actionlayoutParams.gravity = Gravity.CENTER;

        action.setLayoutParams(actionlayoutParams);
        action.setImageResource(R.drawable.comic_dubbing_icon_more);
        action.setScaleType(ImageView.ScaleType.CENTER);
        // The action button only asks the listener to prepare; the listener is expected to call
        // processShowActionPopupWindow to open the popup.
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEventListener != null) {
                    onEventListener.onBeforePopWindowShow(VoiceItemView.this, view);
                }
            }
        });
        actionContainer.addView(action);
        newMark = new ImageView(context);

        FrameLayout.LayoutParams newMarklayoutParams = new FrameLayout.LayoutParams(DimenUtil.dip2px(getContext(), 8.0f), DimenUtil.dip2px(getContext(), 8.0f));
        newMarklayoutParams.gravity = Gravity.RIGHT;
        newMarklayoutParams.setMargins(0, DimenUtil.dip2px(getContext(), 4.0f), DimenUtil.dip2px(getContext(), 6.0f), 0);
        newMark.setLayoutParams(newMarklayoutParams);
        newMark.setImageResource(R.drawable.voice_new_mark);
        newMark.setVisibility(INVISIBLE);
        time_tv = new TextView(context);
        LayoutParams timelayoutParams = new LayoutParams(DimenUtil.dip2px(getContext(), 20.0f), LayoutParams.MATCH_PARENT);
        time_tv.setLayoutParams(timelayoutParams);
        time_tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Placeholder text; the setTime methods replace it with the real rounded duration and make
        // the label visible.
        time_tv.setText("30''");
        time_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time_tv.setTextColor(Color.WHITE);
        time_tv.setVisibility(GONE);

        if (isShow) {
            linearLayout.addView(main);
            linearLayout.addView(actionContainer);
            linearLayout.addView(time_tv);
            frameLayout.addView(linearLayout);
            frameLayout.addView(newMark);
            addView(frameLayout);
        } else {
            addView(main);
            addView(actionContainer);
            addView(time_tv);
        }

        // Whole-item tap. It refuses to play without a network or while the participant screen is
        // recording. Otherwise it flips isPlaying, updates the icon and lets the listener start or
        // stop the audio. Non-participant items are marked edited first.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onEventListener instanceof ComicsParticipantActivity) {
                    if (((ComicsParticipantActivity) onEventListener).isRcording()) {
                        return;
                    }
                }

                if (getType() != TYPE_PARTICIPANT) {
                    setEdited(true);
                }
                isPlaying = !isPlaying;
                Log.e("ComicsBaseActivity", "setOnClickListener: isPlaying" + isPlaying);
                setViewByPlaying();
                if (onEventListener != null) {
                    onEventListener.toPlay(isPlaying, VoiceItemView.this);
                }
            }
        });
    }

    /**
     * Opens the popup that matches the item's type, passing action as the anchor. Participant
     * clips choose by Comic_Audio tag: 0 opens the mix window, 1 opens the marked-voice window
     * with the tag URL. Organizer items open a volume window and background items open a window
     * with volume and fade controls. onPopWindowShow is sent after any branch, including when no
     * window matched.
     */
    public void processShowActionPopupWindow(View action) {
        if (getType() == TYPE_PARTICIPANT) {
            if (getComicAudio().getTag() == 0) {
                ParticipantActionWindow participantActionWindow = new ParticipantActionWindow(getContext(), comicAudio, comicMixsBgSoundList, new ParticipantActionWindow.OnEventListener() {
                    @Override
                    public void onDelete() {
                        if (onEventListener != null) {
                            onEventListener.onDelete(VoiceItemView.this);
                        }
                    }

                    @Override
                    public void onChange(Comic_Audio comicAudio, boolean ischange) {
                        if (onEventListener != null) {
                            onEventListener.onChange(comicAudio, ischange);
                        }
                    }
                });
                participantActionWindow.show(action);
            } else if (getComicAudio().getTag() == 1) {
                if (onEventListener != null) {
                    onEventListener.toStopOther();
                }
                VoiceActionWindow voiceActionWindow = new VoiceActionWindow(getContext(), comicAudio.getTag_url(), new VoiceActionWindow.OnEventListener() {
                    @Override
                    public void onDelete() {
                        onEventListener.onDelete(VoiceItemView.this);
                    }

                    @Override
                    public void onCancel() {
                        if (onEventListener != null) {
                            onEventListener.onCancel(VoiceItemView.this);
                        }
                        setStatus(STATUS_NORMAL);
                        getComicAudio().setTag(0);
                        setEdited(true);
                    }

                    @Override
                    public void toPlay(String path) {
                        if (onEventListener != null) {
                            onEventListener.onPlay(path);
                        }
                    }
                });
                voiceActionWindow.show(action, getTop(), getRight());
            }
        } else if (getType() == TYPE_ORGANIZER) {
            // Opening the organizer popup counts as reading the clip, which hides the new-mark dot
            // and can set isEdited.
            setRead(1);
            setEdited(true);
            if (onEventListener != null) {
                onEventListener.toStopOther();
            }
            VoiceMixProgressWindow voiceMixProgressWindow = new VoiceMixProgressWindow(getContext(), voiceType == VoiceType.Voice ? true : false, getType(), getComicAudio(), new VoiceMixProgressWindow.OnEventListener() {
                @Override
                public void onDelete() {
                    if (onEventListener != null) {
                        if (voiceType == VoiceType.Voice) {
                            if (comicAudio.getTag() == 0) {
                                showRecording();
                            } else {
                                deleteRecord();
                            }
                        } else {
                            onEventListener.onDelete(VoiceItemView.this);
                        }
                    }
                }

                @Override
                public void onProgressChanged(int rate) {
                    if (voiceType == VoiceType.Voice) {
                        // The slider reports 0 to 100 and the model keeps a fraction, e.g. rate 75
                        // becomes 0.75f.
                        getComicAudio().setVolume(rate * 1.0f / 100);
                    } else {
                        getSound().setVolume(rate * 1.0f / 100);
                    }
                    if (onEventListener != null) {
                        onEventListener.onProgressChanged(VoiceItemView.this, rate);
                    }
                    setEdited(true);
                    setRead(1);
                }
            });
            // Duration and current volume come from Comic_Audio for voice clips and from
            // SysSound.Sound otherwise, so the matching object must already be set.
            float time = 0;
            if (voiceType == VoiceType.Voice) {
                time = getComicAudio().getTime();
            } else {
                time = getSound().getTime();
            }
            voiceMixProgressWindow.show(action, voiceType == VoiceType.Voice ? getComicAudio().getVolume() : getSound().getVolume(), time);
        } else if (getType() == TYPE_BG) {
            // getBgSound() must be non-null for background items; its effect value chooses the
            // initial state of the fade button.
            BgActionWindow bgActionWindow = new BgActionWindow(getContext(), getBgSound().getEffect(), new BgActionWindow.OnEventListener() {
                @Override
                public void onDelete() {
                    if (onEventListener != null) {
                        onEventListener.onDelete(VoiceItemView.this);
                    }
                }

                @Override
                public void onEdit() {
                    if (onEventListener != null) {
                        onEventListener.onEdit(VoiceItemView.this);
                    }
                }

                @Override
                public void onFadeInOut(View view) {
                    // The button is painted from the effect value read before the listener runs,
                    // so effect 0 shows the checked background, expecting the listener to switch
                    // fading on.
                    if (getBgSound().getEffect() == 0) {
                        view.setBackgroundResource(R.drawable.bg_action_bg_checked);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_action_bg);
                    }
                    if (onEventListener != null) {
                        onEventListener.onFadeInOut(VoiceItemView.this);
                    }
                }

                @Override
                public void onProgressChanged(int rate, View view) {
                    getBgSound().setVolume(rate * 1.0f / 100);
                    setEdited(true);
                    if (onEventListener != null) {
                        onEventListener.onProgressChanged(VoiceItemView.this, rate);
                    }
                }
            }, true);
            bgActionWindow.show(action, getBgSound().getVolume());
        }
        if (onEventListener != null) {
            onEventListener.onPopWindowShow();
        }
    }


    /**
     * Builds a new dialog each time and drops any earlier reference. The dialog cannot be
     * dismissed by back or outside taps, so it closes only through toDismiss or a successful save.
     */
    private void showRecording() {
        if (comicsRereCordingDialog != null) {
            comicsRereCordingDialog = null;
        }
        comicsRereCordingDialog = new ComicsRereCordingDialog(getContext());
        comicsRereCordingDialog.setListener(new ComicsRereCordingDialog.ComicsRereCordingListener() {
            @Override
            public void toDismiss() {
                comicsRereCordingDialog.dismiss();
            }

            @Override
            public void toSave(String path) {
                saveRecord(path);
            }

            @Override
            public void stopOther() {
                if (onEventListener != null) {
                    onEventListener.toStopOther();
                }
            }

            @Override
            public void onCancle() {
                if (onEventListener != null) {
                    onEventListener.onCancleCording();
                }
            }

            @Override
            public void onPlay(String recordPath) {
                if (onEventListener != null) {
                    onEventListener.onPlayCording(recordPath);
                }
            }
        });
        comicsRereCordingDialog.setCanceledOnTouchOutside(false);
        comicsRereCordingDialog.setCancelable(false);
        comicsRereCordingDialog.show();
    }



    /**
     * Converts the recorded WAV to AAC (44.1 kHz, stereo, 128 kbps) with the native ffmpeg call,
     * then uploads it with the comic, page and audio ids. comicPageList must have been set through
     * setComicPageList or this throws. The dialog is re-enabled on both success and failure, and
     * it is dismissed only when the response code is 0.
     */
    private void saveRecord(String path){
        // Derives the output next to the input, e.g. /tmp/rec1.wav becomes /tmp/rec1.aac.
        String aacPath = path.replace(".wav", ".aac");
        String ffmpegCmd = "ffmpeg -i " + path + " -acodec aac -strict experimental -ar 44100 -ac 2 -b:a 128k " + aacPath;
        // The conversion runs on the calling thread and must finish before the upload reads
        // aacPath.
        FFmpegNativeHelper.ffmpegRunCommand(ffmpegCmd);
        Map<String, String> map = new HashMap<>();
        map.put("comicId",String.valueOf(comicPageList.getComic_id()));
        map.put("comicPageId",String.valueOf(comicPageList.getId()));
        map.put("audioId",(comicAudio.getId()));
        HttpClient.postSegmentFile(getContext(), HttpConfig.POST_UPLOAD_COMIC_AUIOO_TAG, map, "audio/aac", new File(aacPath), new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                comicsRereCordingDialog.setEnable();
                try {
                    if (response.getInt("code") == 0) {
                        Toast.makeText(getContext(), "标记成功", Toast.LENGTH_SHORT).show();
                        comicsRereCordingDialog.setEnable();
                        comicsRereCordingDialog.dismiss();
                        if (onEventListener != null) {
                            // onCancel is reused as the refresh signal after the marked recording
                            // is stored on the server.
                            onEventListener.onCancel(VoiceItemView.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                comicsRereCordingDialog.setEnable();
            }
        });
    }

    /**
     * Asks the server to remove the mark for this clip, identified by comic id, page id and audio
     * id. It needs comicPageList set. The listener receives onCancel only when the parsed ApiModel
     * reports success; failures are left to ProgressHandler.
     */
    private void deleteRecord() {
        UploadAndDeleteAudioUrlParam param = new UploadAndDeleteAudioUrlParam(comicPageList.getComic_id(), comicPageList.getId(), comicAudio.getId());
        HttpHelper.exePostUrl(getContext(), HttpConfig.POST_DELETE_COMIC_AUIOO_TAG, param, new ProgressHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    Toast.makeText(getContext(), "取消标记成功", Toast.LENGTH_SHORT).show();
                    if (onEventListener != null) {
                        onEventListener.onCancel(VoiceItemView.this);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
        changeViewWithStatus();
    }

    /**
     * Participant sizing. The label rounds to the nearest second, e.g. 4.6 becomes "5''". The
     * width grows by whole seconds only, because the cast binds to time before the multiply: 4.6
     * adds 4 × 4dp. The width is added to the current value, so each call widens the item again,
     * and layout params must already be attached.
     */
    public void setTimeInParticipant(float time) {
        getComicAudio().setTime(time);
        time_tv.setText(((int) (time + 0.5f)) + "''");
        time_tv.setVisibility(VISIBLE);
        getLayoutParams().width = getLayoutParams().width + (int) time * DimenUtil.dip2px(getContext(), StepWidth);
    }

    /**
     * Sizes only the main body: 4dp per second plus 30dp, e.g. 5 seconds gives about 50dp. It then
     * moves the play toggle onto the body, so the same checks as the item-level tap apply there.
     */
    public void setWidth(float time) {
        main.setBackgroundResource(R.drawable.voice_item_main_bg1);
        getComicAudio().setTime(time);
        time_tv.setText(((int) (time + 0.5f)) + "''");
        time_tv.setVisibility(VISIBLE);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) (DimenUtil.dip2px(getContext(), StepWidth) * time) + DimenUtil.dip2px(getContext(), 30.0f);
        main.setLayoutParams(layoutParams);
        main.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onEventListener instanceof ComicsParticipantActivity) {
                    if (((ComicsParticipantActivity) onEventListener).isRcording()) {
                        return;
                    }
                }

                if (getType() != TYPE_PARTICIPANT) {
                    setEdited(true);
                }
                isPlaying = !isPlaying;
                Log.e("ComicsBaseActivity", "setOnClickListener: isPlaying" + isPlaying);
                setViewByPlaying();
                if (onEventListener != null) {
                    onEventListener.toPlay(isPlaying, VoiceItemView.this);
                }
            }
        });
    }

    /**
     * Places a clip on the organizer timeline, where both width and left margin scale with the
     * same step: 5dp per second for background clips and 23dp for organizer clips. Example: an
     * organizer clip of 2s at offset 1.5s is 46dp wide and starts 34.5dp in. Other types keep
     * whatever step was last stored in the shared static. The parent must use
     * FrameLayout.LayoutParams or the final cast fails.
     */
    public void setTimeInOrganize(float time, float offset) {
        if (type == VoiceItemView.TYPE_BG) {
            StepWidthInOrganizer = 5;
            getBgSound().setTime(time);
        } else if (type == VoiceItemView.TYPE_ORGANIZER) {
            StepWidthInOrganizer = 23;
            if (voiceType == VoiceType.Voice) {
                getComicAudio().setTime(time);
            } else {
                getSound().setTime(time);
            }
        }
        Log.d("VoiceItemView", "" + DimenUtil.dip2px(getContext(), StepWidthInOrganizer * time));
        getLayoutParams().width = DimenUtil.dip2px(getContext(), StepWidthInOrganizer * time);
        // Short clips get a tighter icon margin and a narrower action area
        if (time < 2 && 1.5 <= time) {
            ((FrameLayout.LayoutParams) voiceImg.getLayoutParams()).leftMargin = DimenUtil.dip2px(getContext(), 2.0f);
        } else if (time < 1.5) {
            // Clips of 1.2s or less drop the icon margin entirely. Every clip under 1.5s also
            // shrinks the action box to 12dp.
            if (1.2f < time) {
                ((FrameLayout.LayoutParams) voiceImg.getLayoutParams()).leftMargin = DimenUtil.dip2px(getContext(), 2.0f);
            } else {
                ((FrameLayout.LayoutParams) voiceImg.getLayoutParams()).leftMargin = 0;
            }
            LinearLayout.LayoutParams actionContainerLayout = new LinearLayout.LayoutParams(DimenUtil.dip2px(mContext, 12.0f), LayoutParams.MATCH_PARENT);
            actionContainer.setLayoutParams(actionContainerLayout);
        }
        ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin = DimenUtil.dip2px(getContext(), StepWidthInOrganizer * offset);
    }

    /**
     * A value of 1 means read and hides the dot; any other value shows it. isEdited is set only
     * when the value actually changes, so repeated calls with the same value do not mark the item
     * dirty.
     */
    public void setRead(int read) {
        if (read == 1) {
            newMark.setVisibility(INVISIBLE);
        } else {
            newMark.setVisibility(VISIBLE);
        }
        if (getComicAudio().getRead() != read) {
            setEdited(true);
        }
        getComicAudio().setRead(read);
    }

    /**
     * Tag 1 (marked) and tag 0 differ only in the action box background. Both restore the body
     * background, icon and action width. Other values are stored without changing the view.
     */
    public void setMaked(int tag) {
        if (tag == 1) {
            main.setBackgroundResource(R.drawable.voice_item_main_bg1);
            actionContainer.setBackgroundResource(R.drawable.voice_item_action_bg2);
            actionContainer.setVisibility(View.VISIBLE);
            voiceImg.setVisibility(View.VISIBLE);
            action.getLayoutParams().width = DensityUtils.dp2px(getContext(), ActionWidth);
        } else if (tag == 0) {
            main.setBackgroundResource(R.drawable.voice_item_main_bg1);
            actionContainer.setBackgroundResource(R.drawable.voice_item_action_bg1);
            actionContainer.setVisibility(View.VISIBLE);
            voiceImg.setVisibility(View.VISIBLE);
            action.getLayoutParams().width = DensityUtils.dp2px(getContext(), ActionWidth);
        }
        getComicAudio().setTag(tag);
    }


    /**
     * STATUS_RECORDING hides the action box and switches to the recording background.
     * STATUS_NORMAL and STATUS_NEW show it. Only STATUS_NEW on a voice clip uses the read flag to
     * decide the dot, while the others hide it. Values other than these three leave the view
     * unchanged.
     */
    public void changeViewWithStatus() {
        if (status == STATUS_NORMAL) {
            actionContainer.setBackgroundResource(R.drawable.voice_item_action_bg1);
            actionContainer.setVisibility(View.VISIBLE);
            voiceImg.setVisibility(View.VISIBLE);
            newMark.setVisibility(INVISIBLE);
        } else if (status == STATUS_RECORDING) {
            main.setBackgroundResource(R.drawable.voice_item_main_bg2);
            actionContainer.setVisibility(View.GONE);
            voiceImg.setVisibility(View.VISIBLE);
            newMark.setVisibility(INVISIBLE);
        } else if (status == STATUS_NEW) {
            actionContainer.setBackgroundResource(R.drawable.voice_item_action_bg1);
            main.setBackgroundResource(R.drawable.voice_item_main_bg1);
            actionContainer.setVisibility(View.VISIBLE);
            voiceImg.setVisibility(View.VISIBLE);
            if (voiceType == VoiceType.Voice) {
                newMark.setVisibility(getComicAudio().getRead() == 1 ? INVISIBLE : VISIBLE);
            }
        }
    }

    public void stopPlay() {
        isPlaying = false;
        setViewByPlaying();
    }

    /**
     * Starting swaps in the animated icon and starts it 50ms later through a Handler bound to the
     * calling thread's looper, so this must be called on a thread with a looper, such as the UI
     * thread. Stopping acts only when the current drawable is animated, then restores the static
     * icon.
     */
    public void setViewByPlaying() {
        if (isPlaying) {
            voiceImg.setImageResource(R.drawable.comic_voice_anim_drawable);
            final AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            }, 50);

        } else {
            if (voiceImg.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    voiceImg.setImageResource(R.drawable.comic_dubbing_icon_voice3);
                }
            }
        }
    }

    /**
     * Serializes the organizer's edits to a voice clip as one JSON object, with type fixed at 1,
     * built by string concatenation with the id quoted and numbers inserted directly.
     */
    public String printEditStrForOrganizer() {
        return "{\"type\":1, \"index\":" + getComicAudio().getIndex() + ",\"read\":" + getComicAudio().getRead() + ",\"volume\":"
                + getComicAudio().getVolume() + ",\"id\":" + "\"" + getComicAudio().getId() + "\"" + ",\"tag\":" + getComicAudio()
                .getTag() + ",\"position\":" + getComicAudio().getPosition() + "}";
    }

    public String printSoundStr() {
        return "{\"id\":" +"\""+ getSound().getId() +"\""+ ",\"volume\":" + getSound().getVolume() + ",\"position\":" + getSound().getPosition() + ",\"url\":" + "\""+getSound()
                .getUrl() + "\""+",\"time\":" + getSound().getTime() + "}";
    }

    /**
     * Same fields as printSoundStr, except the url is reduced to the file name, e.g.
     * /data/rec/a1.aac becomes a1.aac.
     */
    public String printRecordSoundStr() {
        String path = getSound().getUrl();
        File file = new File(path);
        String filename = file.getName();
        return "{\"id\":" +"\""+ getSound().getId() +"\""+ ",\"volume\":" + getSound().getVolume() + ",\"position\":" + getSound().getPosition() + ",\"url\":" + "\""+filename + "\""+",\"time\":" + getSound().getTime() + "}";
    }

    /**
     * Background clip JSON; begin and effect are included so trimming and fade settings are saved
     * with volume and placement.
     */
    public String printBgSoundStr() {
        return "{\"id\":" +"\""+ getBgSound().getId() + "\""+",\"volume\":" + getBgSound().getVolume() + ",\"position\":" + getBgSound().getPosition() + ",\"begin\":" + getBgSound()
                .getBegin() + ",\"effect\":" + getBgSound().getEffect() + ",\"time\":" + getBgSound().getTime() + "}";
    }

    public String getMixPath() {
        return mixPath;
    }

    public void setMixPath(String mixPath) {
        this.mixPath = mixPath;
    }

    /**
     * Merges the clip at path into TEMP_DIR/comic/<name>.mix and records that output as mixPath
     * before the merge runs. path must be non-null. The native call's return code is only logged.
     */
    private void getMixAudioPath(int value) {

        File f = new File(path);
        String name = f.getName();
        File dstFile = new File(Common.TEMP_DIR + "/comic/" + name + ".mix");
        mixPath = dstFile.getAbsolutePath();
        int i = MUtils.MergeAudioFile(dstFile.getAbsolutePath(), getPath(), null, 70, value, 0, 0, 0, 0, 0, 0);
        Log.e("ComicsParticipant", "getMixAudioPath: " + i);
    }

    /**
     * Produces a volume-adjusted copy at TEMP_DIR/comic/<name>.vol. It first decodes path to path
     * + ".wav" with ffmpeg, then processes that WAV. It needs DubbingPreviewActivity.getInstance()
     * to return a live instance.
     */
    private void getVolumnAudioPath(int value) {
        File f = new File(path);
        String name = f.getName();
        File dstFile = new File(Common.TEMP_DIR + "/comic/" + name + ".vol");
        mixPath = dstFile.getAbsolutePath();
        FFmpegNativeHelper.ffmpegRunCommand("ffmpeg -i "+getPath()+" "+getPath()+".wav");
        DubbingPreviewActivity.getInstance().createPrcossWav(getPath()+".wav", dstFile.getAbsolutePath(), 0.0f,0.0f,0.0f,
                value, 22050, 2,0.0,0.0,0.0,0.0);
    }

    /**
     * Switches the body into its recording look: the duration is hidden, the width reset to
     * InitWidth and taps on the body removed. The animator then cycles the body colour between the
     * two parsed colours every second with no repeat limit, so stopRecordAnimation must be called
     * to end it.
     */
    public void startRecordAnimation() {
        time_tv.setVisibility(INVISIBLE);
        main.getLayoutParams().width = DensityUtils.dp2px(getContext(),InitWidth);
        main.setBackgroundResource(R.drawable.voice_item_main_bg3);
        main.setOnClickListener(null);
        animator = new ValueAnimator();
        animator.setIntValues(Color.parseColor("#3ABC6C"), Color.parseColor("#E7E7E7"));
        animator.setEvaluator(new ArgbEvaluator());
        animator.setTarget(main);
        animator.setRepeatCount(-1);
        animator.setDuration(1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update casts the current background to GradientDrawable, so
                // voice_item_main_bg3 must be a shape drawable.
                GradientDrawable gradientDrawable = (GradientDrawable) main.getBackground();
                gradientDrawable.setColor((Integer) animation.getAnimatedValue());
                main.setBackground(gradientDrawable);
            }
        });
    }

    /**
     * Restores the background chosen by type and cancels the endless animator if one was started.
     * It does not restore the body's width, click listener or duration label.
     */
    public void stopRecordAnimation() {
        if (type == TYPE_ORGANIZER || type == TYPE_BG) {
            main.setBackgroundResource(R.drawable.voice_item_main_bg4);
        } else {
            main.setBackgroundResource(R.drawable.voice_item_main_bg1);
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Callbacks to the owning screen. Most carry this view so the owner can locate the clip.
     * onChange carries only the edited Comic_Audio, and onPlay and onPlayCording carry only a file
     * path.
     */
    public interface OnEventListener {
        void onDelete(VoiceItemView voiceItemView);

        void onChange(Comic_Audio comic_audio, boolean isChange);

        void toPlay(boolean play, VoiceItemView voiceItemView);

        void toStopOther();

        void onProgressChanged(VoiceItemView voiceItemView, int rate);

        void onProgressChangedBefore();

        void onEdit(VoiceItemView voiceItemView);

        void onFadeInOut(VoiceItemView voiceItemView);

        void onBeforePopWindowShow(VoiceItemView voiceItemView, View view);

        void onPopWindowShow();

        void onCancel(VoiceItemView view);

        void onPlay(String path);

        void onPlayCording(String path);

        void onCancleCording();
    }
}
