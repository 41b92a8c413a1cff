package com.soldelio.absdiff;

public final class BuildConfig
{
}
