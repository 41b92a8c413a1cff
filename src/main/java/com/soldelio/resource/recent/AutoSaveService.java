package com.soldelio.resource.recent;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.utilities.BoundedLinkedList;
import com.soldelio.utilities.CountDownTimerEx;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * When the countdown finishes, writes the bounded list of records to preferences under
 * finishTimer(). Each record is Java-serialized, Base64 encoded and joined by getSeparator().
 */
public abstract class AutoSaveService<T extends RecentRecord> extends CountDownTimerEx {

    /** Default number of records kept. */
    public static final int DEFAULT_CAPACITY = 49;
    /** Delay before changed records are written. */
    public static final long SAVE_DELAY_MS = 3000;
    /** How long loaded records count as fresh (isExpired). */
    public static final long EXPIRE_MS = 60 * 1000;

    /** The records, oldest first; the newest is the last. */
    public BoundedLinkedList<T> records;
    private SharedPreferencesDefault prefs;
    /** True while records were changed and not written yet. */
    public boolean dirty;
    private long loadTime;

    public AutoSaveService() {
        super(SAVE_DELAY_MS, SAVE_DELAY_MS);
        this.prefs = SharedPreferencesDefault.getInstance();
        this.records = new BoundedLinkedList<>(getCapacity());
    }

    public AutoSaveService(Context context) {
        this();
    }

    /** How many records are kept; the oldest go first. */
    public int getCapacity() {
        return DEFAULT_CAPACITY;
    }

    /** Puts a record last (newest), dropping an equal older one and the oldest above capacity. */
    public final void add(T record) {
        if (record == null) {
            return;
        }
        records.remove(record);
        records.add(record);
        while (records.size() > getCapacity()) {
            records.remove(0);
        }
        dirty = true;
        cancel();
        start();
    }

    /** A copy of the records, oldest first. */
    public final List<T> getRecords() {
        return new ArrayList<>(records);
    }

    /** The records, newest first. */
    public final List<T> getRecentRecords() {
        List<T> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    /** True when the records were loaded too long ago (or never). */
    public final boolean isExpired() {
        return loadTime == 0 || System.currentTimeMillis() - loadTime > EXPIRE_MS;
    }

    /** Loads the records again from the preferences unless changes are waiting. */
    @SuppressWarnings("unchecked")
    public final void refresh() {
        if (dirty) {
            return;
        }
        records.clear();
        String saved = prefs.getString(finishTimer(), null);
        if (saved != null && !saved.isEmpty()) {
            for (String item : saved.split(java.util.regex.Pattern.quote(getSeparator()))) {
                try {
                    ObjectInputStream in = new ObjectInputStream(
                            new ByteArrayInputStream(Base64.decode(item, Base64.NO_WRAP)));
                    Object data = in.readObject();
                    in.close();
                    if (data instanceof RecentRecord && records.size() < getCapacity()) {
                        records.add((T) data);
                    }
                } catch (Exception e) {
                    // a record that no longer reads is dropped
                }
            }
        }
        loadTime = System.currentTimeMillis();
    }

    /** Writes the records now. */
    public final void save() {
        cancel();
        dirty = true;
        onFinish();
    }

    @Override
    public final void onFinish() {
        // Writes only when dirty, and clears the flag afterwards so later finishes skip the work.
        if (dirty) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < records.size(); i ++) {
                try {
                    T data = records.get(i);
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    objectStream.writeObject(data);
                    objectStream.close();
                    // Base64 output never contains ';', so the separators used by subclasses
                    // cannot clash with entries.
                    String serialized = new String(Base64.encode(byteStream.toByteArray(), Base64.NO_WRAP));
                    if (i > 0) {
                        builder.append(getSeparator());
                    }
                    builder.append(serialized);
                } catch (IOException e) {
                    Exception finalError = new Exception("Serialize failed; data = " + records.get(i).toString(), e);
                    ThrowableExtension.printStackTrace(finalError);
                }
            }
            prefs.putString(
                    finishTimer(),
                    builder.toString()
            );
            dirty = false;
        }
    }

    protected abstract String finishTimer();
    protected abstract String getSeparator();
}
