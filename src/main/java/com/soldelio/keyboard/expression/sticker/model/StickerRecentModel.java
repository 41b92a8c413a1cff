/*
 * Keeps the most recently used sticker files as a list of at most 12 File entries, newest first.
 * The list is saved with Java serialization to a "sticker_recent" file in the app's files
 * directory and published to observers as StickFileModel lists through LiveData. The singleton and
 * the LiveData are created on the main thread. Loading from disk, reordering and saving are posted
 * to or annotated for the FILE worker thread. A change only reaches disk when saveRecentFiles or
 * SaveRecentRunnable runs; addRecent alone updates memory and observers.
 */
package com.soldelio.keyboard.expression.sticker.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.storage.StickerListStorage;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: Most recent sticker files
 */

public class StickerRecentModel{


    /**
     * Created lazily by getInstance; there is no lock, because creation is confined to the main
     * thread by the check there.
     */
    private static StickerRecentModel instance;
    public MutableLiveData<List<StickFileModel>> recentLiveData;
    /**
     * The same file that SaveRecentRunnable and saveRecentFiles write and loadRecentFiles reads.
     */
    final File recentFile = new File(IMEApplication.getAppContext().getFilesDir(),"sticker_recent");
    /**
     * Starts empty and is replaced by the list loaded on the FILE thread; index 0 holds the newest
     * entry.
     */
    List<File> recentFiles = new ArrayList<>();

    @MainThread
    public static StickerRecentModel getInstance(){
        LifecycleUtils.checkMainThread("getInstance");
        if(instance == null){
            instance = new StickerRecentModel();
        }

        return instance;
    }

    /**
     * load recent sticker file data
     * will only load file data once for RecentModel Lifecycle
     */
    @MainThread
    public final LiveData<List<StickFileModel>> getRecentFileData(){
        // The null check makes the disk load happen once per model: later calls return the same
        // LiveData without posting another load.
        LifecycleUtils.checkMainThread("getRecentFileData");
        if(recentLiveData == null){
            recentLiveData = new MutableLiveData<>();

            IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                @Override
                public void run() {
                    // loadRecentFiles returns an empty list, not null, when the file is missing or
                    // unreadable, so a first launch publishes an empty model list.
                    recentFiles = loadRecentFiles();
                    if (SLog.isDebugEnabled()) SLog.debug("alice","getRecentFileData files " + recentFiles);
                    List<StickFileModel> models = null;
                    if(recentFiles != null){
                        models = new ArrayList<>();
                        for(File file : recentFiles){
                            models.add(StickerListStorage.parseSingleFileToModel(file,null));
                        }
                    }

                    // postValue is used because this runs on the FILE thread, not the main thread.
                    recentLiveData.postValue(models);
                }
            },"StickerRecentModel:getRecentFileData");


        }

        return recentLiveData;
    }

    /**
     * put file at the head of the recent files list, keeping at most 12 entries
     */
    public final void addRecent(final File file){
        // getRecentFileData asserts the main thread, so addRecent must also be called from the
        // main thread.
        if (SLog.isDebugEnabled()) SLog.debug("alice","save recent " + file.getName());
        // Make sure the LiveData exists and the disk load is queued on the FILE thread before this add.
        getRecentFileData();

        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public void run() {
                if(recentFiles == null){
                    return;
                }
                // File equality compares paths, so re-adding a file moves it to the head instead
                // of duplicating it: [a,b,c] plus b gives [b,a,c]. With 12 entries, a new file
                // makes 13, and index 12, the oldest, is dropped.
                recentFiles.remove(file);
                recentFiles.add(0,file);
                if(recentFiles.size() > 12){
                    recentFiles.remove(12);
                }

                // Rebuilds every model from the whole list rather than patching the previously
                // posted value.
                List<StickFileModel> models = null;
                if(recentFiles != null){
                    models = new ArrayList<>();
                    for(File file : recentFiles){
                        models.add(StickerListStorage.parseSingleFileToModel(file,null));
                    }
                }

                recentLiveData.postValue(models);
            }
        },"StickerRecentModel:add");

    }

    /**
     * Writes the recent sticker list to the file loadRecentFiles reads (a serialized
     * ArrayList of File). Runs on the FILE thread, where the list is changed.
     */
    @WorkerThread
    public final void saveRecentFiles() {
        if (recentFiles == null) {
            return;
        }
        java.io.ObjectOutputStream oos = null;
        java.io.FileOutputStream fos = null;
        try {
            fos = new java.io.FileOutputStream(recentFile);
            oos = new java.io.ObjectOutputStream(fos);
            // Writes a copy, so the serialized object is a plain ArrayList that later edits to
            // recentFiles cannot affect mid-write.
            oos.writeObject(new ArrayList<>(recentFiles));
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException closeex) {
                    ThrowableExtension.printStackTrace(closeex);
                }
            } else if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeex) {
                    ThrowableExtension.printStackTrace(closeex);
                }
            }
        }
    }

    @WorkerThread
    private ArrayList<File> loadRecentFiles() {
        // Asserts it is off the main thread, since it blocks on file IO.
        LifecycleUtils.checkWorkerThread("load");
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(recentFile);
            ois = new ObjectInputStream(fis);
            Object object = ois.readObject();
            // A stored null is read back as an empty list. The unchecked cast assumes the file
            // holds a list of File as written by the savers.
            return (ArrayList < File >) (object != null ? object : new ArrayList<>());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return new ArrayList<>();
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return new ArrayList<>();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeex) {
                    ThrowableExtension.printStackTrace(closeex);
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeex) {
                    ThrowableExtension.printStackTrace(closeex);
                }
            }
        }
    }

}
