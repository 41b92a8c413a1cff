/*
 * Runnable that records one event for the StickModel named rawName, with spaces removed, in
 * models. It reuses a matching entry or adds a new one, raises a counter chosen by type, and then,
 * when logging is on, logs every entry's name and both counts.
 */
package com.soldelio.engine;

import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$32
  implements Runnable
{
  final String rawName;
  final ArrayList models;
  final int type;

  EngineStaticsManager$32(String rawName, ArrayList models, int type)
  {
    this.rawName = rawName;
    this.models = models;
    this.type = type;
  }

  public final void run()
  {
    // Stripping spaces makes "my pack" and "mypack" the same entry.
    String name = rawName.replace(" ", "");
    EngineStaticsManager.StickModel localStickModel = new EngineStaticsManager.StickModel();
    boolean found;
    if ((models != null) && (models.size() > 0))
    {
      found = false;
      Iterator localIterator = models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.StickModel localStickModel2 = (EngineStaticsManager.StickModel)localIterator.next();
        // Names are compared exactly after stripping. If several entries match, the last one gets
        // the increment.
        if (localStickModel2.name.equals(name))
        {
          localStickModel = localStickModel2;
          found = true;
        }
      }
    }
    else
    {
      // An empty list takes the new model directly. Setting found stops the check below from
      // adding it again.
      localStickModel.name = name;
      models.add(localStickModel);
      found = true;
    }
    if (!found)
    {
      localStickModel.name = name;
      models.add(localStickModel);
    }
    // Type 0 raises count. Types 1 and 2 both raise localCount. Any other type only ensures the
    // entry exists.
    switch (type)
    {
    case 0: 
      localStickModel.count = (1 + localStickModel.count);
      break;
    case 1: 
      localStickModel.localCount = (1 + localStickModel.localCount);
      break;
    case 2: 
      localStickModel.localCount = (1 + localStickModel.localCount);
      break;
    default: 
      break;
    }
    // The loop walks the whole list on every run, and it logs only while logging is enabled.
    Iterator localIterator2 = models.iterator();
    while (localIterator2.hasNext())
    {
      EngineStaticsManager.StickModel localStickModel3 = (EngineStaticsManager.StickModel)localIterator2.next();
      if (SLog.isEnabled()) {
        SLog.log("Harlow", " mo " + localStickModel3.name + " " + localStickModel3.count + " " + localStickModel3.localCount);
      }
    }
  }
}
