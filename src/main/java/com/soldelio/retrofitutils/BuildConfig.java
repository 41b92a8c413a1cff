package com.soldelio.retrofitutils;

public final class BuildConfig {
}
