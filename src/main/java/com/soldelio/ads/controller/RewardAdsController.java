/*
 * Contract for a controller told of an earned reward and asked to show.
 */
package com.soldelio.ads.controller;

public interface RewardAdsController {

    void onRewardEarned();

    void show();
}
