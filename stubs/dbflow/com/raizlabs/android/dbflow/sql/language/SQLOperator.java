package com.raizlabs.android.dbflow.sql.language;

/**
 * Replacement for DBFlow's SQLOperator: a condition that writes itself into a WHERE clause.
 */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query);
}
