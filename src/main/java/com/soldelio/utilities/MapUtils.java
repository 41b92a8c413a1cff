/*
 * Declares an empty utility class with no members.
 */
package com.soldelio.utilities;

public class MapUtils {
}
