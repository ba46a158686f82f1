/*
 * Runs a two-step screen for applying to create a society: a form with name, intro, avatar and up
 * to two tags, then an invite grid of members that must hold at least five entries before
 * submission. On create it binds views, sets the grid's column count and wires the tag and invite
 * listeners. It then asks the server for the creation status, whose reply fills the tags from the
 * server's channels and decides whether the form or the invite step is shown first. The next
 * button's label doubles as the step marker that click reads. Results from the tag library, member
 * picker, camera, gallery and clipper arrive through onActivityResult and update addList,
 * userListBean or path, which toCreateSociety later posts.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.TaglibActivity;
import com.renlevia.dubbingshow.adapter.InviteGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Base64Util;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.society.SocietyCreateItem;
import com.evsavio.appsdk.modle.society.SocietyCreateModel;
import com.evsavio.appsdk.modle.society.SocietyCreateParam;
import com.evsavio.appsdk.modle.society.SocietyCreateSuccessParam;
import com.evsavio.appsdk.modle.society.UserListBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CreatSocietyActivity extends BaseActivity
{

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.userhead)
    ImageView userhead;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.brief_content)
    EditText briefContent;
    @Bind(R.id.brief)
    TextView brief;
    @Bind(R.id.society_name)
    EditText societyName;
    @Bind(R.id.biaoqian)
    TextView biaoqian;
    @Bind(R.id.dynamic_tag)
    DynamicTagFlowLayout dynamicTag;
    @Bind(R.id.dialog_bg)
    LinearLayout dialogBg;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.grid)
    GridView grid;
    @Bind(R.id.linear2)
    LinearLayout linear2;
    @Bind(R.id.coor_count)
    TextView coorCount;

    /**
     * Camera output file at the temp directory's temp.jpg. It is recreated empty before each
     * capture and rebuilt from the same path in onActivityResult if the reference was lost.
     */
    private File photofile;
    /**
     * Time in ms of the last accepted next-button action; click ignores another one within 1000
     * ms. For example, a tap at 5000 after one accepted at 4500 is dropped.
     */
    private long timeButton = 0;
    /**
     * path holds the clipped avatar file and stays empty until the clipper returns;
     * toCreateSociety checks it before encoding. nickName and mContent are filled only by
     * checkSava.
     */
    private String path = "", nickName, mContent;
    /**
     * Tags shown in dynamicTag: the server's channels plus a trailing item with code -2. Each
     * item's img_url doubles as its selection mark: "-3" means selected, empty means not.
     */
    private List<TagSearchItem> mTagSearchItems = new ArrayList<>();
    /**
     * Selected tags in selection order, at most two. They are passed to the tag library and
     * replaced by its reply, and their codes become the channel field of the create request.
     */
    private List<TagSearchItem> addList = new ArrayList<>();
    private CustomReportView customReportView;
    private SocietyCreateSuccessParam societyCreateSuccessParam;
    /**
     * Reply from getUnionType, null until it arrives. Its status picks the starting step, its
     * member list seeds the invite grid, and its union_apply_id decides which form of create
     * request is sent.
     */
    private SocietyCreateItem mSocietyCreateItem;
    /**
     * Request code for the tag library; its result is handled under this code in onActivityResult.
     */
    private static int REQUEST_MANAGE = 0x1031;
    /**
     * Request code for the member picker opened from the invite grid's goFollow event.
     */
    public static int REQUEST_FOLLOW = 0x1032;
    private InviteGridAdapter adapter;
    /**
     * Backing list for the invite grid, handed to the adapter. Once filled, its last entry is a
     * placeholder with user_id 0 and status 3 for the add icon; the member-picker result removes
     * it before appending and re-adds it afterwards.
     */
    private List<UserListBean> userListBean = new ArrayList<>();
    /**
     * Set when the user moves to the invite step through goNext or adds new members. While false,
     * the done button closes the screen without posting.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_creat);
        ButterKnife.bind(this);
        // initView runs before getUnionType so the loading cover is visible while the request is
        // in flight. setAdapter creates the adapter that the status reply later notifies.
        initView();
        setAdapter();
        setListener();
        getUnionType();
    }

    private void setListener()
    {
        // Passing null still makes the overlays clickable, so taps on them are consumed instead of
        // reaching the form underneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries the status request after a failure; onFailure shows noNetContainer and a
                // successful reply hides it again.
                getUnionType();
            }
        });
        dynamicTag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener()
        {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item)
            {

            }

            // Handles three cases by the tapped item. Code -2 opens the tag library with the
            // current picks. An img_url of -3 means the tag is already selected, so it is unmarked
            // and removed from addList. Otherwise the tag is selected, unless two are already
            // picked.
            @Override
            public void clickTag(TagSearchItem item)
            {
                //“更多标签”：打开标签库选择
                if (item.getCode().equals("-2"))
                {
                    Intent intent = new Intent(CreatSocietyActivity.this, TaglibActivity.class);
                    // The current picks go to the library as extras item and item1; the library's
                    // reply comes back as tag and tag1 under REQUEST_MANAGE.
                    if(addList.size()>0){
                        intent.putExtra("item",(Serializable) addList.get(0));
                    }
                    if(1 < addList.size()){
                        intent.putExtra("item1",(Serializable) addList.get(1));
                    }
                    startActivityForResult(intent,REQUEST_MANAGE);
                }
                else if (item.getImg_url().equals("-3"))
                {
                    // The mark is cleared and the tags redrawn before addList is searched. Removal
                    // needs both name and code to match, and the return stops after the first
                    // match.
                    item.setImg_url("");
                    dynamicTag.setSocietyTag(mTagSearchItems);
                    if(addList.size()>0){
                        for (int i = 0; i < addList.size(); i++) {
                            if (item.getName().equals(addList.get(i).getName()) && item.getCode().equals(addList.get(i).getCode())) {
                                addList.remove(addList.get(i));
                                return;
                            }
                        }
                    }
                }
                else
                {
                    // Limit of two tags: a third selection is refused with a toast and nothing
                    // else changes.
                    if(addList.size()==2){
                        toast("最多添加2个标签哦~");
                    }else{
                        item.setImg_url("-3");
                        addList.add(item);
                        dynamicTag.setSocietyTag(mTagSearchItems);
                    }
                }
            }

            @Override
            public void creatTag(TagSearchItem item)
            {

            }
        });
    }


    private void setAdapter()
    {
        // The column count drops as the screen narrows. A screen wider than the converted 258 dp
        // gets 5 columns, one wider than 212 dp gets 4, and anything else gets 3. Each threshold
        // must be strictly below Config.screen_width.
        if (DensityUtils.dp2px(this, 258) < Config.screen_width)
        {
            grid.setNumColumns(5);
        }
        else if (DensityUtils.dp2px(this, 212) < Config.screen_width)
        {
            grid.setNumColumns(4);
        }
        else
        {
            grid.setNumColumns(3);
        }
        // The adapter is created only once and is given userListBean. Later code edits that list
        // and calls notifyDataSetChanged instead of building a new adapter.
        if (adapter == null)
        {
            adapter = new InviteGridAdapter(this, userListBean);
        }
        grid.setAdapter(adapter);

        adapter.setOnEventListener(new InviteGridAdapter.OnEventListener()
        {
            @Override
            public void goFollow()
            {
                // The picked members come back through onActivityResult under REQUEST_FOLLOW.
                startActivityForResult(SocietyFollowMemberActivity.class, REQUEST_FOLLOW);
            }
        });
    }

    private void initView()
    {

        // Starts with the form visible behind the loading cover; the status reply hides the cover
        // and may switch to the invite step.
        scroll.setVisibility(View.VISIBLE);
        // Created once and reused each time checkUserHead shows the photo-source sheet.
        customReportView = new CustomReportView(this);
        loadingContainer.setVisibility(View.VISIBLE);
        noNetContainer.setVisibility(View.GONE);

    }

    /**
     * Trims both text fields into nickName and mContent, then checks in order: name present, name
     * not containing 配音秀, characters accepted by CommonUtils.isValidNickname5, at least one tag.
     * The first failing check shows its message and returns false. mContent is stored but not
     * checked, so an empty intro passes.
     */
    private boolean checkSava()
    {
        boolean flag = false;
        nickName = societyName.getText().toString().trim();
        mContent = briefContent.getText().toString().trim();
        if (TextUtil.isEmpty(nickName))
        {
            Toast.makeText(this, "请填写社团名称", Toast.LENGTH_LONG).show();
        }
        else if (nickName.contains("配音秀"))
        {
            Toast.makeText(this, "社团名称不得包含\"配音秀\"", Toast.LENGTH_LONG).show();
        }
        else if (!CommonUtils.isValidNickname5(nickName))
        {
            Toast.makeText(this, "社团名称只支持空格、中英文、数字", Toast.LENGTH_LONG).show();
        }
        else if (addList.size() == 0)
        {
            Toast.makeText(this, "至少选择一个社团标签", Toast.LENGTH_LONG).show();
        }
        else
        {
            flag = true;
        }
        return flag;
    }

    private void getUnionType()
    {
        // Both overlays are hidden before parsing, so an exception while parsing leaves the form
        // shown with no tags; the exception is only logged.
        HttpHelper.exeGet(this, HttpConfig.GET_UNION_CREATE_STATUS, new SocietyCreateParam(), new HandleServerErrorHandler(this, true)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                try
                {
                    SocietyCreateModel apiModel = Json.get().toObject(response.toString(), SocietyCreateModel.class);
                    // An unsuccessful reply closes the screen. The retry view is shown only
                    // through onFailure.
                    if (apiModel == null || !apiModel.isSuccess())
                    {
                        finish();
                        return;
                    }
                    mSocietyCreateItem = apiModel.data;
                    if (mSocietyCreateItem != null)
                    {
                        // Tags are replaced only when the reply has channels. The -2 item is
                        // appended last, and every img_url is reset, including any sent by the
                        // server, so nothing starts selected.
                        if (mSocietyCreateItem.getChannel_list() != null && mSocietyCreateItem.getChannel_list().size() > 0)
                        {
                            mTagSearchItems.clear();
                            mTagSearchItems.addAll(mSocietyCreateItem.getChannel_list());
                            TagSearchItem item1 = new TagSearchItem();
                            item1.setName("更多标签");
                            item1.setCode("-2");
                            mTagSearchItems.add(item1);
                            for (int i = 0; i < mTagSearchItems.size(); i++)
                            {
                                mTagSearchItems.get(i).setImg_url("");
                            }
                            dynamicTag.setSocietyTag(mTagSearchItems);
                        }

                        next.setVisibility(View.VISIBLE);
                        // Status 0 starts on the form with the next label. Any other status goes
                        // straight to the invite step, seeded from the server's member list.
                        if (mSocietyCreateItem.getStatus() == 0)
                        {
                            linear2.setVisibility(View.GONE);
                            scroll.setVisibility(View.VISIBLE);
                            next.setText("下一步");
                        }
                        else
                        {
                            linear2.setVisibility(View.VISIBLE);
                            scroll.setVisibility(View.GONE);
                            next.setText("完成");
                            userListBean.clear();
                            userListBean.addAll(mSocietyCreateItem.getMember_list());
                            // Counts status-1 members before the placeholder is added. For
                            // example, 3 of 4 members with status 1 gives (3/4).
                            int count = 0;
                            for (int i = 0; i < userListBean.size(); i++)
                            {
                                if (userListBean.get(i).getStatus() == 1)
                                {
                                    count++;
                                }
                            }
                            coorCount.setText("已邀请好友 (" + count + "/" + userListBean.size() + ")");
                            //插添加图标
                            UserListBean userListBean1 = new UserListBean();
                            // Its user_id of 0 keeps the placeholder out of the id list built by
                            // toCreateSociety, which takes only ids above 0.
                            userListBean1.setStatus(3);
                            userListBean1.setUser_id(0);
                            userListBean.add(userListBean1);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noNetContainer.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One handler for the three debounced views, chosen by id.
     */
    @OnClick({R.id.btnBack, R.id.userhead, R.id.next})
    void click(View v)
    {
        switch (v.getId())
        {
            case R.id.btnBack:
                back();
                break;
            case R.id.userhead:
                checkUserHead();
                break;
            case R.id.next:
                // The button label is the step marker: 下一步 on the form and 完成 on the invite step.
                // getUnionType, goNext and back set it.
                if(next.getText().toString().equals("下一步")){
                    hideInputKeyBroad();
                    // checkSava runs first, so its messages still show inside the 1000 ms window.
                    // timeButton is updated only when both checks pass; a tap 600 ms after an
                    // accepted one is ignored.
                    if (checkSava() && System.currentTimeMillis() - timeButton > 1000)
                    {
                        timeButton = System.currentTimeMillis();
                        validateTitle();
                    }
                }else{
                    // On the invite step with nothing changed, done closes without posting.
                    if(!isChanged){
                        finish();
                        return;
                    }
                    // Submission is refused while the list holds fewer than five entries.
                    if(userListBean.size()<5){
                        toast("至少邀请5个好友才可发起创建");
                        return;
                    }
                    if (System.currentTimeMillis() - timeButton > 1000)
                    {
                        timeButton = System.currentTimeMillis();
                        toCreateSociety();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server whether the trimmed, URI-encoded name is taken. A data value whose string
     * form is "true" means it is taken; any other value moves to the invite step. A null or
     * unsuccessful model does nothing.
     */
    private void validateTitle()
    {
        // This local param is separate from the field of the same name that toCreateSociety fills.
        SocietyCreateSuccessParam societyCreateSuccessParam = new SocietyCreateSuccessParam(Uri.encode(societyName.getText().toString().trim()));
        HttpHelper.exeGet(this, HttpConfig.GET_UNION_CHECK_NAME, societyCreateSuccessParam, new ProgressHandler(this, true)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess())
                {
                    if (String.valueOf(model.data).equals("true"))
                    {
                        toast("该社团名称已存在");
                    }
                    else
                    {
                        goNext();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void goNext()
    {
        // Switches to the invite step and sets isChanged so done will post. The list is seeded
        // only when it is empty, so going back and pressing next again keeps earlier picks.
        isChanged = true;
        scroll.setVisibility(View.GONE);
        linear2.setVisibility(View.VISIBLE);
        next.setText("完成");
        if(userListBean.size()==0){
            UserListBean userListBean1 = new UserListBean();
            userListBean1.setUser_head(sdk.getUser().getHeadbig());
            userListBean1.setUser_name(sdk.getUser().getNickname());
            userListBean1.setUser_id(sdk.getUser().getUserid());
            // The current user is added as status 1, so the label's count starts at 1; size is 1
            // here, giving (1/1).
            userListBean1.setStatus(1);
            userListBean.add(userListBean1);
            coorCount.setText("已邀请好友 (1/"+userListBean.size()+")");
            //添加图标
            UserListBean userListBean3 = new UserListBean();
            userListBean3.setUser_id(0);
            userListBean3.setStatus(3);
            userListBean.add(userListBean3);
            adapter.notifyDataSetChanged();
        }
    }

    private void checkUserHead()
    {
        hideInputKeyBroad();
        // Shows a two-option sheet over dialogBg for a gallery pick or a camera capture. Each
        // option hides the sheet after starting its activity.
        customReportView.show(dialogBg, new String[]{"相册选图", "拍一张"}, new View.OnClickListener[]{new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The result arrives under Config.GARELLY and is resolved to a file path there.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, Config.GARELLY);
                customReportView.hide();
            }
        }, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Deletes any previous capture and creates an empty file so the camera writes to a
                // known path. A creation failure is only logged, and the capture still starts.
                photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                if (photofile.exists())
                    photofile.delete();
                try
                {
                    photofile.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
                startActivityForResult(intent, Config.CAREMA);
                customReportView.hide();
            }
        },});
    }

    private void toCreateSociety()
    {
        String user_id = "";
        // Joins ids above 0, each followed by a comma, then cuts at the last comma. For example,
        // ids 12, 34 and the placeholder's 0 give "12,34," and then "12,34".
        for (int i = 0; i < userListBean.size(); i++)
        {
            if(userListBean.get(i).getUser_id()>0){
                user_id += userListBean.get(i).getUser_id() + ",";
            }
        }
        user_id = user_id.substring(0, user_id.lastIndexOf(','));
        // With an existing application id, only that id and the member ids are sent. Otherwise the
        // full form is sent: name, tag codes, intro, members and, if one was clipped, the avatar
        // as URI-encoded Base64.
        if (mSocietyCreateItem.getUnion_apply_id() > 0)
        {
            societyCreateSuccessParam = new SocietyCreateSuccessParam(0, mSocietyCreateItem.getUnion_apply_id(), user_id);
        }
        else
        {
            String hd = "";
            if (!TextUtil.isEmpty(path))
            {
                hd = Uri.encode(Base64Util.getImageBase64Str(path));
            }
            String channel_a = "";
            // Two picks are joined as "first,second"; with one pick only its code is sent.
            if(addList.size()==2){
                channel_a = addList.get(0).getCode()+","+addList.get(1).getCode();
            }else{
                channel_a = addList.get(0).getCode();
            }
            societyCreateSuccessParam = new SocietyCreateSuccessParam(Uri.encode(nickName), Uri.encode(channel_a), 0, Uri.encode(mContent), user_id, hd, mSocietyCreateItem.getUnion_apply_id());
        }
        HttpHelper.exePost(this, HttpConfig.POST_CREATE_UNION, societyCreateSuccessParam, new ProgressHandler(this, true)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // On success it returns RESULT_OK with isChanged true to the caller, closes
                    // the screen, then shows a toast and logs an analytics event. An unsuccessful
                    // model does nothing.
                    if(apiModel!=null && apiModel.isSuccess()){
                        Intent intent = new Intent();
                        intent.putExtra("isChanged",true);
                        setResult(RESULT_OK,intent);
                        finish();
                        toast("已成功申请创建社团，请等待好友同意");
                        MobclickAgent.onEvent(CreatSocietyActivity.this, "Create_application", "社团发起创建申请的数量");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void back()
    {
        // Returns from the invite step to the form only when the server status was 0. If the
        // invite step was the starting step, the screen is on the form, or the reply has not
        // arrived, back closes the screen.
        if (mSocietyCreateItem != null && mSocietyCreateItem.getStatus() == 0 && linear2.getVisibility() == View.VISIBLE)
        {
            linear2.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
            next.setText("下一步");
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Only RESULT_OK results are handled here; the superclass is called for every result at
        // the end.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_FOLLOW)
            {
                if (data == null)
                {
                    return;
                }
                // Keeps only picked users not already in the grid, matched by user_id. For
                // example, grid ids 12 and 0 with picks 12 and 56 leave only 56 to add.
                List<UserListBean> mUserListBeanList = data.getParcelableArrayListExtra("userListBean");
                if (mUserListBeanList != null && mUserListBeanList.size() > 0)
                {
                    List<UserListBean> mBeanList = new ArrayList<>();
                    for (int i = 0; i < userListBean.size(); i++)
                    {
                        for (int j = 0; j < mUserListBeanList.size(); j++)
                        {
                            if (userListBean.get(i).getUser_id() == mUserListBeanList.get(j).getUser_id())
                            {
                                mBeanList.add(mUserListBeanList.get(j));
                            }
                        }
                    }
                    if (mBeanList.size() > 0)
                    {
                        for (int i = 0; i < mBeanList.size(); i++)
                        {
                            mUserListBeanList.remove(mBeanList.get(i));
                        }
                    }
                    if (mUserListBeanList.size() > 0)
                    {
                        isChanged = true;
                        // Relies on the last entry being the placeholder: it is dropped before
                        // appending and re-added afterwards so it stays last. The status-1 entries
                        // are then recounted for the label.
                        userListBean.remove(userListBean.size()-1);
                        userListBean.addAll(mUserListBeanList);
                        int count = 0;
                        for (int i = 0; i < userListBean.size(); i++)
                        {
                            if (userListBean.get(i).getStatus() == 1)
                            {
                                count++;
                            }
                        }

                        coorCount.setText("已邀请好友 (" + count + "/" + userListBean.size() + ")");
                        //添加图标
                        UserListBean userListBean1 = new UserListBean();
                        userListBean1.setUser_id(0);
                        userListBean1.setStatus(3);
                        userListBean.add(userListBean1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else if(requestCode == REQUEST_MANAGE)
            {
                if (data == null)
                {
                    return;
                }
                // Replaces the picks with the library's tag and tag1 extras and clears every mark.
                // Each pick is moved to the front of the tag list, or inserted if absent, first
                // then second. For example, [A,B,C,More] with picks C then A becomes [C,A,B,More]
                // and then [A,C,B,More].
                addList.clear();
                if(data.getSerializableExtra("tag")!=null){
                    addList.add((TagSearchItem)data.getSerializableExtra("tag"));
                }
                if(data.getSerializableExtra("tag1")!=null){
                    addList.add((TagSearchItem)data.getSerializableExtra("tag1"));
                }
                if(addList.size()>0){
                    for (int i = 0; i < mTagSearchItems.size(); i++)
                    {
                        mTagSearchItems.get(i).setImg_url("");
                    }
                    boolean isHas = false;
                    for(int n=0;n<mTagSearchItems.size();n++){
                        if(addList.get(0).getCode().equals(mTagSearchItems.get(n).getCode())){
                            mTagSearchItems.remove(mTagSearchItems.get(n));
                            mTagSearchItems.add(0,addList.get(0));
                            isHas = true;
                            break;
                        }
                    }
                    if(!isHas){
                        mTagSearchItems.add(0,addList.get(0));
                    }
                    if(1 < addList.size()){
                        boolean isHas1 = false;
                        for(int n=0;n<mTagSearchItems.size();n++){
                            if(addList.get(1).getCode().equals(mTagSearchItems.get(n).getCode())){
                                mTagSearchItems.remove(mTagSearchItems.get(n));
                                mTagSearchItems.add(0,addList.get(1));
                                isHas1 = true;
                                break;
                            }
                        }
                        if(!isHas1){
                            mTagSearchItems.add(0,addList.get(1));
                        }
                    }
                    dynamicTag.setSocietyTag(mTagSearchItems);
                }
            }
            else if (requestCode == Config.CAREMA)
            {
                // Rebuilds the file reference from the same temp path if it was lost; the clipper
                // opens only when the file exists.
                if (photofile == null)
                {
                    photofile = new File(Common.TEMP_DIR + "/temp.jpg");
                }
                if (photofile == null)
                {
                    return;
                }
                if (photofile.exists())
                {
                    Intent intent = new Intent(this, PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", photofile.getPath());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Config.CLIPPHOTO);
                }
            }
            else if (requestCode == Config.GARELLY)
            {
                // The picker returns a content Uri, and the media store query resolves it to a
                // file path because the clipper takes a path.
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE},
                        null, null, null);
                cursor.moveToFirst();
                cursor.getString(0);
                // The DATA column of the first row is passed to the clipper as the image file path.
                String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                cursor.getString(2);
                cursor.getString(3);
                cursor.close();
                Intent intent = new Intent(this, PhotoClipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", imgPath);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.CLIPPHOTO);
            }
            else if (requestCode == Config.CLIPPHOTO)
            {
                // The clipper returns the cropped file's path. It is kept in path for the upload
                // and decoded for a round preview; the preview is skipped if decoding yields null.
                path = data.getStringExtra("path");

                Bitmap cirbmp = BitmapFactory.decodeFile(path);
                if (cirbmp != null)
                {
                    Bitmap map = createCircleBitmap(cirbmp);
                    if (map != null)
                    {
                        userhead.setImageBitmap(map);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws a filled circle on a transparent square as wide as the source, then draws the source
     * with SRC_IN so only pixels inside the circle remain. For example, a 200×300 source gives a
     * 200×200 result with a radius-100 disc centred at (100,100), taken from the top 200 rows.
     */
    private Bitmap createCircleBitmap(Bitmap bitmap)
    {

        final int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap canvasBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        int cx = width / 2;
        canvas.drawCircle(cx, cx, cx, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return canvasBitmap;

    }

}
