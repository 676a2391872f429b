package com.taltator.flitrack.vts.fragments;

/**
 * The vehicle dashboard under the name MainActivity creates it by.
 */
public class VehicleDashboard extends VehicleDashboardFragment {
}
