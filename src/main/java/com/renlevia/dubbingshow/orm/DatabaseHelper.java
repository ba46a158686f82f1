/*
 * Keeps one ORMLite helper per process for the chat database and creates the message and
 * conversation tables from their annotated classes. A version upgrade drops both tables and
 * recreates them, so stored chats and conversations are lost. SQL errors are printed and not
 * rethrown.
 */
package com.renlevia.dubbingshow.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.ConversationItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 私信的本地数据库（ORMLite）：聊天记录 ChatMsg 和会话 ConversationItem 两张表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "dubbingshow_chat.db";
	/**
	 * Raising this value makes onUpgrade run on existing installs.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so that concurrent first calls cannot build two helpers.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// Using the application context keeps the singleton from holding on to an activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, ChatMsg.class);
			TableUtils.createTableIfNotExists(connectionSource, ConversationItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Passing true ignores drop errors, such as a missing table.
			TableUtils.dropTable(connectionSource, ChatMsg.class, true);
			TableUtils.dropTable(connectionSource, ConversationItem.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
