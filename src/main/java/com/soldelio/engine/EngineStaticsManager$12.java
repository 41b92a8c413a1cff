/*
 * Runnable that counts one use of a GIF in list. An entry is identified by both gifId and gifUrl,
 * compared exactly. A matching entry is reused. With no match, a new GifModel is filled from the
 * fields and added. Either way, one run adds exactly one to that model's count.
 */
package com.soldelio.engine;

import java.util.ArrayList;
import java.util.Iterator;

final class EngineStaticsManager$12
  implements Runnable
{
  final ArrayList list;
  final String gifId;
  final String gifUrl;
  final String gifTitle;
  final String gifPath;
  final int showCount;

  EngineStaticsManager$12(ArrayList list, String gifId, String gifUrl, String gifTitle, String gifPath, int showCount)
  {
    this.list = list;
    this.gifId = gifId;
    this.gifUrl = gifUrl;
    this.gifTitle = gifTitle;
    this.gifPath = gifPath;
    this.showCount = showCount;
  }

  public final void run()
  {
    EngineStaticsManager.GifModel localGifModel = new EngineStaticsManager.GifModel();
    boolean found;
    // An empty list skips the search: the new model is filled and added at once, and found is set
    // so it is not added a second time below.
    if ((list != null) && (list.size() > 0))
    {
      found = false;
      Iterator localIterator = list.iterator();
      while (localIterator.hasNext())
      {
        EngineStaticsManager.GifModel localGifModel2 = (EngineStaticsManager.GifModel)localIterator.next();
        // If several entries match, the last one in list order is the one counted.
        if ((localGifModel2.gifId.equals(gifId)) && (localGifModel2.gifUrl.equals(gifUrl)))
        {
          found = true;
          localGifModel = localGifModel2;
        }
      }
    }
    else
    {
      localGifModel.gifId = gifId;
      localGifModel.title = gifTitle;
      localGifModel.gifUrl = gifUrl;
      localGifModel.gifPath = gifPath;
      localGifModel.gifShowCount = showCount;
      list.add(localGifModel);
      found = true;
    }
    if (!found)
    {
      localGifModel.gifId = gifId;
      localGifModel.title = gifTitle;
      localGifModel.gifUrl = gifUrl;
      localGifModel.gifPath = gifPath;
      localGifModel.gifShowCount = showCount;
      // A newly added model is reset to 0 here, so the increment below leaves it at 1.
      localGifModel.count = 0;
      list.add(localGifModel);
    }
    // An existing entry with count 2 becomes 3.
    localGifModel.count = (1 + localGifModel.count);
  }
}
