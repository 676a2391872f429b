package com.taltator.flitrack.vts.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters an adapter's rows by text: a row stays when its search text contains the query, ignoring
 * case. An empty query shows every row.
 */
public class ItemFilter<T> extends Filter {

    /** The adapter side of the filter. */
    public interface Owner<T> {
        /** All rows; the owner replaces the list on change rather than editing it in place. */
        List<T> getAllItems();

        String searchText(T item);

        void showItems(List<T> items);
    }

    private final Owner<T> owner;

    public ItemFilter(Owner<T> owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
        List<T> matches = new ArrayList<>();
        for (T item : owner.getAllItems()) {
            String text = owner.searchText(item);
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(query)) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty query shows the rows as they are now, even if they changed while filtering.
        if (constraint == null || constraint.length() == 0) {
            owner.showItems(owner.getAllItems());
        } else {
            owner.showItems((List<T>) results.values);
        }
    }
}
