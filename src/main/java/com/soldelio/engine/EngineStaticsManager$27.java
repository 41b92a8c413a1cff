/*
 * Runnable that records one theme event on the ThemeModel whose id equals id. A matching entry in
 * models is reused, and otherwise a new one is added. A non-empty label is then stored, and the
 * counter that belongs to the event goes up by one.
 */
package com.soldelio.engine;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$27
  implements Runnable
{
  final ArrayList models;
  final String id;
  final String label;
  final EngineStaticsManager.SkinEvent event;

  EngineStaticsManager$27(ArrayList models, String id, String label, EngineStaticsManager.SkinEvent event)
  {
    this.models = models;
    this.id = id;
    this.label = label;
    this.event = event;
  }

  public final void run()
  {
    EngineStaticsManager.ThemeModel localThemeModel = new EngineStaticsManager.ThemeModel();
    boolean found;
    if ((models != null) && (models.size() > 0))
    {
      // A non-empty list is searched. An entry that matches replaces the new model, so the event
      // lands on the stored entry.
      found = false;
      Iterator localIterator = models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.ThemeModel localThemeModel2 = (EngineStaticsManager.ThemeModel)localIterator.next();
        try
        {
          // If several entries share the id, the last one in list order is updated.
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
      // An empty list takes the new model directly. Setting found keeps the check below from
      // adding it twice.
      localThemeModel.id = id;
      models.add(localThemeModel);
      found = true;
    }
    if (!found)
    {
      // The entry is added before any counter changes, so an event the switch does not list still
      // creates it, with all counts unchanged.
      localThemeModel.id = id;
      models.add(localThemeModel);
    }
    // A null or empty label keeps whatever label the entry already had, so a later event without a
    // label does not erase it.
    if (!TextUtils.isEmpty(label)) {
      localThemeModel.label = label;
    }
    // Each of the six listed events has its own counter. For example, two APPLY runs and one SHARE
    // run add 2 to applyCount and 1 to shareCount.
    switch (event)
    {
    case SHOW: 
      localThemeModel.showCount = (1 + localThemeModel.showCount);
      return;
    case CLCIK: 
      localThemeModel.clickCount = (1 + localThemeModel.clickCount);
      return;
    case DOWNLOAD: 
      localThemeModel.downloadCount = (1 + localThemeModel.downloadCount);
      return;
    case APPLY: 
      localThemeModel.applyCount = (1 + localThemeModel.applyCount);
      return;
    case DELETE: 
      localThemeModel.deleteCount = (1 + localThemeModel.deleteCount);
      return;
    case SHARE: 
      localThemeModel.shareCount = (1 + localThemeModel.shareCount);
      return;
    default: 
      return;
    }
  }
}
