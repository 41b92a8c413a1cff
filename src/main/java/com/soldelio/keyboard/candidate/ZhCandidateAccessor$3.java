/*
 * Posted by onSkinReload when it is called off the main thread; it simply calls the accessor's
 * refreshSkin.
 */
package com.soldelio.keyboard.candidate;

/**
 * Refresh skin on the main thread.
 */
class ZhCandidateAccessor$3 implements Runnable {
    final ZhCandidateAccessor accessor;

    ZhCandidateAccessor$3(ZhCandidateAccessor accessor) {
        this.accessor = accessor;
    }

    public void run() {
        accessor.refreshSkin();
    }
}
