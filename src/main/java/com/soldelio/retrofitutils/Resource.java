/*
 * Immutable wrapper pairing a Status with optional data, an optional message and a progress value,
 * built only through the static factories.
 */
package com.soldelio.retrofitutils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 数据统一返回包裹类
 * @param <T> 返回data数据类型
 */
public class Resource<T> {
    /**
     * 返回请求状态
     */
    @NonNull
    public final Status status;

    /**
     * 返回具体的类型数据
     */
    @Nullable
    public final T data;

    /**
     * 返回文字类型信息
     */
    @Nullable
    public final String message;

    /**
     * Set to 100 by success and to 0 by error and loading.
     */
    public final int progress;

    private Resource(@NonNull Status status, @Nullable T data,
                     @Nullable String message, int progress) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.progress = progress;
    }

    /**
     * 通过范型生成成功的内容的实例
     * @param data 业务需要的数据类型范型
     * @param <T> 范型类型
     * @return 返回一个Resource
     */
    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null, 100);
    }

    /**
     * Keeps the given data alongside the message, with progress 0.
     */
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg, 0);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Resource<?> resource = (Resource<?>) o;

        // Two instances are equal when status, message and data all match; progress is ignored
        // here and in toString.
        if (status != resource.status) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (message != null ? !message.equals(resource.message) : resource.message != null) {
            return false;
        }
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances share a hash.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
