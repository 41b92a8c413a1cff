/*
 * Contract for a controller that loads ads for a given string key.
 */
package com.soldelio.ads.controller;

public interface ListAdsController {

    void loadAds(String key);



}
