/*
 * Contract for views that accept a typeface and a skin package.
 */
package com.soldelio.keyboard.views;

import android.graphics.Typeface;

import com.soldelio.skin2.model.SkinPackage;

public interface SkinUser {
    void setTypeface(Typeface typeface);

    void applySkinPackage(SkinPackage skinPackage);
}
