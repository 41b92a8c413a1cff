/*
 * Declares no members; it is an empty public class.
 */
package com.soldelio.utilities;

public class StatusBarUtils {
}
