package com.soldelio.skin.skininfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens skin_info.db: table skin_name(_id, skin_id, name, extra) maps a theme id to its display
 * name and, for keyed theme packs, its key (column extra).
 */
public class SkinInfoDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "skin_info.db";
    private static final int VERSION = 2;

    public SkinInfoDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS skin_name"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, skin_id TEXT, name TEXT, extra VARCHAR(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Version 1 had no extra column.
            try {
                db.execSQL("ALTER TABLE skin_name ADD COLUMN extra VARCHAR(100)");
            } catch (RuntimeException alreadyThere) {
                // the column exists
            }
        }
        onCreate(db);
    }
}
