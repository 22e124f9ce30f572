package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Replacement for DBFlow's FlowConfig: the application context the databases are opened with.
 */
public final class FlowConfig {
    private final Context context;

    FlowConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
