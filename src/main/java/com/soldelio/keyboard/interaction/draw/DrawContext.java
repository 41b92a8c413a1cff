/*
 * Shared drawing state handed to drawers and the draw tool: theme id, shift state, keyboard type,
 * color filter and skin mode, plus one AutoFitRecord and DrawSpec built at construction. Skin
 * loaders register here by class, and reloadSkins refreshes each of them.
 */
package com.soldelio.keyboard.interaction.draw;

import android.content.Context;
import android.graphics.ColorFilter;

import com.soldelio.keyboard.DrawSpec;
import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.measurer.TextMeasurer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DrawContext {

    public Context context;

    public TextMeasurer textMeasurer = new TextMeasurer();

    /**
     * 2 dp rounded to pixels: density 3 gives 6.5, truncated to 6.
     */
    private final int padding;

    public int themeId;

    public AutoFitRecord autoFitRecord;

    public DrawSpec drawSpec = null;
    /** The same DrawSpec, under the name the skin preview uses. */
    public DrawSpec keyMetrics;

    public int flags = 0;

    @Deprecated
    public final boolean isLegacyTheme() {
        // Compares against fixed theme ids; the two dark ids are also among the four legacy ids.
        return themeId == 2131165189 || themeId == 2131165190
                || themeId == 2131165198 || themeId == 2131165199;
    }

    public final boolean isDarkTheme() {
        return themeId == 2131165198 || themeId == 2131165199;
    }

    /**
     * 覆盖式彩色滤镜。对所有的draw操作有效。
     */
    public ColorFilter colorFilter;

    public ShiftKeyState shiftState;

    public KeyboardMgr.KbdType kbdType;

    public boolean customSkin;

    private Map skinLoaders;

    public DrawContext(Context context) {
        skinLoaders = new HashMap();
        this.context = context;
        this.padding = (int) (context.getResources().getDisplayMetrics().density * 2f + 0.5f);
        autoFitRecord = new AutoFitRecord(context);
        // The measurer shares this AutoFitRecord, so its cached records serve both.
        textMeasurer.autoFitRecord = autoFitRecord;
        drawSpec = new DrawSpec(this);
        // keyMetrics is the same object as drawSpec, not a copy.
        keyMetrics = drawSpec;
    }

    /** Loads the current skin into every registered drawer before the first draw. */
    public final void prepare() {
        reloadSkins();
    }

    public final void registerSkinLoader(Class clazz, SkinLoader skinLoader) {
        // One loader per class; registering a class again replaces the earlier loader.
        skinLoaders.put(clazz, skinLoader);
    }

    public final void reloadSkins() {
        for (Map.Entry entry : (Set<Map.Entry>) skinLoaders.entrySet()) {
            SkinLoader skinLoaderIter = (SkinLoader) entry.getValue();
            // Drawers reload their whole child tree, while other loaders reload only themselves;
            // iterating a HashMap gives no fixed loader order.
            if (skinLoaderIter instanceof Drawer) {
                ((Drawer) skinLoaderIter).reloadSkinTree();
            } else {
                skinLoaderIter.reloadSkin();
            }
        }
    }
}
