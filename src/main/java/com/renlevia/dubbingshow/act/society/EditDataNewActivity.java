/*
 * Lets a user edit a society's name, summary, avatar and up to two tags, starting from values
 * passed in the launching intent. onCreate reads those extras, fills the form and requests the hot
 * tag channels; when they arrive, the current selections are moved to the front of the tag list
 * drawn by the flow layout. Tag taps toggle entries in addList, and the avatar goes from gallery
 * or camera through the clip screen to end as a file path. Next validates, compares against the
 * starting values and posts only real changes, while back and the system back key share one
 * unsaved-change check.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import com.evsavio.appsdk.modle.society.SocietyCreateItem;
import com.evsavio.appsdk.modle.society.SocietyEditParam;
import com.evsavio.appsdk.modle.society.UserListBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class EditDataNewActivity extends BaseActivity {

    private long timeButton = 0L;//为了防止重复点击设置时间间隔
    /**
     * Request code for the tag library screen; its result replaces the selected tags.
     */
    private static int REQUEST_MANAGE = 4145;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.userhead)
    ImageView userhead;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.society_name)
    EditText societyName;
    @Bind(R.id.brief)
    TextView brief;
    @Bind(R.id.brief_content)
    EditText briefContent;
    @Bind(R.id.biaoqian)
    TextView biaoqian;
    @Bind(R.id.dynamic_tag)
    DynamicTagFlowLayout dynamicTag;

    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.dialog_bg)
    LinearLayout dialogBg;
    /**
     * Bottom sheet offering gallery or camera for a new avatar, shown over dialogBg.
     */
    private CustomReportView customReportView;
    /**
     * Starting values from the intent; Next and back compare the trimmed form text against
     * userName and summary to decide whether anything changed.
     */
    private String unionId, userHead, summary, userName;
    private int verified;
    /**
     * Tags the society had when the screen opened; they seed addList.
     */
    private TagSearchItem tag1, tag2;
    @Bind(R.id.no_net)
    TextView noNet;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    /**
     * Camera output file, kept between launching the camera and reading its result.
     */
    private File photofile;
    /**
     * Path of the clipped avatar image. It stays empty until a clip succeeds, and an empty path
     * means the avatar is unchanged and nothing is uploaded.
     */
    private String path = "";
    /**
     * Selected tags, kept to at most two by the tap handler; their order fixes the order of codes
     * in tags and oldCode.
     */
    private List<TagSearchItem> addList = new ArrayList<>();
    /**
     * Every tag currently shown: server tags with the selected tags moved to the front and the
     * more-tags entry at the end.
     */
    private List<TagSearchItem> mList = new ArrayList<>();
    private List<UserListBean> userListBean = new ArrayList<>();
    private SocietyCreateItem mSocietyCreateItem;
    private boolean isChanged = false;
    /**
     * Comma-joined codes of the starting tags in addList order, compared with tags to detect a tag
     * change.
     */
    private String oldCode = "";
    /**
     * Comma-joined codes built from addList by checkSava or back.
     */
    private String tags;
    /**
     * Trimmed form text captured by checkSava or back and sent by changeSocietyInfo.
     */
    private String nickName, mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_edit_new);
        // Binding must follow setContentView so the required views exist; initView and setListener
        // then rely on the bound fields.
        ButterKnife.bind(EditDataNewActivity.this);
        initData();
        initView();
        setListener();
        // Asynchronous; the loading overlay shown by initView stays up until this request succeeds
        // or fails.
        getUnionType();
    }

    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
        userHead = getIntent().getStringExtra("userhead");
        summary = getIntent().getStringExtra("summary");
        userName = getIntent().getStringExtra("nickname");
        verified = getIntent().getIntExtra("verified", 0);
        tag1 = (TagSearchItem) getIntent().getSerializableExtra("tag1");
        tag2 = (TagSearchItem) getIntent().getSerializableExtra("tag2");
        // tag2 is added before tag1, so with both present addList is [tag2, tag1]; each entry gets
        // the selected marker.
        addList.clear();
        if (tag2 != null) {
            addList.add(tag2);
            addList.get(0).setImg_url("-3");
        }
        if (tag1 != null) {
            addList.add(tag1);
            if (tag2 == null) {
                addList.get(0).setImg_url("-3");
            } else {
                addList.get(1).setImg_url("-3");
            }
            oldCode = tag1.getCode();
        }
        // Example: tag1 code A and tag2 code B give addList [B, A] and oldCode "B,A". That is the
        // same string checkSava builds when nothing changes, so an untouched form compares equal.
        if (tag2 != null && tag1 != null) {
            oldCode = addList.get(0).getCode() + "," + addList.get(1).getCode();
        } else if (addList.size() == 1) {
            oldCode = addList.get(0).getCode();
        }

    }

    private void setListener() {
        // A null listener still leaves these overlays clickable in Android, so they swallow taps
        // meant for the form underneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        // Reload on the no-network overlay simply repeats the tag request.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUnionType();
            }
        });
        dynamicTag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean tagItem) {

            }

            @Override
            public void clickTag(TagSearchItem tagItem) {
                // code "-2" is the "more tags" entry; img_url "-3" marks a selected tag
                if (tagItem.getCode().equals("-2")) {
                    Intent intent = new Intent(EditDataNewActivity.this, TaglibActivity.class);
                    // The current selections go to the tag library as item and item1 so it can
                    // show them.
                    if (addList.size() > 0) {
                        intent.putExtra("item", (Serializable) addList.get(0));
                        isChanged = true;
                    }
                    if (1 < addList.size()) {
                        intent.putExtra("item1", (Serializable) addList.get(1));
                        isChanged = true;
                    }
                    startActivityForResult(intent, REQUEST_MANAGE);
                } else {
                    // Tapping a selected tag clears its marker, redraws the layout and removes the
                    // addList entry that matches on both name and code.
                    if (tagItem.getImg_url().equals("-3")) {
                        tagItem.setImg_url("");
                        dynamicTag.setSocietyTag(mList);
                        if (addList.size() > 0) {
                            for (int i = 0; i < addList.size(); i++) {
                                if (tagItem.getName().equals(addList.get(i).getName()) && tagItem.getCode().equals(addList.get(i).getCode())) {
                                    addList.remove(addList.get(i));
                                    isChanged = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Tapping an unselected tag is refused with a toast when two are already
                        // chosen; otherwise the tag is marked and appended, so the cap of two
                        // holds.
                        if (addList.size() == 2) {
                            toast("最多添加2个标签哦~");
                        } else {
                            tagItem.setImg_url("-3");
                            addList.add(tagItem);
                            dynamicTag.setSocietyTag(mList);
                        }
                    }

                }
            }

            @Override
            public void creatTag(TagSearchItem tagItem) {

            }


        });
    }

    private void initView() {

        ImageOpiton.loadRoundImageView(userHead, userhead);
        societyName.setText(userName);
        briefContent.setText(summary);
        // Puts the cursor after the prefilled name.
        societyName.setSelection(userName.length());
        customReportView = new CustomReportView(this);
        // The loading overlay covers the form until getUnionType finishes.
        loadingContainer.setVisibility(View.VISIBLE);
        noNetContainer.setVisibility(View.GONE);
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: empty name, a
     * name containing a reserved phrase, a name rejected by CommonUtils.isValidNickname5, then no
     * tag selected. On success it also refreshes nickName, mContent and tags, which the click
     * handler reads right after.
     */
    private boolean checkSava() {
        boolean isCan = false;
        nickName = societyName.getText().toString().trim();
        mContent = briefContent.getText().toString().trim();
        if (TextUtil.isEmpty(nickName)) {
            Toast.makeText(this, "请填写社团名称", Toast.LENGTH_LONG).show();
        } else {
            if (nickName.contains("配音秀")) {
                Toast.makeText(this, "社团名称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
            } else {
                if (!CommonUtils.isValidNickname5(nickName)) {
                    Toast.makeText(this, "社团名称只支持空格、中英文、数字", Toast.LENGTH_LONG).show();
                } else {
                    if (addList.size() == 0) {
                        Toast.makeText(this, "至少选择一个社团标签", Toast.LENGTH_LONG).show();
                    } else {
                        isCan = true;
                        // Two tags become "first,second" in addList order; a single tag is just
                        // its code.
                        if (addList.size() == 2) {
                            tags = addList.get(0).getCode() + "," + addList.get(1).getCode();
                        } else {
                            tags = addList.get(0).getCode();
                        }
                    }
                }
            }
        }
        return isCan;
    }

    private void getUnionType() {
        // Fetches the hot channels; the response becomes the tag list the user picks from.
        HttpHelper.exeGet(this, "Api/Film/GetHotChannels",
                new TagSearchParam(), new TipsViewHandler(getBaseContext(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Either outcome of the request hides the loading overlay; success also
                        // hides the no-network overlay.
                        noNetContainer.setVisibility(View.GONE);
                        loadingContainer.setVisibility(View.GONE);
                        TagSearchModel myTagSearchModel = com.norrator.stonesdk.json.Json.get()
                                .toObject(response.toString(), TagSearchModel.class);
                        if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                            List<TagSearchItem> items = myTagSearchModel.data;
                            mList.clear();
                            // An empty result leaves mList cleared and the flow layout not
                            // redrawn.
                            if (items != null && items.size() > 0) {
                                mList.addAll(items);
                                // The more-tags entry is appended last; its code -2 routes taps to
                                // the tag library.
                                TagSearchItem item = new TagSearchItem();
                                item.setName("更多标签");
                                item.setCode("-2");
                                mList.add(item);
                                if (addList.size() > 0) {
                                    // Server items get their markers cleared; the selected items
                                    // themselves carry the marker into the list.
                                    for (int i = 0; i < mList.size(); i++) {
                                        mList.get(i).setImg_url("");
                                    }
                                    boolean isHas = false;
                                    // The first selection replaces a server entry with the same
                                    // code, or is simply inserted, at index 0 either way; the
                                    // second selection then goes in front of it. Example: server
                                    // [X, Y, Z] with addList [Y, W] gives [Y, X, Z, more] and then
                                    // [W, Y, X, Z, more].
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
                                        boolean isHas1 = false;
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (addList.get(1).getCode().equals(mList.get(i).getCode())) {
                                                mList.remove(mList.get(i));
                                                mList.add(0, addList.get(1));
                                                isHas1 = true;
                                                break;
                                            }
                                        }
                                        if (!isHas1) {
                                            mList.add(0, addList.get(1));
                                        }
                                    }
                                }
                                dynamicTag.setSocietyTag(mList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Failure swaps the loading overlay for the no-network overlay, whose
                        // reload button retries.
                        noNetContainer.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Also reached through the generated binder's debounced listeners for these three ids.
     */
    @OnClick({R.id.btnBack, R.id.next, R.id.userhead})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                back();
                break;
            case R.id.userhead:
                checkUserHead();
                break;
            case R.id.next:
                if (checkSava()) {
                    hideInputKeyBroad();
                    // Nothing changed when the trimmed name and summary match, no avatar was
                    // clipped and the tag string equals the starting one, so the screen closes
                    // without a request.
                    if (nickName.equals(userName) && mContent.equals(summary) && TextUtil.isEmpty(path) && oldCode.equals(tags)) {
                        finish();
                    } else {
                        // Edits are posted at most once per second, with timeButton holding the
                        // last send time.
                        if (System.currentTimeMillis() - timeButton > 1000) {
                            timeButton = System.currentTimeMillis();
                            changeSocietyInfo();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void checkUserHead() {
        hideInputKeyBroad();
        // The two labels map by position to the two listeners: gallery first, camera second.
        customReportView.show(dialogBg, new String[]{"相册选图", "拍一张"},
                new View.OnClickListener[]{new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent pickIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The gallery result is resolved to a file path in onActivityResult.
                        startActivityForResult(pickIntent, Config.GARELLY);
                        customReportView.hide();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        // The file is deleted and recreated so the camera writes into a fresh,
                        // empty file; a failure to create it is only logged.
                        photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                        if (photofile.exists()) {
                            photofile.delete();
                        }
                        try {
                            photofile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // "output" is the camera intent's extra naming where to save the full-size
                        // photo.
                        intent.putExtra("output", Uri.fromFile(photofile));
                        startActivityForResult(intent, Config.CAREMA);
                        customReportView.hide();
                    }
                }});
    }

    private void changeSocietyInfo() {
        String img = "";
        // The avatar is uploaded only when a clip produced a path, as its Base64 text URI-encoded
        // like the name and summary.
        if (!TextUtil.isEmpty(path)) {
            img = Uri.encode(Base64Util.getImageBase64Str(path));
        }
        SocietyEditParam societyEditParam = new SocietyEditParam(unionId, Uri.encode(nickName),
                Uri.encode(mContent), img, tags);
        HttpHelper.exePost(EditDataNewActivity.this, HttpConfig.POST_MODIFYUNIONINFO, societyEditParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = com.norrator.stonesdk.json.Json.get().toObject(response.toString(), ApiModel.class);
                    // Only a response the API model marks as successful closes the screen,
                    // returning RESULT_OK with isChanged so the caller can refresh; any other
                    // reply leaves the form open.
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("修改成功");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isChanged", true);
                        setResult(RESULT_OK, mIntent);
                        finish();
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

    /**
     * Uses the same change test as Next, but builds tags itself because no validation runs first,
     * using an empty string when no tag is selected.
     */
    private void back() {
        nickName = societyName.getText().toString().trim();
        mContent = briefContent.getText().toString().trim();
        if (addList.size() == 2) {
            tags = addList.get(0).getCode() + "," + addList.get(1).getCode();
        } else if (addList.size() == 1) {
            tags = addList.get(0).getCode();
        } else {
            tags = "";
        }
        // An unchanged form closes at once; otherwise a confirm dialog asks before discarding the
        // edits.
        if (nickName.equals(userName) && mContent.equals(summary) && TextUtil.isEmpty(path) && tags.equals(oldCode)) {
            finish();
        } else {
            showFinishAlert();
        }
    }

    private void showFinishAlert() {
        DialogUtil.showMyDialog(this, "提示", "你修改的内容尚未保存，是否退出？",
                "取消", "退出", new DialogUtil.OnConfirmListener() {

                    @Override
                    public void onClick() {
                        // The dialog's confirm button dismisses it and closes the screen without
                        // saving.
                        DialogUtil.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same unsaved-change check.
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK; a cancelled picker, camera or clip leaves the state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MANAGE) {
                if (data == null) {
                    return;
                }
                // The tag library's tag and tag1 extras replace the selection, then mList is
                // reordered with the same front insertion as in getUnionType; when no tag comes
                // back, the list is not redrawn.
                addList.clear();
                if (data.getSerializableExtra("tag") != null) {
                    addList.add(((TagSearchItem) data.getSerializableExtra("tag")));
                }
                if (data.getSerializableExtra("tag1") != null) {
                    addList.add(((TagSearchItem) data.getSerializableExtra("tag1")));
                }
                if (addList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setImg_url("");
                    }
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
                        boolean isHas1 = false;
                        for (int i = 0; i < mList.size(); i++) {
                            if (addList.get(1).getCode().equals(mList.get(i).getCode())) {
                                mList.remove(mList.get(i));
                                mList.add(0, addList.get(1));
                                isHas1 = true;
                                break;
                            }
                        }
                        if (!isHas1) {
                            mList.add(0, addList.get(1));
                        }
                    }
                    dynamicTag.setSocietyTag(mList);
                }
            } else if (requestCode == Config.CAREMA) {
                // photofile can be null here if the activity was recreated while the camera ran,
                // so the same temp path is rebuilt.
                if (photofile == null) {
                    photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                }
                if (photofile == null) {
                    return;
                }
                // A photo that exists goes to the clip screen, whose result comes back as
                // CLIPPHOTO.
                if (photofile.exists()) {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", photofile.getPath());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            } else if (requestCode == Config.GARELLY) {
                Uri uri = data.getData();
                // Asks the media provider for the picked image's DATA column, which holds its file
                // path; the cursor is closed in finally even when no row is found.
                Cursor cursor = getContentResolver().query(uri, new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE},
                        null, null, null);
                String imgPath = null;
                if (cursor != null) {
                    try {
                        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (index >= 0 && cursor.moveToFirst()) {
                            imgPath = cursor.getString(index);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // Without a path there is nothing to clip, so the pick is dropped.
                if (imgPath == null) {
                    return;
                }
                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            } else if (requestCode == Config.CLIPPHOTO) {
                // The clipped file path becomes the pending avatar, which Next uploads and back
                // treats as a change.
                path = data.getStringExtra("path");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    Bitmap newBitmap = createCircleBitmap(bitmap);
                    if (newBitmap != null) {
                        userhead.setImageBitmap(newBitmap);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes a square of the source's width, paints an opaque circle, then draws the source with
     * SRC_IN so only pixels inside the circle remain. Height is ignored: a 200x300 image gives a
     * 200x200 result with a radius-100 circle at (100, 100) showing the top 200 rows, and a
     * shorter image leaves the lower part transparent.
     */
    private Bitmap createCircleBitmap(Bitmap resource) {
        int width = resource.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap circleBitmap = Bitmap.createBitmap(width, width,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        // Uses integer halves, so a width of 201 gives center 100 and radius 100.
        canvas.drawCircle(width / 2, width / 2, (width / 2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource, 0, 0, paint);
        return circleBitmap;
    }
}
