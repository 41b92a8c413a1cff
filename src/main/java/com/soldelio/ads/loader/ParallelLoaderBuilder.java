/*
 * Picks the loader for an ad request from the strategy stored under the position name lowercased
 * with Locale.ROOT. NATIVE and REWARD requests get a ResultfullParallelLoader, which posts an
 * empty stub once every sequential loader has failed, and other types get a plain ParallelLoader.
 * With no strategy it returns null, which requestAds passes back to callers.
 */
package com.soldelio.ads.loader;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.Strategy;
import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.debug.SLog;

import java.util.Locale;

public class ParallelLoaderBuilder {
    public static ParallelLoader create(Context context, Object source, AdsContants.ADS_TYPE type, AdsContants.ADS_POSITION position, LifecycleOwner lifecycleOwner, Object params) {
        Strategy strategy = StrategyMgr.getInstance().getStrategy(position.name().toLowerCase(Locale.ROOT));
        if (SLog.isEnabled())
            SLog.debug("ads_dev", "get strategy result for position: " + position.name().toLowerCase() + " result: " + (strategy == null));
        if (strategy != null) {
            if (type == AdsContants.ADS_TYPE.NATIVE || type == AdsContants.ADS_TYPE.REWARD) {
                return new ResultfullParallelLoader(context, source, type, strategy, lifecycleOwner, params);
            }
            return new ParallelLoader(context, source, type, strategy, lifecycleOwner, params);
        }

        return null;
    }
}
