package com.soldelio.utilities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * HandlerWrapper is a WeakReference encapsulation of the handler, preventing the Handler from causing memory leaks.
 *
 */
public abstract class HandlerWrapper<T> extends Handler {
    /**
     * Holds the owner weakly. Subclasses must not keep a strong reference to it, or the owner can
     * never be collected.
     */
    private final WeakReference<T> ownerRef;

    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the creating thread.
     */
    public HandlerWrapper(final T ownerObj) {
        ownerRef = new WeakReference<>(ownerObj);
    }

    @Override
    public void handleMessage(Message msg) {
        final T ownerObj = ownerRef.get();
        // A message that arrives after the owner was collected is dropped without any call.
        if (ownerObj != null) {
            handleOwnerMessage(ownerObj, msg);
        }
    }

    public abstract void handleOwnerMessage(final T ownerObj, Message msg);
}
