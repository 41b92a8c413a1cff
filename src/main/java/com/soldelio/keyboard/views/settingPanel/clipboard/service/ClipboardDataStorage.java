/*
 * Keeps a singleton clipboard history of at most ten strings, newest first, in a LiveData. load,
 * on the main thread, installs an empty list and reads the saved file on the IO thread. Its
 * callback then merges clips that arrived in the meantime and registers an observer that rewrites
 * the file after every change. clipboardItems stays null until load has run, so load must be
 * called before the history is used. latestClip and ignoredClips are kept beside the history and
 * are not saved.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.clipboard.DataItem;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.UtilsForSh;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import soldelio.keyboard.clipboard.ClipboardDataOuterClass;

/**
 * Clipboard 历史数据。此类负责加载历史数据，添加新的记录，以及持久化。
 */
public class ClipboardDataStorage {

    static final String TAG = "ClipboardDataStorage";

    // 记录数限制
    private final int maxSize = 10;
    // 防止重复加载
    private boolean initialized = false;

    /**
     * 存放已复制到剪切板的历史数据，用livedata是为了塞观察者，每次改变后保存到文件
     */
    public MutableLiveData<List<String>> clipboardItems;

    /**
     * 存放最新从剪切板获取的数据，用livedata是为了塞观察者
     */
    public final MutableLiveData<String> latestClip = new MutableLiveData<>();

    /**
     * 被忽略的剪切板记录，这些内容出现在剪切板时不会更新{@link #latestClip}
     */
    public final Set<String> ignoredClips = new HashSet<>();

    /**
     * Set by load and read by both the file read and the save task, so neither works before load.
     */
    String filePath;

    /**
     * The instance is created on the first getInstance call, when the holder class is initialized.
     */
    private static final class LazyHolder {
        private static final ClipboardDataStorage instance = new ClipboardDataStorage();
    }

    public static ClipboardDataStorage getInstance() {
        return LazyHolder.instance;
    }

    private ClipboardDataStorage() {
    }

    @MainThread
    public final void load() {
        // The flag is set before the async read starts, so calls made even while the read is
        // pending return at once.
        if (initialized) {
            return;
        }
        initialized = true;

        filePath = FileUtils.joinPath(new String[]{
                IMEApplication.getAppContext().getCacheDir().getAbsolutePath(),
                "clip_data.protostr"
        });

        // Starts with an empty list so clips can be added before the file read finishes. The load
        // callback merges them in.
        clipboardItems = new MutableLiveData<>();
        clipboardItems.setValue(new LinkedList<String>());

        // 在 IO 线程读取文件，读取完成后合并已有记录并开始持久化
        IMEThread.postWithCallback(IMEThread.ID.IO, new ClipboardDataStorage$1(this),
                "ClipboardDataStorage:load:loadFromFile", new ClipboardDataStorage$2(this));
    }

    /**
     * 将内容加入忽略列表，此后该内容出现在剪切板时不会放入{@link #latestClip}.
     */
    @MainThread
    public final void ignoreClip(String clip) {
        // Null or empty clips are not recorded.
        if (!TextUtils.isEmpty(clip)) {
            ignoredClips.add(clip);
        }
    }

    /**
     * 从文件中读取保存的剪切板数据
     */
    @WorkerThread
    public final List<String> loadFromFile() {
        ClipboardDataOuterClass.ClipboardData fileData = null;
        // If the current file is absent, this falls back to the legacy file. A failed read of the
        // current file leaves fileData null.
        if (!new File(this.filePath)
                .exists()) {
            // 先从旧的目录加载
            fileData = loadLegacyData();
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                fileData = ClipboardDataOuterClass.ClipboardData.parseFrom(fis);
            } catch (IOException e) {
                if (SLog.isDebugLoggable()) {
                    SLog.d(TAG, "Failed to load clipboard data, err = " + e.getMessage());
                }
            } finally {
                UtilsForSh.closeQuietly((Closeable) fis);
            }
        }

        // build new load items
        List<String> list;
        // Either way a mutable LinkedList is returned, empty when nothing was read, so the caller
        // can insert into it.
        if (fileData == null) {
            list = new LinkedList<>();
        } else {
            list = new LinkedList<>(fileData.items);
        }

        return list;
    }

    /**
     * 将剪切板内容添加到剪切板缓存内容中，线程不安全
     *
     * @param list    剪切板缓存内容
     * @param content 剪切板内容
     * @return 是否产生有效修改
     */
    @MainThread
    public static boolean addToHistory(List<String> list, String content) {
        boolean modified;
        int exist = list.indexOf(content);
        // An index of 0 means the clip is already newest, so nothing changes. Otherwise any older
        // copy is removed and the clip goes to the front, so [a, b, c] with b gives [b, a, c].
        if (exist != 0) {
            if (exist != -1) {
                list.remove(exist);
            }
            list.add(0, content);

            // Trims from the tail, the oldest end, until at most 10 remain. A new clip on a full
            // list of 10 drops the last entry.
            while (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            modified = true;
        } else {
            modified = false;
        }

        return modified;
    }

    /**
     * Reads a Java-serialized list of DataItem from the cache's clip_data/obj file and keeps the
     * strings of non-tip items. It returns null only when the file is absent. A read failure
     * returns whatever items were added before it, possibly none.
     */
    private static ClipboardDataOuterClass.ClipboardData loadLegacyData() {
        final String CACHE_DIR = "clip_data";
        final String CACHE_FILE = "obj";

        StringBuilder sb = new StringBuilder(IMEApplication.getAppContext().getCacheDir()
                .getAbsolutePath()).append(File.separator).append(CACHE_DIR).append(File.separator)
                .append(CACHE_FILE);
        File file = new File(sb.toString());
        if (!file.exists()) {
            return null;
        }

        ClipboardDataOuterClass.ClipboardData.Builder builder = ClipboardDataOuterClass
                .ClipboardData.newBuilder();

        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            List<DataItem> items = (List<DataItem>) in.readObject();
            for (DataItem item : items) {
                if (!item.isTips) {
                    builder.addItem(item.str);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            e.getStackTrace();
        } finally {
            UtilsForSh.closeQuietly((Closeable) in);
        }

        return builder.build();
    }
}
