// Stand-in for MPAndroidChart's PieData (not served here): keeps the data set and how values are shown.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {

    private PieDataSet dataSet;
    /**
     * Only stored here; MPAndroidChart's setters hand each of these values on to every data set.
     */
    private int valueTextColor;
    private float valueTextSize;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    public void setDataSet(PieDataSet set) {
        dataSet = set;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
