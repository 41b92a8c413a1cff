package com.evrovan.ime.supervisor;

public final class BuildConfig
{
}
