/*
 * Maps plain objects to SQLite tables by reflection and runs inserts, updates, deletes and queries
 * on one database per name. create hands out a cached instance per database name. Every operation
 * first goes through checkTable, which takes the class's TableInfo from getTable and runs CREATE
 * TABLE IF NOT EXISTS once per table for this instance. Writes turn fields into ContentValues
 * through values and put. Reads build a new instance for each cursor row and fill its fields
 * through read. Table metadata is shared by all instances in a static map, while the record of
 * created tables belongs to each instance.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.exception.DbException;

/**
 * 简单的注解 ORM：表名为类的全名（. 换成 _），基本类型的字段为列，
 * 主键为 @Id 字段或名为 id / _id 的字段，整数主键自增。
 * 实体的值作为参数绑定；strWhere / orderBy 由调用方写好 SQL 片段。
 */
public class FinalDb {
    /**
     * One instance per database name, guarded by the synchronized create; a later call with the
     * same name gets the first instance and its context is not used.
     */
    private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();
    /**
     * Reflection metadata per entity class, shared by every instance and guarded by synchronizing
     * on the map itself.
     */
    private static final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase db;
    /**
     * Names of tables this instance has already created; dropTable removes a name so that the next
     * use creates the table again.
     */
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb dao = daoMap.get(dbName);
        if (dao == null) {
            // Uses the application context when there is one, and the given context only when
            // getApplicationContext returns null.
            dao = new FinalDb(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
            daoMap.put(dbName, dao);
        }
        return dao;
    }

    /** 插入一条数据，整数主键为 0 时由数据库生成 */
    public void save(Object entity) {
        // The row id returned by insert is dropped here; saveBindId is the variant that reports
        // it.
        insert(entity);
    }

    /** 插入一条数据，并把生成的主键写回实体 */
    public boolean saveBindId(Object entity) {
        // checkTable is called here to get the TableInfo, and insert calls it again, so the second
        // call is served from the cache.
        TableInfo table = checkTable(entity.getClass());
        long id = insert(entity);
        if (id == -1) {
            return false;
        }
        // Only INTEGER-typed keys are written back; a TEXT key keeps the value the entity already
        // had.
        if (table.autoId) {
            // SQLite returns the row id as a long; int and Integer keys receive it narrowed to
            // int, and any other key type receives a Long.
            Class<?> type = table.id.getType();
            set(table.id, entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        }
        return true;
    }

    /** 按主键更新 */
    public void update(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        // The key column is left out of SET (withId false) and matched as a string argument, e.g.
        // key 42 binds as "42".
        db.update(table.name, values(entity, table, false), table.idColumn + "=?",
                new String[]{String.valueOf(get(table.id, entity))});
    }

    /** 更新满足条件的所有行 */
    public void update(Object entity, String strWhere) {
        TableInfo table = checkTable(entity.getClass());
        // An empty or null strWhere becomes null, which makes SQLiteDatabase.update change every
        // row.
        db.update(table.name, values(entity, table, false), emptyToNull(strWhere), null);
    }

    /** 对满足条件的行执行 SET 片段 */
    public void update(Class<?> clazz, String set, String strWhere) {
        // set is a caller-written SQL fragment such as "count=count+1" and is appended as is.
        String sql = "UPDATE " + checkTable(clazz).name + " SET " + set;
        db.execSQL(TextUtils.isEmpty(strWhere) ? sql : sql + " WHERE " + strWhere);
    }

    public void delete(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        // Reads the key from the entity and delegates, so deleting by entity matches rows the same
        // way deleting by id does.
        deleteById(entity.getClass(), get(table.id, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo table = checkTable(clazz);
        db.delete(table.name, table.idColumn + "=?", new String[]{String.valueOf(id)});
    }

    /** strWhere 为空时删除全部 */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        // emptyToNull turns "" into null, and a null where clause deletes every row.
        db.delete(checkTable(clazz).name, emptyToNull(strWhere), null);
    }

    public void dropTable(Class<?> clazz) {
        // getTable rather than checkTable, so dropping does not first create the table.
        TableInfo table = getTable(clazz);
        db.execSQL("DROP TABLE IF EXISTS " + table.name);
        // Forgetting the name makes the next operation on this class run CREATE TABLE again.
        synchronized (checkedTables) {
            checkedTables.remove(table.name);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, strWhere, null, null);
    }

    /** 按 orderBy 升序 */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return find(clazz, strWhere, orderBy, null);
    }

    /** 按 orderBy 降序 */
    public <T> List<T> findAllByWhereDESC(Class<T> clazz, String strWhere, String orderBy) {
        // DESC is appended to the whole orderBy string, so it applies only to its last term: "a,
        // b" sorts a ascending and b descending.
        return find(clazz, strWhere, orderBy + " DESC", null);
    }

    /** 按 orderBy 降序（最新的在前），跳过 offset 条取 limit 条 */
    public <T> List<T> findAllByLimitAndOrder(Class<T> clazz, int offset, int limit, String orderBy) {
        // The limit uses SQLite's "offset,count" form: offset 20 and limit 10 give "20,10", which
        // returns rows 21 to 30.
        return find(clazz, null, orderBy + " DESC", offset + "," + limit);
    }

    /** 按 orderBy 降序（最新的在前），跳过 offset 条取 limit 条 */
    public <T> List<T> findAllByWhereLimitAndOrder(Class<T> clazz, int offset, int limit, String orderBy, String strWhere) {
        return find(clazz, strWhere, orderBy + " DESC", offset + "," + limit);
    }

    /** 满足条件的行数 */
    public int checkObjExists(Class<?> clazz, String strWhere) {
        // Returns a count rather than a boolean, so the caller compares the result with zero.
        String sql = "SELECT COUNT(*) FROM " + checkTable(clazz).name;
        Cursor cursor = db.rawQuery(TextUtils.isEmpty(strWhere) ? sql : sql + " WHERE " + strWhere, null);
        try {
            // COUNT(*) yields a single row; the 0 covers a cursor with no first row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private long insert(Object entity) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        TableInfo table = checkTable(entity.getClass());
        Object id = get(table.id, entity);
        boolean withId = !table.autoId || (id != null && ((Number) id).longValue() != 0);
        return db.insert(table.name, null, values(entity, table, withId));
    }

    private <T> List<T> find(Class<T> clazz, String strWhere, String orderBy, String limit) {
        TableInfo table = checkTable(clazz);
        List<T> list = new ArrayList<T>();
        // A null projection selects all columns, an empty strWhere selects every row, and a null
        // limit returns all rows.
        Cursor cursor = db.query(table.name, null, emptyToNull(strWhere), null, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; the reflection exceptions caught
                // below are rethrown as DbException.
                T entity = clazz.newInstance();
                // The key is read separately because table.columns does not hold the key field.
                read(cursor, entity, table.idColumn, table.id);
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    read(cursor, entity, column.getKey(), column.getValue());
                }
                list.add(entity);
            }
        } catch (InstantiationException e) {
            throw new DbException(clazz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new DbException(clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private TableInfo checkTable(Class<?> clazz) {
        // The contains check, the CREATE and the add run under one lock, so each table name is
        // handled once per instance.
        TableInfo table = getTable(clazz);
        synchronized (checkedTables) {
            if (!checkedTables.contains(table.name)) {
                // INTEGER-typed keys become AUTOINCREMENT and every other key type becomes TEXT
                // PRIMARY KEY; columns are set only when the table is created, so fields added to
                // an existing class do not change an existing table.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (")
                        .append(table.idColumn).append(table.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    sql.append(", ").append(column.getKey()).append(" ").append(sqlType(column.getValue().getType()));
                }
                db.execSQL(sql.append(")").toString());
                checkedTables.add(table.name);
            }
        }
        return table;
    }

    private static TableInfo getTable(Class<?> clazz) {
        // Builds metadata once per class under the tables lock, reading only fields declared on
        // the class itself and not inherited ones.
        synchronized (tables) {
            TableInfo table = tables.get(clazz);
            if (table != null) {
                return table;
            }
            table = new TableInfo();
            table.name = clazz.getName().replace('.', '_');
            Field fallback = null;
            for (Field field : clazz.getDeclaredFields()) {
                // Skips static fields and every type for which sqlType returns null, which is
                // anything other than String, char, Date and the number and boolean types.
                if (Modifier.isStatic(field.getModifiers()) || sqlType(field.getType()) == null) {
                    continue;
                }
                // Opens private fields so that get and set can reach them.
                field.setAccessible(true);
                Id id = field.getAnnotation(Id.class);
                // If several fields carry @Id, the last one returned by getDeclaredFields becomes
                // the key.
                if (id != null) {
                    table.id = field;
                    table.idColumn = TextUtils.isEmpty(id.column()) ? field.getName() : id.column();
                } else {
                    table.columns.put(field.getName(), field);
                    // Only the first field named id or _id is remembered, and it stays in columns
                    // until it is chosen as the key.
                    if (fallback == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        fallback = field;
                    }
                }
            }
            // Without @Id, the fallback becomes the key and is removed from columns so that it is
            // not written twice.
            if (table.id == null) {
                if (fallback == null) {
                    throw new DbException(clazz.getName() + " has no id", null);
                }
                table.id = fallback;
                table.idColumn = fallback.getName();
                table.columns.remove(fallback.getName());
            }
            // Keys of INTEGER type (int, long, short, boolean, Date and their boxes) are generated
            // by the database; String and char keys are not.
            table.autoId = "INTEGER".equals(sqlType(table.id.getType()));
            tables.put(clazz, table);
            return table;
        }
    }

    private static ContentValues values(Object entity, TableInfo table, boolean withId) {
        // withId false leaves the key out, both for updates and for auto keys that the database
        // fills in.
        ContentValues values = new ContentValues();
        if (withId) {
            put(values, table.idColumn, get(table.id, entity));
        }
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            put(values, column.getKey(), get(column.getValue(), entity));
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object v) {
        // Converts a field value to its stored form: floats and doubles as double, other numbers
        // as long, booleans as 1 or 0, dates as epoch milliseconds, and the rest (String, char) as
        // text.
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else {
            values.put(column, v.toString());
        }
    }

    private static void read(Cursor c, Object entity, String column, Field field) throws IllegalAccessException {
        // A missing column or a NULL leaves the field at its constructor value; every other value
        // is read back the inverse way put stored it, e.g. 1 becomes true and a long becomes a
        // Date.
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, c.getString(i));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, c.getInt(i));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, c.getLong(i));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, c.getShort(i));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, c.getFloat(i));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, c.getDouble(i));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, c.getInt(i) != 0);
        } else if (type == char.class || type == Character.class) {
            // A char is taken from the first character of the stored text.
            field.set(entity, c.getString(i).charAt(0));
        } else if (type == Date.class) {
            field.set(entity, new Date(c.getLong(i)));
        }
    }

    /** 只存基本类型、String 与 Date；其他字段返回 null，不存 */
    private static String sqlType(Class<?> type) {
        // The result decides both the column type and whether a field is stored at all.
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static String emptyToNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    /**
     * Wraps a reflection access failure in a DbException that names the field.
     */
    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(field.getName(), e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(field.getName(), e);
        }
    }

    /**
     * name is the class's full name with dots replaced, e.g. com.a.User becomes com_a_User;
     * columns keeps the order of getDeclaredFields, which also sets the column order in CREATE
     * TABLE.
     */
    private static class TableInfo {
        String name;
        Field id;
        String idColumn;
        boolean autoId;
        LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
    }
}
