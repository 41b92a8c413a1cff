/*
 * Empty class with no fields and no methods.
 */
package com.soldelio.ads.loader;

public class DirectLoaderBuilder {
}
