/*
 * Loads the "Shell" native library when this class is initialized; finalize only prints a message.
 */
package com.soldelio.shell;

public class CoreHolder {
    static {
        System.loadLibrary("Shell");
    }

    @Override
    public void finalize() {
        System.out.println("CoreHolder garbage collected");
    }
}
