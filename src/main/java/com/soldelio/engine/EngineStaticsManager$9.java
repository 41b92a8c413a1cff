package com.soldelio.engine;

import java.util.Map;

final class EngineStaticsManager$9
  implements Runnable
{
  final String val$key;
  final Map val$counts;

  EngineStaticsManager$9(String key, Map counts)
  {
    val$key = key;
    val$counts = counts;
  }

  public final void run()
  {
    // A null key is ignored. Any other key is counted, and a first occurrence stores 1.
    if (val$key != null)
    {
      if (val$counts.containsKey(val$key))
      {
        int count = ((Integer)val$counts.get(val$key)).intValue();
        val$counts.remove(val$key);
        val$counts.put(val$key, count + 1);
        return;
      }
      val$counts.put(val$key, 1);
    }
  }
}
