/*
 * Singleton holding the ad strategies keyed by position and serving them to callers.
 * loadStrategies parses the downloaded config in the files dir, or the bundled raw copy, and swaps
 * in the whole map; getStrategy then filters by premium status, a per-device bucket, the time
 * window and the switch flag. A repeating alarm broadcasts the strategy-fetch action every six
 * hours, and when AdsStrategyReceiver saves a new config, onStrategyChanged forces a reload and
 * then notifies the registered observers. The context field must be set before loading, since
 * loadStrategies does nothing without it.
 */
package com.soldelio.ads.strategy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.listener.StrategyChangedListener;
import com.soldelio.ads.material.AdModel;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class StrategyMgr implements StrategyChangedListener {
    public static final String TAG = "weilin " + StrategyMgr.class.getSimpleName();

    private volatile static StrategyMgr instance;

    public AdsStrategyReceiver receiver = new AdsStrategyReceiver();

    /**
     * Assigned from outside; while null, loadStrategies leaves the map unchanged and getUserBucket
     * passes null to getAndroidId.
     */
    public Context context;

    /**
     * Replaced as a whole, never changed in place, so a reader that copies the reference works on
     * one complete map.
     */
    private volatile Map<String, Strategy> strategies = new HashMap<>();

     public static final String ADS_CONFIG_FILE_PATH = "langconfig/ads_config_v2.json" ;

    private StrategyMgr() {
    }

   @WorkerThread
   public final void loadStrategies(boolean forceLoad) {
       if (forceLoad || strategies.size() <= 0) {
           String configJson = null;
           Context context = this.context;
           if (context != null) {
               File secAdsConfigFile = new File(context.getFilesDir(), ADS_CONFIG_FILE_PATH);
               if (secAdsConfigFile.exists()) {
                   configJson = FileUtils.readFile(secAdsConfigFile);
               }
               // The downloaded file is preferred; a missing or empty file falls back to the
               // bundled ads_config_v2 resource. A downloaded file with text that parses to
               // nothing does not fall back.
               if (TextUtils.isEmpty(configJson)) {
                   configJson = FileUtils.readRaw(context, R.raw.ads_config_v2);
               }

               strategies = StrategyParser.parseStrategies(configJson);
           }
       }
   }


   /**
    * Double-checked locking: the lock is taken only while instance is still null, and the volatile
    * field makes the constructed object visible to other threads.
    */
   public static StrategyMgr getInstance() {
        if (instance == null) {
            synchronized (StrategyMgr.class) {
                if (instance == null) {
                    instance = new StrategyMgr();
                }
            }
        }
        return instance;
    }


    private static boolean isFanlingxiPosition(String position) {

        return AdsContants.ADS_POSITION.FANLINGXI.name().equalsIgnoreCase(position)

                || AdsContants.ADS_POSITION.FANLINGXI_SEARCH.name()
                .equalsIgnoreCase(position)
                || AdsContants.ADS_POSITION.FANLINGXI_APP_WALL.name()
                .equalsIgnoreCase(position)
                || AdsContants.ADS_POSITION.FLX_WORDS_SUGGEST.name()
                .equalsIgnoreCase(position);
    }

    public final Strategy getStrategy(String position) {
        // Premium users get null for every position except the four accepted by
        // isFanlingxiPosition.
        boolean disableAds = BillingConfigStorage.getInstance().getPremiumUserStatus();

        if (disableAds && !isFanlingxiPosition(position)) {
            return null;
        }
        if (SLog.isDebug()) {
            SLog.debug(TAG, "get strategy by position: " + (position));
        }

        int bucket = getUserBucket();

        /*
         * 开始策略匹配
         */
        long currentTime = System.currentTimeMillis();
        if (SLog.isDebug()) {
            SLog.info(TAG, "getAdsQueneByPosition " + position + " " + currentTime + " " + bucket);
        }
        Strategy foundStrategy = null;
        // Local copy of the volatile map, so a reload that swaps it during this lookup cannot mix
        // two maps.
        Map<String, Strategy> strategies = this.strategies;
        if (strategies.containsKey(position)) {
            Strategy strategy = strategies.get(position);
            // Every condition must hold. Bucket must be strictly below coverage: coverage 128
            // serves buckets 0 to 127, about half of devices, while coverage 0 serves none. start
            // and end are exclusive bounds compared with System.currentTimeMillis().
            if (strategy.coverage > bucket &&
                    strategy.start < currentTime &&
                    strategy.end > currentTime &&
                    strategy.isEnabled()) {
                if (SLog.isDebug()) {
                    SLog.e(TAG, "getAdsQueneByPosition " + strategy);
                }
                foundStrategy = strategy;
            }
        }

        if (foundStrategy != null) {
            if (SLog.isDebug()) {
                SLog.e(TAG, "found strategy for position " + position);

                logQueue(foundStrategy.orders, "order");
                logQueue(foundStrategy.paraAds, "para");
                logQueue(foundStrategy.secondaryParaAds, "secpara");
            }


        } else {
            if (SLog.isDebug()) {
                SLog.info(TAG, "not found strategy in position:" + position);
                for (String key : strategies.keySet()) {
                    SLog.info(TAG, "       current strategy key:" + key);
                }
            }
        }

        return foundStrategy;
    }

    // bucket from the last two hex digits of the device id, 255 on failure
    private int getUserBucket() {
        int bucket = 0xff;
        try {
            String androidId = SystemUtils.getAndroidId(context);
            // With a null or one-character id, "FFFF" parses to 65535, a bucket above any coverage
            // up to 65535; an id ending in "3f" gives 63, and a non-hex ending such as "zz" throws
            // and yields 255.
            String subStr = "FFFF";
            if (androidId != null && androidId.length() >= 2) {
                subStr = androidId.substring(androidId.length() - 2);
            }

            bucket = Integer.valueOf(subStr, 16);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            bucket = 0xff;
        }
        return bucket;
    }

    /**
     * Debug output only; prints placement and id of each model in key order.
     */
    private static void logQueue(SparseArray<AdModel> queue, String queueName) {
        for (int i = 0, l = queue.size(); i < l; ++i) {
            SLog.info(TAG, "       models in " + queueName + " queue:" + queue.valueAt(i).placement + " with id " + queue.valueAt(i).placementId);
        }
    }

    public static void scheduleStrategyAlarm(Context context) {
        // Any Throwable here is caught and dropped, so callers never see a scheduling failure.
        try {
            PendingIntent pendingIntent = createAlarmIntent(context, "soldelio.ads.GET_ADS_STRATEGY");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null || pendingIntent == null) {
                return;
            }
            // 清除以前设置的闹钟，避免重复
            alarmManager.cancel(pendingIntent);
            if (SLog.isDebug()) {
                SLog.debug(TAG, "set alarm for get ads Strategy.");
            } // 将闹钟注册到系统里
            // Elapsed-realtime wakeup alarm: first fire 60,000 ms from now, then every 21,600,000
            // ms (6 hours). The cancel above removes a matching earlier alarm, so repeated calls
            // keep a single schedule.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, 6 * 3600 * 1000L, pendingIntent);
        } catch (Throwable t) {
        }
    }

    /** Alias of scheduleStrategyAlarm used by the application start. */
    public static void setAlarm(Context context) {
        scheduleStrategyAlarm(context);
    }

    /** Alias of createAlarmIntent used by the application's teardown. */
    public static PendingIntent getPendingIntent(Context context, String action) {
        return createAlarmIntent(context, action);
    }

    /**
     * Returns null for a null context; otherwise builds the broadcast on the application context.
     */
    public static PendingIntent createAlarmIntent(final Context context, final String action) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(action);
        // A fixed action, request code 0 and the same flags yield a matching PendingIntent on every
        // call, which lets cancel() remove the earlier alarm.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE); // flags 0 throw from Android 12 on
    }

    /**
     * Keyed by caller-chosen names, so registering under an existing key replaces that observer.
     */
    public Map<String, StrategyChangeObserver> observers = new HashMap<>();

    @Override
    public final void onStrategyChanged() {
        if (SLog.isDebug()) {
            SLog.debug(TAG, "Strategy changed, reload strategy.");
        }

        // The reload runs as the Callable on the FILE thread with forceLoad true; observers are
        // notified from the Callback passed with it. "StrategyMgr:onChanged" labels the task.
        IMEThread.post(IMEThread.ID.FILE, new Callable() {
            @Override
            public Object call() {
                loadStrategies(true);
                return null;
            }
        }, "StrategyMgr:onChanged", new Callback() {
            @Override
            public void onResult(Object result) {
                // Null entries are skipped; the map is iterated by key, so notification order
                // follows the HashMap.
                for (String observerKey: observers.keySet()) {
                    StrategyChangeObserver strategyChangeObserver = observers.get(observerKey);
                    if (strategyChangeObserver != null) {
                        strategyChangeObserver.onStrategyChanged();
                    }
                }
            }
        });
    }

    public interface StrategyChangeObserver {
        void onStrategyChanged();
    }
}
