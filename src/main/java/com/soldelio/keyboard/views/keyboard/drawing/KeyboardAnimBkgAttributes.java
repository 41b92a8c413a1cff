/*
 * State for an animated keyboard background: an ordered list of frame image paths under the skin
 * folder, a current frame index and a per-frame duration. Only a skin with two or more background
 * images produces frames. Otherwise the object reports no frames, which is what hasFrames and
 * isAnimated check.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.soldelio.utilities.FileUtils;

import java.util.ArrayList;
import java.util.List;

import soldelio.keyboard.Skin;

public class KeyboardAnimBkgAttributes {
    public BitmapDrawable background;
    public List<String> frames;
    public int frameIndex;
    public int frameDuration;
    public Resources resources;

    public KeyboardAnimBkgAttributes() {
        reset();
    }

    public final void reset() {
        background = null;
        frames = new ArrayList<>();
        frameIndex = 0;
        frameDuration = 30;
    }

    /**
     * Copies references, so both objects share one frames list; resources is not copied.
     */
    public final void copyFrom(KeyboardAnimBkgAttributes other) {
        if (other == null) {
            return;
        }
        this.background = other.background;
        this.frames = other.frames;
        this.frameIndex = other.frameIndex;
        this.frameDuration = other.frameDuration;
    }

    /**
     * This constructor skips reset(). With fewer than two images, frames stays null and
     * frameDuration stays 0, and hasFrames handles the null.
     */
    public KeyboardAnimBkgAttributes(Resources resources, String skinPath, Skin.AllSkins allSkins) {
        this.resources = resources;
        loadFrames(skinPath, allSkins.getAnimKeyboardBg());
    }

    public static boolean isAnimated(KeyboardAnimBkgAttributes keyboardAnimAttributes) {
        return keyboardAnimAttributes != null && keyboardAnimAttributes.hasFrames();
    }

    private void loadFrames(String skinPath, Skin.AnimKeyboardBg animKeyboardBg) {
        if (animKeyboardBg == null || animKeyboardBg.getImgCount() <= 1) {
            return;
        }
        this.frames = new ArrayList<>(animKeyboardBg.getImgCount());
        for (int i = 0; i < animKeyboardBg.getImgCount(); ++i) {
            Skin.Img img = animKeyboardBg.imgList_.get(i);
            this.frames.add(FileUtils.joinPath(new String[]{skinPath, img.name_}));
        }
        frameIndex = 0;
        // The duration has a floor of 30: type_ 0 gives 30 and type_ 50 gives 50.
        frameDuration = Math.max(30, animKeyboardBg.type_);
    }

    public final boolean hasFrames() {
        // A single frame counts as not animated.
        return this.frames != null && this.frames.size() > 1;
    }
}
