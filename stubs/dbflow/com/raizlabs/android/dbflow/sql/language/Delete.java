package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Replacement for DBFlow's Delete: only Delete.table(), which deletes every row of a model's table.
 */
public class Delete {

    public static <T> void table(Class<T> table) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        adapter.getDatabase().execSQL("DELETE FROM " + adapter.getTableName());
    }
}
