/*
 * Sound-thread task for a click sound. It picks the bundle's entry for key 50005, then the
 * bundle's 50000 entry, then the literal code 50000, and passes keyClickSound true, so the
 * typing-sound switch does not silence it. It uses the container type and pool id captured when it
 * was posted; exceptions are logged.
 */
package com.soldelio.sound.play;

import com.soldelio.debug.SLog;
import com.soldelio.sound.service.SoundBundle;

public class SoundPlayer$5 implements Runnable {
    final SoundPlayer player;
    final long poolId;
    final int type;

    public SoundPlayer$5(SoundPlayer player, int type, long poolId) {
        this.player = player;
        this.type = type;
        this.poolId = poolId;
    }

    @Override
    public void run() {
        try {
            // 50000 is the fallback sound code, 50005 the key looked up here
            int code = 50000;
            SoundBundle bundle = this.player.getBundle();
            // A null soundCodes map leaves the code at 50000.
            if (null != bundle.soundCodes) {
                if (bundle.soundCodes.containsKey(50005)) {
                    code = bundle.soundCodes.get(50005);
                } else if (bundle.soundCodes.containsKey(50000)) {
                    code = bundle.soundCodes.get(50000);
                }
            }

            this.player.playSound(code, 0.9F, true, this.type, this.poolId);
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.warn(SoundPlayer.TAG, "playSoundByKey, exception for 50005, " + e.getMessage());
            }
        }

    }
}
