// Stand-in for AChartEngine's PieChart (not served here): keeps its series and renderer.
package org.achartengine.chart;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {

    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }
}
