/*
 * Maps ParkedVehicle objects to rows of the parked_vehicle table and keeps an optional LiveData
 * copy of the whole table. The LiveData is made and loaded on the first getParkedVehicles call;
 * after that, park and unpark post a fresh full list to it, while before it exists writes only
 * touch the table.
 */
package com.taltator.flitrack.vts.roomdatabase.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltator.flitrack.vts.roomdatabase.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the parked vehicles. Every write reloads the list, so observers of
 * getParkedVehicles() see each change.
 */
public class ParkingDao {
    private final AppDatabase database;
    /**
     * Null until getParkedVehicles is first called; reload checks this, so writes made earlier
     * post nothing.
     */
    private MutableLiveData<List<ParkedVehicle>> parkedVehicles;

    public ParkingDao(AppDatabase database) {
        this.database = database;
    }

    public LiveData<List<ParkedVehicle>> getParkedVehicles() {
        if (parkedVehicles == null) {
            parkedVehicles = new MutableLiveData<>();
            // postValue delivers on the main thread later, so a caller reading getValue right away
            // may still see null.
            reload();
        }
        return parkedVehicles;
    }

    /** Parks the vehicle; one already parked takes the new position. */
    public void park(ParkedVehicle vehicle) {
        ContentValues values = new ContentValues();
        values.put(AppDatabase.COLUMN_OBJECT_ID, vehicle.getObjectId());
        values.put(AppDatabase.COLUMN_LAT, vehicle.getLat());
        values.put(AppDatabase.COLUMN_LON, vehicle.getLon());
        values.put(AppDatabase.COLUMN_IMEI_NO, vehicle.getImeiNo());
        // CONFLICT_REPLACE on the object_id key drops the old row and inserts this one, so parking
        // vehicle 5 twice leaves one row holding the second position.
        database.getWritableDatabase().insertWithOnConflict(AppDatabase.TABLE_PARKED_VEHICLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        reload();
    }

    public void unpark(int objectId) {
        database.getWritableDatabase().delete(AppDatabase.TABLE_PARKED_VEHICLE,
                AppDatabase.COLUMN_OBJECT_ID + " = ?", new String[]{String.valueOf(objectId)});
        reload();
    }

    public List<ParkedVehicle> getParkedVehicleList() {
        List<ParkedVehicle> vehicles = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query(AppDatabase.TABLE_PARKED_VEHICLE, null,
                null, null, null, null, AppDatabase.COLUMN_OBJECT_ID)) {
            while (cursor.moveToNext()) {
                vehicles.add(new ParkedVehicle(cursor.getInt(cursor.getColumnIndexOrThrow(AppDatabase.COLUMN_OBJECT_ID)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(AppDatabase.COLUMN_LAT)),
                        cursor.getDouble(cursor.getColumnIndexOrThrow(AppDatabase.COLUMN_LON)),
                        cursor.getString(cursor.getColumnIndexOrThrow(AppDatabase.COLUMN_IMEI_NO))));
            }
        }
        return vehicles;
    }

    private void reload() {
        if (parkedVehicles != null) {
            parkedVehicles.postValue(getParkedVehicleList());
        }
    }
}
