/*
 * A lazily created singleton over the SQLite tables behind SoldelioDBHelper: recents, hots, gifs
 * and lists. Each read or write first opens the shared database field, only if it is still null,
 * then reuses it. Successful writes send a ContentResolver change notification on a URI under the
 * content prefix, so observers of that URI can reload. GifInfoModel rows are written by
 * toContentValues and read back by readGifInfo, which must name the same columns. Most public
 * methods assert a worker thread and turn failures into null or false.
 */
package com.soldelio.keyboard.expression.gif.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.gif.GifInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GifDbHelper {
    public static final String TAG = GifDbHelper.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GifDbHelper instance = null;
    private final Context context;
    private final String uriPrefix;
    private final SoldelioDBHelper dbHelper;
    /**
     * Set once by whichever open method runs first and never reopened; GifListModel also deletes
     * through it directly.
     */
    public SQLiteDatabase database;

    private GifDbHelper() {
        context = IMEApplication.getAppContext();
        uriPrefix = "content://com.soldelio.ime.gif.db/";
        dbHelper = SoldelioDBHelper.getInstance(context);
    }

    /**
     * Double-checked locking takes the lock only while the instance is still null.
     */
    public static GifDbHelper getInstance() {
        if (instance == null) {
            synchronized (GifDbHelper.class) {
                if (instance == null) {
                    instance = new GifDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot both open the database and increment the counter twice;
     * open failures are rethrown unchanged.
     */
    public final synchronized void openWritableDatabase() throws SQLiteException {
        if (database == null) {
            try {
                database = dbHelper.getWritableDatabase();
                SoldelioDBHelper.incrementCounter();
            } catch (SQLiteException ex) {
                throw ex;
            }
        }
    }

    private synchronized void openReadableDatabase() throws SQLiteException {
        if (database == null) {
            try {
                database = dbHelper.getReadableDatabase();
                SoldelioDBHelper.incrementCounter();
            } catch (SQLiteException ex) {
                throw ex;
            }
        }
    }

    /**
     * Returns recents newest first by the time column. Returns null if the database cannot be
     * opened or the query throws.
     */
    private Cursor queryRecents() {
        Cursor cursor = null;
        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }

        try {
            cursor = database.query("recents", null,
                    null, null, null, null, "time desc");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cursor;
    }

    private Cursor queryHots() {
        Cursor cursor = null;
        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }

        try {
            cursor = database.query("hots",
                    null, null, null, null, null, null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cursor;
    }

    /**
     * Columns pair with fields exactly as in toContentValues; for example, field url is read from
     * column purl. Any missing column or read error makes the whole row null, and readGifList
     * skips it.
     */
    private static GifInfoModel readGifInfo(final Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        GifInfoModel info = new GifInfoModel();
        try {
            info.width = cursor.getInt(cursor.getColumnIndex("width"));
            info.height = cursor.getInt(cursor.getColumnIndex("height"));
            info.title = cursor.getString(cursor.getColumnIndex("url"));
            info.downloadCount = cursor.getInt(cursor.getColumnIndex("size"));
            info.rank = cursor.getInt(cursor.getColumnIndex("pwidth"));
            info.position = cursor.getInt(cursor.getColumnIndex("pheight"));
            info.url = cursor.getString(cursor.getColumnIndex("purl"));
            info.flags = cursor.getInt(cursor.getColumnIndex("psize"));
            info.viewCount = cursor.getInt(cursor.getColumnIndex("page"));
            info.thumbnailUrl = cursor.getString(cursor.getColumnIndex("type"));
            info.source = cursor.getString(cursor.getColumnIndex("source"));
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.tenorId = cursor.getInt(cursor.getColumnIndex("sourceid"));
            info.name = cursor.getString(cursor.getColumnIndex("listname"));
            info.format = cursor.getInt(cursor.getColumnIndex("listid"));
        } catch (Throwable err) {
            return null;
        }
        return info;
    }

    private static List<GifInfoModel> readGifList(final Cursor cursor) {
        // A null or empty cursor yields null, not an empty list, so callers must check for null.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        List<GifInfoModel> ret = new ArrayList<GifInfoModel>();
        // The cursor starts before the first row, so moveToNext visits every row.
        while (cursor.moveToNext()) {
            GifInfoModel model = GifDbHelper.readGifInfo(cursor);
            if (model != null) {
                ret.add(model);
            }
        }
        return ret;
    }

    @WorkerThread
    public final List<GifInfoModel> getRecentGifs() {
        LifecycleUtils.assertWorkerThread("getRecentList");
        Cursor cursor = queryRecents();
        if (SLog.isEnabled()) {
            SLog.log(TAG, "getRecentList cursor " + cursor);
        }
        if (cursor == null) {
            return null;
        }
        try {
            return readGifList(cursor);
        } finally {
            // The cursor is closed in finally, even if reading throws.
            cursor.close();
        }
    }

    @WorkerThread
    public final List<GifInfoModel> getHotGifs() {
        LifecycleUtils.assertWorkerThread("getHotList");
        Cursor cursor = queryHots();
        if (SLog.isEnabled()) {
            SLog.log(TAG, "getRecentList cursor " + cursor);
        }
        if (cursor == null) {
            return null;
        }
        try {
            return readGifList(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * addKey stamps the time column with the current millis, which orders recents newest first;
     * list inserts pass false. A null info returns null.
     */
    private static ContentValues toContentValues(GifInfoModel info, boolean addKey) {
        if (info == null) {
            return null;
        }

        ContentValues initialValues = new ContentValues();
        // Both ids are stored as longs.
        initialValues.put("id", Long.valueOf(info.id));
        initialValues.put("sourceid", Long.valueOf(info.tenorId));
        initialValues.put("listname", info.name);
        initialValues.put("listid", info.format);
        initialValues.put("type", info.thumbnailUrl);
        initialValues.put("source", info.source);
        initialValues.put("page", info.viewCount);
        initialValues.put("width", info.width);
        initialValues.put("height", info.height);
        initialValues.put("size", info.downloadCount);
        initialValues.put("url", info.title);
        initialValues.put("pwidth", info.rank);
        initialValues.put("pheight", info.position);
        initialValues.put("psize", info.flags);
        initialValues.put("purl", info.url);
        if (addKey) {
            initialValues.put("time", System.currentTimeMillis());
        }

        return initialValues;
    }

    @WorkerThread
    public final boolean updateRecentGif(final GifInfoModel info) {
        LifecycleUtils.assertWorkerThread("updateRecentGif");
        Log.d(TAG, "++++updateRecentGif++++");

        boolean bSuccess = false;
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            return false;
        }

        ContentValues values = toContentValues(info, true);
        if (values == null) {
            return false;
        }
        try {
            database.updateWithOnConflict("recents", values,
                    null, null, SQLiteDatabase.CONFLICT_IGNORE);
            bSuccess = true;
        } catch (SQLiteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Observers of the recents URI are notified only when the update did not throw.
        if (bSuccess) {
            Log.d(TAG, "----updateRecentGif----bSuccess");
            context.getContentResolver().
                    notifyChange(Uri.parse(uriPrefix + "recents"), null);
        }
        Log.d(TAG, "----updateRecentGif----");

        return bSuccess;
    }

    @WorkerThread
    public final boolean insertGifInfoModels(final List<GifInfoModel> list, final String tableName) {
        LifecycleUtils.assertWorkerThread("insertGifInfoModel");
        boolean bSuccess = false;
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            return false;
        }

        try {
            database.beginTransaction();
            for (GifInfoModel info : list) {
                ContentValues values = toContentValues(info, false);
                database.insertWithOnConflict(tableName, null,
                        values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            database.setTransactionSuccessful();
            bSuccess = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                // endTransaction in finally commits or rolls back, depending on whether
                // setTransactionSuccessful was reached.
                database.endTransaction();
            } catch (SQLiteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (bSuccess) {
            Log.d(TAG, "----insertRecentGif----bSuccess");
            context.getContentResolver().
                    notifyChange(Uri.parse(uriPrefix + tableName), null);
        }
        Log.d(TAG, "----insertRecentGif----");
        return bSuccess;
    }

    @WorkerThread
    public final boolean insertGif(final GifInfoModel info, final String tableName) {
        LifecycleUtils.assertWorkerThread("insertGifInfoModel");
        boolean bSuccess = false;
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            return false;
        }

        ContentValues values = toContentValues(info, true);
        if (values == null) {
            return false;
        }
        try {
            database.insertWithOnConflict(tableName, null,
                    values, SQLiteDatabase.CONFLICT_IGNORE);
            // The returned row id is not checked, so success here means only that no exception was
            // thrown.
            bSuccess = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (bSuccess) {
            Log.d(TAG, "----insertRecentGif----bSuccess");
            context.getContentResolver().
                    notifyChange(Uri.parse(uriPrefix + tableName), null);
        }
        Log.d(TAG, "----insertRecentGif----");
        return bSuccess;
    }

    /**
     * Selects gifs rows for one list name and page; both values are bound as strings.
     */
    private Cursor queryGifsByListAndPage(String list, int page) {
        Cursor cursor = null;
        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }

        try {
            cursor = database.query("gifs",
                    null, "listname=? and page=?",
                    new String[]{String.valueOf(list), String.valueOf(page)}, null, null, null);
        } catch (SQLiteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return cursor;
    }

    @WorkerThread
    public final List<GifInfoModel> getGifsByListAndPage(String list, int page) {
        LifecycleUtils.assertWorkerThread("getGifsByListIDAndPage");
        Cursor cursor = queryGifsByListAndPage(list, page);
        if (SLog.isEnabled()) {
            SLog.log(TAG, "getGifsByListIDAndPage cursor " + cursor);
        }
        if (cursor == null) {
            return null;
        }
        try {
            return readGifList(cursor);
        } finally {
            cursor.close();
        }
    }


    @WorkerThread
    public final boolean updateHotGifList(List<GifInfoModel> list) {
        LifecycleUtils.assertWorkerThread("updateHotGifListData");

        // A null or empty list returns true and leaves the hots table as it is.
        if (list == null || list.isEmpty()) {
            return true;
        }

        Log.d(TAG, "++++updateHotGifListData++++");
        boolean bSuccess = false;
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            return false;
        }

        try {
            // Clears hots, then inserts each row through insertGif outside any transaction, so
            // each row gets a time stamp and its own hots notification. bSuccess ends as the
            // result of the last insert only.
            clearTable(database, "hots");
            bSuccess = true;
            for (GifInfoModel info : list) {
                Log.d(TAG, "++++updateHotGifListData++++" + info.id);
                LifecycleUtils.assertWorkerThread("insertHotGif");
                bSuccess = insertGif(info, "hots");
            }
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.log(TAG, "updateHotGifListData e " + e.getMessage());
            }
            ThrowableExtension.printStackTrace(e);
            bSuccess = false;
        }

        if (bSuccess) {
            // The notification here goes to the gifs URI.
            context.getContentResolver().
                    notifyChange(Uri.parse(uriPrefix + "gifs"), null);
        }
        Log.d(TAG, "----updateHotGifListData----" + bSuccess);
        return bSuccess;
    }

    /**
     * Clear all the values from the table with the specified name
     *
     * @return the number of rows affected
     */
    private static int clearTable(SQLiteDatabase database, String tableName) {
        try {
            return database.delete(tableName, null, null);
        } catch (SQLException e) {
            Log.e(TAG, "Error deleting values of table " + tableName, e);
            // Rethrows so the caller's catch runs. In insertLists, this skips
            // setTransactionSuccessful and the whole transaction rolls back.
            throw e;
        }
    }

    @WorkerThread
    public final boolean insertLists(Map<String, Integer> map, long expireTime) {
        LifecycleUtils.assertWorkerThread("");
        Log.d(TAG, "++++insertGifsData++++");
        boolean bSuccess = false;
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            return false;
        }

        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            clearTable(database, "lists");
            clearTable(database, "gifs");
            for (String key : map.keySet()) {
                // A single ContentValues is reused and cleared before each row.
                values.clear();
                values.put("id", map.get(key));
                values.put("name", key);
                values.put("updatetime", expireTime);
                database.insertWithOnConflict("lists", null,
                        values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            database.setTransactionSuccessful();
            bSuccess = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (bSuccess) {
            context.getContentResolver().
                    notifyChange(Uri.parse(uriPrefix + "lists"), null);
        }
        Log.d(TAG, "----insertGifsData----");
        return bSuccess;
    }

    private Cursor queryLists() {
        Cursor cursor = null;
        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }

        try {
            // Rows come back in ascending id order.
            cursor = database.query("lists", null,
                    null, null, null, null, "id asc");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cursor;
    }

    @WorkerThread
    public final ArrayList<String> getListNames() {
        Cursor cursor = queryLists();
        if (cursor == null) {
            return null;
        }

        ArrayList<String> ret = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.log(TAG, "getListNames error " + e.getMessage());
            }
        } finally {
            cursor.close();
        }
        return ret;
    }
}
