/*
 * Runnable that records one language event on the LanguageModel named languageName in models. A
 * matching entry is reused, and otherwise a new one is added. Type 0 raises count, type 1 raises
 * score, and any other type leaves both unchanged.
 */
package com.soldelio.engine;

import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$31
  implements Runnable
{
  final ArrayList models;
  final String languageName;
  final int type;

  EngineStaticsManager$31(ArrayList models, String languageName, int type)
  {
    this.models = models;
    this.languageName = languageName;
    this.type = type;
  }

  public final void run()
  {
    EngineStaticsManager.LanguageModel localLanguageModel = new EngineStaticsManager.LanguageModel();
    boolean found;
    // Logs the list size first, and only while logging is enabled.
    if (SLog.isEnabled()) {
      SLog.log("Harlow", "addLangCount langList " + models.size());
    }
    if ((models != null) && (models.size() > 0))
    {
      found = false;
      Iterator localIterator = models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.LanguageModel localLanguageModel2 = (EngineStaticsManager.LanguageModel)localIterator.next();
        // Names are compared exactly. If several entries match, the last one is updated.
        if (localLanguageModel2.name.equals(languageName))
        {
          found = true;
          localLanguageModel = localLanguageModel2;
        }
      }
    }
    else
    {
      // An empty list takes the new model directly, and found keeps it from being added twice.
      found = true;
      localLanguageModel.name = languageName;
      models.add(localLanguageModel);
    }
    if (!found)
    {
      // The entry is added before the switch, so an unlisted type still creates it, with zero
      // change to its numbers.
      localLanguageModel.name = languageName;
      models.add(localLanguageModel);
    }
    // e.g. two runs with type 1 add 2 to score and leave count alone.
    switch (type)
    {
    default: 
      return;
    case 0: 
      localLanguageModel.count = (1 + localLanguageModel.count);
      return;
    case 1: 
      localLanguageModel.score = (1 + localLanguageModel.score);
    }
  }
}
