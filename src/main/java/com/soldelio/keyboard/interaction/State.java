/*
 * Defines a touch state as a step from a Trigger to the next State.
 */
package com.soldelio.keyboard.interaction;

public interface State {
    State nextState(Trigger trigger);
}
