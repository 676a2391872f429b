/*
 * Shows a dialog with a date picker and a time picker as two swipeable pages, with two tabs above
 * them. The nested builder writes the settings straight into one dialog instance and hands it out,
 * and show() then uses the FragmentManager the builder stored. onCreateDialog seeds both pickers
 * from the initial date or the current moment, ties tab taps and page swipes together through
 * showTab, and on OK combines both pickers into one Date for the listener.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltator.radar.vts.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker dialog: a date page and a time page in a CustomViewPager, with a tab for
 * each (the current tab in the indicator colour). OK hands the picked moment to the listener,
 * Cancel tells the listener it was cancelled. Made through SlideDatePickerBuilder.
 */
public class SlideDatePickerDialog extends DialogFragment {
    /**
     * Values for setTheme; only HOLO_DARK selects the dark dialog theme, any other value gives the
     * light one.
     */
    public static final int HOLO_LIGHT = 1;
    public static final int HOLO_DARK = 2;

    /**
     * Set by the builder's constructor; show() needs it.
     */
    private FragmentManager fragmentManager;
    private SlideDatePicker listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private boolean is24HourTime;
    private int theme = HOLO_LIGHT;
    /**
     * Text colour of the selected tab; the other tab is grey.
     */
    private int indicatorColor = Color.BLACK;

    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView tabDate;
    private TextView tabTime;

    public void show() {
        show(fragmentManager, "SlideDatePickerDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.lay_slide_date_picker, null);
        final CustomViewPager pager = view.findViewById(R.id.date_time_pager);
        datePicker = view.findViewById(R.id.datePicker);
        timePicker = view.findViewById(R.id.timePicker);
        tabDate = view.findViewById(R.id.tv_tab_date);
        tabTime = view.findViewById(R.id.tv_tab_time);

        Calendar calendar = Calendar.getInstance();
        // With no initial date the pickers start at the current date and time.
        if (initialDate != null) calendar.setTime(initialDate);
        // Limits are applied only when given, and before the starting date is set.
        if (minDate != null) datePicker.setMinDate(minDate.getTime());
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
        // Calendar months are zero-based like the DatePicker's, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(is24HourTime);
        // HOUR_OF_DAY is 0 to 23 whichever display mode was chosen above.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page 0 is the date picker and page 1 the time picker.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the pickers already present in the inflated layout instead of building
                // new views, so nothing is added to the container.
                return container.findViewById(position == 0 ? R.id.datePicker : R.id.timePicker);
            }

            // Left empty so the pickers stay in the container when the pager lets a page go.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, so identity is the match.
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Tapping a tab changes the page, and the page listener then recolours the tabs.
        tabDate.setOnClickListener(v -> pager.setCurrentItem(0));
        tabTime.setOnClickListener(v -> pager.setCurrentItem(1));
        // The pager starts on page 0 without calling onPageSelected, so the tabs are coloured
        // here.
        showTab(0);

        int dialogTheme = theme == HOLO_DARK ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        return new AlertDialog.Builder(getActivity(), dialogTheme)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no listener set, OK and Cancel just close the dialog.
                    if (listener != null) listener.onDateTimeSet(getPickedDate());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) listener.onDateTimeCancel();
                })
                .create();
    }

    /** The day on the date page at the time on the time page. */
    Date getPickedDate() {
        Calendar picked = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the result is exact to the minute: a picked day
        // at 14:05 becomes that day at 14:05:00.000.
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTime();
    }

    private void showTab(int position) {
        // Example: position 1 greys the date tab and gives the time tab the indicator colour.
        tabDate.setTextColor(position == 0 ? indicatorColor : Color.GRAY);
        tabTime.setTextColor(position == 1 ? indicatorColor : Color.GRAY);
    }

    /**
     * Collects the picker's settings; build() makes the dialog and show() shows it in the
     * FragmentManager given here.
     */
    public static class SlideDatePickerBuilder {
        /**
         * The one dialog every setter writes into; build() returns this same object each time.
         */
        private final SlideDatePickerDialog dialog = new SlideDatePickerDialog();

        public SlideDatePickerBuilder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /**
         * Each setter writes a private field of the dialog directly, which a nested class may do,
         * and returns the builder for chaining.
         */
        public SlideDatePickerBuilder setListener(SlideDatePicker listener) {
            dialog.listener = listener;
            return this;
        }

        public SlideDatePickerBuilder setInitialDate(Date initialDate) {
            dialog.initialDate = initialDate;
            return this;
        }

        public SlideDatePickerBuilder setMinDate(Date minDate) {
            dialog.minDate = minDate;
            return this;
        }

        public SlideDatePickerBuilder setMaxDate(Date maxDate) {
            dialog.maxDate = maxDate;
            return this;
        }

        public SlideDatePickerBuilder setIs24HourTime(boolean is24HourTime) {
            dialog.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDatePickerBuilder setTheme(int theme) {
            dialog.theme = theme;
            return this;
        }

        public SlideDatePickerBuilder setIndicatorColor(int indicatorColor) {
            dialog.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDatePickerDialog build() {
            return dialog;
        }
    }

    /** The builder under the name StoppageSummaryReport uses. */
    public static class DatePickerBuilder extends SlideDatePickerBuilder {
        /**
         * Adds nothing to SlideDatePickerBuilder.
         */
        public DatePickerBuilder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}
