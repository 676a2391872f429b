package com.taltator.flitrack.vts.reports;

/**
 * The "to" end of a report's date range.
 */
class ToDateListener extends DateButtonListener {

    ToDateListener(StoppageSummaryReport report) {
        super(report.toCalendar, report.toDateButton, report.dateFormat);
    }

    ToDateListener(TravelSummaryReport report) {
        super(report.toCalendar, report.btnToDate, report.displayDateFormat);
    }
}
