package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Answer of the repeated login: the renewed session and rights are stored and the drawer follows
 * them; a login the server refuses now ends the session. Network errors change nothing.
 */
class LoginRefreshObserver implements Observer<ApiResponse> {
    final MainActivity activity;

    LoginRefreshObserver(MainActivity activity) {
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
            onSessionRenewed();
        } else {
            LogoutObserver.endSession(activity);
        }
    }

    /** The drawer follows the renewed rights. */
    void onSessionRenewed() {
        activity.setupDrawerItems();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
