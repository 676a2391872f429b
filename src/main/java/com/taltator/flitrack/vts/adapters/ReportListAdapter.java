package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of a report list: keeps every row it is given and shows those whose search text contains
 * the current query. Each row shows a title line and a detail text.
 */
abstract class ReportListAdapter<T> extends BaseAdapter {
    final Context context;
    private final ArrayList<T> allItems = new ArrayList<>();
    private ArrayList<T> shownItems = new ArrayList<>();
    private String query = "";

    ReportListAdapter(Context context) {
        this.context = context;
    }

    abstract String searchText(T item);

    abstract String title(T item);

    abstract String detail(T item);

    public void setItems(ArrayList<T> items) {
        allItems.clear();
        allItems.addAll(items);
        filter(query);
    }

    public void clearItems() {
        allItems.clear();
        shownItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Shows the rows whose search text contains the query, which is given lower-cased. */
    public void filter(String lowerQuery) {
        query = lowerQuery;
        shownItems = matching(lowerQuery);
        notifyDataSetChanged();
    }

    private ArrayList<T> matching(String lowerQuery) {
        ArrayList<T> result = new ArrayList<>();
        for (T item : allItems) {
            if (searchText(item).toLowerCase(Locale.ENGLISH).contains(lowerQuery)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The same search as filter(String), run by Filter off the main thread. */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<T> found = matching(String.valueOf(constraint).toLowerCase(Locale.ENGLISH));
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                query = String.valueOf(constraint).toLowerCase(Locale.ENGLISH);
                shownItems = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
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
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_report_item, parent, false);
        }
        T item = shownItems.get(position);
        ((TextView) row.findViewById(R.id.tvRowTitle)).setText(title(item));
        ((TextView) row.findViewById(R.id.tvRowDetail)).setText(detail(item));
        return row;
    }
}
