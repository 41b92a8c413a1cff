/*
 * Runnable that adds one to the count stored in counts under key.
 */
package com.soldelio.engine;

import java.util.Map;

final class EngineStaticsManager$9
  implements Runnable
{
  final String key;
  final Map counts;

  EngineStaticsManager$9(String key, Map counts)
  {
    this.key = key;
    this.counts = counts;
  }

  public final void run()
  {
    // A null key is ignored. An absent key starts at 1, and a stored 2 becomes 3.
    if (key != null)
    {
      if (counts.containsKey(key))
      {
        int count = ((Integer)counts.get(key)).intValue();
        counts.remove(key);
        counts.put(key, count + 1);
        return;
      }
      counts.put(key, 1);
    }
  }
}
