/*
 * Runnable that adds pingBack to the shared explorerPingBackModels list. If an equal entry is
 * already there, it merges pingBack into each equal entry instead.
 */
package com.soldelio.engine;

import java.util.Iterator;

final class EngineStaticsManager$28
  implements Runnable
{
  EngineStaticsManager.ExplorerPingBackModel pingBack;

  public final void run()
  {
    // Whether an entry counts as equal depends on ExplorerPingBackModel.equals. Each such entry
    // absorbs pingBack through merge, and no second copy is added.
    if (EngineStaticsManager.explorerPingBackModels.contains(pingBack))
    {
      Iterator localIterator = EngineStaticsManager.explorerPingBackModels.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.ExplorerPingBackModel localExplorerPingBackModel = (EngineStaticsManager.ExplorerPingBackModel)localIterator.next();
        if (localExplorerPingBackModel.equals(pingBack)) {
          localExplorerPingBackModel.merge(pingBack);
        }
      }
      return;
    }
    EngineStaticsManager.explorerPingBackModels.add(pingBack);
  }
}
