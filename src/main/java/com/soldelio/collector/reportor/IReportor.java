package com.soldelio.collector.reportor;

import android.os.Bundle;

import java.util.List;

/**
 * Sends collected reports (stored pingback requests and the like) to the backend.
 *
 * <p>Reports are queued and sent on a background thread. While paused, or after {@link #stop()},
 * queued reports wait; {@link #sendNow()} and {@link #flush()} send them anyway. A report that
 * fails to send is handed back to {@link SendLogKeeper}.
 */
public interface IReportor {

    /**
     * Told when a send task ends.
     */
    interface ISendCallback {
        /**
         * @param taskName   what was sent
         * @param success    whether every report of the task was accepted
         * @param extraInfo  details such as the counts sent and failed; may be null
         */
        default void onSendFinished(String taskName, boolean success, Bundle extraInfo) {
        }
    }

    /**
     * Starts (or restarts) reporting and sends what is queued.
     */
    void start();

    /**
     * Holds automatic sends, e.g. while the keyboard is in use.
     */
    void pause();

    /**
     * Lets automatic sends run again and sends what is queued.
     */
    void resume();

    /**
     * Ends reporting; queued reports stay queued until the next start or flush.
     */
    void stop();

    /**
     * Sends everything queued now, whatever the state, and waits for the result handling.
     */
    void flush();

    /**
     * Sends everything queued now, whatever the state.
     */
    void sendNow();

    /**
     * Queues stored logs and sends them unless paused or stopped.
     */
    void sendLogs(List<String> logs);

    /**
     * Queues reports and sends them unless paused or stopped.
     */
    void report(List<String> reports);

    /**
     * Handles the results of the last sends: failed reports go back to {@link SendLogKeeper}.
     */
    void processResponse();

    /**
     * Drops the handled results.
     */
    void finishResponse();
}
