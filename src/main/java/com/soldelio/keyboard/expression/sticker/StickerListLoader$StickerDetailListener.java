/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.soldelio.keyboard.expression.sticker;

public abstract interface StickerListLoader$StickerDetailListener
{
}
