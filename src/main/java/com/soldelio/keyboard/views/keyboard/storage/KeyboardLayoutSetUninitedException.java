/*
 * Checked exception that carries only a detail message to its caller.
 */
package com.soldelio.keyboard.views.keyboard.storage;

public class KeyboardLayoutSetUninitedException extends Exception
{
    public KeyboardLayoutSetUninitedException(String detailMessage)
    {
        super(detailMessage);
    }
}
