/*
 * Gives a queued task a readable name that MessageLoop reports while running it.
 */
package com.soldelio.thread;

public interface Named {
    String getName();
}
