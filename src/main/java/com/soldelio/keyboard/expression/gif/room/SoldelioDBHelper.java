/*
 * Opens the SQLite file "gifDB.db" at schema version 2 through one lazily created instance per
 * process, and defines four tables: recents, hots, lists and gifs. A new file goes through
 * onCreate; a version 1 file goes through onUpgrade, which first adds the sourceid column to three
 * tables. Both paths end in createTables, which only creates tables that are absent, so calling it
 * on a database that already has them changes nothing. The four creates run inside one
 * transaction.
 */
package com.soldelio.keyboard.expression.gif.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldelio.debug.SLog;

import java.util.concurrent.ConcurrentHashMap;

public class SoldelioDBHelper extends SQLiteOpenHelper {

    /**
     * Volatile so that a thread reading the field in getInstance sees a fully constructed helper
     * and not one still being built by another thread.
     */
    private static volatile SoldelioDBHelper instance = null;

    private final String primaryKeyType = "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
    private final String boolType = "BOOLEAN";
    private final String intType = "INTEGER";
    private final String varchar20Type = "VARCHAR(20)";
    private final String varchar100Type = "VARCHAR(100)";
    private final String varchar300Type = "VARCHAR(300)";
    private final String textType = "TEXT";
    private final String textTypeB = "TEXT";
    private final String textTypeC = "TEXT";
    private final String varchar1024Type = "VARCHAR(1024)";
    private final String timestampType = "TIMESTAMP";

    private static ConcurrentHashMap<Integer, Long> timeCache = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
     * check stops two threads that both saw null from each building one. Only the first caller's
     * context reaches SQLiteOpenHelper; later contexts are ignored.
     */
    public static SoldelioDBHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (SoldelioDBHelper.class) {
                if (null == instance) {
                    instance = new SoldelioDBHelper(context);
                }
            }
        }
        return instance;
    }

    private SoldelioDBHelper(Context context) {
        // SQLiteOpenHelper compares 2 with the version stored in the file: a new file triggers
        // onCreate, and a stored 1 triggers onUpgrade(db, 1, 2).
        super(context, "gifDB.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
        }
        // Only the exact 1 to 2 step adds columns. Any other pair of versions skips the ALTERs and
        // only creates missing tables.
        if (oldVersion == 1 && newVersion == 2) {
            // Update db
            db.execSQL("alter table recents ADD COLUMN sourceid INTEGER");
            db.execSQL("alter table hots ADD COLUMN sourceid INTEGER");
            db.execSQL("alter table gifs ADD COLUMN sourceid INTEGER");
        }
        // Runs after the ALTERs so that any table absent from the older file is still created; IF
        // NOT EXISTS leaves the tables just altered as they are.
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "createTables");
        }
        // All four creates commit together, and only because setTransactionSuccessful is called
        // before endTransaction.
        db.beginTransaction();
        // UNIQUE(id) rejects a second row with the same id; the separate _id column is the row key
        // SQLite assigns.
        db.execSQL("CREATE TABLE IF NOT EXISTS recents (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER,sourceid INTEGER,listname VARCHAR(100),listid VARCHAR(20),type TEXT,source TEXT,page INTEGER,width INTEGER,height INTEGER,size INTEGER,url VARCHAR(1024),pwidth INTEGER,pheight INTEGER,psize INTEGER,purl VARCHAR(1024),time INTEGER,UNIQUE(id));");
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "DB TABLE(recents) Has been created.");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS hots (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER,sourceid INTEGER,listname VARCHAR(100),listid VARCHAR(20),type TEXT,source TEXT,page INTEGER,width INTEGER,height INTEGER,size INTEGER,url VARCHAR(1024),pwidth INTEGER,pheight INTEGER,psize INTEGER,purl VARCHAR(1024),time INTEGER,UNIQUE(id));");
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "DB TABLE(hots) Has been created.");
        }

        db.execSQL("CREATE TABLE IF NOT EXISTS lists (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER,name TEXT,updatetime INTEGER,UNIQUE(id));");
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "DB TABLE(lists) Has been created.");
        }

        // Unlike recents and hots, gifs stores id as VARCHAR(20) and has no time column.
        db.execSQL("CREATE TABLE IF NOT EXISTS gifs (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id VARCHAR(20),sourceid VARCHAR(20),listname VARCHAR(100),listid VARCHAR(20),type TEXT,source TEXT,page INTEGER,width INTEGER,height INTEGER,size INTEGER,url VARCHAR(1024),pwidth INTEGER,pheight INTEGER,psize INTEGER,purl VARCHAR(1024),UNIQUE(id));");
        if (SLog.isEnabled()) {
            SLog.debug("GifDBHelper", "DB TABLE(gifs) Has been created.");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Static synchronized locks on the class object, which is the same lock getInstance uses, so
     * concurrent increments are never lost.
     */
    public static synchronized void incrementCounter() {
        counter++;
    }

    private static int counter = 0;

}
