/*
 * Loads a skin directory on a named background thread and reports the outcome to the given
 * Handler, holding the report back until at least 382 ms have passed.
 */
package com.soldelio.ui.skinui;

import android.os.Handler;

import com.soldelio.skin.SkinContext;

public class SkinApplier {

    public final void applyInBackground(final String dir, String threadName,
                                        final Handler handler) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                long before_wait = System.currentTimeMillis();

                // message what: 1 on success, 0 on failure
                int what = 0;
                try {
                    // A negative result from loadUsingSkin counts as failure, and
                    // notifyAllSkinLoader runs only on success.
                    int result = SkinContext.getInstance().loadUsingSkin(
                            dir);
                    if (result < 0) {
                        throw new Exception("apply failed");
                    }
                    SkinContext.getInstance().notifyAllSkinLoader();

                    what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    what = 0;
                }
                long current = System.currentTimeMillis();
                // The message carries dir as its object; a load that took 100 ms sleeps 282 ms
                // first, and an interrupted sleep sends no message.
                if (current >= before_wait + 382L) {
                    handler.sendMessage(handler.obtainMessage(
                            what, dir));
                } else {
                    try {
                        Thread.sleep(before_wait + 382L
                                - current);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    handler.sendMessage(handler.obtainMessage(
                            what, dir));
                }
            }
        });
        thread.setName(threadName);
        thread.start();
    }
}
