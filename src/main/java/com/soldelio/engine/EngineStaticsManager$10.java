/*
 * Runnable that adds one to the count stored under key. Mode 0 counts in the given map, and mode 1
 * counts in the shared static emojiSelectCounts. Any other mode changes nothing.
 */
package com.soldelio.engine;

import java.util.Map;

final class EngineStaticsManager$10
  implements Runnable
{
  final int mode;
  final Map counts;
  final String key;

  EngineStaticsManager$10(int mode, Map counts, String key)
  {
    this.mode = mode;
    this.counts = counts;
    this.key = key;
  }

  public final void run()
  {
    if (mode == 0)
    {
      if (counts.containsKey(key))
      {
        int count = ((Integer)counts.get(key)).intValue();
        // Removing and then putting leaves a single entry holding the new value, e.g. 3 becomes 4.
        // An absent key starts at 1.
        counts.remove(key);
        counts.put(key, count + 1);
        return;
      }
      counts.put(key, 1);
      return;
    }
    if (mode == 1)
    {
      if (EngineStaticsManager.emojiSelectCounts.containsKey(key))
      {
        int count = EngineStaticsManager.emojiSelectCounts.get(key).intValue();
        EngineStaticsManager.emojiSelectCounts.remove(key);
        EngineStaticsManager.emojiSelectCounts.put(key, count + 1);
        return;
      }
      EngineStaticsManager.emojiSelectCounts.put(key, 1);
    }
  }
}
