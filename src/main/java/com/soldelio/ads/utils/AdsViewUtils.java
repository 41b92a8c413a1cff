/*
 * Empty utility class with no members.
 */
package com.soldelio.ads.utils;

public class AdsViewUtils {

}
