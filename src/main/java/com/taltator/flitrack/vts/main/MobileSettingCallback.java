/*
 * Handles the reply to a mobile setting save from the settings screen; settingKey tells which
 * setting was sent. On success, each of the two known keys stores its local copy and closes its
 * dialog, and the server's message is shown for any key. A missing body or failed call shows a
 * generic error and leaves the dialog open for another try.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of setMobilesetting. When the server keeps the setting, it is stored here too and its
 * dialog closes: "startupscreen" stores the chosen startup screen, "portsetting" the port order.
 */
class MobileSettingCallback implements Callback<ApiResponse> {
    static final String STARTUP_SCREEN = "startupscreen";
    static final String PORT_SETTING = "portsetting";

    final SettingActivity settings;
    /**
     * Set by the caller and compared with equals, so a key matching neither constant only shows
     * the message.
     */
    final String settingKey;

    MobileSettingCallback(SettingActivity settings, String settingKey) {
        this.settings = settings;
        this.settingKey = settingKey;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        settings.showProgressDialog(false);
        ApiResponse body = response.body();
        if (body == null) {
            settings.showToast(settings.getString(R.string.oops_something_wrong_server));
        } else if ("SUCCESS".equals(body.status)) {
            if (STARTUP_SCREEN.equals(settingKey)) {
                // The value held in startUpScreen is stored when the reply arrives, so that field
                // must still hold the choice that was sent.
                settings.getAppPreference().setDefaultScreen(settings.startUpScreen);
                settings.startUpDialog.dismiss();
            } else if (PORT_SETTING.equals(settingKey)) {
                // The stored port order is read back from the dialog's adapter at reply time.
                settings.getAppPreference().setPortSettings(settings.portAdapter.getPortSettings());
                settings.portDialog.dismiss();
            }
            settings.showToast(body.message);
        } else {
            settings.showToast(body.message);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        settings.showProgressDialog(false);
        settings.showToast(settings.getString(R.string.oops_something_wrong_server));
    }
}
