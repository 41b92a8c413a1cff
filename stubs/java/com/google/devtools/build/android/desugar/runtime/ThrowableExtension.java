/*
 * Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension, the runtime
 * helper that Android's desugar tool (Bazel/D8) links in when it rewrites Throwable calls for old
 * API levels. No registry serves it; only the members this project's code calls are here:
 * printStackTrace(Throwable) and printStackTrace(Throwable, PrintWriter).
 */
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable and its causes (and suppressed throwables) to System.err. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    /** Prints the throwable and its causes (and suppressed throwables) to the writer. */
    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
