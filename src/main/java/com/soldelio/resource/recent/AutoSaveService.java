package com.soldelio.resource.recent;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.utilities.BoundedLinkedList;
import com.soldelio.utilities.CountDownTimerEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * When the countdown finishes, writes the bounded list of records to preferences under
 * finishTimer(). Each record is Java-serialized, Base64 encoded and joined by getSeparator().
 */
public abstract class AutoSaveService<T extends RecentRecord> extends CountDownTimerEx {

    private BoundedLinkedList<T> records;
    private SharedPreferencesDefault prefs;
    private boolean dirty;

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
