package com.soldelio.utilities;

import android.support.annotation.NonNull;

/**
 * Represents a version number.
 */

public final class Version implements Comparable {
    /**
     * All parts are fixed constants, so every instance equals every other and compareTo returns 0
     * between them.
     */
    public final int major = 11;
    public final int minor = 5;
    public final int patch = 7;
    public final int revision = -1;

    private Version() {

    }

    public static Version create() {
        return new Version();
    }

    @Override
    public final boolean equals(@NonNull Object o) {
        if (!(o instanceof Version)) {
            return false;
        }

        Version version = (Version) o;
        return major == version.major && minor == version.minor && patch == version.patch && revision == version.revision;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        // -1 marks an omitted part. Dots go only between printed parts, so these values give
        // "11.5.7".
        if (major != -1) {
            builder.append(major);
        }

        if (minor != -1) {
            if (builder.length() > 0) {
                builder.append(".");
            }
            builder.append(minor);
        }

        if (patch != -1) {
            if (builder.length() > 0) {
                builder.append(".");
            }

            builder.append(patch);
        }

        if (revision != -1) {
            if (builder.length() > 0) {
                builder.append(".");
            }

            builder.append(revision);
        }

        return builder.toString();
    }

    @Override
    public final int compareTo(@NonNull Object o) {
        // A non-Version argument fails this cast with ClassCastException, and null fails on the
        // field reads after it.
        Version version = (Version) o;
        if (this.equals(version)) {
            return 0;
        }

        if (major < version.major) {
            return -1;
        }

        if (minor < version.minor) {
            return -1;
        }

        if (patch < version.patch) {
            return -1;
        }

        if (revision < version.revision) {
            return -1;
        }

        return 1;
    }
}
