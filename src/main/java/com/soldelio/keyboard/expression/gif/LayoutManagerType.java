/*
 * Kinds of RecyclerView layout manager the endless scroll listener distinguishes.
 */
package com.soldelio.keyboard.expression.gif;

public enum LayoutManagerType
{
    LINEAR_LAYOUT,
    GRID_LAYOUT,
    STAGGERED_GRID_LAYOUT,
}
