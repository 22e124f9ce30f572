package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Stand-in for Google Fit's DataPoint: the field values of one reading. */
public final class DataPoint {

    private final Map<Field, Value> values = new LinkedHashMap<>();

    DataPoint() {
    }

    /** A point of the data source's data set (the set it is added to names the source). */
    public static Builder builder(DataSource dataSource) {
        return new Builder();
    }

    /** The time is not kept: nothing reads it back. */
    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        return this;
    }

    /** As setTimeInterval, for a reading at one moment. */
    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        return this;
    }

    public Value getValue(Field field) {
        // Any field is accepted here. Google Fit throws for a field outside the data type.
        return values.computeIfAbsent(field, f -> new Value());
    }

    public static final class Builder {
        private final DataPoint point = new DataPoint();

        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            point.setTimeInterval(timestamp, timestamp, unit);
            return this;
        }

        public Builder setField(Field field, float value) {
            point.getValue(field).setFloat(value);
            return this;
        }

        public Builder setField(Field field, int value) {
            point.getValue(field).setInt(value);
            return this;
        }

        public DataPoint build() {
            return point;
        }
    }
}
