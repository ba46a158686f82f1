package com.renlevia.dubbingshow.act.piaxi;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.LiveRecommendationDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketDetailDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiCommentFragment;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CountDownTimer;
import com.renlevia.dubbingshow.view.DownLoadProgressDialog;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.utils.AnimatorUtils;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,RedPacketOpenDialog.OnRedPacketStatueListener,AVChatStateObserver {

    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;//背景音乐
    @Bind(R.id.tv_guess_game)
    TextView tvGuessGame;
    @Bind(R.id.tv_goal)
    TextView tvGoal;
    @Bind(R.id.tv_goal_count)
    TextView tvGoalCount;
    RelativeLayout.LayoutParams tvGoalMatch;
    @Bind(R.id.tv_scope)
    TextView tvScope;
    @Bind(R.id.tv_scope_count)
    TextView tvScopeCount;
    @Bind(R.id.game_icon)
    ImageView gameIcon;
    @Bind(R.id.ivGame)
    ImageView ivGame;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.home_stage_image)
    ImageView homeStageImage;
    @Bind(R.id.ranking_layout)
    FrameLayout rankingLayout;
    @Bind(R.id.ranking_text)
    TextView rankingText;

    private int gameId = 0,gameType = 0;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    private LiveRecommendationDialog liveRecommendationDialog;


    private int mRole;
    public LiveDetailData liveDetailData;
    private int liveId;
    private long nimRoomID;
    @Bind(R.id.red_packet_btn)
    ImageView redPacketBtn;

    //评论
    private PiaXiCommentFragment homeCommentFragment;

    private void stopGuess() {
        tvGoal.setLayoutParams(tvGoalMatch);
        tvGuessGame.setVisibility(View.GONE);
        ivGame.setVisibility(View.GONE);
        tvGoalCount.setVisibility(View.GONE);
        tvGoal.setVisibility(View.VISIBLE);
        tvScope.setVisibility(View.VISIBLE);
        tvScopeCount.setVisibility(View.GONE);

        tvGoal.setTextSize(16);
        // With isStopTimer false, the answer is shown between the two string resources. An empty
        // answer leaves the text blank.
        if (!isStopTimer) {
            if(!TextUtil.isEmpty(answer)){
                tvGoal.setText(getResources().getString(R.string.video_detail_2) + answer + getResources().getString(R.string.video_detail_3));
            }
            else{
                tvGoal.setText("");
            }
            tvScope.setText("");
        } else {
            tvGoal.setText("");
            tvScope.setText("");
        }
    }


    public void isTimerDesc(long time){
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 15,999 ms left reads as 15 and enters the
                // countdown phase.
                long count = millisUntilFinished / 1000;
                if(count <= 15){
                    // isSetTimer and isSetPlay make each phase's setup run once rather than on
                    // every tick. The countdown text still updates each second.
                    if (!isSetTimer) {
                        // At 15 s left, mRole 2 stops the mixed music and mRole 1 hides the score
                        // line.
                        if(mRole == 2) {
                            AVChatManager.getInstance().stopAudioMixing();
                        }
                        if(mRole == 1){//播放的时候猜歌模式
                            tvScope.setText("");
                            tvScope.setVisibility(View.GONE);
                        }
                        tvGoal.setTextSize(35);
                        ivGame.setImageResource(R.drawable.live_icon_caigeming_time);
                        isSetTimer = true;
                    }
                    tvGoal.setText(count + "s");
                }
                else{
                    if (!isSetPlay) {
                        tvGoal.setTextSize(26);
                        ivGame.setImageResource(R.drawable.live_icon_caigeming_playing);
                        isSetPlay = true;
                        tvGoal.setText("播放中");
                    }
                }
                // cancleTimer cancels only while this flag is true. It is set on every tick and
                // cleared in onFinish.
                isInTmier = true;
            }

            @Override
            public void onFinish() {
                isInTmier = false;
                // onFinish reads the role from liveDetailData rather than from mRole.
                if (liveDetailData.getRole() == 2) {
                        AVChatManager.getInstance().stopAudioMixing();
                        liveStrView.setChangeGameImage(false);
                }
                if(mRole == 1){
                    homeCommentFragment.setShow(true);
                }
                stopGuess();
            }
        }.start();

    }
    /**取消计数器**/
    private void cancleTimer(){
        if(timer != null && isInTmier)
            timer.cancel();
    }

    private boolean isInTmier = false;
    private CountDownTimer timer;
    private boolean isStopTimer = false;
    private boolean isSetPlay = false;
    private boolean isSetTimer = false;
    private RequestHandle requestHandle;
    private Dialog progressDown;

    public String startUrl = "";
    private boolean isPlayMusic = false;
    private final String dir_path = Common.LIVE_MUSIC_DIR;
    private String answer  = "";

    /**
     * 下载背景音并开始播放
     * **/
    private void downloadBGM(final String audioUrl, final String answer) {
        // Without a network nothing is deleted or stopped; the call only toasts and returns.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
            return;
        }
        if (bgMusicView !=null) {
            isPlayMusic = false;
            if (BackgroundMusicView.isPlay) {
                bgMusicView.reset();
            }
        }
        // The file name uses the answer parameter, which shadows the field. The download goes to
        // "<answer>.mp3.temp" and is renamed to "<answer>.mp3" only in onSuccess, so a failed
        // download never sits under the final name. Both names are deleted first so no stale copy
        // is played.
        final File bgmFileTemp = new File(dir_path, answer+".mp3");
        final String tempPath = bgmFileTemp.getAbsolutePath() + ".temp";
        final File tempFile = new File(tempPath);
        if (bgmFileTemp != null && bgmFileTemp.exists())
            bgmFileTemp.delete();
        if (tempFile != null && tempFile.exists())
            tempFile.delete();
        progressDown = DownLoadProgressDialog.createLoadingDialog(this ,"下载背景音中。。。");
        progressDown.show();
        requestHandle = HttpClient.getVedioFile(audioUrl ,new FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(int statusCode,Header[] headers, Throwable throwable,File file) {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                // A full disk is recognised only by this message text on an IOException that has a
                // cause. Every other failure shows the network toast. The temp file is removed in
                // both cases.
                if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                    DialogUtil.showMyDialog2(PiaHomeActivity.this ,"出错了","您的存储空间已满，无法下载素材，请先清理出空间再重试" ,"确定" ,new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
                }else{
                    Toast.makeText(PiaHomeActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                file.renameTo(bgmFileTemp);
                Log.d("bgmFileTemp", file.getAbsolutePath()+"------" + bgmFileTemp.getAbsolutePath());
                //开始播放
                AVChatManager.getInstance().stopAudioMixing();
                // Volume scales with the music view's level: 0 gives 0.04, 50 gives 0.24 and 100
                // gives 0.44. Any earlier mix is stopped first, so only one track plays.
                AVChatManager.getInstance().startAudioMixing(bgmFileTemp.getAbsolutePath(), true, false, 100, 0.04f+bgMusicView.getVol() * 0.4f/100);
                liveStrView.setChangeGameImage(true);

            }
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the progress dialog is always
                // closed here.
                progressDown.cancel();
            }
        });
    }

    @Override
    public DataMessageType subscribeMessageType() {
        // Only protocol messages with these codes reach this handler. 21 is also the code
        // stopSongGame sends.
        return DataMessageType.X_PROTOCOL.setCode(new int[]{1, 3, 7, 9, 11, 14, 15, 16, 18, 19, 20, 21, 22});
    }


    //设置背景图
    private void toSetHomeStageImage(String url) {
        ImageLoader.getInstance().displayImage(url, homeStageImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pia_video_default_bg_new).showImageForEmptyUri(R.drawable.pia_video_default_bg_new).showImageOnFail(R.drawable.pia_video_default_bg_new).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The target is the screen width by a 16:9 height. A 1080-pixel-wide screen gives
                // 1080 × 607, because integer division drops the .5.
                Bitmap scaleBm = scaleImage(loadedImage, Config.screen_width, Config.screen_width * 9 / 16);
                homeStageImage.setImageBitmap(scaleBm);
            }
        });
    }

    /**
     * Each axis is scaled separately, so the aspect ratio is not kept. A 400×400 image scaled to
     * 1080×607 is stretched sideways. Null input returns null.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    //根据当前游戏设置游戏图标
    private void setGameIcon() {
        // gameId 0 always shows the generic game icon. An unknown gameType leaves the current icon
        // unchanged.
        if (gameId == 0) {
            gameIcon.setImageResource(R.drawable.live_icon_game);
        } else {
            switch (gameType) {
                case 0:
                    gameIcon.setImageResource(R.drawable.live_button_lines);
                    break;
                case 1:
                    gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                    break;
                case 2:
                    gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                    break;
                default:
                    break;
            }
        }
        // The drawer list is refreshed only while the end drawer is open.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            liveStrView.toFresh(gameId, gameType);
        }
    }

    private void shakeRedPacket(View targetView) {
        ObjectAnimator animator = AnimatorUtils.tada(targetView);
        // A repeat count of 5 plays the animation six times in total.
        animator.setRepeatCount(5);
        animator.start();
    }

    //显示房间排名，超过999只显示999
    private void showRoomRanking(int ranking) {
        if (liveDetailData == null)
            return;
        // Rooms that are not recommended hide the ranking entirely.
        if (liveDetailData.getIs_recom() == 0) {
            rankingLayout.setVisibility(View.GONE);
            return;
        }
        rankingLayout.setVisibility(View.VISIBLE);
        rankingText.setVisibility(View.VISIBLE);
        // Rankings above 999 are capped at "999". Three-digit rankings use size 22, all others
        // size 18.
        if (ranking > 999) {
            rankingText.setTextSize(18);
            rankingText.setText("999");
        } else {
            if (ranking > 99) {
                rankingText.setTextSize(22);
            } else {
                rankingText.setTextSize(18);
            }
            rankingText.setText(GlobalUtils.getString(ranking));
        }
        img.setBackgroundResource(R.drawable.live_icon_ranking);
        img.setOnClickListener(null);
    }

    /**
     * Every call builds a new dialog; the old reference is only dropped.
     */
    private void showDialog() {
        if (liveRecommendationDialog != null) {
            liveRecommendationDialog = null;
        }
        liveRecommendationDialog = new LiveRecommendationDialog(this);
        liveRecommendationDialog.show();
    }

    private void quitLiving(boolean needjump, Gift gift, boolean isChecked) {
        exitLiving(needjump, gift, isChecked);
    }

    private void clearCacheWords() {
        // The cached words are cleared by storing an empty string under the same key.
        sdk.getDataKeeper().put("pia_post_cache_words", "");
    }

    private void clearmHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void toChange(String url) {
        if(!TextUtil.isEmpty(url)) {
            toSetHomeStageImage(url);
            ImageOpiton.loadHighQualityImageView(url, homeStageImage);
        }
        else{
            // An empty URL falls back to the room's own image, so liveDetailData must already be
            // set.
            toSetHomeStageImage(liveDetailData.getImg_url());
        }
    }

    @Override
    public void toSetIcon(int gameId,int gameType) {
        this.gameId = gameId;
        this.gameType = gameType;

        setGameIcon();
    }

    /**切歌或者播放结束时候发送消息给云信**/
    @Override
    public void stopSongGame() {
        // Cancelling first stops the timer's onFinish from firing later and repeating this
        // teardown.
        cancleTimer();
        stopGuess();
        AVChatManager.getInstance().stopAudioMixing();
        if (bgMusicView !=null) {
            isPlayMusic = false;
            if (BackgroundMusicView.isPlay) {
                bgMusicView.reset();
            }
        }
        //发送
        String data = "{\"t\":21, \"v\":0, \"as\":1,\"lid\":" + liveId + ",\"gid\":" + gameId + ",\"type\":" + gameType + ",\"imgurl\":\"" + startUrl + "\"}";
        try {
            NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(data), new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onSuccess");
                }

                @Override
                public void onFailed(int code) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onFailed");

                }

                @Override
                public void onException(Throwable exception) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onException");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dissMiss() {
        DialogUtil.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void preformFinish(boolean needjump, Gift gift) {
        // The chat room is left before finishing. The jump to a new room happens only when
        // needjump is set and a gift is given.
        NIMManager.getInstance().exitChatRoom(String.valueOf(nimRoomID));//退房间
        if (needjump&&gift!=null) {
            jumpNewPiaHome(gift);
        }
        finish();
    }

    @Override
    public void onPostNoticeSuccess(DialogFragment dg ,String notice) {
        // The notice is stored on liveDetailData so later reads see the posted text.
        liveDetailData.setLive_notice(notice);
        showNoticeByRoleType(mRole ,notice);
    }

    @Override
    public void onReadyExpire() {
        // INVISIBLE keeps the button's layout space, so neighbouring views do not shift.
        redPacketBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRedPacketGet() {
    }

    @Override
    public void onShowRedPacketDetail(OpenRedPacket openRedPacket) {
        RedPacketDetailDialog redPacketDetailDialog = RedPacketDetailDialog.newInstance(openRedPacket);
        redPacketDetailDialog.show(getSupportFragmentManager() ,"redPacketDetailDialog");
    }
}
