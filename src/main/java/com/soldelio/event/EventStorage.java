/*
 * Holds the cached state of the current event. When the singleton is first created, it restores
 * the target, icon, id and last-shown timestamp from shared preferences. loadEvents reads the
 * saved event list back from a protobuf file in the app's event directory. The fields are
 * package-private so that EventViewModel can change them, persist them and rewrite the file. The
 * updating flag and fullListLiveData are shared with its network resource.
 */
package com.soldelio.event;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.WorkerThread;

import com.soldelio.activity.Activity;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.ime.IMEApplication;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventStorage {

    static final String TAG = "EventStorage";

    private static volatile EventStorage instance;

    String target;
    String icon;
    String id;
    long timestamp;
    boolean updating = false;
    MutableLiveData<List<EventModel>> fullListLiveData = null;

    final Context context;

    Activity.ActivityData activityData;

    SharedPreferencesDefault preferences;

    @AnyThread
    private EventStorage(Context context) {
        this.context = context;
        preferences = SharedPreferencesDefault.getInstance();

        timestamp = preferences.getLong("EVENT_TIMESTAMP");
        target = preferences.getString("EVENT_TARGET", "");
        id = preferences.getString("EVENT_ID", "");
        icon = preferences.getString("EVENT_ICON", "");
    }

    /**
     * Uses double-checked locking. Because the field is volatile, a thread that sees it non-null
     * also sees a fully built instance without taking the lock.
     */
    @AnyThread
    public static EventStorage getInstance() {
        if (instance == null) {
            synchronized (EventStorage.class) {
                if (instance == null) {
                    instance = new EventStorage(IMEApplication.getAppContext());
                }
            }
        }

        return instance;
    }

    @WorkerThread
    public final List<EventModel> loadEvents() {
        List<EventModel> eventList;
        try {
            File storageFile = getStorageFile();

            if (storageFile.exists()) {
                FileInputStream stream = new FileInputStream(storageFile);
                try {
                    eventList = toEventModels(Activity.ActivityData.parseFrom(stream).items);
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            } else {
                eventList = Collections.emptyList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventList = Collections.emptyList();
        }

        return eventList;
    }

    @WorkerThread
    private static List<EventModel> toEventModels(List<Activity.ActivityItem> activityItems) {
        List<EventModel> eventModels = new ArrayList<>();

        for (Activity.ActivityItem item : activityItems) {
            EventModel model = new EventModel();
            model.id = item.title;
            model.name = item.description;
            model.target = item.iconUrl;
            model.text = item.link;
            model.icon = item.imageUrl;
            model.photoUrl = item.imageUrl;
            model.timestamp = item.startTime;

            eventModels.add(model);
        }

        return eventModels;
    }

    @WorkerThread
    final File getStorageFile() throws IOException {
        return FileUtils.getFile(FileUtils.getDirectory(context, "event"), "activities.pb");
    }

}
