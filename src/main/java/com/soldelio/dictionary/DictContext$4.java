package com.soldelio.dictionary;

import android.os.Handler;
import android.os.Message;

/**
 * The thread that loads the local dictionary list for the dictionary screens, then tells the
 * handler: what 2 when loaded, 3 when loading failed.
 */
public class DictContext$4 extends Thread {
    private final DictContext dictContext;
    private final Handler handler;

    public DictContext$4(DictContext dictContext, Handler handler) {
        this.dictContext = dictContext;
        this.handler = handler;
    }

    @Override
    public void run() {
        int what;
        try {
            dictContext.load();
            what = 2;
        } catch (RuntimeException e) {
            what = 3;
        }
        if (handler != null) {
            Message.obtain(handler, what).sendToTarget();
        }
    }
}
