/*
 * Declares a final class with an empty body in the runtime package.
 */
package com.soldelio.runtime;

public final class Messages {
}
