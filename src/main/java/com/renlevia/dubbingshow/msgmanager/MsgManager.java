/*
 * Static helpers over a FinalDb store for chat messages and conversations. Messages are saved one
 * by one and read in pages of 20 ordered by id. Conversations are read newest first by time, then
 * inserted or updated depending on whether they already have an id.
 */
package com.renlevia.dubbingshow.msgmanager;

import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.ConversationItem;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MsgManager {
	/**
	 * Page size; page n starts at offset (n-1)*20, so page 3 covers rows 40 to 59.
	 */
	private static final int pagecount = 20;

	/**
	 * 将聊天记录批量存入消息数据库表中
	 * 
	 * @param msglist
	 * @param db
	 */
	public static void saveToDatabase(List<ChatMsg> msglist, FinalDb db) {
		// Each message goes through the single-message overload; an empty list saves nothing.
		for (ChatMsg msg : msglist) {
			saveToDatabase(msg, db);
		}
	}

	/**
	 * 将聊天记录存入消息数据表中
	 * 
	 * @param ms
	 * @param db
	 */
	public static void saveToDatabase(ChatMsg ms, FinalDb db) {
		db.save(ms);
	}

	/**
	 * 读取第一页聊天记录
	 * 
	 * @param db
	 * @param myid
	 * @return
	 */
	public static List<ChatMsg> getOnePageMsg(FinalDb db, String myid) {
		// Page one: the first 20 messages addressed to myid, with no lower bound on id.
		List<ChatMsg> cmlist = db.findAllByWhereLimitAndOrder(ChatMsg.class, 0,
				pagecount, "id", " to="+myid);
		return cmlist;
	}

	/**
	 * 读取一页聊天记录
	 * 
	 * @param db
	 * @param myid
	 * @param pagenum
	 *            读取第几页(从1开始)
	 * @return
	 */

	public static List<ChatMsg> getPageMsg(FinalDb db, String myid,
			int pagenum, String conversationid) {
		// Page 1 gives offset 0 and page 2 gives offset 20, taken only among messages whose id is
		// above conversationid.
		List<ChatMsg> cmlist = db.findAllByWhereLimitAndOrder(ChatMsg.class,
				(pagenum - 1) * pagecount, pagecount, "id",
				" to="+myid+" and id>" + conversationid);
		return cmlist;
	};

	public static List<ConversationItem> getConversation(FinalDb db, String myid) {
		// Only rows whose userid matches myid, ordered by time descending.
		List<ConversationItem> cmlist = db.findAllByWhereDESC(
				ConversationItem.class, " userid='" + myid + "'", "time");
		List<ConversationItem> cmlist1 = db.findAll(ConversationItem.class);
		System.out.println(cmlist1.size());
		return cmlist;
	}

	public static void saveConversation(FinalDb db,
			List<ConversationItem> conversationlist) {
		try {
			// The loop sits inside the try, so an exception on one item skips all remaining items.
			for (ConversationItem temp : conversationlist) {
				// An id of 0 marks a conversation not yet stored, which is inserted with
				// saveBindId; any other id is updated in place.
				if (temp.getId() == 0) {
					db.saveBindId(temp);
				} else {
					db.update(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteConversation(FinalDb db, long id) {
		db.deleteById(ConversationItem.class, id);
	}
	
	public static void clearExtraTypeCount(String userids){
		
		
	}
}
