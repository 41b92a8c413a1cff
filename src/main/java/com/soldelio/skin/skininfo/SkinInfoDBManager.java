/*
 * Keeps a small SQLite table, skin_name, that maps each theme id to a display name and an optional
 * extra text, which getKey reads as the key of a keyed pack. The constructor opens the database
 * through SkinInfoDBHelper. If that throws, it opens skin_info.db directly, creates the table if
 * absent, adds the extra column on the first such fallback in the process, and reports the
 * original error. Every public method locks on the class object, so all instances share one lock,
 * and each returns early or a default when no database could be opened.
 */
package com.soldelio.skin.skininfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.debug.SLog;

import java.util.HashMap;

public class SkinInfoDBManager {
    private final static String TAG = "SkinInfoDBManager";

    private SkinInfoDBHelper dbHelper;
    private Context context;
    public SQLiteDatabase database;
    private boolean isDatabaseNull() {
        return database == null;
    }
    public SkinInfoDBManager(Context context) {
        this.context = context;
        // The class-wide lock keeps opening from overlapping with queries made through any other
        // instance.
        synchronized (SkinInfoDBManager.class) {
            dbHelper = new SkinInfoDBHelper(context);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // OPEN_READWRITE with CREATE_IF_NECESSARY creates the file when it does not
                    // exist, and NO_LOCALIZED_COLLATORS opens it without localized collator
                    // support.
                    database = SQLiteDatabase.openDatabase(
                            this.context.getDatabasePath("skin_info.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE
                                    | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    database.execSQL("CREATE TABLE IF NOT EXISTS skin_name"
                            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, skin_id TEXT, name TEXT, extra VARCHAR(100))");
                    // firstOpen is static, so this column check runs at most once per process and
                    // only on the fallback path. It gives a table created without extra that
                    // column.
                    if (firstOpen) {
                        synchronized (SkinInfoDBManager.class) {
                            if(!isDatabaseNull()){
                                try {
                                    if(!hasColumn("extra")) {
                                        database.execSQL("alter table skin_name add column extra varchar(100)");                                }

                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                }
                            }
                        }
                        firstOpen = false;
                    }
                    // The helper's failure is reported even when the fallback open succeeded.
                    reportException(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportException(ex);
                }
            }
        }
    }

    /**
     * Wraps the exception in a RuntimeException that keeps its message and stack trace, then hands
     * it to Bugly as a caught exception so the app keeps running.
     */
    private static void reportException(Exception ex) {
        RuntimeException runtimeNew = new RuntimeException(
                "catched exception : " + ex.getMessage());
        runtimeNew.setStackTrace(ex.getStackTrace());
        CrashReport.postCatchedException(runtimeNew);
    }

    private static boolean firstOpen = true;

    public final void insertSkinName(final String skinId, final String name, String extra) {
        synchronized (SkinInfoDBManager.class) {
            if(isDatabaseNull()){
                return;
            }
            // A null or empty extra is stored as an empty string, which getKey later turns back
            // into null.
            extra = TextUtils.isEmpty(extra)? "" : extra;
            // The leading null lets SQLite assign the AUTOINCREMENT _id. The other three values
            // bind in the order skin_id, name, extra.
            database.execSQL("INSERT INTO skin_name VALUES(null, ?, ?,?)", new Object[] {
                    skinId, name,extra});
        }
    }

    public final void deleteSkin(final String skinId) {
        synchronized (SkinInfoDBManager.class) {
            if(isDatabaseNull()){
                return;
            }
            try{
                database.delete("skin_name", "skin_id = ?", new String[] {
                        skinId });
            }catch (SQLiteException e){
                // A missing table is recreated so that later calls find it. The delete itself is
                // not retried, and any other SQLite error is dropped.
                if(database != null && e.getMessage().contains("no such table")) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS skin_name"
                            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, skin_id TEXT, name TEXT, extra VARCHAR(100))");
                }
            }
        }
    }

    public final String queryName(final String skinId) {
        synchronized (SkinInfoDBManager.class) {
            if(isDatabaseNull()){
                // With no database the id itself stands in for the name. With a database, an id
                // that has no row gives null.
                return skinId;
            }
            Cursor c = database.query("skin_name", new String[] { "name" }, "skin_id=?", new String[] { skinId }, null, null,
                    null, null);
            String result = null;
            if (c != null) {
                // Only the first matching row is read when several rows share the id.
                if (c.moveToNext()) {
                    result = c.getString(0);
                }
                c.close();
            }
            return result;
        }
    }

    private boolean hasColumn(final String columnName) {

        synchronized (SkinInfoDBManager.class) {
            if(isDatabaseNull()){
                // Answering true when there is no database keeps the caller from issuing ALTER
                // TABLE.
                return true;
            }
            // "where 0" matches no rows, so the cursor carries only the column names.
            Cursor cursor = database.rawQuery("select * from skin_name where 0", null);
            try {
                String[] columnNames = cursor.getColumnNames();
                for (String name : columnNames) {
                    if (name.equals(columnName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return false;
    }


    public final HashMap<String, String> queryAll() {
        HashMap<String, String> result = new HashMap<>();
        try {
            // Rows that share a skin_id collapse to the last one read. Any Exception or other
            // Throwable is logged when SLog is on, and the rows collected so far are returned.
            synchronized (SkinInfoDBManager.class) {
                if(isDatabaseNull()){
                    return new HashMap<>();
                }
                Cursor c = database.query("skin_name", new String[] { "skin_id", "name" }, null, null, null, null,
                        null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        result.put(c.getString(0), c.getString(1));
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.d(TAG, "queryAll met exception: " + e.getMessage());
            }
        } catch (Throwable t) {
            if (SLog.isEnabled()) {
                SLog.d(TAG, "queryAll met throwable: " + t.getMessage());
            }
        }
        return result;
    }

    /** The key stored for a keyed theme pack (column extra), or null. */
    public final String getKey(final String skinId) {
        synchronized (SkinInfoDBManager.class) {
            if (isDatabaseNull()) {
                return null;
            }
            Cursor c = null;
            try {
                c = database.query("skin_name", new String[] { "extra" }, "skin_id=?", new String[] { skinId },
                        null, null, null, null);
                if (c != null && c.moveToNext()) {
                    String key = c.getString(0);
                    // An empty stored extra, as written by insertSkinName when no key was given,
                    // maps back to null.
                    return TextUtils.isEmpty(key) ? null : key;
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }
    }

    /** Names SkinContext uses for insertSkinName and deleteSkin. */
    public final void insert(final String skinId, final String name, String extra) {
        insertSkinName(skinId, name, extra);
    }

    public final void delete(final String skinId) {
        deleteSkin(skinId);
    }

    public final void close() {
        synchronized (SkinInfoDBManager.class) {
            if(isDatabaseNull()){
                return;
            }
            database.close();
        }
    }
}
