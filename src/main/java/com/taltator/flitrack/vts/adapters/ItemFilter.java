package com.taltator.flitrack.vts.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters an adapter's rows by text: a row stays when its search text contains the query, ignoring
 * case (English rules). An empty query shows every row.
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

    static String lower(CharSequence text) {
        return text == null ? "" : text.toString().toLowerCase(Locale.ENGLISH);
    }

    /** The rows whose search text contains the query, which is given lower-cased. */
    List<T> matching(String lowerQuery) {
        List<T> matches = new ArrayList<>();
        for (T item : owner.getAllItems()) {
            String text = owner.searchText(item);
            if (text != null && lower(text).contains(lowerQuery)) {
                matches.add(item);
            }
        }
        return matches;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<T> matches = matching(lower(constraint));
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
