// Stand-in for MPAndroidChart's ViewPortHandler (not served here): the chart area handed to formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
