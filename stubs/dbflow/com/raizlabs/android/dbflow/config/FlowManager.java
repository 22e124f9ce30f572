package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Replacement for DBFlow's FlowManager: loads the app's generated GeneratedDatabaseHolder, opens each of its
 * databases and finds the database and model adapter of a model class.
 */
public class FlowManager {
    private static final String DATABASE_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";
    private static FlowConfig config;
    private static DatabaseHolder databaseHolder;

    /** Opens the databases of GeneratedDatabaseHolder; those of an earlier init are closed. */
    public static void init(FlowConfig flowConfig) {
        if (databaseHolder != null) {
            for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) definition.close();
        }
        config = flowConfig;
        try {
            databaseHolder = (DatabaseHolder) Class.forName(DATABASE_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DATABASE_HOLDER, e);
        }
        for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) {
            definition.getWritableDatabase();
        }
    }

    public static Context getContext() {
        if (config == null) throw new IllegalStateException("FlowManager.init() was not called");
        return config.getContext();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseHolder == null ? null : databaseHolder.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException(table + " has no table in a database of FlowManager");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
