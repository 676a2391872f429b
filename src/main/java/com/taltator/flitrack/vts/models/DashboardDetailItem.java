/*
 * Holds one vehicle's dashboard row. The five identity fields are final and set by the short
 * constructor. The long constructor calls it first and then fills the reading fields, which
 * otherwise keep their empty-string defaults instead of null. Getters here cover only the identity
 * fields plus speed, temperature and temperatureUnit.
 */
package com.taltator.flitrack.vts.models;

/**
 * One vehicle of a dashboard status list. The short form carries what the playback list shows; the
 * long form adds the live readings of the vehicle-status list.
 */
public class DashboardDetailItem {
    private final int vehicleId;
    private final String vehicleNumber;
    private final String vehicleStatus;
    private final String location;
    private final String vehicleType;
    /**
     * Reading fields default to "", so an item from the short constructor returns "" from
     * getSpeed, getTemperature and getTemperatureUnit, not null. The long constructor still stores
     * null if it is passed null.
     */
    private String driverNumber = "";
    private String lat = "";
    private String lon = "";
    private String imei = "";
    private String ignition = "";
    private String ac = "";
    private String fuel = "";
    private String power = "";
    private String tank = "";
    private String door = "";
    /**
     * A separate field from temperature below, filled from its own constructor argument; only
     * temperature has a getter.
     */
    private String temprature = "";
    private String gps = "";
    private String immobilize = "";
    private String security = "";
    private String dataReceivedTime = "";
    private String batteryStatus = "";
    private String speed = "";
    private String temperature = "";
    private String temperatureUnit = "";
    private String duration = "";
    private String internalBatteryPercentage = "";

    public DashboardDetailItem(int vehicleId, String vehicleNumber, String vehicleStatus, String location, String vehicleType) {
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.vehicleStatus = vehicleStatus;
        this.location = location;
        this.vehicleType = vehicleType;
    }

    /**
     * Arguments follow the field declaration order. Swapping two adjacent String parameters would
     * still compile but would store values in the wrong fields.
     */
    public DashboardDetailItem(int vehicleId, String vehicleNumber, String vehicleStatus, String location, String vehicleType,
                               String driverNumber, String lat, String lon, String imei, String ignition, String ac,
                               String fuel, String power, String tank, String door, String temprature, String gps,
                               String immobilize, String security, String dataReceivedTime, String batteryStatus,
                               String speed, String temperature, String temperatureUnit, String duration,
                               String internalBatteryPercentage) {
        // Chains to the short constructor so the final identity fields are set before the
        // readings.
        this(vehicleId, vehicleNumber, vehicleStatus, location, vehicleType);
        this.driverNumber = driverNumber;
        this.lat = lat;
        this.lon = lon;
        this.imei = imei;
        this.ignition = ignition;
        this.ac = ac;
        this.fuel = fuel;
        this.power = power;
        this.tank = tank;
        this.door = door;
        this.temprature = temprature;
        this.gps = gps;
        this.immobilize = immobilize;
        this.security = security;
        this.dataReceivedTime = dataReceivedTime;
        this.batteryStatus = batteryStatus;
        this.speed = speed;
        this.temperature = temperature;
        this.temperatureUnit = temperatureUnit;
        this.duration = duration;
        this.internalBatteryPercentage = internalBatteryPercentage;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getLocation() {
        return location;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }
}
