/*
 * Schedules named task actions through AlarmManager and turns fired alarms back into TaskRunner
 * launches. Each schedule call wraps the action in a PendingIntent for a broadcast of the schedule
 * action. When the alarm fires, ScheduleTaskReceiver reads the task-action extra and passes a new
 * intent with that action to TaskRunner.launch, which runs the matching ITaskHandler. getInstance
 * returns null until IMEApplication provides a context.
 */
package com.soldelio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.BaseCheckContextBroadcastReceiver;
import com.soldelio.ime.IMEApplication;
import com.soldelio.skin.SkinConstants;
import com.soldelio.utilities.BroadcastReceiverUtils;

import java.util.Random;

public class ScheduleTaskMgr {
  private AlarmManager alarmManager;
  private static ScheduleTaskMgr instance;
  private static int taskCount;
  private ScheduleTaskReceiver receiver;
  private Context context;

  /**
   * Synchronized and rechecked, so concurrent first calls build one instance. It builds nothing
   * and returns null while no application context exists.
   */
  private static synchronized ScheduleTaskMgr createInstance() {
    if (instance == null) {
      Context iContext = IMEApplication.getAppContext();
      if (iContext == null) {
        return null;
      }
      instance = new ScheduleTaskMgr(iContext);
    }
    return instance;
  }

  public static ScheduleTaskMgr getInstance() {
    if (instance == null) {
      instance = createInstance();
    }
    return instance;
  }

  private ScheduleTaskMgr(Context context) {
    this.context = context.getApplicationContext();
    this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    this.receiver = new ScheduleTaskReceiver();

    // Matches the same action that buildPendingIntent puts on every alarm intent, so fired alarms
    // reach this receiver.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.soldelio.schedule_task");
    BroadcastReceiverUtils.registerForStickyIntent(this.context, this.receiver, filter);
  }

  public final void scheduleRepeating(String action, long interval) {
    setAlarmRepeating(new Pair<String, Long>(action, interval));
  }

  public final void scheduleOnce(String action, long interval) {
    setAlarmOnce(new Pair<String, Long>(action, interval));
  }

  /** Old names of scheduleRepeating, scheduleOnce and cancel, still used by callers. */
  public final void scheduleTask(String action, long interval) { scheduleRepeating(action, interval); }
  public final void runTaskDelayed(String action, long delay) { scheduleOnce(action, delay); }
  public final void scheduleDelayed(String action, long delay) { scheduleOnce(action, delay); }
  public final void cancelTask(String action) { cancel(action); }

  /**
   * Cancels both the repeating and the one-shot alarm for the action, because they use different
   * request codes. An empty or null action does nothing.
   */
  public final void cancel(String action) {
    if (TextUtils.isEmpty(action))
      return;
    try {
      PendingIntent pending = buildPendingIntent(action, false);
      this.alarmManager.cancel(pending);
      this.alarmManager.cancel(buildPendingIntent(action, true));
    } catch (Throwable e) {
    }
  }

  private void setAlarmOnce(Pair<String, Long> valPair) {
    try {
      PendingIntent pending = buildPendingIntent(valPair.first, true);
      long startTime = SystemClock.elapsedRealtime() + valPair.second;
      // ELAPSED_REALTIME does not wake the device, so a one-shot alarm that falls due during sleep
      // fires at the next wake. The interval counts milliseconds from now.
      this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, startTime, pending);
    } catch (Throwable e) {
    }
  }

  private void setAlarmRepeating(Pair<String, Long> valPair) {
    // Cancelling first replaces any earlier repeating alarm for the action, so rescheduling
    // changes its interval instead of adding a second alarm.
    this.cancelPending(valPair);
    long INTERVAL = valPair.second;
    // Spreads the first run randomly over one interval: with 60000 ms it fires 0 to 59999 ms from
    // now and then every 60000 ms. nextInt needs a positive int bound, so the interval must be
    // above zero and must fit in an int. This line is outside the try.
    long startSysTime = new Random().nextInt((int) INTERVAL)
            + SystemClock.elapsedRealtime();
    try {
      PendingIntent pending = buildPendingIntent(valPair.first, false);
      this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startSysTime,
              INTERVAL, pending);
    } catch (Throwable e) {
    }

    SkinConstants.debugMode = false;
  }

  private void cancelPending(Pair<String, Long> valPair) {
    try {
      PendingIntent pending = buildPendingIntent(valPair.first, false);
      this.alarmManager.cancel(pending);
    } catch (Throwable e) {
    }
  }

  private PendingIntent buildPendingIntent(String action, boolean isOnce) {
    Intent intent = new Intent("com.soldelio.schedule_task");
    intent.setPackage(this.context.getPackageName());
    intent.putExtra("TASK_ACTION", action);
    intent.putExtra("TASK_COUNT", action);
    int flag = isOnce ? 1 : 0;
    // The request code is the action's hash plus 1 for one-shot alarms, so the two kinds for one
    // action are separate PendingIntents that cancel can target one by one: hash h gives h for
    // repeating and h + 1 for one-shot.
    PendingIntent pending = PendingIntent.getBroadcast(this.context, action.hashCode()
            + flag, intent, PendingIntent.FLAG_IMMUTABLE); // flags 0 throw from Android 12 on
    ++taskCount;
    return pending;
  }

  public static boolean isTaskRegistered(String action) {
    return TaskRunner.isRegisteredTask(action);
  }

  public static class ScheduleTaskReceiver extends BaseCheckContextBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
      if (IMEApplication.getAppContext() == null) {
        return;
      }
      // Only broadcasts carrying the schedule action go on. TaskRunner later ignores any task
      // action that has no handler.
      if (!intent.getAction().equals("com.soldelio.schedule_task")) {
        return;
      }
      if (intent.hasExtra("TASK_ACTION")) {
        String taskAction = intent.getStringExtra("TASK_ACTION");
        if (!TextUtils.isEmpty(taskAction)) {
          try {
            final Intent newIntent = new Intent(taskAction);
            newIntent.setPackage(context.getPackageName());
            TaskRunner.launch(context, newIntent);
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }
    }
  }
}
