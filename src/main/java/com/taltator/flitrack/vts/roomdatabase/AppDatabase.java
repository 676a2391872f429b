/*
 * Opens the local SQLite file, version 1, with a single table of parked vehicles keyed by object
 * id, and owns the one ParkingDao that reads and writes it. getInstance keeps a static instance
 * and hands it out as long as the application context matches.
 */
package com.taltator.flitrack.vts.roomdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltator.flitrack.vts.roomdatabase.model.ParkingDao;

/**
 * The app's local database; it holds the vehicles in parking mode. One instance per application,
 * so every screen observes the same parked-vehicle list.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String TABLE_PARKED_VEHICLE = "parked_vehicle";
    public static final String COLUMN_OBJECT_ID = "object_id";
    public static final String COLUMN_LAT = "lat";
    public static final String COLUMN_LON = "lon";
    public static final String COLUMN_IMEI_NO = "imei_no";

    private static AppDatabase instance;
    private final Context appContext;
    private final ParkingDao parkingDao;

    private AppDatabase(Context appContext) {
        super(appContext, "vts_database.db", null, 1);
        this.appContext = appContext;
        parkingDao = new ParkingDao(this);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and with it the ParkingDao and
        // that DAO's LiveData.
        if (instance == null || instance.appContext != appContext) {
            instance = new AppDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created; object_id as INTEGER PRIMARY KEY makes a
        // second row with the same id a conflict.
        db.execSQL("CREATE TABLE " + TABLE_PARKED_VEHICLE + " (" + COLUMN_OBJECT_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_LAT + " REAL, " + COLUMN_LON + " REAL, " + COLUMN_IMEI_NO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ParkingDao getParkingDao() {
        return parkingDao;
    }
}
