/*
 * Handles the reply to the remote dictionary list request and writes the result into a
 * DictAccessor's package-visible fields. Code 0 means the list arrived: models named in the
 * selected map become recommended, and the rest form the remote list. Code 1 sets an error state
 * that depends on whether the device has a network. When the accessor is ready, the remote list is
 * indexed by name, and the pending and available lists are rebuilt without dictionaries already in
 * the local map. In every case the listener then gets the state.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DownloadDictModel;

import java.util.LinkedList;
import java.util.List;

class DictAccessor$ListHandler extends Handler {
    final DictAccessor accessor;

    DictAccessor$ListHandler(final DictAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void handleMessage(Message msg) {
        List recommendedDicts;
        List remoteDictList;
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetwork;
        // This is set before the switch, so any reply, including an error, counts as the end of
        // the remote load.
        this.accessor.remoteLoaded = true;
        recommendedDicts = null;
        switch (msg.what) {
            case 0:
                this.accessor.ready = true;
                this.accessor.state = 2;
                List loadedDicts = DictContext.getInstance().remoteDicts;

                List recommendedList = new LinkedList();
                List remoteList = new LinkedList();
                for (Object o : loadedDicts) {
                    DownloadDictModel model = (DownloadDictModel) o;
                    SLog.d("TAG", "md5 >> " + model.md5);

                    // dicts of the selected list are shown as recommended ones
                    if (this.accessor.selectedDictMap != null && this.accessor.selectedDictMap.size() != 0
                            && this.accessor.selectedDictMap.containsKey(model.getName())) {
                        // A recommended dict stays out of the remote list and is also stored in
                        // recommendedDictMap, where moveDictToLocal finds it by name.
                        recommendedList.add(model);
                        model.recommended = true;
                        this.accessor.recommendedDictMap.put(model.getName(), model);
                        continue;
                    }
                    remoteList.add(model);
                }
                recommendedDicts = recommendedList;
                remoteDictList = remoteList;
                break;

            case 1:
                connectivityManager = (ConnectivityManager) this.accessor.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = connectivityManager.getActiveNetworkInfo();

                if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                    this.accessor.state = 4; // no network
                } else {
                    this.accessor.state = 3; // request failed while connected
                }
                remoteDictList = null;
                break;
            default:
                remoteDictList = null;
        }
        // ready may still be true from an earlier reply. After a failure, remoteDicts is then set
        // to null, and getRemoteDicts replaces it with an empty list, so pending and available
        // both end up empty.
        if (this.accessor.ready) {
            this.accessor.remoteDicts = remoteDictList;
            for (Object o : this.accessor.getRemoteDicts()) {
                DownloadDictModel model = (DownloadDictModel) o;
                // The first model seen for a name is kept. Nothing here removes entries, so names
                // from earlier replies stay in the map.
                if (!this.accessor.remoteDictMap.containsKey(model.getName())) {
                    this.accessor.remoteDictMap.put(model.getName(), model);
                }
            }

            // local and remote
            this.accessor.getPendingDicts().clear();
            // Pending gets each non-recommended remote dict that is not installed; for example,
            // remote [A, B] with local {B} gives pending [A].
            for (Object o : this.accessor.getRemoteDicts()) {
                DownloadDictModel model = (DownloadDictModel) o;
                if (!this.accessor.localDictMap.containsKey(model.getName())) {
                    this.accessor.getPendingDicts().add(model);
                }
            }

            this.accessor.getAvailableDicts().clear();
            // Available comes only from this reply's recommended list, so it stays empty after a
            // failed request, where recommendedDicts is null.
            if (recommendedDicts != null) {
                for (Object o : recommendedDicts) {
                    DownloadDictModel model = (DownloadDictModel) o;
                    if (!this.accessor.localDictMap.containsKey(model.getName())) {
                        this.accessor.getAvailableDicts().add(model);
                    }
                }
            }
            if (this.accessor.actionListener != null) {
                this.accessor.actionListener.onStateChanged(this.accessor.state);
            }
        } else {
            if (this.accessor.actionListener != null) {
                this.accessor.actionListener.onStateChanged(this.accessor.state);
            }
        }

    }
}
