/*
 * Maps each choice to its SQLiteDatabase CONFLICT_ constant, which getAlgorithm returns. Replace
 * overwrites the clashing row.
 */
package tech.telvelia.liteorm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * 冲突时的处理方式
 */
public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    private final int algorithm;

    ConflictAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
