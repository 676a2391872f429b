package com.taltator.flitrack.vts.reports;

import android.widget.Button;

import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps a picked date in a report's calendar and shows it on the report's date button. Nothing is
 * loaded until the report's apply button is tapped.
 */
public class DateButtonListener extends SlideDatePicker {
    private final Calendar calendar;
    private final Button button;
    private final SimpleDateFormat format;

    public DateButtonListener(Calendar calendar, Button button, SimpleDateFormat format) {
        this.calendar = calendar;
        this.button = button;
        this.format = format;
    }

    @Override
    public void onDateTimeSet(Date date) {
        calendar.setTime(date);
        button.setText(format.format(date));
    }
}
