/*
 * Supplies new NearestCodeInfo objects to the Recycler behind
 * LatinKeyboardView.nearestCodeRecycler; the byte constructor only delegates to the private one.
 */
package com.soldelio.keyboard;

import com.soldelio.keyboard.interaction.Recycler;

class LatinKeyboardView$NearestCodeInfoFactory implements Recycler.FactoryI {
    private LatinKeyboardView$NearestCodeInfoFactory() {
    }

    LatinKeyboardView$NearestCodeInfoFactory(byte b) {
        this();
    }

    @Override
    public final Object create() {
        return new NearestCodeInfo();
    }
}
