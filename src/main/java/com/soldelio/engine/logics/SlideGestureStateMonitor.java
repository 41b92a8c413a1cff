/*
 * Tracks the text produced by a slide gesture and reports events through SlideGesturePingBacker.
 * startSlide records the first text, and counts it, only while enabled. At the end of a slide, a
 * lastTrash equal to trackedText counts an inline backspace. A lastTrash equal to the recorded
 * text counts an input backspace, clears that text and disables the monitor, so enabled must be
 * set again before the next slide counts.
 */
package com.soldelio.engine.logics;

import android.text.TextUtils;

import com.soldelio.engine.SlideGesturePingBacker;

import hugo.weaving.DebugLog;

public class SlideGestureStateMonitor {
    public boolean enabled = false;

    private String currentText;
    String trackedText;

    @DebugLog
    public final void startSlide(String firstTrash) {
        if(enabled && !TextUtils.isEmpty(firstTrash)) {
            SlideGesturePingBacker.countFirstCandidate();
            SlideGesturePingBacker.countInput(firstTrash);
            currentText = firstTrash;
        }
        else {
            currentText = null;
        }
    }

    @DebugLog
    public final void handleSlideEnd(String lastTrash) {
        if(enabled) {
            endTrackedSlide(lastTrash);
        }
        // endSlide runs even while disabled and compares lastTrash against the text recorded by
        // startSlide.
        endSlide(lastTrash);
    }

    @DebugLog
    private void endTrackedSlide(String lastTrash) {
        if (TextUtils.equals(lastTrash, trackedText)) {
            SlideGesturePingBacker.countInlineBackspace();
            trackedText = null;
        }
    }

    @DebugLog
    public final void endSlide(String lastTrash) {
        if (TextUtils.equals(lastTrash, currentText)) {
            SlideGesturePingBacker.countInputBackspace();
            currentText = null;
            enabled = false;
        }
    }
}
