/*
 * Empty listener interface with no methods; it serves only as a type.
 */
package com.soldelio.ads.listener;

public interface SimpleAdsActionListener {
}
