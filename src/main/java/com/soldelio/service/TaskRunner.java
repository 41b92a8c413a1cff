/*
 * Runs background tasks by action name, using a fixed map that ties each task action string to one
 * ITaskHandler. launch tags the intent with the run key and starts this service. The service's
 * worker thread then calls runHandler after AwakeIntentService has tried to take its wake and
 * Wi-Fi locks. If the start is refused, runHandler runs on a new thread without those locks.
 * runHandler drops intents that lack the run key and looks up the handler by action.
 */
package com.soldelio.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.soldelio.service.handler.AppAliveSender;
import com.soldelio.service.handler.GetLanguageConfig;
import com.soldelio.service.handler.PatchChecker;
import com.soldelio.service.handler.RestartChecker;
import com.soldelio.service.handler.BillingStatusChecker;
import com.soldelio.service.handler.BillingSwitchChecker;
import com.soldelio.service.handler.EmojiHotChecker;
import com.soldelio.service.handler.EmojiMakerChecker;
import com.soldelio.service.handler.EmojiUpdater;
import com.soldelio.service.handler.FireBaseUpdatePropertyHelper;
import com.soldelio.service.handler.KeyboardAliveSender;
import com.soldelio.service.handler.LoadGlobalConfig;
import com.soldelio.service.handler.PingBackSender;
import com.soldelio.service.handler.ScreenStatusHdlr;
import com.soldelio.service.handler.ThemeNotify;
import com.soldelio.service.handler.UpdateChecker;
import com.soldelio.service.handler.VoiceConfigChecker;
import com.soldelio.service.handler.VoiceTokenChecker;
import com.soldelio.utilities.debugmode.ReleaseChecking;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * for task run actions.
 */

public class TaskRunner extends AwakeIntentService {
  public TaskRunner() {
    super(TaskRunner.class.getSimpleName());
  }

  protected static final String TAG = "TaskRunner";

  /**
   * Filled once in the static block and then wrapped read-only, so lookups from the worker thread
   * and the fallback threads see the same fixed entries.
   */
  private static final Map<String, ITaskHandler> handlers;

  static {
    Map<String, ITaskHandler> aMap = new HashMap<>();
    // Keys are intent actions. Each value is one shared handler object that is reused for every
    // run of that action.
    aMap.put("com.soldelio.task.screen_status_changed", new ScreenStatusHdlr());
    aMap.put("com.soldelio.task.update_checker", new UpdateChecker());
    aMap.put("com.soldelio.task.keyboardalivesender", new KeyboardAliveSender());
    aMap.put("com.soldelio.task.appalivesender", new AppAliveSender());
    // global config
    aMap.put("com.soldelio.task.get_config", new LoadGlobalConfig());
    aMap.put("com.soldelio.task.pingback_sender", new PingBackSender());
    aMap.put("com.soldelio.task.theme_notify", new ThemeNotify());
    aMap.put("com.soldelio.task.release_check", new ReleaseChecking());

    aMap.put("com.soldelio.task.get_hotemoji", new EmojiHotChecker());
    aMap.put("com.soldelio.task.get_emojimaker", new EmojiMakerChecker());

    aMap.put("com.soldelio.task.get_voiceconfig", new VoiceConfigChecker());
    aMap.put("com.soldelio.task.get_voiceconfigg", new VoiceTokenChecker());
    aMap.put("com.soldelio.task.get_billing_switch_config", new BillingSwitchChecker());

    aMap.put("com.soldelio.task.get_billing_status_config",new BillingStatusChecker());

    aMap.put("com.soldelio.task.report_firebase", new FireBaseUpdatePropertyHelper());

    // emoji motion
    aMap.put("com.soldelio.task.get_emoji_dict", new EmojiUpdater());
    // scheduled by SetupHelper, PatchManager, LanguageConfig and the debug screens
    aMap.put("com.soldelio.task.patch_check", new PatchChecker());
    aMap.put("com.soldelio.task.restart_check", new RestartChecker());
    aMap.put("com.soldelio.task.get_lang_config", new GetLanguageConfig());
    handlers = Collections.unmodifiableMap(aMap);
  }

  public static void launch(Context context, Intent intent) {
    // Written onto the caller's own intent object. runHandler ignores intents that lack this
    // extra.
    intent.putExtra("RunKey", "");
    // Setting the package keeps the implicit action intent inside this app.
    intent.setPackage(context.getPackageName());
    try {
      context.startService(intent);
    } catch (IllegalStateException e) {
      // From Android 8 an app in the background may not start a service: run the task on a
      // thread of its own instead.
      final Context appContext = context.getApplicationContext();
      final Intent task = intent;
      new Thread(new Runnable() {
        @Override
        public void run() {
          runHandler(appContext, task);
        }
      }, TAG).start();
    } catch (Throwable t) {
      // Any other failure to start is logged and the task is dropped, not retried.
      Log.w(TAG, "cannot start " + intent.getAction(), t);
    }
  }

  /** Old name of launch. */
  public static void runTask(Context context, Intent intent) {
    launch(context, intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Runs on the IntentService worker thread, one intent at a time.
    runHandler(getApplicationContext(), intent);
  }

  static void runHandler(Context context, Intent intent) {
    // Only requests carrying the expected run key are handled.
    if (intent == null || !intent.hasExtra("RunKey") || !"".equals(intent.getStringExtra("RunKey"))) {
      return;
    }
    String action = intent.getAction();
    // An action with no entry, including a null action, is ignored without error.
    ITaskHandler handler = handlers.get(action);
    if (handler != null) {
      // The handler runs on the calling thread and gets the intent with all its extras.
      handler.handle(context, intent);
    }
  }

  static boolean isRegisteredTask(@NonNull String action) {
    // Used by ScheduleTaskMgr.isTaskRegistered to tell whether a scheduled action would find a
    // handler.
    return handlers.keySet().contains(action);
  }
}
