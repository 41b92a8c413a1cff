/*
 * Shared state sets for StateListDrawable.addState, each naming one state or a pair. A
 * StateListDrawable picks the first entry whose set matches, so callers add narrower sets before
 * broad ones like stateEnabled.
 */
package com.soldelio.keyboard.views.drawables;

/**
 * A collection of commonly used drawable state arrays.
 */
public class DrawableStates {
    public static final int[] stateSelected = new int[]{android.R.attr.state_selected};
    public static final int[] stateSelectedPressed = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] statePressed = new int[]{android.R.attr.state_pressed};
    public static final int[] stateFocused = new int[]{android.R.attr.state_focused};
    public static final int[] stateChecked = new int[]{android.R.attr.state_checked};
    public static final int[] stateEnabled = new int[]{android.R.attr.state_enabled};
    /**
     * A negative attribute id matches only when that state is absent, here a disabled view.
     */
    public static final int[] stateNotEnabled = new int[]{-android.R.attr.state_enabled};
}
