/*
 * Builds the list of key visuals for one skin row. Each key skin is paired by position with the
 * fallback row's key skin where one exists.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soldelio.keyboard.Skin;

public class KeyRowVisualAttributes {
    private final List<KeyVisualAttributes> keys = new ArrayList<>();

    public KeyRowVisualAttributes(Resources resources, String skinPath, Skin.KeyRowSkin current, String fallbackSkinPath, Skin.KeyRowSkin fallback) {
        final List<Skin.KeySkin> keySkins = current.keySkins_;
        final List<Skin.KeySkin> fallbackKeySkins = fallback == null ? Collections.<Skin.KeySkin>emptyList() : fallback.keySkins_;
        int i = 0;
        for (final Skin.KeySkin keySkin : keySkins) {
            Skin.KeySkin fallbackKeySkin = null;
            // Fallback entries are consumed in order, and once they run out the remaining keys get
            // a null fallback.
            if (fallbackKeySkins != null && i < fallbackKeySkins.size()) {
                fallbackKeySkin = fallbackKeySkins.get(i++);
            }
            keys.add(new KeyVisualAttributes(resources, skinPath, keySkin, fallbackSkinPath, fallbackKeySkin));
        }
    }
    public final KeyVisualAttributes getKey(int index) {
        if (keys.isEmpty()) {
            throw new RuntimeException();
        }
        // Indices wrap around, e.g. 3 entries and index 4 give entry 1, so a row with one entry
        // serves every key.
        int wantedIndex = index % keys.size();
        return keys.get(wantedIndex);
    }

    public KeyRowVisualAttributes(KeyVisualAttributes keyVisualAttributes) {
        keys.add(keyVisualAttributes);
    }


}
