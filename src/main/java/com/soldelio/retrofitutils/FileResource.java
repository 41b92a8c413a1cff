/*
 * Immutable snapshot of one download step, made through a factory per FileStatus that fills only
 * the fields that status uses.
 */
package com.soldelio.retrofitutils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FileResource<T> {
    @NonNull
    public final FileStatus status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;
    /**
     * Progress and total come from loading and success, and success always sets progress to 100.
     */
    public final int progress;
    public final int total;
    /**
     * Content length, set only by connectEnd; every other factory leaves it 0.
     */
    public final long size;

    private FileResource(@NonNull FileStatus status, @Nullable T data, @Nullable String message
            , int progress, int total, long size) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.progress = progress;
        this.total = total;
        this.size = size;
    }

    public static <T> FileResource<T> success(@Nullable T data, int total) {
        // Success carries no size; only connectEnd sets one.
        return new FileResource<>(FileStatus.SUCCESS, data, null, 100, total, 0);
    }

    public static <T> FileResource<T> error(String msg) {
        return new FileResource<>(FileStatus.ERROR, null, msg, 0, 0, 0);
    }

    public static <T> FileResource<T> loading(int progress, int total) {
        return new FileResource<>(FileStatus.LOADING, null, null, progress, total, 0);
    }

    public static <T> FileResource<T> cancel() {
        return new FileResource<>(FileStatus.CANCEL, null, null, 0, 0, 0);
    }

    public static <T> FileResource<T> checkExisted() {
        return new FileResource<>(FileStatus.CHECK_EXISTED, null, null, 0, 0, 0);
    }

    public static <T> FileResource<T> connectStart(@Nullable String msg) {
        return new FileResource<>(FileStatus.CONNECT_START, null, msg, 0, 0, 0);
    }

    /**
     * The etag travels in the message field, so for CONNECT_END the message is not error text.
     */
    public static <T> FileResource<T> connectEnd(@Nullable String etag, long length) {
        return new FileResource<>(FileStatus.CONNECT_END, null, etag, 0, 0, length);
    }

    /**
     * Compares status, message and data only, so loading(10, 100) equals loading(50, 100);
     * progress, total and size are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FileResource<?> that = (FileResource<?>) o;

        if (status != that.status) {
            return false;
        }
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, which keeps the two consistent.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Leaves out progress, total and size.
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
