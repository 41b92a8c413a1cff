/*
 * Holds a progress message and an integer progress value as public mutable fields.
 */
package com.soldelio.network;

public class LoadingProgress {
    public String message;
    public int progress;
}
