/*
 * Final class with no members beyond the implicit public constructor.
 */
package com.soldelio.engine.commons;

public final class KeyCode
{

}
