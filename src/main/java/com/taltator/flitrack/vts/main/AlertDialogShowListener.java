package com.taltator.flitrack.vts.main;

import android.content.DialogInterface;

/**
 * Close dismisses the alert dialog; each switch was already stored when toggled.
 */
class AlertDialogShowListener implements DialogInterface.OnShowListener {
    final SettingActivity settings;

    AlertDialogShowListener(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        settings.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> settings.alertDialog.dismiss());
    }
}
