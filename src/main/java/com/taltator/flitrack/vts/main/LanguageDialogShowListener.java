/*
 * Wires the language dialog's buttons once it is shown, because an AlertDialog's buttons exist
 * only then. Replacing the listener also stops the positive button from closing the dialog by
 * itself.
 */
package com.taltator.flitrack.vts.main;

import android.content.DialogInterface;

/**
 * Apply switches to the picked language; cancel closes the dialog.
 */
class LanguageDialogShowListener implements DialogInterface.OnShowListener {
    final SettingActivity settings;

    LanguageDialogShowListener(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        settings.languageDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> settings.applyLanguage());
        settings.languageDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> settings.languageDialog.dismiss());
    }
}
