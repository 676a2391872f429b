/*
 * Retrofit callback for a password change sent from SettingActivity. A successful reply closes the
 * change-password dialog, reapplies the system language as locale, clears the stored preferences,
 * finishes both the settings screen and MainActivity, and opens LoginActivity. Any other status
 * shows the server's message, or its alternate-language message when the saved language calls for
 * it and one was sent. A missing body or a failed call shows the generic server error.
 */
package com.taltator.flitrack.vts.main;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.Locale;

class PasswordChangeCallback implements Callback<ApiResponse> {
      final SettingActivity settings;

       PasswordChangeCallback(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        settings.showProgress(false);
        try {
            if (response.body() != null) {
                // The language is taken from any reply with a body, before the status check, so
                // the message choice below uses the newest value.
                if (response.body().language != null) {
                    settings.language = response.body().language;
                }
                if (response.body().status.equals("SUCCESS")) {
                    // The dialog may be null or already closed, in which case there is nothing to
                    // dismiss.
                    if (settings.changePasswordDialog != null && settings.changePasswordDialog.isShowing()) {
                        settings.changePasswordDialog.dismiss();
                    }

                    try {
                        String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
                        Context c = settings.context;

                        try {
                            Configuration locale = c.getResources().getConfiguration();
                            Locale languageLocale = new Locale(lang);
                            Locale.setDefault(languageLocale);
                            locale.locale = languageLocale;
                            c.getResources().updateConfiguration(locale,
                                    c.getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(c, "Error in Language Change.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Preferences are cleared before the screens close and LoginActivity opens.
                    settings.getPrefHelper().clear();
                    settings.finish();
                    // MainActivity.instance is a static reference. If it is null this throws, the
                    // outer catch shows "error", and LoginActivity is not opened.
                    MainActivity.instance.finish();
                    settings.openActivity(LoginActivity.class);

                    settings.showToast(settings.getString(R.string.password_change_successfully));
                } else {
                    String msg = response.body().message;
                    // The alternate message is used only when both conditions hold; otherwise the
                    // plain message is shown, even if it is null.
                    if (AppUtils.isAlternateLanguage(settings.language) && response.body().alternateMessage != null) {
                        msg = response.body().alternateMessage;
                    }
                    settings.showToast(msg);
                }
            } else {
                settings.showToast(settings.getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            settings.showToast("error");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        settings.showProgress(false);
        settings.showToast(settings.getString(R.string.oops_something_wrong_server));
    }

}
