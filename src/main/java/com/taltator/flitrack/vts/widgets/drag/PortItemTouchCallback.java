/*
 * Lets the port list's rows be dragged up or down, moving each one in PortSettingAdapter, with
 * swiping and long-press drags turned off.
 */
package com.taltator.flitrack.vts.widgets.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.taltator.flitrack.vts.adapters.PortSettingAdapter;

/**
 * Moves port rows up and down. Drags start from the handle only, not by long press; no swipe.
 */
public class PortItemTouchCallback extends ItemTouchHelper.Callback {
    private final PortSettingAdapter adapter;

    public PortItemTouchCallback(PortSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Called again for each row the dragged row passes; returning true tells ItemTouchHelper
        // the move happened.
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only when code calls ItemTouchHelper.startDrag, such as from a handle's
        // touch listener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
