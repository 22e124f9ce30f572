package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Replacement for DBFlow's DatabaseWrapper: an open android.database.sqlite database.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    /**
     * Unlike DBFlow's DatabaseWrapper, this stub offers no transaction calls such as
     * beginTransaction or endTransaction.
     */
    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String rawQuery) {
        return new DatabaseStatement(database.compileStatement(rawQuery));
    }

    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return new FlowCursor(database.rawQuery(query, selectionArgs));
    }
}
