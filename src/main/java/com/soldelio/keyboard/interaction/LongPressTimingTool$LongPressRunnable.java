/*
 * Runs on the tool's handler once a key has been held for the delay that
 * LongPressTimingTool.startLongPress posts it with, and decides what the held key does. It reads
 * and writes the tool's package-visible fields. It relies on pressedKey, which startLongPress sets
 * before posting and which this method assumes is non-null. When long press is suppressed, or for
 * keys other than space and enter, the held key is delivered as an ordinary press. Enter may
 * instead send a runtime message and cancel the touch.
 */
package com.soldelio.keyboard.interaction;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.ui.FeedBackActivity;

import java.util.List;

class LongPressTimingTool$LongPressRunnable implements Runnable {

    final LongPressTimingTool timingTool;

    public LongPressTimingTool$LongPressRunnable(LongPressTimingTool tool) {
        super();
        this.timingTool = tool;
    }

    @Override
    public void run() {
        LatinKey tmpKey;
        this.timingTool.preferences = PreferenceManager
                .getDefaultSharedPreferences(this.timingTool.touchContext.context);
        // Both RunningStatus flags are read when the runnable fires, so a setting changed while
        // the key is held still applies.
        this.timingTool.suppressLongPress = RunningStatus.getInstance().isShortcutLongPressDisabled() || RunningStatus.getInstance().isRestrictedInput();
        if (this.timingTool.suppressLongPress) {
            // With long press suppressed, every key except space and enter is sent as a normal
            // press through onKeyPressed; space and enter send nothing here.
            if(this.timingTool.pressedKey.getCode() != ' ' && this.timingTool.pressedKey.getCode() != '\n'){
                tmpKey = this.timingTool.pressedKey;
                this.timingTool.touchContext.onKeyPressed(tmpKey);
            }
            this.timingTool.pressedKey = null;
        } else{
            // Space has no long-press action here; clearing pressedKey is all that happens.
            if(this.timingTool.pressedKey.getCode() == ' '){
                this.timingTool.pressedKey = null;
            }else if(this.timingTool.pressedKey.getCode() == '\n'){
                if(RunningStatus.getInstance().isRestrictedInput() || RunningStatus.getInstance().isEnterLongPressDisabled()){
                    this.timingTool.pressedKey = null;
                }else{
                    final ActivityManager am = (ActivityManager) this.timingTool.touchContext.context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // Only the top task is needed; a null or empty result clears the key and
                    // stops.
                    List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
                    if (taskInfos == null || taskInfos.size() == 0) {
                        this.timingTool.pressedKey = null;
                        return;
                    }
                    final ComponentName topActivity = taskInfos.get(0).topActivity;
                    // When the foreground task belongs to another package, or is the feedback
                    // screen checked next, message 10017 goes to the runtime and the touch is
                    // cancelled; without an AppRuntime instance nothing is sent and pressedKey
                    // stays set.
                    if(!this.timingTool.touchContext.context.getPackageName().equals(topActivity.getPackageName())){
                        AppRuntime appRuntime = AppRuntime.getInstance();
                        if (appRuntime != null) {
                            appRuntime.sendMessage(10017, (Bundle) null);
                            this.timingTool.touchContext.onTouchCancel();
                            this.timingTool.pressedKey = null;
                        }
                        return;
                    }
                    if(topActivity.getClassName().equals(FeedBackActivity.class.getName())){
                        AppRuntime appRuntime = AppRuntime.getInstance();
                        if (appRuntime != null) {
                            appRuntime.sendMessage(10017, (Bundle) null);
                            this.timingTool.touchContext.onTouchCancel();
                            this.timingTool.pressedKey = null;
                        }
                        return;
                    }
                    this.timingTool.pressedKey = null;
                }
            }else{
                // Any other key that reaches its long-press delay is sent through onKeyPressed,
                // then forgotten.
                tmpKey = this.timingTool.pressedKey;
                this.timingTool.touchContext.onKeyPressed(tmpKey);
                this.timingTool.pressedKey = null;
            }
        }
    }
}
