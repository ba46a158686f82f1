/*
 * Stores chat messages in the local ORMLite database and reads them back in pages of 20, newest
 * first. Each method uses the Dao obtained in the constructor and prints, rather than throws, any
 * SQLException.
 */
package com.renlevia.dubbingshow.orm;

import android.content.Context;

import com.renlevia.dubbingshow.entity.ChatMsg;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class ChatMsgDao {
	private DatabaseHelper helper;
	private Dao<ChatMsg, Integer> chatMsgDaoOpe;
	public ChatMsgDao(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			chatMsgDaoOpe = helper.getDao(ChatMsg.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	public void add(ChatMsg cm){
		try {
			// Inserts only when no row with the same id exists, so adding a message twice keeps
			// the first copy.
			chatMsgDaoOpe.createIfNotExists(cm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void addList(List<ChatMsg> msgList){
		for(ChatMsg cm:msgList){
			add(cm);
		}
	}
	public List<ChatMsg> getListByLimit(String myUserid,String from){
		List<ChatMsg> list = null;
		try {
			
			// Fetches only the first page: the 20 newest messages sent from from to myUserid, or
			// null on a database error.
			list = chatMsgDaoOpe.queryBuilder()
					.limit(20l).offset(0l)
					.orderBy("date", false)
					.where().eq("to", myUserid)
					.and().eq("from",from)
					.query();
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<ChatMsg> getListByLimit(String myUserid,int page,String from){
		List<ChatMsg> list = null;
		try {
			// Page is 1-based: page 3 gives offset (3-1)*20 = 40, which returns messages 41 to 60
			// in the same newest-first order.
			list = chatMsgDaoOpe.queryBuilder()
					.limit(20l).offset((long)(page-1)*20)
					.orderBy("date", false)
					.where().eq("to", myUserid)
					.and().eq("from",from)
					.query();
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public void deleteMsgByUserid(String from,String to){
		DeleteBuilder<ChatMsg, Integer> deleteBuilder;
		try {
			deleteBuilder = chatMsgDaoOpe.deleteBuilder();
			// Removes only messages in the from-to direction; messages sent the other way stay.
			deleteBuilder.where().eq("from", from)
			.and().eq("to", to);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
