/*
 * Lists vehicle service records in a RecyclerView, loading them from the view model when the view
 * is created and on each swipe-to-refresh. A load runs only when the network is available: it
 * clears the search box and the adapter, shows the progress bar, and subscribes a
 * VehicleServiceResponseListener on the main thread while the request runs on the IO scheduler.
 * onSearch hands the text to the adapter's filter along with a SearchFilterListener.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.VehicleServiceAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VehicleServiceInfo extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView rvView;
    VehicleServiceAdapter vehicleServiceAdapter;
    EditText edSearch;
    ProgressBar progressBar;
    TextView tvNoData;
    Unbinder unbinder;
    Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vehicle_service_info, container, false);
        // rvView, swipeRefresh, edSearch, progressBar and tvNoData are never looked up here, so
        // this bind call must fill them before they are used below.
        unbinder = ButterKnife.bind(this, rootView);

        vehicleServiceAdapter = new VehicleServiceAdapter(getHostActivity());
        rvView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        rvView.setAdapter(vehicleServiceAdapter);

        setActionBarTitle(getHostActivity().getString(R.string.vehicle_info));
        swipeRefresh.setOnRefreshListener(this);
        loadVehicleServices();

        return rootView;
    }

    @Override
    public void onRefresh() {
        AppUtils.closeKeyboard(getHostActivity(), edSearch);
        // The swipe spinner stops at once, and progressBar shows the progress of the reload
        // instead.
        swipeRefresh.setRefreshing(false);
        loadVehicleServices();
    }

    private void loadVehicleServices() {
        // Without a network, only the keyboard is hidden and the list keeps its current rows.
        if (isNetworkAvailable()) {
            edSearch.setText(null);
            vehicleServiceAdapter.clearData();
            progressBar.setVisibility(View.VISIBLE);
            getViewModel().requestVehicleService("getVehicleService", getDialogHelper().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VehicleServiceResponseListener(this));
        } else hideKeyboard();
    }

    void onSearch(CharSequence text) {
        Log.e("Search", "" + text);
        // Filter.filter runs asynchronously, so the results reach SearchFilterListener instead of
        // being returned here.
        vehicleServiceAdapter.getFilter().filter(text, new SearchFilterListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposes the subscription if one is held, after the binding has cleared its views.
        if (disposable != null) disposable.dispose();
    }
}
