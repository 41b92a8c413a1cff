/*
 * Contract for a controller that can show and close an ad.
 */
package com.soldelio.ads.controller;

public interface InterstitialAdsController {

    void show();

    void close();
}
