package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Counts one use of a GIF, found by exact id and url, adding a model for it when none matches.
 */
final class EngineStaticsManager$12
  implements Runnable
{
  final ArrayList val$list;
  final String val$gifId;
  final String val$gifUrl;
  final String val$gifTitle;
  final String val$gifPath;
  final int val$showCount;

  EngineStaticsManager$12(ArrayList list, String gifId, String gifUrl, String gifTitle, String gifPath, int showCount)
  {
    val$list = list;
    val$gifId = gifId;
    val$gifUrl = gifUrl;
    val$gifTitle = gifTitle;
    val$gifPath = gifPath;
    val$showCount = showCount;
  }

  public final void run()
  {
    EngineStaticsManager.GifModel localGifModel = new EngineStaticsManager.GifModel();
    boolean found;
    if ((val$list != null) && (val$list.size() > 0))
    {
      found = false;
      Iterator localIterator = val$list.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.GifModel localGifModel2 = (EngineStaticsManager.GifModel)localIterator.next();
        // When several entries match, the last one wins. A match keeps its stored title, path and
        // showCount.
        if ((localGifModel2.gifId.equals(val$gifId)) && (localGifModel2.gifUrl.equals(val$gifUrl)))
        {
          found = true;
          localGifModel = localGifModel2;
        }
      }
    }
    else
    {
      localGifModel.gifId = val$gifId;
      localGifModel.title = val$gifTitle;
      localGifModel.gifUrl = val$gifUrl;
      localGifModel.gifPath = val$gifPath;
      localGifModel.gifShowCount = val$showCount;
      val$list.add(localGifModel);
      found = true;
    }
    // A GIF missing from a non-empty list is added with count 0, which the next step raises to 1.
    if (!found)
    {
      localGifModel.gifId = val$gifId;
      localGifModel.title = val$gifTitle;
      localGifModel.gifUrl = val$gifUrl;
      localGifModel.gifPath = val$gifPath;
      localGifModel.gifShowCount = val$showCount;
      localGifModel.count = 0;
      val$list.add(localGifModel);
    }
    // Runs on every path, so each call adds exactly one to the chosen model.
    localGifModel.count = (1 + localGifModel.count);
  }
}
