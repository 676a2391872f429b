package com.taltator.flitrack.vts.fragments;

/**
 * The vehicle-status list's search box filter: the same rules as the playback list's.
 */
class SearchInputFilter extends com.taltator.flitrack.vts.reports.SearchInputFilter {

    SearchInputFilter(DashboardDetailFragment fragment) {
        super(fragment);
    }
}
