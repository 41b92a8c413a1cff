/*
 * Message handler that, on any message, rereads the key press effect setting and applies it to
 * keyboardView when one is set; it always reports the message as handled.
 */
package com.soldelio.keyboard;

import android.os.Message;

import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

class LatinKeyboardView$1 implements IMessageHandler {
    LatinKeyboardView keyboardView;

    @Override
    public final boolean handleMessage(Message msg) {
        if (keyboardView != null) {
            keyboardView.setKeyEffect(Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.KEYPRESS_EFFECT)));
        }
        return true;
    }
}
