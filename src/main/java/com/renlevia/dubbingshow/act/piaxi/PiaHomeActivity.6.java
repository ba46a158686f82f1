package com.renlevia.dubbingshow.act.piaxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.GenerateRadPacketDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaBlackListDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaFunctionWindow;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaUserInfoDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.view.GiftAndOnlineNumberView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.LocalMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.OnClickItemHeaderListener;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBottomFunctionView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiCommentFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiGiftBankFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiShowGiftLayout;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.presenter.ILiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.ILiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.PiaXiSettingUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.evsavio.appsdk.modle.enums.PiaXiRole;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.user.LiveUserInfo;
import com.evsavio.appsdk.utils.GlobalUtils;
import java.util.ArrayList;
import java.util.List;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener,
        PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>,
        NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {


    /**
     * setListener, setGiftRolePopupWindow and setCommentAnchorTag use this without a null check,
     * so it must be loaded before they run.
     */
    public LiveDetailData liveDetailData;
    @Bind(R.id.home_gift_online)
    GiftAndOnlineNumberView homeGiftOnline;
    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;

    @Bind(R.id.home_functions)
    PiaXiBottomFunctionView homeFunctions;

    @Bind(R.id.showgift_layout)
    PiaXiShowGiftLayout showgiftLayout;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;

    @Bind(R.id.dialog_bg)
    LinearLayout dialogBg;
    @Bind(R.id.dialog_bg1)
    LinearLayout dialogBg1;
    @Bind(R.id.local_music_view)
    LocalMusicView localMusicView;

    @Bind(R.id.red_packet_btn)
    ImageView redPacketBtn;

    @Bind(R.id.img_share)
    ImageView imgShare;

    /**
     * Passed to the function window to show the message tip. Opening private messages resets it.
     */
    private boolean hasMessageEvent = false;
    /**
     * 直播id,房间号
     */
    private int liveId;
    /**
     * NIM房间号
     */
    private long nimRoomID;
    private int mRole;
    private GiftPopWindow giftPopWindow;
    private PiaXiGiftBankFragment giftBankFragment;
    /**
     * 聊天评论显示
     */
    private PiaXiCommentFragment homeCommentFragment;

    /**
     * 飘喜更多功能显示
     */
    private PiaFunctionWindow piaFunctionWindow;

    private CustomReportView customReportView;//小尾巴举报dialog

    private ILiveUserRankListPresenter liveUserRankListPresenter;
    private ILiveGiftRankListPresenter liveGiftRankListPresenter;
    private IMicUserListPresenter micUserListPresenter;
    private ReportView reportView;
    /**
     * One slot per seat (owner, role1, role2), filled by setCommentAnchorTag.
     */
    private String[] lastAnchors = new String[3];
    /**
     * Both stay 0 unless changed and are passed to the joke-article drawer on each open.
     */
    private int gameId = 0;
    private int gameType = 0;
    /**
     * Only the value 1 counts as manager for the user info dialog. The raw value goes to the
     * function window.
     */
    private int isManage = 0;

    /**
     * 显示用户信息页
     */
    public void showUserInfoDialog(int userId) {
        // Nothing happens unless the login check passes. A zero id or no network also stops here,
        // and no network only shows a toast.
        if(isCheckPiaLogin(dialogBg1)) {
            if (userId == 0) {
                return;
            }
            if (!CommonUtils.isNetworkAvailable(this)) {
                toast(R.string.network_not_good);
            }else {
                boolean isMine = false;
                // isMine is true only when the id equals the signed-in user's id.
                if (userId == sdk.getUserid()) {
                    isMine = true;
                }
                int anchorOneUserId = 0;
                int anchorTwoUserId = 0;
                boolean isShow = false;
                if(homeRoleLayout.getDeputyAnchorOne().getVisibility()==View.VISIBLE){
                    anchorOneUserId = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag().getUser_id();
                }
                if(homeRoleLayout.getDeputyAnchorTwo().getVisibility()==View.VISIBLE){
                    anchorTwoUserId = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag().getUser_id();
                }
                // Hidden side seats leave their id at 0, but userId 0 already returned above, so
                // an empty seat never counts as a match. Example: only seat one holds user 42, so
                // tapping 42 or the owner sets isShow.
                if(userId==anchorOneUserId || userId==anchorTwoUserId||userId== liveDetailData.getOwner_user().getUser_id()){
                    isShow = true;
                }
                PiaUserInfoDialog piaUserInfoDialog = new PiaUserInfoDialog(this, liveId, userId, nimRoomID, mRole, isMine, isShow, isManage == 1, customReportView, dialogBg1, liveDetailData);
                piaUserInfoDialog.setListener(new PiaUserInfoDialog.PiaUserInfoListener() {
                    @Override
                    public void toSpace() {
                        Intent intent1 = new Intent(PiaHomeActivity.this, SocietySpaceActivity.class);
                        // The tapped user's id is sent under the "societyid" key.
                        intent1.putExtra("societyid", userId);
                        startActivity(intent1);
                    }

                    @Override
                    public void report(boolean report, LiveUserInfo data) {
                        // Any earlier report view reference is dropped before a new one is built.
                        if (reportView != null) {
                            reportView = null;
                        }
                        if (report) {
                            // When the detail data is null, this returns before show(), and
                            // reportView stays null because it was cleared above.
                            if (liveDetailData == null) return;
                            //主播举报3以主播的id为准
                            reportView = new ReportView(PiaHomeActivity.this, PiaHomeActivity.this, 3, String.valueOf(liveDetailData.getOwner_user().getUser_id()), String.valueOf(liveId));
                        } else {
                            // Non-anchor reports use type 7 with the tapped user's id. Anchor
                            // reports above always use type 3 with the owner's id, whoever was
                            // tapped.
                            reportView = new ReportView(PiaHomeActivity.this, PiaHomeActivity.this, 7, String.valueOf(data.getUser_id()), "", String.valueOf(liveId));
                        }
                        reportView.show();
                    }

                    @Override
                    public void followStateChanged() {
                        //更新用户列表
                        if (micUserListPresenter != null) {
                            micUserListPresenter.updateList();
                        }
                    }

                    @Override
                    public void cutMic(int userID) {
                        stopUserMic(userID);
                    }
                });


                piaUserInfoDialog.show();
            }
        }
    }


    /**
     * 显示直播间黑名单
     */
    private void showLiveBlackListDialog() {
        PiaBlackListDialog blackListDialog = new PiaBlackListDialog(this, liveId);
        blackListDialog.show();
    }

    /**
     * 显示礼物PopupWindow 角色选择
     *
     * @param type 角色类型  1：主播2：右侧1号3：右侧2号 ，-1 其他
     */
    private void setGiftRolePopupWindow(int type) {
        // Seats are added in the order master, deputy one, deputy two, and empty seats are
        // skipped, so list positions shift. With seat one empty and type 3, the list has two
        // entries. The chosen seat travels separately as type.
        List<LiveUser> list = new ArrayList<LiveUser>();
        LiveUser liveUser = homeRoleLayout.getMasterAnchor().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        giftPopWindow.setUserList(list,type);
        giftPopWindow.showGiftLayout(0L,0L, dialogBg, true, liveId,liveDetailData.getNim_room_id());

    }

    /**
     * 各种监听事件
     */
    private void setListener() {
        if (localMusicView != null) {
            // The network background music option shows only when the flag equals 1.
            localMusicView.setShow(liveDetailData.getIs_show_network_bgm() == 1);
        }
        //总榜
        homeGiftOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveGiftRankListPresenter.showView(liveId);
                closedLock();
            }
        });


        //主播
        homeRoleLayout.getMasterAnchor().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getMasterAnchor().getLiveUserForTag();
                if (liveUser != null) {
                    // Tapping your own seat opens your rank list instead of the info dialog. The
                    // same rule applies to the other two seats.
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    // Type 1 marks the master seat. 2 and 3 mark the right-hand seats, and -1
                    // comes from the bottom gift button.
                    setGiftRolePopupWindow(1);
                }
            }
        });
        //右侧1号麦
        homeRoleLayout.getDeputyAnchorOne().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
                if (liveUser != null) {
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(2);
                }
            }
        });
        //右侧2号麦
        homeRoleLayout.getDeputyAnchorTwo().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
                if (liveUser != null) {
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(3);
                }
            }
        });

        //底部按钮
        //更多
        homeFunctions.setFunctionMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share icon is only visible before the first tap on More. That tap records it
                // for this liveId and hides the icon, so this block runs at most once while the
                // icon stays gone.
                if (imgShare.getVisibility()==View.VISIBLE){
                    PiaXiSettingUtil.setPiaLiveId(PiaHomeActivity.this,liveId,liveId);
                    PiaXiSettingUtil.setLiveShow(PiaHomeActivity.this,true,liveId);
                    imgShare.setVisibility(View.GONE);
                }
                // A new window is built on every tap. The field keeps the latest one so the
                // private message case can clear its tip.
                piaFunctionWindow = new PiaFunctionWindow(activity);
                piaFunctionWindow.show(hasMessageEvent, mRole==2, isManage, new PiaFunctionWindow.OnFunctionItemClick() {
                    @Override
                    public void onItemClick(View v) {
                        switch (v.getId()) {
                            case R.id.private_msg_button:
                                if (isCheckPiaLogin(dialogBg1)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("liveId", liveId);
                                    startActivity(PiaNewMssageActivity.class, bundle);
                                    // Clears the unread flag so the next window opens without the
                                    // message tip.
                                    hasMessageEvent = false;
                                    if (piaFunctionWindow != null) {
                                        piaFunctionWindow.setMessageTipViewGone();
                                    }
                                }
                                break;
                            case R.id.forward_button:
                                showShareWindow(dialogBg);
                                break;
                            case R.id.set_button:
                                if (liveDetailData != null) {
                                    showPiaSetDialog();
                                }
                                break;
                            case R.id.black_button:
                                showLiveBlackListDialog();
                                break;
                            case R.id.red_packet_button:
                                GenerateRadPacketDialog generateRadPacketDialog = GenerateRadPacketDialog.newInstance(liveDetailData);
                                generateRadPacketDialog.show(getSupportFragmentManager(), "GenerateRadPacketDialog");
                            default:
                                break;
                        }
                    }
                });
            }
        }).setFunctionCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    showPostCommentView(null);
                }
            }
        }).setJokeArticlesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
                // The list is refreshed each time the drawer opens, using the current gameId and
                // gameType.
                liveStrView.toFresh(gameId,gameType);
            }
        }).setSendGiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(-1);
                }
            }
        }).setPrivateMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    Intent intent = new Intent(PiaHomeActivity.this, PiaNewMssageActivity.class);
                    intent.putExtra("liveId", liveId);
                    startActivity(intent);
                }
            }
        }).setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow(dialogBg);
            }
        }).setRoleType(PiaXiRole.AUDIENCE);
        //设置角色
        setRoleType(liveDetailData.getRole());


        //评论点击
        homeCommentFragment.setOnItemUserHeaderClickListener(new OnClickItemHeaderListener() {
            @Override
            public void onClickHeadClick(String userId) {
                // A user id that does not parse is ignored, so no dialog opens.
                try {
                    showUserInfoDialog(Integer.parseInt(userId));
                } catch (Exception e) {
                }
            }
        });

        setCommentAnchorTag();
        giftBankFragment.setOnItemUserHeaderClickListener(new OnClickItemHeaderListener() {
            @Override
            public void onClickHeadClick(String userId) {
                showUserInfoDialog(Integer.parseInt(userId));
            }
        });
        //送礼点击
        showgiftLayout.setOnEventListener(new PiaXiShowGiftLayout.OnEventListener() {
            @Override
            public void onSendUserClick(int userid) {
                showUserInfoDialog(userid);
            }
        });

        //显示直播间通告
        showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
        //显示红包
        if (liveDetailData.getRed_packet_id() != 0) {
            // The id is stored as a string in a RedPacket tagged on the button, for use when the
            // button is tapped.
            redPacketBtn.setVisibility(View.VISIBLE);
            RedPacket redPacket = new RedPacket();
            redPacket.setRid("" + liveDetailData.getRed_packet_id());
            redPacket.setRtime(liveDetailData.getRed_packet_date());
            redPacketBtn.setTag(redPacket);
            shakeRedPacket(redPacketBtn);
        }


    }

    /**
     * 设置评论主播标签用户
     */
    private void setCommentAnchorTag() {
        //主播身份标签
        if (liveDetailData.getOwner_user() != null) {
            // Slots 0, 1 and 2 match owner, role1 and role2. A null user leaves its slot as it
            // was, so an earlier id (or null) stays in place.
            lastAnchors[0] = GlobalUtils.getString(liveDetailData.getOwner_user().getUser_id());
        }
        //麦上身份标签
        if (liveDetailData.getRole1_user() != null) {
            lastAnchors[1] = GlobalUtils.getString(liveDetailData.getRole1_user().getUser_id());
        }

        if (liveDetailData.getRole2_user() != null) {
            lastAnchors[2] = GlobalUtils.getString(liveDetailData.getRole2_user().getUser_id());
        }
        // Slot 0 may still be null here if the owner was never set.
        homeCommentFragment.setMasterAnchor(lastAnchors[0]);

        homeCommentFragment.setAnchorTagToCommentItem(lastAnchors);
    }
}
