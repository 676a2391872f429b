package com.taltator.flitrack.vts.models;

import android.content.Context;

import b.e.c.a.a_2;
import b.e.c.a.c_2;

import com.taltator.flitrack.vts.widgets.tableRecyclerView.model.TableCell;
import com.taltator.radar.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable with no serialVersionUID, so changing the fields can stop previously
 * serialized instances from reading back.
 */
public class TemperatureSummaryItem implements Serializable {
    @c_2("avg_temp")
    @a_2
    private double avgTemp;

    @c_2("distance")
    @a_2
    private double distance;

    @c_2("distance_unit")
    @a_2
    private String distanceUnit;

    @c_2("end_location")
    @a_2
    private String endLocation;

    @c_2("max_temp")
    @a_2
    private double maxTemp;

    @c_2("min_temp")
    @a_2
    private double minTemp;

    @c_2("object_id")
    @a_2
    private String objectId;

    @c_2("object_name")
    @a_2
    private String objectName;

    @c_2("port_id")
    @a_2
    private int portId;

    @c_2("port_name")
    @a_2
    private String portName;

    @c_2("start_location")
    @a_2
    private String startLocation;

    @c_2("temperature_unit")
    @a_2
    private String temperatureUnit;

    /**
     * Eight headers in the same order as getFormatData. Average temperature and both locations are
     * 200 wide. Object id and port id get no column.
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
     * Temperatures join their unit with no space, so 20.0 and "C" give "20.0C". Distance adds one,
     * so 12.5 and "km" give "12.5 km". A null temperature or distance unit makes concat throw. A
     * null name, location or port name is passed through as null.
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

    /**
     * portId is kept, but only portName reaches the table.
     */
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
