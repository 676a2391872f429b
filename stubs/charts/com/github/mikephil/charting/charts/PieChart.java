// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served here): a plain view
// group that keeps what it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends ViewGroup {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText;
    private int holeColor;
    private float holeRadius;
    private float transparentCircleRadius;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean touchEnabled = true;
    private boolean drawHoleEnabled = true;
    private boolean usePercentValues;
    private int animationMillis;
    private Easing.EasingOption easing;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out nothing, and this stub never draws, unlike MPAndroidChart's PieChart, which renders
     * its slices.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setData(PieData pieData) {
        data = pieData;
    }

    /**
     * Only records the duration and easing; MPAndroidChart's PieChart runs a Y-axis animation
     * here.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        animationMillis = durationMillis;
        easing = option;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Nothing is cached, so nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    public PieData getData() {
        return data;
    }

    public CharSequence getCenterText() {
        return centerText;
    }
}
