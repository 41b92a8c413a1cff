/*
 * Declares an empty class with no fields or methods.
 */
package com.soldelio.keyboard;

public class KbdLoader {
}
