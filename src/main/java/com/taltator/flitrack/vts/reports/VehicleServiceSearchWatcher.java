/*
 * Forwards each change of the vehicle service search box to VehicleServiceInfo.onSearch. The
 * binding argument is not kept.
 */
package com.taltator.flitrack.vts.reports;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box watcher VehicleServiceInfo_ViewBinding adds: each text change goes to onSearch.
 */
class VehicleServiceSearchWatcher implements TextWatcher {
    final VehicleServiceInfo target;

    VehicleServiceSearchWatcher(VehicleServiceInfo_ViewBinding binding, VehicleServiceInfo target) {
        this.target = target;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s already holds the new text here, so onSearch gets the box's whole current contents;
        // the other two hooks do nothing.
        target.onSearch(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
