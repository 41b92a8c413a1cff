package com.soldelio.engine;

final class EngineStaticsManager$15
  implements Runnable
{
  final long val$count;
  final String val$category;
  final String val$label;
  final int val$type;

  /**
   * The type is always 8, whatever the caller.
   */
  EngineStaticsManager$15(long count, String category, String label)
  {
    val$count = count;
    val$category = category;
    val$label = label;
    val$type = 8;
  }

  public final void run()
  {
    // Counts of 2147483647 or more are dropped, so the int cast below never wraps.
    if (val$count < 2147483647L) {
      EngineStaticsManager.updateAdModel(EngineStaticsManager.adModels, val$category, val$label, val$type, (int)val$count);
    }
  }
}
