package com.taltator.flitrack.vts.widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps whitespace out of a PasswordEditText: typed or pasted text is taken without its blanks.
 */
public class PasswordInputFilter implements InputFilter {
    public PasswordInputFilter(PasswordEditText editText) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // null keeps the source as typed
        return changed ? kept : null;
    }
}
