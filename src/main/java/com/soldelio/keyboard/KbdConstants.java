/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldelio.keyboard;

public class KbdConstants {
}
