/*
 * Holds one temperature reading, filled by Gson from the snake_case keys in each @SerializedName,
 * and turns it into one row of a report table. getTitleItems builds six header cells and
 * getFormatData builds six cell strings in the same column order, so a column added or moved in
 * one must be added or moved in the other. The time is stored as a raw long and is only handed out
 * as formatted text through getTime.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.tableRecyclerView.model.TableCell;
import com.taltator.radar.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TemperatureDetailSummaryItem implements Serializable {
    @SerializedName("ac_status")
    @Expose
    private String acStatus;

    @SerializedName("ignition_status")
    @Expose
    private String ignitionStatus;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("speed")
    @Expose
    private double speed;

    @SerializedName("temperature_unit")
    @Expose
    private String temperatureUnit;

    @SerializedName("temperature_value")
    @Expose
    private double temperatureValue;

    /**
     * Raw timestamp from the "time" key; getTime never returns it as a number, only formatted
     * through AppUtils.formatTime.
     */
    @SerializedName("time")
    @Expose
    private long time;

    /**
     * Column order is time, temperature, AC status, ignition status, speed, location, matching
     * getFormatData position by position. The temperature and location cells pass 160 and 200 as
     * TableCell's second argument; the other cells use the one-argument constructor.
     */
    public static ArrayList<TableCell> getTitleItems(Context context) {
        ArrayList<TableCell> titleCells = new ArrayList<>();
        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_time)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_value), 160));

        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_ac_status)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_ignition_status)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_speed)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_temprature_location), 200));
        return titleCells;
    }

    public String getAcStatus() {
        return acStatus;
    }

    /**
     * Temperature joins the number and unit with no space, so 24.5 with unit "°C" gives "24.5°C".
     * Speed goes through String.valueOf on a double, so 40 shows as "40.0". A null temperature
     * unit makes concat throw NullPointerException; the other null strings are placed in the array
     * as they are.
     */
    public String[] getFormatData() {
        String[] items = new String[]{
                getTime(),
                String.valueOf(getTemperatureValue()).concat(getTemperatureUnit()),

                getAcStatus(),
                getIgnitionStatus(),
                String.valueOf(getSpeed()),
                getLocation()
        };
        return items;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public String getLocation() {
        return location;
    }

    public double getSpeed() {
        return speed;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public double getTemperatureValue() {
        return temperatureValue;
    }

    /**
     * Returns text, not the stored long: the timestamp is formatted with the pattern HH:mm:ss,
     * which has no date fields.
     */
    public String getTime() {
        return AppUtils.formatTime("HH:mm:ss", this.time);
    }

    public void setAcStatus(String acStatus) {
        this.acStatus = acStatus;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    /**
     * Stores the raw value that getTime later formats; no conversion happens here.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
