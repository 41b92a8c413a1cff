/*
 * Checked exception with only the default constructor, so it has no message.
 */
package com.soldelio.engine.commons;

public final class IllegalInputException extends Exception
{
	private static final long serialVersionUID = 6399538166175780196L;
}
