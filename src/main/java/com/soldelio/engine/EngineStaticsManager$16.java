/*
 * Runnable that keeps, under key, the largest value it has been given.
 */
package com.soldelio.engine;

import java.util.HashMap;

final class EngineStaticsManager$16
  implements Runnable
{
  final HashMap times;
  final String key;
  final Long value;

  EngineStaticsManager$16(HashMap times, String key, Long value)
  {
    this.times = times;
    this.key = key;
    this.value = value;
  }

  public final void run()
  {
    if (times.containsKey(key))
    {
      // With 500 stored, a value of 300 leaves 500 in place, while 700 replaces it. An equal value
      // changes nothing.
      if (value.longValue() > ((Long)times.get(key)).longValue())
      {
        times.remove(key);
        times.put(key, value);
      }
    }
    else {
      times.put(key, value);
    }
  }
}
