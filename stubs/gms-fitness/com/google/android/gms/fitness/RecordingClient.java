package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for Google Fit's RecordingClient: the service keeps the data types the app subscribed to. */
public class RecordingClient {

    /**
     * One set for every account, never cleared.
     */
    static final Set<DataType> SUBSCRIPTIONS = new CopyOnWriteArraySet<>();

    RecordingClient() {
    }

    public Task<Void> subscribe(DataType dataType) {
        SUBSCRIPTIONS.add(dataType);
        return Tasks.forResult(null);
    }

    /** The data types the service records for the app. */
    public static Set<DataType> getSubscriptions() {
        return Collections.unmodifiableSet(SUBSCRIPTIONS);
    }
}
