// Stand-in for MPAndroidChart's PieEntry (not served here): one slice value, its label and data.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, Object data) {
        this(value, null, data);
    }

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        this.label = label;
    }
}
