/*
 * Shows one circle's detail screen. A header shows the circle's image, title, summary, follow and
 * post counts and a join, exit or settings button; below it is a paged topic list with
 * pull-to-refresh and automatic load-more. A refresh loads the circle detail first. Its success
 * renders the header, stores circlesDetail and then either loads topic pages or shows a join tip
 * footer. currentPage is shared by refresh, load-more, follow changes and the tip footer. Activity
 * results drive avatar pick, capture, crop and upload, and reload the screen after settings or
 * posting.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.banner.BannerLogicHelper;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CirclesDetailCompatAdapter;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PostingActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomPhotoDialogView;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.litesuits.common.utils.BitmapUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesAvatarModel;
import com.evsavio.appsdk.modle.cirlces.CirclesAvatarParam;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDetailParam;
import com.evsavio.appsdk.modle.cirlces.CirclesFollowParam;
import com.evsavio.appsdk.modle.cirlces.CirclesTopicListModel;
import com.evsavio.appsdk.modle.cirlces.CirclesTopicListParam;
import com.evsavio.appsdk.modle.enums.ErrorCode;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.BitmapUtils;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the photo dialog listener so the bottom popup's cancel, gallery and camera choices
 * call back into setCancel, getPhotoPic and takePhoto here.
 */
public class CirclesDetailActivity extends BaseActivity implements BottomPhotoDialogView.OnDialogListener {


    /**
     * Root container used as the anchor when the photo popup is shown at the bottom of the screen.
     */
    @Bind(R.id.layout)
    FrameLayout layout;
    /**
     * Dimming layer shown behind popups; tapping it hides the photo window, and it is also the
     * view the login popup is shown over.
     */
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    // 圈子详情头部视图
    ImageView circlesImage;
    /**
     * Kept disabled and invisible by setNormalDetail, so the summary is actually displayed by
     * isCanModifyDetail.
     */
    CustomEditText btnEditCirclesTags;
    TextView isCanModifyDetail;
    /**
     * Its visible text decides what a tap does in joinCircles, so labels set in showCirclesDetail
     * must match the strings compared there.
     */
    TextView btnJoinCircles;

    TextView circlesTitles;

    TextView circlesFollow;
    TextView circlesPosts;
    /**
     * Its bottom margin is recomputed by setContainerDivider after each first-page topic load.
     */
    LinearLayout containerDivider;


    /**
     * Pull-to-refresh frame around the list; each refresh restarts from page 1 and reloads the
     * detail, and it is the view returned by findRealView.
     */
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout mCirclesDetailPtrFrame;   //圈子详情框架


    /**
     * The first header is the inflated circle detail view; footers include the load-more footer
     * and, at most one at a time, the empty view or the join tip view.
     */
    @Bind(R.id.circles_normal_articles_lv)
    ListView circlesNormalArticlesLv ;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Crop output written by the crop step and then uploaded as the new circle avatar.
     */
    private File tempFile;
    /**
     * Camera capture target; it may be rewritten rotated before it is handed to the crop step.
     */
    private File tempFile2;
    private BottomPhotoDialogView mPhotoPopup;
    /**
     * Null until the first detail request succeeds, so the click handlers that need it check for
     * null first.
     */
    private CirclesDetail circlesDetail;
    private View empty;
    private View showJoinTipView;         // 显示要加入才可看到的圈子话题
    /**
     * Circle passed in by the caller under "circles_detail"; its circle id and user id go into
     * every request, so every request assumes it is non-null.
     */
    private CirclesItem item;

    private LoginPopWindow loginPopWindow;
    /**
     * isFollow value that means the current user has joined the circle.
     */
    private final int isFollowed = 1 ;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place, never replaced,
     * so notifyDataSetChanged picks up changes.
     */
    private List<TopicItem> normalTopicItems = new ArrayList<>();
    /**
     * Ad entries rebuilt on each first page and merged into every page's topics by
     * BannerLogicHelper.
     */
    private List<TopicItem> topicAdItems = new ArrayList<>();
    private CirclesDetailCompatAdapter circlesDetailAdapter;

    private long mExitTime = 0;
    private final int canLoadingMoreNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews adds the list header before setAdapter attaches the adapter, an order older
        // Android ListView versions require.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_detail);
        ButterKnife.bind(this);
        initViews();
        setAdapter();
        initFilesPath();
        handleIntent();
        // Registered here and unregistered in onDestroy, so SystemEvent posts reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        // For a type -2 event, any open login popup is closed and a refresh is started, which
        // reloads the detail and the topics from page 1.
        if (systemEvent.getType() == -2) {
            if (null != loginPopWindow && loginPopWindow.isShowing()) {
                loginPopWindow.dismiss();
            }
            if (null != mCirclesDetailPtrFrame) {
                mCirclesDetailPtrFrame.autoRefresh();
            }
        }
    }

    private void handleIntent() {
        // Without a circle the screen closes; finish does not stop the rest of onCreate, which
        // still registers with EventBus.
        item = (CirclesItem) getIntent().getSerializableExtra("circles_detail");
        if (item == null) {
            finish();
        }
    }


    private void initFilesPath() {
        // Both files live in the shared temp directory and are overwritten on each avatar change.
        tempFile = new File(Common.TEMP_DIR + "/avator.png");
        tempFile2 = new File(Common.TEMP_DIR + "/avator_temp.png");
    }

    private void initViews() {

        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mCirclesDetailPtrFrame);
        mCirclesDetailPtrFrame.setHeaderView(header);
        mCirclesDetailPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms even if the request returns
        // sooner.
        mCirclesDetailPtrFrame.setLoadingMinTime(1000);
        mCirclesDetailPtrFrame.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the content view, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, circlesNormalArticlesLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before the detail load, so the topic load that follows clears and
                // refills the list.
                currentPage = 1;
                loadDataStart();
            }
        });

        // Inflated once and reused, because addFooterView and removeFooterView match footers by
        // view identity.
        empty = View.inflate(this,R.layout.view_circles_detail_empty,null);
        showJoinTipView = View.inflate(this,R.layout.view_circles_join_tipview,null);

        View contentHeader = View.inflate(this,R.layout.view_circles_detail_content_header,null);

        // The header widgets are looked up in the inflated header view, not the activity layout,
        // so they cannot be bound with @Bind.
        containerDivider = (LinearLayout) ButterKnife.findById(contentHeader,R.id.containerDivider);

        btnJoinCircles = (TextView) ButterKnife.findById(contentHeader,R.id.btn_join_circles);

        circlesTitles = (TextView) ButterKnife.findById(contentHeader,R.id.circles_titles);
        btnEditCirclesTags = (CustomEditText) ButterKnife.findById(contentHeader,R.id.btn_edit_circles_tags);
        isCanModifyDetail = (TextView) ButterKnife.findById(contentHeader,R.id.isCanModifyDetail);
        circlesImage = (ImageView) ButterKnife.findById(contentHeader,R.id.circles_image);
        circlesFollow = (TextView) ButterKnife.findById(contentHeader,R.id.circles_follow);
        circlesPosts = (TextView) ButterKnife.findById(contentHeader,R.id.circles_posts);

        btnJoinCircles.setOnClickListener(joinCircles);

        // The search entry is hidden for private circles the user has not joined;
        // showCirclesDetail updates it on each load.
        searchHeader = ButterKnife.findById(contentHeader,R.id.circles_search_layout);
        searchHeader.setOnClickListener(jumpCirclesArticlesSearch);

        circlesNormalArticlesLv.addHeaderView(contentHeader) ;
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // Each auto load-more requests the next page; a failed request steps currentPage back so
        // the same page is retried.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                currentPage = currentPage + 1 ;
                loadCirclesTopicData();
            }
        });

    }

    @Override
    public View findRealView() {
        return mCirclesDetailPtrFrame;
    }

    private void setAdapter(){
        // The adapter is created once over normalTopicItems and reused if this runs again.
        if(circlesDetailAdapter == null){
            circlesDetailAdapter = new CirclesDetailCompatAdapter(this,normalTopicItems);
        }
        circlesNormalArticlesLv.setAdapter(circlesDetailAdapter);
    }

    @Override
    public void loadDataStart() {
        // Only the detail is requested here; topics are requested from the detail's success
        // callback once circlesDetail is set.
        loadCirclesDetailData();
    }

    private View searchHeader ;
    @OnClick({R.id.btnBack,R.id.dialogBgView ,R.id.btn_circles_jump_articles})
    void doClick(View view){

        // Back hides the keyboard and closes the screen, the dim layer closes the photo popup, and
        // the post button runs the posting checks.
        switch (view.getId()){
            case R.id.btnBack:
                hideInputKeyBroad();
                finish();
                break;
            case R.id.dialogBgView:
                hiddenPhotoWindow();
                break;
            case R.id.btn_circles_jump_articles:
                // Posting is blocked only when the detail is loaded and the user has not joined;
                // with no detail yet, the check falls through to login.
                if (circlesDetail != null && circlesDetail.getIsFollow() != isFollowed ){
                    toast(R.string.circles_send_article_permission);
                    break;
                }

                if (checkLogin()){
                    // Posting needs perform level 10 or more: level 9 gets the toast, level 10
                    // goes on to the phone check.
                    int performLevel = AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level();
                    if (performLevel < 10){
                        toast("达到10级及以上才可以发主帖哦~");
                    }else{
                        // Users without a bound phone get the phone binding dialog instead of the
                        // posting screen.
                        if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                            showDialog();
                        } else {
                            MobclickAgent.onEvent(CirclesDetailActivity.this, "circle", "发帖");
                            Intent intent = new Intent(CirclesDetailActivity.this,PostingActivity.class);
                            intent.putExtra("postType", 0);
                            intent.putExtra("postid", "0");
                            intent.putExtra("isedit", false);
                            intent.putExtra("circleId", String.valueOf(item.getCircleId()));
                            intent.putExtra("circleUserId", String.valueOf(item.getUserId()));
                            // Request 1016 is shared with article detail; a result code of 1017
                            // from either triggers a delayed refresh in onActivityResult.
                            startActivityForResult(intent, 1016);
                        }
                    }
                }

                break;
        }
    }

    private PhoneBindDialog phoneBindDialog;

    private void showDialog() {
        // A new dialog is built on every call; it cannot be dismissed by a back press or an
        // outside touch.
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(CirclesDetailActivity.this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }


    View.OnClickListener joinCircles = new View.OnClickListener(){
        @Override
        public void onClick(final View v) {
            // The "设置" label appears only for the circle's creator and opens settings under
            // request 1118, whose OK result reloads the detail.
            if (((TextView) v).getText().toString().equals("设置")){
                Bundle bundle = new Bundle();
                bundle.putSerializable("circles_detail_setting", circlesDetail);
                startActivityForResult(CirclesSettingActivity.class, bundle, 1118);
            }else{
                if (checkLogin()){
                    // Labels map to actions: the join label follows, the apply label opens the
                    // apply screen, and any other label, which is the exit label, unfollows. For
                    // example, a private circle the user has not joined shows the apply label.
                    if (((TextView) v).getText().toString().equals(getString(R.string.bnt_join_circles))){
                        MobclickAgent.onEvent(CirclesDetailActivity.this, "circle", "加入圈子");
                        followCircles();
                    }else if(((TextView) v).getText().toString().equals(getString(R.string.bnt_ask_for_join_circles))){
                        MobclickAgent.onEvent(CirclesDetailActivity.this, "circle", "申请入圈");
                        startApplyForJoinCirclesActivity();
                    }else{
                        MobclickAgent.onEvent(CirclesDetailActivity.this, "circle", "退出圈子");
                        cancelFollowCircles();
                    }
                }
            }
        }
    };

    private void startApplyForJoinCirclesActivity() {
        // Does nothing until the detail has loaded, since the apply screen receives the full
        // CirclesDetail.
        if (circlesDetail != null) {
            Bundle data = new Bundle();
            data.putSerializable("circles_detail", circlesDetail);
            startActivity(CirclesApplyJoinActivity.class, data);
        }
    }

    private View.OnClickListener jumpCirclesArticlesSearch = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The search screen needs the circle id from the loaded detail, so taps before the
            // first load are ignored.
            if (circlesDetail == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("circles_id", circlesDetail.getCircleId());
            startActivity(CirclesArticleSearchActivity.class,bundle);
        }
    };

    /**
     * Uses request 1016, the same as posting, so a 1017 result from the article screen also
     * refreshes this list.
     */
    public void startArticleDetail(TopicItem topicItem) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("article_detail", topicItem);
        startActivityForResult(CircleArticleDetail.class, mBundle, 1016);

    }

    private void showCirclesDetail(CirclesDetail circlesDetail) {

        // The button has three states: "设置" for the circle's creator, the exit label when joined,
        // and otherwise the apply label for private circles or the join label for public ones.
        loadRounderImageView(circlesDetail.getImage(),circlesImage);

        // 判断是否是自己创建的
        if (sdk.getUserid()!=0 && sdk.getUserid() == circlesDetail.getUserId()){
            btnJoinCircles.setText("设置");
            btnJoinCircles.setTextColor(getResources().getColor(R.color.join_circles_exit));
            btnJoinCircles.setBackgroundResource(R.drawable.circles_exit_corners_bg);
            btnJoinCircles.setVisibility(View.VISIBLE);
        } else {
            // 是否加入
            if (circlesDetail.getIsFollow() == isFollowed ){
                btnJoinCircles.setText(R.string.circles_exit_btn_sure);     //退出圈子
                btnJoinCircles.setTextColor(getResources().getColor(R.color.join_circles_exit));
                btnJoinCircles.setBackgroundResource(R.drawable.circles_exit_corners_bg);

            }else{

                if (circlesDetail.getIsPrivate() == 1) {        // 私有圈子
                    btnJoinCircles.setText(R.string.bnt_ask_for_join_circles);
                    searchHeader.setVisibility(View.GONE);          // 隐藏搜索
                } else {
                    btnJoinCircles.setText(R.string.bnt_join_circles);        // 加入圈子
                }

                btnJoinCircles.setBackgroundResource(R.drawable.circles_join_corners_bg);
                btnJoinCircles.setTextColor(getResources().getColor(R.color.colorWhite));
            }
            btnJoinCircles.setVisibility(View.VISIBLE);
        }

        // An empty summary sets a placeholder hint; the text below is still set, so the hint
        // shows.
        if(TextUtil.isEmpty(circlesDetail.getSummary())){
            btnEditCirclesTags.setHint(R.string.circles_detail_no_detail);
            isCanModifyDetail.setHint(R.string.circles_detail_no_detail);
        }

        btnEditCirclesTags.setText(GlobalUtils.getString(circlesDetail.getSummary()));
        isCanModifyDetail.setText(GlobalUtils.getString(circlesDetail.getSummary()));

        // The summary is always shown read-only through isCanModifyDetail, whatever the user's
        // role.
        setNormalDetail();
        circlesTitles.setText(GlobalUtils.getString(circlesDetail.getTitle()));
        circlesFollow.setText(GlobalUtils.getString("关注 " + circlesDetail.getFollowCount()));
        circlesPosts.setText(GlobalUtils.getString("帖子 " + circlesDetail.getTopicCount()));

        // This final check overrides the earlier hide: for example, isPrivate 1 with isFollow 0
        // hides search, and a public circle shows it.
        if (circlesDetail.getIsPrivate() == 1 && circlesDetail.getIsFollow() != isFollowed){
            searchHeader.setVisibility(View.GONE);
        } else {
            searchHeader.setVisibility(View.VISIBLE);
        }

    }


    private void setNormalDetail() {
        btnEditCirclesTags.setEnabled(false);
        btnEditCirclesTags.setVisibility(View.INVISIBLE);
        isCanModifyDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCancel() {
        hiddenPhotoWindow();
    }

    @Override
    public void getPhotoPic() {
        hiddenPhotoWindow();
        // Gallery pick returns under request 12; onActivityResult then crops the picked image.
        Intent picture = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picture, 12);
    }

    @Override
    public void takePhoto() {
        hiddenPhotoWindow();
        // The camera writes the full image to tempFile2 and returns under request 13.
        startActivityForResult(BitmapUtil.buildImageCaptureIntent(Uri.fromFile(tempFile2)), 13);
    }

    private void hiddenPhotoWindow() {
        // Clears the flag onBackPressed reads, so the next back press closes the screen.
        isPopWindowShowing = false;
        if(mPhotoPopup != null && mPhotoPopup.isShowing()){
            mPhotoPopup.dismiss();
        }
        if(dialogBgView != null && dialogBgView.isShown()){
            dialogBgView.setVisibility(View.GONE);
        }
    }

    private void showPhotoPopup() {
        // A new popup is built on every show and anchored to the bottom of layout; the flag makes
        // back presses close it.
        isPopWindowShowing = true;
        if(dialogBgView != null && !dialogBgView.isShown()){
            dialogBgView.setVisibility(View.VISIBLE);
        }
        mPhotoPopup = new BottomPhotoDialogView(CirclesDetailActivity.this, this);
        mPhotoPopup.showAtLocation(layout, Gravity.BOTTOM, 0,
                0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image and settings results act only on RESULT_OK; the 1017 and 32973 checks below run
        // whatever result code came back.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 12:
                    // The picked image is cropped to 600 by 600 into tempFile and returns as
                    // request 14.
                    startActivityForResult(BitmapUtil.buildImageCropIntent(data.getData(), Uri.fromFile(tempFile),600,600, false),14);
                    break;
                case 13:
                    // The EXIF rotation is corrected by rewriting tempFile2 before cropping.
                    int degree = BitmapUtils.readPictureDegree(tempFile2.getAbsolutePath());
                    if (degree != 0 ){  //判断是否要旋转
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile2.getAbsolutePath());
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        // The rotated bitmap is written over tempFile2, so the crop below reads
                        // the upright image.
                        BitmapUtil.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true),tempFile2);
                    }
                    startActivityForResult(BitmapUtil.buildImageCropIntent(
                                    Uri.fromFile(tempFile2),
                                    Uri.fromFile(tempFile),600,600, false),
                            14);
                    break;
                case 14:
                    //文件上传
                    uploadCirclesAvatar(tempFile.getAbsolutePath());
                    break;

                case 1118:
                    // Returning from settings reloads the detail, since title, summary or image
                    // may have changed.
                    loadDataStart();
                    break ;
                case 1347:
                    if (loginPopWindow != null) {
                        // The login popup gets the result because a login started from it may use
                        // request 1347.
                        loginPopWindow.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

            }
        }

        if (resultCode == 1017) {
            switch (requestCode) {
                case 1016:
                    // Posting or article detail reported a change; paging is reset and a refresh
                    // is started 2000 ms later.
                    currentPage = 1 ;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCirclesDetailPtrFrame.autoRefresh(true);
                        }
                    }, 2000);
                    break;
            }
        }

        // Request 32973 goes to the login popup for any result code, including cancel.
        if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private void uploadCirclesAvatar(String file) {

        // The request carries the circle id and owner user id from the intent's item, not from the
        // loaded detail.
        CirclesAvatarParam avatarParam = new CirclesAvatarParam(item.getCircleId(),item.getUserId());
        //文件上传
        HttpHelper.uploadImage(CirclesDetailActivity.this, HttpConfig.CIRCLES_MODIFY_AVATAR, avatarParam, file, new ProgressHandler(CirclesDetailActivity.this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CirclesAvatarModel model = Json.get().toObject(response.toString(), CirclesAvatarModel.class);
                    if(model != null){
                        if(model.hasResult()){
                            // On success the response's data is loaded as the new circle image;
                            // errors from parsing are only printed.
                            loadRounderImageView(model.data,circlesImage);
                        }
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


    private void followCircles() {
        // Joining sends the circle's id and owner id; a Normal result code toasts and reloads the
        // detail, which redraws the button and topics.
        CirclesFollowParam followParam = new CirclesFollowParam(item.getCircleId(),item.getUserId());
        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_FOLLOW, followParam, new ProgressHandler(this,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                    if(model != null){
                        if(model.code == ErrorCode.Normal.getCode()){
                            DubbingToast.create().showMsg(CirclesDetailActivity.this,getString(R.string.circles_join_success));
                            currentPage = 1;
                            loadCirclesDetailData();
                        }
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

    private void cancelFollowCircles() {
        // Leaving mirrors followCircles on the cancel endpoint; the reload turns the button back
        // to join or apply and may bring back the join tip.
        CirclesFollowParam followParam = new CirclesFollowParam(item.getCircleId(),item.getUserId());
        HttpHelper.exePostUrl(this, HttpConfig.CIRCLES_CANCAL_FOLLOW, followParam, new ProgressHandler(this,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                    if(model != null){
                        if(model.code == ErrorCode.Normal.getCode()){
                            DubbingToast.create().showMsg(CirclesDetailActivity.this,getString(R.string.circles_exit_success));
                            currentPage = 1;
                            loadCirclesDetailData();
                        }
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


    private void loadCirclesDetailData() {
        CirclesDetailParam detailParam = new CirclesDetailParam(item.getCircleId(),item.getUserId());
        // The detail request drives the whole screen; its onFinish ends the pull-to-refresh
        // whether it succeeded or failed.
        HttpHelper.exeGet(this, HttpConfig.CIRCLES_DETAIL, detailParam, new TipsViewHandler(getBaseContext()){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CirclesDetailModel circlesDetailModel = Json.get().toObject(response.toString(), CirclesDetailModel.class);
                    if(circlesDetailModel != null){
                        if(circlesDetailModel.hasResult()){
                            // The field must be set before showCirclesTopic, which reads
                            // circlesDetail rather than a parameter.
                            showCirclesDetail(circlesDetailModel.data);
                            circlesDetail = circlesDetailModel.data;
                            showCirclesTopic();
                        }else{
                            // A response with code 21880 shows the server's message and closes the
                            // screen.
                            if(circlesDetailModel != null && circlesDetailModel.code == 21880){
                                DubbingToast.create().showMsg(CirclesDetailActivity.this, GlobalUtils.getString(circlesDetailModel.msg));
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures show a network message when offline and a server-busy toast otherwise.
                if (!Network.isNetworkAvailable(CirclesDetailActivity.this)) {
                    toast(R.string.network_not_good);
                } else {
                    toast("服务器偷偷溜去配音了，请稍等~");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    if (mCirclesDetailPtrFrame != null) {
                        mCirclesDetailPtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showCirclesTopic() {

        // Topics load for role 1 and for public circles. For private circles they load only when
        // joined; for example, role 0, isPrivate 1 and isFollow 0 shows the join tip instead.
        if (circlesDetail.getRole() == 1){

            loadCirclesTopicData();

        } else {

            if (circlesDetail.getIsPrivate() != 1 ){
                loadCirclesTopicData();
            } else {

                if (circlesDetail.getIsFollow() == isFollowed ){
                    loadCirclesTopicData();
                } else{
                    showApplyJoinCirclesView();
                }
            }

        }
    }

    private void showApplyJoinCirclesView() {
        addJoinTipView();
    }


    private void loadCirclesTopicData() {

        // Requests the page held in currentPage; refresh and join paths set it to 1, and load-more
        // raises it first.
        CirclesTopicListParam topicListParam = new CirclesTopicListParam(item.getCircleId(),currentPage,3);
        HttpHelper.exeGet(CirclesDetailActivity.this, HttpConfig.CIRCLES_TOPIC_LIST, topicListParam, new HandleServerErrorHandler(getBaseContext(),true){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logd(response.toString());
                try {

                    boolean isCanLoadMore = false ;

                    CirclesTopicListModel listModel = Json.get().toObject(response.toString(), CirclesTopicListModel.class);
                    if(listModel != null){
                        if(listModel.hasResult()){

                            // Page 1 replaces the list and the ad pool; later pages append to the
                            // existing items.
                            if (currentPage == 1){  //第一页时先清空已有数据
                                normalTopicItems.clear();
                                topicAdItems.clear();
                            }

                            List<TopicItem> data= listModel.data.getTopicList();
                            // Ads from this response are copied into topicAdItems before they are
                            // merged into this page's topics.
                            BannerLogicHelper.transferTopicAdList(listModel.data.getTopicAdList(),topicAdItems);

                            // A non-empty page keeps load-more enabled and swaps the empty and tip
                            // footers for real rows; an empty page turns load-more off.
                            if (data != null && data.size() > 0){

                                if (data.size() > 0){
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }

                                BannerLogicHelper.hookNormalTopicItems(data,topicAdItems);
                                normalTopicItems.addAll(data);

                                removeEmptyView();
                                removeJoinTipView();

                            } else{
                                // The empty footer is added only when nothing is listed at all, so
                                // an empty later page keeps the rows already shown.
                                if (normalTopicItems.size() == 0) {
                                    removeJoinTipView();
                                    addEmptyView();
                                }
                            }

                            // The divider margin depends on pinned items, which come only on the
                            // first page.
                            if(currentPage == 1)setContainerDivider();
                            circlesDetailAdapter.notifyDataSetChanged();
                        }
                    }
                    // 关闭加载
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Stepping back keeps a retry on the same page: a failure on page 3 returns to 2,
                // and the next load-more asks for 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                // 加载出错后，关闭加载
                loadMoreListViewContainer.loadMoreFinish(false, true);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Also ends a pull-to-refresh that reached this request through the detail
                    // load.
                    if (mCirclesDetailPtrFrame != null) {
                        mCirclesDetailPtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setContainerDivider() {
        // The divider gets a 10dp bottom margin when any listed topic has is_top equal to 1, and 0
        // otherwise.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        if(isExsitHotTopic()){
            lp.setMargins(0,0,0,DimenUtil.dip2px(this,10f));
        }else{
            lp.setMargins(0,0,0,DimenUtil.dip2px(this,0f));
        }
        containerDivider.setLayoutParams(lp);
    }

    private boolean isExsitHotTopic(){

        // Scans the listed topics for one with is_top equal to 1; an empty list returns false.
        if (normalTopicItems.size() > 0 ){
            for (int i = 0 ; i < normalTopicItems.size() ; i++){
                int is_top = normalTopicItems.get(i).getIs_top();
                if (1 == is_top){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void addEmptyView() {

        int footerCount = circlesNormalArticlesLv.getFooterViewsCount();
        // The empty view is added only while the list is empty and fewer than two footers are
        // attached, so it is not stacked on another extra footer.
        if (footerCount < 2 && normalTopicItems.size() == 0){
            circlesNormalArticlesLv.addFooterView(empty);
        }
    }

    private void removeEmptyView() {

        int footerCount = circlesNormalArticlesLv.getFooterViewsCount();
        // Removes the empty footer only once rows exist and more than one footer is attached.
        if (footerCount > 1 && normalTopicItems.size() > 0){
            circlesNormalArticlesLv.removeFooterView(empty);
        }
    }

    private void addJoinTipView() {

        // Any empty footer is removed first so the tip footer can take its place.
        int footerCount2 = circlesNormalArticlesLv.getFooterViewsCount();
        if (footerCount2 > 1){
            circlesNormalArticlesLv.removeFooterView(empty);
        }

        int footerCount = circlesNormalArticlesLv.getFooterViewsCount();
        // Clears the shown topics and resets paging, so a later join loads from page 1 under the
        // tip's removal rules.
        if (footerCount < 2) {
            normalTopicItems.clear();
            currentPage = 1 ;
            circlesDetailAdapter.notifyDataSetChanged();
            circlesNormalArticlesLv.addFooterView(showJoinTipView);
        }
    }

    private void removeJoinTipView() {

        // The tip is removed only once the user has joined or the circle is public; otherwise it
        // stays even when topics load.
        if (circlesDetail !=null && (circlesDetail.getIsFollow() == isFollowed || circlesDetail.getIsPrivate() != 1)){
            int footerCount = circlesNormalArticlesLv.getFooterViewsCount();
            if (footerCount > 1) {
                circlesNormalArticlesLv.removeFooterView(showJoinTipView);
            }
        }

    }

    /**
     * Set by showPhotoPopup and cleared by hiddenPhotoWindow.
     */
    boolean isPopWindowShowing =false;

    /**
     * 显示登录弹窗
     */
    private	void login(){
        // The popup is created once and reused, and the login listener is set again on each call.
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(CirclesDetailActivity.this,
                    mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
            }
        });

        loginPopWindow.show(dialogBgView);
    }

    private boolean checkLogin(){
        // A null user or a user id of 0 counts as logged out; the login popup opens and the caller
        // must stop.
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            login();
            return false;
        }
        return true;
    }

    /**
     * An open photo popup is closed first; otherwise the screen closes through finish, without
     * calling super.
     */
    @Override
    public void onBackPressed() {
        // 弹出的选择图片窗口需要响应返回键
        if (isPopWindowShowing){
            hiddenPhotoWindow();
        } else {
            finish();
        }
    }

}
