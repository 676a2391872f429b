package com.taltator.flitrack.vts.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The picked expire date: kept for the request as "yyyy-MM-dd 00:00:00" and shown in the user's
 * date format.
 */
class ExpireDateListener implements DatePickerDialog.OnDateSetListener {
    final AddDeviceActivity activity;

    ExpireDateListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.calendar.set(year, month, dayOfMonth);
        activity.expireDate = activity.dateTimeFormat.format(activity.calendar.getTime());
        activity.edExpireDate.setText(activity.dateFormat.format(activity.calendar.getTime()));
    }
}
