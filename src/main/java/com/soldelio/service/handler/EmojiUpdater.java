/*
 * Checks at most once a day whether a newer emoji dictionary exists and, if so, starts
 * EmojiDataMgr's version check on the UI thread. handle loads dictTime when it is still 0, then
 * returns if that time is within 24 hours or the action is not com.soldelio.task.get_emoji_dict.
 * Otherwise, under a wake lock, it compares the latest file version with the local dictionary
 * version. The attempt time is then saved whether or not an update was started.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.datastorage.EmojiDataMgr;
import com.soldelio.service.ITaskHandler;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.SoldelioPowerManager;

/**
 * emoji数据更新任务中心
 */

public class EmojiUpdater implements ITaskHandler {

    private final String logTag = "EmojiUpdate";
    Context context;

    @Override
    public final void handle(Context context, Intent intent) {
        this.context = context;

        if (intent == null) {
            return;
        }

        EmojiDataMgr emojiDataMgr = EmojiDataMgr.getInstance();
        // A dictTime of 0 means nothing has been loaded yet, so the saved value is read before the
        // 24-hour test.
        if (emojiDataMgr.dictTime == 0) {
            emojiDataMgr.loadDictInfo();
        }

        //一天以内不再尝试
        if (StringUtils.isWithinDuration(emojiDataMgr.dictTime, 24 * 60 * 60 * 1000)) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(logTag, "already send emoji update request in today. return.");
            }
            return;
        }

        // 24 * 60 * 60 * 1000 is 86,400,000 ms. That gate and the load above run for every
        // non-null intent, before this action test.
        if (!intent.getAction().equals("com.soldelio.task.get_emoji_dict")) {
            return;
        }

        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override
            public void run() {

                EmojiDataMgr emojiDataMgr = EmojiDataMgr.getInstance();

                // web server version > local dict version, update action
                if (emojiDataMgr.getLatestFileVersion() > emojiDataMgr.getDictVersion()) {
                    // The download's LiveData is started and observed on the main thread.
                    IMEThread.post(IMEThread.ID.UI, new Runnable() {
                        @Override
                        public void run() {
                            EmojiDataMgr emojiDataMgr = EmojiDataMgr.getInstance();
                            emojiDataMgr.checkEmojiVersion(emojiDataMgr.getLatestFileVersion());
                        }
                    }, "checkEmojiVersion");
                }

                // Recording the time even when no newer version exists keeps the next comparison
                // at least 24 hours away.
                emojiDataMgr.dictTime = System.currentTimeMillis();

                emojiDataMgr.saveDictInfo();
            }
        });
    }


}
