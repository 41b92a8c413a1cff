/*
 * Checked exception carrying the report ImeWatchDog sends to the crash reporter.
 */
package com.soldelio.thread;

public class ImeWatchDogException extends Exception {
    public ImeWatchDogException(String detailMessage) {
        super(detailMessage);
    }
}
