package com.renlevia.dubbingshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.msg.GiftMsgActivity;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;
import com.renlevia.dubbingshow.ui.DynamicActivity;
import com.renlevia.dubbingshow.ui.SystemNoticeActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.evsavio.appsdk.modle.user.ConversationItem;

import java.util.List;

/**
 * 会话列表适配器
 */
public class ConversationAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ConversationItem> mList;// 消息对话列表

    private String myuserid;

    private final int GOOD = 0, REVIEW = 1, FORWARD = 2, REPLYTOPIC = 3;

    private OnEventListener onEventListener;

    private DubbingShowApplication mDubbingShowApplication;

    private boolean isPiaMsg;

    private int liveId;

    public ConversationAdapter(DubbingShowApplication mDubbingShowApplication, String myuserid,
                               Context context, List<ConversationItem> list, OnEventListener onEventListener, boolean isPiaMsg, int liveId) {
        super();
        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        this.myuserid = myuserid;
        this.onEventListener = onEventListener;
        this.mDubbingShowApplication = mDubbingShowApplication;
        this.isPiaMsg = isPiaMsg;
        this.liveId = liveId;
    }

    /**
     * Removes the first element equal to the given item from the shared list and redraws; an item
     * not in the list just triggers a redraw.
     */
    public void deleteConversation(ConversationItem conversationItem){
        mList.remove(conversationItem);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Only replaces the reference. The caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmList(List<ConversationItem> list) {
        this.mList = list;
    }

    public List<ConversationItem> getmList() {
        return mList;
    }

    /**
     * The id is the row position, so it is not stable across inserts or deletes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.privatemsg_item, null);

            viewHolder.userHeadView = (UserHeadView)convertView.findViewById(R.id.userHeadView);
            viewHolder.txtCount = (TextView)convertView.findViewById(R.id.txtCount);
            viewHolder.txtUserName = (TextView)convertView.findViewById(R.id.txtUserName);
            viewHolder.txtTime = (TextView)convertView.findViewById(R.id.txtTime);
            viewHolder.txtContent = (EmojiconTextView)convertView.findViewById(R.id.txtContent);
            viewHolder.disable_img = (ImageView) convertView.findViewById(R.id.disable_img);
            viewHolder.point = convertView.findViewById(R.id.point);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind after both branches, so it is always set before initializeViews
        // uses it.
        viewHolder.huoqu = (ImageView)convertView.findViewById(R.id.huoqu);
        initializeViews((ConversationItem)getItem(position),viewHolder);
        
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time through the captured position, so it
                // follows the list as it is when the row is tapped.
                ConversationItem conversationItem = (ConversationItem)getItem(position);
                if (onEventListener != null) {
                    onEventListener.setOnToActivityListener(v);
                }
                // The badge is hidden at once, before the next redraw picks up the cleared count.
                v.findViewById(R.id.txtCount).setVisibility(View.GONE);
                //陌生人
                if(conversationItem.getUserid().equals(Config.STRANGER_GROUP)){
                    MobclickAgent.onEvent(mContext, "news","陌生人");
                    // 清空该对话消息条数
                    conversationItem.setCount(0);
                    if (onEventListener != null) {
                        onEventListener.setOnStrangerClickListener(v);
                        onEventListener.clickItem(conversationItem);
                    }
                }else if(conversationItem.getUserid().equals(Config.GROUP_INVITER)){
                    //系统消息
                    clearTargetMsgCount(conversationItem,Config.GROUP_INVITER,myuserid);
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }
                    MobclickAgent.onEvent(mContext, "news","系统消息");
                    // This cast needs mContext to be an Activity, or the click throws
                    // ClassCastException.
                    Intent intent = new Intent(mContext,SystemNoticeActivity.class);
                    ((Activity)mContext).startActivity(intent);
                }else if(conversationItem.getUserid().equals(Config.COOPER_INVITE)){
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }
                    //合作
                    clearTargetMsgCount(conversationItem,Config.COOPER_INVITE,myuserid);
                    MobclickAgent.onEvent(mContext, "news","合作");
                    Intent intent = new Intent(mContext,CooperInviterActivity.class);
                    mContext.startActivity(intent);
                }else if(conversationItem.getUserid().equals(Config.REPLY_TOPIC)){
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }
                    //回帖
                    clearTargetMsgCount(conversationItem,Config.REPLY_TOPIC,myuserid);
                    MobclickAgent.onEvent(mContext, "news","回帖");
                    Intent intent = new Intent(mContext,DynamicActivity.class);
                    // Type 3 matches REPLYTOPIC and type 2 below matches FORWARD, so the same
                    // screen opens on different tabs.
                    intent.putExtra("type", 3);
                    mContext.startActivity(intent);
                }else if(conversationItem.getUserid().equals(Config.GOOD)){
                    //赞
                    Intent intent = new Intent(mContext,GiftMsgActivity.class);
                    // GOOD and REVIEW are sent as the "type" extra, with isGift telling the two
                    // apart.
                    intent.putExtra("type", GOOD);
                    intent.putExtra("isGift", true);
                    mContext.startActivity(intent);
                }else if(conversationItem.getUserid().equals(Config.REVIEW)){
                    MobclickAgent.onEvent(mContext, "news","评论");
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }
                    clearTargetMsgCount(conversationItem,Config.REVIEW,myuserid);
                    //评论
                    Intent intent = new Intent(mContext,GiftMsgActivity.class);
                    intent.putExtra("type", REVIEW);
                    intent.putExtra("isGift", false);
                    mContext.startActivity(intent);
                }else if(conversationItem.getUserid().equals(Config.FORWARD)){
                    MobclickAgent.onEvent(mContext, "news","转发");
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }
                    clearTargetMsgCount(conversationItem,Config.FORWARD,myuserid);
                    //转发
                    Intent intent = new Intent(mContext,DynamicActivity.class);
                    intent.putExtra("type", 2);
                    mContext.startActivity(intent);
                }else{
                    if (onEventListener != null) {
                        onEventListener.clickItem(conversationItem);
                    }

                    // The chat screen gets its arguments under these bundle keys, and renaming one
                    // changes what it receives.
                    Intent intent = new Intent(mContext,ChatNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("youruserid", conversationItem.getUserid());
                    bundle.putString("userhead", conversationItem.getUserhead());
                    bundle.putString("nickname", conversationItem.getNickname());
                    bundle.putInt("relation", conversationItem.getRelation());
                    bundle.putInt("darenunion", conversationItem.getDarenunion());
                    // Only isgroup == 1 opens a group chat; any other value opens a single chat.
                    if(conversationItem.getIsgroup() == 1){
                        bundle.putInt("chatType", ChatFragment.CHATTYPE_GROUP);
                        MobclickAgent.onEvent(mContext, "news","社团群聊");
                    }else{
                        bundle.putInt("chatType", ChatFragment.CHATTYPE_SINGLE);
                        MobclickAgent.onEvent(mContext, "news","私信聊天");
                    }
                    bundle.putBoolean("isPiaMsg", isPiaMsg);
                    bundle.putInt("liveId", liveId);
                    bundle.putString("groupid", conversationItem.getGroupid());
                    bundle.putString("grouptitle", conversationItem.getNickname());
                    intent.putExtras(bundle);
                    List<ConversationItem> tempItems = MsgManager.queryConversations(myuserid, conversationItem.getUserid());
                    if (tempItems!=null && tempItems.size()>0) {
                    }
                    mContext.startActivity(intent);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return convertView;
    }

    /**
     * The notice counters are always cleared first. With isShow only the in-memory count is
     * zeroed; otherwise the stored count for this user id is cleared as well.
     */
    public void clearCount(ConversationItem conversationItem,boolean isShow){
        clearExtraTypeCount(conversationItem);
        if(isShow){
            conversationItem.setCount(0);
        }else{
            clearTargetMsgCount(conversationItem, conversationItem.getUserid(), myuserid);
        }
    }

    /**
     * Zeroes the application-wide notice counter tied to this row's reserved id: GROUP_INVITER to
     * type 8, COOPER_INVITE to 5, GOOD to 1, REVIEW to 3, FORWARD to 4, REPLY_TOPIC to 12,
     * EXPOSURE to 13. Rows with other ids change nothing, and a null list returns at once.
     */
    private void clearExtraTypeCount(ConversationItem conversationItem){
        if(mDubbingShowApplication.mMyNoticeCountBeanList == null){
            return;
        }
        for(MyNoticeCountBean myNoticeCountBean : mDubbingShowApplication.mMyNoticeCountBeanList){
            if(conversationItem.getUserid().equals(Config.GROUP_INVITER) && myNoticeCountBean.getType() == 8){
                myNoticeCountBean.setCount(0);
            }else if(conversationItem.getUserid().equals(Config.COOPER_INVITE) && myNoticeCountBean.getType() ==5){
                myNoticeCountBean.setCount(0);
            }else if(conversationItem.getUserid().equals(Config.GOOD) && myNoticeCountBean.getType() == 1){
                myNoticeCountBean.setCount(0);
            }else if (conversationItem.getUserid().equals(Config.REVIEW) && myNoticeCountBean.getType() == 3) {
                myNoticeCountBean.setCount(0);
            }else if (conversationItem.getUserid().equals(Config.FORWARD) && myNoticeCountBean.getType() == 4) {
                myNoticeCountBean.setCount(0);
            }else if (conversationItem.getUserid().equals(Config.REPLY_TOPIC) && myNoticeCountBean.getType() == 12) {
                myNoticeCountBean.setCount(0);
            }else if(conversationItem.getUserid().equals(Config.EXPOSURE) && myNoticeCountBean.getType() == 13){
                myNoticeCountBean.setCount(0);
            }
        }
    }

    private void initializeViews(ConversationItem conversationItem,ViewHolder viewHolder) {
        // Rows are recycled, so these views are reset before the per-type branches set them again.
        viewHolder.disable_img.setVisibility(View.GONE);
        viewHolder.txtTime.setVisibility(View.VISIBLE);
        viewHolder.huoqu.setVisibility(View.GONE);
        if(conversationItem.getUserid().equals(Config.STRANGER_GROUP)){
            viewHolder.userHeadView.setImageSource(R.drawable.letter_icon_stranger, UserHeadSizeUtil.bigSize);
        }else if(conversationItem.getUserid().equals(Config.GROUP_INVITER)){
            viewHolder.userHeadView.setImageSource(R.drawable.letter_icon_team, UserHeadSizeUtil.bigSize);
            if(!"系统消息".equals(conversationItem.getNickname())){
                viewHolder.txtUserName.setText("系统消息");
                conversationItem.setNickname("系统消息");
            }
        }else if(conversationItem.getUserid().equals(Config.COOPER_INVITE)){
            viewHolder.userHeadView.setImageSource(R.drawable.letter_icon_invite, UserHeadSizeUtil.bigSize);
        }else if(conversationItem.getUserid().equals(Config.GOOD)){
            viewHolder.userHeadView.setImageSource(R.drawable.ds_letter_icon_gift, UserHeadSizeUtil.bigSize);
            if(!"礼物".equals(conversationItem.getNickname())){
                viewHolder.txtUserName.setText("礼物");
                conversationItem.setNickname("礼物");
            }
        }else if(conversationItem.getUserid().equals(Config.REVIEW)){
            viewHolder.userHeadView.setImageSource(R.drawable.letter_icon_review,UserHeadSizeUtil.bigSize);
        }else if(conversationItem.getUserid().equals(Config.FORWARD)){
            viewHolder.userHeadView.setImageSource(R.drawable.letter_icon_share,UserHeadSizeUtil.bigSize);
        }else if(conversationItem.getUserid().equals(Config.REPLY_TOPIC)){
            viewHolder.userHeadView.setImageSource(R.drawable.ds_letter_icon_huitie,UserHeadSizeUtil.bigSize);
        }else if(conversationItem.getUserid().equals(Config.EXPOSURE)){
            viewHolder.disable_img.setVisibility(View.GONE);
            viewHolder.txtTime.setVisibility(View.GONE);
            viewHolder.huoqu.setVisibility(View.GONE);
            viewHolder.userHeadView.setImageSource(R.drawable.ds_letter_icon_baoguang,UserHeadSizeUtil.bigSize);
        }else{
            viewHolder.userHeadView.setUserHead(conversationItem.getUserhead(),conversationItem.getIs_vip(),
                    conversationItem.getDarenunion(),UserHeadSizeUtil.bigSize);
        }
        // Badge by count: 1–9 uses the circle with the number (7 shows "7"), 10–99 uses the
        // ellipse (42 shows "42"), and 100 or more shows no text on the "many" background.
        if (conversationItem.getCount()>0) {
            viewHolder.txtCount.setVisibility(View.VISIBLE);
            if (conversationItem.getCount()<10) {
                viewHolder.txtCount.setBackgroundResource(R.drawable.letter_number_circle);
                viewHolder.txtCount.setText(String.valueOf(conversationItem.getCount()));
            } else if(conversationItem.getCount()<100){
                viewHolder.txtCount.setBackgroundResource(R.drawable.letter_number_elipse);
                viewHolder.txtCount.setText(String.valueOf(conversationItem.getCount()));
            } else {
                viewHolder.txtCount.setText("");
                viewHolder.txtCount.setBackgroundResource(R.drawable.letter_new_many);
            }
        } else {
            viewHolder.point.setVisibility(View.GONE);
            viewHolder.txtCount.setVisibility(View.GONE);
        }
        // This runs after the badge block so the exposure row never shows a count. Its dot is
        // shown unless the stored "exposureDay" equals today's date string; the default "0" means
        // the dot shows when nothing was stored.
        if(conversationItem.getUserid().equals(Config.EXPOSURE)) {
            if(DateUtils.curDateStr().equals(AppSdk.getInstance().getDataKeeper().get("exposureDay", "0"))) {
                viewHolder.point.setVisibility(View.GONE);
            } else {
                viewHolder.point.setVisibility(View.VISIBLE);
            }
            viewHolder.txtCount.setVisibility(View.GONE);
        }

        viewHolder.txtUserName.setText(conversationItem.getNickname());
        // An empty time or the marker "-1" shows a blank time instead of a relative one.
        if(TextUtil.isEmpty(conversationItem.getTime()) || conversationItem.getTime().equals("-1")){
            viewHolder.txtTime.setText("");
        }else{
            viewHolder.txtTime.setText(DateDistance.getSimpleDistanceTime(mContext, conversationItem.getTime()));
        }
        String content = conversationItem.getContent();
        // The exposure row never shows content, even when the item has some.
        if (!TextUtil.isEmpty(content) && !conversationItem.getUserid().equals(Config.EXPOSURE)) {
            viewHolder.txtContent.setVisibility(View.VISIBLE);
            viewHolder.txtContent.setText(content);
        } else {
            viewHolder.txtContent.setVisibility(View.GONE);
        }
    }

    /**
     * Clears only when the count is above zero, which skips the store call for rows already read.
     * The in-memory count is zeroed before the store call, so if that call throws
     * NumberFormatException the row stays at zero while the stored count is left unchanged.
     */
    private void clearTargetMsgCount(ConversationItem item, String targetId,
                                     String myuserid) {
        try {
            if (item != null) {
                if (item.getCount() > 0) {
                    item.setCount(0);
                    MsgManager.clearTargetConversationCount(targetId, myuserid);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    protected class ViewHolder
    {
        private UserHeadView userHeadView;
        private TextView txtCount,txtUserName,txtTime;
        private EmojiconTextView txtContent;
        private ImageView disable_img,huoqu;
        private View point;
    }

    /**
     * 设置事件监听器
     *
     */
    public interface OnEventListener {

        void setOnToActivityListener(View view);

        void setOnStrangerClickListener(View view);

        void setOnLongClickListener(View view, ConversationItem conversationItem);

        void clickItem(ConversationItem conversationItem);
    }
}
