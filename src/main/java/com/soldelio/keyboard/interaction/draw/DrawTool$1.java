/*
 * Skin loader registered by DrawTool: it reloads the tool's background, the secondary effect when
 * it is a SkinLoader, and the normal key drawer's whole tree.
 */
package com.soldelio.keyboard.interaction.draw;

import com.soldelio.keyboard.interaction.SkinLoader;

/**
 * Reloads the skin of a {@link DrawTool}.
 */
class DrawTool$1 implements SkinLoader {
    final DrawTool tool;

    DrawTool$1(DrawTool tool) {
        this.tool = tool;
    }

    @Override
    public final void reloadSkin() {
        tool.reloadSkin();
        if (tool.secondaryEffect != null && tool.secondaryEffect instanceof SkinLoader) {
            ((SkinLoader) tool.secondaryEffect).reloadSkin();
        }
        tool.normalKeyDrawer.reloadSkinTree();
    }
}
