/*
 * Pairs a payload with the key it was looked up by and a SUCCESS or ERROR status. The constructor
 * is private, so instances come only from success and error. SearchStorage$2 uses it to carry a
 * keyword together with the words that match it.
 */
package com.soldelio.keyboard.sticker.model;

public class MultiResponce<T> {
    public final Status status;
    public final T data;
    public final String key;

    private MultiResponce(Status status, T data, String key) {
        this.status = status;
        this.data = data;
        this.key = key;
    }

    public static <T> MultiResponce<T> success(String key, T data) {
        return new MultiResponce<>(Status.SUCCESS, data, key);
    }

    public static <T> MultiResponce<T> error(String key, T data) {
        return new MultiResponce<>(Status.ERROR, data, key);
    }

    public enum Status {
        SUCCESS, ERROR
    }
}
