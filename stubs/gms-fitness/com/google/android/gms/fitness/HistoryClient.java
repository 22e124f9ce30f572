package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Google Fit's HistoryClient: the service keeps every DataSet inserted into the history. */
public class HistoryClient {

    /**
     * One history for every account, never cleared.
     */
    private static final List<DataSet> HISTORY = new CopyOnWriteArrayList<>();

    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        HISTORY.add(dataSet);
        return Tasks.forResult(null);
    }

    /** The history as the service holds it, oldest first. */
    public static List<DataSet> getHistory() {
        return Collections.unmodifiableList(HISTORY);
    }
}
