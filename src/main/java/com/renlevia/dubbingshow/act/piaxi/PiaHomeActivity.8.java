package com.renlevia.dubbingshow.act.piaxi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaFunctionWindow;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaOutDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.GiftAndOnlineNumberView;
import com.renlevia.dubbingshow.act.piaxi.view.InternetMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.LocalMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaPostCommentView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBigGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiShowGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.SetTubeView;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.presenter.ILiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.ILiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.presenter.IPeriscopePresenter;
import com.renlevia.dubbingshow.presenter.LiveUserGiftDetailGridPresenter;
import com.renlevia.dubbingshow.ui.MyGroupActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.ExitLiveParam;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Live room screen. It receives events from the comment bar, share popup, notice and red-packet
 * dialogs, and the audio/video chat state, and owns the panels that the back key closes.
 */
public class PiaHomeActivity extends BaseActivity
        implements LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener,
        DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,
        RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

    @Bind(R.id.bg_audio_view) BackgroundAudioView bgAudioView;
    @Bind(R.id.bg_music_view) BackgroundMusicView bgMusicView;
    @Bind(R.id.biggift_layout) PiaXiBigGiftLayout bigGiftLayout;
    @Bind(R.id.dialog_bg) LinearLayout dialogBg;
    @Bind(R.id.dialog_bg1) LinearLayout dialogBg1;
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
    private IGiftPresenter giftPresenter;
    @Bind(R.id.home_gift_online) GiftAndOnlineNumberView homeGiftOnline;
    @Bind(R.id.internet_music_view) InternetMusicView internetMusicView;
    public LiveDetailData liveDetailData;
    private ILiveGiftRankListPresenter liveGiftRankListPresenter;
    private int liveId;
    private LiveUserGiftDetailGridPresenter liveUserGiftDetailGridPresenter;
    private ILiveUserRankListPresenter liveUserRankListPresenter;
    @Bind(R.id.local_music_view) LocalMusicView localMusicView;
    private LoginPopWindow loginPopWindow;
    private ShareWechatReceiver mReceiver;
    private int mRole;
    private IMicUserListPresenter micUserListPresenter;
    private long nimRoomID;
    private IPeriscopePresenter periscopePresenter;
    private PhoneListener phoneListener;
    private PiaFunctionWindow piaFunctionWindow;
    private PiaOutDialog piaOutDialog;
    private PiaSharePopWindow piaSharePopWindow;
    @Bind(R.id.post_comment_view) PiaPostCommentView postCommentView;
    @Bind(R.id.post_Comment_View_bg) FrameLayout postCommentViewBg;
    @Bind(R.id.set_tube_view) SetTubeView setTubeView;
    @Bind(R.id.showgift_layout) PiaXiShowGiftLayout showgiftLayout;
    private TelephonyManager telephonyManager;

    private boolean isBgServiceRunning = false;
    private boolean isShareMsg = false;
    NEMediaPlayer mMediaPlayer = null;
    private MonitoHomeReceiver monitoHomeReceiver = new MonitoHomeReceiver();

    // Closes the topmost open panel or popup; with nothing open, asks to leave the room.
    private void handleback() {
        // Only the first matching branch runs, so each back press closes one layer. The order sets
        // which layer counts as topmost; the login popup is checked before the share popup it can
        // open over.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            dialogBg1.setVisibility(View.GONE);
        } else if (liveUserGiftDetailGridPresenter != null && liveUserGiftDetailGridPresenter.isShown()) {
            liveUserGiftDetailGridPresenter.hideView();
        } else if (liveUserRankListPresenter != null && liveUserRankListPresenter.isShown()) {
            liveUserRankListPresenter.hideView();
            // The rank lists and the mic user list call openLock() after hiding; the other panels
            // do not.
            openLock();
        } else if (liveGiftRankListPresenter != null && liveGiftRankListPresenter.isShown()) {
            liveGiftRankListPresenter.hideView();
            openLock();
        } else if (setTubeView != null && setTubeView.getVisibility() == View.VISIBLE) {
            setTubeView.setVisibility(View.GONE);
            // Closing the tube settings view reopens the settings dialog instead of returning
            // straight to the room.
            showPiaSetDialog();
        } else if (drawerLayout.isDrawerOpen(8388613)) {
            drawerLayout.closeDrawer(8388613);
        } else if (bgAudioView != null && bgAudioView.getVisibility() == View.VISIBLE) {
            bgAudioView.toExit();
        } else if (internetMusicView != null && internetMusicView.getVisibility() == View.VISIBLE) {
            internetMusicView.setVisibility(View.GONE);
        } else if (localMusicView != null && localMusicView.getVisibility() == View.VISIBLE) {
            localMusicView.onBack();
        } else if (bgMusicView != null && bgMusicView.getVisibility() == View.VISIBLE) {
            bgMusicView.setGone();
        } else if (piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        } else if (micUserListPresenter != null && micUserListPresenter.isShown()) {
            micUserListPresenter.hideView();
            openLock();
        } else if (postCommentView != null && postCommentView.isShown()) {
            postCommentView.hide();
            postCommentViewBg.setVisibility(View.GONE);
        } else if (piaFunctionWindow != null && piaFunctionWindow.isShowing()) {
            piaFunctionWindow.dismiss();
        } else if (mRole != 2 && mRole != 1) {
            DialogUtil.showMyDialog(this, "", "您确定要退出吗?", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {
                        @Override public void onClick() {
                            DialogUtil.dismiss();
                            quitLiving(false, null, false);
                        }
                    });
        } else {
            showOutPiaxi();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // isShareMsg is set in onLoginClick() before the share target activity starts. Coming back
        // from it closes the share popup and its dimmed background.
        if (isShareMsg && piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        if (isUserLeaveActivity) {
            isUserLeaveActivity = false;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unSubscribeMessage();
        // These receivers are unregistered without a null check, so they must already be
        // registered here. unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        unregisterReceiver(mReceiver);
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
        }
        unregisterReceiver(monitoHomeReceiver);
        unregisterReceiver(connectivityChangeReceiver);
        if (telephonyManager != null && phoneListener != null) {
            // Passing 0 (LISTEN_NONE) stops phone state callbacks to phoneListener.
            telephonyManager.listen(phoneListener, 0);
        }
        EventBus.getDefault().unregister(this);
        LiveManager.getInstance().observeAVChatState(this, false);
        clearEffect();

        stopTimer();
        if (bgMusicView != null) {
        }
        // Only roles 1 and 2 leave the audio/video room. The room is addressed by nimRoomID as a
        // string.
        if (mRole == 2 || mRole == 1) {
            LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
        }

        NIMManager.getInstance().unregisterChatRoomObserver(chatRoomMessageObserver);
        NIMManager.getInstance().unregisterMessageObserver(iMMessageObserver);
        stopAudioService();
        clearmHandler();
        if (periscopePresenter != null) {
            periscopePresenter.release();
        }
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
            giftPresenter = null;
        }
    }

    InputStream effectinputStream;

    /**
     * Closes the effect stream if one is open. The finally block nulls the field even when close()
     * throws.
     */
    private void clearEffect() {
        try {
            if (effectinputStream != null) {
                effectinputStream.close();
                effectinputStream = null;
                Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream 12" +
                        (effectinputStream == null ? "is null" : "not null"));
            }
        } catch (IOException e) {
            effectinputStream = null;
            e.printStackTrace();
        } finally {
            effectinputStream = null;
        }
    }

    /**
     * Runs only while isBgServiceRunning is false, so repeat calls do nothing until
     * stopAudioService() clears the flag. Any earlier player is reset and released before a new
     * one is built.
     */
    private void startAudioService(String mPlayUrl) {
        if (!isBgServiceRunning) {
            isBgServiceRunning = true;
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            try {
                mMediaPlayer = (mPlayUrl != null) ? new NEMediaPlayer() : null;
                mMediaPlayer.setBufferStrategy(0);
                mMediaPlayer.setHardwareDecoder(false);
                mMediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
                    @Override public void onPrepared(NELivePlayer neLivePlayer) {
                        // Playback starts as soon as async preparation finishes; nothing else
                        // calls start().
                        neLivePlayer.start();
                    }
                });
                mMediaPlayer.setOnInfoListener(new NELivePlayer.OnInfoListener() {
                    @Override public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
                        return false;
                    }
                });
                mMediaPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
                    @Override public void onCompletion(NELivePlayer neLivePlayer) {

                    }
                });

                mMediaPlayer.setOnErrorListener(new NELivePlayer.OnErrorListener() {
                    @Override public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
                        // Error code -10000 is logged as a network error and schedules a
                        // reconnect. Every error, including this one, is also logged with its
                        // what/extra pair.
                        if (what == -10000) {
                            Log.e("PiaHomeActivity", "onError: mMediaPlayer network -10000 error");
                            sendReconnectMessage();
                        }
                        Log.e("PiaHomeActivity",
                                "onError: mMediaPlayer network error:" + what + ":" + extra);
                        return false;
                    }
                });

                mMediaPlayer.setDataSource(mPlayUrl);
                // Preparation is asynchronous; the onPrepared listener above starts playback.
                mMediaPlayer.prepareAsync(this);
            } catch (IOException ex) {
                Log.e("PiaHomeActivity", "Unable to open content: " + mPlayUrl, ex);
            } catch (IllegalArgumentException ex) {
                Log.e("PiaHomeActivity", "Unable to open content: " + mPlayUrl, ex);
            }
        }
    }

    private void stopAudioService() {
        // The flag is cleared before stop() and release(), so it is off even if they throw. Their
        // exceptions are only printed.
        if (this.isBgServiceRunning) {
            this.isBgServiceRunning = false;
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int MESSAGE_ID_RECONNECTING = 4132;

    private void sendReconnectMessage() {
        // This drops every pending message on mHandler, not just earlier reconnect requests.
        // Repeated errors therefore give one reconnect 5 s after the last one: errors at 0 s and 3
        // s lead to a single reconnect at 8 s.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 5000);
    }

    /**
     * Reports leaving the room, sending isChecked as 1 or 0, then tears down and finishes. The
     * screen is left on success and on failure. The only exception is a checked exit that fails on
     * the network and the user then cancels the warning dialog.
     */
    private void exitLiving(final boolean needjump, final Gift gift, final boolean isChecked) {
        final Dialog progressDialog = ProgressDialog.createLoadingDialog(this, null);
        progressDialog.show();

        ExitLiveParam exitLiveParam = new ExitLiveParam(liveId,
                isChecked ? 1 : 0, StaticObj.ClientID);
        HttpHelper.exePostUrl(PiaHomeActivity.this, "Api/live/ExitLive", exitLiveParam,
                new HandleServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Animations, audio and cached words are cleared before the progress
                        // dialog closes and the finish runs.
                        outPiaXi();
                        progressDialog.cancel();
                        preformFinish(needjump, gift);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Log.e("PiaHomeActivity", "exitLiving onFailure");
                        progressDialog.cancel();
                        if (isChecked) {
                            // A failed checked exit warns that this live will not be saved.
                            // Choosing exit also closes piaOutDialog if it is still showing.
                            DialogUtil.showMyDialog5(PiaHomeActivity.this, "",
                                    "当前网络异常，继续退出不会保存本次直播？",
                                    "取消",
                                    new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            DialogUtil.dismiss();
                                        }
                                    }, "退出",
                                    new DialogUtil.OnConfirmListener() {
                                        @Override public void onClick() {
                                            if (piaOutDialog != null && piaOutDialog.isShowing()) {
                                                piaOutDialog.dismiss();
                                            }
                                            DialogUtil.dismiss();
                                            outPiaXi();
                                            preformFinish(needjump, gift);
                                        }
                                    });
                        } else {
                            outPiaXi();
                            preformFinish(needjump, gift);
                        }
                        // The base failure handling runs after the local handling above.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    private void outPiaXi() {
        clearAnimation();
        stopAudioService();
        clearCacheWords();
    }

    private void clearAnimation() {
        showgiftLayout.clearAll();
        bigGiftLayout.clearAll();
    }

    private boolean isUserLeaveActivity = false;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from request 99 with still no user logged in shows a toast and closes the
        // screen.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            // Results for 32973 go to both popups, whatever the resultCode.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
            if (piaSharePopWindow != null) {
                piaSharePopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                if (loginPopWindow.isShowing()) {
                    loginPopWindow.dismiss();
                }
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The base class sees every result, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onLoginClick(boolean isUnion) {
        // A user id of 0 means no one is logged in. The share popup and its background are closed
        // first, so the login check below is not shown over them.
        if (AppSdk.getInstance().getUserid() == 0 &&
                piaSharePopWindow != null &&
                piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        if (isCheckPiaLogin(dialogBg1)) {
            if (liveDetailData != null) {
                // Marks that a share target was opened, so onResume() closes the share popup on
                // return.
                isShareMsg = true;
                Bundle bundle = new Bundle();
                bundle.putString("type", Config.LIVE_TYPE);
                bundle.putString("sourceId", String.valueOf(liveDetailData.getLive_id()));
                bundle.putString("sourceTitle", liveDetailData.getTitle());
                bundle.putString("sourceImg", liveDetailData.getImg_url());
                bundle.putInt("userId", liveDetailData.getOwner_user().getUser_id());
                bundle.putBoolean("isPiaMsg", true);
                bundle.putBoolean("isPia", false);
                bundle.putInt("liveId", liveId);
                bundle.putString("play_url", liveDetailData.getShare_url());
                bundle.putString("headimg", liveDetailData.getOwner_user().getUser_head());
                // The online count and gift value are narrowed to int for the bundle.
                bundle.putInt("pc", (int) homeGiftOnline.getLineNumber());
                bundle.putInt("gc", (int) homeGiftOnline.getGiftValue());
                // isUnion opens the group list; otherwise it opens private message contacts.
                if (isUnion) {
                    startActivity(MyGroupActivity.class, bundle);
                } else {
                    startActivity(PrivateMsgContactActivity.class, bundle);
                }
            }
        }
    }

    @Override public void onLoginCheck() {
        if (AppSdk.getInstance().getUserid() == 0 &&
                piaSharePopWindow != null &&
                piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        if (!isCheckPiaLogin(dialogBg1)) {
        }
    }
}
