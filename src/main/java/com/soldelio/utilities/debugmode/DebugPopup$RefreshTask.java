package com.soldelio.utilities.debugmode;

/**
 * Fills the popup's list once it is shown: the version details, or the word details in baseInfo.
 */
public class DebugPopup$RefreshTask implements Runnable {
    private final DebugPopup popup;
    private final boolean version;
    private final CharSequence[] baseInfo;

    public DebugPopup$RefreshTask(DebugPopup popup, boolean version, CharSequence[] baseInfo) {
        this.popup = popup;
        this.version = version;
        this.baseInfo = baseInfo;
    }

    @Override
    public void run() {
        popup.new ShowTask(version, baseInfo).run();
    }
}
