/*
 * Runnable that adds item to list unless list already contains an equal element, so the list never
 * holds repeats from these runs.
 */
package com.soldelio.engine;

import java.util.List;

final class EngineStaticsManager$25
  implements Runnable
{
  final List list;
  final String item;

  EngineStaticsManager$25(List list, String item)
  {
    this.list = list;
    this.item = item;
  }

  public final void run()
  {
    if (!list.contains(item)) {
      list.add(item);
    }
  }
}
