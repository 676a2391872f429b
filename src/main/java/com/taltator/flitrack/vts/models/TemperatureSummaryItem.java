/*
 * Holds one object's temperature summary, filled by Gson from the snake_case keys in each
 * @SerializedName, and renders it as a table row. getTitleItems gives eight header cells and
 * getFormatData gives eight strings in the same order: object name, average, minimum and maximum
 * temperature, distance, start location, end location and port name. Object id and port id are
 * carried with the item but are not part of the row.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.taltator.flitrack.vts.widgets.tableRecyclerView.model.TableCell;
import com.taltator.radar.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TemperatureSummaryItem implements Serializable {
    @SerializedName("avg_temp")
    @Expose
    private double avgTemp;

    @SerializedName("distance")
    @Expose
    private double distance;

    @SerializedName("distance_unit")
    @Expose
    private String distanceUnit;

    @SerializedName("end_location")
    @Expose
    private String endLocation;

    @SerializedName("max_temp")
    @Expose
    private double maxTemp;

    @SerializedName("min_temp")
    @Expose
    private double minTemp;

    /**
     * Deserialized and exposed by getter, but the row built in getFormatData shows objectName
     * instead.
     */
    @SerializedName("object_id")
    @Expose
    private String objectId;

    @SerializedName("object_name")
    @Expose
    private String objectName;

    /**
     * Numeric port key kept alongside portName; only portName appears in the table row.
     */
    @SerializedName("port_id")
    @Expose
    private int portId;

    @SerializedName("port_name")
    @Expose
    private String portName;

    @SerializedName("start_location")
    @Expose
    private String startLocation;

    @SerializedName("temperature_unit")
    @Expose
    private String temperatureUnit;

    /**
     * Header order must match getFormatData. The average temperature column and both location
     * columns pass 200 as TableCell's second argument; the minimum, maximum, distance, object and
     * port headers use the one-argument constructor.
     */
    public static ArrayList<TableCell> getTitleItems(Context context) {
        ArrayList<TableCell> titleCells = new ArrayList<>();
        titleCells.add(new TableCell(context.getString(R.string.master_report_object)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_avg_temprature), 200));

        titleCells.add(new TableCell(context.getString(R.string.master_report_min_temprature)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_max_temprature)));


        titleCells.add(new TableCell(context.getString(R.string.master_report_distance)));
        titleCells.add(new TableCell(context.getString(R.string.master_report_start_location), 200));
        titleCells.add(new TableCell(context.getString(R.string.master_report_end_location), 200));
        titleCells.add(new TableCell(context.getString(R.string.master_report_port)));

        return titleCells;
    }

    public double getAvgTemp() {
        return avgTemp;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getEndLocation() {
        return endLocation;
    }

    /**
     * Each temperature is the number followed directly by the shared unit, e.g. 31.2 with "°C"
     * gives "31.2°C". Distance puts a space before its own unit, e.g. 12.5 with "km" gives "12.5
     * km". All numbers come from String.valueOf on doubles, so a whole value such as 20 prints as
     * "20.0". A null temperature or distance unit makes concat throw NullPointerException.
     */
    public String[] getFormatData() {
        String[] objects = new String[]{
                getObjectName(),
                String.valueOf(getAvgTemp()).concat(getTemperatureUnit()),

                String.valueOf(getMinTemp()).concat(getTemperatureUnit()),
                String.valueOf(getMaxTemp()).concat(getTemperatureUnit()),

                String.valueOf(getDistance()).concat(" ").concat(getDistanceUnit()),
                getStartLocation(),
                getEndLocation(),
                getPortName()
        };
        return objects;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getPortId() {
        return portId;
    }

    public String getPortName() {
        return portName;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setAvgTemp(double avgTemp) {
        this.avgTemp = avgTemp;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
