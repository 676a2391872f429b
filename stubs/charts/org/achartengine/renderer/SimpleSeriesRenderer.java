// Stand-in for AChartEngine's SimpleSeriesRenderer (not served here): keeps one series' colour and
// value format.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

    private int color;
    private NumberFormat chartValuesFormat;

    /** setColor */
    public void a(int color) {
        this.color = color;
    }

    /** setChartValuesFormat */
    public void a(NumberFormat format) {
        chartValuesFormat = format;
    }
}
