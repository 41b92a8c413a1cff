/*
 * Stop-and-resume contract; the mediators from FileDownloadManager implement it.
 */
package com.soldelio.retrofitutils;

public interface Cancelable {
    void cancel();
    void restart();
}
