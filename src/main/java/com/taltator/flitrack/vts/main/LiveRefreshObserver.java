package com.taltator.flitrack.vts.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ticks of the floating window's refresh: each one asks the server for the selected vehicle.
 * The subscription is kept in timerDisposable, which setLiveRefresh(false) disposes.
 */
class LiveRefreshObserver implements Observer<Long> {
    private final MainActivity activity;

    LiveRefreshObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.timerDisposable = d;
    }

    @Override
    public void onNext(Long tick) {
        activity.fetchLiveTracking();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
