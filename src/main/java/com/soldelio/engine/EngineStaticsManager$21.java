package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$21
  implements Runnable
{
  final String val$rawKey;
  final HashMap val$counts;

  EngineStaticsManager$21(String rawKey, HashMap counts)
  {
    val$rawKey = rawKey;
    val$counts = counts;
  }

  public final void run()
  {
    // Removing spaces makes keys that differ only in spacing count together. The first occurrence
    // stores 1.
    String key = val$rawKey.replace(" ", "");
    if (val$counts.containsKey(key))
    {
      int count = 1 + ((Integer)val$counts.get(key)).intValue();
      val$counts.remove(key);
      val$counts.put(key, count);
      return;
    }
    val$counts.put(key, 1);
  }
}
