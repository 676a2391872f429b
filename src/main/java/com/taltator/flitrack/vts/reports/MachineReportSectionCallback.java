/*
 * Marks where a new day begins in MachineReport's list for the sticky-header decoration. An item
 * starts a section when it is first or when its yyyyMMdd date differs from the previous item's.
 * The header title is that item's date as day, month name and year.
 */
package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.StickyHeaderDecoration;

class MachineReportSectionCallback implements StickyHeaderDecoration.StickyHeaderCallbacks {
  final MachineReport report;

  MachineReportSectionCallback(MachineReport mr) {
    report = mr;
  }

  @Override
  public boolean isHeader(int itemPosition) {
    boolean header;
    if (itemPosition == 0) {
      header = true;
    } else {
      String currentDate = AppUtils.formatDate("yyyyMMdd", report.reportAdapter.getItemAt(itemPosition).getDateMillies());
      String previousDate = AppUtils.formatDate("yyyyMMdd", report.reportAdapter.getItemAt(itemPosition - 1).getDateMillies());
      header = !currentDate.equals(previousDate);
    }
    return header;
  }

  @Override
  public CharSequence getHeaderTitle(int itemPosition) {
    // The leading space in the pattern becomes part of the title.
    return AppUtils.formatDate(" dd MMM yyyy", report.reportAdapter.getItemAt(itemPosition).getDateMillies());
  }
}
