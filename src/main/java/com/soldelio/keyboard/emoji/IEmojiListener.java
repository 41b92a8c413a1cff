/*
 * Empty interface with no methods for implementers to provide.
 */
package com.soldelio.keyboard.emoji;

public interface IEmojiListener {
}
