/*
 * Loads the selected typeface on the thread this runs on (the file thread when posted by
 * RootView$11), then posts a UI-thread task that stores it in the keyboard switcher's normal and
 * shifted visual attributes, reapplies them to the main keyboard view and hands it to the
 * candidate bar's skin users. Font loading stays off the UI thread while every view change happens
 * on it.
 */
package com.soldelio.keyboard.views;

import android.graphics.Typeface;

import com.soldelio.fonts.FontStorage;
import com.soldelio.keyboard.views.candidate.SimpleCandidateView;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.thread.IMEThread;

class RootView$13 implements Runnable {
    final RootView view;

    RootView$13(RootView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The font is loaded once here, before the UI post, so the posted task only reads the
        // finished result.
        final Typeface font = FontStorage.getInstance().getTypeface(false);
        IMEThread.post(IMEThread.ID.UI, new Runnable() {
            @Override
            public void run() {
                KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
                if (switcher.normalVisualAttributes != null) {
                    switcher.normalVisualAttributes.typeface = font;
                }
                if (switcher.shiftVisualAttributes != null) {
                    switcher.shiftVisualAttributes.typeface = font;
                }
                // The key views are refreshed with the attributes now carrying the font.
                if (switcher.mainKeyboardView != null) {
                    switcher.applyVisualAttributes();
                }
                TopController topController = RootView$13.this.view.controller.topController;
                SkinUser[] users = SimpleCandidateView.CandiFactory.getSkinUsers(
                        topController.candidateController.candidateView);
                // Only indices 0 and 1 are set, so getSkinUsers must return at least two entries.
                for (int i = 0; i < 2; i++) {
                    users[i].setTypeface(font);
                }
            }
        }, "RootView:notifySelectedFontChanged:ui");
    }
}
