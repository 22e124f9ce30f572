package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's Field: a named value of a data point. */
public final class Field {

    public static final Field FIELD_STEPS = new Field("steps");
    public static final Field FIELD_CALORIES = new Field("calories");
    public static final Field FIELD_PERCENTAGE = new Field("percentage");
    public static final Field FIELD_WEIGHT = new Field("weight");

    private final String name;

    Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
