/*
 * Runnable that records a dictionary download event for a language in cores. A new DictCore
 * carries whether this event is Download or Success. An existing core with the same language,
 * ignoring case, takes both flags from it. Otherwise the new core is appended, as it also is when
 * cores is empty.
 */
package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$7
  implements Runnable
{
  final String language;
  final int coreVersion;
  final EngineStaticsManager.DictEvent event;
  final ArrayList cores;

  EngineStaticsManager$7(String language, int coreVersion, EngineStaticsManager.DictEvent event, ArrayList cores)
  {
    this.language = language;
    this.coreVersion = coreVersion;
    this.event = event;
    this.cores = cores;
  }

  public final void run()
  {
    // The two flags come only from the event, so an event that is neither Download nor Success
    // yields false for both.
    EngineStaticsManager.DictCore localDictCore = new EngineStaticsManager.DictCore(language, coreVersion, event == EngineStaticsManager.DictEvent.Download, event == EngineStaticsManager.DictEvent.Success);
    if ((cores != null) && (!cores.isEmpty()))
    {
      boolean found = false;
      Iterator localIterator = cores.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.DictCore localDictCore2 = (EngineStaticsManager.DictCore)localIterator.next();
        if (localDictCore2.language.equalsIgnoreCase(localDictCore.language))
        {
          // On a match, only these two flags change. A Success run sets both true. A later
          // Download run keeps startDownload true but sets downloadSuccess back to false. Any
          // other event clears both.
          localDictCore2.startDownload = (localDictCore.startDownload) || (localDictCore.downloadSuccess);
          localDictCore2.downloadSuccess = localDictCore.downloadSuccess;
          found = true;
        }
      }
      // Every matching core is updated, and a new core is added only when none matched.
      if (!found) {
        cores.add(localDictCore);
      }
      return;
    }
    cores.add(localDictCore);
  }
}
