package com.taltator.flitrack.vts.main;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Frames of the floating window's route animation: each tick moves the marker to the next point
 * of routePoints and the animation ends after the last one. The subscription is kept in
 * routeDisposable, which disposeRoute disposes.
 */
class AnimationTickObserver implements Observer<Long> {
    private final MainActivity activity;

    AnimationTickObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.routeDisposable = d;
    }

    @Override
    public void onNext(Long tick) {
        if (activity.vehicleMarker == null || activity.routeIndex >= activity.routePoints.size()) {
            activity.disposeRoute();
            return;
        }
        activity.currentPosition = activity.routePoints.get(activity.routeIndex++);
        activity.vehicleMarker.setPosition(activity.currentPosition);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
