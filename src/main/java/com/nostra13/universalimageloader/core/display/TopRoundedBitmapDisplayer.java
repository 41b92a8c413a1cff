/*
 * A BitmapDisplayer that shows each loaded bitmap in its ImageView as a
 * TopRoundedBitmapDisplayer$RoundedDrawable with top-corner radius 6 and no margin; loadedFrom is
 * not used.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class TopRoundedBitmapDisplayer implements BitmapDisplayer
{
  // corner radius
  protected final int cornerRadius = 6;
  // margin
  protected final int margin = 0;

  @Override
  public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
  {
    // Only ImageViewAware targets pass; any other ImageAware, including null, throws here before
    // any drawable is built.
    if (!(imageAware instanceof ImageViewAware))
      throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
    imageAware.setImageDrawable(new TopRoundedBitmapDisplayer$RoundedDrawable(bitmap, this.cornerRadius, this.margin));
  }
}
