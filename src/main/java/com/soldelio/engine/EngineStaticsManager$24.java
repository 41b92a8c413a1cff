package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$24
  implements Runnable
{
  final String val$rawKey;
  final HashMap val$counts;

  EngineStaticsManager$24(String rawKey, HashMap counts)
  {
    val$rawKey = rawKey;
    val$counts = counts;
  }

  public final void run()
  {
    // Counting uses the key with spaces removed, so spacing variants share a count. New keys begin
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
