/*
 * Looks up the keyboard view that shows a given key's secondary keys, which may be null.
 */
package com.soldelio.keyboard.views.keyboard.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.views.keyboard.Key;

/**
 *  获取二级键盘对象
 */

public interface ISecondaryKeysPopupController {

    @Nullable
    IKeyboardView getSecondaryKeysView(@NonNull Key key);
}
