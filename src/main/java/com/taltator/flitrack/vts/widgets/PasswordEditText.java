/*
 * An EditText whose input passes through a PasswordInputFilter and then a length limit. Each
 * constructor ends in applyAttributes, which reads the limit from the PasswordEditText styleable
 * when XML attributes are given and installs both filters.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.taltator.radar.vts.R;

public class PasswordEditText extends AppCompatEditText {
    InputFilter filter = new PasswordInputFilter(this);
    /**
     * Stays 100 when the view is built from code without attributes; with attributes it becomes
     * the styleable value, or 50 if that attribute is absent.
     */
    private int maxLength = 100;

    public PasswordEditText(Context context) {
        super(context, null, R.attr.editTextStyle);
        applyAttributes(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
        applyAttributes(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0, 0);
            try {
                maxLength = a.getInt(0, 50);
            } finally {
                a.recycle();
            }
        }
        // Replaces any filters set earlier, including an XML maxLength, and filters run in array
        // order, so the password filter sees input before the length cap.
        this.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }


}
