package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Replacement for DBFlow's Property: a column of a model's table, with the "=" conditions on it.
 */
public class Property<T> implements IProperty {
    private final String columnName;

    /** The table is named by the model class; the column by its name. */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(this, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }
}
