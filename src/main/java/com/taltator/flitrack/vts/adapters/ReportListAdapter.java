package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a report list: keeps every row it is given and shows those the search keeps (see
 * ItemFilter). New rows are searched with the current query; clearItems drops the query.
 */
public abstract class ReportListAdapter<T> extends BaseAdapter implements Filterable, ItemFilter.Owner<T> {
    final Context context;
    private final int rowLayout;
    private volatile List<T> allItems = new ArrayList<>();
    private List<T> shownItems = new ArrayList<>();
    private String query = "";
    private final ItemFilter<T> itemFilter = new ItemFilter<T>(this) {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            query = lower(constraint);
            super.publishResults(constraint, results);
        }
    };

    ReportListAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    /** Fills row, inflated from the row layout, with item. */
    abstract void bindRow(View row, T item);

    public void setItems(List<? extends T> items) {
        allItems = new ArrayList<>(items);
        filter(query);
    }

    public void clearItems() {
        allItems = new ArrayList<>();
        filter("");
    }

    /** The same search as getFilter(), run at once; the query is given lower-cased. */
    public void filter(String lowerQuery) {
        query = lowerQuery;
        showItems(itemFilter.matching(lowerQuery));
    }

    @Override
    public List<T> getAllItems() {
        return allItems;
    }

    @Override
    public void showItems(List<T> items) {
        shownItems = items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        bindRow(row, shownItems.get(position));
        return row;
    }

    static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
