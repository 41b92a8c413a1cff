/*
 * Result of a skin load reported to listeners: succeeded or failed.
 */
package com.soldelio.skin2.model;

public enum SkinLoadingState {
    SUCCESS, FAIL
}
