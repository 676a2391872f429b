/*
 * Shows the live vehicle list with a park toggle on each row by feeding two sources into one
 * adapter. A one-time live-tracking request supplies the vehicles and their positions, and an
 * observed database query supplies which of them are parked. Button clicks write to the database
 * through the adapter, and the observed query then redraws the rows, so the screen never updates
 * the parked state itself. The vehicle request runs only if the device is online at creation;
 * otherwise a no-internet message is shown and the list stays empty.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.roomdatabase.model.ParkingDao;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's vehicles at their current positions, each parked or unparked with one button.
 * Parking stores the vehicle where it stands now; the parking service runs while any is parked.
 */
public class ParkingMapActivity extends BaseActivity {
    ParkingVehicleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_map);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.parking_mode));
        ParkingDao parkingDao = getDatabase().getParkingDao();
        adapter = new ParkingVehicleAdapter(this, parkingDao);
        ((RecyclerView) findViewById(R.id.rv_parking)).setAdapter(adapter);
        // The observation is tied to this activity's lifecycle, so updates stop once it is
        // destroyed; parked states can arrive before or after the vehicle rows, and each setter
        // redraws the list.
        parkingDao.getParkedVehicles().observe(this, adapter::setParkedVehicles);
        if (isInternetAvailable()) {
            loadVehicles();
        } else {
            showNoInternetMessage();
        }
    }

    private void loadVehicles() {
        showProgress(true);
        AppPreferences prefs = getAppPreference();
        // The session token and the user's company, branch, group and project come from stored
        // preferences; the other arguments are fixed values passed as they are.
        getApiService().getLiveTrackingData("getLiveTrackingData", prefs.getToken(), prefs.getCompanyId(), prefs.getBranchId(),
                "0", prefs.getGroupId(), "0", "Open", "1475", "Overview", prefs.getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // Progress is hidden first on both the reply and the error path.
                        showProgress(false);
                        if ("SUCCESS".equals(response.status)) {
                            adapter.setVehicles(response.data);
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showProgress(false);
                        showToast(getString(R.string.oops_something_wrong_server));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
