/*
 * Runs layoutRows with the given size on its own thread, then posts to the manager's handler to
 * allow layout, switch to state 1 and request a new layout.
 */
package com.soldelio.keyboard.bigbang;

/**
 * @Desc: Lays out the panel rows off the main thread, then shows the content.
 */
public class BigbangRelayoutThread extends Thread {

    final BigbangMgr mgr;
    final int width;
    final int height;

    public BigbangRelayoutThread(BigbangMgr mgr, int width, int height) {
        this.mgr = mgr;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        mgr.panel.layoutRows(width, height);

        mgr.handler.post(new Runnable() {
            @Override
            public void run() {
                mgr.panel.setCanLayout(true);
                mgr.setLayoutState(1);
                mgr.panel.requestLayout();

                // State 1 enables every button; copy and delete are turned off again here, leaving
                // only save enabled.
                mgr.copyButton.setEnabled(false);
                mgr.deleteButton.setEnabled(false);
            }
        });
    }
}
