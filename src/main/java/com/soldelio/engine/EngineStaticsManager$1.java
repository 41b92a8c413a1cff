package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adds an UpdateInfo for this name and key, unless the list already holds one whose key and
 * version match it, ignoring case.
 */
final class EngineStaticsManager$1
  implements Runnable
{
  final String val$name;
  final String val$key;
  final ArrayList val$infos;

  EngineStaticsManager$1(String name, String key, ArrayList infos)
  {
    val$name = name;
    val$key = key;
    val$infos = infos;
  }

  public final void run()
  {
    EngineStaticsManager.UpdateInfo localUpdateInfo = new EngineStaticsManager.UpdateInfo(val$name, val$key);
    if ((val$infos != null) && (val$infos.isEmpty()))
    {
      val$infos.add(localUpdateInfo);
      return;
    }
    boolean found = false;
    Iterator localIterator = val$infos.iterator();
    while (localIterator.hasNext())
    {
      EngineStaticsManager.UpdateInfo localUpdateInfo2 = (EngineStaticsManager.UpdateInfo)localIterator.next();
      // On a match, "1" is appended to the stored version, so "3" becomes "31", and no new entry
      // is added.
      if ((localUpdateInfo2.event.equalsIgnoreCase(localUpdateInfo.event)) && (localUpdateInfo2.type.equalsIgnoreCase(localUpdateInfo.type)))
      {
        found = true;
        localUpdateInfo2.type += "1";
      }
    }
    if (!found) {
      val$infos.add(localUpdateInfo);
    }
  }
}
