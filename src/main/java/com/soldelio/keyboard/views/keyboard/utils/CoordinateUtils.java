/*
 * Represents a point as a two-element int array, with x at index 0 and y at index 1.
 */
package com.soldelio.keyboard.views.keyboard.utils;

public final class CoordinateUtils
{
    private CoordinateUtils()
    {
        // Not instantiable
    }

    public static int[] createPoint()
    {
        return new int[2];
    }

    public static int getX(int[] point)
    {
        return point[0];
    }

    public static int getY(int[] point)
    {
        return point[1];
    }
}
