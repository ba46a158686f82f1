/*
 * Keeps conversation rows in the ORMLite database, each tied to a local user (myuserid) and a peer
 * (userid) and holding an unread count, a content preview and a time. Rows are written with
 * createOrUpdate and are later found by that userid/myuserid pair to reset the count, blank the
 * preview or copy the latest chat message into it. Rows whose relation is 2 or more are read and
 * deleted as a separate stranger set. Database errors are printed, not thrown.
 */
package com.renlevia.dubbingshow.orm;

import android.content.Context;

import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.ConversationItem;
import com.renlevia.dubbingshow.util.Config;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationItemDao {
	private DatabaseHelper helper;
	private Dao<ConversationItem, Integer> conversationItemDaoOpe;

	public ConversationItemDao(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			conversationItemDaoOpe = helper.getDao(ConversationItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	public void add(ConversationItem ci){
		try {
			// Creates the row if its id is new; otherwise it overwrites the stored row that has
			// the same id.
			conversationItemDaoOpe.createOrUpdate(ci);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void addList(List<ConversationItem> msgList){
		for(ConversationItem ci:msgList){
			// Any item whose userid equals Config.STRANGER_GROUP is skipped and not stored.
			if(!ci.getUserid().equals(Config.STRANGER_GROUP))
			add(ci);
		}
	}
	public List<ConversationItem> getConversation(String myuserid){
		List<ConversationItem> cis;
		try {
			// Returns rows oldest first (ascending time), and an empty list rather than null on
			// error.
			cis = conversationItemDaoOpe.queryBuilder()
					.orderBy("time", true)
					.where().eq("myuserid", myuserid).query();
		} catch (SQLException e) {
			cis = new ArrayList<ConversationItem>();
			e.printStackTrace();
		}
		return cis;
	}
	public List<ConversationItem> getStrangerConversation(String myuserid){
		List<ConversationItem> cis;
		try {
			// Returns rows newest first, limited to those whose relation is 2 or higher;
			// clearStrangerConversation deletes this same set.
			cis = conversationItemDaoOpe.queryBuilder()
					.orderBy("time", false)
					.where().eq("myuserid", myuserid)
					.and().ge("relation", 2).query();
		} catch (SQLException e) {
			cis = new ArrayList<ConversationItem>();
			e.printStackTrace();
		}
		return cis;
	}
	public void deleteConversation(int id){
		try {
			conversationItemDaoOpe.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void deleteConversationByUserid(String userid,String myuserid){
		DeleteBuilder<ConversationItem, Integer> deleteBuilder;
		try {
			deleteBuilder = conversationItemDaoOpe.deleteBuilder();
			deleteBuilder.where().eq("userid", userid)
			.and().eq("myuserid", myuserid);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void clearCount(String userid,String myuserid){
		try {
			// Only the first matching row is reset; if several rows share the pair, the others
			// keep their count.
			ConversationItem ci =  conversationItemDaoOpe.queryBuilder().where().eq("userid", userid)
					.and().eq("myuserid",myuserid).queryForFirst();
			ci.setCount(0);
			conversationItemDaoOpe.update(ci);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void clearConversation(String userid,String myuserid){
		try {
			ConversationItem ci =  conversationItemDaoOpe.queryBuilder().where().eq("userid", userid)
					.and().eq("myuserid",myuserid).queryForFirst();
			// Zeroes the count and blanks the preview and time but keeps the row, unlike
			// deleteConversationByUserid.
			ci.setCount(0);
			ci.setContent("");
			ci.setTime("");
			conversationItemDaoOpe.update(ci);
			ci =  conversationItemDaoOpe.queryBuilder().where().eq("userid", userid)
					.and().eq("myuserid",myuserid).queryForFirst();
			System.out.println(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void setConversationByChatMsg(String userid,String myuserid,ChatMsg cm){
		try {
			ConversationItem ci =  conversationItemDaoOpe.queryBuilder().where().eq("userid", userid)
					.and().eq("myuserid",myuserid).queryForFirst();
			ci.setCount(0);
			String content=cm.getContent();
			try {
				// The message body is read as JSON with the text under "c"; if it does not parse,
				// the old preview stays while count and time are still updated.
				JSONObject jsonObject = new JSONObject(content);
				ci.setContent(jsonObject.getString("c"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ci.setTime(cm.getDate());
			conversationItemDaoOpe.update(ci);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public boolean checkExists(String myuserid,String userid){
		ConversationItem ci;
		try {
			ci = conversationItemDaoOpe.queryBuilder().where().eq("myuserid", myuserid)
					.and().eq("userid",userid).queryForFirst();
			// The method also returns false when the query throws, so a database error looks the
			// same as no row.
			if(ci == null){
				return false;
			}else{
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	public void clearStrangerConversation(String myuserid){
		DeleteBuilder<ConversationItem, Integer> deleteBuilder;
		try {
			deleteBuilder = conversationItemDaoOpe.deleteBuilder();
			deleteBuilder.where().eq("myuserid", myuserid)
			.and().ge("relation", 2);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
