/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.soldelio.ui.ads;

public class DefaultNativeAds {
}
