/*
 * Source-only annotation marking an int as a download state code.
 */
package com.soldelio.keyboard.expression.sticker.download.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StickerDLState {
}
