/*
 * Callback that receives the new string list after a GIF list changes.
 */
package com.soldelio.keyboard.expression.gif.model;

import java.util.List;

public interface GifListChangedListener {
    void onGifListChanged(List<String> changedTo);
}
