package com.soldelio.engine;

import com.soldelio.utilities.Version;

/**
 * Holds a single Version, created at class load; it cannot be instantiated.
 */
public final class CompactUtil {

  public static final Version version = Version.create();

  private CompactUtil() {
  }
}
