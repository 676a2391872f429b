/*
 * Immutable record of one GPS device. Serializable requires every field to be serializable as
 * well; all twenty are Strings, so this holds. Ids, dates and counts such as vehicleId or
 * totalPort are kept as text and never parsed here. The constructor assigns every field once, in
 * declaration order.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;

/**
 * One GPS device row of the device overview, passed whole to the edit screen.
 */
public class GpsDeviceItem implements Serializable {
    /**
     * Ids are Strings, so compare them with equals, not ==.
     */
    private final String gpsDeviceId;
    private final String deviceName;
    private final String companyId;
    private final String company;
    private final String locationId;
    private final String location;
    private final String deviceModel;
    private final String deviceModelId;
    private final String imeiNumber;
    private final String vehicleId;
    private final String vehicleNumber;
    private final String vehicleName;
    private final String simNumber;
    private final String createdDate;
    private final String activationDate;
    private final String vehicleStatus;
    private final String totalPort;
    /**
     * Held as a single string; it is not split into separate ports here.
     */
    private final String portSpecification;
    private final String expireDate;
    private final String timeZoneId;

    /**
     * The constructor takes twenty String parameters in a row. The compiler cannot catch two
     * swapped arguments, so callers must keep exactly this order.
     */
    public GpsDeviceItem(String gpsDeviceId, String deviceName, String companyId, String company, String locationId, String location, String deviceModel, String deviceModelId, String imeiNumber, String vehicleId, String vehicleNumber, String vehicleName, String simNumber, String createdDate, String activationDate, String vehicleStatus, String totalPort, String portSpecification, String expireDate, String timeZoneId) {
        this.gpsDeviceId = gpsDeviceId;
        this.deviceName = deviceName;
        this.companyId = companyId;
        this.company = company;
        this.locationId = locationId;
        this.location = location;
        this.deviceModel = deviceModel;
        this.deviceModelId = deviceModelId;
        this.imeiNumber = imeiNumber;
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.vehicleName = vehicleName;
        this.simNumber = simNumber;
        this.createdDate = createdDate;
        this.activationDate = activationDate;
        this.vehicleStatus = vehicleStatus;
        this.totalPort = totalPort;
        this.portSpecification = portSpecification;
        this.expireDate = expireDate;
        this.timeZoneId = timeZoneId;
    }

    public String getGpsDeviceId() {
        return gpsDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompany() {
        return company;
    }

    public String getLocation() {
        return location;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getPortSpecification() {
        return portSpecification;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
