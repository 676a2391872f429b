package com.taltator.flitrack.vts.widgets.drag;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a row, called when its drag handle is touched.
 */
public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
