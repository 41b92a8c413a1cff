/*
 * Contract for a controller that binds ads to a View and refreshes them.
 */
package com.soldelio.ads.controller;

import android.view.View;

public interface NativeAdsController {

    void bindView(View view);

    void refresh();
}
