/*
 * Sound-thread task that plays the sound the selected bundle maps to one row and column. It uses
 * the player's volume as read when the task runs, goes through container 0, and carries the pool
 * id captured when it was posted. Any failure, such as having no selected bundle, is caught and
 * logged.
 */
package com.soldelio.sound.play;

import com.soldelio.debug.SLog;

public class SoundPlayer$4 implements Runnable {
    final SoundPlayer player;
    final int col;
    final long poolId;
    final int row;

    public SoundPlayer$4(SoundPlayer player, int row, int col, long poolId) {
        this.player = player;
        this.row = row;
        this.col = col;
        this.poolId = poolId;
    }

    @Override
    public void run() {
        try {
            int soundCode = this.player.getBundle().getSoundCode(this.row, this.col);
            this.player.playSound(soundCode, this.player.volume, false, 0, this.poolId);
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.warn(SoundPlayer.TAG, "playNormalSound, exception for row " + this.row + ", col = " + this.col + ", " + e.getMessage());
            }
        }

    }
}
