/*
 * Outbound contract for delivering a Key. The overloads add, in turn, a repeat count, a touch
 * position, action flags, and text-scale, dead-key, cancel and IME-only details.
 */
package com.soldelio.keyboard.views.keyboard.action;

import com.soldelio.keyboard.views.keyboard.Key;

public interface SendKeyListener {
    void sendKey(Key primaryKey);

    void sendKeyWithCount(Key primaryKey, int keyCount);

    void sendKeyWithPosition(Key primaryKey, int x, int y, int keyCount);

    void sendKeyWithFlags(Key key, int actionCode, int keyCount, boolean gestureEnabled, boolean isMultiTap);

    void sendKeyWithDetails(Key key, int offsetTextScale, boolean skipDeadKey, int x, int y, boolean shouldCancel, boolean isImeOnly);
}
