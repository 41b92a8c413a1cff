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

    /**
     * Handles a message for a live owner. Subclasses override this, or one of the other names
     * they use for it (onHandleMessage, handleMessage(owner, msg), handleUpdate), which the
     * defaults below pass the call on to in that order.
     */
    public void handleOwnerMessage(final T ownerObj, Message msg) {
        onHandleMessage(ownerObj, msg);
    }

    public void onHandleMessage(final T ownerObj, Message msg) {
        handleMessage(ownerObj, msg);
    }

    public void handleMessage(final T ownerObj, Message msg) {
        handleUpdate(ownerObj, msg);
    }

    public void handleUpdate(final T ownerObj, Message msg) {
        // no handler for this message
    }
}
