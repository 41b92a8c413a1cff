package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$22
  implements Runnable
{
  final String val$rawKey;
  final HashMap val$counts;

  EngineStaticsManager$22(String rawKey, HashMap counts)
  {
    val$rawKey = rawKey;
    val$counts = counts;
  }

  public final void run()
  {
    // Spaces are dropped before lookup, so "x y" and "xy" hit the same entry. A new entry starts
    // at 1.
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
