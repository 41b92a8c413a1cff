package com.soldelio.base.reflect;

/**
 * A wrapper for all {@link Exception}'s thrown by the {@link ReflectPlugin} API.
 *
 */
public class ReflectException extends Exception {

    public ReflectException() {
    }

    public ReflectException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The reflection failure is kept as the cause.
     */
    public ReflectException(Throwable throwable) {
        super(throwable);
    }
}
