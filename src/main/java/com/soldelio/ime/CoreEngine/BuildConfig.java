package com.soldelio.ime.CoreEngine;

public final class BuildConfig {
}
