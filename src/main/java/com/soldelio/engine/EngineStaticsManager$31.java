package com.soldelio.engine;

import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$31
  implements Runnable
{
  final ArrayList val$models;
  final String val$languageName;
  final int val$type;

  EngineStaticsManager$31(ArrayList models, String languageName, int type)
  {
    val$models = models;
    val$languageName = languageName;
    val$type = type;
  }

  /**
   * Counts one use of a language by exact name, adding a model for it when none matches.
   */
  public final void run()
  {
    EngineStaticsManager.LanguageModel localLanguageModel = new EngineStaticsManager.LanguageModel();
    boolean found;
    if (SLog.isEnabled()) {
      SLog.log("Harlow", "addLangCount langList " + val$models.size());
    }
    if ((val$models != null) && (val$models.size() > 0))
    {
      found = false;
      Iterator localIterator = val$models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.LanguageModel localLanguageModel2 = (EngineStaticsManager.LanguageModel)localIterator.next();
        // When several entries share the name, the last one wins.
        if (localLanguageModel2.name.equals(val$languageName))
        {
          found = true;
          localLanguageModel = localLanguageModel2;
        }
      }
    }
    else
    {
      found = true;
      localLanguageModel.name = val$languageName;
      val$models.add(localLanguageModel);
    }
    if (!found)
    {
      localLanguageModel.name = val$languageName;
      val$models.add(localLanguageModel);
    }
    // Type 0 raises primaryCount and type 1 raises secondaryCount. Any other type only makes sure
    // the entry exists.
    switch (val$type)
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
