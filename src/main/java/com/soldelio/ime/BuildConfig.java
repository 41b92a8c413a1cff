package com.soldelio.ime;

public final class BuildConfig {
}
