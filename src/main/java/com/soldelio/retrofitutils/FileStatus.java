/*
 * Download states; FileDownloadManager's observer handles each of the seven.
 */
package com.soldelio.retrofitutils;

public enum FileStatus {
    CHECK_EXISTED,
    CONNECT_START,
    CONNECT_END,
    SUCCESS,
    ERROR,
    LOADING,
    CANCEL,
}
