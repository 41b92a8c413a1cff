package com.soldelio.ads.controller;

/**
 * Minimal controller that exposes only the load2 call.
 */
public interface SimpleAdsController {

    void load2();
}
