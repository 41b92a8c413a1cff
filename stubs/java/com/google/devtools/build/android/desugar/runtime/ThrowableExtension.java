/*
 * Stand-in for com.google.devtools.build.android.desugar.runtime.ThrowableExtension, the runtime
 * helper that Android's desugar tool (Bazel/D8) links in when it rewrites Throwable calls for old
 * API levels. No registry serves it; only the members this project's code calls are here:
 * printStackTrace(Throwable), printStackTrace(Throwable, PrintWriter) and the shortened name
 * a(Throwable).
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

    /** Shortened name of {@link #printStackTrace(Throwable)}. */
    public static void a(Throwable throwable) {
        printStackTrace(throwable);
    }
}
