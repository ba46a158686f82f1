/*
 * Shows a two-tab pager of GiftMsgFragment pages with a TopTagView header above it. The "isGift"
 * intent extra picks the tabs: gold and diamond gifts, or works and posts. The header uses 1-based
 * tab numbers and the pager uses 0-based pages, and each side moves the other. Pages call
 * showComment to open the shared comment box, which first needs a bound phone number and then
 * records the film and the optional reply target. The box's submit callback sends either a voice
 * upload or a text post to the server. Back presses close the phone dialog first, then the comment
 * box, then the activity.
 */
package com.renlevia.dubbingshow.act.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.entity.DynamicItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.TopTagView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.global.PostCommentVoiceParam;
import com.evsavio.appsdk.modle.global.PostTextCommentParam;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftMsgActivity extends BaseActivity{

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.topTagView)
    TopTagView topTagView;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.layout)
    FrameLayout layout;
    @Bind(R.id.comment_view_compat)
    CommentViewCompat commentViewCompat;
    /**
     * TITLES1 is used in gift mode and TITLES2 otherwise, and index 0 is the first tab in both.
     */
    private final String[] TITLES1 = new String[] { "金币礼物", "钻石礼物" };
    private final String[] TITLES2 = new String[] { "作品", "帖子" };

    /**
     * The film that the next comment is posted to. It stays "0" until showComment sets it, and
     * voice posts parse it as a long.
     */
    private String currentfilmId="0";
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private boolean isShowDetail = false;
    private CirclesDetail circlesDetail;

    /**
     * Both pages are the same class and differ only in the type and flag given to setPara in
     * initView.
     */
    private GiftMsgFragment mGoldGiftFragment, mDiamondFragment;
    private SourceListTabAdapter mFragmentAdapter;
    private PhoneBindDialog phoneBindDialog;
    private CustomReportView customReportView;

    public View getView() {
        return view;
    }
    public static final int  REQUEST_REFRESH =4165;
    public CustomReportView getCustomReportView() {
        return customReportView;
    }
    private boolean isGift = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift_msg);
        ButterKnife.bind(this);

        // A missing extra defaults to true, so the activity opens in gift mode.
        isGift = getIntent().getBooleanExtra("isGift",true);
        // initView reads fields filled by ButterKnife.bind, so it must run after the bind call.
        initView();
        setListener();
    }

    private void loadGiftMsg(){
    }



    private void setListener(){
        // On Android, setting even a null listener makes the view clickable, so it consumes
        // touches instead of passing them to what lies beneath.
        view.setOnClickListener(null);
        setOnEventListener(new OnEventListener() {
            @Override
            public void afterLogin() {
            }
        });
    }
    /**
     * Types 4 and 1 are the first-page types given to setPara, and types 5 and 3 are the
     * second-page types. For example, setTab(5, 7) resets tab 2 with a count of 0. Any other type
     * changes nothing.
     */
    public void setTab(int type,int count){
        if(type ==4 || type==1) {
            topTagView.showPointOrCount(1,false,0);

        }else if(type ==5 || type==3) {
             topTagView.showPointOrCount(2,false,0);

        }
    }

    /**
     * Delegates to the base activity's login check, passing the bound view.
     */
    public boolean isLogin() {

        return isCheckLogin(view);
    }

    /**
     * Set once the second page has been selected for the first time, so its refresh in
     * onPageSelected happens only once.
     */
    private boolean firstLoadData = false;
    private void initView(){
        customReportView =new CustomReportView(this);

        mGoldGiftFragment = new GiftMsgFragment();
        mDiamondFragment = new GiftMsgFragment();
        // Gift mode uses types 4 and 5 and comment mode uses 1 and 3, matching the cases in
        // setTab. Only the first page gets the true flag.
        if(isGift) {
            mGoldGiftFragment.setPara(this, 4, true);
            mDiamondFragment.setPara(this, 5, false);
            // Each tab shows its dot only when the application's matching counter is above zero.
            topTagView.setPoint(2, TITLES1[0], TITLES1[1],null, mDubbingShowApplication.goldCount > 0, mDubbingShowApplication.diamondCount > 0, false, 0, 0, 0, 52, 1);

        }else{
            mGoldGiftFragment.setPara(this, 1, true);
            mDiamondFragment.setPara(this, 3, false);
            topTagView.setPoint(2, TITLES2[0], TITLES2[1],null, mDubbingShowApplication.commentCount > 0, mDubbingShowApplication.topicCount > 0, false, 0, 0, 0, 26, 1);
            // Comment mode also puts the application's comment and topic counts on the tabs.
            topTagView.showPointOrCount(1,false,mDubbingShowApplication.commentCount);
            topTagView.showPointOrCount(2,false,mDubbingShowApplication.topicCount);
        }
        // The order sets the page index: the gold or works page is page 0 (tab 1), and the diamond
        // or posts page is page 1 (tab 2).
        mFragmentList.add(mGoldGiftFragment);
        mFragmentList.add(mDiamondFragment);
        mFragmentAdapter = new SourceListTabAdapter(getSupportFragmentManager(), mFragmentList);
        if(isGift) {
            title.setText("礼物");
            mFragmentAdapter.setTitles(TITLES1);
        }else{
            title.setText("评论");
            mFragmentAdapter.setTitles(TITLES2);
        }
        viewPager.setAdapter(mFragmentAdapter);
        // keep the parent from intercepting the pager's swipes
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });

        topTagView.setOnEventListener(new TopTagView.OnEventListener() {

            @Override
            public void choice(int type) {
                // Converts the header's 1-based tab to a 0-based page, so choice(2) shows page 1.
                viewPager.setCurrentItem(type-1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The reverse mapping: page 0 highlights tab 1.
                topTagView.click(position+1);
                // the second tab loads its data the first time it is shown
                if(position == 1 && !firstLoadData) {
                    // Later visits to this page don't reload it, because firstLoadData stays true.
                    mDiamondFragment.refresh();
                    firstLoadData = true;
                }
            }
        });
        commentViewCompat.setPostListener(new CommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CommentViewCompat.Description desc, String content, CommentItem commentItem) {
                // type 2 is a voice comment, desc then holds its duration
                if (2 == desc.getType()) {
                    // Here content is the recorded file's path. The duration is parsed from desc's
                    // text, so text that isn't a number throws NumberFormatException.
                    postVoiceComment(content, Integer.parseInt(desc.getDesc()), commentItem);
                } else {
                    postComment(content, commentItem);
                }
            }
        });
    }
    private void postVoiceComment(String path, int during,CommentItem info) {
        // A reply id of 0 marks a top-level comment with no comment being replied to.
        long comment_id = 0;
        if(info  !=  null){
            comment_id =info.getComment_id();
        }
        // The upload name joins the prefix, the reply id and the current time. For a top-level
        // comment at time T it is "film_voice_0" followed by T.
        PostCommentVoiceParam commentvoice = new PostCommentVoiceParam(Long.parseLong(currentfilmId), comment_id, during,
                "film_voice_" + comment_id + AppSdk.getInstance().getCurrentTimeMillis(), 1);
        // The file's byte length goes with the upload. File.length returns 0 when the path doesn't
        // exist.
        HttpHelper.uploadMp3Audio(this, HttpConfig.FILM_COMMENT_VOICE, commentvoice, path, 0,
                new File(path).length(), new ProgressHandler(this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        // The model is null-checked before use, and only a successful response
                        // shows the sent toast.
                        if (model != null && model.isSuccess()) {
                            commentViewCompat.hide();
                            Toast.makeText(GiftMsgActivity.this, R.string.sendsuccess, Toast.LENGTH_SHORT).show();
                        }
                        // Runs whatever the response says, so after any successful HTTP reply the
                        // box ends up hidden.
                        if (commentViewCompat != null && commentViewCompat.isShown()) {
                            commentViewCompat.hide();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failures are left to ProgressHandler, and this path shows no toast of
                        // its own.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }
    private void postComment(String content,CommentItem info) {
        // Whitespace-only text is rejected with a toast before any request is made.
        if (content.trim().length() == 0) {
            Toast.makeText(this, R.string.write_something, Toast.LENGTH_SHORT).show();
        } else {

            long comment_id = 0;
            if(info  !=  null)
                comment_id =info.getComment_id();

            // The text is URL-encoded before it is sent. Unlike the voice path, the film id is
            // passed as a string.
            PostTextCommentParam postText = new PostTextCommentParam(currentfilmId, URLEncoder.encode(content), comment_id);
            HttpHelper.exePost(this, HttpConfig.POST_TEXT_COMMENT, postText, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model.isSuccess()) {
                        Toast.makeText(GiftMsgActivity.this, R.string.sendsuccess, Toast.LENGTH_SHORT).show();
                        if (commentViewCompat != null) {
                            commentViewCompat.hide();
                        }
                    } else if (model.code == -104) {
                        Toast.makeText(GiftMsgActivity.this, R.string.toast_black_str, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtil.isEmpty(model.msg)) {
                        Toast.makeText(GiftMsgActivity.this, model.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A transport failure shows the send-failed toast, which the voice path does
                    // not.
                    Toast.makeText(GiftMsgActivity.this, R.string.sendfail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void closeCommentView(){
        if (commentViewCompat != null) {
            // Calling show(null) before hide leaves null, not an earlier comment, as the last
            // target passed to show.
            commentViewCompat.show(null);
            commentViewCompat.hide();
        }
    }


    public void showComment(DynamicItem item){
        // A user without a bound phone number gets the binding dialog, and currentfilmId stays
        // unchanged.
        if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
            showDialog();
            return;
        }else{
            currentfilmId =item.getFilmId();
            CommentItem info =null;
            // A non-empty ready1 is taken as the id of the comment being replied to. For example,
            // "123" makes this a reply to comment 123 by that item's user. Text that isn't a
            // number makes parseLong throw.
            if(!TextUtil.isEmpty(item.getReady1())){
                info =new CommentItem();
                info.setComment_id(Long.parseLong(item.getReady1()));
                info.setUser_name(item.getUserName());
            }
            if (commentViewCompat != null)
                commentViewCompat.show(info);
        }

    }

    private void showDialog() {

        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        // The dialog can't be cancelled by touching outside it or through its own back handling;
        // onBackPressed dismisses it directly instead.
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops topic voice playback whenever the activity leaves the foreground.
        TopicManager.stopTopicVoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({ R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only the topmost open layer, checked in this order: dialog,
        // comment box, then the default back action.
        if (phoneBindDialog != null && phoneBindDialog.isShowing()) {
            phoneBindDialog.dismiss();
        } else if (commentViewCompat != null && commentViewCompat.isShown()) {
            commentViewCompat.hide();
        } else {
            super.onBackPressed();
        }
    }

}
