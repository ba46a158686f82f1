/*
 * Shows group notices in an Android list, picking a row layout from each notice's type and filling
 * in its date, avatar, names and action buttons. When no recycled row is given, getView inflates
 * the type's layout and caches its child views in a holder stored as the row's tag; otherwise it
 * reuses that holder, then binds the notice by type. Accept and name taps go to the caller's
 * onEventListener, while chat, society, circle, work and source taps start activities directly.
 * Each row's more button opens a bottom popup whose delete action posts to the server and, on
 * success, removes the notice from the shared list and redraws; the popup and the caller's bgView
 * dim layer are shown and hidden together.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.circles.CirclesDetailActivity;
import com.renlevia.dubbingshow.act.global.VideoDetailActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.entity.GroupNotice;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.JSONUtils;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.ViewUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evsavio.appsdk.modle.CirclesItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the notice list, the user credentials for delete requests, the event callback and the dim
 * layer behind the popup. All of it is set once in the constructor, except mList, which setmList
 * can replace.
 */
public class GroupNoticeAdapter extends BaseAdapter {

    /**
     * Backing list held by reference to the caller's list. getCount, getItem and getView read it
     * directly and deleteInviter removes from it, so any outside change must be followed by
     * notifyDataSetChanged.
     */
    private List<GroupNotice> mList;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Sent with every delete request: userid appears in the URL as uid and also in the string
     * passed as the second argument to HttpClient.post.
     */
    private String userid;
    private String token;
    /**
     * Receives accept and name-tap events. The click handlers call it without a null check, so it
     * must be non-null before any row is tapped.
     */
    private onEventListener onEventListener;
    /**
     * Dim layer owned by the caller. It is made visible when the popup opens, hidden again on each
     * dismiss path in this class, and used as the popup's anchor view.
     */
    private View bgView;


    public List<GroupNotice> getmList() {
        return mList;
    }

    /**
     * Swaps in a new list without redrawing; call notifyDataSetChanged afterwards so the list view
     * picks it up.
     */
    public void setmList(List<GroupNotice> mList) {
        this.mList = mList;
    }

    /**
     * The LayoutInflater is taken from mContext once here and reused for every row that is
     * inflated.
     */
    public GroupNoticeAdapter(String userid, String token, Context mContext, List<GroupNotice> mList, View bgView, onEventListener onEventListener) {
        this.userid = userid;
        this.token = token;
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mList = mList;
        this.bgView = bgView;
        this.onEventListener = onEventListener;
    }

    /**
     * The notice's type is used directly as the view type, so the list view recycles a row only
     * for another notice of the same type. Android expects a value from 0 to getViewTypeCount()
     * minus one, that is 0 to 7 here.
     */
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Eight view types, one for each type value 0 to 7 bound in getView.
        return 8;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupNotice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the ids of later notices shift down by one when an
        // earlier notice is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is assigned below; the others stay null and
        // are not read in that type's branch.
        ViewHolder1 vh1 = null;
        ViewHolder2 vh2 = null;
        ViewHolder3 vh3 = null;
        ViewHolder4 vh4 = null;
        ViewHolder5 vh5 = null;

        // Held in a final local so the click listeners created below capture this row's notice.
        final GroupNotice groupNotice = mList.get(position);

        int itemViewType = getItemViewType(position);

        // With no recycled row, inflate the type's layout, look up its children once and store the
        // holder as the tag. Because recycling follows getItemViewType, a recycled row always
        // carries the holder class written by the same case.
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    //社团邀请
                    convertView = layoutInflater.inflate(R.layout.group_notice_inviter, null);
                    vh1 = new ViewHolder1();
                    vh1.date = (TextView) convertView.findViewById(R.id.date);
                    vh1.userhead = (ImageView) convertView.findViewById(R.id.userhead);
                    vh1.username = (TextView) convertView.findViewById(R.id.username);
                    vh1.inviteContent = (TextView) convertView.findViewById(R.id.invite_content);
                    vh1.dialog = (TextView) convertView.findViewById(R.id.dialog);
                    vh1.agree = (TextView) convertView.findViewById(R.id.agree);
                    vh1.content = (TextView) convertView.findViewById(R.id.content);
                    vh1.more = (ImageView) convertView.findViewById(R.id.more);
                    vh1.darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
                    convertView.setTag(vh1);
                    break;
                // Types 1, 2, 5 and 6 share one message layout and ViewHolder2; the binding pass
                // below tells them apart.
                case 1:
                case 2:
                case 5:
                case 6:
//                    1被踢出
//                    2退出社团
//                    5转让成功
//                    6转让申请
                    convertView = layoutInflater.inflate(R.layout.group_notice_msg, null);
                    vh2 = new ViewHolder2();
                    vh2.date = (TextView) convertView.findViewById(R.id.date);
                    vh2.userhead = (ImageView) convertView.findViewById(R.id.userhead);
                    vh2.username = (TextView) convertView.findViewById(R.id.username);
                    vh2.content = (TextView) convertView.findViewById(R.id.content);
                    vh2.darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
                    vh2.more = (ImageView) convertView.findViewById(R.id.more);
                    convertView.setTag(vh2);
                    break;
                // Type 3 uses ViewHolder5, whose layout adds film and source lines to the
                // application row.
                case 3:
                    convertView = layoutInflater.inflate(R.layout.group_notice_society_inviter_view, null);
                    vh5 = new ViewHolder5();
                    vh5.date = (TextView) convertView.findViewById(R.id.date);
                    vh5.userhead = (ImageView) convertView.findViewById(R.id.userhead);
                    vh5.username = (TextView) convertView.findViewById(R.id.username);
                    vh5.inviteContent = (TextView) convertView.findViewById(R.id.invite_content);
                    vh5.agree = (TextView) convertView.findViewById(R.id.agree);
                    vh5.content = (TextView) convertView.findViewById(R.id.content);
                    vh5.remark = (TextView) convertView.findViewById(R.id.remark);
                    vh5.more = (ImageView) convertView.findViewById(R.id.more);
                    vh5.darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
                    vh5.film = (TextView) convertView.findViewById(R.id.film);
                    vh5.source = (TextView) convertView.findViewById(R.id.source);
                    convertView.setTag(vh5);
                    break;
                // Type 4 uses ViewHolder3, which has a remark line but no film or source lines.
                case 4:
                    convertView = layoutInflater.inflate(R.layout.group_notice_inviter_view, null);
                    vh3 = new ViewHolder3();
                    vh3.date = (TextView) convertView.findViewById(R.id.date);
                    vh3.userhead = (ImageView) convertView.findViewById(R.id.userhead);
                    vh3.username = (TextView) convertView.findViewById(R.id.username);
                    vh3.inviteContent = (TextView) convertView.findViewById(R.id.invite_content);
                    vh3.agree = (TextView) convertView.findViewById(R.id.agree);
                    vh3.content = (TextView) convertView.findViewById(R.id.content);
                    vh3.remark = (TextView) convertView.findViewById(R.id.remark);
                    vh3.more = (ImageView) convertView.findViewById(R.id.more);
                    vh3.darenunion = (ImageView) convertView.findViewById(R.id.darenunion);

                    convertView.setTag(vh3);
                    break;
                // Type 7 uses ViewHolder4, which has no content view; the reward text is written
                // into username instead.
                case 7:
                    convertView = layoutInflater.inflate(R.layout.group_dashang_notice_msg, null);
                    vh4 = new ViewHolder4();
                    vh4.date = (TextView) convertView.findViewById(R.id.date);
                    vh4.userhead = (ImageView) convertView.findViewById(R.id.userhead);
                    vh4.username = (TextView) convertView.findViewById(R.id.username);
                    vh4.darenunion = (ImageView) convertView.findViewById(R.id.darenunion);
                    vh4.more = (ImageView) convertView.findViewById(R.id.more);
                    convertView.setTag(vh4);
                    break;
            }
        } else {
            // Recycled row: take the holder back from the tag. The cast matches because the list
            // view only hands back a row built by this type's case above.
            switch (itemViewType) {
                case 0:
                    vh1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                case 2:
                case 5:
                case 6:
                    vh2 = (ViewHolder2) convertView.getTag();
                    break;
                case 3:
                    vh5 = (ViewHolder5) convertView.getTag();
                    break;
                case 4:
                    vh3 = (ViewHolder3) convertView.getTag();
                    break;
                case 7:
                    vh4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }
        // Binding pass. Each type sets the text, visibility and listeners of the views it uses,
        // because a recycled row still holds the previous notice's values.
        int itemViewType1 = getItemViewType(position);
        switch (itemViewType1) {
            //群邀请
            case 0:
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    // DateDistance turns the stored date into a relative time, and the type label
                    // is appended after a dash.
                    vh1.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()) + "-社团邀请");
                }
                // The avatar loads through Universal Image Loader with memory and disk caching and
                // corners rounded by 34 dp converted to pixels. The small head drawable shows
                // while loading, on failure and for an empty URL, and resetViewBeforeLoading
                // clears the recycled image first.
                ImageLoader.getInstance().displayImage(groupNotice.getUnion_head(), vh1.userhead, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34)))
                        .showStubImage(R.drawable.space_bg_head_small).showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                Util.setDarenunionSmall(vh1.darenunion, groupNotice.getDaren_union());
                vh1.username.setText(groupNotice.getUnion_name());
                vh1.inviteContent.setText("邀请您加入");
                String text = "邀请人   " + groupNotice.getSend_user_name();
                String fontText = groupNotice.getSend_user_name();
                // ViewUtil.setColorTextView gets the whole line and the inviter's name as the part
                // to color. For a sender named A, the text is "邀请人   A" with "A" highlighted.
                ViewUtil.setColorTextView(vh1.content, text, fontText, "#1998cf");
                // Status 0 shows the agree button and hands acceptance to onAcceptInviter. Status
                // 1 swaps it for the dialog button, which opens a group chat. Any other status
                // leaves both buttons as they were.
                if (groupNotice.getStatus() == 0) {
                    vh1.dialog.setVisibility(View.GONE);
                    vh1.agree.setVisibility(View.VISIBLE);
                    vh1.agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onAcceptInviter(groupNotice);
                        }
                    });
                } else if (groupNotice.getStatus() == 1) {
                    vh1.dialog.setVisibility(View.VISIBLE);
                    vh1.agree.setVisibility(View.GONE);
                    vh1.dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the chat as a group chat: the notice's groupid goes under
                            // youruserid, the union id goes as a string under groupid, and
                            // chatType carries ChatFragment.CHATTYPE_GROUP.
                            Intent intent = new Intent(mContext, ChatNewActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("userhead", groupNotice.getUnion_head());
                            bd.putString("youruserid", groupNotice.getGroupid());
                            bd.putString("nickname", groupNotice.getUnion_name());
                            bd.putString("groupid", String.valueOf(groupNotice.getUnion_id()));
                            bd.putString("grouptitle", groupNotice.getUnion_name());
                            bd.putInt("darenunion", groupNotice.getDaren_union());
                            bd.putInt("chatType", ChatFragment.CHATTYPE_GROUP);
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                        }
                    });
                }

                // Avatar and union name report onClickUnionName, while the inviter line reports
                // onClickUserName.
                vh1.userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUnionName(groupNotice);
                    }
                });
                vh1.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUnionName(groupNotice);
                    }
                });
                vh1.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                // The more button opens the delete popup for this notice.
                vh1.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });


                break;

            //被踢出
            //退出社团
            //转让申请
            case 1:
            // Types 1, 2 and 6 share this branch and choose the avatar, name and tap target by
            // type below. Type 5 also uses ViewHolder2 but is bound in its own case.
            case 2:
            case 6:
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    vh2.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()));
                }
                // Set to a single line here because type 5 sets the same view to multiline, and a
                // recycled row may still carry that setting.
                vh2.content.setSingleLine(true);

                // Type 1 shows the union as the sender, with the union's badge value, and its
                // avatar and name taps go to onClickUnionName.
                if (groupNotice.getType() == 1) {
                    ImageLoader.getInstance().displayImage(groupNotice.getUnion_head(), vh2.userhead, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                            .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34))).showStubImage(R.drawable.space_bg_head_small)
                            .showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                    // The badge is set visible before Util.setDarenunionSmall is given the union's
                    // value.
                    vh2.darenunion.setVisibility(View.VISIBLE);
                    Util.setDarenunionSmall(vh2.darenunion, groupNotice.getDaren_union());
                    vh2.username.setText(groupNotice.getUnion_name());
                    vh2.content.setText("已将你移除");
                    vh2.userhead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUnionName(groupNotice);
                        }
                    });
                    vh2.username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUnionName(groupNotice);
                        }
                    });
                } else if (groupNotice.getType() == 2) {
                    // Type 2 shows the member who left: their avatar, badge type and name, with
                    // the union name after the departure text. Its avatar and name taps go to
                    // onClickUserName.
                    ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh2.userhead, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                            .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34))).showStubImage(R.drawable.space_bg_head_small)
                            .showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                    Util.setDarenunionSmall(vh2.darenunion, groupNotice.getSend_user_type());
                    vh2.username.setText(groupNotice.getSend_user_name());
                    vh2.content.setText("已退出" + groupNotice.getUnion_name());
                    vh2.userhead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUserName(groupNotice);
                        }
                    });
                    vh2.username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUserName(groupNotice);
                        }
                    });
                } else if (groupNotice.getType() == 6) {
                    // Type 6 shows the requesting user the same way as type 2, but the content
                    // line comes from the remark.
                    ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh2.userhead, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                            .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34))).showStubImage(R.drawable.space_bg_head_small)
                            .showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                    Util.setDarenunionSmall(vh2.darenunion, groupNotice.getSend_user_type());
                    vh2.username.setText(groupNotice.getSend_user_name());
                    // A type 6 row shows the notice's remark as its content text, or no text without one.
                    if (!TextUtil.isEmpty(groupNotice.getRemark())) {
                        vh2.content.setText(groupNotice.getRemark());
                    } else {
                        vh2.content.setText("");
                    }
                    vh2.userhead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUserName(groupNotice);
                        }
                    });
                    vh2.username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onClickUserName(groupNotice);
                        }
                    });
                }

                // All three types share the same more button handler, which opens the delete
                // popup.
                vh2.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });

                break;
            //社团加入申请
            case 3:

                // Type 3, a society join application, shows the applicant as the row's user and
                // the society name highlighted inside inviteContent.
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    vh5.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()) + "-社团加入申请");
                }
                ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh5.userhead, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34)))
                        .showStubImage(R.drawable.space_bg_head_small).showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                // The badge value is fixed at 0 for applicants rather than taken from the notice.
                Util.setDarenunionSmall(vh5.darenunion, 0);
                vh5.username.setText(groupNotice.getSend_user_name());
                String applyText = "申请加入" + groupNotice.getUnion_name() + "社团";
                String applyFontText = groupNotice.getUnion_name();
                ViewUtil.setColorTextView(vh5.inviteContent, applyText, applyFontText, "#1998cf");
                // Film, source and content are hidden and the remark line cleared first, so a
                // recycled row shows only the parts this remark supplies.
                vh5.film.setVisibility(View.GONE);
                vh5.source.setVisibility(View.GONE);
                vh5.content.setVisibility(View.GONE);
                vh5.remark.setText("");
                if (!TextUtil.isEmpty(groupNotice.getRemark())) {
                    // the remark is either plain text or a JSON application with position, remark and a list of works
                    if (groupNotice.getRemark().contains("{\"position\"")) {
                        // Multiline so the position line can wrap.
                        vh5.remark.setSingleLine(false);
                        try {
                            new GroupNotice.SocietyApplyBean();
                            // optString from org.json returns an empty string for a missing key,
                            // so a missing position or remark leaves those lines as they were
                            // cleared above.
                            JSONObject messageObject = JSONUtils.getJsonObject(groupNotice.getRemark());
                            if (!TextUtil.isEmpty(messageObject.optString("position"))) {
                                vh5.remark.setText("应征：" + messageObject.optString("position"));
                            }
                            if (!TextUtil.isEmpty(messageObject.optString("remark"))) {
                                vh5.content.setVisibility(View.VISIBLE);
                                vh5.content.setText("自我展示：" + messageObject.optString("remark"));
                            }
                            // getJSONArray throws JSONException when list is absent or is not an
                            // array. That skips the works, lands in the catch below and keeps the
                            // position and remark already set.
                            JSONArray jsonArray = messageObject.getJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // An entry of type 1 fills the film line and an entry of type 2
                                // fills the source line; a later entry of the same type overwrites
                                // the text and tap target. For example,
                                // {"type":1,"title":"X","objectId":"9"} shows "作品：《X》" with 《X》 in
                                // blue, and a tap opens detail id 9. getString throws when title
                                // is missing, which ends the loop at that entry.
                                for (int n = 0; n < jsonArray.length(); n++) {
                                    JSONObject messageInfo = jsonArray.getJSONObject(n);
                                    if (messageInfo.optInt("type") == 1) {
                                        String inviteText = "作品：《" + messageInfo.getString("title") + "》";
                                        String inviteFontText = "《" + messageInfo.getString("title") + "》";
                                        ViewUtil.setColorTextView(vh5.film, inviteText, inviteFontText, "#4A90E2");
                                        vh5.film.setVisibility(View.VISIBLE);
                                        // Copied into a final local so the listener captures this
                                        // entry's id and not a later one.
                                        final String id = messageInfo.optString("objectId");
                                        messageInfo.optString("objectUserId");
                                        vh5.film.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JumpUtil.jumpToSingleDetail(mContext, id);
                                            }
                                        });
                                    }
                                    if (messageInfo.optInt("type") == 2) {
                                        String inviteText = "素材：《" + messageInfo.getString("title") + "》";
                                        String inviteFontText = "《" + messageInfo.getString("title") + "》";
                                        ViewUtil.setColorTextView(vh5.source, inviteText, inviteFontText, "#4A90E2");
                                        vh5.source.setVisibility(View.VISIBLE);
                                        final String id = messageInfo.optString("objectId");
                                        // jumpToSource turns this user id into an Integer, so it
                                        // must be numeric text or empty.
                                        final String userId = messageInfo.optString("objectUserId");
                                        vh5.source.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                jumpToSource(id, userId);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error keeps whatever was set before it; the status and tap
                            // bindings below still run.
                            e.printStackTrace();
                        }
                    } else {
                        // A remark that is not a JSON application is shown whole, with the
                        // self-introduction prefix, and may wrap.
                        vh5.remark.setText("自我展示：" + groupNotice.getRemark());
                        vh5.remark.setSingleLine(false);
                    }
                }
                // Status 0 styles agree as an active pink button with white text that forwards to
                // onAccept. Status 1 shows a white accepted label with gray text.
                if (groupNotice.getStatus() == 0) {
                    vh5.agree.setVisibility(View.VISIBLE);
                    vh5.agree.setText("同意");
                    vh5.agree.setTextColor(Color.parseColor("#ffffff"));
                    vh5.agree.setBackgroundColor(Color.parseColor("#e0457b"));
                    vh5.agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onAccept(groupNotice);
                        }
                    });
                } else if (groupNotice.getStatus() == 1) {
                    vh5.agree.setVisibility(View.VISIBLE);
                    vh5.agree.setTextColor(Color.parseColor("#646464"));
                    vh5.agree.setText("已同意");
                    vh5.agree.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Clearing the listener also drops a handler left over from a recycled row
                    // that was still pending.
                    vh5.agree.setOnClickListener(null);
                }
                vh5.userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh5.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh5.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
                // Tapping the society text opens SocietySpaceActivity with the union's head, id
                // and name, and with daren_union passed as verified.
                vh5.inviteContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SocietySpaceActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("userhead", groupNotice.getUnion_head());
                        bd.putInt("societyid", groupNotice.getUnion_id());
                        bd.putString("username", groupNotice.getUnion_name());
                        bd.putInt("verified", groupNotice.getDaren_union());
                        intent.putExtras(bd);
                        mContext.startActivity(intent);
                    }
                });
                break;

            //圈子加入申请
            case 4:

                // Type 4, a circle join application, follows type 3 but uses the circle name and a
                // plain remark, and its actions go to onAcceptCircle and jumpToCircle.
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    vh3.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()) + "-圈子加入申请");
                }
                ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh3.userhead, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34)))
                        .showStubImage(R.drawable.space_bg_head_small).showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                Util.setDarenunionSmall(vh3.darenunion, 0);
                vh3.username.setText(groupNotice.getSend_user_name());
                // A missing circle name becomes an empty string, so the label reads "申请加入 圈子" and
                // the colored part is empty.
                String name = "";
                if (!TextUtil.isEmpty(groupNotice.getCircle_name())) {
                    name = groupNotice.getCircle_name();
                }
                String circleText = "申请加入" + name + " 圈子";
                String circleFontText = name;
                ViewUtil.setColorTextView(vh3.inviteContent, circleText, circleFontText, "#1998cf");
                // content holds the remark label and remark holds its text. Both are cleared when
                // there is no remark, so a recycled row does not show an older remark.
                if (!TextUtil.isEmpty(groupNotice.getRemark())) {
                    vh3.content.setText("备注:");
                    vh3.remark.setText(groupNotice.getRemark());
                } else {
                    vh3.content.setText("");
                    vh3.remark.setText("");
                }
                // Same two-state styling as type 3, but acceptance goes to onAcceptCircle.
                if (groupNotice.getStatus() == 0) {
                    vh3.agree.setVisibility(View.VISIBLE);
                    vh3.agree.setText("同意");
                    vh3.agree.setTextColor(Color.parseColor("#ffffff"));
                    vh3.agree.setBackgroundColor(Color.parseColor("#e0457b"));
                    vh3.agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onEventListener.onAcceptCircle(groupNotice);
                        }
                    });
                } else if (groupNotice.getStatus() == 1) {
                    vh3.agree.setVisibility(View.VISIBLE);
                    vh3.agree.setText("已同意");
                    vh3.agree.setTextColor(Color.parseColor("#646464"));
                    vh3.agree.setBackgroundColor(Color.parseColor("#ffffff"));
                    vh3.agree.setOnClickListener(null);
                }

                vh3.userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh3.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh3.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
                vh3.inviteContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToCircle(groupNotice);
                    }
                });

                break;

            //转让成功
            case 5:
                // Type 5, a completed transfer, shows the sender's avatar and name and the circle
                // name highlighted in a multiline content line.
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    vh2.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()));
                }

                ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh2.userhead, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34))).showStubImage(R.drawable.space_bg_head_small)
                        .showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                vh2.darenunion.setVisibility(View.VISIBLE);
                Util.setDarenunionSmall(vh2.darenunion, 0);
                vh2.username.setText(groupNotice.getSend_user_name());
                // Multiline here and single line in the shared branch above, since both use the
                // same ViewHolder2 content view.
                vh2.content.setSingleLine(false);
                String empowerName = "";
                if (!TextUtil.isEmpty(groupNotice.getCircle_name())) {
                    empowerName = groupNotice.getCircle_name();
                }
                String empowerText = "已将圈子" + empowerName + "转让于你";
                String empowerFontText = empowerName;
                ViewUtil.setColorTextView(vh2.content, empowerText, empowerFontText, "#1998cf");
                vh2.userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh2.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });

                vh2.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
                // Tapping the transfer text opens the circle through jumpToCircle, which does
                // nothing unless the notice has both circle ids.
                vh2.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToCircle(groupNotice);
                    }
                });
                break;
            //打赏通知
            case 7:
                // Type 7, a reward notice, puts the sender name and the remark together in the
                // username view, with only the name part acting as a link.
                if (!TextUtil.isEmpty(groupNotice.getDate())) {
                    vh4.date.setText(DateDistance.getSimpleDistanceTime(mContext, groupNotice.getDate()) + "-打赏");
                }
                ImageLoader.getInstance().displayImage(groupNotice.getSend_user_head(), vh4.userhead, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(DimenUtil.dip2px(mContext, 34)))
                        .showStubImage(R.drawable.space_bg_head_small).showImageOnFail(R.drawable.space_bg_head_small).showImageForEmptyUri(R.drawable.space_bg_head_small).build());
                vh4.darenunion.setVisibility(View.VISIBLE);
                Util.setDarenunionSmall(vh4.darenunion, 0);
                String messageText = "";

                String messageFontText = groupNotice.getSend_user_name();
                // messageText starts as the sender name and gains four spaces and the remark when
                // one exists. Name "A" with remark "r" gives "A    r".
                messageText = messageFontText;
                if (!TextUtil.isEmpty(groupNotice.getRemark())) {
                    messageText += "    " + groupNotice.getRemark();
                }
                // This listener covers the whole username view and opens the detail for the
                // notice's object_id.
                vh4.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpToSingleDetail(mContext, groupNotice.getObject_id());
                    }
                });
                SpannableStringBuilder spannable = new SpannableStringBuilder(messageText);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#1998cf"));
                // The span runs from the name's index in messageText to that index plus its
                // length. Since messageText starts with the name, indexOf returns 0, so for "A
                // r" the span covers 0 to 1.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Paints the link in the same blue as the other highlights and removes the
                        // default link underline.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#1998cf"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                }, messageText.indexOf(messageFontText), messageText.indexOf(messageFontText) + messageFontText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh4.username.setText(spannable);
                // LinkMovementMethod lets the ClickableSpan inside the text receive taps.
                vh4.username.setMovementMethod(LinkMovementMethod.getInstance());
                vh4.userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEventListener.onClickUserName(groupNotice);
                    }
                });
                vh4.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilmTypePop(groupNotice);
                    }
                });
                break;

            case 8:
                // A notice of type 8 gets a new FooterView, built with argument 2, in place of any
                // recycled row.
                convertView = new FooterView(mContext, 2);
                break;
        }
        return convertView;
    }

    /**
     * Opens VideoDetailActivity for a non-empty film id and adds the user id as a long when
     * present. Long.valueOf throws NumberFormatException for non-numeric text.
     */
    private void jumpToVideoDetail(String objectIds, String userId) {
        if (!TextUtil.isEmpty(objectIds)) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            intent.putExtra("filmid", objectIds);
            if (!TextUtil.isEmpty(userId)) {
                intent.putExtra("userid", Long.valueOf(userId));
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * The popup most recently built by showFilmTypePop. Each call replaces it, and
     * dismissClickListener and the delete button read it when tapped.
     */
    PopupWindow morePop;

    /**
     * Shared by the cancel button and bgView. It closes the current popup and hides the dim layer,
     * and does nothing before the first popup exists.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (morePop != null) {
                morePop.dismiss();
                bgView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds a new bottom popup on each call from pop_attention_more, relabels its submit button
     * as delete message and wires it to deleteInviter for this notice. The dim layer is shown
     * first and serves both as the anchor and as a tap target that closes the popup.
     */
    private void showFilmTypePop(final GroupNotice item) {
        bgView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_attention_more, null);
        morePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        submit.setText("删除该消息");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // morePop is read when the button is tapped, so it refers to the popup current at
                // that moment.
                deleteInviter(item, morePop);
            }
        });
        btnCancel.setOnClickListener(dismissClickListener);

        bgView.setOnClickListener(dismissClickListener);
        morePop.setAnimationStyle(R.style.anim_report_dialog);
        // A focusable popup takes key events, and outside touchable lets touches outside the
        // window reach it.
        morePop.setFocusable(true);
        morePop.setOutsideTouchable(true);
        morePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        morePop.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
    }

    private void deleteInviter(final GroupNotice item, final PopupWindow popupWindow) {
        // The notice id and the user's uid and token go in the query string. The second argument
        // is notice id, a bar, then userid, so notice 42 and user 7 give "42|7".
        String urlString = HttpConfig.DELETE_GROUP_NOTICE + "&nid=" + item.getNotice_id() + "&uid=" + userid + "&token=" + token;
        String md5 = item.getNotice_id() + "|" + userid;
        HttpClient.post(urlString, md5, new HandleOldServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getBoolean throws JSONException when success is missing or not a boolean.
                    // The catch then only prints the trace, so no toast shows and the popup is not
                    // closed by this handler.
                    boolean is = response.getBoolean("success");
                    if (is) {
                        // List.remove(Object) drops the first notice equal to item, and
                        // notifyDataSetChanged redraws the rows without it.
                        mList.remove(item);
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "删除消息成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        bgView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                // A request failure shows the network toast and closes the popup without changing
                // the list.
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    bgView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the source preview for a non-empty source id and adds userid as an Integer when
     * present. Integer.valueOf throws NumberFormatException for non-numeric text.
     */
    private void jumpToSource(String sourceID, String userId) {
        if (!TextUtil.isEmpty(sourceID)) {
            Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
            intent.putExtra("sourceid", sourceID);
            if (!TextUtil.isEmpty(userId)) {
                intent.putExtra("userid", Integer.valueOf(userId));
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Needs both the circle id and the circle owner id; if either is empty, nothing happens. Both
     * are parsed with Integer.valueOf into a CirclesItem passed as the circles_detail extra, so
     * non-numeric values throw.
     */
    private void jumpToCircle(GroupNotice groupNotice) {
        if (!TextUtil.isEmpty(groupNotice.getCircle_id()) && !TextUtil.isEmpty(groupNotice.getCircle_user_id())) {
            Intent intent = new Intent(mContext, CirclesDetailActivity.class);
            CirclesItem circlesItem = new CirclesItem();
            circlesItem.setCircleId(Integer.valueOf(groupNotice.getCircle_id()));
            circlesItem.setUserId(Integer.valueOf(groupNotice.getCircle_user_id()));
            intent.putExtra("circles_detail", circlesItem);
            mContext.startActivity(intent);
        }
    }


    //群邀请
//    type
//    0群邀请
//    1被踢出
//    2退出社团
//    3社团加入申请
//    4圈子加入申请
//    5转让成功
//    6转让申请
//    7打赏
    protected class ViewHolder1 {
        private TextView content; //邀请人   人名
        private TextView dialog; //发消息
        private TextView agree; //同意加入
        private TextView inviteContent; //邀请您加入
        private TextView date;
        private ImageView userhead;
        private TextView username;
        private ImageView more;
        private ImageView darenunion;

    }

    //被踢出
    //退出社团
    //6转让申请
    //5转让成功
    protected class ViewHolder2 {
        /**
         * Holder for types 1, 2, 5 and 6. content switches between single line and multiline
         * depending on the type being bound.
         */
        private TextView content;
        private TextView date;
        private ImageView userhead;
        private TextView username;
        private ImageView more;
        private ImageView darenunion;
    }

    //圈子加入申请
    protected class ViewHolder3 {
        /**
         * Holder for type 4. content holds the remark label, remark holds its text, and agree
         * shows the pending or accepted state.
         */
        private TextView content;
        private TextView agree;
        private TextView remark;
        private TextView inviteContent;
        private TextView date;
        private ImageView userhead;
        private TextView username;
        private ImageView more;
        private ImageView darenunion;
    }

    //社团加入申请
    protected class ViewHolder5 {
        /**
         * Holder for type 3. film and source are optional lines filled from the works list in a
         * JSON remark and hidden at the start of each bind.
         */
        private TextView content;
        private TextView agree;
        private TextView film;
        private TextView source;
        private TextView remark;
        private TextView inviteContent;
        private TextView date;
        private ImageView userhead;
        private TextView username;
        private ImageView more;
        private ImageView darenunion;
    }

    //打赏通知
    protected class ViewHolder4 {
        /**
         * Holder for type 7. username carries the combined reward text, with the sender name as a
         * link.
         */
        private TextView date;
        private ImageView userhead;
        private TextView username;
        private ImageView more;
        private ImageView darenunion;
    }


    /**
     * Callbacks the hosting screen supplies. The adapter only reports which notice was acted on
     * and changes none of its own state when one is accepted.
     */
    public interface onEventListener {
        /**
         * Called from the agree button of a pending type 0 invite.
         */
        void onAcceptInviter(GroupNotice groupNotice);

        /**
         * Called from the agree button of a pending type 3 society application.
         */
        void onAccept(GroupNotice groupNotice);

        /**
         * Called from user avatars, names and name links in every type except 1, and from the
         * inviter line in type 0.
         */
        void onClickUserName(GroupNotice groupNotice);

        /**
         * Called from the union avatar and name in types 0 and 1.
         */
        void onClickUnionName(GroupNotice groupNotice);

        /**
         * Called from the agree button of a pending type 4 circle application.
         */
        void onAcceptCircle(GroupNotice groupNotice);
    }

}
