/*
 * Connects the dashboard layout to EyeslineDashboard. The constructor looks up each required view
 * by id, stores the chart, text views and swipe layout in the fragment's fields, and attaches a
 * listener to each tappable group. Most listeners forward to onViewClicked, but the alert group
 * forwards to onCLickAlert. unbind undoes all of this: it nulls the fragment fields, detaches
 * every listener and drops the held views, and a second call throws.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.radar.vts.R;

public class EyeslineDashboard_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and null means the bindings are already cleared.
     */
    private EyeslineDashboard target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View vgRunningView;
    private View vgStopView;
    private View vgIdleView;
    private View vgInActiveView;
    private View vgAlertView;
    private View vgNoDataView;
    private View imgTotalView;

    public EyeslineDashboard_ViewBinding(final EyeslineDashboard target, View source) {
        this.target = target;

        // The quoted text names the field in the error ButterKnife raises when the id is absent
        // from the inflated layout.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
        target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);

        View vgRunning = Utils.findRequiredView(source, R.id.vg_running, "field 'vgRunning' and method 'onViewClicked'");
        // The cast result is discarded, so only the type check matters: each vg id must be a
        // ViewGroup and img_total an ImageView.
        Utils.castView(vgRunning, R.id.vg_running, "field 'vgRunning'", ViewGroup.class);
        vgRunningView = vgRunning;
        vgRunning.setOnClickListener(new EyeslineRunningClickListener(this, target));

        target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);

        View vgStop = Utils.findRequiredView(source, R.id.vg_stop, "field 'vgStop' and method 'onViewClicked'");
        Utils.castView(vgStop, R.id.vg_stop, "field 'vgStop'", ViewGroup.class);
        vgStopView = vgStop;
        vgStop.setOnClickListener(new EyeslineStopClickListener(this, target));

        target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);

        View vgIdle = Utils.findRequiredView(source, R.id.vg_idle, "field 'vgIdle' and method 'onViewClicked'");
        Utils.castView(vgIdle, R.id.vg_idle, "field 'vgIdle'", ViewGroup.class);
        vgIdleView = vgIdle;
        vgIdle.setOnClickListener(new EyeslineIdleClickListener(this, target));

        target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tv_inactive, "field 'tvInactive'", TextView.class);

        View vgInActive = Utils.findRequiredView(source, R.id.vg_in_active, "field 'vgInActive' and method 'onViewClicked'");
        Utils.castView(vgInActive, R.id.vg_in_active, "field 'vgInActive'", ViewGroup.class);
        vgInActiveView = vgInActive;
        vgInActive.setOnClickListener(new EyeslineInActiveClickListener(this, target));

        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);

        // tvAlert shows the alert count, but the tap is taken on this enclosing group and goes to
        // onCLickAlert rather than onViewClicked.
        View vgAlert = Utils.findRequiredView(source, R.id.vg_alert, "field 'vgAlert' and method 'onCLickAlert'");
        Utils.castView(vgAlert, R.id.vg_alert, "field 'vgAlert'", ViewGroup.class);
        vgAlertView = vgAlert;
        vgAlert.setOnClickListener(new EyeslineAlertClickListener(this, target));

        View vgNoData = Utils.findRequiredView(source, R.id.vg_no_data, "field 'vgNoData' and method 'onViewClicked'");
        Utils.castView(vgNoData, R.id.vg_no_data, "field 'vgNoData'", ViewGroup.class);
        vgNoDataView = vgNoData;
        vgNoData.setOnClickListener(new EyeslineNoDataClickListener(this, target));

        View imgTotal = Utils.findRequiredView(source, R.id.img_total, "field 'imgTotal' and method 'onViewClicked'");
        Utils.castView(imgTotal, R.id.img_total, "field 'imgTotal'", ImageView.class);
        imgTotalView = imgTotal;
        imgTotal.setOnClickListener(new EyeslineTotalClickListener(this, target));

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        EyeslineDashboard target = this.target;
        // target is cleared before the fields are, so a repeated call fails fast instead of
        // nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code touching these fields, such as a late network callback, gets
        // null.
        target.pieChart = null;
        target.tvAlert = null;
        target.tvRunning = null;
        target.tvStop = null;
        target.tvIdle = null;
        target.tvInactive = null;
        target.tvNoData = null;
        target.swipeRefresh = null;

        // Removing the listeners drops the views' references to listeners that capture the
        // fragment.
        vgRunningView.setOnClickListener(null);
        vgRunningView = null;
        vgStopView.setOnClickListener(null);
        vgStopView = null;
        vgIdleView.setOnClickListener(null);
        vgIdleView = null;
        vgInActiveView.setOnClickListener(null);
        vgInActiveView = null;
        vgAlertView.setOnClickListener(null);
        vgAlertView = null;
        vgNoDataView.setOnClickListener(null);
        vgNoDataView = null;
        imgTotalView.setOnClickListener(null);
        imgTotalView = null;
    }

    /** Passes a tap on the running tile to onViewClicked. */
    static final class EyeslineRunningClickListener extends DebouncedClick {
        EyeslineRunningClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            // The method reference captures this fragment instance when the listener is built, so
            // each listener keeps the fragment it was created for.
            super(target::onViewClicked);
        }
    }

    /** Passes a tap on the stop tile to onViewClicked. */
    static final class EyeslineStopClickListener extends DebouncedClick {
        EyeslineStopClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            super(target::onViewClicked);
        }
    }

    /** Passes a tap on the idle tile to onViewClicked. */
    static final class EyeslineIdleClickListener extends DebouncedClick {
        EyeslineIdleClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            super(target::onViewClicked);
        }
    }

    /** Passes a tap on the inactive tile to onViewClicked. */
    static final class EyeslineInActiveClickListener extends DebouncedClick {
        EyeslineInActiveClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            super(target::onViewClicked);
        }
    }

    /** Passes a tap on the alert tile to onCLickAlert. */
    static final class EyeslineAlertClickListener extends DebouncedClick {
        EyeslineAlertClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            // The alert listener is the only one bound to onCLickAlert.
            super(target::onCLickAlert);
        }
    }

    /** Passes a tap on the no-data tile to onViewClicked. */
    static final class EyeslineNoDataClickListener extends DebouncedClick {
        EyeslineNoDataClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            super(target::onViewClicked);
        }
    }

    /** Passes a tap on the total image to onViewClicked. */
    static final class EyeslineTotalClickListener extends DebouncedClick {
        EyeslineTotalClickListener(EyeslineDashboard_ViewBinding binding, EyeslineDashboard target) {
            super(target::onViewClicked);
        }
    }
}
