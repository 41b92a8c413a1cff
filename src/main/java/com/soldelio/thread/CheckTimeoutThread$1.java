/*
 * Callable that keeps a reference to the CheckTimeoutThread given to its constructor; call never
 * reads that reference.
 */
package com.soldelio.thread;

import java.util.concurrent.Callable;

/**
 * Callable that always returns {@code Boolean.TRUE}.
 */
class CheckTimeoutThread$1 implements Callable {
    final CheckTimeoutThread owner;

    CheckTimeoutThread$1(CheckTimeoutThread thread) {
        owner = thread;
    }

    @Override
    public Object call() {
        return Boolean.TRUE;
    }
}
