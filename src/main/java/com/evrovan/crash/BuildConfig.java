package com.evrovan.crash;

public final class BuildConfig
{
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
