/*
 * Skin-reload callback registered by CandidateMenuPreviewTool; it resets the tool so that its
 * popup and menu view are rebuilt under the new skin.
 */
package com.soldelio.keyboard.interaction;

class CandidateMenuPreviewTool$1 implements SkinLoader {
    final CandidateMenuPreviewTool tool;

    CandidateMenuPreviewTool$1(CandidateMenuPreviewTool tool) {
        this.tool = tool;
    }

    @Override
    public final void reloadSkin() {
        tool.reset();
    }
}
