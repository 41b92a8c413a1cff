/*
 * Declares an empty class with no fields or methods.
 */
package com.soldelio.keyboard.deva;

public class HindiTest {
}
