/*
 * Holds no members; its private constructor only prevents creating instances.
 */
package com.soldelio.keyboard.views.keyboard.utils;

public class KeyCodeUtils
{
    private KeyCodeUtils()
    {
        // Not instantiable
    }
}
