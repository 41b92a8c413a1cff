/*
 * Keeps the list of recently used sticker files, at most 12 by its constant, and persists it in a
 * file named "sticker_recent" in the app's files directory. Construction starts an asynchronous
 * load on the shared executor and stores the Future in loadTask. StickerRecent$1 later waits on
 * that Future and fills recentStickers, and StickerRecent$2 writes recentStickers back to the
 * file. The other classes in the package read and write the fields directly.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class StickerRecent {
    private final int maxSize = 12;
    private Context context;
    File recentFile;
    List recentStickers;
    Future loadTask;
    static final List emptyList = new ArrayList(0);
    public BaseAdapter adapter;

    // Keeps only the entries whose files still exist
    static ArrayList filterExistingFiles(ArrayList list) {
        if (list == null) {
            return null;
        }
        ArrayList existing = new ArrayList();
        for (File file : (ArrayList<File>) list) {
            if (file.exists()) {
                existing.add(file);
            }
        }
        return existing;
    }

    public final int size() {
        // Reports 0 while the load has not yet filled the list.
        return recentStickers == null ? 0 : recentStickers.size();
    }

    public StickerRecent(Context context) {
        this.context = context;
        recentFile = new File(context.getFilesDir(), "sticker_recent");
        // The load starts right away, so recentFile must be assigned before the task is submitted.
        loadTask = executor.submit(new StickerRecent$LoadRunnable(this));
    }

    /**
     * Returns the stored list, an empty list when the stored object is null, and a fresh empty
     * list on any read or class-resolution failure, so callers never get null.
     */
    final ArrayList loadFromFile() {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        ArrayList recent = null;
        try {
            fis = new FileInputStream(recentFile);
            ois = new ObjectInputStream(fis);
            Object recentObj = ois.readObject();
            if (recentObj == null) {
                recent = new ArrayList();
            } else {
                recent = (ArrayList) recentObj;
            }
            return recent;
        } catch (final IOException e) {
            recent = new ArrayList();
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            recent = new ArrayList();
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (final IOException ignore) {
                ignore.printStackTrace();
            }
        }
        return recent;
    }

    /**
     * A cached pool shared by every instance; it creates threads as needed for the load and save
     * tasks.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
