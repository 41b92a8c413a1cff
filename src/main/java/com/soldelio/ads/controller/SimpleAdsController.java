package com.soldelio.ads.controller;

/**
 * Minimal controller that exposes only the loadAd call.
 */
public interface SimpleAdsController {

    void loadAd();
}
