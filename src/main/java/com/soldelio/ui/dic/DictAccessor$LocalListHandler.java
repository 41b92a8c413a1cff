/*
 * Handles the result of the local dictionary load. Code 2 stores the loaded list in the accessor
 * and rebuilds its name-keyed local map, code 3 sets state 1, and the listener is told the state
 * in every case.
 */
package com.soldelio.ui.dic;

import android.os.Handler;
import android.os.Message;

import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DownloadDictModel;

import java.util.List;

class DictAccessor$LocalListHandler extends Handler {
    final DictAccessor accessor;

    DictAccessor$LocalListHandler(final DictAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void handleMessage(Message msg) {
        List localList;


        accessor.localLoaded = true;
        switch (msg.what) {
            case 2:
                accessor.state = 0;
                localList = DictContext.getInstance().localDicts;

                // Cleared first so names of dictionaries gone since the last load do not remain. A
                // later model with the same name replaces an earlier one.
                accessor.localDictMap.clear();
                for (Object o : localList) {
                    DownloadDictModel model = (DownloadDictModel) o;
                    accessor.localDictMap.put(model.getName(), model);
                }

                accessor.localDicts = localList;
                break;
            case 3:
                accessor.state = 1;
                break;
            default:
                break;
        }

        if (accessor.actionListener != null) {
            accessor.actionListener.onStateChanged(accessor.state);
        }
    }
}
