package com.taltator.flitrack.vts.models;

/**
 * One drawer row: its label, which is also what a click is matched against, and its icon.
 */
public class DrawerItem {
    private final String label;
    private final int iconRes;

    public DrawerItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
