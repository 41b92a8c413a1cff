/*
 * A singleton bridge to a native crash and ANR collector. On first use of the class, the static
 * block loads the native library: from InitCrashCollect's path when that is set, or else by the
 * name crash_collect. Every other member is a native method that takes char arrays with explicit
 * lengths and returns an int status.
 */
package com.evrovan.crash;

public class CrashCollect
{
  /**
   * The field is volatile so that a thread reading it outside the lock sees a fully built
   * instance.
   */
  private static volatile CrashCollect instance = null;

  static
  {
    String libPath = InitCrashCollect.getLibPath();
    if (libPath != null)
      System.load(libPath);
    else
      System.loadLibrary("crash_collect");
  }

  private CrashCollect()
  {
  }

  public static CrashCollect getInstance()
  {
    if (instance == null)
    {
      synchronized (CrashCollect.class)
      {
        if (instance == null)
          instance = new CrashCollect();
      }
    }
    return instance;
  }

  public native int initAnrCollect();

  public native int initCrashCollect();

  public native int postHeadInfoToNative(char[] headInfo, int length);

  public native int setAnrLogSavePath(char[] path, int length);

  public native int setCrashLogSavePath(char[] path, int length);

  public native int setNativeCollectSwitch(int switchId, boolean on);

  public native int setPackageName(char[] packageName, int length);
}
