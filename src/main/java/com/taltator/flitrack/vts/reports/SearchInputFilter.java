package com.taltator.flitrack.vts.reports;

import android.text.InputFilter;
import android.text.Spanned;

import com.taltator.flitrack.vts.widgets.BaseFragment;

/**
 * Keeps a vehicle search box to what vehicle numbers and places are written with: letters, digits,
 * spaces and dashes. Anything else typed or pasted (symbols, emoji) is dropped.
 */
public class SearchInputFilter implements InputFilter {

    public SearchInputFilter(BaseFragment fragment) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || c == '-') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
