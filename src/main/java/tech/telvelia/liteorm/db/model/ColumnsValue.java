/*
 * Holds parallel arrays of column names and values for an update, matched by index.
 */
package tech.telvelia.liteorm.db.model;

/**
 * 要更新的列与对应的值
 */
public class ColumnsValue {
    public String[] columns;
    public Object[] values;

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }
}
