package com.taltator.flitrack.vts.main;

import android.content.DialogInterface;

/**
 * Apply sends the new port order as a mobile setting, which stores it and closes the dialog once
 * the server keeps it; cancel closes the dialog and drops the reorder.
 */
class PortDialogShowListener implements DialogInterface.OnShowListener {
    final SettingActivity settings;

    PortDialogShowListener(SettingActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        settings.portDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                settings.saveMobileSetting(MobileSettingCallback.PORT_SETTING, settings.portAdapter.getPortSettings(), "0"));
        settings.portDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> settings.portDialog.dismiss());
    }
}
