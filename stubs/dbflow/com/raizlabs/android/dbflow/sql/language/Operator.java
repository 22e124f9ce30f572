package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Replacement for DBFlow's Operator: "column = value", the value written as an SQL literal
 * (numbers as they are, booleans as 1/0, text quoted and escaped).
 */
public class Operator<T> implements SQLOperator {
    private final IProperty column;
    private final T value;

    public Operator(IProperty column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query) {
        query.append(column.getQuery()).append('=').append(toSqlValue(value));
    }

    static String toSqlValue(Object value) {
        if (value == null) return "NULL";
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Number) return value.toString();
        return DatabaseUtils.sqlEscapeString(value.toString());
    }
}
