/*
 * Receives the name of an AsyncMgr job once that job has finished.
 */
package com.soldelio.keyboard.async;

public interface AsyncMgr$INotifyListener {
    void onNotify(String str);
}
