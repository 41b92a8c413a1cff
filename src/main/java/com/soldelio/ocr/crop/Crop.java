/*
 * Builds an Intent with the source Uri as its data and the destination Uri under
 * MediaStore.EXTRA_OUTPUT; the static helpers read the output Uri and a Throwable stored under
 * "error" back from a result Intent.
 */
package com.soldelio.ocr.crop;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {

  interface Extra {

  }

  public Intent intent = new Intent();

  public static Crop create(Uri source, Uri dest) {
    return new Crop(source, dest);
  }

  private Crop(Uri source, Uri dest) {
    intent.setData(source);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
  }

  public static Uri getOutputUri(Intent data) {
    return data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
  }

  public static Throwable getError(Intent data) {
    return (Throwable) data.getSerializableExtra("error");
  }
}
