package com.google.android.gms.fitness.data;

/** Stand-in for Google Fit's Value: the number one field of a data point holds. */
public final class Value {

    private Number value;

    Value() {
    }

    public void setFloat(float value) {
        this.value = value;
    }

    public void setInt(int value) {
        this.value = value;
    }

    public float asFloat() {
        return value.floatValue();
    }
}
