/*
 * Interface with no members, used only as a type.
 */
package com.soldelio.engine;

public abstract interface IInputSuggestion
{
}
