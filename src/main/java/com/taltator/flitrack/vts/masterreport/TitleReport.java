/*
 * Base for report fragments whose screen is only a title: a subclass passes a string resource id,
 * which is shown in the layout's title view and in the action bar each time the view is created.
 * No data is loaded.
 */
package com.taltator.flitrack.vts.masterreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

/**
 * A report screen that shows only its title, also in the toolbar.
 */
public abstract class TitleReport extends BaseFragment {
    private final int titleRes;

    protected TitleReport(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_title, container, false);
        ((TextView) view.findViewById(R.id.txtReportTitle)).setText(titleRes);
        setActionBarTitle(getString(titleRes));
        return view;
    }
}
