package com.taltator.flitrack.vts.slideDatePicker;

import java.util.Date;

/**
 * Listener of SlideDatePickerDialog: told the date and time picked, or that the picker was
 * cancelled.
 */
public abstract class SlideDatePicker {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
