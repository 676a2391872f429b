// Stand-in for MPAndroidChart's PieData (not served here): keeps the data set and how values are shown.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {

    private PieDataSet dataSet;
    private int valueTextColor;
    private float valueTextSize;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    /** setDataSet */
    public void a(PieDataSet set) {
        dataSet = set;
    }

    /** setValueTextColor */
    public void b(int color) {
        valueTextColor = color;
    }

    /** setValueTextSize */
    public void a(float size) {
        valueTextSize = size;
    }

    /** setDrawValues */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    /** setValueFormatter */
    public void a(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
