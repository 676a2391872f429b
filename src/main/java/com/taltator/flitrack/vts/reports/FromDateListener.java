package com.taltator.flitrack.vts.reports;

/**
 * The "from" end of a report's date range.
 */
class FromDateListener extends DateButtonListener {

    FromDateListener(StoppageSummaryReport report) {
        super(report.fromCalendar, report.fromDateButton, report.dateFormat);
    }

    FromDateListener(TravelSummaryReport report) {
        super(report.fromCalendar, report.btnFromDate, report.displayDateFormat);
    }
}
