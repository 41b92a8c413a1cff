/*
 * Wraps a value for the UI with a Status, optional data and message, and a progress number. Static
 * factories pick the status and which fields are filled; data and message are final, while
 * progressValue stays mutable and defaults to 0.
 */
package com.soldelio.network;

public class StatefulResource<T> {
    public final Status status;
    public final T data;
    public final String message;
    public int progressValue = 0;

    private StatefulResource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Used only by loading(int): data is null and message is empty rather than null, unlike
     * loadingWithData.
     */
    private StatefulResource(Status status, int progress) {
        this.status = status;
        this.progressValue = progress;

        data = null;
        message = "";
    }

    public static <T> StatefulResource<T> success(T data) {
        return new StatefulResource<T>(Status.SUCCESS, data, null);
    }

    public static <T> StatefulResource<T> errorWithData(String msg, T data) {
        return new StatefulResource<T>(Status.ERROR, data, msg);
    }

    public static <T> StatefulResource<T> error(String msg) {
        return new StatefulResource<T>(Status.ERROR, null, msg);
    }

    /**
     * LOADING that keeps data, with a null message and progressValue 0; the resource classes use
     * it to show local data during a fetch.
     */
    public static <T> StatefulResource<T> loadingWithData(T data) {
        return new StatefulResource<T>(Status.LOADING, data, null);
    }

    public static <T> StatefulResource<T> loading(int progress) {
        return new StatefulResource<T>(Status.LOADING, progress);
    }

    /**
     * cancel, disable and notice each carry only a message, with null data.
     */
    public static <T> StatefulResource<T> cancel(String msg) {
        return new StatefulResource<T>(Status.CANCEL, null, msg);
    }

    public static <T> StatefulResource<T> disable(String msg) {
        return new StatefulResource<T>(Status.DISABLE, null, msg);
    }

    public static <T> StatefulResource<T> notice(String msg) {
        return new StatefulResource<T>(Status.NOTICE, null, msg);
    }

    public enum Status {SUCCESS, ERROR, LOADING, CANCEL, DISABLE, NOTICE}
}
