/*
 * Runnable that tallies rawKey in counts, treating keys that differ only by spaces as one key.
 */
package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$24
  implements Runnable
{
  final String rawKey;
  final HashMap counts;

  EngineStaticsManager$24(String rawKey, HashMap counts)
  {
    this.rawKey = rawKey;
    this.counts = counts;
  }

  public final void run()
  {
    // "b c" is stored as "bc". Its first occurrence puts 1, and each repeat replaces n with n + 1.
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
