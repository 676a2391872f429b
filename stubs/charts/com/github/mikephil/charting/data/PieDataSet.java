// Stand-in for MPAndroidChart's PieDataSet (not served here): keeps the slices, label and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * Kept as given here; MPAndroidChart clamps it to 0–20 and converts dp to pixels.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public List<PieEntry> getValues() {
        return values;
    }
}
