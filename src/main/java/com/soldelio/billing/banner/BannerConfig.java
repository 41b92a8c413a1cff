/*
 * An empty class in the banner package with no fields or methods.
 */
package com.soldelio.billing.banner;

public class BannerConfig
{
}
