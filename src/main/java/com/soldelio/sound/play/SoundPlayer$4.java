package com.soldelio.sound.play;

import com.soldelio.debug.SLog;

/**
 * Plays the sound mapped to a grid position of the selected bundle, always through container 0 and
 * the given session id.
 */
public class SoundPlayer$4 implements Runnable {
    final SoundPlayer this$0;
    final int val$col;
    final long val$poolId;
    final int val$row;

    public SoundPlayer$4(SoundPlayer player, int row, int col, long poolId) {
        this.this$0 = player;
        this.val$row = row;
        this.val$col = col;
        this.val$poolId = poolId;
    }

    /**
     * The enabled setting is honored. Failures, including having no selected bundle, are only
     * logged.
     */
    @Override
    public void run() {
        try {
            int soundCode = this.this$0.getBundle().getSoundCode(this.val$row, this.val$col);
            this.this$0.playSound(soundCode, this.this$0.volume, false, 0, this.val$poolId);
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.warn(SoundPlayer.TAG, "playNormalSound, exception for row " + this.val$row + ", col = " + this.val$col + ", " + e.getMessage());
            }
        }

    }
}
