package com.soldelio.engine.commons;

/**
 * Unicode helper class.
 */
public final class UnicodeHelper
{

    /**
     * private constructor - not for instantiation.
     */
    private UnicodeHelper()
    {
    }

}
