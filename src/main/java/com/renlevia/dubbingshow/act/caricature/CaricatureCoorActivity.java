/*
 * Collects a title, a set of comic image files, an optional cropped cover and a list of
 * role-name/dubber rows, then zips the images and posts them with the form fields through the
 * shared UploadManager. Image paths arrive in the launching intent. The cover is picked in
 * PhotoWallActivity, cropped in PhotoClipActivity and saved as a fixed PNG. Each row's dubber
 * comes from AddCooperActivity and is matched back through the row saved in toSetRole. doClick
 * validates the rows and builds a roles JSON string before toAdd uploads. The upload reports
 * through onSuccess, onFailure or onCancle.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.upload.UploadManager;
import com.renlevia.dubbingshow.adapter.CaricatureUploadRoleAdapter;
import com.renlevia.dubbingshow.ui.AddCooperActivity;
import com.renlevia.dubbingshow.ui.PhotoClipActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.ZipUtil;
import com.renlevia.dubbingshow.view.MyListView;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.caricature.CaricatureCoorItem;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.telvelia.imagepicker.PhotoWallActivity;

/**
 * Serves as the adapter's listener (toSetRole) and the upload listener (onSuccess, onFailure,
 * onCancle).
 */
public class CaricatureCoorActivity extends BaseActivity implements CaricatureUploadRoleAdapter.OnEventListener,UploadManager.OnEventListener{
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.lv)
    MyListView lv;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.title)
    EditText title;
    @Bind(R.id.title_count)
    TextView titleCount;
    @Bind(R.id.img)
    ImageView img;
    /**
     * One timestamp shared by the add button (1000 ms window) and toSetRole (1500 ms window). A
     * tap soon after either one is dropped; for example, a dubber pick 1200 ms after an add tap is
     * ignored because 1200 < 1500.
     */
    private long mExitTime = 0;
    /**
     * Rows backing rolesAdapter and the only source for validation and the roles JSON; setAdapter
     * seeds it with one row.
     */
    private List<CaricatureCoorItem> mRolesList = new ArrayList<CaricatureCoorItem>();
    @Bind(R.id.add_role)
    TextView addRole;
    @Bind(R.id.processtext)
    TextView uploadText;
    @Bind(R.id.uploadContainer)
    RelativeLayout uploadContainer;
    @Bind(R.id.cancel)
    ImageView cancel;
    /**
     * Taken from the "bitmap_url" intent extra; initView reads index 0, so it must be non-null and
     * hold at least one path.
     */
    private List<String> urls;
    /**
     * Set only after a crop result is saved; while it is empty, toAdd zips just the urls files.
     */
    private String imgUrl;
    private String mTitle;
    private int comicId;
    private String fileId;
    private File zipfile;
    private UploadManager uploadManager;
    private final String dir_path= Common.CARICATURE_DIR; //图片截取后存放的路径
    private CaricatureUploadRoleAdapter rolesAdapter;
    /**
     * rolesBean and position remember which row opened AddCooperActivity, so the result lands on
     * that row; -1 means none yet.
     */
    private  CaricatureCoorItem rolesBean;
    private  int  position = -1;
    /**
     * Set true before saveBitmap and cleared in its catch, so onActivityResult can skip the
     * preview when saving failed.
     */
    private boolean isSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_caricature_coor);
        ButterKnife.bind(this);
        // initData must run first because initView reads urls; setAdapter creates uploadManager,
        // which onBackPressed consults.
        initData();
        initView();
        setAdapter();
    }

    private void setAdapter() {
        uploadManager = UploadManager.getInstance();
        // The manager is a singleton, so its flag is reset here; otherwise onBackPressed could
        // keep blocking on a previous session's state.
        uploadManager.isUploading = false;
        uploadContainer.setVisibility(View.GONE);
        // Blank placeholder row (empty strings, 0); validation rejects it until the user fills in
        // a name and picks a dubber.
        CaricatureCoorItem mCaricatureCoorItem=new CaricatureCoorItem("","",0);
        mRolesList.add(mCaricatureCoorItem);
        rolesAdapter=new CaricatureUploadRoleAdapter(CaricatureCoorActivity.this,mRolesList,this);
        lv.setAdapter(rolesAdapter);
    }

    private void initView() {
        // Previews the first image; decodeFile yields null for an unreadable path, which leaves
        // the view without a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(urls.get(0));
        img.setImageBitmap(bitmap);
        title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the current length over 30, e.g. 12 characters give "12/30"; nothing here
                // stops input past 30.
                titleCount.setText(s.length()+"/30");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                titleCount.setText(s.length() + "/30");
            }
        });
    }

    private void initData() {
       urls = getIntent().getStringArrayListExtra("bitmap_url");
        // A missing extra gives 0, which disables the add button's whole branch in doClick.
        comicId=getIntent().getIntExtra("comicId",0);
    }

    @OnClick({R.id.btnBack,R.id.img,R.id.add_role,R.id.cancel,R.id.view,R.id.title})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.img:
                try {
                    Intent intent=new Intent(CaricatureCoorActivity.this,PhotoWallActivity.class);
                    // Request code 1000 is matched in onActivityResult to chain the picked image
                    // into cropping.
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_role:

                hideInputKeyBroad();
                // Acts only when at least one row exists and a comic id was supplied; otherwise
                // the tap does nothing.
                if(mRolesList.size()!=0&&comicId!=0){
                    mTitle = title.getText().toString();
                    if (TextUtil.isEmpty(mTitle.trim())){
                        toast("标题不能为空");
                        addRole.setVisibility(View.VISIBLE);
                        return;
                    }
                    v.setVisibility(View.VISIBLE);

                    // Checks each row for a name first, then a dubber, and reports the 1-based row
                    // number or the role name.
                    for (int i = 0; i < mRolesList.size(); i++) {
                        if(TextUtil.isEmpty(mRolesList.get(i).getName())){
                            toast("您还未给第"+(i+1)+"行添加角色名");
                            v.setVisibility(View.GONE);
                            addRole.setVisibility(View.VISIBLE);
                            return;
                        }
                       if(TextUtil.isEmpty(mRolesList.get(i).getRole())){
                            toast("您还未给"+mRolesList.get(i).getName()+"添加配音者");
                            v.setVisibility(View.GONE);
                            addRole.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Pairwise comparison that skips i == j; for names "A","B","A", the pair i=0,
                    // j=2 triggers the duplicate toast.
                    for (int i = 0; i < mRolesList.size(); i++) {
                        for (int j = 0 ; j <mRolesList.size(); j++) {
                            if(i!=j&&mRolesList.get(i).getName().equals(mRolesList.get(j).getName())){
                                toast("角色名不能重复");
                                addRole.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }
                    // Builds the JSON text by concatenation; rows Tom/5 and Amy/9 give
                    // [{"role":"Tom","userId":5},{"role":"Amy","userId":9}].
                    String role="[";
                    for (int i = 0; i < mRolesList.size(); i++) {
                        // A userId of 0 means no dubber came back from AddCooperActivity, even if
                        // role text is present.
                        if(TextUtil.isEmpty(mRolesList.get(i).getName())||mRolesList.get(i).getUserId()==0){
                            toast("请您给"+mRolesList.get(i).getName()+"重新选择配音者");
                            v.setVisibility(View.GONE);
                            addRole.setVisibility(View.VISIBLE);
                            return;
                        }

                        role+="{\"role\""+":"+"\""+mRolesList.get(i).getName()+"\",\"userId\":"+mRolesList.get(i).getUserId()+"}";
                        if(i<mRolesList.size()-1){
                            role+=",";

                        }
                    }
                    role+="]";

                    // The add button stays hidden while uploading, and onCancle or onFailure shows
                    // it again.
                    v.setVisibility(View.GONE);
                    // A second accepted tap within 1000 ms of the last one does not start another
                    // upload.
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        toAdd(role);
                    }

                }

                break;
            case R.id.cancel:
                if (uploadManager!=null){
                    uploadManager.cancle();
                }
                break;
        }
    }
    /**
     * Shows the progress area and rebuilds img.zip under dir_path with the saved cover first, when
     * it exists, then every urls file. A missing urls file stops the method with a toast before
     * any zipping.
     */
    private void toAdd(String role){
        uploadContainer.setVisibility(View.VISIBLE);
        List<File> files=new ArrayList<File>();
        zipfile = new File(dir_path, "img.zip");
        // The old archive is removed so a leftover img.zip is not uploaded again.
        if(zipfile.exists()){
            zipfile.delete();
        }
        if(!TextUtil.isEmpty(imgUrl)){
            File file=new File(imgUrl);
            if(file.exists()){
                files.add(file);
            }
        }
        for (int i = 0; i < urls.size(); i++) {
            File file=new File(urls.get(i));
            if(!file.exists()){
                toast("您保存的图片有丢失，请重新截取");
                return;
            }
           files.add(file);
        }

        try {
            // An IOException is only logged; execution still goes on to start the upload.
            ZipUtil.zipFiles(files, zipfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileId=zipfile.getAbsolutePath();
        Map<String,String> params=new HashMap<String,String>();
        // Roles and title are URL-encoded before they go into the form; comicId is sent as a
        // decimal string.
        params.put("roles", URLEncoder.encode(role));
        params.put("comicId",String.valueOf(comicId));
        params.put("title", URLEncoder.encode(mTitle));
        InputMethodUtils.hideSoftInput(this);
        // The progress views go to the manager so it can drive them; this activity receives the
        // result callbacks.
        uploadManager.startUpload(fileId, HttpConfig.POST_MAKE_INVITE, params,uploadContainer,uploadText,this,this);
    }

    @Override
    public void toSetRole(CaricatureCoorItem bean,int position) {

            if(TextUtil.isEmpty(bean.getName())){
                toast("请先填写角色名");
                return;
            }
        if (System.currentTimeMillis() - mExitTime > 1500) {
            mExitTime = System.currentTimeMillis();
            rolesBean=bean;
            this.position=position;
            Bundle b=new Bundle();
            b.putInt("preview", 1);
            startActivityForResult(AddCooperActivity.class, b, Config.RESPONSE_ADD_COOPER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // The request code and the result code must both equal RESPONSE_ADD_COOPER for the pick to
        // apply.
        if(resultCode==Config.RESPONSE_ADD_COOPER && requestCode==Config.RESPONSE_ADD_COOPER){
            if(data!=null){
                SocialItem item=(SocialItem) data.getSerializableExtra("socialItem");
                if(item!=null&&rolesBean!=null){
                    for (int i = 0; i < mRolesList.size(); i++) {
                        // Matches both the saved name and the saved index. If row 2 was "Tom" when
                        // the picker opened but now reads "Tim", no row is updated.
                        if(rolesBean.getName().equals(mRolesList.get(i).getName())&&this.position==i ){
                          mRolesList.get(i).setRole(item.getNickname());
                           mRolesList.get(i).setUserId(item.getUserid());
                            break;
                        }
                    }
                }

                rolesAdapter.notifyDataSetChanged();
            }
        }
        if(resultCode==RESULT_OK){
            if(requestCode==1000){

                    // On RESULT_OK, both this branch and the crop branch expect data to be
                    // non-null.
                    String imgPath = data.getStringExtra("path");
                    Intent intent=new Intent(CaricatureCoorActivity.this,PhotoClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path",imgPath);
                    intent.putExtra("image_crop_type",1);
                    intent.putExtras(bundle);
                    // Crop type 1 is passed, and the cropped path returns through the CLIPPHOTO
                    // branch.
                    startActivityForResult(intent,Config.CLIPPHOTO);
            }else if(requestCode==Config.CLIPPHOTO){

                String path = data.getStringExtra("path");
                if(!TextUtil.isEmpty(path)){
                    isSave=true;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The cover goes to dir_path/img/comic_list_logo.png, replacing any earlier
                    // crop.
                    File file=new File(dir_path+"/img");
                    imgUrl = saveBitmap(bitmap, file);
                    if (!isSave){
                        return;
                    }
                }
                // An empty path still reaches here; showCoverByResultPath loads it only when it is
                // non-null.
                showCoverByResultPath(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 保存截取后的封面图片
    private String saveBitmap(Bitmap bitmap, File file) {
        // The fixed file name means every new crop replaces the previous one on disk.
        String imagePath = file.getPath() + "/comic_list_logo.png";
        File file2=new File(imagePath);
        if(file2.exists()){
            file2.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file2);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            // Any exception lands here, including a null bitmap from decodeFile, because compress
            // is called inside the try; isSave=false tells the caller to skip the preview.
            toast("图片保存失败，请重新选择");
            isSave=false;
            return imagePath;
        }
        return imagePath;
    }
    private void showCoverByResultPath(String path) {
        String localImagePath;
        if (path != null) {
            localImagePath = getLocalImagePath(path);
            setVideoCover(localImagePath);
        }
    }
    private void setVideoCover(String path) {
        if (!TextUtils.isEmpty(path)) {
            ImageOpiton.loadImageView(path, img);
        }
    }
    private String getLocalImagePath(String path) {
        return "file://" + path;
    }
    /**
     * Used only after a successful upload, so the caller sees RESULT_OK.
     */
    private void back(){
        Intent data=new Intent();
        data.putExtra("isClose", true);
        // isClose lets the caller close as well.
        setResult(RESULT_OK,data);
       finish();
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while an upload runs; with no manager yet, the activity just finishes.
        if(uploadManager!=null){
            if (!uploadManager.isUploading) {
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onSuccess() {
        toast("发送邀请成功");
        // Closes with the isClose result once the server accepts the invite.
        back();
    }

    @Override
    public void onFailure(String errmsg) {
            // Hides the progress area, shows the add button again, and shows the server's message
            // or the generic network text when the message is empty.
            uploadContainer.setVisibility(View.GONE);
            addRole.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(errmsg)){
                toast(errmsg);
            }else{
                toast(R.string.network_not_good);
            }
        }

    @Override
    public void onCancle() {
        // Only shows the add button again; this callback does not touch the progress area's
        // visibility.
        addRole.setVisibility(View.VISIBLE);
    }
}
