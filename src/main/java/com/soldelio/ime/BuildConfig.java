package com.soldelio.ime;

public final class BuildConfig {
    /** The build type, as the "release" literals elsewhere in the code assume. */
    public static final String BUILD_TYPE = "release";
}
