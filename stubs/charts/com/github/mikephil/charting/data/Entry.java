// Stand-in for MPAndroidChart's Entry (not served here): a value with an optional data object.
package com.github.mikephil.charting.data;

public class Entry {

    private final float value;
    private final Object data;

    public Entry(float value, Object data) {
        this.value = value;
        this.data = data;
    }
}
