/*
 * Places a side panel of three buttons next to the keyboard inside a ConstraintLayout, and reacts
 * to those buttons through RootViewModel settings. The constructor finds the buttons in the
 * container and gives all three one click listener. That listener plays a sound, then does one of
 * three things: switches one-handed mode off, swaps the left and right settings, or starts
 * resizing. setOneHanded copies the parent's current constraints, rewrites the anchors of the
 * keyboard and panel, and applies them back. It caches active, leftSide and panelWidth so repeated
 * calls are skipped. refreshButtons reads height, active and leftSide, so it only draws
 * side-specific icons after height is set and setOneHanded has turned the mode on.
 */
package com.soldelio.keyboard.views;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.settings.SettingField;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.utilities.ColorUtils;

import javax.annotation.Nonnull;

public class OneHandedHolder {
    /**
     * Pressed-state colour handed to SkinUtils.applyPressedColors in styleButton, paired with
     * fully transparent as the other colour.
     */
    private static final int tintColor = Color.parseColor("#61B0AEC3");
    /**
     * One handed view
     */
    final ImageView resetButton;
    final ImageView toggleButton;
    private final ImageView resizeButton;
    @NonNull
    final ConstraintLayout parentLayout;
    @NonNull
    final ViewGroup container;
    @Nonnull
    private final View keyboardView;
    /**
     * ConstraintSet refers to views only by id, so the ids of the parent, panel and keyboard are
     * read once in the constructor and reused for every constraint.
     */
    private final int parentId;
    final int containerId;
    final int keyboardId;

    /**
     * Zero means the size is not known yet; refreshButtons does nothing while it stays zero.
     */
    int height = 0;
    /** Background colour of the one-handed side panel (the skin's candidate bar background). */
    int backgroundColor = 0;
    /** Colour of the side panel's button icons (the skin's candidate bar icon colour). */
    int iconColor = 0;
    /**
     * Side and width last applied by setOneHanded; the -1 start value means the first call that
     * turns the mode on never matches the cache.
     */
    boolean leftSide = true;
    int panelWidth = -1;
    /**
     * Whether one-handed constraints are currently applied; only setOneHanded changes it.
     */
    private boolean active = false;

    private final View.OnClickListener clickListener;

    public OneHandedHolder(@NonNull ConstraintLayout parentLayout, @NonNull ViewGroup container, @Nonnull View keyboardView) {
        this.parentLayout = parentLayout;
        this.container = container;
        this.keyboardView = keyboardView;
        this.parentId = this.parentLayout.getId();
        this.containerId = container.getId();
        this.keyboardId = keyboardView.getId();

        // One handed views
        this.resetButton = (ImageView) container.findViewById(R.id.one_handed_reset);
        this.toggleButton = (ImageView) container.findViewById(R.id.one_handed_toggle);
        this.resizeButton = (ImageView) container.findViewById(R.id.one_handed_resize);

        // One listener serves all three buttons and picks its action from the clicked view's id.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().play(50002, 0);
                switch (v.getId()) {
                    case R.id.one_handed_reset:
                        RootViewModel model = RootViewModel.getInstance();
                        // Acts only while the setting is on: it stores the setting as false, then
                        // tells the model about the change and the new layout.
                        if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
                            RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_MODE, false);
                            model.updateOneHandedMode(false);
                            model.notifyLayoutChanged();
                        }
                        break;
                    case R.id.one_handed_toggle:
                        model = RootViewModel.getInstance();
                        if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
                            boolean left;
                            // Flips ONE_HANDED_LEFT and sets ONE_HANDED_RIGHT to the opposite, so
                            // exactly one of the two is true afterwards. For example, a left panel
                            // becomes right: left=false, right=true.
                            if (RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT)) {
                                left = false;
                                RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_LEFT, false);
                                RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_RIGHT, true);
                            } else {
                                left = true;
                                RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_LEFT, true);
                                RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_RIGHT, false);
                            }
                            // Publishes the new side together with the model's current width; the
                            // toggle does nothing while one-handed mode is off.
                            model.oneHandedLeftState.setValue(new RootViewModel.OneHandedData(left, model.getOneHandedWidth()));
                        }
                        break;
                    case R.id.one_handed_resize:
                        // Only raises the model's resizing flag; nothing else happens here.
                        RootViewModel.getInstance().setResizing(true);
                        break;
                }
            }
        };

        this.resetButton.setOnClickListener(clickListener);
        this.toggleButton.setOnClickListener(clickListener);
        this.resizeButton.setOnClickListener(clickListener);
    }

    /**
     * Anchors the keyboard to both parent edges so it spans the full width. It also removes every
     * constraint from the panel and gives it width 0.
     */
    private void applyDefaultConstraints(ConstraintSet constraintSet) {
        // Keyboard settings
        constraintSet.connect(this.keyboardId, ConstraintSet.LEFT, this.parentId, ConstraintSet.LEFT);
        constraintSet.connect(this.keyboardId, ConstraintSet.START, this.parentId, ConstraintSet.START);
        constraintSet.connect(this.keyboardId, ConstraintSet.RIGHT, this.parentId, ConstraintSet.RIGHT);
        constraintSet.connect(this.keyboardId, ConstraintSet.END, this.parentId, ConstraintSet.END);
        // One handed view
        constraintSet.clear(this.containerId);
        constraintSet.constrainWidth(this.containerId, 0);
    }

    /**
     * Builds a horizontal chain from parent to panel to keyboard to parent, with the panel on the
     * chosen side. Each branch sets all four horizontal anchors (LEFT, START, RIGHT, END) of both
     * views, so the result does not depend on the side held in the cloned set. For example, left:
     * parent.left, then panel, then keyboard, then parent.right.
     */
    private void applyOneHandedConstraints(ConstraintSet constraintSet, boolean left, int width) {
        if (left) {
            // Update one handed view constraints
            constraintSet.connect(this.containerId, ConstraintSet.LEFT, this.parentId, ConstraintSet.LEFT);
            constraintSet.connect(this.containerId, ConstraintSet.START, this.parentId, ConstraintSet.START);
            // Update keyboard constraints
            constraintSet.connect(this.keyboardId, ConstraintSet.RIGHT, this.parentId, ConstraintSet.RIGHT);
            constraintSet.connect(this.keyboardId, ConstraintSet.END, this.parentId, ConstraintSet.END);
            constraintSet.connect(this.keyboardId, ConstraintSet.LEFT, this.containerId, ConstraintSet.RIGHT);
            constraintSet.connect(this.keyboardId, ConstraintSet.START, this.containerId, ConstraintSet.END);
            constraintSet.connect(this.containerId, ConstraintSet.RIGHT, this.keyboardId, ConstraintSet.LEFT);
            constraintSet.connect(this.containerId, ConstraintSet.END, this.keyboardId, ConstraintSet.START);
            // Bottom and top
            constraintSet.connect(this.containerId, ConstraintSet.TOP, this.keyboardId, ConstraintSet.TOP);
            constraintSet.connect(this.containerId, ConstraintSet.BOTTOM, this.keyboardId, ConstraintSet.BOTTOM);
        } else {
            // Update keyboard constraints
            constraintSet.connect(this.keyboardId, ConstraintSet.LEFT, this.parentId, ConstraintSet.LEFT);
            constraintSet.connect(this.keyboardId, ConstraintSet.START, this.parentId, ConstraintSet.START);
            // Update one handed view constraints
            constraintSet.connect(this.containerId, ConstraintSet.RIGHT, this.parentId, ConstraintSet.RIGHT);
            constraintSet.connect(this.containerId, ConstraintSet.END, this.parentId, ConstraintSet.END);
            constraintSet.connect(this.keyboardId, ConstraintSet.RIGHT, this.containerId, ConstraintSet.LEFT);
            constraintSet.connect(this.keyboardId, ConstraintSet.END, this.containerId, ConstraintSet.START);
            constraintSet.connect(this.containerId, ConstraintSet.LEFT, this.keyboardId, ConstraintSet.RIGHT);
            constraintSet.connect(this.containerId, ConstraintSet.START, this.keyboardId, ConstraintSet.END);
            // Bottom and top
            constraintSet.connect(this.containerId, ConstraintSet.TOP, this.keyboardId, ConstraintSet.TOP);
            constraintSet.connect(this.containerId, ConstraintSet.BOTTOM, this.keyboardId, ConstraintSet.BOTTOM);
        }
        // Total width of container
        constraintSet.constrainWidth(this.containerId, width);
    }

    /**
     * Skips work in two cases: the mode stays off, or it stays on with the same side and width.
     * For example, two calls of (true, true, 300) in a row touch the layout only once.
     */
    final void setOneHanded(boolean active, boolean left, int width) {
        // nothing to do while one handed mode stays off
        if (this.active == active && !this.active) return;
        // return if position of each panel not changed neither one handed mode status changed
        if (this.active == active && this.active && left == this.leftSide && width == this.panelWidth) return;

        // Apply new constraints
        ConstraintSet mConstraintSet = new ConstraintSet();
        // Cloning keeps every other child's constraints as they are; only the anchors rewritten
        // below change.
        mConstraintSet.clone(this.parentLayout);

        // Update active status
        if (active != this.active) {
            this.active = active;
            if (!this.active) { // Reset
                applyDefaultConstraints(mConstraintSet);
            } else {
                this.leftSide = left;
                this.panelWidth = width;
                applyOneHandedConstraints(mConstraintSet, this.leftSide, this.panelWidth);
            }
        } else {
            if (!this.active) { // Reset
                applyDefaultConstraints(mConstraintSet);
            } else {
                this.leftSide = left;
                this.panelWidth = width;
                applyOneHandedConstraints(mConstraintSet, this.leftSide, this.panelWidth);
            }
        }

        // Nothing reaches the layout until this call commits the edited set.
        mConstraintSet.applyTo(this.parentLayout);
    }

    /** Paints the side panel with backgroundColor. */
    final void applyBackgroundColor() {
        this.container.setBackgroundColor(this.backgroundColor);
    }

    /**
     * The icon drawable is made at the view's height in the given colour, then the pressed colours
     * are set.
     */
    private static void styleButton(ImageView button, int resId, int viewHeight, int iconColor) {
        button.setImageDrawable(
                DrawableUtils.createIconDrawable(button.getContext(), resId, viewHeight, iconColor));
        SkinUtils.applyPressedColors(button, 0x00000000, tintColor);
    }

    final void refreshButtons() {
        // Stops when the height is unknown or one-handed mode is off, because icon size and side
        // both depend on these.
        if (this.height == 0 || !this.active) return;
        int toggleIconId, resizeIconId;
        // Toggle and resize icons mirror the panel's side; the reset icon is the same on both
        // sides.
        if (this.leftSide) {
            toggleIconId = R.drawable.one_handed_left_toggle;
            resizeIconId = R.drawable.one_handed_left_resize;
        } else {
            toggleIconId = R.drawable.one_handed_right_toggle;
            resizeIconId = R.drawable.one_handed_right_resize;
        }
        // All three icons use iconColor passed through ColorUtils.applyAlpha with factor 0.38.
        styleButton(this.resetButton, R.drawable.one_handed_reset, this.height, ColorUtils.applyAlpha(this.iconColor, 0.38f));
        styleButton(this.toggleButton, toggleIconId, this.height, ColorUtils.applyAlpha(this.iconColor, 0.38f));
        styleButton(this.resizeButton, resizeIconId, this.height, ColorUtils.applyAlpha(this.iconColor, 0.38f));

    }
}
