package com.raizlabs.android.dbflow.sql;

/**
 * Replacement for DBFlow's QueryBuilder: only the quoting of SQL names.
 */
public class QueryBuilder {

    /** Puts a name between backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name == null || name.startsWith("`") ? name : "`" + name + "`";
    }
}
