package com.soldelio.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.soldelio.ime.IMEApplicationContext;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide store of the {@link SettingField} values, kept as text in a private
 * SharedPreferences file under the field names.
 * <p/>
 * The singleton is created lazily and thread-safely: SetupHelper creates it on the FILE thread
 * while the main thread may already ask for it. Reads and writes may come from any thread; writes
 * are committed to disk asynchronously. Listeners of a field are called synchronously, on the
 * thread that changed the value, and only when the stored text actually changes.
 */
public final class SettingMgr {
    private static final String TAG = SettingMgr.class.getSimpleName();
    /**
     * Name of the SharedPreferences file that holds the settings.
     */
    private static final String PREFS_NAME = "soldelio_settings";

    private static volatile SettingMgr instance;

    /**
     * Notified after a field's stored text changed.
     */
    public interface ValueChangedListener {
        /**
         * @param valueType the field's {@link SettingField#valueType}, e.g. boolean.class
         * @param value     the new text, or the field's default after a removal
         */
        void onValueChanged(Class<?> valueType, String value);
    }

    private final SharedPreferences prefs;
    /**
     * Guarded by itself; the lists are copy-on-write so they can be walked without the lock while
     * listeners add or remove themselves.
     */
    private final Map<SettingField, List<ValueChangedListener>> listeners =
            new EnumMap<>(SettingField.class);
    /**
     * Serialises the read-compare-write of setValue and toggle; listeners are called after it is
     * released.
     */
    private final Object writeLock = new Object();

    /**
     * Returns the singleton, creating it on first use. Returns null only while no application
     * context is available yet (callers check for that).
     */
    public static SettingMgr getInstance() {
        SettingMgr mgr = instance;
        if (mgr == null) {
            synchronized (SettingMgr.class) {
                mgr = instance;
                if (mgr == null) {
                    Context context = IMEApplicationContext.getContext();
                    if (context == null) {
                        Log.w(TAG, "getInstance before the application context is set");
                        return null;
                    }
                    mgr = new SettingMgr(context);
                    instance = mgr;
                }
            }
        }
        return mgr;
    }

    /**
     * Flips a boolean field ("true" becomes "false" and anything else becomes "true"). Does
     * nothing while there is no instance.
     */
    public static void toggle(SettingField field) {
        SettingMgr mgr = getInstance();
        if (mgr == null || field == null) {
            return;
        }
        String changed;
        // Read and write under one lock, so two concurrent toggles each flip the value.
        synchronized (mgr.writeLock) {
            changed = mgr.store(field, String.valueOf(!mgr.getBoolean(field)));
        }
        if (changed != null) {
            mgr.notifyListeners(field, changed);
        }
    }

    private SettingMgr(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Blocks until the file is loaded, so the thread creating the singleton pays the disk read
        // rather than the first reader on the main thread.
        prefs.contains(SettingField.LAST_VERSION.name());
    }

    /**
     * Returns the stored text, or the field's default when nothing (or a non-text value) is
     * stored. Null only for a null field.
     */
    public String getValue(SettingField field) {
        if (field == null) {
            return null;
        }
        try {
            return prefs.getString(field.name(), field.defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "non-text value stored for " + field.name(), e);
            return field.defaultValue;
        }
    }

    /**
     * Stores the text and notifies the field's listeners when it differs from the current value.
     * A null value removes the stored text, so the field reads as its default again.
     */
    public void setValue(SettingField field, String value) {
        if (field == null) {
            return;
        }
        String changed;
        synchronized (writeLock) {
            changed = store(field, value);
        }
        // Outside the lock, so a listener that waits on another writer cannot dead-lock.
        if (changed != null) {
            notifyListeners(field, changed);
        }
    }

    /**
     * Writes the text (null removes it) and returns the value now read for the field, or null
     * when that value did not change. Callers hold writeLock.
     */
    private String store(SettingField field, String value) {
        String key = field.name();
        String oldValue = getValue(field);
        String newValue = value == null ? field.defaultValue : value;
        boolean stored = prefs.contains(key);
        if (value == null ? !stored : (stored && value.equals(oldValue))) {
            return null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        return newValue.equals(oldValue) ? null : newValue;
    }

    /**
     * Alias of {@link #getValue(SettingField)}.
     */
    public String get(SettingField field) {
        return getValue(field);
    }

    /**
     * Alias of {@link #getValue(SettingField)}.
     */
    public String getString(SettingField field) {
        return getValue(field);
    }

    /**
     * Alias of {@link #setValue(SettingField, String)}.
     */
    public void setString(SettingField field, String value) {
        setValue(field, value);
    }

    /**
     * Alias of {@link #setValue(SettingField, String)}.
     */
    public void putString(SettingField field, String value) {
        setValue(field, value);
    }

    /**
     * True only when the stored text is "true", ignoring case.
     */
    public boolean getBoolean(SettingField field) {
        return Boolean.parseBoolean(getValue(field));
    }

    /**
     * Stores "true" for a one-time flag.
     */
    public void setFlag(SettingField field) {
        setValue(field, "true");
    }

    /**
     * Adds a listener for one field; adding the same listener twice has no further effect.
     */
    public void addValueChangedListener(SettingField field, ValueChangedListener listener) {
        if (field == null || listener == null) {
            return;
        }
        List<ValueChangedListener> list;
        synchronized (listeners) {
            list = listeners.get(field);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(field, list);
            }
        }
        ((CopyOnWriteArrayList<ValueChangedListener>) list).addIfAbsent(listener);
    }

    /**
     * Alias of {@link #addValueChangedListener(SettingField, ValueChangedListener)}.
     */
    public void addListener(SettingField field, ValueChangedListener listener) {
        addValueChangedListener(field, listener);
    }

    /**
     * Alias of {@link #addValueChangedListener(SettingField, ValueChangedListener)}.
     */
    public void registerListener(SettingField field, ValueChangedListener listener) {
        addValueChangedListener(field, listener);
    }

    public void removeValueChangedListener(SettingField field, ValueChangedListener listener) {
        if (field == null || listener == null) {
            return;
        }
        List<ValueChangedListener> list;
        synchronized (listeners) {
            list = listeners.get(field);
        }
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Alias of {@link #removeValueChangedListener(SettingField, ValueChangedListener)}.
     */
    public void removeListener(SettingField field, ValueChangedListener listener) {
        removeValueChangedListener(field, listener);
    }

    /**
     * Alias of {@link #removeValueChangedListener(SettingField, ValueChangedListener)}.
     */
    public void unregisterListener(SettingField field, ValueChangedListener listener) {
        removeValueChangedListener(field, listener);
    }

    /**
     * Calls each listener of the field on the current thread. A listener's exception or error
     * propagates to the caller of setValue; listeners after it are not called.
     */
    private void notifyListeners(SettingField field, String value) {
        List<ValueChangedListener> list;
        synchronized (listeners) {
            list = listeners.get(field);
        }
        if (list == null) {
            return;
        }
        for (ValueChangedListener listener : list) {
            listener.onValueChanged(field.valueType, value);
        }
    }
}
