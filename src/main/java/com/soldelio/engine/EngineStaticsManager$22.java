/*
 * Runnable that increments the per-key counter in counts, after dropping spaces from rawKey.
 */
package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$22
  implements Runnable
{
  final String rawKey;
  final HashMap counts;

  EngineStaticsManager$22(String rawKey, HashMap counts)
  {
    this.rawKey = rawKey;
    this.counts = counts;
  }

  public final void run()
  {
    // After spaces are dropped, "a b" is counted as "ab". A key seen twice holds 2, and a new key
    // holds 1.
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
