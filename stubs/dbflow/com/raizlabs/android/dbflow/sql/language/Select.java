package com.raizlabs.android.dbflow.sql.language;

/**
 * Replacement for DBFlow's Select: SELECT * (or COUNT(*)) from a model's table.
 */
public class Select {
    final boolean count;

    public Select() {
        this(false);
    }

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
