package com.raizlabs.android.dbflow.sql.language;

/**
 * Replacement for DBFlow's SQLite entry point: only selectCountOf().
 */
public class SQLite {

    /** SELECT COUNT(*) ... */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
