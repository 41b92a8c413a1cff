/*
 * Runnable that counts one occurrence of rawKey in counts, keyed with all spaces removed.
 */
package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$21
  implements Runnable
{
  final String rawKey;
  final HashMap counts;

  EngineStaticsManager$21(String rawKey, HashMap counts)
  {
    this.rawKey = rawKey;
    this.counts = counts;
  }

  public final void run()
  {
    // Because spaces are stripped, "x y" and "xy" count together. The first occurrence stores 1,
    // and each later one adds one.
    String key = rawKey.replace(" ", "");
    if (counts.containsKey(key))
    {
      int count = 1 + ((Integer)counts.get(key)).intValue();
      counts.remove(key);
      counts.put(key, count);
      return;
    }
    counts.put(key, 1);
  }
}
