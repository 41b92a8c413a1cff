package com.soldelio.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.BaseCheckContextIntentService;

/**
 * "An IntentService is a base class for Services that handle asynchronous requests (expressed as
 * Intents) on demand. Clients send requests through Context.startService(Intent) calls; the
 *service is started as needed, handles each Intent in turn using a worker thread, and stops itself
 * when it runs out of work."
 * This "work queue processor" pattern is commonly used to offload tasks from an application's main
 * thread. The IntentService class exists to simplify this pattern and take care of the mechanics.
 * To use it, extend IntentService and implement onHandleIntent(Intent). IntentService will receive
 * the Intents, launch a worker thread, and stop the service as appropriate.
 *
 * All requests are handled on a single worker thread -- they may take as long as necessary (and
 * will not block the application's main loop), but only one request will be processed at a time.
 */

abstract class AwakeIntentService extends BaseCheckContextIntentService {

  private final String wakeLockTag;
  private final String wifiLockTag;

  private PowerManager.WakeLock wakeLock;
  private WifiManager.WifiLock wifiLock;

  public AwakeIntentService(final String name) {
    super(name);
    wakeLockTag = name + "_wake_lock";
    wifiLockTag = name + "_wifi_lock";
  }

  @Override
  public void onCreate() {
    // Hold a wake lock and a Wi-Fi lock while the service is alive.
    try {
      if (wakeLock == null) {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        wakeLock.setReferenceCounted(false);
      }
      wakeLock.acquire();
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }

    try {
      if (wifiLock == null) {
        WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, wifiLockTag);
        wifiLock.setReferenceCounted(false);
      }
      wifiLock.acquire();
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }

    try {
      super.onCreate();
    } catch (Throwable e){
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void onDestroy() {
    try {
      if (wifiLock != null && wifiLock.isHeld()) {
        wifiLock.release();
      }
    } catch (Throwable e){
      ThrowableExtension.printStackTrace(e);
    }

    try {
      if (wakeLock != null && wakeLock.isHeld()) {
        wakeLock.release();
      }
    } catch (Throwable e){
      ThrowableExtension.printStackTrace(e);
    }

    try {
      super.onDestroy();
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    try {
      return super.onStartCommand(intent, flags, startId);
    } catch (Throwable e) {
      return START_NOT_STICKY;
    }
  }
}
