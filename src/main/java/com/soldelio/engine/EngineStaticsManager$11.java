package com.soldelio.engine;

final class EngineStaticsManager$11
  implements Runnable
{
  long millis;

  /**
   * Adds millis to the "Keyboard" entry of keyboardCounts through addDuration.
   */
  public final void run()
  {
    EngineStaticsManager.addDuration(EngineStaticsManager.keyboardCounts, "Keyboard", millis);
  }
}
