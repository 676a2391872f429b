/*
 * Lists the navigation drawer's items with icon and label, and forwards each tap to the listener
 * as a position. setItems replaces the list wholesale and refreshes every row. getItem lets the
 * listener turn a tapped position back into that row's label.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the navigation drawer. A tap hands the row's position to the listener, which reads the
 * label back with getItem.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {

    public interface OnDrawerItemClickListener {
        void onDrawerItemClick(int position);
    }

    private final String userName;
    private final Context context;
    private final OnDrawerItemClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems keeps the caller's list itself,
     * so later changes to that list show only after another refresh.
     */
    private List<DrawerItem> items = new ArrayList<>();

    public DrawerAdapter(String userName, Context context, OnDrawerItemClickListener listener) {
        this.userName = userName;
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<DrawerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * List.get throws for a position outside the current list, so callers should pass the position
     * received from a click.
     */
    public String getItem(int position) {
        return items.get(position).getLabel();
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawerHolder(LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.label.setText(item.getLabel());
        holder.icon.setImageResource(item.getIconRes());
        // The position is read when tapped, not when bound, so a reused holder reports the row it
        // shows now.
        holder.itemView.setOnClickListener(v -> listener.onDrawerItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DrawerHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        DrawerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgDrawerIcon);
            label = itemView.findViewById(R.id.txtDrawerLabel);
        }
    }
}
