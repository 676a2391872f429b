// Stand-in for AChartEngine's AbstractChart (not served here): what a GraphicalView shows.
package org.achartengine.chart;

public abstract class AbstractChart {
}
