/*
 * Declares an empty holder class for StickerLocalFragment, with no fields or methods.
 */
package com.soldelio.ui.newsetting;

class StickerLocalFragment$ViewHolder {
}
