/*
 * Runnable posted to the file thread that writes the fetched sticker configuration text to the
 * config file. The boolean that writeConfigFile returns is ignored.
 */
package com.soldelio.keyboard.sticker.storage;

class StickerSelectStorage$StickerSelectInfoRequest$1 implements Runnable {
    final StickerSelectStorage.StickerSelectInfoRequest request;
    final String content;

    StickerSelectStorage$StickerSelectInfoRequest$1(StickerSelectStorage.StickerSelectInfoRequest request, String content) {
        super();
        this.request = request;
        this.content = content;
    }

    @Override
    public void run() {
        StickerSelectStorage.writeConfigFile(this.content);
    }
}
