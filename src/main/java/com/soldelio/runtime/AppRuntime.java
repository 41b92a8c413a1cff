/*
 * Provides one process-wide object that posts integer-ID messages with optional Bundle data to the
 * application's main looper, and lets callers register IMessageHandler callbacks for each ID.
 * getInstance builds the object lazily from IMEApplication's context. Each send, cancel or
 * register call forwards to one shared AppMessageHandler, which delivers the messages on the main
 * thread. Until an application context exists, getInstance returns null, so callers must check the
 * result.
 */
package com.soldelio.runtime;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;

import com.soldelio.ime.IMEApplication;

/**
 * The context object of the whole application.
 */
public class AppRuntime {
  private static AppRuntime instance;

  /**
   * Set only after the context and handler are built, so the send, cancel and register methods
   * return quietly on an object that is not set up.
   */
  private boolean initialized = false;
  private @Nullable Context context;
  private AppMessageHandler messageHandler;

  @Nullable
  public static AppRuntime getInstance() {
    if (instance == null) {
      instance = createInstance();
    }

    return instance;
  }

  /**
   * Try to create instance.
   *
   * @return The instance.
   */
  @Nullable
  private static synchronized AppRuntime createInstance() {
    // Rechecks under the class lock, so two threads racing through getInstance build at most one
    // object.
    if (instance == null) {
      Context currentContext = IMEApplication.getAppContext();
      if (currentContext == null) {
        return null;
      }

      instance = new AppRuntime();
      // The application context is stored instead of the one returned, so no shorter-lived context
      // is held. Its main looper makes every message run on the main thread.
      instance.context = currentContext.getApplicationContext();
      instance.messageHandler = new AppMessageHandler(instance.context.getMainLooper());
      instance.initialized = true;
    }
    return instance;
  }

  private AppRuntime() {
  }

  public final void sendMessage(int messageID, @Nullable Bundle data) {
    if (!initialized) {
      return;
    }

    if (null == context) {
      throw new IllegalStateException("Should register to main thread before using.");
    }

    // obtainMessage takes a Message from the shared pool that already targets this handler, so no
    // target has to be set.
    Message message = messageHandler.obtainMessage();
    message.what = messageID;

    if (null != data) {
      message.setData(data);
    }
    messageHandler.sendMessage(message);
  }

  public final void sendMessageDelayed(int messageID, @Nullable Bundle data, long delayTime) {
    if (!initialized) {
      return;
    }

    if (null == context) {
      throw new IllegalStateException("Should register to main thread before using.");
    }

    Message message = messageHandler.obtainMessage();
    message.what = messageID;

    if (null != data) {
      message.setData(data);
    }
    // delayTime is in milliseconds from now. The message can still be withdrawn with
    // cancelMessages until it is dispatched.
    messageHandler.sendMessageDelayed(message, delayTime);
  }

  public final void cancelMessages(int messageID) {
    if (!initialized) {
      return;
    }

    if (null == context) {
      throw new IllegalStateException("Should register to main thread before using.");
    }

    // Removes only messages with this ID that are still queued. A message already being handled
    // runs to completion.
    messageHandler.removeMessages(messageID);
  }

  public final void addHandler(int messageID, IMessageHandler handler) {
    if (!initialized) {
      return;
    }

    messageHandler.addHandler(messageID, handler);
  }

  public final void removeHandler(int messageID, IMessageHandler handler) {
    if (!initialized) {
      return;
    }

    messageHandler.removeHandler(messageID, handler);
  }

  /** Alias of {@link #sendMessage(int, Bundle)}. */
  public final void execute(int messageID, @Nullable Bundle data) {
    sendMessage(messageID, data);
  }

  /** Alias of {@link #cancelMessages(int)}. */
  public final void removeMessages(int messageID) {
    cancelMessages(messageID);
  }

  /** Alias of {@link #addHandler(int, IMessageHandler)}. */
  public final void register(int messageID, IMessageHandler handler) {
    addHandler(messageID, handler);
  }

  /** Alias of {@link #addHandler(int, IMessageHandler)}. */
  public final void registerHandler(int messageID, IMessageHandler handler) {
    addHandler(messageID, handler);
  }

  /** Alias of {@link #removeHandler(int, IMessageHandler)}; a null handler removes them all. */
  public final void unregister(int messageID, @Nullable IMessageHandler handler) {
    removeHandler(messageID, handler);
  }

  /** Alias of {@link #removeHandler(int, IMessageHandler)}. */
  public final void unregisterHandler(int messageID, @Nullable IMessageHandler handler) {
    removeHandler(messageID, handler);
  }

  /**
   * A handler that only needs the message's data. It does not consume the message, so other
   * handlers of the same ID still run.
   */
  public abstract static class MessageHandler implements IMessageHandler {
    /**
     * Receives message.getData(), which Android creates as an empty Bundle when the sender
     * attached none, so data is not null.
     */
    public abstract void handle(Bundle data);

    @Override
    public boolean handle(Message message) {
      handle(message.getData());
      return false;
    }
  }
}
