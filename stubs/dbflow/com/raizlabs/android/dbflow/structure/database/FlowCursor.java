package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Replacement for DBFlow's FlowCursor: reads a column by name, giving 0 / null when the column is missing or NULL.
 */
public class FlowCursor extends CursorWrapper {

    /**
     * DBFlow's FlowCursor also has index-based ...OrDefault overloads and getBooleanOrDefault,
     * which this stub lacks.
     */
    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getString(index) : null;
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getInt(index) : 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getLong(index) : 0L;
    }

    public float getFloatOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getFloat(index) : 0f;
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
