/*
 * Runnable that counts a show or a click for the ThemeModel whose id equals id in models. It
 * reuses a matching entry or adds a new one, then raises the counter for the event.
 */
package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$26
  implements Runnable
{
  final ArrayList models;
  final String id;
  final EngineStaticsManager.SkinEvent event;

  EngineStaticsManager$26(ArrayList models, String id, EngineStaticsManager.SkinEvent event)
  {
    this.models = models;
    this.id = id;
    this.event = event;
  }

  public final void run()
  {
    EngineStaticsManager.ThemeModel localThemeModel = new EngineStaticsManager.ThemeModel();
    boolean found;
    // An empty list takes the new model at once, and found is set so the model is not added again.
    if ((models != null) && (models.size() > 0))
    {
      found = false;
      Iterator localIterator = models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.ThemeModel localThemeModel2 = (EngineStaticsManager.ThemeModel)localIterator.next();
        try
        {
          // If several entries share the id, the last one wins.
          if (localThemeModel2.id.equals(id))
          {
            localThemeModel = localThemeModel2;
            found = true;
          }
        }
        catch (Exception localException)
        {
          // an entry that cannot be compared is skipped
          continue;
        }
      }
    }
    else
    {
      localThemeModel.id = id;
      models.add(localThemeModel);
      found = true;
    }
    // The model is already in the list before the switch, so an event other than SHOW or CLCIK
    // still leaves a new entry, with its counts unchanged.
    if (!found)
    {
      localThemeModel.id = id;
      models.add(localThemeModel);
    }
    // Each run raises one counter by one, e.g. two SHOW runs add 2 to showCount.
    switch (event)
    {
    case SHOW: 
      localThemeModel.showCount = (1 + localThemeModel.showCount);
      return;
    case CLCIK: 
      localThemeModel.clickCount = (1 + localThemeModel.clickCount);
      return;
    default: 
      return;
    }
  }
}
