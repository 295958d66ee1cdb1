/*
 * SQLiteOpenHelper for toilets.db at schema version 2. onCreate builds the token table, holding
 * the device token and API key under a separate id column, and the toilets table, which caches
 * toilet attributes as NOT NULL text addressed by tId. Any version change drops a fixed list of
 * tables, these two among them, and recreates them, so the cached toilets and the stored token and
 * key are lost.
 */
package com.drariria.toilocator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ToiletDbHelper extends SQLiteOpenHelper{
    Context context;
    Boolean loaded = false;

    public ToiletDbHelper(Context context) {
        // Raising this version number makes existing databases run onUpgrade on their next open.
        super(context, "toilets.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE token (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "token TEXT NOT NULL, " +
                "api_key TEXT NOT NULL " +
                " );");

        sqLiteDatabase.execSQL("CREATE TABLE toilets (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "tId TEXT NOT NULL," +
                "latitude TEXT NOT NULL," +
                "longitude TEXT NOT NULL, " +
                "distance TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "address TEXT NOT NULL, " +
                "paid TEXT NOT NULL, " +
                "handicap TEXT NOT NULL, " +
                "public TEXT NOT NULL, " +
                "rating TEXT NOT NULL, " +
                "other TEXT NOT NULL " +
                " );");
    }

    /**
     * Each drop uses IF EXISTS, so the same statements succeed whatever tables an older schema
     * held, and oldVersion and newVersion play no part in the rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS models");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS token");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS location");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS wip");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bookings");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cars");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Brands");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS toilets");
        onCreate(sqLiteDatabase);
    }
}
