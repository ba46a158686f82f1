/*
 * Composes a post for a circle topic in one of three modes (image, voice or film), chosen by the
 * "type" extra. The mode sets the title bar text and picks the PostingTypeFragment placed in the
 * frame; that fragment supplies extra content and attached files. The text box is capped at 2500
 * characters, @-mentions come back from TopicAtActivity, and the topic comes back from
 * CirclesSearchNewActivity. Sending needs a network, a topic and non-empty text; mentions are
 * rewritten into [/at:id/] tags. With no files the post goes out as one plain request; otherwise a
 * background task zips the files with a text file and hands the zip to UploadNewManager. Each
 * success returns the topic through setResult and finishes.
 */
package com.renlevia.dubbingshow.act.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.upload.UploadNewManager;
import com.renlevia.dubbingshow.act.circles.CirclesSearchNewActivity;
import com.renlevia.dubbingshow.config.Param;
import com.renlevia.dubbingshow.fragment.topic.PostingFilmFragment;
import com.renlevia.dubbingshow.fragment.topic.PostingImgFragment;
import com.renlevia.dubbingshow.fragment.topic.PostingTypeFragment;
import com.renlevia.dubbingshow.fragment.topic.PostingVoiceFragment;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DesUtil;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.FileUtil;
import com.renlevia.dubbingshow.util.MsgEditText;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.PostingView;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.litesuits.common.utils.InputMethodUtils;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleUserItem;
import com.evsavio.appsdk.modle.cirlces.PostingTopicTitleParam;
import com.evsavio.appsdk.modle.cirlces.PostingWithNoFileParam;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class PostingActivity extends BaseActivity {
    /**
     * Bound fields are non-private because the generated ViewBinder assigns them directly; they
     * are null before ButterKnife.bind runs in onCreate and after unbind.
     */
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_send)
    ImageView btnSend;
    @Bind(R.id.main_frame_layout)
    FrameLayout mainFrameLayout;
    @Bind(R.id.postingView)
    PostingView postingView;
    @Bind(R.id.content)
    MsgEditText content_edit;
    @Bind(R.id.add_topic)
    TextView addTopic;
    @Bind(R.id.at)
    TextView at;
    @Bind(R.id.rlayout)
    RelativeLayout rlayout;
    /**
     * Current mode, one of the TYPE_ constants; it is also sent to the server as the post type in
     * both send paths.
     */
    private int type = 0;
    public static final int TYPE_IMG = 0x01;
    public static final int TYPE_VOICE = 0x02;
    public static final int TYPE_FILM = 0x03;

    private List<CircleUserItem> circleUserItems = new ArrayList<>();

    FragmentManager fragmentManager;
    /**
     * Mode fragment created in onCreate; its getContent and getFiles are read on back press and on
     * send.
     */
    PostingTypeFragment fragment;

    public static final int REQUEST_SET_TOPIC = 12438;

    /**
     * Selected topic; sending is refused while it is null, and its circle id and user id go with
     * every request.
     */
    private CirclesItem circlesItem;
    /**
     * Voice-mode title taken from the launching intent; it is used as the upload title and, when
     * over 100 characters, sent in full through postTopicTitle.
     */
    private String title_v = "";
    /**
     * Work folder under TEMP_DIR where 1.txt and postfiles.zip are rebuilt on every send with
     * files.
     */
    private File postDir = new File(Common.TEMP_DIR, "posting");
    private String circleId, circleUserId;
    /**
     * Prefix handed to addAtSpan, so a mention appears in the text as "@" followed by the
     * nickname.
     */
    private static final String MASK_STR = "@";
    /**
     * Loading dialog shown from the start of the zip task until the upload succeeds or fails, or
     * until zipping fails.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_posting);
        ButterKnife.bind(this);
        progressDialog = ProgressDialog.createLoadingDialog(this, null);

        // A missing extra falls back to image mode.
        type = getIntent().getIntExtra("type", TYPE_IMG);

        // A topic passed in by the caller is preselected, so the user can send without opening the
        // topic picker.
        if (getIntent().hasExtra("circles_detail")) {
            circlesItem = (CirclesItem) getIntent().getSerializableExtra("circles_detail");
            addTopic.setText(circlesItem.getTitle());
        }

        circleId = getIntent().getStringExtra("circleId");
        circleUserId = getIntent().getStringExtra("circleUserId");
        // init titlebar

        switch (type) {
            // A type outside the three constants leaves the title text from the layout.
            case TYPE_IMG:
                title.setText("发图文");
                break;
            case TYPE_VOICE:
                title.setText("发语音");
                break;
            case TYPE_FILM:
                title.setText("发听评");
                break;
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (type == TYPE_IMG) {
            fragment = new PostingImgFragment();
        } else if (type == TYPE_VOICE) {
            // Only voice mode passes arguments: the recorded file path and title from the intent
            // are forwarded to PostingVoiceFragment.
            Bundle bundle = new Bundle();
            bundle.putString("file",getIntent().getStringExtra("file"));
            bundle.putInt("type",TYPE_FILM);
            bundle.putString("title",getIntent().getStringExtra("title"));
            title_v = getIntent().getStringExtra("title");
            fragment = new PostingVoiceFragment();
            fragment.setArguments(bundle);
        } else if(type == TYPE_FILM) {
            fragment = new PostingFilmFragment();
        }
        // replace leaves this single fragment in main_frame_layout; commit schedules the
        // transaction rather than running it immediately.
        fragmentTransaction.replace(R.id.main_frame_layout, fragment);
        fragmentTransaction.commit();

        setListener();
    }

    private void setListener() {
        content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 2500 characters the text is cut back to its first 2500 and the cursor moved
                // to the end. setText fires this watcher again, but the length is then exactly
                // 2500, so the branch does not repeat. E.g. pasting up to 2600 characters keeps
                // characters 0 to 2499.
                if (content_edit.getText().toString().length() > 2500) {
                    toast("最多可输入2500字");
                    content_edit.setText(s.toString().substring(0, 2500));
                    content_edit.setSelection(content_edit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * AT某人
     */
    private void setTopicAt() {
        // Ten counts every pick so far, including mentions since deleted from the text, because
        // the list is pruned only when sending.
        if(circleUserItems!=null&&circleUserItems.size()==10){
            DubbingToast.create().showMsg(this,"最多@十个人");
            return;
        }
        Intent intent = new Intent(PostingActivity.this, TopicAtActivity.class);
        intent.putExtra("isCircle", false);
        // Request code 1012 is matched in onActivityResult to add the picked user as a mention.
        startActivityForResult(intent, 1012);

    }

    /**
     * 设置话题标题
     */
    private void setTopicTitle() {
        Intent intent = new Intent(PostingActivity.this, CirclesSearchNewActivity.class);
        intent.putExtra("isCircle", false);
        // The picked topic comes back as a serialized "circles_detail" extra, which
        // onActivityResult stores in circlesItem.
        startActivityForResult(intent, 1014);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从话题艾特界面返回
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            // A reply without a nickname, or with userId 0 (the default when the extra is absent),
            // adds nothing.
            if (TextUtil.isEmpty(data.getStringExtra("nickname")) || data.getIntExtra("userId", 0) == 0) {
                return;
            }
            String name = data.getStringExtra("nickname");
            int uid = data.getIntExtra("userId", 0);
            CircleUserItem circleUserItem = new CircleUserItem(name, uid);
            // Picking the same user twice adds two entries; sendContent later keeps only one of
            // them.
            circleUserItems.add(circleUserItem);
            // addAtSpan puts the "@nickname" string into the text box, and sendContent searches
            // for that exact string.
            content_edit.addAtSpan(MASK_STR, circleUserItem.getNick_name(), circleUserItem.getUserId());
        }//从话题标题界面返回
        else if (resultCode == 1014 && data != null) {
            circlesItem = (CirclesItem) data.getSerializableExtra("circles_detail");
            if (circlesItem != null && !TextUtil.isEmpty(circlesItem.getTitle()))
                addTopic.setText(circlesItem.getTitle());
            Log.e(TAG, "onActivityResult: " + circlesItem);
        }

    }

    @OnClick({R.id.btnBack, R.id.btn_send, R.id.add_topic, R.id.at})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Leaves at once when both the text box and the fragment content are empty;
                // otherwise a confirm dialog must be accepted first.
                if (TextUtil.isEmpty(content_edit.getText().toString().trim()) && TextUtil.isEmpty(fragment.getContent())) {
                    finish();
                } else {
                    DialogUtil.showMyDialog(this, "", "正在编辑帖子，确定返回吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            finish();
                        }
                    });
                }
                break;
            case R.id.btn_send://发帖
                // Sends only when at least 1000 ms have passed since the previous send tap.
                // lastClickTime is updated on every tap, so taps at t, t+600 and t+1200 ms send
                // only once, because each tap resets the reference time.
                long nowTime = System.currentTimeMillis();
                long diffTime = nowTime - lastClickTime;
                lastClickTime = nowTime;
                if (diffTime >= 1000) {
                    sendContent();
                }

                break;
            case R.id.add_topic://设置话题标题
                setTopicTitle();
                break;
            case R.id.at://@某人
                setTopicAt();
                break;

        }
    }

    /**
     * Time of the last send tap. It is 0 until the first tap, so the first tap always passes the
     * 1000 ms check.
     */
    private long lastClickTime;

    private void sendContent() {
        // Checks run in the order network, topic, then text; the first one that fails shows a
        // toast and stops the send.
        InputMethodUtils.hideSoftInput(PostingActivity.this);
        if (!CommonUtils.isNetworkAvailable(PostingActivity.this)) {
            Toast.makeText(PostingActivity.this, R.string.network_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (circlesItem == null) {
            Toast.makeText(this, "请选择一个话题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtil.isEmpty(content_edit.getText().toString().trim())) {
            Toast.makeText(PostingActivity.this, R.string.no_post_content1,
                    Toast.LENGTH_LONG).show();
            return;
        }

        String newContent = content_edit.getText().toString().trim();
        String uids = "";

        if (circleUserItems.size() > 0) {
            //进行艾特用户数据
            for (int i = 0; i < circleUserItems.size(); i++) {
                // Each kept mention has every "@nickname" occurrence replaced with [/at:userId/].
                // A user whose @name is missing is removed, and i is stepped back so the item
                // shifted into slot i is not skipped. E.g. with "@Ann hi" and picks Ann(5),
                // Bob(7), the text becomes "[/at:5/] hi" and only Ann stays. A duplicate pick of
                // Ann finds no "@Ann" left after the first replacement and is removed.
                if (newContent.contains("@" + circleUserItems.get(i).getNick_name())) {
                    newContent = newContent.replace("@" + circleUserItems.get(i).getNick_name(), "[/at:" + circleUserItems.get(i).getUserId() + "/]");
                } else {
                    circleUserItems.remove(circleUserItems.get(i));
                    i--;
                }
            }
        }


        // Builds the kept ids as "[5,7]", or "[5]" for one id; with no kept mentions uids stays
        // "".
        if (circleUserItems.size() > 0) {
            uids = "[";
            for (int i = 0; i < circleUserItems.size(); i++) {
                if (i == circleUserItems.size() - 1) {//最后一项不用“,”连接
                    uids += circleUserItems.get(i).getUserId() + "]";
                } else {
                    uids += circleUserItems.get(i).getUserId() + ",";
                }
            }
        }

        // onCompletePost gets the text and the fragment content separately; it joins them itself
        // in every mode except image, which uses the text plus image tags instead.
        String realCotent = newContent + fragment.getContent();
        // Any file from the fragment selects the zip upload; otherwise the post goes out as plain
        // parameters.
        if (fragment.getFiles().size() != 0)
            onCompletePost(newContent, fragment.getContent(), uids);
        else
            postWithNoFile(realCotent, uids);
    }

    private void postWithNoFile(String content, String uids) {
        // The title is the first 100 characters of the trimmed text box, taken before mention tags
        // or fragment content are added; the content parameter carries the full joined text.
        String s = content_edit.getText().toString().trim().length() <= 100 ?
                content_edit.getText().toString().trim() : content_edit.getText().toString().trim().substring(0, 100);
        // Circle id and user id come from the selected topic; the text fields and uids are
        // Uri-encoded.
        PostingWithNoFileParam postingWithNoFileParam = new PostingWithNoFileParam(
                String.valueOf(circlesItem.getCircleId()),
                String.valueOf(circlesItem.getUserId()),
                Uri.encode(s),
                Uri.encode(content),
                "0",
                "0",
                type,
                Uri.encode(uids));
        HttpHelper
                .exePost(this, HttpConfig.POST_TOPIC_NO_FILE, postingWithNoFileParam,
                        new HandleServerErrorHandler(getBaseContext()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                ApiModel apiModel = null;
                                try {
                                    apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        // On success a flag in Param is set and the topic is
                                        // returned to the caller; a server-side failure only shows
                                        // its message and keeps the screen open.
                                        Param.isPostUploaded = true;
                                        Intent intent = new Intent();
                                        intent.putExtra("circles_detail", circlesItem);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (apiModel != null) {
                                        Toast.makeText(PostingActivity.this, apiModel.msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    // A parse error is only printed; the screen stays open and no
                                    // message is shown.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        });
    }

    /**
     * Decodes only the image header (inJustDecodeBounds), so no pixels are loaded. Returns false
     * for WebP or a width over 800, which sends the file down the re-encode path. E.g. a
     * 1200-px-wide JPEG fails, while a 640-px PNG passes and is copied unchanged under a .jpg
     * name.
     */
    private boolean checkImgValid(File img) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(img.getAbsolutePath(), opts);

        String mimeType = opts.outMimeType;
        if (!TextUtil.isEmpty(mimeType) && mimeType.equals("image/webp"))
            return false;
        if (opts.outWidth > 800)
            return false;

        return true;
    }

    /**
     * Prepares files and the zip in postDir on a background thread, then uploads the zip with form
     * fields from onPostExecute on the main thread; progressDialog stays shown across both stages.
     */
    private void onCompletePost(final String newcontent, final String content, final String uids) {
        new AsyncTask<Void, String, String>() {
            String text;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.d("PostingActivity", "onPreExecute");
                progressDialog.show();
                // Default payload text for the text file; image mode replaces it with the text
                // plus image tags.
                text = newcontent + content;
            }
            List<File> files ;
            @Override
            protected String doInBackground(Void... params) {
                // For the voice and film modes, uploadFiles is the list returned by getFiles, and
                // txtFile is added to it before zipping.
                files = fragment.getFiles();
                try {
                    List<File> uploadFiles = files;
                    postDir.mkdirs();
                    // 1.txt is deleted and recreated on every send, so no text from an earlier
                    // attempt remains.
                    File txtFile = new File(postDir, "1.txt");
                    if (txtFile.exists()) {
                        txtFile.delete();
                    }
                    txtFile.createNewFile();
                    if (type == TYPE_IMG) {
                        uploadFiles = new ArrayList<File>();
                        String imgTag = "";
                        for (File file : files) {
                            // 重新拷贝到post文件夹
                            String time = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 10000);
                            String path = Common.TEMP_DIR + "/" + time + ".jpg";
                            if (checkImgValid(file)) {
                                FileUtil.copyfile(file, new File(path), true);
                            } else {
                                // Re-encode path: the image is decoded fully and, when wider than
                                // 800 px, scaled to 800 px wide while keeping its aspect ratio.
                                // E.g. 1600x1200 becomes 800x600 with rate 0.5. A WebP no wider
                                // than 800 is only converted to JPEG.
                                Bitmap bmp = BitmapFactory.decodeFile(file
                                        .getAbsolutePath());
                                if (bmp.getWidth() > 800) {
                                    float rate = (float) 800 / bmp.getWidth();
                                    Bitmap tb = Bitmap
                                            .createScaledBitmap(bmp,
                                                    800,
                                                    (int) (bmp.getHeight() * rate),
                                                    false);
                                    bmp = tb;
                                }
                                try {
                                    BufferedOutputStream bos = new BufferedOutputStream(
                                            new FileOutputStream(path));
                                    // Written as JPEG at quality 100; the bitmap is recycled in
                                    // finally whether or not writing succeeded.
                                    if (bmp.compress(Bitmap.CompressFormat.JPEG, 100,
                                            bos)) {
                                        bos.flush();
                                    }
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    bmp.recycle();
                                }
                            }
                            // The copy in TEMP_DIR, not the user's original file, is what goes
                            // into the zip.
                            uploadFiles.add(new File(path));
                            try {
                                //添加图片tag
                                File fileTemp = new File(path);
                                // The saved copy is decoded again to read its final size. Each
                                // image adds one tag holding its file name passed through
                                // DesUtil.Encrypt, its width and its height (keyed "hight"), in
                                // file order. If building a tag throws, only that tag is skipped;
                                // the file is still uploaded.
                                Bitmap bmp = BitmapFactory.decodeFile(path);
                                String fileName = fileTemp.getName();
                                imgTag += "[/img:" + DesUtil.Encrypt(fileName) + ",width:" + bmp.getWidth() + ",hight:" + bmp.getHeight() + "/]";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // In image mode the fragment content is left out, and the image tags take
                        // its place after the text.
                        text = newcontent + imgTag;
                    }
                    /** 内容写文件 */
                    FileOutputStream fos = new FileOutputStream(txtFile);
                    // The text is URL-encoded with the platform default charset before writing,
                    // and the file is added last to the list being zipped.
                    fos.write(URLEncoder.encode(text).getBytes());
                    fos.flush();
                    fos.close();
                    uploadFiles.add(txtFile);
                    /** 压缩 */
                    File zipfile = new File(postDir, "postfiles.zip");
                    if (zipfile.exists()) {
                        zipfile.delete();
                    }
                    ZipUtil.zipFiles(uploadFiles, zipfile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A non-null result tells onPostExecute that preparation failed; null means
                    // the zip is ready.
                    return "发帖失败";
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(content);
                Log.d("PostingActivity", "onPostExecute");
                // On failure the dialog closes and the message is shown, and no upload starts.
                if (result != null) {
                    progressDialog.dismiss();
                    DubbingToast.create().showMsg(PostingActivity.this, result);
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("circleId", String.valueOf(circlesItem.getCircleId()));
                map.put("circleUserId", String.valueOf(circlesItem.getUserId()));
                String temp;
                // Voice posts take their title from the intent title, other modes from the trimmed
                // text box. An empty title leaves out the "title" field, and a longer one is cut
                // to 100 characters before Uri-encoding.
                if (type == TYPE_VOICE) {
                    temp = title_v;
                } else {
                    temp = content_edit.getText().toString().trim();
                }
                if (!TextUtil.isEmpty(temp)) {
                    if (temp.length() > 100)
                        temp = temp.substring(0, 100);
                    map.put("title", Uri.encode(temp));
                }
                map.put("parentId", "0");
                map.put("atUser", Uri.encode(uids));
                map.put("type", String.valueOf(type));
                // UploadNewManager gets the zip path, the endpoint, the form fields and this
                // activity; its listener closes the dialog on both success and failure.
                UploadNewManager.getInstance().startUpload(new File(postDir, "postfiles.zip").getAbsolutePath(), HttpConfig.POST_UPLOAD_POST, map, PostingActivity.this,
                        new UploadNewManager.OnEventListener() {
                            @Override
                            public void onSuccess(JSONObject obj) {
                                progressDialog.dismiss();
                                if (type == TYPE_VOICE) {
                                    MobclickAgent.onEvent(PostingActivity.this, "Release_number", "发语音贴");
                                    // A voice title over 100 characters was cut in the upload, so
                                    // the full title is sent with the post id from the response's
                                    // "data" field, and that request finishes the screen.
                                    if (title_v.length() > 100) {
                                        postTopicTitle(title_v, obj.optString("data"));
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("circles_detail", circlesItem);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                } else {
                                    if (type == TYPE_IMG) {
                                        MobclickAgent.onEvent(PostingActivity.this, "Release_number", "发图文贴");
                                    } else if (type == TYPE_FILM) {
                                        MobclickAgent.onEvent(PostingActivity.this, "Release_number", "发听评贴");
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("circles_detail", circlesItem);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String errmsg) {
                                progressDialog.dismiss();
                                // An empty error message falls back to a generic failure text; the
                                // screen stays open so the user can retry.
                                DubbingToast.create().showMsg(PostingActivity.this, TextUtil.isEmpty(errmsg) ? "发帖失败" : errmsg);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
            }
        }.execute();
    }

    /**
     * Attaches the full title to a post that was already uploaded, identified by the id from the
     * upload response. Only a successful reply returns the topic and finishes; a server error
     * shows its message and leaves the screen open.
     */
    private void postTopicTitle(String title, String id) {
        PostingTopicTitleParam postingTopicTitleParam = new PostingTopicTitleParam(
                String.valueOf(circlesItem.getCircleId()),
                String.valueOf(circlesItem.getUserId()),
                Uri.encode(title),
                id
        );

        HttpHelper
                .exePost(this, HttpConfig.POST_TOPIC_TITLE, postingTopicTitleParam,
                        new HandleServerErrorHandler(getBaseContext()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                ApiModel apiModel = null;
                                try {
                                    apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("circles_detail", circlesItem);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (apiModel != null) {
                                        Toast.makeText(PostingActivity.this, apiModel.msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                            }
                        });
    }
}
