/*
 * Declares the DBFlow database by name and schema version; generated helper classes join names
 * with "_", giving names like ScaleHisMeasureRecord_Table.
 */
package com.peldadex.bwell.model.dao.base;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION, generatedClassSeparator = "_")
public final class AppDatabase {
    public static final String NAME = "db2";
    public static final int VERSION = 13;
    private static final String TAG = "AppDatabase";
}
