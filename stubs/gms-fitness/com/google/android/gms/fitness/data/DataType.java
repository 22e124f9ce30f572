package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's DataType: a kind of data by its name, with the OAuth scope that guards it. */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "body");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body");
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", "body");
    public static final DataType TYPE_BASAL_METABOLIC_RATE = new DataType("com.google.calories.bmr", "body");

    private final String name;
    private final String scope;

    DataType(String name, String scope) {
        this.name = name;
        this.scope = "https://www.googleapis.com/auth/fitness." + scope;
    }

    /** The scope without its .read / .write ending. */
    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return name;
    }
}
