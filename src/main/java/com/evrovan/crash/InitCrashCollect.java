/*
 * Static String-based wrappers over the CrashCollect singleton. Each wrapper turns its String into
 * a char array plus a length for the native call and returns the native int result.
 */
package com.evrovan.crash;

public class InitCrashCollect
{
  /**
   * CrashCollect's static initializer reads this field before loading; a null value there makes it
   * load the library by name instead of by path.
   */
  private static String libPath = null;

  public static String getLibPath()
  {
    return libPath;
  }

  public static int initAnrCollect2()
  {
    return CrashCollect.getInstance().initAnrCollect();
  }

  public static int initCrashCollect2()
  {
    return CrashCollect.getInstance().initCrashCollect();
  }

  public static int postHeadInfo(String headInfo)
  {
    // A null argument returns -1 without touching the native layer; the two path setters below do
    // the same.
    if (headInfo == null)
      return -1;
    return CrashCollect.getInstance().postHeadInfoToNative(headInfo.toCharArray(), headInfo.length());
  }

  public static int setAnrLogSavePath2(String path)
  {
    if (path == null)
      return -1;
    return CrashCollect.getInstance().setAnrLogSavePath(path.toCharArray(), path.length());
  }

  public static int setCrashLogSavePath2(String path)
  {
    if (path == null)
      return -1;
    return CrashCollect.getInstance().setCrashLogSavePath(path.toCharArray(), path.length());
  }

  public static int setPackageName2(String packageName)
  {
    // This method has no null guard, so packageName must be non-null.
    return CrashCollect.getInstance().setPackageName(packageName.toCharArray(), packageName.length());
  }
}
