package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Answer of the server-name check. A known server marks the install as activated, so the next
 * start goes straight to login, and opens login now; otherwise the server's message is shown.
 * Network errors arrive here as ApiResponse.errorResponse().
 */
class ConnectStatusObserver implements Observer<ApiResponse> {
    private final Activation activation;

    ConnectStatusObserver(Activation activation, String serverName) {
        this.activation = activation;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        activation.showProgress(false);
        if ("SUCCESS".equals(response.status)) {
            activation.getPrefHelper().setActivated(true);
            activation.finish();
            activation.openActivity(LoginActivity.class);
        } else {
            activation.showToast(response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        activation.showProgress(false);
    }

    @Override
    public void onComplete() {
    }
}
