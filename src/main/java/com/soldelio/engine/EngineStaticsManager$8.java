/*
 * Runnable that counts one use of an emoji in models. An entry whose category, name, url,
 * category2 and code all equal the given ones, ignoring case, gains one. If no entry matches, a
 * new model with count 1 is appended.
 */
package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$8
  implements Runnable
{
  final ArrayList models;
  final String category;
  final String emojiName;
  final String emojiUrl;
  final String category2;
  final String code;

  EngineStaticsManager$8(ArrayList models, String category, String emojiName, String emojiUrl, String category2, String code)
  {
    this.models = models;
    this.category = category;
    this.emojiName = emojiName;
    this.emojiUrl = emojiUrl;
    this.category2 = category2;
    this.code = code;
  }

  public final void run()
  {
    boolean found = false;
    if ((models != null) && (models.size() > 0))
    {
      Iterator localIterator = models.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.EmojiModel localEmojiModel = (EngineStaticsManager.EmojiModel)localIterator.next();
        // All five fields must match. Two emojis that differ only in url or code are kept as
        // separate entries.
        if ((localEmojiModel.category.equalsIgnoreCase(category)) && (localEmojiModel.emojiName.equalsIgnoreCase(emojiName)) && (localEmojiModel.emojiUrl.equalsIgnoreCase(emojiUrl)) && (localEmojiModel.category2.equalsIgnoreCase(category2)) && (localEmojiModel.code.equalsIgnoreCase(code)))
        {
          // If several entries match, each one is incremented, and no new entry is added.
          localEmojiModel.count = (1 + localEmojiModel.count);
          found = true;
        }
      }
    }
    if (!found) {
      // Arguments go in the order category, name, code, url, category2, then the starting count 1.
      // An empty list always ends up here.
      models.add(new EngineStaticsManager.EmojiModel(category, emojiName, code, emojiUrl, category2, 1));
    }
  }
}
