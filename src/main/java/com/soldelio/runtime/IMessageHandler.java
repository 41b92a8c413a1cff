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
  boolean handle(@NonNull Message message);
}
