/*
 * Success listener for the retried download. It logs the file and starts unzip and install on a
 * new thread. Unlike the first attempt's listener, it records no download statistic for the
 * language.
 */
package com.soldelio.ui.dic;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;

import java.io.File;

class DictRecommendAdaptor$2$1$2$1 implements Response.Listener {

    final DictRecommendAdaptor$2$1$2 owner;

    DictRecommendAdaptor$2$1$2$1(DictRecommendAdaptor$2$1$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        final File file = (File) response;

        SLog.i(DictRecommendAdaptor.TAG, "response " + file.toString());
        Thread thread = new Thread(new DictRecommendAdaptor$2$1$2$1$1(this));
        thread.start();
    }

}
