/*
 * Public checked exception copying the given thread's stack trace; any failure reading it,
 * including a null thread, keeps the default trace.
 */
package com.soldelio.thread;

public class ImeThreadTimeoutException extends Exception {
    public ImeThreadTimeoutException() {
        super();
    }

    public ImeThreadTimeoutException(String detailMessage, Thread thread) {
        super(detailMessage);
        try {
            setStackTrace(thread.getStackTrace());
        } catch (Throwable e) {
            // keep the default stack trace
        }
    }
}
