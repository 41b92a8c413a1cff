/*
 * Callback contract for a pressed key code: it is told when that code's action changes and asked
 * whether the action is active. DEFAULT_LISTENER ignores changes and reports every code inactive.
 */
package com.soldelio.keyboard.views.keyboard.action;

public interface KeyboardActionListener {
    public final static KeyboardActionListener DEFAULT_LISTENER = new Adapter();

    void onActionChanged(int pressedKeyCodeL, boolean isInit);

    boolean isActionActive(int pressedKeyCodeL);

    class Adapter implements KeyboardActionListener {
        @Override
        public final void onActionChanged(int pressedKeyCodeL, boolean isInit) {
            // Does nothing.
        }

        @Override
        public final boolean isActionActive(int pressedKeyCodeL) {
            return false;
        }
    }
}
