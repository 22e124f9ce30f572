package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google Fit's ConfigClient: disabling Fit for the app ends its recording subscriptions. */
public class ConfigClient {

    ConfigClient() {
    }

    public Task<Void> disableFit() {
        RecordingClient.SUBSCRIPTIONS.clear();
        return Tasks.forResult(null);
    }
}
