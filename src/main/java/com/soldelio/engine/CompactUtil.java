package com.soldelio.engine;

import com.soldelio.utilities.Version;

/**
 * Holds a single Version, created at class load; it cannot be instantiated.
 */
public final class CompactUtil {

  public static final Version version = Version.create();

  /** The same Version: the first Tunny browser version whose auto-complete fields get auto-completion. */
  public static final Version TUNNY_BROWSER_MIN_VERSION = version;

  private CompactUtil() {
  }
}
