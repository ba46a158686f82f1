/*
 * Plays a preview of one video and lets the user confirm or cancel choosing it. The URL and cover
 * come from the launch extras in this order: explicit video_url and img_url (preview only, with
 * both buttons hidden), then the NewFilmItem, then the UpdateSourceItem. Confirming either posts
 * the source to the server under unionId and returns after a successful reply, or returns at once;
 * both paths hand the two items back as an OK result. A 10-second check on mHandler, armed on open
 * when the play setting allows and again on each play, stops the player and shows a network toast
 * if the loading spinner is still visible.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.NewFilmItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingVideoView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyChoiceParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class PostChoosePreviewActivity extends Activity {

    FrameLayout video_container;
    private UpdateSourceItem updateSourceItem;
    private String unionId;
    private NewFilmItem newFilmItem;
    private String filmUrl;
    private String videoImgUrl;
    private String imgUrl;
    private String videoUrl;
    DubbingVideoView dialectVideoview;
    /**
     * Not assigned anywhere in this class, so setPara receives null for it.
     */
    private String videoScale;
    /**
     * Set only from a NewFilmItem; otherwise it stays null.
     */
    private String videoTime;

    private Context mContext;

    private TextView btnCancelSelect;
    private TextView btnSelect;

    /**
     * Created on the UI thread with the activity, so the posted check runs on that thread and can
     * touch views.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() { // 超时检测

        @Override
        public void run() {
            // A spinner still showing when the delay ends means the video never started. The
            // player is then reset to its idle look: spinner hidden, play button and cover shown.
            if (dialectVideoview.getProgress().getVisibility() == View.VISIBLE) {

                dialectVideoview.stopPlayback();

                dialectVideoview.getProgress().setVisibility(View.GONE);
                dialectVideoview.getPlaybtn().setVisibility(View.VISIBLE);
                dialectVideoview.getVideo_bg().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_choose_preview);
        mContext = this;


        // When neither video_url nor newFilmItem is given, this item must be present, because the
        // else branch below reads it. toChoice also reads it.
        updateSourceItem = (UpdateSourceItem) getIntent().getSerializableExtra("newSourceItem");


        unionId = getIntent().getStringExtra("unionId");

        newFilmItem = (NewFilmItem) getIntent().getSerializableExtra("newFilmItem");

        videoUrl = getIntent().getStringExtra("video_url");
        imgUrl = getIntent().getStringExtra("img_url");

        video_container = (FrameLayout) findViewById(R.id.video_container);
        btnCancelSelect = (TextView) findViewById(R.id.btnCancelSelect);
        btnSelect = (TextView) findViewById(R.id.btnSelect);


        if (!TextUtil.isEmpty(videoUrl)) {

            filmUrl = videoUrl;
            videoImgUrl = imgUrl;

            // Preview-only mode: with both buttons hidden, the screen closes only through a tap on
            // the container or the back key.
            btnSelect.setVisibility(View.GONE);
            btnCancelSelect.setVisibility(View.GONE);

        } else if (newFilmItem != null) {
            filmUrl = newFilmItem.getVideo_url();
            videoTime = newFilmItem.getVideo_time();
            videoImgUrl = newFilmItem.getImg_url();
        } else {
            filmUrl = updateSourceItem.getVideo_url();
            videoImgUrl = updateSourceItem.getImgurl();
        }

        dialectVideoview = (DubbingVideoView) findViewById(R.id.dialectVideoview);
        // The URL goes through PcdnUtil before it is given to the player.
        String url = PcdnUtil.pcdnUrl(PostChoosePreviewActivity.this, filmUrl);
        dialectVideoview.setPara(url, videoScale, true, "", videoTime, videoImgUrl);

        // The check is armed on open only for play setting 1025, or for 1024 while on Wi-Fi.
        // Removing pending callbacks first keeps at most one check queued.
        if (SettingUtil.getPlaySet(mContext) == 1025
                || (SettingUtil.getPlaySet(mContext) == 1024 &&
                CommonUtils.isWifiConnected(mContext))) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(this.mRunnable, 10 * 1000);// 延迟10秒

        }


        // Tapping the container stops playback and closes without setting a result.
        video_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialectVideoview.stopPlayback();
                finish();

            }
        });


        btnCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel also closes without setResult, so the caller receives the default
                // canceled result.
                if (dialectVideoview != null) {

                    dialectVideoview.stopPlayback();
                    finish();

                }
            }
        });


        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a unionId the source is first added on the server, and toBack runs only
                // after a successful reply.
                if (!TextUtil.isEmpty(unionId)) {
                    toChoice();
                } else {
                    toBack();
                }

            }
        });


        if (dialectVideoview != null) {
            dialectVideoview.setOnEventListener(new DubbingVideoView.OnEventListener() {
                @Override
                public void onPlay() {

                    // Each play replaces any pending check with a fresh 10-second one.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 10 * 1000);// 延迟10秒

                }

                @Override
                public void onPause() {
                }

                @Override
                public void onZoomSmall() {
                }

                @Override
                public void onZoomBig() {
                }

                @Override
                public void onCompletion() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onStopTrackingTouch() {
                }

                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onDoubleClick() {
                }

                @Override
                public void onStarToPlay() {
                }

            });

        }

    }

    /**
     * 回调
     */
    private void toBack() {

        Intent intent = new Intent();

        // The flag is the string "true", not a boolean.
        intent.putExtra("isSelected", "true");
        // Either item may be null, depending on which extras opened the screen.
        intent.putExtra("newFilmItem", newFilmItem);
        intent.putExtra("newSourceItem", updateSourceItem);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * 将素材加入社团
     */
    private void toChoice() {

        // Uses the video id of updateSourceItem, so this path needs that item to be present.
        SocietyChoiceParam societyChoiceParam = new SocietyChoiceParam(unionId, updateSourceItem.getVideoid());
        HttpHelper.exePostUrl(PostChoosePreviewActivity.this, HttpConfig.POST_UNION_ADD_SOURCE, societyChoiceParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                // On a non-success reply or a failure, the screen stays open and no result is set.
                if (apiModel != null && apiModel.isSuccess()) {

                    Toast.makeText(PostChoosePreviewActivity.this, GlobalUtils.getString(apiModel.msg), Toast.LENGTH_SHORT).show();

                    toBack();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // While the spinner is visible, it resets the player to its idle look with the time at
        // 00:00 and sets needPauseLoading. Otherwise it pauses the player.
        if (dialectVideoview != null) {

            if (dialectVideoview.getProgress().getVisibility() == View.VISIBLE) {
                dialectVideoview.stopPlayback();
                dialectVideoview.getProgress().setVisibility(View.GONE);
                dialectVideoview.getPlaybtn().setVisibility(View.VISIBLE);
                dialectVideoview.getVideo_bg().setVisibility(View.VISIBLE);
                dialectVideoview.getTime_left().setText("00:00");
                dialectVideoview.setNeedPauseLoading(true);
            } else {
                dialectVideoview.pause();

            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {

        // Removes the pending check so it cannot run against a destroyed player.
        mHandler.removeCallbacks(mRunnable);
        dialectVideoview.onDestory();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 100 ms after every resume, the player is paused, so returning to the screen leaves the
        // video paused.
        dialectVideoview.postDelayed(new Runnable() {
            public void run() {
                dialectVideoview.pause();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {

        // If the player view is null, the back key does nothing.
        if (dialectVideoview != null) {
            dialectVideoview.stopPlayback();
            finish();
            super.onBackPressed();

        }
    }


}
