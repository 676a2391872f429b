package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Answer of the login made when the app is opened from a notification: the session is stored and
 * the main screen is set up as on a normal start; a refused login ends the session.
 */
class NotificationLoginObserver implements Observer<ApiResponse> {
    private final MainActivity activity;

    NotificationLoginObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        AppPreferences prefs = activity.getSessionManager();
        if (LoginActivity.saveSession(prefs, response, prefs.getUserName(), prefs.getPassword())) {
            AppConstants.userRights = new ArrayList<>(prefs.getUserRights());
            activity.setupSession();
            activity.setupViews();
            activity.setupDrawerItems();
            activity.loadInitialFragment();
        } else {
            LogoutObserver.endSession(activity);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.showMessage(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
