package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for pengrad's MapScaleView (not served): a View that draws nothing and keeps the zoom
 * and latitude it was last updated with.
 */
public class MapScaleView extends View {
    private float zoom;
    private double latitude;

    public MapScaleView(Context context) {
        super(context);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(float zoom, double latitude) {
        this.zoom = zoom;
        this.latitude = latitude;
    }
}
