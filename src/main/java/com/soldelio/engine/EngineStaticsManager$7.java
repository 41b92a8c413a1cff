package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$7
  implements Runnable
{
  final String val$language;
  final int val$coreVersion;
  final EngineStaticsManager.DictEvent val$event;
  final ArrayList val$cores;

  EngineStaticsManager$7(String language, int coreVersion, EngineStaticsManager.DictEvent event, ArrayList cores)
  {
    val$language = language;
    val$coreVersion = coreVersion;
    val$event = event;
    val$cores = cores;
  }

  public final void run()
  {
    // startDownload is true only for a Download event, and downloadSuccess only for a Success
    // event.
    EngineStaticsManager.DictCore localDictCore = new EngineStaticsManager.DictCore(val$language, val$coreVersion, val$event == EngineStaticsManager.DictEvent.Download, val$event == EngineStaticsManager.DictEvent.Success);
    if ((val$cores != null) && (!val$cores.isEmpty()))
    {
      boolean found = false;
      Iterator localIterator = val$cores.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.DictCore localDictCore2 = (EngineStaticsManager.DictCore)localIterator.next();
        // Matching ignores case. Each match gets its flags overwritten: after Success both flags
        // are true, after any other non-Download event both are false. The stored version is kept.
        if (localDictCore2.language.equalsIgnoreCase(localDictCore.language))
        {
          localDictCore2.startDownload = (localDictCore.startDownload) || (localDictCore.downloadSuccess);
          localDictCore2.downloadSuccess = localDictCore.downloadSuccess;
          found = true;
        }
      }
      if (!found) {
        val$cores.add(localDictCore);
      }
      return;
    }
    // An empty list simply receives the new core.
    val$cores.add(localDictCore);
  }
}
