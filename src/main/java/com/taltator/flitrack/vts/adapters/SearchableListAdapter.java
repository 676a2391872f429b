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
 * A list adapter over rows that the search box filters (see ItemFilter).
 */
public abstract class SearchableListAdapter<T> extends BaseAdapter implements Filterable, ItemFilter.Owner<T> {
    protected final Context context;
    private volatile List<T> allItems = new ArrayList<>();
    private List<T> shownItems = new ArrayList<>();
    private final ItemFilter<T> filter = new ItemFilter<>(this);

    protected SearchableListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<? extends T> items) {
        allItems = new ArrayList<>(items);
        showItems(allItems);
    }

    public void clearItems() {
        setItems(new ArrayList<T>());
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
    public Filter getFilter() {
        return filter;
    }

    /** The row view, inflated from layout when there is none to reuse. */
    protected View rowView(View convertView, ViewGroup parent, int layout) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }

    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
