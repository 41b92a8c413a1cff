package com.soldelio.engine;

import java.util.List;

final class EngineStaticsManager$25
  implements Runnable
{
  final List val$list;
  final String val$item;

  EngineStaticsManager$25(List list, String item)
  {
    val$list = list;
    val$item = item;
  }

  public final void run()
  {
    // Adds the item only when no equal element is present, so the list holds each value once.
    if (!val$list.contains(val$item)) {
      val$list.add(val$item);
    }
  }
}
