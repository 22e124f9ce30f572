/*
 * Holds named Field constants only; its private constructor blocks instances from outside.
 */
package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's HealthFields: the fields of the blood-pressure and body-temperature types. */
public final class HealthFields {

    public static final Field FIELD_BLOOD_PRESSURE_SYSTOLIC = new Field("blood_pressure_systolic");
    public static final Field FIELD_BLOOD_PRESSURE_DIASTOLIC = new Field("blood_pressure_diastolic");
    public static final Field FIELD_BODY_POSITION = new Field("body_position");
    public static final Field FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION = new Field("blood_pressure_measurement_location");
    public static final Field FIELD_BODY_TEMPERATURE = new Field("body_temperature");
    public static final Field FIELD_BODY_TEMPERATURE_MEASUREMENT_LOCATION = new Field("body_temperature_measurement_location");

    private HealthFields() {
    }
}
