/*
 * Mutable state of one port row in the device form. The port specification fields are final; only
 * enabled and selectedId change, through their setters. portChoices stores the caller's list
 * itself, not a copy.
 */
package com.taltator.flitrack.vts.models;

import java.util.ArrayList;

/**
 * One port specification of a device model: whether it is used and which port it is allocated to.
 * The first port choice is the id-0 "select" row.
 */
public class PortAllocationItem {
    private boolean enabled;
    private final String propertyType;
    private final int portSpecId;
    private final String portSpecName;
    private final String propertyCategory;
    private final ArrayList<AddDeviceSpinnerItem> portChoices;
    /**
     * Stored as a String, while AddDeviceSpinnerItem ids are ints, so comparing it with a choice's
     * id needs a conversion.
     */
    private String selectedId;

    public PortAllocationItem(boolean enabled, String propertyType, int portSpecId, String portSpecName,
                              String propertyCategory, ArrayList<AddDeviceSpinnerItem> portChoices, String selectedId) {
        this.enabled = enabled;
        this.propertyType = propertyType;
        this.portSpecId = portSpecId;
        this.portSpecName = portSpecName;
        this.propertyCategory = propertyCategory;
        this.portChoices = portChoices;
        this.selectedId = selectedId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public int getPortSpecId() {
        return portSpecId;
    }

    public String getPortSpecName() {
        return portSpecName;
    }

    public String getPropertyCategory() {
        return propertyCategory;
    }

    /**
     * Returns the same list object the constructor received; adding to it changes this item's
     * choices.
     */
    public ArrayList<AddDeviceSpinnerItem> getPortChoices() {
        return portChoices;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
