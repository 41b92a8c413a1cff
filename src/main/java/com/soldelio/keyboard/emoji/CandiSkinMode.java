/*
 * Tracks the state of an emoji candidate skin and maps view coordinates, shifted by the public
 * offsets, to grid cells sized by EmojiCandiConfig.
 */
package com.soldelio.keyboard.emoji;

import android.content.Context;

import com.soldelio.utilities.Tuple;

public class CandiSkinMode {
    /**
     * A single tuple is reused, so each toCell call overwrites what the previous call returned.
     */
    private final Tuple<Integer, Integer> cell = new Tuple<>();
    public int offsetX;
    public int offsetY;
    public CandiSkinState skinState = CandiSkinState.NORMAL;
    private Context context;
    private EmojiCandiConfig config;


    public CandiSkinMode(Context context) {
        this.context = context;
        config = new EmojiCandiConfig(context);

    }

    public final boolean isUnfixed() {
        return skinState == CandiSkinState.UNFIXED;
    }

    public final Tuple<Integer, Integer> toCell(int x, int y) {
        x -= offsetX;
        y -= offsetY;

        final int w = config.cellWidth;
        final int h = config.cellHeight;
        // Division truncates toward zero: with width 39 and offsetX 10, x 88 gives column 2, and x
        // 0 also gives column 0.
        cell.first = x / w;
        cell.second = y / h;
        return cell;
    }

    public enum CandiSkinState {
        NORMAL,
        UNFIXED,
        UNFIXED_INVALID,
        FIXED
    }

}
