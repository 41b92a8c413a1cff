/*
 * Success listener for the first download attempt. It logs the received file and records a
 * download for the model's language. It then starts unzip and install on a new thread, so that
 * work does not run on the thread delivering the response.
 */
package com.soldelio.ui.dic;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

import java.io.File;

class DictRecommendAdaptor$2$1$1 implements Response.Listener {

    final DictRecommendAdaptor$2$1 owner;

    DictRecommendAdaptor$2$1$1(DictRecommendAdaptor$2$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final File file = (File) response;

        SLog.i(DictRecommendAdaptor.TAG, "response " + file.toString());
        EngineStaticsManager.recordDictDownload(owner.model.language, 0);
        Thread thread = new Thread(new DictRecommendAdaptor$2$1$1$1(this));
        thread.start();
    }

}
