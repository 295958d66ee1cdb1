/*
 * Static helpers that read and write the toilets and token tables of the SQLite database defined
 * by ToiletDbHelper. Each method opens its own helper and writable database, performs one query,
 * update, insert or delete, and closes the database before returning, so no connection is shared
 * between calls. Toilet values are all kept as text and addressed by tId; clearToilets followed by
 * insertToilet calls replaces the cached list, and getToilets reads it back as Toilet objects.
 */
package com.drariria.toilocator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.drariria.toilocator.MainActivity;
import com.drariria.toilocator.Toilet;

import java.util.ArrayList;

public class ToiletDao {

    /**
     * Returns the rating of the first row whose tId matches, parsed from its text column, or 0
     * when no row matches; a non-numeric rating text makes parseFloat throw NumberFormatException.
     */
    public static float getRating(Context context, String id) {
        ToiletDbHelper handler = new ToiletDbHelper(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        float rating = 0;
        String table = "toilets";
        String columns [] = new String[]{"rating"};
        String where = "tId = ?";
        String[] whereArgs = {id};

        Cursor cursor = db.query(table, columns, where, whereArgs, null, null, null);
        if (cursor.moveToFirst()){
            rating = Float.parseFloat(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rating;
    }

    /**
     * Builds one Toilet per row of the toilets table in the order the query returns them; an empty
     * table yields an empty list.
     */
    public static ArrayList<Toilet> getToilets(Context context) {
        ArrayList<Toilet> toilets = new ArrayList<>();

        ToiletDbHelper handler = new ToiletDbHelper(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        String tableName = "toilets";
        String[] columns = {
                "tId",
                "longitude",
                "latitude",
                "distance",
                "name",
                "address",
                "paid",
                "handicap",
                "public",
                "other",
                "rating",
        };

        Cursor cursor = db.query(tableName, columns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Values are read by index into the columns array, and latitude at index 2 is passed
            // second while longitude at index 1 is passed third, so the argument order differs
            // from the array order.
            Toilet toilet = new Toilet(cursor.getString(0), cursor.getString(2), cursor.getString(1),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
            toilets.add(toilet);
            cursor.moveToNext();
        }
        db.close();
        cursor.close();

        return toilets;
    }

    /**
     * Updates the rating of every row with this tId and inserts nothing when none matches; the
     * float goes into a TEXT column, so 3.5 is stored as the text 3.5, which getRating parses
     * back.
     */
    public static void updateRating(Context context, String id, float rating) {
        ToiletDbHelper handler = new ToiletDbHelper(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String table = "toilets";
        cv.put("rating", rating);
        String where = "tId = ?";
        String[] whereArgs = {id};
        db.update(table, cv, where, whereArgs);
        db.close();
    }

    /**
     * Works as an upsert on the token table's id column: matching rows are updated, and a new row
     * with that id is inserted only when the update changed no rows.
     */
    public static void saveToken(Context context, String token, int id, String apiKey) {
        ToiletDbHelper handler = new ToiletDbHelper(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String table = "token";
        cv.put("token", token);
        cv.put("api_key", apiKey);
        String where = "id = ?";
        String[] whereArgs = {String.valueOf(id)};
        if (db.update(table, cv, where, whereArgs) == 0) {
            // id is added to the values only for the insert, because the update already selects by
            // it.
            cv.put("id", id);
            db.insert(table, null, cv);
        }
        db.close();
    }

    /**
     * A null where clause makes delete remove every row of toilets.
     */
    public static void clearToilets(MainActivity mainActivity) {
        ToiletDbHelper handler = new ToiletDbHelper(mainActivity);
        SQLiteDatabase db = handler.getWritableDatabase();
        String table = "toilets";
        String where = null;
        String[] whereArgs = null;
        db.delete(table, where, whereArgs);
        db.close();
    }

    /**
     * Copies the bundle's strings into a new toilets row, storing the bundle key id in column tId;
     * because every column is NOT NULL, a missing key yields null and insert returns -1 instead of
     * throwing.
     */
    public static void insertToilet(MainActivity mainActivity, Bundle bundle) {
        SQLiteDatabase db;
        String table;
        ToiletDbHelper handler;
        handler = new ToiletDbHelper(mainActivity);
        db = handler.getWritableDatabase();
        table = "toilets";
        ContentValues values = new ContentValues();

        values.put("tId", bundle.getString("id"));
        values.put("longitude", bundle.getString("longitude"));
        values.put("latitude", bundle.getString("latitude"));
        values.put("distance", bundle.getString("distance"));
        values.put("name", bundle.getString("name"));
        values.put("address", bundle.getString("address"));
        values.put("paid", bundle.getString("paid"));
        values.put("handicap", bundle.getString("handicap"));
        values.put("public", bundle.getString("public"));
        values.put("other", bundle.getString("other"));
        values.put("rating", bundle.getString("rating"));

        db.insert(table, null, values);

        db.close();
    }
}
