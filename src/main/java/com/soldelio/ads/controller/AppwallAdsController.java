/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.soldelio.ads.controller;

public interface AppwallAdsController {
}
