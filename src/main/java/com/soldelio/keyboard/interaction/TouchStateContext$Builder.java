/*
 * Mutable holder of the four dependencies that the TouchStateContext constructor copies once into
 * its final fields.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;

import com.soldelio.keyboard.LatinKeyboardView$TouchTool;

public class TouchStateContext$Builder {
    public LatinKeyboardView$TouchTool touchTool;
    public KeyPreviewTool2 previewTool;
    public CandidateMenuPreviewTool menuPreviewTool;
    public Context context;
}
