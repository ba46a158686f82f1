/*
 * Builds a WHERE clause, an ORDER BY list and a LIMIT for one entity class, and createSql joins
 * them into a SELECT. Every value in that SELECT is a ? placeholder, and getWhereArgs returns the
 * matching strings in the same order. Conditions added back to back are joined by AND.
 * whereAppendAnd inserts that joiner explicitly, and the connected flag stops a second one being
 * added. Column and table names pass through quote, but the select list does not.
 */
package tech.telvelia.liteorm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：where / order by / limit，值都作为参数绑定
 */
public class QueryBuilder<T> {
    private Class<T> clazz;
    private StringBuilder where = new StringBuilder();
    /**
     * True right after whereAppendAnd added " AND ", so the next appendWhere does not add another
     * one. Every appendWhere clears it.
     */
    private boolean connected;
    /**
     * Holds one string per ? in where, in the order the conditions were appended.
     */
    private List<String> whereArgs = new ArrayList<String>();
    private String order;
    private String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return appendWhere(quote(column) + "=?", value);
    }

    public QueryBuilder<T> whereNoEquals(String column, Object value) {
        return appendWhere(quote(column) + "!=?", value);
    }

    /**
     * whereIn("id", 1, 2, 3) gives "id" IN (?,?,?) with args 1, 2 and 3. With no values it gives
     * IN () and no args.
     */
    public QueryBuilder<T> whereIn(String column, Object... values) {
        StringBuilder sb = new StringBuilder(quote(column)).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        // The values array is handed straight to the varargs parameter, so each element becomes
        // its own argument.
        return appendWhere(sb.append(")").toString(), values);
    }

    public QueryBuilder<T> whereAppendAnd() {
        if (where.length() > 0) {
            where.append(" AND ");
            connected = true;
        }
        return this;
    }

    /** 按列升序，替换已有的排序 */
    public QueryBuilder<T> orderBy(String column) {
        order = quote(column);
        return this;
    }

    /** 追加一个降序的列 */
    public QueryBuilder<T> appendOrderDescBy(String column) {
        // orderBy("a") then appendOrderDescBy("b") yields "a", "b" DESC. Without an earlier
        // orderBy, only the descending column is used.
        order = (order == null ? "" : order + ", ") + quote(column) + " DESC";
        return this;
    }

    /** 跳过 start 条，取 length 条 */
    public QueryBuilder<T> limit(int start, int length) {
        // Stored as "start,length", the offset-first LIMIT form SQLite reads, so limit(20, 10)
        // skips 20 rows and returns 10.
        limit = start + "," + length;
        return this;
    }

    private QueryBuilder<T> appendWhere(String condition, Object... values) {
        // 两个条件之间没有写连接词时按 AND 连接
        if (where.length() > 0 && !connected) {
            where.append(" AND ");
        }
        where.append(condition);
        connected = false;
        for (Object value : values) {
            // Arguments are bound as strings: Booleans become "1" or "0", and anything else goes
            // through String.valueOf.
            whereArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String createSql(String table, String select) {
        // With whereEquals("age", 3) and limit(0, 10), createSql("user", "*") returns SELECT *
        // FROM "user" WHERE "age"=? LIMIT 0,10.
        StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ").append(quote(table));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    public static String quote(String name) {
        // Double quotes make SQLite read the name as an identifier, so a column named like a
        // keyword still works.
        return "\"" + name + "\"";
    }
}
