/*
 * Checked exception that takes its stack trace from the given thread, showing where that thread
 * is, not where this was built.
 */
package com.soldelio.thread;

class ImeRunnableTimeoutException extends Exception {
    public ImeRunnableTimeoutException() {
        super();
    }

    public ImeRunnableTimeoutException(String detailMessage, Thread thread) {
        super(detailMessage);
        try {
            setStackTrace(thread.getStackTrace());
        } catch (Throwable e) {
            // keep the default stack trace
        }
    }
}
