/*
 * Turns a named scheduled task on or off from a config entry of type "switch". The key is used as
 * the task name and the value as a boolean.
 */
package com.soldelio.service.handler.configprocessor;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.service.ScheduleTaskMgr;

import java.util.Random;

/**
 * 开关配置，使用这个开关开启或关闭 key 对应的定时任务
 */
public class SwitchProcessor implements ConfigProcessor {

    @Override
    public final void process(final Context context, final ConfigModel configModel) {
        String type = configModel.type;

        if (!type.toLowerCase().equals("switch")) {
            return;
        }

        if (TextUtils.isEmpty(configModel.value)
                || TextUtils.isEmpty(configModel.key)) {
            return;
        }

        /*
            1. true/false switch 开关
            2. key -> 代表开关 TaskName，通过ScheduleTaskMgr 来注册
            3. 先关掉对应的 Task，如果打开，再重新开启对应 Task。
         */
        try {
            boolean enable = Boolean.parseBoolean(configModel.value);
            String taskName = configModel.key;

            // Task names that are not registered are ignored. A registered task is always
            // cancelled first, so any value other than "true" (in any case) just leaves it
            // stopped.
            if(ScheduleTaskMgr.getInstance().isTaskRegistered(taskName)) {
                ScheduleTaskMgr.getInstance().cancel(taskName);
                if(enable){
                    // key 需要提前注册
                    Random r = new Random();
                    // nextInt(60) gives 0 to 59, so the one-off run starts within 0 to 59,000 ms.
                    // The repeating run recurs every 86,400,000 ms.
                    int delayTime = r.nextInt(60);
                    long period = 24 * 60 * 60 * 1000;// 1 day
                    ScheduleTaskMgr.getInstance().scheduleRepeating(taskName, period);
                    ScheduleTaskMgr.getInstance().scheduleOnce(taskName, delayTime * 1000);
                }
            }
        } catch (Throwable ex) {
            SLog.error("SwitchProcessor", "schedule task failed " + configModel.value);
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
