/*
 * Upgrades the app's SQLite schema and opens a LiteOrm database. When the old version is below 6,
 * ChatMsg is rebuilt by renaming it, creating the new table, copying the rows across and dropping
 * the old copy. Upgrading to version 7 also removes the ConversationItem rows whose userid is
 * 'Exposure'. openLiteOrm returns a single LiteOrm instance with debug logging turned on.
 */
package com.evsavio.appsdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tech.telvelia.liteorm.LiteOrm;
import tech.telvelia.liteorm.log.OrmLog;

public class SQLiteDBUpdateHelper {

  private static final String TAG = SQLiteDBUpdateHelper.class.getSimpleName();

  public static void handleUpdateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 6) {
      // The old table is renamed first so its rows survive while the new table takes the ChatMsg
      // name. The copy reads from temp_ChatMsg, so the drop must come last.
      String changeTableName = "ALTER TABLE ChatMsg RENAME TO temp_ChatMsg;";
      db.execSQL(changeTableName);
      OrmLog.e(TAG, "---- changeTableName ....");

      String createNewTableSql = "CREATE TABLE ChatMsg(_id INTEGER PRIMARY KEY AUTOINCREMENT ,content TEXT ,_date TEXT ,_from TEXT ,_to TEXT ,user_head TEXT ,user_id TEXT ,user_name TEXT ,is_read TEXT, msg_id TEXT)";
      db.execSQL(createNewTableSql);
      OrmLog.e(TAG, "---- createNewTableSql ....");

      // _id is not copied, so AUTOINCREMENT gives each row a new id. For versions below 5 the copy
      // leaves out isRead, so is_read is NULL in the copied rows.
      String insertAllDataToNewSql =
          "INSERT INTO ChatMsg (content, _date, _from, _to, user_head, user_id, user_name, is_read, msg_id) SELECT content,[date], [from], [to], user_head, user_id, user_name, isRead, [id] from temp_ChatMsg";
      if (oldVersion < 5) {
        insertAllDataToNewSql =
            "INSERT INTO ChatMsg (content, _date, _from, _to, user_head, user_id, user_name, msg_id) SELECT content,[date], [from], [to], user_head, user_id, user_name, [id] from temp_ChatMsg";
      } else if (oldVersion == 5) {
        insertAllDataToNewSql =
            "INSERT INTO ChatMsg (content, _date, _from, _to, user_head, user_id, user_name, is_read, msg_id) SELECT content,[date], [from], [to], user_head, user_id, user_name, isRead, [id] from temp_ChatMsg";
      }
      db.execSQL(insertAllDataToNewSql);
      OrmLog.e(TAG, "---- insertAllDataToNewSql ....");

      String dropTempTableSql = "DROP TABLE temp_ChatMsg";
      db.execSQL(dropTempTableSql);
      OrmLog.e(TAG, "---- dropTempTableSql ....");
    }
    // This depends only on the target version. A 6→7 upgrade runs just this delete, while a 4→7
    // upgrade runs both blocks.
    if (newVersion == 7) {
      String deleteExposureItem = "DELETE from ConversationItem where userid='Exposure'";
      db.execSQL(deleteExposureItem);
      OrmLog.e(TAG, "---- deleteExposureItem ....");
    }
  }

  /**
   * Synchronized on the class, so calls from different threads don't overlap.
   */
  public static synchronized LiteOrm openLiteOrm(Context context, String DB_NAME) {
    final LiteOrm mInstance = LiteOrm.newSingleInstance(context, DB_NAME);
    mInstance.setDebugged(true);
    return mInstance;
  }
}
