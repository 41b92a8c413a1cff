/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.soldelio.keyboard.views.keyboard.model;

public class KeyRow {
}
