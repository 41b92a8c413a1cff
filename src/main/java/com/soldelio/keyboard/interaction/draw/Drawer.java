/*
 * Composite key drawer: each node draws a key, optionally overlays an effect, then recurses into
 * its children in insertion order; skin reloads walk the same tree.
 */
package com.soldelio.keyboard.interaction.draw;

import android.graphics.Canvas;
import android.support.annotation.MainThread;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.effect.KeyEffect;

@MainThread
public abstract class Drawer implements SkinLoader {

    private int childCount = 0;

    private Drawer[] children = new Drawer[4];

    public DrawContext context;

    public Drawer(DrawContext context) {
        this.context = context;
    }

    public abstract void drawKey(DrawContext context, Canvas canvas, LatinKey key);

    public final Drawer addChild(Drawer child) {
        if (childCount >= children.length) {
            // Grows by half when full: capacity 4, then 6, then 9.
            Drawer[] extended = new Drawer[children.length + children.length / 2];
            System.arraycopy(children, 0, extended, 0, children.length);
            children = extended;
        }

        children[childCount] = child;
        childCount++;
        // Returns this so addChild calls can be chained.
        return this;
    }

    public final void drawWithChildren(DrawContext drawCtx, Canvas canvas, LatinKey lk, KeyEffect ke) {
        drawKey(drawCtx, canvas, lk);
        if (ke != null) {
            // The effect overlays after this node and again after every child, once per node in
            // the tree.
            ke.drawKey(canvas, lk);
        }
        for (int i = 0; i < childCount; i++) {
            children[i].drawWithChildren(drawCtx, canvas, lk, ke);
        }
    }

    public final void reloadSkinTree() {
        // Pre-order: this node reloads before its children.
        reloadSkin();
        for (int i = 0; i < childCount; i++) {
            children[i].reloadSkinTree();
        }
    }
}
