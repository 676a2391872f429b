package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame that MySupportMapFragment puts around its map view.
 */
public class MapContainer extends FrameLayout {

    public MapContainer(Context context) {
        super(context);
    }
}
