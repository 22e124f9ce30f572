package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's HealthDataTypes: the health data types the app writes. */
public final class HealthDataTypes {

    public static final DataType TYPE_BLOOD_PRESSURE = new DataType("com.google.blood_pressure", "blood_pressure");
    public static final DataType TYPE_BODY_TEMPERATURE = new DataType("com.google.body.temperature", "body_temperature");

    private HealthDataTypes() {
    }
}
