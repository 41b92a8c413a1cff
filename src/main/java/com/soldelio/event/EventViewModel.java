/*
 * Drives the event entry and its dialog. LiveData fields carry UI state, and static helpers read
 * and write the shared EventStorage singleton. getEvents builds a network-bound resource that
 * fetches the activity list, saves its first item to preferences and the whole list to the storage
 * file, then serves the list reloaded from that file. Whether today's event was already shown
 * depends on the stored target and timestamp: recordTimestamp sets the timestamp, and a changed
 * first item resets it.
 */
package com.soldelio.event;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.soldelio.activity.Activity;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EventViewModel extends ViewModel {
    private static final String TAG = "EventViewModel";

    public final MutableLiveData<Boolean> dialogShown = new MutableLiveData<>();
    public final MutableLiveData<String> targetLiveData = new MutableLiveData<>();
    /** Whether the event entry is shown expanded. */
    public final MutableLiveData<Boolean> expanded = new MutableLiveData<>();

    public final void setExpanded(boolean isExpanded) {
        expanded.setValue(isExpanded);
    }

    public static void reportEvent(String scene) {
        EngineStaticsManager.addTopThemeFrom(scene);
    }

    public final void showDialog() {
        dialogShown.setValue(true);
    }

    /**
     * Publishes only when the stored target is non-empty. The button flag picks the reported
     * scene: "clickbutton" for the button, "windowgo" otherwise. Because it uses setValue, it must
     * run on the main thread.
     */
    public final void onEventClicked(boolean button) {
        EventStorage storage = EventStorage.getInstance();

        if (!TextUtils.isEmpty(storage.target)) {
            targetLiveData.setValue(storage.target);
            reportEvent(button ? "clickbutton" : "windowgo");
        }
    }

    /**
     * Only level 0 can count as shown. For level 0, the result needs a non-empty stored target and
     * a timestamp within today. A timestamp of 0, as saveActivities writes when the event changes,
     * is not today, so the result becomes false.
     */
    public static boolean isEventShownToday(int level) {
        if (level == 0) {
            EventStorage storage = EventStorage.getInstance();
            return !TextUtils.isEmpty(storage.target) && DateUtils.isToday(storage.timestamp);
        }

        return false;
    }

    /**
     * Updates the in-memory timestamp and persists it under the same key the constructor reads.
     * After this, isEventShownToday returns true for the rest of the day.
     */
    public static void recordTimestamp() {
        EventStorage storage = EventStorage.getInstance();

        SharedPreferencesDefault preferences = storage.preferences;
        storage.timestamp = System.currentTimeMillis();
        preferences.putLong("EVENT_TIMESTAMP", storage.timestamp);
    }

    /**
     * Each call builds a new resource, but all of them share the singleton's fullListLiveData.
     */
    public static LiveData<StatefulResource<List<EventModel>>> getEvents() {
        return new FullFontResource().getResult();
    }

    private static final class FullFontResource
            extends NetworkBoundResourceEx<List<EventModel>, Activity.ActivityResponse> {

        @Override
        protected final List<EventModel> processResponse(@Nullable Activity.ActivityResponse response) {
            return saveActivities(response);
        }

        /**
         * Always returns null, so observers get the saved list only through loadFromDb reading the
         * file back. A null response or null data only logs a warning and leaves storage
         * untouched.
         */
        private static List<EventModel> saveActivities(
                @Nullable Activity.ActivityResponse response) {
            EventStorage storage = EventStorage.getInstance();

            Activity.ActivityData data = response == null ? null : response.getData();

            if (data == null) {
                if (SLog.isEnabled()) {
                    SLog.w(EventStorage.TAG, "updateRemoteList, invalid info repository.");
                }
            } else {
                Activity.ActivityData.Builder builderForValue =
                        Activity.ActivityData.newBuilder();

                // Set before the stored list is replaced, so that loadFromDb reloads from the file
                // instead of keeping the cached list. The reload task clears it again.
                storage.updating = true;

                for (Activity.ActivityItem item : data.items) {
                    builderForValue.addItem(item);
                }

                // The first item decides the stored state: its iconUrl becomes the target,
                // imageUrl the icon and actionUrl the id. If any of the three differs from what is
                // stored, the timestamp is reset to 0. For example, stored id "a" and a new
                // actionUrl "b" make isEventShownToday false again.
                if (data.getItemsCount() > 0) {
                    String target = data.getFirstItem().iconUrl;
                    String icon = data.getFirstItem().imageUrl;
                    String id = data.getFirstItem().actionUrl;

                    if (!TextUtils.equals(id, storage.id)
                            || !TextUtils.equals(storage.target, target)
                            || !TextUtils.equals(icon, storage.icon)) {
                        storage.timestamp = 0;
                        storage.preferences.putLong("EVENT_TIMESTAMP", storage.timestamp);
                    }

                    storage.target = target;
                    storage.icon = icon;
                    storage.id = id;

                    storage.preferences.putString("EVENT_TARGET", storage.target);
                    storage.preferences.putString("EVENT_ICON", storage.icon);
                    storage.preferences.putString("EVENT_ID", storage.id);
                } else if (data.getItemsCount() == 0) {
                    storage.target = "";
                    storage.icon = "";
                    storage.id = "";

                    storage.timestamp = 0;
                    storage.preferences.putLong("EVENT_TIMESTAMP", storage.timestamp);

                    storage.preferences.putString("EVENT_TARGET", storage.target);
                    storage.preferences.putString("EVENT_ICON", storage.icon);
                    storage.preferences.putString("EVENT_ID", storage.id);
                }

                storage.activityData = builderForValue.build();

                // A failed write is only logged. The preferences and in-memory fields already hold
                // the new values, so they can differ from the file until a later save succeeds.
                try {
                    File dst = storage.getStorageFile();
                    try (FileOutputStream fos = new FileOutputStream(dst)) {
                        storage.activityData.writeTo(fos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (SLog.isEnabled()) {
                        SLog.e(EventStorage.TAG, "updateRemoteList failed to write basic info."
                                + storage.activityData);
                    }
                }
            }

            return null;
        }

        @Override
        protected final LiveData<Response<Activity.ActivityResponse>> createCall() {
            EventStorage storage = EventStorage.getInstance();
            return ProtoApiUtil
                    .getActivityList(storage.context, Activity.ActivityResponse.getParser());
        }

        @Override
        protected final void onFetchFailed() {
            if (SLog.isEnabled()) {
                SLog.e(TAG, "onFetchFailed, failed to fetch basic info of online bundles.");
            }
        }

        /**
         * Returns the shared LiveData at once and, when a reload is needed, fills it on the IO
         * thread. postValue is used there because that thread is not the main thread.
         */
        @Override
        protected final LiveData loadFromDb(
                boolean fromDisk, @Nullable List<EventModel> localData) {

            EventStorage storage = EventStorage.getInstance();

            // Nothing counts as cached when the LiveData was never created, holds no value yet, or
            // holds an empty list.
            boolean local = storage.fullListLiveData == null
                    || storage.fullListLiveData.getValue() == null
                    || storage.fullListLiveData.getValue().isEmpty();

            // Reload when nothing is cached yet or the stored list was just replaced.
            boolean reload = local || storage.updating;

            if (reload) {
                if (storage.fullListLiveData == null) {
                    storage.fullListLiveData = new MutableLiveData<>();
                }

                IMEThread.post(IMEThread.ID.IO, new Runnable() {
                    @Override
                    public void run() {
                        // Copies into a new list because loadEvents can return an immutable empty
                        // list.
                        List<EventModel> fonts = new ArrayList<>();
                        fonts.addAll(storage.loadEvents());
                        storage.fullListLiveData.postValue(fonts);
                        storage.updating = false;
                    }
                }, "EventStorage:reloadFullRepositoryOnBackground");
            }

            return storage.fullListLiveData;
        }

        @Override
        protected final boolean shouldFetch(@Nullable List<EventModel> localData) {
            return true;
        }
    }
}
