package com.soldelio.keyboard.views.keyboard.secondary;

import android.widget.FrameLayout;

/**
 * The long-press popup of a key's secondary keys (alternates, cross keys, corner hints). The
 * keyboard view (a Controller) shows it in its preview layer; the touch handler then hands it the
 * pointer's moves (in the popup's coordinates, see toPopupX/toPopupY), and on release the key
 * under the finger is sent and the popup closes.
 */
public interface SecondaryKeysPopup {
    /** The keyboard view that hosts popups. */
    interface Controller {
        void showSecondaryKeysPopup(SecondaryKeysPopup popup);

        void dismissSecondaryKeysPopup();

        void cancelTouch();

        /** Closes the popup that is shown. */
        default void dismiss() {
            dismissSecondaryKeysPopup();
        }
    }

    /** A controller that does nothing (before a popup is attached to a keyboard view). */
    Controller DEFAULT_CONTROLLER = new Controller() {
        @Override
        public void showSecondaryKeysPopup(SecondaryKeysPopup popup) {
        }

        @Override
        public void dismissSecondaryKeysPopup() {
        }

        @Override
        public void cancelTouch() {
        }
    };

    /** Adds the popup to the host layer. */
    void show(FrameLayout parent);

    boolean isShowing();

    /** Closes the popup (removes it from the host layer). */
    void dismiss();

    /** Keyboard-view x to popup x. */
    int toPopupX(int x);

    /** Keyboard-view y to popup y. */
    int toPopupY(int y);

    int getLocalX(int x);

    int getLocalY(int y);

    /** The pointer that opened the popup is at (x, y) of the popup. */
    void showAt(int x, int y, int pointerId);

    void onPointerMove(int x, int y, int pointerId);

    void onPointerUp(int x, int y, int pointerId);
}
