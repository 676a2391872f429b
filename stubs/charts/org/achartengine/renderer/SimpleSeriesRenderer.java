// Stand-in for AChartEngine's SimpleSeriesRenderer (not served here): keeps one series' colour and
// value format.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

    private int color;
    private NumberFormat chartValuesFormat;

    public void setColor(int color) {
        this.color = color;
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }
}
