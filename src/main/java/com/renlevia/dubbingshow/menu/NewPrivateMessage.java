/*
 * Builds and keeps the message-centre conversation list. It is an inflated layout whose ListView
 * shows notice headers (gifts, comments, forwards, topic replies, cooperation, group invites,
 * exposure) above private conversations, with non-group conversations of relation 2 or more folded
 * into one stranger entry. Conversations are loaded from MsgManager, and refresh() fetches new
 * messages through MsgUtil. processConversation then merges them with stored items, applies the
 * application's notice counts, moves strangers into the static strangerItems list, saves, rebuilds
 * the fold and sorts. All changes go through the shared conversationItems Vector, mostly in
 * synchronized methods. A long press sets currentConversationItem and type, which the context menu
 * and processActionByItemId read to delete, blacklist or toggle exposure push through server
 * calls.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ConversationAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.Common2;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.DynamicActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.ui.StrangConversationActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.message.MsgReadParam;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.NewMsg;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Receives the adapter's event callbacks: long click, stranger-fold click, navigation and item
 * click. It is built from the view context, the hosting Activity and the application, and
 * getView() hands out the inflated layout.
 */
public class NewPrivateMessage implements ConversationAdapter.OnEventListener {
    private static final String TAG = NewPrivateMessage.class.getSimpleName();// 日志的TAG
    private String myUserid;// 自身id
    private View mPrivateMessage;// 界面元素
    private Context mContext;// Context
    private Activity mActivity;// Activity
    private DubbingShowApplication mDubbingShowApplication;// 应用实例
    /**
     * Starts as false, so findViewById inflates the dynamic header view and setListener gives it a
     * click listener.
     */
    private boolean isStranger = false;
    /**
     * Long-press categories stored in type: 1 for the exposure header, 2 for a private chat, 3 for
     * the stranger fold or a group. The context menu builds its items from this value.
     */
    private static int EXPOSURE_TYPE = 1;
    private static int MSG_TYPE = 2;
    private static int OTHER_TYPE = 3;

    private DataBean data;
    private String msg;
    private String token;

    TextView titleBar;// 界面标题

    /**
     * Sets the flag that toSetConversationCount checks. That method clears counts for
     * newCurrentConversationItem, which holds the last item passed to clickItem and is null until
     * then, so with null the flag is only reset.
     */
    public void enforceClearConversationItemMessageCount(boolean onOff) {
        this.isNewConversationItem = onOff;
    }

    /**
     * btnBack is null until findViewById runs in the constructor, hence the check. The constructor
     * hides the button, so callers show it again here.
     */
    public void setBackButtonVisibility(boolean visibility) {
        if (btnBack != null) {
            btnBack.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True when the list holds at least one FORWARD, REVIEW or GOOD header; entries with an empty
     * user id are skipped. initConversation uses this to tell a first load, with no headers stored
     * yet, from a later one.
     */
    private boolean hasExtraItem() {
        boolean result = false;
        if (conversationItems != null && conversationItems.size() != 0) {
            for (ConversationItem item : conversationItems) {
                if (TextUtil.isEmpty(item.getUserid()))
                    continue;
                if (item.getUserid().equals(Config.FORWARD) || item.getUserid().equals(Config.REVIEW) || item.getUserid().equals(Config.GOOD)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same scan for one header id; the loop keeps going after a match, so the result only says
     * whether any entry matched.
     */
    private boolean hasExtraItem(String useridtype) {
        boolean result = false;
        if (conversationItems != null && conversationItems.size() != 0) {
            for (ConversationItem item : conversationItems) {
                if (TextUtil.isEmpty(item.getUserid()))
                    continue;
                if (item.getUserid().equals(useridtype)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Runs while no adapter exists: from the constructor and from the first refresh result. It
     * needs listView, so findViewById must have run first.
     */
    private synchronized void initConversation() {
        conversationItems.clear();
        conversationItems.addAll(MsgManager.QueryConversations(myUserid));

        // When none of the three core headers are stored, all five headers are created and the
        // whole list is saved; stranger merging is skipped on this path.
        if (!hasExtraItem()) {
            // 构造虚拟的conversation
            createExtraItem();
            MsgManager.saveConversations(conversationItems);
        } else {
            // Stores that already have headers may lack the REPLY_TOPIC one; it is added to the
            // list and saved on its own.
            if (!hasExtraItem(Config.REPLY_TOPIC)) {
                ConversationItem conversationItem = createHeadConversationItem(Config.REPLY_TOPIC, "回帖");
                MsgManager.saveConversation(conversationItem);
            }
            mergeStranger();
        }
        sortConversation();
        // A new adapter is made and bound on each call; refresh only calls this method while
        // adapter is null.
        adapter = new ConversationAdapter(mDubbingShowApplication, myUserid, mContext, conversationItems, this, false, 0);
        listView.setAdapter(adapter);

        isClear();
    }

    /**
     * Sums unread counts. A positive total shows the clear-all button and hides the add-contact
     * button, and zero does the reverse; an empty list leaves both as they are. Example: counts 0,
     * 2 and 1 give 3, so clear1 shows.
     */
    private void isClear() {
        if (conversationItems.size() > 0) {
            int count = 0;
            for (int i = 0; i < conversationItems.size(); i++) {
                count += conversationItems.get(i).getCount();
            }
            if (count > 0) {
                clear1.setVisibility(View.VISIBLE);
                add_user.setVisibility(View.GONE);
            } else {
                clear1.setVisibility(View.GONE);
                add_user.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rank of a notice header in the order GOOD, REVIEW, FORWARD, REPLY_TOPIC, then EXPOSURE and
     * COOPER_INVITE; any other entry ranks 5.
     */
    private static int headerRank(ConversationItem item) {
        String id = item.getUserid();
        if (Config.GOOD.equals(id)) return 0;
        if (Config.REVIEW.equals(id)) return 1;
        if (Config.FORWARD.equals(id)) return 2;
        if (Config.REPLY_TOPIC.equals(id)) return 3;
        if (Config.EXPOSURE.equals(id) || Config.COOPER_INVITE.equals(id)) return 4;
        return 5;
    }

    /**
     * Headers come first. Ordinary entries then go newest first by comparing time strings in
     * reverse: with one at "a" and two at "b", two.compareTo(one) is positive, so "b" is placed
     * ahead.
     */
    private synchronized void sortConversation() {
        Collections.sort(conversationItems, new Comparator<ConversationItem>() {
            @Override
            public int compare(ConversationItem one, ConversationItem two) {
                // Headers go ahead of other entries, ranked GOOD, REVIEW, FORWARD, REPLY_TOPIC,
                // then EXPOSURE and COOPER_INVITE; headers of equal rank compare as equal.
                int rankOne = headerRank(one);
                int rankTwo = headerRank(two);
                if (rankOne != rankTwo || rankOne < 5) {
                    return rankOne - rankTwo;
                }
                // Only reached when both entries rank 5.
                return two.getTime().compareTo(one.getTime());
            }
        });

        // 移除重复的消息
        for (int i = 0; i < conversationItems.size(); i++) {
            if (i + 1 < conversationItems.size()) {
                if (conversationItems.get(i + 1) != null && conversationItems.get(i + 1).getUserid().equals(conversationItems.get(i).getUserid())) {
                    conversationItems.remove(conversationItems.get(i));
                    i--;
                }
            }
        }
    }

    /**
     * Copies the server's content, count and date onto a header. The date becomes the header time,
     * which the sort ignores for headers.
     */
    private void fillConversationWithNoticeCount(ConversationItem conversationItem, MyNoticeCountBean myNoticeCountBean) {
        conversationItem.setContent(myNoticeCountBean.getContent());
        conversationItem.setCount(myNoticeCountBean.getCount());
        conversationItem.setTime(myNoticeCountBean.getDate());
    }

    public void stopTimer() {
    }


    /**
     * Backs the adapter and is shared by the synchronized methods; it is also changed from the
     * refresh callback.
     */
    private List<ConversationItem> conversationItems = new Vector<ConversationItem>();

    /**
     * 获取新消息
     */
    public synchronized void refresh(final boolean needRefresh,final boolean saveDynamic, final boolean reload, final Runnable callback) {
        // For user id "0" only the callback runs. With reload set, the list is reread from storage
        // and strangerItems is emptied before new messages arrive. The callback runs after the
        // data callback, on fetch failure, and if this setup throws.
        Logger.d("dubbingshow.msg", "refresh called");
        try {
            myUserid = String.valueOf(AppSdk.getInstance().getUserid());
            if (myUserid.equals("0")) {
                callback(callback);
                return;
            }
            if (reload) {
                conversationItems.clear();
                conversationItems.addAll(MsgManager.QueryConversations(myUserid));
                sortConversation();
                strangerItems.clear();
            }

            MsgUtil.getNewMsg(mContext, mDubbingShowApplication,
                    new MsgUtil.ServerCallBack() {
                        @Override
                        public synchronized void getData(Object obj) {
                            List<NewMsg> newMsgs = (List<NewMsg>) obj;
                            // The first result can arrive before any adapter exists, when the
                            // constructor skipped initConversation.
                            if (adapter == null) {
                                initConversation();
                            }
                            // An empty result is only processed when needRefresh is set; otherwise
                            // only the button state is recomputed.
                            if (newMsgs.size() != 0 || needRefresh) {
                                processConversation(newMsgs);
                                // Runs after the merge, so the clicked conversation's unread count
                                // is cleared even if new messages for it were just added.
                                toSetConversationCount();//处理对话中显示的未读信息刷新
                                adapter.setmList(conversationItems);
                                adapter.notifyDataSetChanged();
                            }
                            isClear();
                            callback(callback);
                        }
                    }, new MsgUtil.ServerCallBackFail() {
                        @Override
                        public void onFail(Object obj) {
                            callback(callback);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback(callback);
        }
    }

    private void callback(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Maps each NewMsg to a conversation keyed by its to_id and owned by myUserid. The time is the
     * message date, so new items join the newest-first sort.
     */
    private List<ConversationItem> convertConversation(List<NewMsg> newMsgs) {
        List<ConversationItem> tempList = new Vector<>();
        for (NewMsg newMsg : newMsgs) {
            ConversationItem conversationItem = new ConversationItem();
            conversationItem.setContent(newMsg.getContent());
            conversationItem.setCount(newMsg.getCount());
            conversationItem.setIsgroup(newMsg.getIs_group());
            conversationItem.setNickname(newMsg.getName());
            conversationItem.setRelation(newMsg.getRelation());
            conversationItem.setUserhead(newMsg.getAvatar());
            conversationItem.setUserid(newMsg.getTo_id());
            conversationItem.setTime(newMsg.getDate());
            conversationItem.setIs_vip(newMsg.getIs_vip());
            conversationItem.setMyuserid(myUserid);
            tempList.add(conversationItem);
        }
        return tempList;
    }

    /**
     * 合并新旧消息。
     *
     * @param tempList
     * @return
     */
    private List<ConversationItem> mergeConversation(List<ConversationItem> tempList) {
        // For each new item, any same-user entry in conversationItems and in strangerItems is
        // removed, and the new item adds its count and takes its id. Example: stored count 2 and
        // new count 3 give one item with count 5 and the stored id. processConversation then
        // appends the returned items.
        for (ConversationItem conversationItemtemp : tempList) {
            Iterator<ConversationItem> itemIterator = conversationItems.iterator();
            while (itemIterator.hasNext()) {
                ConversationItem conversationItem = itemIterator.next();
                if (conversationItem.getUserid().equals(conversationItemtemp.getUserid())) {
                    int tempcount = conversationItemtemp.getCount() + conversationItem.getCount();
                    conversationItemtemp.setCount(tempcount);
                    conversationItemtemp.setId(conversationItem.getId());
                    itemIterator.remove();
                }
            }
            Iterator<ConversationItem> strangeritemIterator = strangerItems.iterator();
            while (strangeritemIterator.hasNext()) {
                ConversationItem conversationItem = strangeritemIterator.next();
                if (conversationItem.getUserid().equals(conversationItemtemp.getUserid())) {
                    int tempcount = conversationItemtemp.getCount() + conversationItem.getCount();
                    conversationItemtemp.setCount(tempcount);
                    conversationItemtemp.setId(conversationItem.getId());
                    strangeritemIterator.remove();
                }
            }
        }
        return tempList;
    }

    /**
     * Static, so every instance shares one stranger list. Items leave it on a reload refresh, on
     * deleting the stranger fold, or through mergeStranger.
     */
    public static List<ConversationItem> strangerItems = new Vector<ConversationItem>();

    /**
     * 将会话合并到陌生人列表中
     *
     * @param strangerItems
     * @param conversationItem
     */

    private void mergeConversation(List<ConversationItem> strangerItems, ConversationItem conversationItem) {
        // Updates an existing stranger entry for the same user, or appends the item. When the
        // relation differs the counts add (2 + 3 = 5); when it is the same the new count replaces
        // the old (3). In both cases content and id are copied across, and the item then takes the
        // stranger entry's id.
        Iterator<ConversationItem> itemIterator = strangerItems.iterator();
        boolean alreadyInStranger = false;
        while (itemIterator.hasNext()) {
            ConversationItem strangerconversation = itemIterator.next();
            if (conversationItem.getUserid().equals(strangerconversation.getUserid())) {//已在陌生人组里了
                alreadyInStranger = true;
                if (conversationItem.getRelation() != strangerconversation.getRelation()) {//跟陌生人组的对话有关系改变
                    int tempcount = strangerconversation.getCount() + conversationItem.getCount();
                    strangerconversation.setCount(tempcount);
                    strangerconversation.setId(conversationItem.getId());
                    strangerconversation.setContent(conversationItem.getContent());
                } else {
                    strangerconversation.setContent(conversationItem.getContent());
                    strangerconversation.setCount(conversationItem.getCount());
                    strangerconversation.setId(conversationItem.getId());
                }
                conversationItem.setId(strangerconversation.getId());
            }
        }
        if (!alreadyInStranger) {
            strangerItems.add(conversationItem);
        }


    }

    /**
     * 合并陌生人
     */
    private synchronized void mergeStranger() {
        // Non-group items with relation 2 or more are saved and copied into strangerItems.
        // Non-group items with a lower relation absorb the count and id of any matching stranger
        // entry, which is then removed. Group items are left alone, and every item stays in
        // conversationItems until createStrangerFold takes the strangers out.
        Iterator<ConversationItem> itemIteratortemp = conversationItems.iterator();
        while (itemIteratortemp.hasNext()) {
            ConversationItem conversationItem = itemIteratortemp.next();
            if (conversationItem.getRelation() >= 2 && conversationItem.getIsgroup() == 0) { // 归入陌生人 不是组
                MsgManager.saveConversation(conversationItem);
                mergeConversation(strangerItems, conversationItem);
            } else if (conversationItem.getRelation() < 2 && conversationItem.getIsgroup() == 0) { // 不归入陌生人
                Iterator<ConversationItem> itemIterator = strangerItems.iterator();
                while (itemIterator.hasNext()) {
                    ConversationItem strangerItem = itemIterator.next();
                    if (conversationItem.getUserid().equals(strangerItem.getUserid())) {
                        conversationItem.setId(strangerItem.getId());
                        conversationItem.setCount(conversationItem.getCount() + strangerItem.getCount());
                        itemIterator.remove();
                    }
                }

            }
        }
    }

    private synchronized void createStrangerFold() {
        // Removes the individual stranger conversations from the visible list. If any strangers
        // remain, it appends one STRANGER_GROUP entry built from the newest stranger's nickname,
        // content and time, with the summed count (counts 1 and 4 give 5). Earlier fold entries
        // are removed first, so the list holds at most one.
        Iterator<ConversationItem> itemIteratortemp = conversationItems.iterator();
        while (itemIteratortemp.hasNext()) {
            ConversationItem conversationItem = itemIteratortemp.next();
            if (conversationItem.getRelation() >= 2 && conversationItem.getIsgroup() == 0) { // 归入陌生人
                itemIteratortemp.remove();
            }
        }
        if (strangerItems.size() > 0) {
            Collections.sort(strangerItems, new Comparator<ConversationItem>() {
                @Override
                public int compare(ConversationItem lhs, ConversationItem rhs) {
                    // The negated compare puts the newest first, so index 0 is the latest stranger
                    // message.
                    return -lhs.getTime().compareTo(rhs.getTime());
                }
            });
            ConversationItem conversationItem = new ConversationItem();
            ConversationItem conversationItem1 = strangerItems.get(0);

            conversationItem.setNickname("陌生人");
            conversationItem.setUserid(Config.STRANGER_GROUP);
            conversationItem.setContent(conversationItem1.getNickname() + ":"
                    + conversationItem1.getContent());
            // A negative relation keeps the fold out of the relation >= 2 stranger checks in
            // mergeStranger and above.
            conversationItem.setRelation(-99);
            conversationItem.setTime(conversationItem1.getTime());
            conversationItem.setDarenunion(0);
            conversationItem.setIs_vip(0);
            int count = 0;
            for (ConversationItem conversationItemtemp : strangerItems) {
                count += conversationItemtemp.getCount();
            }
            conversationItem.setCount(count);
            conversationItem.setMyuserid(myUserid);
            deleteStrangerFoldIfExist();
            conversationItems.add(conversationItem);
        } else {
            deleteStrangerFoldIfExist();
        }
    }

    /**
     * Removes every entry whose user id is STRANGER_GROUP; entries with empty ids are skipped.
     */
    private synchronized void deleteStrangerFoldIfExist() {
        Iterator<ConversationItem> itemIterator = conversationItems.iterator();
        while (itemIterator.hasNext()) {
            ConversationItem item = itemIterator.next();
            if (TextUtil.isEmpty(item.getUserid()))
                continue;
            if (item.getUserid().equals(Config.STRANGER_GROUP)) { //是陌生人组
                itemIterator.remove();
            }
        }
    }

    /**
     * 处理新消息，合并到会话列表中。
     *
     * @param newMsgs
     */

    private synchronized void processConversation(List<NewMsg> newMsgs) {
        // The order matters. Merging absorbs old counts, notice counts are applied, then strangers
        // are merged. The list is saved before the fold is built, so the saved list holds the
        // individual stranger conversations and not the fold. Sorting last puts the new fold and
        // headers in place.
        List<ConversationItem> tempList = convertConversation(newMsgs);
        List<ConversationItem> savedList = mergeConversation(tempList);
        conversationItems.addAll(savedList);
        insertExtraTypeCount();
        mergeStranger();
        MsgManager.saveConversations(conversationItems);
        createStrangerFold();
        sortConversation();

    }

    /**
     * 创建杂项消息
     */

    private synchronized void createExtraItem() {
        // Creates five headers. EXPOSURE and GROUP_INVITER are not made here; GROUP_INVITER is
        // added on demand by insertExtraTypeCount.
        createHeadConversationItem(Config.FORWARD, "转发");

        createHeadConversationItem(Config.REVIEW, "评论");

        createHeadConversationItem(Config.GOOD, "礼物");

        createHeadConversationItem(Config.COOPER_INVITE, "合作");

        createHeadConversationItem(Config.REPLY_TOPIC, "回帖");
    }

    /**
     * 更新通知消息的数量和内容。
     *
     */
    private synchronized void insertExtraTypeCount() {
        // Does nothing while the application has no notice count list. A type 8 notice adds a
        // GROUP_INVITER header when it is missing. Each header is then filled from the notice of
        // matching type: 1 GOOD, 3 REVIEW, 4 FORWARD, 8 GROUP_INVITER, 5 COOPER_INVITE, 12
        // REPLY_TOPIC, 13 EXPOSURE. When several notices share a type, the last one wins, and
        // ordinary conversations match no branch.
        if (mDubbingShowApplication.mMyNoticeCountBeanList != null) {
            boolean hasgroupInviter = false;
            boolean needgourpinviter = false;

            for (ConversationItem conversationItem : conversationItems) {
                if (conversationItem.getUserid().equals(Config.GROUP_INVITER)) {
                    //判断通知列表中是否已显示社团消息
                    hasgroupInviter = true;
                }
            }

            // 判断请求列表中是否有社团类消息
            for (MyNoticeCountBean myNoticeCountBean : mDubbingShowApplication.mMyNoticeCountBeanList) {
                if (myNoticeCountBean.getType() == 8) {
                    needgourpinviter = true;
                }
            }

            if (needgourpinviter && !hasgroupInviter) {
                // 需要显示 却没有显示
                createHeadConversationItem(Config.GROUP_INVITER, "系统消息");

            }


            // 将消息加入到通知列表中
            for (ConversationItem conversationItem : conversationItems) {
                for (MyNoticeCountBean myNoticeCountBean : mDubbingShowApplication.mMyNoticeCountBeanList) {
                    if (myNoticeCountBean.getType() == 1 && conversationItem.getUserid().equals(Config.GOOD)) {
                        //礼物
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);

                    } else if (myNoticeCountBean.getType() == 3 && conversationItem.getUserid().equals(Config.REVIEW)) {
                        //评论
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);
                    } else if (myNoticeCountBean.getType() == 4 && conversationItem.getUserid().equals(Config.FORWARD)) {
                        //转发
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);

                    } else if (myNoticeCountBean.getType() == 8 && conversationItem.getUserid().equals(Config.GROUP_INVITER)) {
                        // 社团邀请
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);

                    } else if (myNoticeCountBean.getType() == 5 && conversationItem.getUserid().equals(Config.COOPER_INVITE)) {
                        // 合作邀请
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);
                    } else if (myNoticeCountBean.getType() == 12 && conversationItem.getUserid().equals(Config.REPLY_TOPIC)) {
                        // 回帖
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);
                    }else if (myNoticeCountBean.getType() == 13 && conversationItem.getUserid().equals(Config.EXPOSURE)) {
                        // 推广
                        fillConversationWithNoticeCount(conversationItem, myNoticeCountBean);
                    }
                }
            }
        }
    }

    /**
     * 创建单个杂项的类型和显示名
     */

    private synchronized ConversationItem createHeadConversationItem(String forward, String value) {
        // Adds a header with an empty time. GOOD, REVIEW, FORWARD, REPLY_TOPIC and EXPOSURE go to
        // the front and other ids to the end, though the later sort decides the final order. The
        // item is returned so callers can save it on its own.
        ConversationItem conversationItem = new ConversationItem();
        conversationItem.setNickname(value);
        conversationItem.setUserid(forward);
        conversationItem.setMyuserid(myUserid);
        conversationItem.setTime("");
        if (forward.equals(Config.GOOD) || forward.equals(Config.REVIEW) || forward.equals(Config.FORWARD)||forward.equals(Config.REPLY_TOPIC)|| forward.equals(Config.EXPOSURE))
            conversationItems.add(0, conversationItem);
        else
            conversationItems.add(conversationItem);
        return conversationItem;
    }

    private TextView txtCount;

    private TextView username, blacklist, userspace, delete;
    private LinearLayout actionlist;
    private TextView clear1;
    private ImageView add_user;// 添加用户按钮
    private View dialog_bg1;// 背景
    private TextView notAccept;
    private RelativeLayout tishi;
    private View headView;
    ListView listView;// 列表

    /**
     * Created in initConversation; refresh, clear and delete paths call it and assume it exists.
     */
    ConversationAdapter adapter;
    private TextView btnBack;// 返回按钮

    /**
     * Must run before setListener and initConversation, which use these views.
     */
    private void findViewById() {

        titleBar = (TextView) mPrivateMessage.findViewById(R.id.titlebar);
        btnBack = (TextView) mPrivateMessage.findViewById(R.id.btnBack);


        add_user = (ImageView) mPrivateMessage.findViewById(R.id.add_user);
        clear1 = (TextView) mPrivateMessage.findViewById(R.id.clear);
        listView = (ListView) mPrivateMessage
                .findViewById(R.id.lvMsgList);

        dialog_bg1 = mPrivateMessage.findViewById(R.id.dialogBgView1);
        actionlist = (LinearLayout) mPrivateMessage.findViewById(R.id.actionlist);

        username = (TextView) mPrivateMessage.findViewById(R.id.username);
        delete = (TextView) mPrivateMessage.findViewById(R.id.delete);
        blacklist = (TextView) mPrivateMessage.findViewById(R.id.blacklist);
        userspace = (TextView) mPrivateMessage.findViewById(R.id.userspace);
        notAccept = (TextView) mPrivateMessage.findViewById(R.id.notAccept);
        tishi = (RelativeLayout) mPrivateMessage.findViewById(R.id.tishi);
        if (!isStranger) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.dynamichead, null);

            txtCount = (TextView) headView.findViewById(R.id.txtCount);
        }

    }

    /**
     * Posts an all-read request. Counts are only cleared locally when the response parses to a
     * successful ApiModel; failures are left to ProgressHandler.
     */
    private void clearAllRead() {
        MsgReadParam mMsgReadParam = new MsgReadParam();
        HttpHelper.exePostUrl(mContext, HttpConfig.POST_ALL_READ, mMsgReadParam, new ProgressHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null) {
                    if (model.isSuccess()) {
                        clearAllCount();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 清理所有消息
     */
    private void clearAllCount() {
        // The stranger fold is cleared with the flag true and every other entry with false. The
        // buttons then switch as isClear does for a zero total. Stored conversations for myUserid
        // are cleared even when the list is empty.
        if (conversationItems.size() > 0) {
            for (int i = 0; i < conversationItems.size(); i++) {
                if(conversationItems.get(i).getUserid().equals(Config.STRANGER_GROUP)){
                    adapter.clearCount(conversationItems.get(i), true);
                }else {
                    adapter.clearCount(conversationItems.get(i), false);
                }
            }
            adapter.notifyDataSetChanged();
            clear1.setVisibility(View.GONE);
            add_user.setVisibility(View.VISIBLE);
        }
        MsgManager.clearTargetConversation(myUserid);
    }

    /**
     * 设置监听器
     */
    private void setListener() {

        if (!isStranger) {
            headView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Opening the dynamic feed resets the dynamic counter both in the application
                    // and in saved settings.
                    mDubbingShowApplication.mDynamicCount = 0;
                    SettingUtil.setDynamicCount(mContext, 0);
                    Intent intent = new Intent(mContext, DynamicActivity.class);
                    mActivity.startActivity(intent);


                }
            });
        }

        clear1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                clearAllRead();

            }
        });
        add_user.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Needs a network connection before opening the contact picker; without one only a
                // toast is shown.
                if (!CommonUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(mActivity, "news", "发私信");
                    Intent intent = new Intent(mContext, PrivateMsgContactActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
        // The back button casts mContext to Activity, so the view context must be an Activity.
        btnBack.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true for notice headers consumes the long press, so no context menu
                // opens for them. Other entries return false and set type for the menu. Example: a
                // group conversation with isgroup 1 sets OTHER_TYPE, which gives only the delete
                // item.
                currentConversationItem = (ConversationItem) adapter.getItem(position);
                boolean result = false;
                if (currentConversationItem.getUserid().equals(Config.COOPER_INVITE) || currentConversationItem.getUserid().equals(Config.GOOD) || currentConversationItem.getUserid().equals(Config.REVIEW) || currentConversationItem.getUserid().equals(Config.FORWARD) || currentConversationItem.getUserid().equals(Config.REPLY_TOPIC) || currentConversationItem.getUserid().equals(Config.GROUP_INVITER)) {
                    result = true;
                } else if (currentConversationItem.getUserid().equals(Config.EXPOSURE)) {
                    type = EXPOSURE_TYPE;
                } else if (currentConversationItem.getUserid().equals(Config.STRANGER_GROUP) || currentConversationItem.getIsgroup() == 1) {
                    type = OTHER_TYPE;
                } else {
                    type = MSG_TYPE;
                }

                return result;
            }
        });

        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {


            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Menu item ids match processActionByItemId: 2 deletes and 3 blacklists. The
                // exposure type gets an empty menu.
                if (type == EXPOSURE_TYPE) {
                    menu.clear();
                } else if (type == OTHER_TYPE) {
                    menu.clear();
                    menu.add(0, 2, 0, "删除该私信");
                } else {
                    menu.clear();
                    menu.add(0, 2, 0, "删除该私信");
                    menu.add(0, 3, 0, "加入黑名单");
                }
            }
        });
    }

    /**
     * 处理会话菜单项的动作
     *
     * @param itemid
     */

    public void processActionByItemId(int itemid) {
        // Id 1 sends the opposite of the current exposure setting: enabled sends status 0 and
        // disabled sends 1. Ids 2 and 3 act on currentConversationItem after a confirm dialog, so
        // a long press must have set it.
        if (itemid == 1) {
            postMessagePush(4, StaticObj.isExposureEnadble == true ? 0 : 1);// 请求服务器，传去所修改的信息
        } else if (itemid == 2) {
            String content = "";
            if (currentConversationItem.getUserid().equals(Config.GROUP_INVITER)) {
                content = "你确定删除社团通知吗?" + "如果您还有未处理的社团消息，也会一并删除。";
            } else {
                content = "你确定删除与该用户的聊天信息吗?";
            }
            DialogUtil.showMyDialog(mContext, "删除信息", content, "取消", "删除", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // Deleting the fold removes all stored stranger conversations and empties the
                    // shared stranger list; any other entry is deleted on its own.
                    if (currentConversationItem.getUserid().equals(Config.STRANGER_GROUP)) {
                        if (strangerItems.size() > 0) {
                            MsgManager.deleteStrangerConversation(myUserid);
                        }
                        strangerItems.clear();
                    } else {
                        MsgManager.deleteConversation(currentConversationItem);
                    }
                    adapter.deleteConversation(currentConversationItem);
                    DialogUtil.dismiss();

                }
            });

        } else if (itemid == 3) {

            MobclickAgent.onEvent(mContext, "news", "拉黑");

            DialogUtil.showMyDialog(mContext, "加入黑名单", "Ta不能再私信你,且你们的私信会被删除。", "取消", "加入黑名单", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    blackList(currentConversationItem);
                    DialogUtil.dismiss();
                }
            });


        }
    }


    /**
     * 初始化方法，初始化数据，并控制所有界面元素与活动连接起来
     *
     * @param context
     * @param mDubbingShowApplication
     */

    public NewPrivateMessage(Context context, Activity mActivity,
                             DubbingShowApplication mDubbingShowApplication) {
        // The steps run in order: inflate the layout, read the user id, bind views, hide back,
        // wire listeners, then load conversations. If reading mUser throws, myUserid stays null
        // and the list is built on the first refresh instead.
        this.mContext = context;

        this.mActivity = mActivity;
        this.mDubbingShowApplication = mDubbingShowApplication;
        mPrivateMessage = LayoutInflater.from(mContext).inflate(
                R.layout.privatemsg, null);
        mDubbingShowApplication.mShowCount=false;
        try {
            myUserid = String.valueOf(DubbingShowApplication.mUser.getUserid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById();
        btnBack.setVisibility(View.GONE);
        setListener();

        if (myUserid != null) {

            initConversation();
        }

    }


    // 返回填充好的界面元素

    public View getView() {
        return mPrivateMessage;
    }

    /**
     * 长按的会话类型：推广，私信，其他
     */
    private int type = 0;
    private ConversationItem currentConversationItem = null;// 当前长按的会话

    @Override
    public void setOnLongClickListener(View lnCon, ConversationItem conversationItem) {
        if (!conversationItem.getUserid().equals(Config.COOPER_INVITE) && !conversationItem.getUserid().equals(Config.GOOD) && !conversationItem.getUserid().equals(Config.REVIEW) && !conversationItem.getUserid().equals(Config.FORWARD) && conversationItem.getUserid().equals(Config.REPLY_TOPIC)) {
        }

    }

    @Override
    public void setOnStrangerClickListener(View lnCon) {
        // Opens the stranger conversation screen with isStranger set to true in the extras.
        Intent intent = new Intent(mContext, StrangConversationActivity.class);
        Bundle bundle = new Bundle();

        bundle.putBoolean("isStranger", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void setOnToActivityListener(View lnCon) {

        stopTimer();

    }

    private ConversationItem newCurrentConversationItem = null;
    private boolean isNewConversationItem = false;

    @Override
    public void clickItem(ConversationItem conversationItem) {
        // Remembered until the next processed refresh, where toSetConversationCount clears its
        // unread count.
        newCurrentConversationItem = conversationItem;
        isNewConversationItem = true;
    }

    public void toSetConversationCount() {
        // Clears counts for every entry with the clicked user id, unless the clicked item is the
        // stranger fold. The flag is reset even when nothing matched.
        if (isNewConversationItem) {
            if (newCurrentConversationItem != null && conversationItems.size() > 0) {
                for (int i = 0; i < conversationItems.size(); i++) {
                    if ((conversationItems.get(i).getUserid().equals(newCurrentConversationItem.getUserid())) && !newCurrentConversationItem.getUserid().equals(Config.STRANGER_GROUP)) {
                        adapter.clearCount(conversationItems.get(i), false);
                    }
                }
            }
            isNewConversationItem = false;
        }
    }

    private void blackList(ConversationItem conversationItem) {

        blackListToService(conversationItem);
    }

    private void blackListToService(final ConversationItem conversationItem) {

        // The request carries the target as buid plus the caller's uid and token; the second
        // string passed to HttpClient.post joins the two ids with "|". On success the conversation
        // is removed from storage and from the adapter. A server refusal and a network failure
        // show different toasts.
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_MESSAGE_USERBLACK + "&buid=" + conversationItem.getUserid()
                + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        String strMd5 = DubbingShowApplication.mUser.getUserid() + "|" + conversationItem.getUserid();

        HttpClient.post(strUrl, strMd5, null, new HandleOldServerErrorHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common result = new Common(response, false);
                if (result.getSuccess()) {
                    MsgManager.deleteConversation(conversationItem);
                    adapter.deleteConversation(conversationItem);
                } else {
                    Toast.makeText(mContext, "加入黑名单失败,请检查用户是否已经在黑名单中", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, "加入黑名单失败", Toast.LENGTH_LONG).show();
            }

        });
    }


    private PopupWindow alertdialog_popupWindow;
    private View alertdialog_view;
    private TextView txtContent_alertdialog, txtTitle_alertdialog;
    private Button btnCancel_alertdialog, btnSubmit_alertdialog;

    /**
     * 弹窗
     *
     * @param parent
     * @param title
     * @param content
     * @param submitTitle
     * @param cancelTitle
     * @param submit_click
     * @param obj
     */
    public void showAlertDialogWindow(View parent, String title, String content, String submitTitle, String cancelTitle,
                                      View.OnClickListener submit_click, Object obj) {
        // The popup is inflated once and reused; each call rebinds the buttons, tags submit with
        // obj and updates the texts. An empty submitTitle hides submit and sets cancel 424 wide,
        // since COMPLEX_UNIT_PX returns the value as pixels. An empty cancelTitle hides cancel and
        // the divider. Both titles must be non-null.
        dialog_bg1.setVisibility(View.VISIBLE);
        if (alertdialog_popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alertdialog_view = mLayoutInflater.inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
            alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        btnSubmit_alertdialog.setOnClickListener(submit_click);
        btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog_bg1.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null)
                    alertdialog_popupWindow.dismiss();
            }
        });
        btnSubmit_alertdialog.setTag(obj);
        txtTitle_alertdialog.setText(title + ":");
        txtContent_alertdialog.setText(content);
        if (submitTitle.length() <= 0) {

            btnSubmit_alertdialog.setVisibility(View.GONE);
            float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, mContext.getResources()
                    .getDisplayMetrics());
            int iDip = Math.round(fDip);
            btnCancel_alertdialog.setWidth(iDip);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }
        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }
        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        // Not focusable but closed by outside touches. dialog_bg1 is only hidden by the cancel
        // button or hideAlertDialogWindow.
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(true);
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Needs the popup to have been created by showAlertDialogWindow first.
     */
    public void hideAlertDialogWindow() {
        dialog_bg1.setVisibility(View.GONE);
        if (alertdialog_popupWindow.isShowing()) {
            alertdialog_popupWindow.dismiss();
        }
    }


    /**
     * 请求通知设置
     *
     * @param type
     * @param status
     */
    private void postMessagePush(final int type, final int status) {
        // Sends the setting both in the URL and as form params; the extra string joins uid,
        // status, type and 0 with "|". Code 0 flips the local exposure flag and redraws: with the
        // flag true, status 0 is sent and success leaves it false. Other codes show the server
        // message.
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_PUSH_ENABLED + "&uid="
                + AppSdk.getInstance().getUserid() + "&type=" + type + "&status="
                + status + "&unionUserId=0" + "&token=" + AppSdk.getInstance().getToken();
        String strMd5 = myUserid + "|" + status + "|" + type + "|0";

        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", String.valueOf(myUserid));
        requestParams.add("status", String.valueOf(status));
        requestParams.add("type", String.valueOf(type));
        requestParams.add("unionUserId", "0");

        HttpClient.post(strUrl, strMd5, requestParams, new HandleOldServerErrorHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common2 result = new Common2(response, true);
                if (result.getCode() == 0) {
                    StaticObj.isExposureEnadble = StaticObj.isExposureEnadble ? false : true;
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
            }

        });
    }

    public void onDestory() {

    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

    }
}
