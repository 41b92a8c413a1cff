/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldelio.engine.assist;

public class UrlAssist {
}
