// Stand-in for AChartEngine's DefaultRenderer (not served here): keeps the series renderers and the
// chart-wide settings it is given.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private int labelsColor;
    private float labelsTextSize;
    /**
     * All flags start false here, while AChartEngine's DefaultRenderer starts with labels and the
     * legend shown.
     */
    private boolean zoomButtonsVisible;
    private boolean showLabels;
    private boolean panEnabled;
    private boolean zoomEnabled;
    private boolean showLegend;

    /** addSeriesRenderer */
    public void a(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    /** setLabelsColor */
    public void b(int color) {
        labelsColor = color;
    }

    /** setLabelsTextSize */
    public void a(float size) {
        labelsTextSize = size;
    }

    /** setShowLabels */
    public void a(boolean show) {
        showLabels = show;
    }

    /** setZoomEnabled */
    public void b(boolean enabled) {
        zoomEnabled = enabled;
    }

    /** setZoomButtonsVisible */
    public void c(boolean visible) {
        zoomButtonsVisible = visible;
    }

    /** setPanEnabled */
    public void d(boolean enabled) {
        panEnabled = enabled;
    }

    /** setShowLegend */
    public void e(boolean show) {
        showLegend = show;
    }
}
