/*
 * Declares an empty final class with no fields or methods.
 */
package com.soldelio.keyboard;

public final class KeyCodes
{
}
