/*
 * Turns this EditText into a rich-content editor that stores images, voice clips and video covers
 * as plain-text tags ("[/img:…/]", "[/mp3:…/]", "[/fid:…/]") and lays an ImageSpan over each tag,
 * so the characters draw as a picture while getRichText still returns the tag text. The add
 * methods build a tag, cover it with a span and insert it on its own line at the cursor.
 * setRichText goes the other way: it regex-parses stored text, puts in placeholders and then swaps
 * in the real bitmaps through the replace methods when Universal Image Loader calls back. Voice
 * playback itself is done by an OnAudioPlayerListener. This view only tracks which
 * RecorderImageSpan is playing (mImageSpan, isPlaying) and drives its animation through mHandler
 * and the IVoiceView callbacks.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.global.VideoSimpleActivity;
import com.renlevia.dubbingshow.adapter.CircleFollowAdapter;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.inteface.IVoiceView;
import com.renlevia.dubbingshow.span.ClickableImageSpan;
import com.renlevia.dubbingshow.span.ClickableMovementMethod;
import com.renlevia.dubbingshow.span.ClickableTextSpan;
import com.renlevia.dubbingshow.span.RecorderImageSpan;
import com.renlevia.dubbingshow.ui.PreviewImageActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditTextNew extends EditText implements IVoiceView {
    /**
     * imgFiles holds, in tag order, every image path or URL found by setRichText; it is cleared on
     * each parse and handed to the preview screen when an image is tapped.
     */
    private ArrayList<String> imgFiles, filmImgFiles; // 图片文件路径列表
    private Context mContext;
    /**
     * The stored value is the offset just past the latest replacement of that exact tag string,
     * used as the indexOf start for the next copy; setRichText clears it.
     */
    private Map<String, Integer> map; // 记录匹配的文件名字对应的文件名字在 editable 中的位置;
    /**
     * Pixel width that inserted bitmaps are scaled or widened to; it must be set through
     * setEditMaxWidth or setRichText before any span is built, since the film paths size a 16:9
     * bitmap from it.
     */
    private int editMaxWidth;
    /**
     * Buffer last taken from getText(); during setRichText it is the live buffer that tags are
     * replaced in before setText(mEditable) copies it.
     */
    private Editable mEditable;
    private onSizeChangedListener onSizeChangedListener;
    /**
     * Play-button overlay drawn onto video covers, decoded once in init.
     */
    private Bitmap playBitmap;
    private MediaPlayer mp;// 声音文件播放
    /**
     * True from the click that starts a voice span until it is stopped; checkPlayingRecord only
     * acts while it is set.
     */
    private boolean isPlaying;
    /**
     * Does the actual audio playback; with none set, clicks only flip span state and onPause does
     * nothing.
     */
    CircleFollowAdapter.OnAudioPlayerListener onAudioPlayerListener;
    /**
     * Every RecorderImageSpan built here, added by addRecorderImage and replaceRecorderImage and
     * cleared only in setRichText; stopVoiceAnim resets them all.
     */
    private ArrayList<RecorderImageSpan> recorderImageSpens;
    private String uid;
    private String postUserId; // 帖子作者id
    /**
     * Compared by identity in onRecordImageSpanClick, so tapping the same span again stops it.
     */
    private ImageSpan mImageSpan; // 当前正在播放声音的ImagieSpan

    /**
     * MSG_PLAY_RECORD reposts itself every 300 ms as an animation tick, MSG_STOP_RECORD ends that
     * loop, and MSG_CLEAR_RECORD restarts it.
     */
    private final int MSG_PLAY_RECORD = 0; // 开始播放动画
    private final int MSG_STOP_RECORD = -1; // 停止播放
    private final int MSG_CLEAR_RECORD = -2;

    /**
     * Each constructor hands off to init, so every inflation path ends up with the same
     * collections and movement method.
     */
    public RichEditTextNew(Context context) {
        super(context);
        init(context);
    }

    public RichEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichEditTextNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CircleFollowAdapter.OnAudioPlayerListener getOnAudioPlayerListener() {
        return onAudioPlayerListener;
    }

    public void setOnAudioPlayerListener(CircleFollowAdapter.OnAudioPlayerListener onAudioPlayerListener) {
        this.onAudioPlayerListener = onAudioPlayerListener;
    }

    /**
     * Must run before any add or parse call, since those methods write to the lists and map
     * created here.
     */
    private void init(Context context) {
        mContext = context;
        isPlaying = false;

        imgFiles = new ArrayList<String>();
        map = new HashMap<String, Integer>();
        recorderImageSpens = new ArrayList<RecorderImageSpan>();
        // uid becomes the logged-in user's id as a string, or "0" when no user is present.
        User mUser = AppSdk.getInstance().getUser();
        if (mUser != null) {
            uid = mUser.getUserid() + "";
        } else {
            uid = "0";
        }
        // ClickableMovementMethod sends taps on the text to the clickable spans; onTouchEvent
        // swaps it for scrolling while a touch is in progress in edit mode.
        setMovementMethod(ClickableMovementMethod.getInstance());
        playBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ds_all_button_play);
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    /**
     * 插入语音录音
     *
     * @param duration
     * @param filePath
     */
    public void addRecorderImage(final int duration, final String filePath) {
        String pathTag;
        try {
            // For duration 12 and path P the tag is "[/mp3:P,time:12/]"; to be found again on
            // reload it must match the mp3 part of the pattern in setRichText.
            pathTag = "[/mp3:" + filePath + ",time:" + duration + "/]";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        SpannableString spanString = new SpannableString(pathTag);
        // The span's label is the duration followed by a double-quote, so 12 shows as 12".
        RecorderImageSpan imgSpan = new RecorderImageSpan(mContext, duration + "\"", editMaxWidth, filePath) {

            @Override
            public void onClick(ImageSpan imageSpan, String str) {
                onRecordImageSpanClick(imageSpan, filePath);
            }

        };
        // Tracked so stopVoiceAnim and checkPlayingAuidoInThisView can reach this span later.
        recorderImageSpens.add(imgSpan);
        // The span covers the whole tag, so the tag is drawn as one image but its characters stay
        // in the text.
        spanString.setSpan(imgSpan, 0, pathTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable = getText();
        // With no cursor (start is negative) the clip is appended at the end.
        int start = getSelectionStart();
        if (start < 0) {
            start = mEditable.toString().length();
        }
        // A newline before and after puts the clip on its own line; start moves past each insert
        // so that, for empty text and a 20-character tag, the cursor ends at 22.
        mEditable.insert(start, "\n");
        start += 1;
        mEditable.insert(start, spanString);
        start += spanString.length();
        mEditable.insert(start, "\n");
        start += 1;
        // setText goes through this class's override and copies the buffer, so the cursor has to
        // be placed again right after.
        setText(mEditable);
        setSelection(start);
    }

    /**
     * 插入视频选集
     */
    public void addFilmImage(final String title, final String filmid, final String filmuserid, final String imgurl) {
        // Any ']' in the title becomes '】' so the title cannot be read as part of the tag's
        // closing "/]".
        final String pathTag = "[/fid:" + filmid + ",fuid:" + filmuserid + ",title:" + (title.contains("]") ? title.replace("]", "】") : title) + ",imgUrl:" + imgurl + "/]";
        // The cover is decoded at editMaxWidth by a 16:9 height (720 gives 405); the span is only
        // inserted in onLoadingComplete, so a failed or cancelled load inserts nothing.
        ImageLoader.getInstance().loadImage(imgurl, new ImageSize(editMaxWidth, editMaxWidth * 9 / 16), getDisplayImageOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                SpannableString spanString = new SpannableString(pathTag);
                // The cover is scaled to the shared Param.editMaxWidth and gets the play button
                // drawn on it.
                Bitmap addBmp = ImageOpiton.createMaxWidthBitmap(mContext, bitmap, 0, Param.editMaxWidth, playBitmap);
                ClickableImageSpan imgSpan = new ClickableImageSpan(mContext, addBmp) {
                    @Override
                    public void onClick(ImageSpan imageSpan, String str) {
                        // With no network a toast is shown; otherwise the video opens only in text
                        // (display) mode, so taps while editing do nothing.
                        if (!CommonUtils.isNetworkAvailable(mContext)) {
                            Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                        } else if (isTextMode) {
                            // 动态中选集图片视频

                            MobclickAgent.onEvent(mContext, "play_video1", "帖子视频");
                            Properties prop = new Properties();
                            prop.setProperty("name", "帖子视频");
                            StatService.trackCustomKVEvent(mContext, "video_tiezi", prop);
                            // The fid from the tag is passed unchanged as the video id; a failed
                            // launch is only logged.
                            try {
                                mContext.startActivity(VideoSimpleActivity.createIntent(mContext, filmid));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                };
                spanString.setSpan(imgSpan, 0, pathTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The insert point is the cursor position at the time the load finishes, not when
                // addFilmImage was called.
                mEditable = getText();
                int start = getSelectionStart();
                if (start < 0) {
                    start = mEditable.toString().length();
                }
                mEditable.insert(start, "\n");
                start += 1;
                mEditable.insert(start, spanString);
                start += spanString.length();
                mEditable.insert(start, "\n");
                start += 1;
                setText(mEditable);
                setSelection(start);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * The bitmap goes in unscaled; wh[0] and wh[1] are written into the tag as width and "hight",
     * the exact keys getImageSize later reads back.
     */
    public void addImage(Bitmap bitmap, String filePath, int[] wh) {
        String pathTag;
        try {
            // A null or one-element wh throws here, which is caught, shows the toast and inserts
            // nothing.
            pathTag = "[/img:" + filePath + ",width:" + wh[0] + ",hight:" + wh[1] + "/]";
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "不支持特殊字符的文件名", Toast.LENGTH_SHORT).show();
            return;
        }
        SpannableString spanString = new SpannableString(pathTag);
        Bitmap addBmp = bitmap;
        // A plain ImageSpan, so a freshly added local image does not respond to taps until the
        // text is reloaded through setRichText.
        ImageSpan imgSpan = new ImageSpan(mContext, addBmp);
        spanString.setSpan(imgSpan, 0, pathTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable = getText();
        int start = getSelectionStart();
        if (start < 0) {
            start = mEditable.toString().length();
        }
        mEditable.insert(start, "\n");
        start += 1;
        mEditable.insert(start, spanString);
        start += spanString.length();
        mEditable.insert(start, "\n");
        start += 1;
        setText(mEditable);
        setSelection(start);
    }

    /**
     * 图片超出边界
     *
     * @param bitmap
     * @return
     */
    private boolean beyondBorder(Bitmap bitmap) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return maxWidth < bitmap.getWidth();
    }

    /**
     * 将本地文件路径替换成缓存文件路径
     *
     * @param replace
     * @param oldStr
     */
    public void replaceImage(Bitmap bitmap, String replace, String oldStr, final String url) {
        // The leading space stays plain text and the span covers only the tag after it, so the
        // text grows by one character; replace may differ from oldStr because loadImage puts the
        // disk-cache path in place of a remote URL.
        SpannableString spanString = new SpannableString(" " + replace);
        // Scaled to editMaxWidth with no overlay, since still images get no play button.
        Bitmap addBmp = ImageOpiton.createMaxWidthBitmap(mContext, bitmap, 0, editMaxWidth, null);
        ClickableImageSpan imgSpan = new ClickableImageSpan(mContext, addBmp) {
            @Override
            public void onClick(ImageSpan imageSpan, String str) {
                // 点击图片 进行预览
                if (isTextMode) {
                    Intent it = new Intent(mContext, PreviewImageActivity.class);
                    it.putStringArrayListExtra("imgfiles", imgFiles);
                    it.putExtra("curfile", url);
                    mContext.startActivity(it);
                }
            }

        };
        spanString.setSpan(imgSpan, 1, replace.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        // Starting after the previous replacement of the same tag keeps duplicate tags from
        // resolving to the copy already replaced. For a local file replace equals oldStr, so
        // without this offset indexOf would find the same copy again.
        int indexstart = 0;
        if (map.containsKey(oldStr)) {
            indexstart = map.get(oldStr);
        }
        int start = editable.toString().indexOf(oldStr, indexstart);
        int end = start + oldStr.length();
        // If the tag is gone, for example because the text changed while loading, nothing is
        // replaced.
        if (start >= 0 && end <= editable.length()) {
            editable.delete(start, end);
            editable.insert(start, spanString);
            // Stores the offset just past the new span as the search start for the next identical
            // tag.
            map.put(oldStr, start + spanString.length());
        }
    }

    /**
     * 音频图片播放
     */
    public void replaceRecorderImage(String replace) {
        SpannableString spanString = new SpannableString(replace);
        // For "[/mp3:P,time:12/]" the last ':' comes before 12 and the last '/' is the one in
        // "/]", giving "12"; the path runs from the first ':' to the first ','.
        String duration = replace.substring(replace.lastIndexOf(":") + 1, replace.lastIndexOf("/"));
        final String filePath = replace.substring(replace.indexOf(":") + 1, replace.indexOf(","));
        RecorderImageSpan imgSpan = new RecorderImageSpan(mContext, duration + "\"", editMaxWidth, filePath) {

            @Override
            public void onClick(ImageSpan imageSpan, String str) {
                onRecordImageSpanClick(imageSpan, filePath);
            }
        };
        spanString.setSpan(imgSpan, 0, replace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable = getText();
        int indexstart = 0;
        // The search starts at the offset stored by the previous replacement of the same tag.
        // The tag is replaced by a spanned copy of
        // itself, so the text does not change. Without a later start offset, indexOf keeps finding
        // the copy that was already replaced.
        if (map.containsKey(replace)) {
            indexstart = map.get(replace);
        }
        // There is no found-check here; setRichText only calls this for a tag its matcher has just
        // found in this buffer, which is the precondition.
        int start = mEditable.toString().indexOf(replace, indexstart);
        int end = start + replace.length();
        mEditable.delete(start, end);
        mEditable.insert(start, spanString);
        map.put(replace, start + spanString.length());
        // Added after the swap so later stop and check calls see the span that is now shown.
        recorderImageSpens.add(imgSpan);

    }

    /**
     * Used by loadImage for film tags once the cover has loaded; a null bitmap falls back to
     * BitmapUtils.getColorBitmap, and the cover always gets the play button.
     */
    public void replaceFilmImage(final Bitmap bitmap, String replace, String oldStr, final String url) {
        SpannableString spanString = new SpannableString(replace);
        Bitmap bitmap1 = bitmap == null ? BitmapUtils.getColorBitmap() : bitmap;
        Bitmap addBmp = ImageOpiton.createMaxWidthBitmap(mContext, bitmap1, 0, editMaxWidth, playBitmap);
        ClickableImageSpan imgSpan = new ClickableImageSpan(mContext, addBmp) {
            @Override
            public void onClick(ImageSpan imageSpan, String str) {
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                } else if (isTextMode) {
                    // 动态页视频 跟贴
                    MobclickAgent.onEvent(mContext, "play_video1", "帖子视频");
                    Properties prop = new Properties();
                    prop.setProperty("name", "帖子视频");
                    StatService.trackCustomKVEvent(mContext, "video_tiezi", prop);
                    // film is the text between the first ':' and the first ',', i.e. the fid
                    // value. Spaces in it are replaced by '+' before DesUtil.Decrypt, and the
                    // result is the id passed to VideoSimpleActivity.
                    String film = replace.substring(replace.indexOf(":") + 1, replace.indexOf(","));
                    try {
                        mContext.startActivity(VideoSimpleActivity.createIntent(mContext, DesUtil.Decrypt(film.replaceAll(" ", "+"))));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        spanString.setSpan(imgSpan, 0, replace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        // Same duplicate-tag offset rule and found-check as replaceImage, but with no added
        // leading space, so the text length changes only by the difference between replace and
        // oldStr.
        int indexstart = 0;
        if (map.containsKey(oldStr)) {
            indexstart = map.get(oldStr);
        }
        int start = editable.toString().indexOf(oldStr, indexstart);
        int end = start + oldStr.length();
        if (start >= 0 && end <= editable.length()) {
            editable.delete(start, end);
            editable.insert(start, spanString);
            map.put(oldStr, start + spanString.length());

        }
    }

    /**
     * 视频选集默认图片
     */
    public void replaceFilmImage(String replace) {

        SpannableString spanString = new SpannableString(replace);
        Bitmap bitmap = BitmapUtils.getColorBitmap();
        Bitmap addBmp = ImageOpiton.createMaxWidthBitmap(mContext, bitmap, 0, editMaxWidth, playBitmap);
        ClickableImageSpan imgSpan = new ClickableImageSpan(mContext, addBmp) {
            @Override
            public void onClick(ImageSpan imageSpan, String str) {
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                } else if (isTextMode) {
                    // 动态页视频 选集
                    MobclickAgent.onEvent(mContext, "play_video1", "帖子视频");
                    Properties prop = new Properties();
                    prop.setProperty("name", "帖子视频");
                    StatService.trackCustomKVEvent(mContext, "video_tiezi", prop);
                    String film = replace.substring(replace.indexOf(":") + 1, replace.indexOf(","));
                    try {
                        mContext.startActivity(VideoSimpleActivity.createIntent(mContext, film));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        spanString.setSpan(imgSpan, 0, replace.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable = getText();
        int indexstart = 0;
        if (map.containsKey(replace)) {
            indexstart = map.get(replace);
        }
        // Like replaceRecorderImage, this relies on the tag being present after the stored offset;
        // setRichText only passes tags it has just matched.
        int start = mEditable.toString().indexOf(replace, indexstart);
        int end = start + replace.length();
        mEditable.delete(start, end);
        mEditable.insert(start, spanString);
        map.put(replace, start + spanString.length());

    }

    /**
     * 根据控件最大宽度和原bitmap 创建一个新的bitmap
     *
     * @param bitmap
     * @return
     */
    private Bitmap createMaxWidthBitmap(Bitmap bitmap) {
        Bitmap b = Bitmap.createBitmap(editMaxWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return b;
    }

    /**
     * 图片超出边界 进行缩放图片
     *
     * @param bgimage
     * @return
     */
    private Bitmap zoomImage(Bitmap bgimage) {
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Matrix matrix = new Matrix();
        float scale = maxWidth / width;
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * 没有加载出来图片前进行显示
     *
     * @param filePath
     */
    public void addDefaultImage(String filePath, boolean isFilm) {
        SpannableString spanString = new SpannableString(filePath);
        Bitmap bitmap;
        if (isFilm) {
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#d2d2d2"));
            bitmap = Bitmap.createBitmap(editMaxWidth, editMaxWidth * 9 / 16, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), isFilm ? R.drawable.video_bg : R.drawable.default_movie);
        }
        Bitmap bitmap1 = isFilm ? ImageOpiton.createMaxWidthBitmap(mContext, bitmap, 0, editMaxWidth, playBitmap) : createMaxWidthBitmap(bitmap);
        ImageSpan imgSpan = new ImageSpan(mContext, bitmap1);
        spanString.setSpan(imgSpan, 0, filePath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditable = getText();
        // Searches from offset 0 with no found-check, so the first copy of the tag is covered and
        // the tag must already be in the text.
        int start = mEditable.toString().indexOf(filePath);
        int end = start + filePath.length();
        mEditable.delete(start, end);
        mEditable.insert(start, spanString);
    }

    /**
     * 给编辑框宽度赋值
     *
     * @param editMaxWidth
     */
    public void setEditMaxWidth(int editMaxWidth) {
        // Needed before calling the add methods directly; setRichText sets it on its own.
        this.editMaxWidth = editMaxWidth;
    }

    /**
     * Id of the content being shown, returned by getObjId to the audio player side; it is "" until
     * setRichText runs.
     */
    private String followId = "";

    /**
     * string 转换成图文混排
     *
     * @param text
     */
    public void setRichText(String text, int editMaxWidth, String followId) {
        // Resets every piece of parse state, so calling this again replaces the earlier content
        // instead of adding to it.
        this.followId = followId;
        Logger.d("dubbingshow.richtext", "editMaxWidth:" + editMaxWidth);
        this.editMaxWidth = editMaxWidth;

        map.clear();
        imgFiles.clear();
        recorderImageSpens.clear();
        parseIndex = 0;
        // Clearing first runs the setText override on the old text, which detaches old voice-span
        // drawables, and leaves an empty live buffer for mEditable.
        setText("");
        mEditable = getText();
        mEditable.append(text);
        // Four alternatives: image tags, voice tags, film tags with an imgUrl, and film tags
        // without one; each match is handled in text order below.
        String str = "\\[/img:[\\w+-=\u2026\uff01~\uff08\uff09()~!%#&@\uffe5./\\s]+,width:\\d+,hight:\\d+/\\]" + "|\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]" + "|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+,imgUrl:[\\w+-=\u2026\uff01~\uff08\uff09()~!%#&@\uffe5./\\s]+/\\]"
                + "|\\[/fid:[\\w+-=()./\\s]+,fuid:\\d+,title:[^[\\]]]+/\\]";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            int matchStringStartIndex = text.indexOf(group);
            int i = matchStringStartIndex + group.length();
            if (group.startsWith("[/img:")) {
                int start = group.indexOf("[/img:") + "[/img:".length();
                int end = group.indexOf(",width");
                String url = group.substring(start, end);
                imgFiles.add(url);
                String picUrl;
                if (new File(url).exists()) {
                    picUrl = "file://" + url;
                } else {
                    picUrl = url;
                }
                // The placeholder goes in at once, and the load then swaps in the real image at
                // the size the tag's width and hight give.
                addDefaultImage(group, false);
                loadImage(picUrl, group, url, getImageSize(group), false);
            } else if (group.startsWith("[/mp3:")) {
                replaceRecorderImage(group);
            } else if (group.contains("imgUrl:")) {
                int start = group.indexOf("imgUrl:") + "imgUrl:".length();
                int end = group.indexOf("/]");
                String url = group.substring(start, end);
                Logger.d("dubbingshow.richtext", "url:" + url);
                // An empty cover URL means no load at all, just the default cover span.
                if (TextUtil.isEmpty(url)) {
                    replaceFilmImage(group);
                } else {
                    String picUrl;
                    if (new File(url).exists()) {
                        picUrl = "file://" + url;
                    } else {
                        picUrl = url;
                    }
                    addDefaultImage(group, true);
                    // Film covers are decoded at a 16:9 box editMaxWidth wide, matching the
                    // placeholder.
                    loadImage(picUrl, group, url, new ImageSize(editMaxWidth, editMaxWidth * 9 / 16), true);
                }
            } else {
                Logger.d("dubbingshow.richtext", "old film has no imgurl");
                Logger.d("dubbingshow.richtext", "group:" + group);
                replaceFilmImage(group);
            }
        }
        // Links are converted before the final setText; image-load callbacks arrive later and edit
        // whatever getText() then holds, so they depend on the tag still being in the text.
        setTextViewLinkify();
        setText(mEditable);
    }

    /**
     * 识别文本中的链接为其添加单击事件
     */
    private void setTextViewLinkify() {
        // Linkify runs on a plain copy, and the spans it finds are carried over to mEditable by
        // their offsets.
        String content = mEditable.toString();
        SpannableString spanString = new SpannableString(content);
        if (Linkify.addLinks(spanString, Linkify.WEB_URLS)) {
            // 获得URL 的 URL地址
            URLSpan[] spans = spanString.getSpans(0, spanString.length(), URLSpan.class);
            // 处理URLSpan
            for (URLSpan span : spans) {
                // 获得span 所在的开始和结束位置
                int start = spanString.getSpanStart(span);
                int end = spanString.getSpanEnd(span);
                // 获得span 的内容
                String spanContent = spanString.subSequence(start, end).toString();
                // 移除URLSpan
                spanString.removeSpan(span);
                // 获得span的内容
                SpannableString spanStr = new SpannableString(spanContent);
                // 添加新的ClickableSpan
                spanStr.setSpan(new ClickableTextSpan(span.getURL()) {
                }, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same characters are deleted and reinserted at the same place, so the length
                // is unchanged and the offsets of later spans stay valid.
                mEditable.delete(start, end);
                mEditable.insert(start, spanStr);
            }
        }
    }

    /**
     * Reads the numbers after "width:" and "hight:"; for "…,width:640,hight:480/]" it returns
     * 640×480. The parse pattern lets only digits through, so parseInt gets a number.
     */
    private ImageSize getImageSize(String url) {
        int widthstart = url.indexOf("width:");
        widthstart += "width:".length();
        int wieghtEnd = url.indexOf(",", widthstart);
        int hightstart = url.indexOf("hight:");
        hightstart += "hight:".length();
        int hightEnd = url.indexOf("/]");
        int width = Integer.parseInt(url.substring(widthstart, wieghtEnd));
        int hight = Integer.parseInt(url.substring(hightstart, hightEnd));
        ImageSize targetSize = new ImageSize(width, hight);
        return targetSize;
    }

    /**
     * Runs the asynchronous load and replaces the placeholder when it finishes. A failed load
     * leaves the placeholder in place; a cancelled one is retried after 500 ms.
     */
    private void loadImage(String url, final String group, final String url2, final ImageSize targetSize, final boolean isFilm) {
        ImageLoader.getInstance().loadImage((new File(url).exists() ? "file://" + url : url), targetSize,
                getDisplayImageOptions(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) { // 缩略图加载失败
                        if (isFilm) {
                        }

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap thumbnailBitmap) { // 缩略图加载完成
                        try {
                            // The disk-cache file for the loaded URI takes the place of the URI in
                            // the tag; any exception is logged and the placeholder stays.
                            File file = ImageLoader.getInstance().getDiscCache().get(s);
                            String replace = group.replace(s, file.getAbsolutePath());
                            if (isFilm) {
                                replaceFilmImage(thumbnailBitmap, replace, group, url2);
                            } else {
                                replaceImage(thumbnailBitmap, replace, group, url2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // The retry passes the same URI and target size again (16:9 for film, the
                        // tag's size for images).
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                loadImage(s, group, url2, isFilm ? new ImageSize(editMaxWidth, editMaxWidth * 9 / 16) : getImageSize(group), isFilm);
                            }

                        }, 500);
                    }
                });
    }

    private DisplayImageOptions getDisplayImageOptions() {
        // Disk caching must stay on, because onLoadingComplete in loadImage reads the file back
        // from the disk cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    /**
     * 获取返回图文混排字符串
     *
     * @return
     */
    public String getRichText() {
        // Spans do not change characters, so this is the tag text, including cache paths and
        // leading spaces added by replaceImage.
        return getText().toString();
    }

    /**
     * 返回图片文件path 列表
     *
     * @return
     */
    public List<String> getImgFiles() {
        return imgFiles;
    }

    private int parseIndex;

    /**
     * True in display mode, where spans open previews or videos on tap; false while editing, where
     * onTouchEvent handles movement switching.
     */
    private boolean isTextMode = false;

    public void setIsTextMode(boolean b) {
        isTextMode = b;
    }

    /**
     * True while ClickableMovementMethod is set; a touch-down in edit mode turns it false and
     * switches to scrolling until touch-up.
     */
    private boolean isClickMode = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In display mode the span movement method handles the touch as is.
        if (isTextMode) {
            return super.onTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Turns view coordinates into text-layout coordinates: subtract the padding, then add the
        // scroll, so a tap at y=50 with 10 px top padding and 200 px scrolled maps to y=240.
        x -= this.getTotalPaddingLeft();
        y -= this.getTotalPaddingTop();

        x += this.getScrollX();
        y += this.getScrollY();

        Layout layout = this.getLayout();
        // Turns the layout point into a character offset so voice spans under the finger can be
        // found.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // 对off位置处的span进行操作
        RecorderImageSpan[] imageSpans = this.getText().getSpans(off, off, RecorderImageSpan.class);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Param.moveCount is reset on down and counted on each move, so other code can see how
            // far this gesture has moved.
            Param.moveCount = 0;
            if (((imageSpans.length <= 0) && isClickMode) ||

            ((imageSpans.length > 0) && isClickMode && (mEditable.getSpanEnd(imageSpans[0]) >= off))) {
                isClickMode = false;
                setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Touch-up puts the clickable method back so a later tap reaches spans again.
            if (!isClickMode) {
                isClickMode = true;
                setMovementMethod(ClickableMovementMethod.getInstance());
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            Param.moveCount++;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * 停止播放语音
     */
    public void onPause() {
        if (onAudioPlayerListener != null) {
            onAudioPlayerListener.onStopPlay();
            if (mImageSpan != null) {
                ((RecorderImageSpan) mImageSpan).setIsPlaying(false);
                // Reapplies the span so the stopped state is redrawn.
                invalidateDrawable(null);
            }
            mHandler.sendEmptyMessage(MSG_STOP_RECORD);
            isPlaying = false;
            mImageSpan = null;
        }

    }

    public interface onSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public void setOnSizeChangedListener(onSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    /**
     * 若文本包含语音且当前播放的语音在此view中，则停止当前语音
     *
     * @param charSequence
     */
    public void checkPlayingRecord(CharSequence charSequence) {
        // Stops playback only when something is playing, the given text contains a voice tag, and
        // the playing span is one of this view's current spans.
        if (isPlaying) {
            Pattern pattern = Pattern.compile("\\[/mp3:[\\w+-=()./\\s]+,time:\\d+/\\]");
            Matcher matcher = pattern.matcher(charSequence);
            if (matcher.find()) {
                Editable text = getText();
                RecorderImageSpan[] spans = text.getSpans(0, text.length(), RecorderImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    if (spans[i] == mImageSpan) {
                        onPause();
                        mImageSpan = null;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try{
            CharSequence oldText = getText();
            if (!TextUtils.isEmpty(oldText) && (oldText instanceof Spannable)) {
                Spannable sp = (Spannable) oldText;
                RecorderImageSpan[] spans = sp.getSpans(0, sp.length(), RecorderImageSpan.class);
                int count = spans.length;
                for (int i = 0; i < count; i++) {
                    spans[i].getDrawable().setCallback(null);// 解绑回调
                }
            }
        }catch (Exception e){}
        super.setText(text, type);
    }

    /**
     * Each message ends in invalidateDrawable(null), so the repeating MSG_PLAY_RECORD redraws the
     * playing span every 300 ms and makes up the voice animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAY_RECORD) {
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            } else if (msg.what == MSG_STOP_RECORD) {
                // Removing pending ticks ends the loop before the span is marked as not playing.
                mHandler.removeMessages(MSG_PLAY_RECORD);
                if (mImageSpan != null) {
                    ((RecorderImageSpan) mImageSpan).setIsPlaying(false);
                }
            } else if (msg.what == MSG_CLEAR_RECORD) {
                // Removing first keeps a restart from running two loops at once.
                mHandler.removeMessages(MSG_PLAY_RECORD);
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_RECORD, 300);
            }
            invalidateDrawable(null);
            super.handleMessage(msg);
        }
    };

    /**
     * 重新设置当前播放语音的span以刷新显示
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (mImageSpan != null) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text) && (text instanceof Editable)) {
                Logger.d("mytest.invalid", "invalidateDrawable....");
                Editable editable = (Editable) text;
                int start = editable.getSpanStart(mImageSpan);
                int end = editable.getSpanEnd(mImageSpan);
                int flags = editable.getSpanFlags(mImageSpan);
                // A span no longer in the text has offsets of -1 and is skipped.
                if ((start >= 0) && (end >= 0)) {
                    Logger.d("mytest.invalid", "editable.setSpan");
                    editable.setSpan(mImageSpan, start, end, flags);
                }
            }
        }
    }

    /**
     * 当前view是否有音频正在播放
     *
     * @param recorderImageSpan
     */
    public boolean checkPlayingAuidoInThisView(RecorderImageSpan recorderImageSpan) {
        // Delegates to the URL version using the span's URL.
        return checkPlayingAuidoInThisView(recorderImageSpan.getUrl());
    }

    /**
     * 此view是否包含路径不同于url的音频
     *
     * @param url
     * @return
     */
    public boolean checkPlayingAuidoInThisView(String url) {
        // Returns true at the first tracked span whose URL differs; with spans a and b and
        // argument a the result is true, and with only a, or none, it is false.
        for (RecorderImageSpan recorderImageSpan : recorderImageSpens) {
            if (!recorderImageSpan.getUrl().equals(url)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 开始播放动画
     *
     * @param imageSpan
     */
    @Override
    public void startVoiceAnim(RecorderImageSpan imageSpan) {
        // Restarts the 300 ms redraw loop; the span argument is not used because mImageSpan
        // already marks the span to animate.
        mHandler.sendEmptyMessage(MSG_CLEAR_RECORD);
    }

    /**
     * 停止播放动画
     */
    @Override
    public void stopVoiceAnim() {
        // Clears the flag on every tracked span, not only the current one, then ends the loop.
        for (RecorderImageSpan recorderImageSpan : recorderImageSpens) {
            recorderImageSpan.setIsPlaying(false);
        }
        mHandler.sendEmptyMessage(MSG_STOP_RECORD);
    }

    @Override
    public String getObjId() {
        // The value set by setRichText, or "" before that.
        return followId;
    }

    /**
     * 语音图片点击事件处理
     *
     * @param imageSpan
     * @param filePath
     */
    private void onRecordImageSpanClick(ImageSpan imageSpan, final String filePath) {
        // A second tap on the playing span asks the listener to stop and clears the tracking.
        if (mImageSpan == imageSpan) {
            if (onAudioPlayerListener != null) {
                onAudioPlayerListener.onStopPlay();
            }
            mImageSpan = null;
            isPlaying = false;
        } else {
            // Switching clips cancels the old animation ticks and resets the old span before the
            // listener is asked to play the new file.
            mHandler.removeMessages(MSG_PLAY_RECORD);
            if (mImageSpan != null) {
                ((RecorderImageSpan) mImageSpan).setIsPlaying(false);
            }
            if (onAudioPlayerListener != null) {
                onAudioPlayerListener.onPlay(filePath, this, (RecorderImageSpan) imageSpan);
            }
            mImageSpan = imageSpan;
            ((RecorderImageSpan) mImageSpan).setIsPlaying(true);
            isPlaying = true;

        }
    }
}
