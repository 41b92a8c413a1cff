package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$16
  implements Runnable
{
  final HashMap val$times;
  final String val$key;
  final Long val$value;

  EngineStaticsManager$16(HashMap times, String key, Long value)
  {
    val$times = times;
    val$key = key;
    val$value = value;
  }

  /**
   * Keeps the largest value seen for each key. An equal or smaller value leaves the entry as it
   * is.
   */
  public final void run()
  {
    if (val$times.containsKey(val$key))
    {
      if (val$value.longValue() > ((Long)val$times.get(val$key)).longValue())
      {
        val$times.remove(val$key);
        val$times.put(val$key, val$value);
      }
    }
    else {
      val$times.put(val$key, val$value);
    }
  }
}
