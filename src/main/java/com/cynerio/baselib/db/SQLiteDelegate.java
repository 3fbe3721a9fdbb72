/*
 * Passes SQLiteOpenHelper callbacks to an ISqlite, opening the file dbPath() plus ".DB" at its
 * version().
 */
package com.cynerio.baselib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDelegate extends SQLiteOpenHelper {


    private ISqlite sqlite;
    private static Context mAppCtx;

    /**
     * Must run before any delegate is built, since the constructor hands this context to the
     * helper.
     */
    public static void init(Context context) {
        mAppCtx = context.getApplicationContext();
    }

    public SQLiteDelegate(ISqlite sqlite) {
        super(mAppCtx, sqlite.dbPath() + ".DB", null, sqlite.version());
        this.sqlite = sqlite;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Runs on each connection open, ahead of onCreate and onUpgrade.
        sqlite.initFields();
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        sqlite.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        sqlite.onUpgrade(db, oldVersion, newVersion);
    }
}
