package com.soldelio.engine;

import java.util.Map;

final class EngineStaticsManager$10
  implements Runnable
{
  final int val$mode;
  final Map val$counts;
  final String val$key;

  EngineStaticsManager$10(int mode, Map counts, String key)
  {
    val$mode = mode;
    val$counts = counts;
    val$key = key;
  }

  public final void run()
  {
    // Mode 0 counts in the passed map.
    if (val$mode == 0)
    {
      if (val$counts.containsKey(val$key))
      {
        int count = ((Integer)val$counts.get(val$key)).intValue();
        val$counts.remove(val$key);
        val$counts.put(val$key, count + 1);
        return;
      }
      // A key not seen before starts at 1.
      val$counts.put(val$key, 1);
      return;
    }
    // Mode 1 counts in the shared emojiCounts and ignores the passed map. Any other mode changes
    // nothing.
    if (val$mode == 1)
    {
      if (EngineStaticsManager.emojiSelectCounts.containsKey(val$key))
      {
        int count = EngineStaticsManager.emojiSelectCounts.get(val$key).intValue();
        EngineStaticsManager.emojiSelectCounts.remove(val$key);
        EngineStaticsManager.emojiSelectCounts.put(val$key, count + 1);
        return;
      }
      EngineStaticsManager.emojiSelectCounts.put(val$key, 1);
    }
  }
}
