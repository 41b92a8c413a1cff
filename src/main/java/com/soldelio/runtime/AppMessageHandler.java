/*
 * Keeps an ordered list of IMessageHandler callbacks for each integer message ID and dispatches
 * each delivered message to them in registration order until one returns true. addHandler and
 * removeHandler change the SparseArray under a lock on the class object, and handleMessage reads
 * it under that same lock, so registration from any thread is serialized with dispatch.
 */
package com.soldelio.runtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class AppMessageHandler extends Handler {
  // Key is message ID, value is list of handlers.
  private final SparseArray<List<IMessageHandler>> handlers =
          new SparseArray<>();

  public AppMessageHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    int messageID = msg.what;

    synchronized (AppMessageHandler.class) {
      List<IMessageHandler> messageHandlers = handlers.get(messageID);

      if (messageHandlers != null) {
        synchronized (messageHandlers) {
          // A copy, so a handler may register or unregister handlers while it handles.
          for (IMessageHandler handler : new ArrayList<>(messageHandlers)) {
            // Skip null entries.
            if (handler == null) {
              continue;
            }

            // A true return consumes the message, and later handlers in the list are not called
            // for it.
            if (handler.handle(msg)) {
              break;
            }
          }
        }
      }
    }
  }

  public final void addHandler(int messageID, IMessageHandler messageHandler) {
    synchronized (AppMessageHandler.class) {
      List<IMessageHandler> messageHandlers = handlers.get(messageID);
      boolean isNewMessage = false;
      if (messageHandlers == null) {
        messageHandlers = new ArrayList<>(2);
        isNewMessage = true;
      }

      // A handler already in the list is not added again, so registering it twice changes neither
      // the order nor how often it runs.
      if (!messageHandlers.contains(messageHandler)) {
        messageHandlers.add(messageHandler);
        isNewMessage = true;
      }

      if (isNewMessage) {
        // append is SparseArray's fast path for a key above every present key and falls back to an
        // ordinary insert otherwise, so both branches store the same list.
        handlers.append(messageID, messageHandlers);
      } else {
        handlers.put(messageID, messageHandlers);
      }
    }
  }

  public final void removeHandler(int messageID, IMessageHandler messageHandler) {
    synchronized (AppMessageHandler.class) {
      // A null handler drops every handler for the ID at once.
      if (messageHandler == null) {
        handlers.remove(messageID);
        return;
      }

      List<IMessageHandler> messageHandlers = handlers.get(messageID);
      if (null != messageHandlers) {
        if (messageHandlers.contains(messageHandler)) {
          messageHandlers.remove(messageHandler);
        }

        // Remove the entry once its handler list is empty.
        if (0 == messageHandlers.size()) {
          handlers.remove(messageID);
        }
      }
    }
  }
}
