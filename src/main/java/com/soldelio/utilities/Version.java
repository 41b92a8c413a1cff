/*
 * Models a version of up to four numeric parts, made either from fixed values or by parsing text,
 * and gives it value semantics. equals, hashCode, toString and compareTo all read the same four
 * immutable fields, so equal versions hash alike and sort together, and a missing part travels as
 * -1 through each method.
 */
package com.soldelio.utilities;

import android.support.annotation.NonNull;

/**
 * Represents a version number.
 */

public final class Version implements Comparable {
    /**
     * -1 marks a part the version does not have. create() gives 11.5.7.
     */
    public final int major;
    public final int minor;
    public final int patch;
    public final int revision;

    private Version(int major, int minor, int patch, int revision) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.revision = revision;
    }

    public static Version create() {
        return new Version(11, 5, 7, -1);
    }

    /**
     * Parses "major[.minor[.patch[.revision]]]", ignoring anything after the first character that
     * is neither a digit nor a dot (e.g. "11.5.7-beta" gives 11.5.7). Returns null for null, empty
     * or unparsable text.
     */
    public static Version parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        int end = 0;
        while (end < trimmed.length()
                && (Character.isDigit(trimmed.charAt(end)) || trimmed.charAt(end) == '.')) {
            end++;
        }
        // Only the leading run of digits and dots is split. "1..2" splits into "1", "", "2" and
        // stops at the empty part, giving 1; "1.2.3.4.5" keeps four parts; "" or ".5" start with
        // an empty part, so count stays 0 and null results; split drops a trailing dot, so "7."
        // gives 7.
        String[] parts = trimmed.substring(0, end).split("\\.");
        int[] values = {-1, -1, -1, -1};
        int count = 0;
        for (String part : parts) {
            if (part.length() == 0 || count >= values.length) {
                break;
            }
            try {
                values[count++] = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                // A part too large for an int, such as ten nines, fails to parse and makes the
                // whole result null.
                return null;
            }
        }
        if (count == 0) {
            return null;
        }
        return new Version(values[0], values[1], values[2], values[3]);
    }

    @Override
    public final int hashCode() {
        // Overflow just wraps; equal versions still get equal hashes.
        return ((major * 31 + minor) * 31 + patch) * 31 + revision;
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
        if (major != -1) {
            builder.append(major);
        }

        if (minor != -1) {
            // A dot goes before a part only if something was already written, so a version of 1,
            // 2, -1, -1 prints "1.2".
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
        // A non-Version argument throws ClassCastException. A missing part is -1 and so sorts
        // below any present part: 11.5.7 comes before 11.5.7.0.
        Version version = (Version) o;
        if (this.equals(version)) {
            return 0;
        }

        // Parts are compared in order; the first that differs decides.
        if (major != version.major) {
            return major < version.major ? -1 : 1;
        }

        if (minor != version.minor) {
            return minor < version.minor ? -1 : 1;
        }

        if (patch != version.patch) {
            return patch < version.patch ? -1 : 1;
        }

        // Reached only when the first three parts match yet equals failed, so the revisions differ
        // and 0 cannot be the answer here.
        return revision < version.revision ? -1 : 1;
    }
}
