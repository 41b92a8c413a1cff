/*
 * Immutable value sent to observers of a pack download, holding a state code, a progress value and
 * the pack id.
 */
package com.soldelio.keyboard.expression.sticker.download.model;

import javax.annotation.concurrent.Immutable;

@Immutable
public class StickerDLStateResource {

    public final int state;
    public final int progress;
    public final String stickerId;

    private StickerDLStateResource(@StickerDLState int state, int progress, String stickerId) {
        this.stickerId = stickerId;
        this.progress = progress;
        this.state = state;
    }

    /**
     * The factories fix the codes: loading 1, success 2, error 3, middle-ready 4 and cancel 6.
     * Success, error and cancel carry progress 100, and middle-ready carries 0.
     */
    public static StickerDLStateResource loading(int progress, String id) {
        return new StickerDLStateResource(1, progress, id);
    }

    public static StickerDLStateResource success(String id) {
        return new StickerDLStateResource(2, 100, id);
    }

    public static StickerDLStateResource cancel(String id) {
        return new StickerDLStateResource(6, 100, id);
    }

    public static StickerDLStateResource error(String id) {
        return new StickerDLStateResource(3, 100, id);
    }

    public static StickerDLStateResource middleReady(String id) {
        return new StickerDLStateResource(4, 0, id);
    }

}
