/*
 * Declares an empty interface nested with StickerLocalFragment; it has no methods.
 */
package com.soldelio.ui.newsetting;

public interface StickerLocalFragment$CallBack {
}
