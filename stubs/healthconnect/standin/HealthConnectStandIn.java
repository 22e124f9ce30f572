package standin;

import android.content.AttributionSource;
import android.health.connect.aidl.IHealthConnectService;
import android.health.connect.aidl.IInsertRecordsResponseCallback;
import android.health.connect.aidl.InsertRecordsResponseParcel;
import android.health.connect.aidl.RecordsParcel;
import android.health.connect.datatypes.Record;
import android.health.connect.internal.datatypes.RecordInternal;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the platform's Health Connect system service ("healthconnect", android.health.connect.aidl.IHealthConnectService),
 * which Robolectric does not publish. Published, the framework's HealthConnectManager (and connect-client on top of it) finds
 * Health Connect on the phone. It keeps the records inserted (each given an id, as the service does) with their kind, values
 * and time as the framework hands them over, and answers with their ids. Every other call gets the Default's empty answer.
 */
public class HealthConnectStandIn extends IHealthConnectService.Default {
    private final List<Record> records = new ArrayList<>();

    /** publishes a new Health Connect under the platform's service name (before the app asks for it) */
    public static HealthConnectStandIn publish() {
        HealthConnectStandIn service = new HealthConnectStandIn();
        ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService.class, service);
        return service;
    }

    @Override
    public void insertRecords(AttributionSource source, RecordsParcel parcel, IInsertRecordsResponseCallback callback) throws RemoteException {
        List<String> ids = new ArrayList<>();
        synchronized (records) {
            for (RecordInternal<?> record : parcel.getRecords()) {
                record.setUuid(UUID.randomUUID());
                records.add(record.toExternalRecord());
                ids.add(record.getUuid().toString());
            }
        }
        callback.onResult(new InsertRecordsResponseParcel(ids));
    }

    /** the records of a kind kept so far, oldest first */
    public <R extends Record> List<R> records(Class<R> kind) {
        List<R> found = new ArrayList<>();
        synchronized (records) {
            for (Record record : records) if (kind.isInstance(record)) found.add(kind.cast(record));
        }
        return found;
    }
}
