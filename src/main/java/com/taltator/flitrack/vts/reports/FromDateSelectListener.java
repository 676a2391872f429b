package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;

import java.util.Date;

import shared.outline.support.helper.OutlineHelper;

/**
 * The alert report's "from" date picked: kept in fromCalendar and shown on its button.
 */
class FromDateSelectListener extends SlideDatePicker {
    final AlertReport report;

    FromDateSelectListener(AlertReport report) {
        this.report = report;
    }

    @Override
    public void onDateTimeSet(Date date) {
        report.fromCalendar.setTime(date);
        OutlineHelper.showDate(report.fromCalendar, report.dateTimeFormat, report.fromDateButton);
    }
}
