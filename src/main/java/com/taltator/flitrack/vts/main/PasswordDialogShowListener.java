package com.taltator.flitrack.vts.main;

import android.content.DialogInterface;

/**
 * Apply submits the password change and keeps the dialog open, so a failed check leaves the typed
 * text; cancel closes it.
 */
class PasswordDialogShowListener implements DialogInterface.OnShowListener {
    final SettingActivity settings;

    PasswordDialogShowListener(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        settings.changePasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> settings.submitPasswordChange());
        settings.changePasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> settings.changePasswordDialog.dismiss());
    }
}
