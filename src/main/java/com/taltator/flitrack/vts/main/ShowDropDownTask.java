package com.taltator.flitrack.vts.main;

/**
 * Opens the device-model suggestions after a touch on the field.
 */
class ShowDropDownTask implements Runnable {
    final AddDeviceActivity activity;

    ShowDropDownTask(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.actDeviceModel.showDropDown();
    }
}
