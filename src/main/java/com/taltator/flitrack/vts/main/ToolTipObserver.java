package com.taltator.flitrack.vts.main;

import android.util.Log;

import app.network.api.data.model.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Answer of getToolTipData for the floating window. The window has no tooltip view, so the answer
 * is only logged.
 */
class ToolTipObserver implements Observer<ApiResponse> {
    private final MainActivity activity;

    ToolTipObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        Log.d("getToolTipData", activity.getSelectedVehicleId() + ": " + response);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("getToolTipData", "" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
