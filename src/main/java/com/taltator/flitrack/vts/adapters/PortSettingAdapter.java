/*
 * Holds the live-tracking port order as a list of names, parsed from a comma-separated string and
 * joined back into one. Touching a row's drag handle asks the drag listener to start a drag, and
 * moveItem reorders the list to match. getPortSettings then gives the new order for saving.
 */
package com.taltator.flitrack.vts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.widgets.drag.DragStartListener;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The order of the ports shown in live tracking, kept as comma-separated port names. Rows are
 * dragged by their handle.
 */
public class PortSettingAdapter extends RecyclerView.Adapter<PortSettingAdapter.PortViewHolder> {
    /** The order used until the user saves one. */
    public static final String DEFAULT_PORT_ORDER = "ac,ignition,power,gps,door,fuel,seatbelt";

    private final Context context;
    private final DragStartListener dragStartListener;
    /**
     * One name per row, in display order. Its joined form is what getPortSettings returns.
     */
    private final List<String> ports = new ArrayList<>();

    public PortSettingAdapter(Context context, DragStartListener dragStartListener) {
        this.context = context;
        this.dragStartListener = dragStartListener;
    }

    public void setPortSettings(String portSettings) {
        ports.clear();
        // Null or empty input falls back to the default order, and "gps,ac" gives two rows. The
        // text is split on commas only, so any spaces stay part of the names.
        ports.addAll(Arrays.asList((TextUtils.isEmpty(portSettings) ? DEFAULT_PORT_ORDER : portSettings).split(",")));
        notifyDataSetChanged();
    }

    public String getPortSettings() {
        return TextUtils.join(",", ports);
    }

    public void moveItem(int from, int to) {
        if (from < to) {
            // Adjacent swaps move the item one step at a time. Moving 0 to 2 in [a,b,c] gives
            // [b,c,a], the same as removing and reinserting it.
            for (int i = from; i < to; i++) Collections.swap(ports, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(ports, i, i - 1);
        }
        // Only a move is reported, so the list can animate the drag instead of redrawing every
        // row.
        notifyItemMoved(from, to);
    }

    @Override
    public PortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortViewHolder(LayoutInflater.from(context).inflate(R.layout.row_port_setting, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(PortViewHolder holder, int position) {
        holder.tvPortName.setText(ports.get(position));
        holder.imgDrag.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Starts the drag on press-down, so the handle needs no long press. Returning
                // false leaves the touch for other handling.
                dragStartListener.startDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return ports.size();
    }

    static class PortViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPortName;
        final ImageView imgDrag;

        PortViewHolder(View view) {
            super(view);
            tvPortName = view.findViewById(R.id.tv_port_name);
            imgDrag = view.findViewById(R.id.img_drag);
        }
    }
}
