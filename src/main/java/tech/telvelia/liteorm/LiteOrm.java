/*
 * Maps annotated entity classes to SQLite tables by reflection and runs inserts, updates, deletes
 * and queries through one SQLiteOpenHelper. Each public call takes the writable database and
 * passes the class through checkTable. checkTable reads the cached EntityTable from getTable and,
 * once per table for this instance, either creates the table or adds missing columns. Writes
 * flatten fields into ContentValues through values and put, serializing unsupported types into
 * blobs; reads build an instance per row and fill it through readField. The collection variants
 * wrap the per-entity step in one transaction, so an exception rolls back the whole batch.
 */
package tech.telvelia.liteorm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.Ignore;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.annotation.Table;
import tech.telvelia.liteorm.db.assit.QueryBuilder;
import tech.telvelia.liteorm.db.model.ColumnsValue;
import tech.telvelia.liteorm.db.model.ConflictAlgorithm;
import tech.telvelia.liteorm.log.OrmLog;

import static tech.telvelia.liteorm.db.assit.QueryBuilder.quote;

/**
 * 轻量 ORM：按实体类的注解建表（表名取 @Table，否则类名；列名取 @Column，否则字段名；
 * 静态、final 与 @Ignore 字段不存），再做增删改查。值都作为参数绑定。
 */
public class LiteOrm {
    private static final String TAG = LiteOrm.class.getSimpleName();
    /**
     * Metadata per entity class, shared by every instance and guarded by synchronizing on the map.
     */
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();

    private final Context context;
    private final String dbName;
    private final SQLiteOpenHelper helper;
    /**
     * Tables this instance has checked; dropTable removes one name and deleteDatabase clears them
     * all, so those tables are checked again.
     */
    private final Set<String> checkedTables = new HashSet<String>();

    /** 数据库版本升级时回调 */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private LiteOrm(Context context, String dbName, int dbVersion, final OnUpdateListener listener) {
        // Uses the application context when there is one; it is kept for deleteDatabase.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
        // onCreate is empty because checkTable creates tables on first use; any schema step
        // between versions is left to the listener.
        helper = new SQLiteOpenHelper(this.context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        // Uses version 1 and no upgrade listener.
        return newSingleInstance(context, dbName, 1, null);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName, int dbVersion, OnUpdateListener listener) {
        // Every call builds a new instance with its own helper and its own set of checked tables.
        return new LiteOrm(context, dbName, dbVersion, listener);
    }

    public void setDebugged(boolean debugged) {
        // A static flag, so it switches logging for every instance.
        OrmLog.isPrint = debugged;
    }

    /** 插入，主键相同则替换；自增主键为 0 时由数据库生成并写回实体 */
    public long save(Object entity) {
        // With CONFLICT_REPLACE, an existing row with the same key is removed and the new row
        // inserted in its place.
        return insert(helper.getWritableDatabase(), entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int save(Collection<T> collection) {
        return insertAll(collection, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(Object entity) {
        // CONFLICT_NONE applies no conflict rule, so a key clash is not resolved by replacing the
        // row.
        return insert(helper.getWritableDatabase(), entity, SQLiteDatabase.CONFLICT_NONE);
    }

    public <T> int insert(Collection<T> collection) {
        return insertAll(collection, SQLiteDatabase.CONFLICT_NONE);
    }

    /** 按主键更新 */
    public int update(Object entity) {
        // Runs outside a transaction; the collection variant below wraps many of these in one.
        return update(helper.getWritableDatabase(), entity, ConflictAlgorithm.None);
    }

    public <T> int update(Collection<T> collection) {
        return update(collection, ConflictAlgorithm.None);
    }

    public <T> int update(Collection<T> collection, ConflictAlgorithm algorithm) {
        // The summed count is the number of rows affected; an exception skips
        // setTransactionSuccessful, so endTransaction rolls back every update in the batch.
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                count += update(db, entity, algorithm);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** 把这些列的值写到该类表的所有行 */
    public int update(Class<?> clazz, ColumnsValue cvs, ConflictAlgorithm algorithm) {
        // There is no where clause, so every row gets these values; columns[i] is paired with
        // values[i] for each index of columns.
        SQLiteDatabase db = helper.getWritableDatabase();
        EntityTable table = checkTable(db, clazz);
        ContentValues values = new ContentValues();
        for (int i = 0; i < cvs.columns.length; i++) {
            put(values, cvs.columns[i], cvs.values[i]);
        }
        return db.updateWithOnConflict(quote(table.name), values, null, null, algorithm.getAlgorithm());
    }

    /** 按主键删除 */
    public int delete(Object entity) {
        return delete(helper.getWritableDatabase(), entity);
    }

    public <T> int delete(Collection<T> collection) {
        // All deletes run in one transaction that commits only if the whole loop finishes.
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                count += delete(db, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** 删除该类的所有数据 */
    public int delete(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // checkTable first creates the table if it is missing; a null where clause removes every
        // row and returns their count.
        return db.delete(quote(checkTable(db, clazz).name), null, null);
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(new QueryBuilder<T>(clazz));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        // The writable database is used because checkTable may create or alter the table before
        // the query.
        SQLiteDatabase db = helper.getWritableDatabase();
        EntityTable table = checkTable(db, builder.getQueryClass());
        // The builder produces the SQL for this table name and projection; its where arguments are
        // bound separately on the next call.
        String sql = builder.createSql(table.name, "*");
        OrmLog.d(TAG, sql);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, builder.getWhereArgs());
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor, builder.getQueryClass(), table));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public long queryCount(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A builder with no conditions, so every row of the table is counted.
        Cursor cursor = db.rawQuery(new QueryBuilder(clazz).createSql(checkTable(db, clazz).name, "COUNT(*)"), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean dropTable(Class<?> clazz) {
        // getTable rather than checkTable, so the table is not created just to be dropped; true is
        // returned either way.
        String name = getTable(clazz).name;
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + quote(name));
        synchronized (checkedTables) {
            checkedTables.remove(name);
        }
        return true;
    }

    /** 关闭并删除整个数据库文件 */
    public boolean deleteDatabase() {
        // The helper is closed first, and its next getWritableDatabase opens a new file; clearing
        // checkedTables makes tables get created again in that file.
        helper.close();
        synchronized (checkedTables) {
            checkedTables.clear();
        }
        return context.deleteDatabase(dbName);
    }

    private long insert(SQLiteDatabase db, Object entity, int algorithm) {
        EntityTable table = checkTable(db, entity.getClass());
        // A key is generated only for an INTEGER key that is null or 0: id 0 is inserted without
        // the key column and SQLite assigns one, while id 5 is inserted as 5 and, with REPLACE,
        // replaces row 5.
        boolean newKey = table.autoKey && isEmptyKey(get(table.key, entity));
        long id = db.insertWithOnConflict(quote(table.name), null, values(entity, table, !newKey), algorithm);
        // The id is written back only when the database generated it and the insert returned a
        // row; int and Integer fields receive it narrowed to int.
        if (newKey && id != -1) {
            Class<?> type = table.key.getType();
            set(table.key, entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        }
        return id;
    }

    private <T> int insertAll(Collection<T> collection, int algorithm) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                // Counts only the inserts that returned a row id.
                if (insert(db, entity, algorithm) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private int update(SQLiteDatabase db, Object entity, ConflictAlgorithm algorithm) {
        EntityTable table = checkTable(db, entity.getClass());
        // The key column is left out of SET and matched as a string argument from the entity's key
        // value.
        return db.updateWithOnConflict(quote(table.name), values(entity, table, false),
                quote(table.keyColumn) + "=?", new String[]{String.valueOf(get(table.key, entity))}, algorithm.getAlgorithm());
    }

    private int delete(SQLiteDatabase db, Object entity) {
        EntityTable table = checkTable(db, entity.getClass());
        return db.delete(quote(table.name), quote(table.keyColumn) + "=?", new String[]{String.valueOf(get(table.key, entity))});
    }

    /** 表不存在时建表，已存在时补上实体新加的列 */
    private EntityTable checkTable(SQLiteDatabase db, Class<?> clazz) {
        EntityTable table = getTable(clazz);
        synchronized (checkedTables) {
            if (checkedTables.contains(table.name)) {
                return table;
            }
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
                // key is null when the class has neither @PrimaryKey nor an _id or id field; the
                // table then has no primary key clause.
                if (table.key != null) {
                    // INTEGER keys become AUTOINCREMENT; other keys use their mapped type, e.g. a
                    // String key becomes TEXT PRIMARY KEY.
                    sql.append(quote(table.keyColumn)).append(table.autoKey ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                            : " " + sqlType(table.key.getType()) + " PRIMARY KEY");
                }
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    // A separator is needed after the key but not right after the opening
                    // parenthesis, which covers tables without a key.
                    if (sql.charAt(sql.length() - 1) != '(') {
                        sql.append(", ");
                    }
                    sql.append(quote(column.getKey())).append(" ").append(sqlType(column.getValue().getType()));
                }
                db.execSQL(sql.append(")").toString());
                OrmLog.i(TAG, sql.toString());
            } else {
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    // Adds each field whose column the table lacks, e.g. a new int field age gives
                    // ADD COLUMN age INTEGER.
                    if (!existing.contains(column.getKey())) {
                        db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(column.getKey())
                                + " " + sqlType(column.getValue().getType()));
                    }
                }
            }
            checkedTables.add(table.name);
            return table;
        }
    }

    private static EntityTable getTable(Class<?> clazz) {
        // Walks the class and then its superclasses up to Object; subclass fields are seen first,
        // so a superclass column with the same name is skipped, while a @PrimaryKey found later in
        // a superclass replaces one found earlier.
        synchronized (TABLES) {
            EntityTable table = TABLES.get(clazz);
            if (table != null) {
                return table;
            }
            table = new EntityTable();
            Table t = clazz.getAnnotation(Table.class);
            // The table is named by @Table, otherwise by the simple class name without its
            // package.
            table.name = t != null ? t.value() : clazz.getSimpleName();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Skips static, final, compiler-generated (such as an inner class's reference
                    // to its outer instance) and @Ignore fields.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()
                            || field.getAnnotation(Ignore.class) != null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    // @Column's value replaces the field name as the column name.
                    String name = column != null ? column.value() : field.getName();
                    PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                    if (key != null) {
                        table.key = field;
                        table.keyColumn = name;
                        table.autoKey = sqlType(field.getType()).equals("INTEGER");
                    } else if (!table.columns.containsKey(name)) {
                        table.columns.put(name, field);
                    }
                }
            }
            // 没有 @PrimaryKey 时以 _id 或 id 列为主键
            if (table.key == null) {
                // _id is tried before id: when both exist, _id becomes the key and id stays an
                // ordinary column.
                for (String name : new String[]{"_id", "id"}) {
                    Field field = table.columns.get(name);
                    if (field != null) {
                        table.columns.remove(name);
                        table.key = field;
                        table.keyColumn = name;
                        table.autoKey = sqlType(field.getType()).equals("INTEGER");
                        break;
                    }
                }
            }
            TABLES.put(clazz, table);
            return table;
        }
    }

    private static ContentValues values(Object entity, EntityTable table, boolean withKey) {
        // withKey false leaves the key out, both for updates and for keys the database generates.
        ContentValues values = new ContentValues();
        if (withKey && table.key != null) {
            put(values, table.keyColumn, get(table.key, entity));
        }
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            put(values, column.getKey(), get(column.getValue(), entity));
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object v) {
        // Names are quoted before being used as ContentValues keys. Strings and chars are stored
        // as text, floats and doubles as double, other numbers as long, booleans as 1 or 0, dates
        // as milliseconds and byte[] as a blob; anything else is Java-serialized into a blob, and
        // a value that cannot be serialized makes writeObject throw, which is rethrown unchecked.
        column = quote(column);
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String || v instanceof Character) {
            values.put(column, v.toString());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(v);
                oos.close();
                values.put(column, bos.toByteArray());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static <T> T read(Cursor cursor, Class<T> clazz, EntityTable table) {
        // Picks the first declared constructor unless a no-argument one exists, then passes null
        // for object parameters and zero values for primitives; a class with only (String name,
        // int age) is built as (null, 0).
        try {
            // the no-argument constructor; else the first one, with default values for its arguments
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructors()[0];
            for (java.lang.reflect.Constructor<?> c : clazz.getDeclaredConstructors()) {
                if (c.getParameterTypes().length == 0) {
                    constructor = c;
                }
            }
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A one-element primitive array holds that type's zero, so reading its element
                // gives the default, e.g. int gives 0 and double gives 0.0.
                args[i] = !types[i].isPrimitive() ? null : types[i] == boolean.class ? (Object) false
                        : types[i] == char.class ? (Object) (char) 0 : java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
            }
            constructor.setAccessible(true);
            // Fields are then overwritten from the row; a missing or NULL column keeps the value
            // the constructor set.
            T entity = clazz.cast(constructor.newInstance(args));
            if (table.key != null) {
                readField(cursor, entity, table.keyColumn, table.key);
            }
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                readField(cursor, entity, column.getKey(), column.getValue());
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void readField(Cursor c, Object entity, String column, Field field) throws Exception {
        // Reverses put: each value is read in the form it was stored in, e.g. a byte is read as an
        // int and narrowed, and a NULL or missing column leaves the field untouched.
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return;
        }
        Class<?> type = field.getType();
        Object v;
        if (type == String.class) {
            v = c.getString(i);
        } else if (type == int.class || type == Integer.class) {
            v = c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            v = c.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            v = c.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            v = c.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            v = c.getDouble(i);
        } else if (type == short.class || type == Short.class) {
            v = c.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (type == char.class || type == Character.class) {
            v = c.getString(i).charAt(0);
        } else if (type == Date.class) {
            v = new Date(c.getLong(i));
        } else if (type == byte[].class) {
            v = c.getBlob(i);
        } else {
            // Types not listed above were stored by put's serialization branch, so they are
            // rebuilt from the blob by ObjectInputStream.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i)));
            v = ois.readObject();
            ois.close();
        }
        field.set(entity, v);
    }

    private static String sqlType(Class<?> type) {
        // Decides the column type, with BLOB for every remaining type, matching put's byte[] and
        // serialization branches; other primitives and Number subclasses map to INTEGER.
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return "BLOB";
    }

    private static boolean isEmptyKey(Object key) {
        // Both null and zero count as unset, e.g. a null Long or an int 0.
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * key may be null; columns excludes the key and keeps the order of discovery, subclass fields
     * first.
     */
    private static class EntityTable {
        String name;
        Field key;
        String keyColumn;
        boolean autoKey;
        LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
    }
}
