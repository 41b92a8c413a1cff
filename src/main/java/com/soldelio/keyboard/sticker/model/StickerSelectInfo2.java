/*
 * Declares an empty class with no fields or methods.
 */
package com.soldelio.keyboard.sticker.model;

public class StickerSelectInfo2 {
}
