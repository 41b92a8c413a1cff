/*
 * The three states an emoji board can be in: shown, hidden or searching.
 */
package com.soldelio.keyboard.expression;

public enum EmojiBoardState {
    STATE_SHOW, STATE_HIDE, STATE_SEARCH,
}
