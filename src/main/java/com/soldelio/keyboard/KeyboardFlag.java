/*
 * Lazily created process-wide singleton carrying one volatile boolean, so a change made on one
 * thread is seen by others.
 */
package com.soldelio.keyboard;

public class KeyboardFlag {

    public volatile boolean enabled;

    private KeyboardFlag() {
    }

    private static class Holder {
        static final KeyboardFlag INSTANCE = new KeyboardFlag();

        private Holder() {
        }
    }

    public static KeyboardFlag getInstance() {
        return Holder.INSTANCE;
    }
}
