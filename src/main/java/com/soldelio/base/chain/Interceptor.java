package com.soldelio.base.chain;

/**
 * A link in a chain of interceptors; {@link #next} is its successor.
 */
public abstract class Interceptor {
    protected Interceptor next;

    public final void setNext(Interceptor next) {
        this.next = next;
    }

    public abstract void intercept();
}
