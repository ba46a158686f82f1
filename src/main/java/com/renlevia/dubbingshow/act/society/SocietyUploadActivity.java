/*
 * Collects a title, a role table, an optional cover image and up to two tags, then uploads a
 * picked video in 512 KiB pieces. upload() validates the form and starts segmentFile on a
 * background thread, which cuts the video into numbered files. It then posts message 1 with index
 * 0 to handler. handler waits until that piece's file is ready and calls uploadVideo; each success
 * posts the next index, and the last piece (end == 1) leads to the cover upload or straight to the
 * success dialog. The chain is driven by shared fields (fileIndex, segmentCount, lastFileLength,
 * wholeFileLength, isCancled, oldCurFileIndex), and cancelling, dismissing or retrying resets
 * them.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.adapter.SocietyUploadRoleTableAdapter;
import com.renlevia.dubbingshow.entity.FilmRoles;
import com.renlevia.dubbingshow.http.AsyncHttpRequest;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.RoundCornerProgressBar;
import com.litesuits.common.io.FileUtils;
import com.litesuits.common.utils.InputMethodUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import com.evsavio.appsdk.modle.society.SocietyUploadFileParam;
import com.evsavio.appsdk.modle.upload.UploadVideoCoverParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocietyUploadActivity extends BaseActivity {
    private static final String TAG = "SocietyUploadActivity";
    public static final String VIDEO_PATH_KEY = "video_path_key";
    /**
     * Request codes that onActivityResult tells apart; the literal 4132 handled there is a third
     * code, for a user picked from the role table.
     */
    private static int REQUEST_CHOOSE_PICTURE = 0x1025;
    private static int REQUEST_MANAGE =  0x1031;
    /**
     * The counter text in setListener and initData spells out "/30" on its own, so changing this
     * limit means changing those strings as well.
     */
    protected static final int MAX_TITLE_COUNT = 30;
    private EditText title;//编辑标题
    private TextView titleCount, btnReload;//标题计数
    private TextView upload, uploadCancel;//上传按钮

    private ImageView cover;//封面
    private View uploadCover;//上传封面

    private ListView dubbingLl;//配音ll
    private SocietyUploadRoleTableAdapter adapter;//配音表独立的adapter
    /**
     * This same list instance is handed to the adapter in initDubbingMem and later read by
     * checkInputAndInit, so it has to stay the one object for the activity's life.
     */
    private ArrayList<FilmRoles> dubbingArray;//配音表列表

    private String uid;
    private String ccode;
    /**
     * JSON of the role rows built by checkInputAndInit; it is URL-encoded into every piece request
     * of an upload.
     */
    private String roles;
    /**
     * Nothing in this class assigns it, so uploadVideo sends 0 for the area, since an empty string
     * maps to 0.
     */
    private String areaCode = "";
    private String coverPath;
    private String videoPath;
    private String videoMd5;
    /**
     * Timestamp string set by upload() and sent with every piece of one upload. A retry from the
     * failure dialog keeps it, while a fresh upload() stamps a new one.
     */
    public String videoId;
    private String videoUrl;
    private int verified;
    private File tempDir;
    /**
     * Index of the piece being sent. It goes up by one after each successful piece and goes back
     * to 0 on retry, dismissal of the progress popup, or a new upload.
     */
    private int fileIndex;
    /**
     * Set by uploadVideo to 0 for an inner piece and 1 for the last one; the success callback
     * reads it to choose between posting the next index and finishing.
     */
    private int end;

    private RelativeLayout noNetContainer;
    private PopupWindow popupWindow;
    //view
    private View popView;
    private TextView progressTv;
    private RoundCornerProgressBar progressBar;
    private PhoneBindDialog phoneBindDialog;
    private AsyncHttpRequest uploadPicHttpRequest, uploadVideoHttpRequest;
    /**
     * Bytes left over after whole pieces (0 when the file divides evenly); wholeFileLength below
     * is the progress denominator.
     */
    private long lastFileLength;
    private long wholeFileLength;
    /**
     * 0x80000 is 524,288 bytes. A 1,300,000-byte video gives 1,300,000 / 524,288 = 2 whole pieces
     * plus 251,424 left over, so segmentCount becomes 3.
     */
    private final int SEGMENT_SIZI = 0x80000;
    private int segmentCount = 0;
    /**
     * isFileSegmented also lets handler send a final piece shorter than SEGMENT_SIZI;
     * isFileSegmenting stops a second cutting thread from starting while one runs.
     */
    boolean isFileSegmented = false;
    boolean isFileSegmenting = false;
    /**
     * Progress is redrawn only when it exceeds this value. Starting at 2 means the label stays at
     * the "0%" set by showProgressView until 3% is reached.
     */
    private int preProgress = 2;
    private Bitmap bitmap;
    /**
     * True on the first attempt at the current piece and false on its automatic resend, so a piece
     * gets at most one silent resend before the failure dialog.
     */
    private boolean isFalse;
    /**
     * Index of the piece last resent automatically; -1 means none yet, which lets every piece,
     * including piece 0, have its one resend.
     */
    private int oldCurFileIndex = -1;
    private View dialog_bg;
    private PopupWindow alertdialog_popupWindow;
    private Button btnCancel_alertdialog;
    private TextView txtContent_alertdialog;
    private TextView txtTitle_alertdialog;
    private Button btnSubmit_alertdialog;
    private View alertdialog_view;
    //标签
    private DynamicTagFlowLayout dynamicTagHot;
    /**
     * Tags shown in dynamicTagHot, with the "-2" custom-tag entry last; addList holds the at most
     * two the user has chosen.
     */
    private List<TagSearchItem> mList = new ArrayList<>();//所有的标签
    private List<TagSearchItem> addList = new ArrayList<>();//所有的额外的标签


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners and data because setListener and initData both use
        // the fields that initViews fills.
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: " );
        setContentView(R.layout.activity_club_upload);
        initViews();
        setListener();
        initData();
    }

    @Override
    public void loadDataStart() {
        // Runs the hot-tag request through loadFansData.
        super.loadDataStart();
        loadFansData();
    }

    @Override
    protected void onDestroy() {
        // The ImageView is cleared before recycle so it no longer holds the bitmap being freed;
        // the club temp folder holds the pieces written by segmentFile.
        super.onDestroy();
        if (bitmap != null) {
            cover.setImageDrawable(null);
            bitmap.recycle();
        }

        Util.deleteFolderFile(Common.TEMP_DIR + "/club/", true);
    }

    /**
     * 选择图片或者管理标签
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results reach this method: the tag manager (REQUEST_MANAGE), the gallery picker
        // (REQUEST_CHOOSE_PICTURE) and the role-table user pick (4132); all are ignored unless the
        // result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK && requestCode == REQUEST_MANAGE) {
                if (data != null) {
                    // The returned extras "tag" and "tag1" replace the whole selection, so addList
                    // ends with zero, one or two entries.
                    addList.clear();

                    if (data.getSerializableExtra("tag") != null) {
                        addList.add((TagSearchItem) data.getSerializableExtra("tag"));
                    }

                    if (data.getSerializableExtra("tag1") != null) {
                        addList.add((TagSearchItem) data.getSerializableExtra("tag1"));
                    }

                    if (addList.size() > 0) {
                        // An img_url of "-3" marks a shown tag as chosen; wiping it on every entry
                        // removes all old marks before the returned tags are moved in.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setImg_url("");
                        }

                        // Each returned tag is moved to the front, replacing any entry with the
                        // same code or being inserted if none matches. With mList [A, B, C,
                        // custom] and returned C then X, the first pass gives [C, A, B, custom]
                        // and the second gives [X, C, A, B, custom], so the second tag ends up
                        // first.
                        boolean isHas = false;
                        for (int i = 0; i < mList.size(); i++) {
                            if (addList.get(0).getCode().equals(mList.get(i).getCode())) {
                                mList.remove(mList.get(i));
                                mList.add(0, addList.get(0));
                                isHas = true;
                                break;
                            }
                        }

                        if (!isHas) {
                            mList.add(0, addList.get(0));
                        }

                        if (1 < addList.size()) {
                            isHas = false;
                            for (int i = 0; i < mList.size(); i++) {
                                if (addList.get(1).getCode().equals(mList.get(i).getCode())) {
                                    mList.remove(mList.get(i));
                                    mList.add(0, addList.get(1));
                                    isHas = true;
                                    break;
                                }
                            }

                            if (!isHas) {
                                mList.add(0, addList.get(1));
                            }
                        }

                        dynamicTagHot.setTags(mList, 0);
                    }
                }
            } else
            if (requestCode == REQUEST_CHOOSE_PICTURE) {
                try {
                    // endsWith is case-sensitive, so a path ending in "JPG" is refused by the
                    // check below just like a non-image.
                    Uri uri = data.getData();
                    String fPath = uri2filePath(uri);

                    if (!fPath.endsWith("jpg") && !fPath.endsWith("png") && !fPath.endsWith("jpeg")) {
                        Toast.makeText(this, "请选择图片文件", Toast.LENGTH_LONG).show();
                    } else {
                        // The cover path is kept only when decodeCover accepts the file; the
                        // upload later sends this path if the file is non-empty.
                        if (decodeCover(fPath)) {
                            coverPath = fPath;
                            cover.setImageBitmap(bitmap);
                            cover.setVisibility(View.VISIBLE);
                            uploadCover.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 4132) {
                // The picked user's name and id go to the adapter, which owns the role row being
                // edited.
                if (data.getExtras() != null) {
                    String userName = data.getStringExtra("user_name");
                    int userId = data.getIntExtra("user_id", 0);
                    adapter.setResult(userName, userId);
                }
            }
        }
    }

    /**
     * Returns false with a toast when the file is missing or larger than 5,242,880 bytes (5 × 1024
     * × 1024). Otherwise it returns true and stores the decoded image in the bitmap field,
     * decoding once for bounds only and then again at a reduced scale.
     */
    private boolean decodeCover(String file) {
        boolean result = false;
        File f = new File(file);
        if (!f.exists()) {
            Toast.makeText(this, "图片未找到", Toast.LENGTH_LONG).show();
        } else if (f.length() > 5242880) {
            Toast.makeText(this, "请选择小于5M的图片", Toast.LENGTH_LONG).show();
        } else {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file, opts);
                // Both divisions are int divisions done before the float conversion, so sf is a
                // whole number. For 3000 × 2000 that is 4 and 5, sf = 5, and the branches below
                // pick an inSampleSize of 4. A picture under 640 wide and 360 high gives sf = 0,
                // and inSampleSize keeps its default.
                float sf1 = opts.outWidth / 640;
                float sf2 = opts.outHeight / 360;

                float sf = sf1 > sf2 ? sf1 : sf2;
                if (sf >= 8) {
                    opts.inSampleSize = 8;
                } else if (sf >= 6) {
                    opts.inSampleSize = 6;
                } else if (sf >= 4) {
                    opts.inSampleSize = 4;
                } else if (sf >= 2) {
                    opts.inSampleSize = 2;
                } else if (sf >= 1) {
                    opts.inSampleSize = 1;
                }

                // Turning off bounds-only mode makes the second decode produce pixels at the
                // chosen sample size.
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }

    private String uri2filePath(Uri uri) {
        // Asks the media provider for the DATA column of the picked item and returns the first
        // row's value as a file path; managedQuery ties the cursor to the activity's lifecycle.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(actual_image_column_index);
        return img_path;
    }

    private void initData() {
        // uid and verified must be read before initDubbingMem, because the adapter is built with
        // them.
        uid = getIntent().getStringExtra("unionId");
        verified = getIntent().getIntExtra("verified", 0);
        videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        titleCount.setText("0/30");

        dubbingArray = new ArrayList<>();
        initDubbingMem();

        // The cover gets half of the screen width minus three 7 dp gaps, at 16:9. With a 1080 px
        // screen and 7 dp = 21 px: (1080 − 42 − 21) / 2 = 508.5, so the width is 508 and the
        // height is 508.5 / 16 × 9 ≈ 286.
        double videoWidth = (Config.screen_width - DimenUtil.dip2px(mDubbingShowApplication,7) * 2 - DimenUtil.dip2px(mDubbingShowApplication,7)) / 2.0;
        double videoHeight = videoWidth / 16.0 * 9.0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cover.getLayoutParams();
        lp.width = (int) videoWidth;
        lp.height = (int) videoHeight;
    }

    private void setListener() {
        dynamicTagHot.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void creatTag(TagSearchItem item) {
            }

            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {
            }

            @Override
            public void clickTag(TagSearchItem item) {
                // Code "-2" is the custom-tag entry that loadFansData appends; it opens the tag
                // manager with the current choices as "item" and "item1", and the result comes
                // back under REQUEST_MANAGE.
                if (item.getCode().equals("-2")) {
                    Intent intent = new Intent(SocietyUploadActivity.this, TaglibActivity.class);
                    if (addList.size() > 0) {
                        intent.putExtra("item", (Serializable) addList.get(0));
                    }
                    if (1 < addList.size()) {
                        intent.putExtra("item1", (Serializable) addList.get(1));
                    }
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else             if (item.getImg_url().equals("-3")) {//取消标记
                    item.setImg_url("");
                    dynamicTagHot.setTags(mList, 0);
                    if (addList.size() > 0) {
                        for (int i = 0; i < addList.size(); i++) {
                            if (item.getName().equals(addList.get(i).getName())
                                    && item.getCode().equals(addList.get(i).getCode())) {
                                addList.remove(addList.get(i));
                                break;
                            }
                        }
                    }
                } else if (addList.size() == 2) {
                    toast("最多添加2个标签哦~");
                } else {//标记
                    // Marks the tag and records it; the redraw shows the new mark.
                    item.setImg_url("-3");
                    addList.add(item);
                    dynamicTagHot.setTags(mList, 0);
                }
            }
        });

        // A null click listener still makes these overlays clickable, so taps on them do not reach
        // the views underneath.
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFansData();
            }
        });
        dialog_bg.setOnClickListener(null);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.addTextChangedListener(new TextWatcher() {
            // setText below fires onTextChanged again; this flag stops that nested call from
            // cutting a second time.
            boolean isChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isChange && title.getText().toString().length() > MAX_TITLE_COUNT) {
                    isChange = true;
                    // Keeps the first 30 characters and moves the cursor to the end, so pasting 40
                    // characters leaves 30.
                    title.setText(s.toString().substring(0, MAX_TITLE_COUNT));
                    title.setSelection(title.getText().toString().length());
                    isChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > MAX_TITLE_COUNT) {
                    titleCount.setText(MAX_TITLE_COUNT + "/30");
                } else {
                    titleCount.setText(s.toString().length() + "/30");
                }
            }
        });
        // The placeholder and the shown cover both open the same gallery picker, so the cover can
        // be replaced after it is set.
        uploadCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends analytics events before the form is checked, so they are counted even when
                // validation stops the upload.
                MobclickAgent.onEvent(SocietyUploadActivity.this, "club", "上传作品");
                MobclickAgent.onEvent(SocietyUploadActivity.this, "corporation", "上传社团作品");
                Properties prop = new Properties();
                prop.setProperty("name", "上传社团作品");
                StatService.trackCustomKVEvent(SocietyUploadActivity.this, "corporation_addnew", prop);//腾讯统计 社团_立即上传
                upload();
            }
        });
    }

    private void showProgressView() {
        // The popup is inflated once and reused. Each call resets the label, the bar, preProgress
        // and the cancel button, because a previous upload or retry may have changed them.
        dialog_bg.setVisibility(View.VISIBLE);
        if (popupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.club_upload_progress, null);
            progressTv = (TextView) popView.findViewById(R.id.progress);
            uploadCancel = (TextView) popView.findViewById(R.id.cancel);
            progressBar = (RoundCornerProgressBar) popView.findViewById(R.id.progress_bar);
            popupWindow = new PopupWindow(popView, (int) getResources().getDimension(R.dimen.alert_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        uploadCancel.setVisibility(View.VISIBLE);
        preProgress = 2;
        progressTv.setText("正在上传    " + "0%");
        progressBar.setProgress(0);
        uploadCancel.setOnClickListener(cancel_listener);
        popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
        // Any dismissal of the progress popup, including the one done by the success and failure
        // dialogs, drops pending piece messages, sets fileIndex back to 0 and marks the upload
        // cancelled, so late success responses are ignored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialog_bg.setVisibility(View.GONE);
                handler.removeMessages(1);
                fileIndex = 0;
                isCancled = true;
            }
        });
    }

    private void loadFansData() {
        // A successful reply hides the no-network panel and rebuilds mList with the custom-tag
        // entry appended. An empty tag list leaves mList cleared with no redraw. A failure shows
        // the panel, whose reload button calls this method again.
        HttpHelper.exeGet(SocietyUploadActivity.this, "Api/Film/GetHotChannels", new TagSearchParam(), new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                noNetContainer.setVisibility(View.GONE);

                TagSearchModel myTagSearchModel = Json.get().toObject(response.toString(), TagSearchModel.class);
                if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                    List<TagSearchItem> items = myTagSearchModel.data;
                    mList.clear();
                    if (items != null && items.size() > 0) {
                        mList.addAll(items);
                        TagSearchItem item = new TagSearchItem();
                        item.setName("自定义标签");
                        item.setCode("-2");
                        mList.add(item);
                        dynamicTagHot.setTags(mList, 0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noNetContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化各个组件
     */
    private void initViews() {
        title = (EditText) findViewById(R.id.title);
        titleCount = (TextView) findViewById(R.id.title_count);
        dubbingLl = (ListView) findViewById(R.id.club_upload_ll);
        dialog_bg = findViewById(R.id.dialogBgView);
        uploadCover = findViewById(R.id.upload_cover);
        cover = (ImageView) findViewById(R.id.cover);
        upload = (TextView) findViewById(R.id.upload);
        noNetContainer = (RelativeLayout) findViewById(R.id.noNetContainer);
        btnReload = (TextView) findViewById(R.id.btnReload);
        dynamicTagHot = (DynamicTagFlowLayout) findViewById(R.id.dynamic_tag_hot);//标签选择tag
    }

    private void initDubbingMem() {
        // The adapter gets the same dubbingArray instance that checkInputAndInit later validates.
        adapter = new SocietyUploadRoleTableAdapter(this, dubbingArray, uid, verified);
        dubbingLl.setAdapter(adapter);
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the upload button's window token to identify the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(upload.getWindowToken(), 0);
    }

    /**
     * Adds file sizes recursively. An exception in any call sets only that call's total to 0, so a
     * failing subfolder counts as 0 while its siblings are still summed.
     */
    private long getFolderSize(File file) {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    private void showDialog() {
        // A new non-cancelable dialog is built on every call instead of reusing the old one.
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private void upload() {
        // State from an earlier attempt is reset before validation. isCancled must be false before
        // the first message is posted, or the piece callbacks would ignore their responses.
        fileIndex = 0;
        isCancled = false;
        oldCurFileIndex = -1;
        videoId = "";
        closeSoftKeyBoard();
        if (checkInputAndInit()) {
            // Cutting runs on its own thread while the message for index 0 is posted at once;
            // handler polls until piece 0 is on disk.
            segmentFile(videoPath);
            videoId = String.valueOf(System.currentTimeMillis());
            handler.obtainMessage(1,fileIndex).sendToTarget();
            Log.e(TAG, "upload: videoId:" + videoId );
            // The popup is shown here, in the same main-thread turn, so handler finds it showing
            // when message 1 is processed.
            showProgressView();
        }
    }

    private boolean checkInputAndInit() {
        // The title must not be blank, there must be at least one role row, and a single row needs
        // both a role name and a user.
        if (TextUtil.isEmpty(title.getText().toString().trim())) {//作品标题为空
            Toast.makeText(this, "请填写作品标题", Toast.LENGTH_LONG).show();
            return false;
        }

        if (dubbingArray == null || dubbingArray.size() == 0) {//未填写配音表
            Toast.makeText(this, "请填写配音表", Toast.LENGTH_LONG).show();
            return false;
        }

        if (dubbingArray.size() == 1 && (TextUtil.isEmpty(dubbingArray.get(0).getRoleName()) || dubbingArray.get(0).getUserid() == 0)) {//只有一个人且人物名为空或未选择用户
            Toast.makeText(this, "请填写配音表", Toast.LENGTH_LONG).show();
            return false;
        }
        // Each row must have both a role name and a non-zero user id, or neither; a half-filled
        // row stops the upload.
        for (int i = 0; i < dubbingArray.size(); i++) {
            if ((TextUtil.isEmpty(dubbingArray.get(i).getRoleName()) && dubbingArray.get(i).getUserid() != 0)) {
                Toast.makeText(this, "请完成配音表编辑", Toast.LENGTH_LONG).show();
                return false;
            }
            if ((!TextUtil.isEmpty(dubbingArray.get(i).getRoleName()) && dubbingArray.get(i).getUserid() == 0)) {
                Toast.makeText(this, "请完成配音表编辑", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        ArrayList<FilmRoles> temp = new ArrayList<>();
        temp.addAll(dubbingArray);
        // The last row is always left out of the JSON, so three rows serialise as two; only fields
        // marked for exposure are written by this Gson.
        temp.remove(temp.size() - 1);

        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        roles = gson.toJson(temp);
        return true;
    }

    private void uploadPic() {

    }


    private void uploadVideoCoverImage(String coverPath, String msg, int filmid) {
        //上传封面
        Log.e(TAG, "uploadVideoCoverImage: videoPath:" + videoPath );
        // Falls back to the SDK's signed-in user id when uid is empty or "0", otherwise parses
        // uid. filmid comes from the last piece's response.
        UploadVideoCoverParam param = new UploadVideoCoverParam(filmid, TextUtil.isEmpty(uid) || uid.equals("0") ? AppSdk.getInstance().getUserid() : Integer.valueOf(uid));

        HttpHelper.uploadImage(SocietyUploadActivity.this, HttpConfig.UPLOAD_FILE_CONVER, param, coverPath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                Log.e("UploadVideoCoverParam",response.toString() + "model:" + model.toString());
                // Success ends the flow with the success dialog; a server refusal shows its
                // message in the failure dialog, whose retry resends every piece.
                if (model != null && model.isSuccess()) {
                    showSuccessDialog("上传成功");
                } else {
                    showDialogOnUploadVideoFaild(model.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showDialogOnUploadVideoFaild("上传失败");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showSuccessDialog(String str) {
        // Dismissing the progress popup first runs its dismiss listener, which marks the upload
        // cancelled and resets fileIndex.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dialog_bg.setVisibility(View.VISIBLE);
        // An empty cancel title hides the cancel button, leaving one button that closes the screen
        // with RESULT_OK.
        showAlertDialogWindow(dialog_bg, getResources().getString(R.string.uploadsuccess), str, getResources().getString(R.string.ikonw), "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertdialog_popupWindow != null) {
                    alertdialog_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                    handlerBack();
                }

            }
        }, null);
    }

    /**
     * Sends the piece at fileIndex, stored at videoPath, along with its byte range in the whole
     * video and the form fields. The callbacks either post the next index to handler, finish the
     * upload, resend once, or show the failure dialog.
     */
    private void uploadVideo(final String videoPath) {
        Log.e(TAG, "uploadVideo: videoPath:" + videoPath);
        // The first call for a piece sets isFalse to true; an automatic resend sets
        // oldCurFileIndex first, so the resend sees false and a second failure goes to the dialog.
        if (oldCurFileIndex == fileIndex) {
            isFalse = false;
        } else {
            isFalse = true;
        }

        long endFileLength;
        // Only the last index takes the remainder, or a full piece when the file divides evenly.
        if (fileIndex != segmentCount - 1) {
            endFileLength = SEGMENT_SIZI;
            end = 0;
        } else {
            endFileLength = lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI;
            end = 1;
        }

        // With fileIndex 2 and a 251,424-byte remainder on a 3-piece file: startpos = 1,048,576
        // and endpos = 1,048,576 + 251,424 − 1 = 1,299,999, the file's last byte.
        long startpos = SEGMENT_SIZI * fileIndex;
        long endpos = startpos + endFileLength - 1;
        int unionId = 0;
        // uid is parsed on every piece; an empty uid sends 0.
        if (!TextUtil.isEmpty(uid)) {
            unionId = Integer.valueOf(uid);
        }
        // The tag codes are rebuilt from addList for each piece, joined as "first,second" when two
        // are chosen.
        ccode = "";
        if (addList.size() > 0) {
            ccode = addList.get(0).getCode();
            if (1 < addList.size()) {
                ccode = ccode + "," + addList.get(1).getCode();
            }
        }

        // The one-argument URLEncoder.encode uses the platform default charset for the title,
        // roles and tag codes.
        SocietyUploadFileParam societyUploadFileParam = new SocietyUploadFileParam(unionId, URLEncoder.encode(title.getText().toString()), URLEncoder.encode(roles), videoId, end, URLEncoder.encode(ccode),
                TextUtil.isEmpty(areaCode) ? 0 : Integer.valueOf(areaCode), StaticObj.gps, String.valueOf(StaticObj.cityCode));
        Log.e(TAG, "uploadVideo: societyUploadFileParam:" + societyUploadFileParam.toString() + "   videoPath:" + videoPath);
        HttpHelper.uploadVideo(this, "api/Film/UploadFilm", societyUploadFileParam, videoPath,startpos, endpos, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "uploadVideo: response:" + response.toString());
                try {
                    // Responses that arrive after a cancel or dismissal are dropped here, so a
                    // request still in flight cannot restart the chain.
                    if (!isCancled) {
                        // A 2xx status other than 200 on the first attempt resends the same piece
                        // once.
                        if (statusCode != 200 && isFalse) {
                            oldCurFileIndex = fileIndex;
                            uploadVideo(videoPath);
                        } else {
                            ApiModel<String> model = Json.get().toObject(response.toString(), ApiModel.class);
                            if (model.isSuccess()) {
                                if (end == 0) {
                                    Log.d("SocietyUploadActivity", "response.success" + fileIndex);

                                    // When more than two pieces exist, cancel is hidden just
                                    // before the last piece is posted. With segmentCount 5 that
                                    // happens after index 3 succeeds, and onBackPressed also
                                    // refuses to cancel then.
                                    if (2 < segmentCount && fileIndex == segmentCount - 2) {
                                        uploadCancel.setVisibility(View.INVISIBLE);
                                    }

                                    // The pre-increment stores the next index in fileIndex and
                                    // passes it to handler, which waits for that piece's file.
                                    handler.obtainMessage(1, ++fileIndex).sendToTarget();
                                } else {//end == 1
                                    // The cover is sent only when a path was chosen and the file
                                    // is non-empty; its request carries the film_id from this last
                                    // reply.
                                    if (!TextUtil.isEmpty(coverPath) && FileUtils.sizeOf(new File(coverPath)) > 0) {
                                        uploadVideoCoverImage(coverPath, "", response.optJSONObject("data").optInt("film_id"));
                                    } else {
                                        showSuccessDialog("上传成功");
                                    }
                                    if (!TextUtil.isEmpty(ccode)) {
                                        MobclickAgent.onEvent(SocietyUploadActivity.this, "Select_label_video", "选择标签的作品数");//选择标签的作品数
                                    }
                                }
                            } else {
                                showDialogOnUploadVideoFaild(model.msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Whole pieces already sent plus this piece's bytes, over the full video size.
                // Piece 2 with 100,000 bytes written of 1,300,000 gives (1,048,576 + 100,000) ×
                // 100 / 1,300,000 = 88%.
                long progress = (SEGMENT_SIZI * fileIndex + bytesWritten) * 100 / wholeFileLength;//总文件size都固定（分段不压缩）
                // The bar only moves forward; a resend that starts again from lower byte counts
                // does not pull it back.
                if (progress > preProgress) {
                    preProgress = (int) progress;
                    String processtext = "正在上传    " + progress + "%";
                    if (progressTv != null) {//防空
                        progressTv.setText(processtext);
                    }

                    if (progressBar != null) {
                        progressBar.setProgress((int) progress);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The three failure overloads (JSON array, text and JSON object bodies) behave
                // alike: one resend on a non-200 status for a first attempt, silence for a
                // SocketException whose message holds "Socket closed" or "sendto failed", and the
                // failure dialog otherwise.
                if (statusCode != 200 && isFalse) {
                    oldCurFileIndex = fileIndex;
                    uploadVideo(videoPath);
                } else if (throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed"))) {

                } else {
                    showDialogOnUploadVideoFaild("上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (statusCode != 200 && isFalse) {
                    oldCurFileIndex = fileIndex;
                    uploadVideo(videoPath);
                } else if (throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed"))) {

                } else {
                    showDialogOnUploadVideoFaild("上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (statusCode != 200 && isFalse) {
                    oldCurFileIndex = fileIndex;
                    uploadVideo(videoPath);
                } else if (throwable instanceof SocketException && (throwable.getMessage().contains("Socket closed") || throwable.getMessage().contains("sendto failed"))) {

                } else {
                    showDialogOnUploadVideoFaild("上传失败");
                }
            }
        });
    }

    /**
     * 取消上传
     */
    private void cancelUpload() {
        // Closing both popups also triggers the progress popup's listener, which resets fileIndex.
        // Dropping message 1 stops a piece that is still polling for its file from being sent.
        if (alertdialog_popupWindow != null)
            alertdialog_popupWindow.dismiss();

        if (popupWindow != null)
            popupWindow.dismiss();

        isCancled = true;
        handler.removeMessages(1);
        dialog_bg.setVisibility(View.GONE);
    }

    private void showDialogOnUploadPicFaild() {
        dialog_bg.setVisibility(View.VISIBLE);
        // Retry here calls upload(), which validates again and stamps a new videoId, instead of
        // resuming.
        showAlertDialogWindow(dialog_bg, getResources().getString(R.string.uploadfail),
                getResources().getString(R.string.uploadfail), "重试",
                getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertdialog_popupWindow != null) {
                            alertdialog_popupWindow.dismiss();
                            dialog_bg.setVisibility(View.GONE);
                        }

                        preProgress = 2;
                        if (progressTv != null) {
                            progressTv.setText("正在上传    " + "0%");
                        }

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }

                        handler.removeMessages(1);
                        upload();
                    }
                }, cancel_listener);
    }

    /**
     * Shared by the progress popup's cancel button and the failure dialogs' cancel button, so both
     * end the upload the same way.
     */
    View.OnClickListener cancel_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            cancelUpload();
        }
    };

    private void showDialogOnUploadVideoFaild(String msg) {
        // Dismissing the progress popup marks the upload cancelled, so replies still arriving for
        // this attempt are dropped.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dialog_bg.setVisibility(View.VISIBLE);
        showAlertDialogWindow(dialog_bg, getResources().getString(R.string.uploadfail),
                msg, "重试",
                getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry restarts from piece 0 with the same videoId and the files already
                        // cut. Resetting oldCurFileIndex gives every piece its automatic resend
                        // again.
                        oldCurFileIndex = -1;
                        if (alertdialog_popupWindow != null) {
                            alertdialog_popupWindow.dismiss();
                            dialog_bg.setVisibility(View.GONE);
                        }
                        preProgress = 2;
                        if (progressTv != null) {
                            progressTv.setText("正在上传    " + "0%");
                        }

                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                        handler.removeMessages(1);
                        isCancled = false;
                        fileIndex = 0;
                        // handler reopens the progress popup, because it is no longer showing.
                        handler.obtainMessage(1, fileIndex).sendToTarget();
                    }
                }, cancel_listener);
    }

    private boolean isCancled = false;
    /**
     * 将用户选择的视频裁成符合大小的文件
     *
     * @param uploadFilePath
     */
    private void segmentFile(final String uploadFilePath) {
        // Cutting runs on a background thread, so upload() returns before any segment file exists
        // and the handler has to wait for each one. Once isFileSegmented is true, later calls do
        // nothing and the files already under Common.TEMP_DIR/club are reused. A retry while the
        // thread still writes them leaves them to it.
        final File uploadfile = new File(uploadFilePath);
        // With a missing video file or a cut already done or running, no thread starts.
        if (uploadfile.exists() && !isFileSegmented && !isFileSegmenting) {
            isFileSegmenting = true;
            new Thread() {
                @Override
                public void run() {
                    FileInputStream reader = null;
                    FileOutputStream writer = null;
                    try {
                        Log.d("dubbing.updatetime", "文件大小为" + uploadfile.length());
                        long segStartTime = System.currentTimeMillis();
                        reader = new FileInputStream(uploadfile);
                        tempDir = new File(Common.TEMP_DIR, "club");

                        if (!(tempDir.exists())) {
                            tempDir.mkdirs();
                        }

                        long beginIndex = 0;
                        wholeFileLength = uploadfile.length();
                        // Integer division gives the full pieces and the remainder adds one more.
                        // A 1,048,576-byte file gives 2 pieces and remainder 0, so the last piece
                        // is a full one.
                        segmentCount = (int) (wholeFileLength / SEGMENT_SIZI);
                        lastFileLength = wholeFileLength % SEGMENT_SIZI;

                        if (lastFileLength != 0)
                            segmentCount++;

                        // Reading stops once beginIndex reaches endIndex. Because 524,288 is a
                        // multiple of 4,096, full-buffer reads end exactly on each piece's
                        // boundary.
                        byte[] buffer = new byte[1024 * 4];
                        for (int i = 0; i < segmentCount; i++) {
                            // Pieces are named 0.mp4, 1.mp4 and so on in the club temp folder, the
                            // same path handler and onDestroy use.
                            String segFilePath = tempDir.getAbsolutePath() + "/" + i + ".mp4";
                            writer = new FileOutputStream(segFilePath);

                            long endIndex = 0;
                            if (i != segmentCount - 1) {
                                endIndex = beginIndex + SEGMENT_SIZI;
                            } else {
                                endIndex = beginIndex + (lastFileLength != 0 ? lastFileLength : SEGMENT_SIZI);
                            }

                            int read;
                            while (beginIndex < endIndex && (read = reader.read(buffer)) != -1) {
                                beginIndex += read;
                                writer.write(buffer, 0, read);
                            }

                            writer.flush();
                            writer.close();
                        }

                        reader.close();
                        // Set only after every piece is written and the input is closed, which
                        // tells handler that a short last piece is complete.
                        isFileSegmented = true;

                        long segTime = System.currentTimeMillis() - segStartTime;
                        Log.d("dubbing.updatetime", "文件分段时间=" + segTime);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (reader != null) reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (writer != null) writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Cleared in finally so that after a failed cut, with isFileSegmented
                        // still false, a later upload can start cutting again.
                        isFileSegmenting = false;
                    }
                }
            }.start();
        }
    }

    /**
     * Reuses one lazily built popup and resets its buttons on every call, because an earlier call
     * may have hidden one. An empty submitTitle hides submit; an empty cancelTitle hides cancel
     * and the divider. Nothing is shown once the activity is finishing.
     */
    private void showAlertDialogWindow(View parent, String title, String content,
                                       String submitTitle, String cancelTitle, View.OnClickListener submit_click,
                                       View.OnClickListener cancel_listener) {
        if (isFinishing()) {
            return;
        }

        if (alertdialog_popupWindow == null) {
            alertdialog_view = getLayoutInflater().inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
            alertdialog_popupWindow = new PopupWindow(alertdialog_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialog_bg.setVisibility(View.GONE);
            }
        });
        btnCancel_alertdialog.setOnClickListener(cancel_listener);
        btnSubmit_alertdialog.setOnClickListener(submit_click);
        txtTitle_alertdialog.setVisibility(View.GONE);
        txtContent_alertdialog.setText(content);

        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);
            // COMPLEX_UNIT_PX means no density scaling, so the lone cancel button is set to 424
            // pixels on any screen.
            float fDip = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, 424,
                    getResources().getDisplayMetrics());
            int iDip = Math.round(fDip);
            btnCancel_alertdialog.setWidth(iDip);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }
        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }

        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(false);
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void handlerBack() {
        // RESULT_OK tells the caller that an upload finished before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Created during activity construction on the main thread, so piece messages and the network
     * callbacks that post them run on the main thread as well.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After a retry from the failure dialog the progress popup has been dismissed,
                    // so it is shown again here before the piece is sent.
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        showProgressView();
                    }

                    // obj carries the piece index posted by upload, uploadVideo or a retry, as a
                    // boxed Integer.
                    int index = (int) msg.obj;
                    File temp = new File(tempDir + "/" + index + ".mp4");

                    // A segment is sent only when its file exists and either every segment is
                    // written or it already holds the full 524,288 bytes. Otherwise segmentFile's
                    // thread is still writing it, and the check repeats after 250 ms.
                    if (temp.exists() && (isFileSegmented || temp.length() >= SEGMENT_SIZI)) {
                        Log.e(TAG, "handleMessage: uploadVideo" );
                        uploadVideo(tempDir + "/" + index + ".mp4");
                    } else {//防止上一个分段的网络请求返回过快而新的分段还没有切出来
                        Log.e(TAG, "handleMessage: return" );
                        Message m = handler.obtainMessage(1,index);
                        handler.sendMessageDelayed(m, 250);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hideSoftInput(this);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the progress popup shows with cancel hidden, that is, while the
        // last piece is in flight. With cancel visible it cancels the upload; with no popup
        // showing it closes the screen.
        if (popupWindow == null || !popupWindow.isShowing() || uploadCancel.getVisibility() == View.VISIBLE) {
            if (popupWindow != null && popupWindow.isShowing()) {
                cancelUpload();
            } else
                finish();
        }
    }
}
