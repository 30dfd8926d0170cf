/*
 * Reads countries, states and cities for the place picker from a SQLite file shipped as an asset.
 * Each query method opens the database through getDatabase, which copies the asset into the
 * databases folder on first use. It then runs one grouped query on the diyanet table, turns each
 * row into a Place with a Location built from the row's lat and lng columns, and closes the
 * database again. A method returns null when the database cannot be opened and an empty list when
 * the query finds no rows.
 */
package com.ixsaro.kiblepusulasi;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PlaceListDB {
    /**
     * Copies the asset to the file "db" in the app's databases folder on first use only, and later
     * calls open the existing copy. A changed asset therefore does not replace a copy that already
     * exists. Returns null when the asset cannot be read or copied.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        try {
            AssetManager assetManager = context.getAssets();

            File dbFile = context.getDatabasePath("db");
            // Makes sure the databases folder exists before the file check.
            Utils.createFolderIfNotExists(dbFile.getParent());
            if (!dbFile.exists()) {
                InputStream stream = assetManager.open("db.sql");
                File parent = dbFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // Copied under another name first, so a copy that stops partway is never opened.
                File part = new File(parent, dbFile.getName() + ".part");
                copy(stream, part);
                part.renameTo(dbFile);
            }

            // A null cursor factory gives the default cursor type.
            return SQLiteDatabase.openOrCreateDatabase(
                    dbFile,
                    null);
        }catch (IOException ex){
            // Only IOException is caught; it is printed, and the method falls through to return
            // null.
            ex.printStackTrace();
        }
        return null;
    }


    public static ArrayList<Place> getCountryList(Context context) {
        ArrayList<Place> countryList = new ArrayList<>();
        SQLiteDatabase db = getDatabase(context);
        if(db!=null){
            // A database that comes back closed is treated like a failed open.
            if(!db.isOpen()){
                LG.l("FO>DBError");
                return null;
            }
        }else{
            //Database Oluşturma Hatası
            LG.l("Database Oluşturma Hatası");
            return null;
        }
        // Columns by index are 0 name, 1 id, 2 lat and 3 lng, read below in that order. Grouping
        // by name gives one row per country, with the id and coordinates taken from one of that
        // country's rows, as SQLite does for non-aggregated columns. Rows are sorted by country
        // id.
        Cursor cursor = db.rawQuery( "SELECT country,countryId,lat,lng FROM diyanet group by (country) order by countryid", null);

        // The rows are only read. Locking is turned off and a transaction is opened around the
        // cursor loop, and both are ended after it.
        db.setLockingEnabled(false);
        db.beginTransaction();
        // moveToPosition(0) is false when the result is empty, so the loop is skipped and an empty
        // list is returned.
        if (cursor.moveToPosition(0)) {

            do {
                // The Location's provider name is left empty, and only its latitude and longitude
                // are set.
                Location loc = new Location("");
                loc.setLatitude(cursor.getDouble(2));
                loc.setLongitude(cursor.getDouble(3));
                Place c = new Place(cursor.getInt(1),cursor.getString(0),loc);
                countryList.add(c);
            } while (cursor.moveToNext());
        }
        db.setLockingEnabled(true);
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return countryList;
    }

    public static ArrayList<Place> getCityList(Context context, int countryId, int stateId) {
        ArrayList<Place> cityList = new ArrayList<>();
        SQLiteDatabase db = getDatabase(context);
        if(db!=null){
            if(!db.isOpen()){
                LG.l("FO>DBError");
                return null;
            }
        }else{
            //Database Oluşturma Hatası
            LG.l("Database Oluşturma Hatası");
            return null;
        }
        // Both ids are joined into the SQL text as numbers, so an id of -1 for a missing extra
        // finds no rows unless the table holds that value, giving an empty list. Grouping by city
        // gives one row per city name, and no order is requested.
        Cursor cursor = db.rawQuery( "SELECT city,cityId,lat,lng From diyanet where countryId="+countryId+ " and stateId="+stateId+" group by(city)", null);

        db.setLockingEnabled(false);
        db.beginTransaction();
        if (cursor.moveToPosition(0)) {
            do {
                Location loc = new Location("");
                loc.setLatitude(cursor.getDouble(2));
                loc.setLongitude(cursor.getDouble(3));
                Place c = new Place(cursor.getInt(1),cursor.getString(0),loc);
                cityList.add(c);
            } while (cursor.moveToNext());
        }
        db.setLockingEnabled(true);
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return cityList;
    }

    public static ArrayList<Place> getStateList(Context context, int countryId) {
        ArrayList<Place> stateList = new ArrayList<>();
        SQLiteDatabase db = getDatabase(context);
        if(db!=null){
            if(!db.isOpen()){
                LG.l("FO>DBError");
                return null;
            }
        }else{
            //Database Oluşturma Hatası
            LG.l("Database Oluşturma Hatası");
            return null;
        }

        // Follows the same pattern as getCityList but filters by country only and groups by state
        // name. The Place ids returned here are stateId values, which A_SelectState passes back
        // into getCityList.
        Cursor cursor = db.rawQuery( "SELECT state,stateId,lat,lng From diyanet where countryId="+countryId+ " group by(state)", null);

        db.setLockingEnabled(false);
        db.beginTransaction();

        if (cursor.moveToPosition(0)) {

            do {
                Location loc = new Location("");
                loc.setLatitude(cursor.getDouble(2));
                loc.setLongitude(cursor.getDouble(3));
                Place p = new Place(cursor.getInt(1),cursor.getString(0),loc);
                stateList.add(p);
            } while (cursor.moveToNext());
        }
        db.setLockingEnabled(true);
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
        db.close();
        return stateList;
    }

    /**
     * Copies in 1024-byte chunks until read reports the end of the stream, and closes both
     * streams, also when reading or writing fails.
     */
    private static void copy(InputStream in, File dst) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }






}
