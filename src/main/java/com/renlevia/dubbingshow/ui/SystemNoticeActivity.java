/*
 * Shows the signed-in user's union system notices in a paged, pull-to-refresh list, and lets the
 * user answer invitations and applications, delete one notice or clear them all. loadData fetches
 * one page from the server and gives each notice a TYPE_ view type from its type code. It then
 * fills the adapter's list, which the four item delegates registered in initView draw as different
 * row layouts. Rows call back into postAcceptUnionInvite, postAccept, checkAddSource and
 * showFilmTypePop, and each successful answer changes the notice's status in place and redraws the
 * list. The page counter, the first-load flag, the adapter list and the current popup are shared
 * by these callbacks, so the views must be bound before initView and setListener run.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.SystemNoticeAdapter;
import com.renlevia.dubbingshow.entity.GroupNotice;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableFilmSpan;
import com.renlevia.dubbingshow.span.ClickableSourceSpan;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.message.GroupCheckAddSourceParam;
import com.evsavio.appsdk.modle.message.GroupNoticeAcceptParam;
import com.evsavio.appsdk.modle.society.CheckInviteParam;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class SystemNoticeActivity extends BaseActivity {
    /**
     * View-type keys. loadData writes one of these into each notice's view_type, and each
     * delegate's isForViewType matches exactly one of them to choose the row layout.
     */
    public static final int TYPE_INVITE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMG_TEXT = 2;
    public static final int TYPE_UNION_ASSIGNMENT = 3;
    public static final int TYPE_NONE = 4;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;

    @Bind(R.id.nogroupnotice)
    TextView nogroupnotice;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    //清空
    @Bind(R.id.btnClear)
    TextView btnClear;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    /**
     * The popup built by the latest showFilmTypePop call. It is replaced on every call, so
     * dismissClickListener closes the newest popup.
     */
    PopupWindow morePop;


    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.no_net)
    TextView noNet;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    int type = 1;
    /**
     * The one-based page to request. Refresh resets it to 1 and load-more adds 1. A failed
     * load-more subtracts the 1 again, so the next attempt asks for the same page.
     */
    int page = 1;
    /**
     * Holds the notices on screen. loadData, clearNoticeList and deleteInviter change its list
     * directly and then call notifyDataSetChanged, and the answer callbacks redraw it after
     * changing a notice's status.
     */
    private SystemNoticeAdapter adapter;
    /**
     * Stays true until one page has loaded successfully. While it is true, a failed load replaces
     * the loading panel with the no-network panel; after that, failures leave the list on screen.
     */
    private boolean isFirstLoad = true;

    /**
     * Order matters here. The layout must be set before binding, and binding must come before
     * initView and setListener because both use the bound views. The adapter must also exist
     * before the callback of loadData adds rows to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notice);
        ButterKnife.bind(this);
        initView();
        setListener();
        loadData(true);
    }


    /**
     * Creates the adapter with an empty list and registers one delegate per view type. It then
     * gives the list a vertical layout manager and the adapter. Every delegate wires its more icon
     * to showFilmTypePop, and the rows that show a sender make the avatar and nickname open that
     * sender's user space.
     */
    private void initView() {
        adapter = new SystemNoticeAdapter(this, new ArrayList<GroupNotice>());
        //设置联盟邀请消息
        adapter.addItemViewDelegate(TYPE_INVITE, new ItemViewDelegate<GroupNotice>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.system_notice_inviter;
            }

            @Override
            public boolean isForViewType(GroupNotice item, int position) {
                return item.getView_type() == TYPE_INVITE;
            }

            // Fills an invitation row. The text names the union that the sender invites you to
            // join, and the status chooses the controls. Status 0 shows agree and deny, which send
            // 1 or 2 to postAcceptUnionInvite. Any other status hides both buttons and shows the
            // result: agreed for 1, rejected for anything else.
            @Override
            public void convert(ViewHolder holder, final GroupNotice groupNotice, int position) {

                final TextView invite_content = holder.getView(R.id.invite_content);
                final TextView deny = holder.getView(R.id.deny);
                final TextView agree = holder.getView(R.id.agree);
                final TextView result = holder.getView(R.id.result);
                final CpNickNameView username = holder.getView(R.id.username);
                UserHeadView userHeadView = holder.getView(R.id.userHeadView);
                TextView date = holder.getView(R.id.date);
                userHeadView.setUserHead(groupNotice.getSend_user_head(), 0, 0, 46);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });
                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });
                final ImageView more = holder.getView(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
                date.setText(DateDistance.getSimpleDistanceTime(SystemNoticeActivity.this, groupNotice.getDate()));

                // The nickname's width is the screen width minus 140 dp. For example, a 1080-pixel
                // screen at density 3 gives 1080 - 420 = 660 pixels.
                username.setNickName(groupNotice.getSend_user_name(), TextSizeUtil.midSize, "#2b2b2b", null, groupNotice.getCp_value(), 0,
                        Config.screen_width - DensityUtils.dp2px(SystemNoticeActivity.this, 140), groupNotice.getGender(), "", 9, true);
                String content = "邀请您加入 " + groupNotice.getUnion_name();
                invite_content.setText(content);
                String colorstr1 = groupNotice.getUnion_name();
                // The plain text is set first. setUnionTextView then receives the full text, the
                // union name and the union id to restyle it.
                ViewUtil.setUnionTextView(invite_content, content, colorstr1, groupNotice.getUnion_id());

                // Rows are recycled, so both branches set the visibility of all three controls.
                // Otherwise a row could keep the buttons or the result from an earlier notice.
                if (groupNotice.getStatus() == 0) {
                    result.setVisibility(View.GONE);
                    deny.setVisibility(View.VISIBLE);
                    agree.setVisibility(View.VISIBLE);
                    agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postAcceptUnionInvite(groupNotice, 1);
                        }
                    });
                    deny.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postAcceptUnionInvite(groupNotice, 2);
                        }
                    });
                } else {
                    result.setVisibility(View.VISIBLE);
                    deny.setVisibility(View.GONE);
                    agree.setVisibility(View.GONE);
                    if (groupNotice.getStatus() == 1) {
                        result.setText("已同意");
                    } else {
                        result.setText("已拒绝");
                    }
                }

                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFilmTypePop(groupNotice);
                    }
                });
            }
        });
        //移出、退出社团消息
        adapter.addItemViewDelegate(TYPE_IMG_TEXT, new ItemViewDelegate<GroupNotice>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.system_notice_image_text;
            }

            @Override
            public boolean isForViewType(GroupNotice item, int position) {
                return item.getView_type() == TYPE_IMG_TEXT;
            }

            // Fills a removal or departure row. loadData sends only types 1 and 2 here, so type 1
            // reads as the sender removed you from the union, and the other branch, in practice
            // type 2, reads as the sender quit it.
            @Override
            public void convert(ViewHolder holder, final GroupNotice groupNotice, int position) {
                UserHeadView userHeadView = holder.getView(R.id.userHeadView);
                userHeadView.setUserHead(groupNotice.getSend_user_head(), 0, 0, 46);

                TextView content = holder.getView(R.id.content);

                CpNickNameView name = holder.getView(R.id.name);
                name.setNickName(groupNotice.getSend_user_name(), TextSizeUtil.midSize, "#2b2b2b", null, groupNotice.getCp_value(), 0,
                        Config.screen_width - DensityUtils.dp2px(SystemNoticeActivity.this, 140), groupNotice.getGender(), "", 9, true);

                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });
                TextView date = holder.getView(R.id.date);
                date.setText(DateDistance.getSimpleDistanceTime(SystemNoticeActivity.this, groupNotice.getDate()));
                if (groupNotice.getType() == 1) {
                    String colorstr2 = groupNotice.getUnion_name();
                    String text = "已将你移除 " + colorstr2 + " 社团";
                    content.setText(text);
                    ViewUtil.setUnionTextView(content, text, colorstr2, groupNotice.getUnion_id());
                } else {
                    String colorstr2 = groupNotice.getUnion_name();
                    String text = "已退出 " + colorstr2 + " 社团";
                    content.setText(text);
                    ViewUtil.setUnionTextView(content, text, colorstr2, groupNotice.getUnion_id());
                }
                final ImageView more = holder.getView(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
            }
        });

        //设置文本消息
        adapter.addItemViewDelegate(TYPE_TEXT, new ItemViewDelegate<GroupNotice>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.system_notice_text;
            }

            @Override
            public boolean isForViewType(GroupNotice item, int position) {
                return item.getView_type() == TYPE_TEXT;
            }

            @Override
            public void convert(ViewHolder holder, final GroupNotice groupNotice, int position) {
                final TextView content = holder.getView(R.id.content);
                TextView date = holder.getView(R.id.date);
                date.setText(DateDistance.getSimpleDistanceTime(SystemNoticeActivity.this, groupNotice.getDate()));
                String colorstr1 = groupNotice.getUnion_name();
                // Types 6 and 9 get formatted messages. The other text types mapped in loadData, 5
                // and 7, fall through to the raw remark.
                if (groupNotice.getType() == 6) {
                    String text = "您加入的社团 " + groupNotice.getUnion_name() + " 已经被社长解散";
                    ViewUtil.setUnionTextView(content, text, colorstr1, groupNotice.getUnion_id());
                } else if (groupNotice.getType() ==  9) {
                    // For a source upload result (type 9), status 1 reads as passed review and
                    // added to the source library, and any other status reads as not passed. The
                    // last argument of setSourceColorTextView is 1 or 2 to match. The remark
                    // serves both as the source title inside the text and as a separate argument.
                    if (groupNotice.getStatus() == 1) {
                        String colorstr2 = "已通过";
                        String text = "您在 \"" + colorstr1 + "\" 申请上传的素材 \"" + groupNotice.getRemark() + "\" " + colorstr2 + " 管理员审核，上传到素材库";
                        ViewUtil.setSourceColorTextView(content, groupNotice.getUnion_id(), colorstr1, text, colorstr2, groupNotice.getRemark(), groupNotice.getObject_id(), Integer.valueOf(groupNotice.getObject_user_id()), 1);
                    } else {
                        String colorstr2 = "未通过";
                        String text = "您在 \"" + colorstr1 + "\" 申请上传的素材 \"" + groupNotice.getRemark() + "\" " + colorstr2 + " 管理员审核。";
                        ViewUtil.setSourceColorTextView(content, groupNotice.getUnion_id(), colorstr1, text, colorstr2, groupNotice.getRemark(), groupNotice.getObject_id(), Integer.valueOf(groupNotice.getObject_user_id()), 2);
                    }

                } else {
                    content.setText(groupNotice.getRemark());
                }
                final ImageView more = holder.getView(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
            }
        });

        //社团入社申请
        adapter.addItemViewDelegate(TYPE_UNION_ASSIGNMENT, new ItemViewDelegate<GroupNotice>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.system_notice_union_assignment;
            }

            @Override
            public boolean isForViewType(GroupNotice item, int position) {
                return item.getView_type() == TYPE_UNION_ASSIGNMENT;
            }

            // Fills an application row. loadData sends only types 3 and 8 here, so text is always
            // assigned below: type 3 is a request to join the union and type 8 a request to upload
            // a source to it. Both wording and buttons depend on that type.
            @Override
            public void convert(ViewHolder holder, final GroupNotice groupNotice, int position) {
                final TextView text1 = holder.getView(R.id.text1);
                final TextView text2 = holder.getView(R.id.text2);
                final TextView text3 = holder.getView(R.id.text3);
                final TextView content = holder.getView(R.id.content);
                final TextView deny = holder.getView(R.id.deny);
                final TextView agree = holder.getView(R.id.agree);
                final TextView result = holder.getView(R.id.result);
                final CpNickNameView username = holder.getView(R.id.username);
                UserHeadView userHeadView = holder.getView(R.id.userHeadView);
                TextView date = holder.getView(R.id.date);
                agree.setText("通过");
                date.setText(DateDistance.getSimpleDistanceTime(SystemNoticeActivity.this, groupNotice.getDate()));
                username.setNickName(groupNotice.getSend_user_name(), TextSizeUtil.midSize, "#2b2b2b", null, groupNotice.getCp_value(), 0,
                        Config.screen_width - DensityUtils.dp2px(SystemNoticeActivity.this, 140), groupNotice.getGender(), "", 9, true);
                userHeadView.setUserHead(groupNotice.getSend_user_head(), 0, 0, 46);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });
                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpUserSpace(SystemNoticeActivity.this, String.valueOf(groupNotice.getSend_user_id()));
                    }
                });

                String text = null;
                if (groupNotice.getType() == 3) {
                    text = "申请加入 " + groupNotice.getUnion_name();
                } else if (groupNotice.getType() == 8) {
                    text = "申请上传素材到  " + groupNotice.getUnion_name();
                }
                String colorstr1 = groupNotice.getUnion_name();
                ViewUtil.setUnionTextView(content, text, colorstr1, groupNotice.getUnion_id());

                final ImageView more = holder.getView(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });

                // Type 8 shows a single source line in text1 and hides text2 and text3. Its agree
                // and deny buttons call checkAddSource with 1 or 2.
                if (groupNotice.getType() == 8) {//单条
                    text2.setVisibility(View.GONE);
                    text3.setVisibility(View.GONE);
                    String text1S = "素材：" + groupNotice.getRemark();
                    ViewUtil.setSourceTextView(text1, text1S, groupNotice.getRemark(), groupNotice.getObject_id(), Integer.valueOf(groupNotice.getObject_user_id()));

                    agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkAddSource(groupNotice, 1);
                        }
                    });
                    deny.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkAddSource(groupNotice, 2);
                        }
                    });
                } else {
                    // For type 3 the remark is a JSON object: remark holds the applicant's reason
                    // and list holds the works attached. One entry fills text2 and hides text3,
                    // two entries fill both, and any other count hides both. Agree and deny here
                    // go to postAccept.
                    text2.setVisibility(View.VISIBLE);
                    text3.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject(groupNotice.getRemark());
                        text1.setText("理由:" + obj.optString("remark"));
                        JSONArray array = obj.optJSONArray("list");
                        if (array.length() == 1) {
                            JSONObject temp = array.getJSONObject(0);
                            setUnionApplyText(text2, temp);
                            text3.setVisibility(View.GONE);
                        } else if (array.length() == 2) {
                            JSONObject temp0 = array.getJSONObject(0);
                            JSONObject temp1 = array.getJSONObject(1);
                            setUnionApplyText(text2, temp0);
                            setUnionApplyText(text3, temp1);
                        } else {
                            text2.setVisibility(View.GONE);
                            text3.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed remark or list entry stops parsing here. Lines already
                        // filled keep their text, and the buttons are still wired below.
                        e.printStackTrace();
                    }

                    agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postAccept(groupNotice, 1);
                        }
                    });
                    deny.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postAccept(groupNotice, 2);
                        }
                    });
                }

                agree.setTag(groupNotice);
                deny.setTag(groupNotice);
                agree.setTag(R.id.status, 1);
                agree.setTag(R.id.status, 2);
                // Pending rows make the result INVISIBLE, so it keeps its space; the invitation
                // row uses GONE instead. Decided rows show agreed for status 1 and rejected for
                // anything else.
                if (groupNotice.getStatus() == 0) {
                    result.setVisibility(View.INVISIBLE);
                    deny.setVisibility(View.VISIBLE);
                    agree.setVisibility(View.VISIBLE);
                } else {
                    result.setVisibility(View.VISIBLE);
                    deny.setVisibility(View.GONE);
                    agree.setVisibility(View.GONE);
                    if (groupNotice.getStatus() == 1) {
                        result.setText("已同意");
                    } else {
                        result.setText("已拒绝");
                    }
                }
            }
        });
        // The layout manager is set before the adapter. The list's empty view is msg_empty, which
        // loadData turns on only while the list has no rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        xrefreshview.setEmptyView(R.layout.msg_empty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills one line of a join application from a list entry with title, type, objectId and, for
     * sources, objectUserId. Type 1 is a film, prefixed 作品 and linked with ClickableFilmSpan. Any
     * other type is a source, prefixed 素材 and linked with ClickableSourceSpan. A missing key
     * throws JSONException to the caller, which stops filling the row.
     */
    private void setUnionApplyText(TextView text2, JSONObject temp) throws JSONException {
        ClickableSpan span;
        String title = temp.getString("title");
        String text;
        SpannableStringBuilder builder;
        if (temp.getInt("type") == 1) {//影片
            text = "作品: " + title;
            builder = new SpannableStringBuilder(text);
            span = new ClickableFilmSpan(temp.getString("objectId"));
        } else {//素材
            text = "素材: " + title;
            builder = new SpannableStringBuilder(text);
            span = new ClickableSourceSpan(temp.getString("objectId"), temp.getInt("objectUserId"));
        }
        // The span covers only the title. For the title "Abc", the text is "作品: Abc", indexOf
        // returns 4, and the span runs from 4 to 7.
        builder.setSpan(span, text.indexOf(title), title.length() + text.indexOf(title), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setText(builder);
        // A clickable span reacts to taps only when its TextView has a movement method; here it
        // comes from ClickableCommentMethod.
        text2.setMovementMethod(ClickableCommentMethod.getInstance());
    }

    /**
     * Wires every control. It runs once, from onCreate, after initView.
     */
    private void setListener() {
        // Setting even a null click listener makes a view clickable, so these overlays absorb taps
        // instead of passing them to the list below.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        // Reload requests the current page as a refresh, so a success replaces the whole list.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //清空系统消息
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing starts only after the user confirms. The dialog is dismissed right away
                // while the request is still running.
                DialogUtil.showMyDialog(SystemNoticeActivity.this, "提示", "您确认要清空系统消息吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        clearNoticeList();
                        DialogUtil.dismiss();
                    }
                });
            }
        });
        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {

            // Pull-down starts again from page 1 and turns load-more back on. It then loads with
            // isRefresh true, so a successful response replaces the old rows.
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                xrefreshview.setPullLoadEnable(true);
                page = 1;
                loadData(true);
            }

            // Advances the page before loading. loadData appends the rows on success, and its
            // failure path steps the page back.
            @Override
            public void onLoadMore(boolean isSilence) {
                page += 1;
                loadData(false);
            }
        });

    }

    /**
     * Applies the list's pull settings: a pinned time of 1000, load-more on, horizontal moves
     * allowed and automatic load-more. The listener is attached last.
     */
    private void configXRfreshView(XRefreshView xRefreshView, XRefreshView.SimpleXRefreshListener listener) {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(listener);
    }

    /**
     * Requests the current page for the signed-in user. On success it turns each type code into a
     * view type and updates the adapter: isRefresh true replaces the list, and false appends to
     * it. If no user is signed in, no request is made and the screen is left as it is.
     */
    private void loadData(final boolean isRefresh) {
        if (DubbingShowApplication.mUser != null) {
            String url = HttpConfig.GET_UNION_NOTICELIST + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
            url += "&pg=" + page;
            // The second argument to HttpClient.get is the user id and the page joined by '|'. For
            // example, user 42 on page 3 gives "42|3".
            String md5str = DubbingShowApplication.mUser.getUserid() + "|" + page;
            HttpClient.get(url, md5str, null, new HandleOldServerErrorHandler(getBaseContext()) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    try {
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.GONE);
                        isFirstLoad = false;
                        List<GroupNotice> groupNoticeList = Util.praseGroupNoticeResponse(jsonObject.getJSONArray("data"));
                        // Each type code picks a row layout: 0 for an invitation; 5, 6, 7 and 9
                        // for text; 1 and 2 for removal or departure; 3 and 8 for an application.
                        // For example, type 9 gets TYPE_TEXT, which is 1.
                        for (GroupNotice groupNotice : groupNoticeList) {
                            if (groupNotice.getType() == 0) {
                                groupNotice.setView_type(TYPE_INVITE);
                            } else if (groupNotice.getType() == 6 || groupNotice.getType() ==  9 || groupNotice.getType() == 5 || groupNotice.getType() == 7) {
                                groupNotice.setView_type(TYPE_TEXT);
                            } else if (groupNotice.getType() == 1 || groupNotice.getType() == 2) {
                                groupNotice.setView_type(TYPE_IMG_TEXT);//带图文消息
                            } else if (groupNotice.getType() == 3 || groupNotice.getType() == 8) {
                                groupNotice.setView_type(TYPE_UNION_ASSIGNMENT);
                            }
                        }
                        // The old rows are cleared only after the new page has been parsed, so a
                        // response that fails to parse keeps them.
                        if (isRefresh) {
                            adapter.getDatas().clear();
                        }
                        adapter.getDatas().addAll(groupNoticeList);
                        adapter.notifyDataSetChanged();
                        if (!adapter.getDatas().isEmpty()) {
                            nogroupnotice.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so the pull indicator stops even when the
                    // response could not be parsed.
                    if (isRefresh) {
                        xrefreshview.stopRefresh();
                    } else {
                        xrefreshview.stopLoadMore();
                    }
                    // The empty view is shown exactly when the adapter's list has no rows.
                    xrefreshview.enableEmptyView(adapter.getDatas().size() != 0 ? false : true);
                }

                // Array-shaped responses go only to the base handler and leave the list unchanged.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                }

                // Stops whichever indicator this load started. The no-network panel and its reload
                // button appear only if no page has loaded yet.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (isRefresh) {
                        xrefreshview.stopRefresh();
                    } else {
                        xrefreshview.stopLoadMore();
                        page -= 1;
                    }
                    if (isFirstLoad) {
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Answers a union invitation: status 1 accepts and 2 declines. The notice's status changes
     * only when the reply parses as an ApiModel that reports success. Redrawing then swaps the
     * buttons for the result label; in every other case the row stays pending.
     */
    private void postAcceptUnionInvite(final GroupNotice groupNotice, final int status) {
        HttpHelper.exePostUrl(this, com.evsavio.appsdk.http.HttpConfig.GET_CHECK_INVITE, new CheckInviteParam(groupNotice.getNotice_id(), status), new HandleServerErrorHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // Any exception from parsing is caught and printed, and the row keeps its
                    // previous state.
                    if (apiModel != null && apiModel.isSuccess()) {
                        groupNotice.setStatus(status);
                        adapter.notifyDataSetChanged();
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
     * Answers a join application (the type 3 rows), with status 1 to accept or 2 to reject. The
     * request carries the notice id, the fixed value 32 and the status.
     */
    private void postAccept(final GroupNotice groupNotice, final int status) {
        GroupNoticeAcceptParam groupNoticeAcceptParam = new GroupNoticeAcceptParam(groupNotice.getNotice_id(), 32, status);
        HttpHelper.exePostUrl(this, com.evsavio.appsdk.http.HttpConfig.POST_UNION_DEALWITHNOTICE, groupNoticeAcceptParam, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        groupNotice.setStatus(status);
                        adapter.notifyDataSetChanged();
                        // Every handled join application logs one Review_application event. An
                        // accepted one also logs Apply_success first.
                        if (groupNotice.getType() == 3) {
                            if (status == 1) {
                                MobclickAgent.onEvent(SystemNoticeActivity.this, "Apply_success", "加入社团成功数");
                            }
                            MobclickAgent.onEvent(SystemNoticeActivity.this, "Review_application", "社长收到入社申请，并进行处理的数量");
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

    /**
     * Answers a source upload application (the type 8 rows) with status 1 or 2. As with the other
     * answers, the local status changes only when the reply reports success.
     */
    private void checkAddSource(final GroupNotice groupNotice, final int status) {
        GroupCheckAddSourceParam groupCheckAddSourceParam = new GroupCheckAddSourceParam(groupNotice.getNotice_id(), status);
        HttpHelper.exePostUrl(this, com.evsavio.appsdk.http.HttpConfig.POST_UNION_CHECKADDSOURCE, groupCheckAddSourceParam, new ProgressHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        groupNotice.setStatus(status);
                        adapter.notifyDataSetChanged();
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
     * Asks the server to remove all notices. Only a true success flag empties the list, shows the
     * no-notice text and sets RESULT_OK, so an activity that started this one for a result sees
     * the change when it finishes. A false flag, a missing flag or a network failure each show a
     * toast instead.
     */
    private void clearNoticeList() {
        String url = HttpConfig.POST_CLEAR_UNIONINVITE + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        // Here the second HttpClient argument is just the user id as a string.
        String md5 = "" + DubbingShowApplication.mUser.getUserid();
        HttpClient.post(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");

                    if (success) {
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                        nogroupnotice.setVisibility(View.VISIBLE);
                        setResult(RESULT_OK);
                    } else {
                        Toast.makeText(SystemNoticeActivity.this, "清空系统消息失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SystemNoticeActivity.this, "清空系统消息失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(SystemNoticeActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens the sender's user page, passing the sender id as the string extra uid.
     */
    public void onClickUserName(GroupNotice groupNotice) {
        Intent intent = new Intent(this, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(groupNotice.getSend_user_id()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the union's space, passing its id, name and head image, plus the value of
     * getDaren_union under the key verified.
     */
    public void onClickUnionName(GroupNotice groupNotice) {
        Intent intent = new Intent(this, SocietySpaceActivity.class);
        intent.putExtra("societyid", groupNotice.getUnion_id());
        intent.putExtra("username", groupNotice.getUnion_name());
        intent.putExtra("userhead", groupNotice.getUnion_head());
        intent.putExtra("verified", groupNotice.getDaren_union());
        startActivity(intent);
    }

    private List<GroupNotice> createTestList() {
        List<GroupNotice> list = new ArrayList<>();
        GroupNotice groupNotice6 = new GroupNotice();
        groupNotice6.setType(6);
        groupNotice6.setUnion_id(16666444);
        groupNotice6.setUnion_name("超级喜欢");
        GroupNotice groupNotice9 = new GroupNotice();
        groupNotice9.setType(9);
        groupNotice9.setUnion_id(16666444);
        groupNotice9.setUnion_name("超级喜欢");
        groupNotice9.setRemark("小燕子");
        groupNotice9.setStatus(1);
        GroupNotice groupNotice92 = new GroupNotice();
        groupNotice92.setType(9);
        groupNotice92.setUnion_id(16666444);
        groupNotice92.setUnion_name("超级喜欢");
        groupNotice92.setRemark("甄嬛传");
        groupNotice92.setStatus(2);
        list.add(groupNotice6);
        list.add(groupNotice9);
        list.add(groupNotice92);
        return list;
    }


    /**
     * Dims the screen with dialogBgView and opens a bottom popup whose single action deletes this
     * notice. A new PopupWindow is built on each call and stored in morePop. Its dismiss listener
     * hides the dim view again, however the popup closes.
     */
    private void showFilmTypePop(final GroupNotice item) {
        dialogBgView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_attention_more, null);
        // The popup spans the full width and is as tall as its content. It is anchored at the
        // bottom of dialogBgView's window.
        morePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        submit.setText("删除该消息");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteInviter(item, morePop);
            }
        });
        btnCancel.setOnClickListener(dismissClickListener);
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dialogBgView.setVisibility(View.GONE);
            }
        });
        morePop.setAnimationStyle(R.style.anim_report_dialog);
        morePop.setFocusable(true);
        morePop.setOutsideTouchable(true);
        morePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popupwindow显示位置
        morePop.showAtLocation(dialogBgView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the current popup, which also hides the dim view through the dismiss listener set in
     * showFilmTypePop.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (morePop != null)
                morePop.dismiss();
        }
    };


    /**
     * Deletes one notice on the server by its notice id, using the popup passed in from the click.
     * On success it removes the GroupNotice passed from the row and redraws the list. The popup is
     * closed after both a success flag and a failure. If the response has no success flag, the
     * exception is only printed and the popup stays open.
     */
    private void deleteInviter(final GroupNotice item, final PopupWindow morePop) {
        String url = HttpConfig.DELETE_GROUP_NOTICE + "&nid=" + item.getNotice_id() + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        // The second argument is the notice id and the user id joined by '|'. For example, notice
        // 501 for user 42 gives "501|42".
        String md5 = item.getNotice_id() + "|" + DubbingShowApplication.mUser.getUserid();

        HttpClient.post(url, md5, new HandleOldServerErrorHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // Removal uses the GroupNotice object that the row passed in, and a toast
                        // reports the result either way.
                        adapter.getDatas().remove(item);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(SystemNoticeActivity.this, "删除消息成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemNoticeActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    if (morePop != null) {
                        morePop.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(SystemNoticeActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                if (morePop != null) {
                    morePop.dismiss();
                    // dismiss already hides the dim view through the dismiss listener, so hiding
                    // it here as well gives the same result.
                    dialogBgView.setVisibility(View.GONE);
                }
            }
        });
    }

}
