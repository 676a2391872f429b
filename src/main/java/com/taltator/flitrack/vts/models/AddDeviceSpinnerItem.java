package com.taltator.flitrack.vts.models;

/**
 * An id and a name for the add-device lists. The "select" and "add new" rows have id 0.
 */
public class AddDeviceSpinnerItem {
    private final int id;
    private final String name;

    public AddDeviceSpinnerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
