/*
 * Reads and writes the app's local chat storage through the LiteOrm instance that AppSdk provides.
 * It covers conversation entries (ConversationItem), per-pair group message markers (GroupMsgTag),
 * chat messages (ChatMsg) and system messages (FeedbackMsg). Every method is static and builds its
 * filter with QueryBuilder, joining conditions with whereAppendAnd so that all of them must hold.
 * The save and update methods for conversations, tags and chat messages are synchronized on the
 * class, while queries, clears and deletes take no lock. Several clear and delete helpers reuse
 * the query methods, so changing a query's filter changes what those helpers touch.
 */
package com.renlevia.dubbingshow.orm;

import android.util.Log;

import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.GroupMsgTag;
import com.renlevia.dubbingshow.util.Config;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.feedback.FeedbackMsg;
import com.evsavio.appsdk.modle.user.ConversationItem;

import java.util.ArrayList;
import java.util.List;

import tech.telvelia.liteorm.db.assit.QueryBuilder;
import tech.telvelia.liteorm.db.model.ConflictAlgorithm;
import tech.telvelia.liteorm.log.OrmLog;

public class MsgManager {

    /**
     * The log tag comes from the class's simple name.
     */
    private final static String TAG = MsgManager.class.getSimpleName();


    /**
     * 获取陌生人IM会话列表
     *
     * @param myUserId
     * @return
     */
    public static List<ConversationItem> QueryStrangerConversations(String myUserId) {
        // Stranger list: rows for this user with relation "2" or "3", newest time first, leaving
        // out the seven Config user ids. isgroup is not checked, so group rows with those
        // relations are returned too.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .appendOrderDescBy("time")
                .whereEquals("myuserid", myUserId).whereAppendAnd().
                        whereIn("relation", "2", "3")
                .whereAppendAnd().whereNoEquals("userid", Config.GOOD)
                .whereAppendAnd().whereNoEquals("userid", Config.REVIEW)
                .whereAppendAnd().whereNoEquals("userid", Config.FORWARD)
                .whereAppendAnd().whereNoEquals("userid", Config.REPLY_TOPIC)
                .whereAppendAnd().whereNoEquals("userid", Config.EXPOSURE)
                .whereAppendAnd().whereNoEquals("userid", Config.COOPER_INVITE)
                .whereAppendAnd().whereNoEquals("userid", Config.GROUP_INVITER));
    }


    /**
     * 获取所有IM会话列表
     *
     * @param myUserId
     * @return
     */
    public static List<ConversationItem> QueryConversations(String myUserId) {
        // No relation, isgroup or Config filter; results use orderBy on time rather than the
        // descending order the other list queries use. clearTargetConversation(String) resets
        // exactly these rows.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .orderBy("time")
                .whereEquals("myuserid", myUserId));
    }


    /**
     * 获取私聊好友列表
     *
     * @param myUserId
     * @return
     */
    public static List<ConversationItem> QueryFriendConversations(String myUserId) {
        // Friend list: one-to-one rows only (isgroup 0) with relation "0" or "1", newest first,
        // without the same seven Config ids as the stranger query.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .appendOrderDescBy("time")
                .whereEquals("isgroup", 0).
                        whereAppendAnd().whereIn("relation", "0", "1")
                .whereAppendAnd().whereEquals("myuserid", myUserId)
                .whereAppendAnd().whereNoEquals("userid", Config.GOOD)
                .whereAppendAnd().whereNoEquals("userid", Config.REVIEW)
                .whereAppendAnd().whereNoEquals("userid", Config.FORWARD)
                .whereAppendAnd().whereNoEquals("userid", Config.REPLY_TOPIC)
                .whereAppendAnd().whereNoEquals("userid", Config.EXPOSURE)
                .whereAppendAnd().whereNoEquals("userid", Config.COOPER_INVITE)
                .whereAppendAnd().whereNoEquals("userid", Config.GROUP_INVITER));
    }

    /**
     * 根据 isgroup 与 myUserId 查询私聊 Conversation
     *
     * @param myUserId
     * @return
     */
    public static List<ConversationItem> QueryConversationsTest(String myUserId) {
        // Keeps every relation and the Config ids that the friend query drops; only isgroup 0 and
        // the owner id are checked, with orderBy on time.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .orderBy("time")
                .whereEquals("isgroup", 0).whereAppendAnd().whereEquals("myuserid", myUserId));
    }

    /**
     * 查询群聊列表
     *
     * @param myUserId
     * @return
     */
    public static List<ConversationItem> QueryConversationsGroup(String myUserId) {
        // Group list: isgroup 1 for this user, newest first, without the seven Config ids;
        // relation is not checked.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .appendOrderDescBy("time")
                .whereEquals("isgroup", 1)
                .whereAppendAnd().whereEquals("myuserid", myUserId)
                .whereAppendAnd().whereNoEquals("userid", Config.GOOD)
                .whereAppendAnd().whereNoEquals("userid", Config.REVIEW)
                .whereAppendAnd().whereNoEquals("userid", Config.FORWARD)
                .whereAppendAnd().whereNoEquals("userid", Config.REPLY_TOPIC)
                .whereAppendAnd().whereNoEquals("userid", Config.EXPOSURE)
                .whereAppendAnd().whereNoEquals("userid", Config.COOPER_INVITE)
                .whereAppendAnd().whereNoEquals("userid", Config.GROUP_INVITER));
    }


    /**
     * 根据 userid 与 myUserId 组成的条件查询 Conversation
     *
     * @param myuserid
     * @param userid
     * @return
     */
    public static List<ConversationItem> queryConversations(String myuserid, String userid) {
        // Matches only on the peer id and the owner id. clearTargetConversation and
        // deleteConversationByUserId both reuse it, so any change here changes which rows they
        // modify.
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .whereEquals("userid", userid).whereAppendAnd().whereEquals("myuserid", myuserid));
    }

    /**
     * 根据 _from _to 查询 GroupMsgTag 不存在时返回 null 主要用于获取 群聊 message ID
     *
     * @param from
     * @param to
     * @return
     */
    public static GroupMsgTag queryGroupMsgTagId(String from, String to) {
        // When several rows share the same from/to pair, only the first one returned is used; an
        // empty result gives null.
        List<GroupMsgTag> groupMsgTags = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<GroupMsgTag>(GroupMsgTag.class)
                .whereEquals("_from", from).whereAppendAnd().whereEquals("_to", to));
        return groupMsgTags.size() > 0 ? groupMsgTags.get(0) : null;
    }

    /**
     * 查询 群聊 聊天室
     *
     * @return
     */
    public static ArrayList<GroupMsgTag> queryGroupMsg() {
        // Returns every stored GroupMsgTag, with no filter and no ordering.
        ArrayList<GroupMsgTag> groupMsgTags = AppSdk.getInstance().getLiteOrm().query(GroupMsgTag.class);
        return groupMsgTags;
    }

    /**
     * 保存 Conversation
     *
     * @param ci
     */
    public synchronized static void saveConversation(ConversationItem ci) {
        AppSdk.getInstance().getLiteOrm().save(ci);
    }

    /**
     * 批量保存 Conversation
     *
     * @param cis
     */
    public synchronized static void saveConversations(List<ConversationItem> cis) {
        AppSdk.getInstance().getLiteOrm().save(cis);
    }

    /**
     * 保存 群聊 聊天 msg id
     *
     * @param groupMsgTag
     */
    public static synchronized void saveGroupMsgTag(GroupMsgTag groupMsgTag) {
        // When a tag for the same from/to pair already exists, only its msgId is copied in, and
        // that stored object is saved in place of the argument. The class lock keeps two
        // concurrent calls for one pair from both seeing no tag.
        GroupMsgTag tag = queryGroupMsgTagId(groupMsgTag.getFrom(), groupMsgTag.getTo());
        if (tag != null) {
            tag.setMsgId(groupMsgTag.getMsgId());
        }
        AppSdk.getInstance().getLiteOrm().save(tag == null ? groupMsgTag : tag);
    }

    /**
     * 清除targetId Conversation 未读消息数 并重置
     *
     * @param targetId
     * @param myuserid
     */
    public static void clearTargetConversationCount(String targetId, String myuserid) {

        // Loads this user's rows for targetId, sets count to 0 in memory, then writes them all
        // back in one update with the Replace conflict algorithm and logs how many were updated.
        List<ConversationItem> items = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ConversationItem>(ConversationItem.class)
                .whereEquals("myuserid", myuserid).whereAppendAnd().whereEquals("userid", targetId));
        OrmLog.i(TAG, "items size: " + items.size());
        if (items != null && items.size() > 0) {
            for (ConversationItem item : items) {
                item.setCount(0);
                OrmLog.d(TAG, item.toString());
            }
            int count = AppSdk.getInstance().getLiteOrm().update(items, ConflictAlgorithm.Replace);
            OrmLog.i(TAG, "更新的条数：" + count);
        }
    }

    /**
     * 清空会话 Content Time
     *
     * @param targetId
     * @param myuserid
     */
    public static void clearTargetConversation(String targetId, String myuserid) {
        // Like clearTargetConversationCount, but it also blanks content and time. The row is kept
        // rather than deleted.
        List<ConversationItem> items = queryConversations(myuserid, targetId);
        OrmLog.i(TAG, "items size: " + items.size());
        if (items != null && items.size() > 0) {
            for (ConversationItem item : items) {
                item.setCount(0);
                item.setContent("");
                item.setTime("");
                OrmLog.d(TAG, item.toString());
            }
            int count = AppSdk.getInstance().getLiteOrm().update(items, ConflictAlgorithm.Replace);
            OrmLog.i(TAG, "更新的条数：" + count);
        }
    }

    /**
     * 清空所有会话 Content Time
     *
     * @param myuserid
     */
    public static void clearTargetConversation(String myuserid) {
        // Applies the same reset to every row QueryConversations returns for the user, including
        // group rows and the Config ids.
        List<ConversationItem> items = QueryConversations(myuserid);
        OrmLog.i(TAG, "items size: " + items.size());
        if (items != null && items.size() > 0) {
            for (ConversationItem item : items) {
                item.setCount(0);
                item.setContent("");
                item.setTime("");
                OrmLog.d(TAG, item.toString());
            }
            int count = AppSdk.getInstance().getLiteOrm().update(items, ConflictAlgorithm.Replace);
            OrmLog.i(TAG, "更新的条数：" + count);
        }
    }

    /**
     * 根据 userId 删除会话
     *
     * @param targetId
     * @param myuserid
     */
    public static void deleteConversationByUserId(String targetId, String myuserid) {
        Log.e(TAG, "deleteConversationByUserId userid :" + targetId + " myuserid: " + myuserid);
        // Deletes every row matching the peer and the owner; an empty match deletes nothing and
        // logs nothing.
        List<ConversationItem> lis = queryConversations(myuserid, targetId);
        if (lis != null && lis.size() > 0) {
            int count = AppSdk.getInstance().getLiteOrm().delete(lis);
            OrmLog.e(TAG, "delete ConversationItem count :" + count);
        }
    }


    public static void deleteConversation(ConversationItem item) {
        AppSdk.getInstance().getLiteOrm().delete(item);
    }


    /**
     * 删除陌生人会话
     *
     * @param myUserid
     */
    public static void deleteStrangerConversation(String myUserid) {
        // Deletes exactly what QueryStrangerConversations returns, so its relation and Config
        // filters decide which rows go, and group rows with relation "2" or "3" go with them.
        List<ConversationItem> lis = QueryStrangerConversations(myUserid);
        int count = AppSdk.getInstance().getLiteOrm().delete(lis);
        OrmLog.e(TAG, "delete ConversationItem count :" + count);
    }


    /**
     * 根据 targetUserId MyuserId Page PageSize 查询聊天记录
     *
     * @param page
     * @param pageSize
     * @param myUserId
     * @param from
     * @return
     */
    public static List<ChatMsg> queryPages(int page, int pageSize, String myUserId, String from) {
        // Page numbers start at 1 and the offset is (page - 1) * pageSize. For example, page 3
        // with pageSize 20 skips 40 rows and returns up to 20, newest _date first. Only messages
        // sent from `from` to myUserId match, not those going the other way.
        List<ChatMsg> chatMsgs = AppSdk.getInstance().getLiteOrm().
                query(new QueryBuilder<ChatMsg>(ChatMsg.class)
                        .limit((page - 1) * pageSize, pageSize).appendOrderDescBy("_date")
                        .whereEquals("_to", myUserId).whereAppendAnd()
                        .whereEquals("_from", from));
        OrmLog.e(TAG, "QueryPages : -----" + chatMsgs.toString());
        return chatMsgs;
    }

    /**
     * 存储 ChatMsg
     *
     * @param chatMsgs
     */
    public synchronized static void saveChatMsg(List<ChatMsg> chatMsgs) {
        // Chat messages go in through insert, whereas the conversation and tag writers use save.
        AppSdk.getInstance().getLiteOrm().insert(chatMsgs);
    }

    /**
     * 存储 ChatMsg
     *
     * @param chatMsg
     */
    public synchronized static void saveChatMsg(ChatMsg chatMsg) {
        AppSdk.getInstance().getLiteOrm().insert(chatMsg);
    }

    /**
     * 更新 ChatMsg
     *
     * @param chatMsg
     */
    public synchronized static void updateChatMsg(ChatMsg chatMsg) {
        AppSdk.getInstance().getLiteOrm().update(chatMsg);
    }

    /**
     * 根据 targetUserId myUserId 删除对应的聊天记录
     *
     * @param from
     * @param myuserid
     */
    public static void deleteChatMsgByUserId(String from, String myuserid) {
        // Removes only messages from `from` to myuserid, the same set that queryPages reads.
        List<ChatMsg> li = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<ChatMsg>(ChatMsg.class)
                .whereEquals("_to", myuserid).whereAppendAnd().whereEquals("_from", from));
        int count = AppSdk.getInstance().getLiteOrm().delete(li);
        OrmLog.e(TAG, "delete chat msg count :" + count);
    }

    /**
     * 存储系统消息
     *
     * @param feedbacks
     */
    public static void saveFeedback(List<FeedbackMsg> feedbacks) {
        // A null or empty list returns before the ORM is touched.
        if (feedbacks == null || feedbacks.size() == 0) {
            return;
        }
        AppSdk.getInstance().getLiteOrm().save(feedbacks);
    }

    /**
     * 存储系统消息
     *
     * @param feedbacks
     */
    public static void saveFeedback(FeedbackMsg feedbacks) {
        if (feedbacks == null) {
            return;
        }
        AppSdk.getInstance().getLiteOrm().save(feedbacks);
    }

    /**
     * 根据 MyuserId Page PageSize 查询系统消息
     *
     * @param page
     * @param pageSize
     * @param myUserId
     * @return
     */
    public static List<FeedbackMsg> queryFeedbackMsgPage(int page, int pageSize, String myUserId) {
        // Same paging as queryPages, for example page 2 with pageSize 10 gives offset 10, but the
        // sender is fixed to "10011" instead of being a parameter.
        List<FeedbackMsg> feedbackMsgs = AppSdk.getInstance().getLiteOrm().
                query(new QueryBuilder<FeedbackMsg>(FeedbackMsg.class)
                        .limit((page - 1) * pageSize, pageSize).appendOrderDescBy("_date")
                        .whereEquals("_to", myUserId).whereAppendAnd()
                        .whereEquals("_from", "10011"));
        return feedbackMsgs;
    }

    /**
     * 删除系统消息
     *
     * @param userid
     */
    public static void deleteFeedback(String userid) {
        // Uses the same _to and "10011" filter as queryFeedbackMsgPage, so it removes every
        // message that query can return for this user, across all pages.
        List<FeedbackMsg> wm = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<FeedbackMsg>(FeedbackMsg.class)
                .whereEquals("_to", userid).whereAppendAnd().whereEquals("_from", "10011"));
        AppSdk.getInstance().getLiteOrm().delete(wm);
    }

}
