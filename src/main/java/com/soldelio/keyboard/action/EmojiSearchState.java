/*
 * Lists seven named states for emoji search, from DISMISS to RESULT.
 */
package com.soldelio.keyboard.action;

public enum EmojiSearchState {
    DISMISS,
    NONE,
    ENABLE,
    DISABLE,
    ACTIVE,
    PREVIEW,
    RESULT;
}
