// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served here): a plain view
// group that keeps what it is given and draws nothing. Members carry the names the app's callers use.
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** setCenterText */
    public void a(CharSequence text) {
        centerText = text;
    }

    /** setData */
    public void a(PieData pieData) {
        data = pieData;
    }

    /** animateY */
    public void a(int durationMillis, Easing.EasingOption option) {
        animationMillis = durationMillis;
        easing = option;
    }

    /** setDrawEntryLabels */
    public void a(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** setRotationEnabled */
    public void b(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** setTouchEnabled */
    public void c(boolean enabled) {
        touchEnabled = enabled;
    }

    /** setDrawHoleEnabled */
    public void d(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    /** setUsePercentValues */
    public void e(boolean enabled) {
        usePercentValues = enabled;
    }

    /** setHoleColor */
    public void d(int color) {
        holeColor = color;
    }

    /** setHoleRadius */
    public void c(float percent) {
        holeRadius = percent;
    }

    /** setTransparentCircleRadius */
    public void d(float percent) {
        transparentCircleRadius = percent;
    }

    /** getDescription */
    public Description o() {
        return description;
    }

    /** getLegend */
    public Legend v() {
        return legend;
    }

    /** notifyDataSetChanged: nothing is cached, so nothing to recompute */
    public void aa() {
    }

    public PieData getData() {
        return data;
    }

    public CharSequence getCenterText() {
        return centerText;
    }
}
