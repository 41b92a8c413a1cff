package com.soldelio.engine;

import android.os.Build;

/**
 * only supported since Jelly Bean
 */
public class EmojiSearch {

  public static boolean supported;

  static {
    // Evaluated once at class load; JELLY_BEAN is API level 16.
    supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }
}
