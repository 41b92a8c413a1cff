/*
 * Renders the keyboard: a skin background drawable, then each key through one of four drawers
 * picked by key code and isSpecial, with optional primary and secondary key effects layered on
 * top. The constructor builds the drawers and registers them, plus a DrawTool$1 loader, in the
 * shared DrawContext so its reloadSkins refreshes all of them. drawKeys takes the current shift
 * state and copies it into the DrawContext for drawers to read, and its return value tells the
 * caller whether the effect still animates.
 */
package com.soldelio.keyboard.interaction.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.interaction.draw.drawers.EnterKeyDrawer;
import com.soldelio.keyboard.interaction.draw.drawers.FunctionKeyDrawer;
import com.soldelio.keyboard.interaction.draw.drawers.NormalKeyDrawer;
import com.soldelio.keyboard.interaction.draw.drawers.SpaceKeyDrawer;
import com.soldelio.keyboard.interaction.draw.effect.HollowEffect;
import com.soldelio.keyboard.interaction.draw.effect.KeyEffect;
import com.soldelio.keyboard.resize.ResizeModifier;

public class DrawTool {

    public DrawContext drawContext;
    /**
     * Context
     */
    private Context context;

    private Paint paint = null;

    private ShiftKeyState shiftState = ShiftKeyState.SHIFT_INVALID;

    /**
     * The background of the keyboard.
     */
    private Drawable keyboardBackground;

    /**
     * Optional effect regarding finger actions.
     */
    private KeyEffect effect = new HollowEffect();
    /**
     * Optional secondary effect regarding finger actions along with {@link #effect}.
     */
    KeyEffect secondaryEffect = new HollowEffect();
    /**
     * {@code false} if no effect is needed.
     */
    private boolean effectEnabled = false;

    private Drawer enterKeyDrawer;
    public NormalKeyDrawer normalKeyDrawer;
    private Drawer functionKeyDrawer;
    private Drawer spaceKeyDrawer;

    public DrawTool(final DrawContext drawContext) {
        this.context = drawContext.context;
        this.drawContext = drawContext;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setDither(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // Loads the background before the drawers are built; the choice depends on
        // drawContext.customSkin at that moment.
        reloadSkin();

        enterKeyDrawer = EnterKeyDrawer.create(drawContext);
        normalKeyDrawer = (NormalKeyDrawer) NormalKeyDrawer.create(drawContext);
        functionKeyDrawer = FunctionKeyDrawer.create(drawContext);
        spaceKeyDrawer = SpaceKeyDrawer.create(drawContext);


        // Registration is keyed by class, so a second DrawTool on the same DrawContext replaces
        // these loaders.
        this.drawContext.registerSkinLoader(EnterKeyDrawer.class, enterKeyDrawer);
        this.drawContext.registerSkinLoader(NormalKeyDrawer.class, normalKeyDrawer);
        this.drawContext.registerSkinLoader(FunctionKeyDrawer.class, functionKeyDrawer);
        this.drawContext.registerSkinLoader(SpaceKeyDrawer.class, spaceKeyDrawer);
        this.drawContext.registerSkinLoader(DrawTool.class, new DrawTool$1(this));
    }

    /**
     * Switch effect on.
     * <p/>
     * Exceptions go un-thrown.
     */
    public final void setEffects(Class primaryEffectClass,
                                 Class secondaryEffect, boolean primaryEffectOn) {
        // Disabling leaves the current effect instances in place; enabling creates both through
        // their no-argument constructors.
        this.effectEnabled = primaryEffectOn;
        if (primaryEffectOn) {
            try {
                effectEnabled = primaryEffectOn;
                this.effect = (KeyEffect) primaryEffectClass.newInstance();
                this.secondaryEffect = (KeyEffect) secondaryEffect.newInstance();
            } catch (Exception e) {
                // On failure the trace is printed and effects not yet replaced keep their old
                // instances, while effectEnabled stays as passed.
                e.printStackTrace();
            }
        }
    }

    final void reloadSkin() {
        if (this.drawContext.customSkin) {
            this.keyboardBackground = CustomSkinPreview.Keyboard.getBackground();
        } else {
            this.keyboardBackground = SkinAccessor$Keyboard.getBackground();
        }
    }

    public final void drawBackground(Canvas viewCanvas, int canvasWidth, int canvasHeight) {
        // Bounds are set from the canvas size on each call before drawing.
        ResizeModifier.Keyboard.setSizeBounds(keyboardBackground, canvasWidth, canvasHeight);
        keyboardBackground.draw(viewCanvas);
    }

    /**
     * Main draw method to render keys. Each key is drawn by
     * {@link #drawKey(Canvas, LatinKey, KeyEffect)}.
     *
     * @param viewCanvas the canvas
     * @param keys       drawing keys
     * @return <code>true</code> if there's more drawable frames.
     */
    public final boolean drawKeys(Canvas viewCanvas, LatinKey[] keys,
                                  ShiftKeyState iShiftSate) {
        shiftState = iShiftSate;
        drawContext.shiftState = shiftState;
        // Last key taken by the effect; drawn after all others
        LatinKey modifierKey = null;
        for (LatinKey lk : keys) {
            // Effect handling applies only when effects are enabled, flag 2 matches, and the key
            // is a modifier or the effect is mid-animation; all other keys draw plainly.
            if (effectEnabled && effect.matchesFlags(2) &&
                    (lk.isModifier || effect.isAnimating())) {
                if (effect.acceptsKey(lk)) {
                    // Accepted keys are not drawn here; when several are accepted, only the last
                    // is kept, to be drawn by the effects.
                    modifierKey = lk;
                } else {
                    drawKey(viewCanvas, lk, effect);
                }
            } else {
                drawKey(viewCanvas, lk, null);
            }
        }
        // Both effects draw the kept key after the loop, so it lies above every other key.
        if (effectEnabled && modifierKey != null && effect.acceptsKey(modifierKey)) {
            effect.draw(drawContext, viewCanvas, modifierKey);
            secondaryEffect.draw(drawContext, viewCanvas, modifierKey);
        }
        // Read from the primary effect whether or not effects are enabled.
        return effect.isAnimating();
    }

    private void drawKey(final Canvas viewCanvas, final LatinKey key,
                         final KeyEffect effect) {
        int keyCode = key.getCode();
        switch (keyCode) {
            // Keys with this code draw nothing.
            case -111111: {
                break;
            }
            case 10: {
                // The enter and space drawers never receive the effect; the normal and function
                // drawers get the one passed in.
                enterKeyDrawer.drawWithChildren(drawContext, viewCanvas, key, null);
                break;
            }
            case 32: {
                spaceKeyDrawer.drawWithChildren(drawContext, viewCanvas, key, null);
                break;
            }
            default: {
                if (!key.isSpecial)
                    normalKeyDrawer.drawWithChildren(drawContext, viewCanvas, key, effect);
                else
                    functionKeyDrawer.drawWithChildren(drawContext, viewCanvas, key, effect);
                break;
            }
        }
    }

    public final void onMotionEvent(MotionEvent motionEvent) {
        // Touches reach both effects only when effects are enabled and the primary effect matches
        // flag 8.
        if (effectEnabled && effect.matchesFlags(8)) {
            effect.onTouch(drawContext.context, motionEvent);
            secondaryEffect.onTouch(drawContext.context, motionEvent);
        }
    }

}
