/*
 * Declares the key preview operations a keyboard view exposes: showing a preview at an item or for
 * a key, then updating, hiding or dismissing it.
 */
package com.soldelio.keyboard.views.keyboard.view;

import android.support.annotation.Nullable;

import com.soldelio.keyboard.views.keyboard.Key;

/**
 * Preview方法组
 */

public interface IPreviewView {

    void showPreviewAt(int item, @Nullable Key key);

    void dismissPreview();

    void showKeyPreview(@Nullable Key key);

    void updateKeyPreview(@Nullable Key key);

    void hideKeyPreview(@Nullable Key key);

}
