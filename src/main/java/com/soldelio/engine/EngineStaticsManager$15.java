/*
 * Runnable that passes a count to updateAdModel for category and label, with the type fixed at 8.
 */
package com.soldelio.engine;

final class EngineStaticsManager$15
  implements Runnable
{
  final long count;
  final String category;
  final String label;
  final int type;

  EngineStaticsManager$15(long count, String category, String label)
  {
    this.count = count;
    this.category = category;
    this.label = label;
    this.type = 8;
  }

  public final void run()
  {
    // Only counts below 2147483647 are passed, so the int cast never wraps. Larger counts are
    // dropped.
    if (count < 2147483647L) {
      EngineStaticsManager.updateAdModel(EngineStaticsManager.adModels, category, label, type, (int)count);
    }
  }
}
