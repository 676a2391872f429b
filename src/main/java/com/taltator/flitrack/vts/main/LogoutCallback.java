/*
 * Handles the reply to the disconnect switch on the settings screen. On SUCCESS it clears the
 * preferences but restores the activated flag and the package name, so the next start goes to
 * login. It then closes settings and the main screen and opens login. On any other reply or a
 * failure it hides the progress, shows a toast and turns the switch back off to match the
 * unchanged state.
 */
package com.taltator.flitrack.vts.main;

import android.support.v7.widget.SwitchCompat;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the settings screen's disconnect: a logged-out user's session is forgotten and the
 * login screen opens; otherwise the server's message is shown and the switch is turned off again.
 */
class LogoutCallback implements Callback<ApiResponse> {
    final SettingActivity settings;

    LogoutCallback(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        settings.showProgressDialog(false);
        ApiResponse body = response.body();
        if (body != null && "SUCCESS".equals(body.status)) {
            AppPreferences prefs = settings.getAppPreference();
            // The package is read before clear(), which would otherwise wipe it.
            String appPackage = prefs.getAppPackage();
            prefs.clear();
            prefs.setActivated(true);
            prefs.savePackageName(appPackage);
            settings.finish();
            // The main screen is finished through its static instance, which is skipped when none
            // is set.
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
            settings.openActivity(LoginActivity.class);
        } else {
            settings.showToast(body != null ? body.message : settings.getString(R.string.oops_something_wrong_server));
            resetSwitch();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        settings.showProgressDialog(false);
        settings.showToast(settings.getString(R.string.oops_something_wrong_server));
        resetSwitch();
    }

    private void resetSwitch() {
        ((SwitchCompat) settings.findViewById(R.id.swDeactivate)).setChecked(false);
    }
}
