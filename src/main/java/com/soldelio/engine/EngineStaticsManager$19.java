package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$19
  implements Runnable
{
  final String val$rawKey;
  final HashMap val$counts;

  EngineStaticsManager$19(String rawKey, HashMap counts)
  {
    val$rawKey = rawKey;
    val$counts = counts;
  }

  public final void run()
  {
    // Spaces are stripped first, so "a b" and "ab" share one counter. A new key starts at 1.
    String str = val$rawKey.replace(" ", "");
    if (val$counts.containsKey(str))
    {
      int i = 1 + ((Integer)val$counts.get(str)).intValue();
      val$counts.remove(str);
      val$counts.put(str, i);
      return;
    }
    val$counts.put(str, 1);
  }
}
