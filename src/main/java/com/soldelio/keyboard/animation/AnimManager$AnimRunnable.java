/*
 * Runnable whose run invalidates the manager's keyboardView, so posting it to a handler makes that
 * redraw request on the handler's thread.
 */
package com.soldelio.keyboard.animation;

class AnimManager$AnimRunnable implements Runnable {
    final AnimManager manager;

    private AnimManager$AnimRunnable(AnimManager manager) {
        this.manager = manager;
    }

    AnimManager$AnimRunnable(AnimManager manager, byte b) {
        this(manager);
    }

    public void run() {
        manager.keyboardView.invalidate();
    }
}
