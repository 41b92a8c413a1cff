/*
 * Empty class with no members to call.
 */
package com.soldelio.utilities.glide;

public class GlideCacheUtil {
}
