/*
 * Runnable that records one update entry, built from name and key, in infos. An empty list just
 * takes the new entry. Otherwise, any entry whose event and type both match it (ignoring case)
 * gets "1" added to its type, and the new entry is added only when nothing matched.
 */
package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$1
  implements Runnable
{
  final String name;
  final String key;
  final ArrayList infos;

  EngineStaticsManager$1(String name, String key, ArrayList infos)
  {
    this.name = name;
    this.key = key;
    this.infos = infos;
  }

  public final void run()
  {
    EngineStaticsManager.UpdateInfo localUpdateInfo = new EngineStaticsManager.UpdateInfo(name, key);
    if ((infos != null) && (infos.isEmpty()))
    {
      infos.add(localUpdateInfo);
      return;
    }
    boolean found = false;
    Iterator localIterator = infos.iterator();
    while (localIterator.hasNext())
    {
      EngineStaticsManager.UpdateInfo localUpdateInfo2 = (EngineStaticsManager.UpdateInfo)localIterator.next();
      if ((localUpdateInfo2.event.equalsIgnoreCase(localUpdateInfo.event)) && (localUpdateInfo2.type.equalsIgnoreCase(localUpdateInfo.type)))
      {
        found = true;
        // A stored type "x" becomes "x1", so later runs compare against "x1" rather than "x".
        localUpdateInfo2.type += "1";
      }
    }
    if (!found) {
      infos.add(localUpdateInfo);
    }
  }
}
