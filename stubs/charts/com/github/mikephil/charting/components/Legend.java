// Stand-in for MPAndroidChart's chart Legend (not served here): keeps whether it is enabled.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
