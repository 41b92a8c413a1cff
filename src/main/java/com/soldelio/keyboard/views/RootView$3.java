/*
 * Resizes the one-handed keyboard panel when the model's height spec changes: when a holder exists
 * and the model's one-handed offset differs from the stored panel width, it clones the parent
 * layout's constraints, sets the keyboard width to the offset and applies them back.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintSet;

import com.soldelio.ime.model.RootViewModel;

class RootView$3 implements Observer {
    final RootView view;
    final RootViewModel model;

    RootView$3(RootView view, RootViewModel rootViewModel) {
        this.view = view;
        this.model = rootViewModel;
    }

    @Override
    public void onChanged(@Nullable Object integer) {
        int oneHandPanelWidth = this.model.getOneHandedOffset();
        ImeViewGroup group = this.view.imeView;
        // An offset of -1 leaves the panel width unchanged.
        if (group.oneHandedHolder != null && oneHandPanelWidth != -1) {
            OneHandedHolder holder = group.oneHandedHolder;
            if (holder.panelWidth == oneHandPanelWidth || oneHandPanelWidth == -1) {
                return;
            }
            ConstraintSet set = new ConstraintSet();
            set.clone(holder.parentLayout);
            holder.panelWidth = oneHandPanelWidth;
            set.constrainWidth(holder.keyboardId, oneHandPanelWidth);
            set.applyTo(holder.parentLayout);
        }
    }
}
