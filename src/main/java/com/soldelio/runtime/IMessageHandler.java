package com.soldelio.runtime;

import android.os.Message;
import android.support.annotation.NonNull;

/**
 * Base interface for message handler.
 */
public interface IMessageHandler {
  /**
   * Handle the message sent to main thread.
   *
   * @param message The message to handle.
   * @return true if the message is handled, false otherwise.
   */
  default boolean handle(@NonNull Message message) {
    return handleMessage(message);
  }

  /**
   * The other name implementations use for {@link #handle(Message)}; each implementation
   * overrides one of the two.
   */
  default boolean handleMessage(@NonNull Message message) {
    return handle(message);
  }
}
