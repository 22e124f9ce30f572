package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Replacement for DBFlow's BaseModel: a model that saves, updates and deletes its own row
 * through the ModelAdapter of its class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseModel {

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    private ModelAdapter getModelAdapter() {
        return FlowManager.getModelAdapter(getClass());
    }
}
