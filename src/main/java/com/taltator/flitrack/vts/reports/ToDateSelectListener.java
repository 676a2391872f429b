package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;

import java.util.Date;

import shared.outline.support.helper.OutlineHelper;

/**
 * The alert report's "to" date picked: kept in toCalendar and shown on its button.
 */
class ToDateSelectListener extends SlideDatePicker {
    final AlertReport report;

    ToDateSelectListener(AlertReport report) {
        this.report = report;
    }

    @Override
    public void onDateTimeSet(Date date) {
        report.toCalendar.setTime(date);
        OutlineHelper.showDate(report.toCalendar, report.dateTimeFormat, report.toDateButton);
    }
}
