package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$8
  implements Runnable
{
  final ArrayList val$models;
  final String val$category;
  final String val$emojiName;
  final String val$emojiUrl;
  final String val$category2;
  final String val$code;

  EngineStaticsManager$8(ArrayList models, String category, String emojiName, String emojiUrl, String category2, String code)
  {
    val$models = models;
    val$category = category;
    val$emojiName = emojiName;
    val$emojiUrl = emojiUrl;
    val$category2 = category2;
    val$code = code;
  }

  /**
   * Counts one use of an emoji identified by all five fields, ignoring case.
   */
  public final void run()
  {
    boolean found = false;
    if ((val$models != null) && (val$models.size() > 0))
    {
      Iterator localIterator = val$models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.EmojiModel localEmojiModel = (EngineStaticsManager.EmojiModel)localIterator.next();
        // Every matching entry is raised, not only the first, so duplicates all advance together.
        if ((localEmojiModel.category.equalsIgnoreCase(val$category)) && (localEmojiModel.emojiName.equalsIgnoreCase(val$emojiName)) && (localEmojiModel.emojiUrl.equalsIgnoreCase(val$emojiUrl)) && (localEmojiModel.category2.equalsIgnoreCase(val$category2)) && (localEmojiModel.code.equalsIgnoreCase(val$code)))
        {
          localEmojiModel.count = (1 + localEmojiModel.count);
          found = true;
        }
      }
    }
    // With no match, a new model is added with count 1.
    if (!found) {
      val$models.add(new EngineStaticsManager.EmojiModel(val$category, val$emojiName, val$code, val$emojiUrl, val$category2, 1));
    }
  }
}
