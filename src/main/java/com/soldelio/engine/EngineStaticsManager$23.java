/*
 * Runnable that counts one occurrence of rawKey, with its spaces removed, in the map counts.
 */
package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$23
  implements Runnable
{
  final String rawKey;
  final HashMap counts;

  EngineStaticsManager$23(String rawKey, HashMap counts)
  {
    this.rawKey = rawKey;
    this.counts = counts;
  }

  public final void run()
  {
    // Removing spaces merges keys that differ only by spacing. A new key is stored as 1, and a
    // stored 4 becomes 5.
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
