/*
 * Declares an empty class with no fields or methods.
 */
package com.soldelio.keyboard.emoji;

public class EmojiPopupView {
}
