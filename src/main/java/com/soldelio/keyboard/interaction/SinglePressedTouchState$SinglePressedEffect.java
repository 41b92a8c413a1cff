/*
 * Carries out the side effects of the single-pressed touch state: tearing down or releasing a
 * press, pressing a second pointer, opening settings, showing the candidate menu popup and
 * classifying move events. The helpers reach the shared tools (touch tool, preview, repeat,
 * long-press timing and menu preview) through state.context. pressPointer and handleMove also
 * write the pointer id and touch coordinates back into the state. SinglePressedTouchState calls
 * the static helpers from its trigger handling and turns handleMove's result code into a state
 * change. showCandidateMenu builds its popup once and then reuses it; on each call it lays out the
 * candidate grid, positions and clamps the popup to the screen, and picks the selected and swap
 * indices.
 */
package com.soldelio.keyboard.interaction;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.KbdConfig;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView;
import com.soldelio.keyboard.LatinKeyboardView$TouchTool;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Bubble;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$BubbleBkgDrawableWrapper;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$BubbleCandidate;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$NormalKey;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext;
import com.soldelio.ui.newsetting.NewSettingActivity;

class SinglePressedTouchState$SinglePressedEffect {
    final SinglePressedTouchState state;

    SinglePressedTouchState$SinglePressedEffect(SinglePressedTouchState state) {
        this.state = state;
    }

    /**
     * Tears down a press: releases the key through the touch tool, closes the preview, and stops
     * repeat and long-press timing so none of them outlives the state that started them.
     */
    static void cancelPress(SinglePressedTouchState$SinglePressedEffect effect) {
        effect.state.context.touchTool.releaseKey();
        effect.state.context.previewTool.close(false);
        effect.state.context.repeatableKeyTool.stopRepeat();
        effect.state.context.longPressTimingTool.cancelLongPress();
    }

    /**
     * Opens the candidate popup above key and sets the menu preview tool's selection; the shift
     * state read here decides which code set the key returns.
     */
    static void showCandidateMenu(SinglePressedTouchState$SinglePressedEffect effect, LatinKey key) {
        CandidateMenuPreviewTool menuPreviewTool = effect.state.context.menuPreviewTool;
        boolean shift = effect.state.context.isShiftActive();
        // Builds the view and the PopupWindow only when one of them is missing, so skin colours
        // and drawables are taken at that first build and later calls reuse them.
        if (menuPreviewTool.menuView == null || menuPreviewTool.popupWindow == null) {
            menuPreviewTool.skinContext = SkinContext.getInstance();
            int textColor = SkinAccessor$BubbleCandidate.getTextColor();
            Drawable background = SkinAccessor$BubbleCandidate.getBackground();
            Drawable selectedBackground = SkinAccessor$BubbleCandidate.getPressedBackground();
            menuPreviewTool.menuView = new CandidateMenuPreviewTool$CandidateMenuView(menuPreviewTool, menuPreviewTool.context);
            menuPreviewTool.menuView.textPaint.setColor(textColor);
            menuPreviewTool.menuView.keyDrawable = background;
            // A custom-wallpaper skin uses the bubble background as it is; other skins get it
            // wrapped.
            if (SkinConstants.currentPackType == SkinConstants.SkinPackType.CUSTOM_WALLPAPER) {
                menuPreviewTool.menuView.singleDrawable = SkinAccessor$Bubble.getBackground();
            } else {
                menuPreviewTool.menuView.singleDrawable = new SkinAccessor$BubbleBkgDrawableWrapper(SkinAccessor$Bubble.getBackground());
            }
            menuPreviewTool.menuView.highlightDrawable = selectedBackground;
            menuPreviewTool.popupWindow = new PopupWindow(menuPreviewTool.context);
            menuPreviewTool.popupWindow.setContentView(menuPreviewTool.menuView);
            // A non-touchable popup does not consume touch events, so the ongoing gesture keeps
            // reaching the keyboard view.
            menuPreviewTool.popupWindow.setTouchable(false);
            menuPreviewTool.popupWindow.setBackgroundDrawable(null);
            // setAttachedInDecor exists from API 22 on; any Exception or Error it throws is
            // printed and ignored, so the popup is still shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    menuPreviewTool.popupWindow.setAttachedInDecor(false);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            menuPreviewTool.selectedTextColor = SkinAccessor$BubbleCandidate.getHighlightTextColor();
            menuPreviewTool.normalTextColor = textColor;
            // A plain colour background switches the tool to solid mode and paints with the normal
            // key text colour.
            if (background instanceof ColorDrawable) {
                menuPreviewTool.solidBackground = true;
                menuPreviewTool.paint.setColor(SkinAccessor$NormalKey.getTextColor());
            }
        }
        // onKeyChanged runs only when a different key object is shown, before the key and its
        // codes are replaced.
        if (key != menuPreviewTool.key) {
            menuPreviewTool.onKeyChanged();
        }
        menuPreviewTool.key = key;
        menuPreviewTool.candidateCodes = menuPreviewTool.key.getCodes(shift);
        // Window coordinates of the anchor; location[1] shifts the popup's y from keyboard space
        // into window space.
        int[] location = new int[2];
        menuPreviewTool.anchorView.getLocationInWindow(location);

        // lay out the candidates in one row, or in two rows when there are more than five
        CandidateMenuPreviewTool$CandidateMenuView menuView = menuPreviewTool.menuView;
        // Each branch below writes only some layout fields, so the rest keep whatever reset leaves
        // in them.
        menuView.tool.layout.reset();
        // With no key, the bubble falls back to one single-width item in one row.
        if (menuView.tool.key == null) {
            menuView.tool.bubbleInfo.itemWidth = menuView.tool.bubbleInfo.singleWidth;
            menuView.tool.bubbleInfo.width = menuView.tool.bubbleInfo.getItemWidth();
            menuView.tool.bubbleInfo.height = menuView.tool.bubbleInfo.rowHeight;
            menuView.tool.bubbleInfo.twoRows = false;
            menuView.tool.bubbleInfo.columnCount = 1;
        } else {
            menuView.tool.layout.count = menuView.tool.candidateCodes.length;
            if (menuView.tool.layout.count == 1) {
                menuView.tool.layout.columnCount = 1;
                menuView.tool.layout.firstRowStart = 0;
                menuView.tool.layout.firstRowEnd = 0;
                menuView.tool.layout.singleRow = true;
                menuView.tool.layout.hasOddCount = false;
                menuView.tool.layout.alignment = 0;
                menuView.tool.bubbleInfo.itemWidth = menuView.tool.bubbleInfo.singleWidth;
                menuView.tool.bubbleInfo.width = menuView.tool.bubbleInfo.singleWidth;
                menuView.tool.bubbleInfo.height = menuView.tool.bubbleInfo.singleHeight;
                menuView.tool.bubbleInfo.twoRows = false;
                menuView.tool.bubbleInfo.columnCount = 1;
            } else {
                int widthPixels = menuView.getContext().getResources().getDisplayMetrics().widthPixels;
                // Keys whose centre lies in the left half of the screen get alignment 0 and the
                // rest get 1; on a 1080 px screen, a key at x 500 with width 100 has its centre at
                // 550, so it gets 1.
                if (menuView.tool.key.x + menuView.tool.key.width / 2 < widthPixels / 2) {
                    menuView.tool.layout.alignment = 0;
                } else {
                    menuView.tool.layout.alignment = 1;
                }
                int length = menuView.tool.candidateCodes.length;
                int totalWidth;
                int totalHeight;
                // Up to five candidates sit in one row, with one column for each candidate.
                if (length <= 5) {
                    menuView.tool.layout.columnCount = length;
                    menuView.tool.bubbleInfo.columnCount = menuView.tool.layout.columnCount;
                    menuView.tool.layout.firstRowStart = 0;
                    menuView.tool.layout.firstRowEnd = length - 1;
                    // Keys with code 64 get items 1.2 times wider: with an item width of 100 each
                    // item is 120, and three candidates give a total width of 360.
                    if (menuView.tool.key.getCode() != 64) {
                        menuView.tool.bubbleInfo.itemWidth = menuView.tool.bubbleInfo.getItemWidth();
                        totalWidth = menuView.tool.bubbleInfo.getItemWidth() * length;
                    } else {
                        int wideItemWidth = (int) (menuView.tool.bubbleInfo.getItemWidth() * 1.2F);
                        menuView.tool.bubbleInfo.itemWidth = wideItemWidth;
                        totalWidth = wideItemWidth * length;
                    }
                    totalHeight = menuView.tool.bubbleInfo.rowHeight;
                } else {
                    menuView.tool.layout.singleRow = false;
                    // More than five candidates split into two rows of ceil(length/2) columns: 7
                    // candidates give 4 columns and hasOddCount true, with the first row holding 0
                    // to 3 and the second 4 to 6, for a width of 4 items and a height of 2 rows.
                    menuView.tool.layout.columnCount = length / 2;
                    if (length % 2 > 0) {
                        menuView.tool.layout.columnCount++;
                        menuView.tool.layout.hasOddCount = true;
                    }
                    menuView.tool.bubbleInfo.columnCount = menuView.tool.layout.columnCount;
                    menuView.tool.layout.firstRowStart = 0;
                    menuView.tool.layout.firstRowEnd = menuView.tool.layout.columnCount - 1;
                    menuView.tool.layout.secondRowStart = menuView.tool.layout.columnCount;
                    menuView.tool.layout.secondRowEnd = length - 1;
                    menuView.tool.bubbleInfo.itemWidth = menuView.tool.bubbleInfo.getItemWidth();
                    totalWidth = menuView.tool.bubbleInfo.getItemWidth() * menuView.tool.layout.columnCount;
                    totalHeight = menuView.tool.bubbleInfo.rowHeight * 2;
                }
                menuView.tool.bubbleInfo.width = totalWidth;
                menuView.tool.bubbleInfo.height = totalHeight;
                menuView.tool.bubbleInfo.twoRows = !menuView.tool.layout.singleRow;
                // Only an odd count in two rows gets a non-zero oddAlignment, taken from the
                // horizontal alignment chosen above.
                if (!menuView.tool.layout.singleRow) {
                    if (length % 2 != 0) {
                        if (menuView.tool.layout.alignment == 0) {
                            menuView.tool.bubbleInfo.oddAlignment = 1;
                        } else if (menuView.tool.layout.alignment == 1) {
                            menuView.tool.bubbleInfo.oddAlignment = 2;
                        } else {
                            menuView.tool.bubbleInfo.oddAlignment = 0;
                        }
                    } else {
                        menuView.tool.bubbleInfo.oddAlignment = 0;
                    }
                }
            }
        }

        menuPreviewTool.bubbleInfo.count = menuPreviewTool.candidateCodes.length;
        int width = menuPreviewTool.bubbleInfo.width;
        int height = menuPreviewTool.bubbleInfo.height;
        int itemWidth = menuPreviewTool.bubbleInfo.itemWidth;
        // The popup window is never narrower than one item.
        int max = Math.max(width, itemWidth);
        menuPreviewTool.popupWindow.setWidth(max);
        menuPreviewTool.popupWindow.setHeight(height);
        // Centres the bubble over the key: a 300 px bubble over a key at x 400 with width 100
        // starts at 400 - 100 = 300.
        int x = key.x - (width - key.width) / 2;
        // Puts the bubble above the key in window coordinates, raised by a further
        // height*0.15/0.85; for height 85 that extra gap is 15, so y = key.y - 100 + location[1].
        int y = key.y - height + location[1] - (int) (height * 0.15F / 0.85F);
        // The selection starts at the middle column; with 4 columns, alignment 0 picks index 1 and
        // shifts the popup half an item right, while alignment 1 keeps index 2 and shifts it half
        // an item left, so either way the selected item sits over the key.
        if (menuPreviewTool.layout.count >= 2) {
            int index = menuPreviewTool.layout.columnCount / 2;
            if (menuPreviewTool.layout.columnCount % 2 == 0) {
                if (menuPreviewTool.layout.alignment == 0) {
                    index--;
                    x += itemWidth / 2;
                } else {
                    x -= itemWidth / 2;
                }
            }
            menuPreviewTool.selectedIndex = index + menuPreviewTool.layout.firstRowStart;
        }
        // keep the popup inside the screen, moving the selection along with it
        if (menuPreviewTool.layout.count >= 2) {
            // While the popup starts more than one whole item off the left edge, slide it right by
            // one item and move the selection one item left, so the item over the key stays
            // selected; index 0 is the floor.
            while (x < -itemWidth) {
                x += itemWidth;
                menuPreviewTool.selectedIndex--;
                if (menuPreviewTool.selectedIndex < 0) {
                    menuPreviewTool.selectedIndex = 0;
                    break;
                }
            }
            // A remaining partial overhang snaps to 0; if it exceeded half an item the selection
            // also moves left, e.g. with itemWidth 100 an x of -60 becomes 0 and the index drops
            // by one.
            if (x < 0) {
                if (-x > itemWidth / 2) {
                    menuPreviewTool.selectedIndex--;
                    if (menuPreviewTool.selectedIndex < 0) {
                        menuPreviewTool.selectedIndex = 0;
                    }
                }
                x = 0;
            }
            int widthPixels = menuPreviewTool.context.getResources().getDisplayMetrics().widthPixels;
            // While the right edge columnCount*itemWidth + x passes the screen width, slide left
            // by one item and select one further right; with width 1080, 5 columns of 100 and x
            // 700 this runs twice, ending at x 500. If the columns run out, the last column is
            // selected.
            fit: {
                do {
                    if (menuPreviewTool.layout.columnCount * itemWidth + x <= widthPixels) {
                        break fit;
                    }
                    x -= itemWidth;
                    menuPreviewTool.selectedIndex++;
                } while (menuPreviewTool.selectedIndex < menuPreviewTool.layout.columnCount);
                menuPreviewTool.selectedIndex = menuPreviewTool.layout.columnCount - 1;
            }
        }
        MultiCharsBubbleInfo bubbleInfo = menuPreviewTool.bubbleInfo;
        // Centre of the selected item inside the bubble, half an item height above its bottom;
        // index 2 with itemWidth 100 gives x 250.
        bubbleInfo.selectedCenterX = menuPreviewTool.selectedIndex * bubbleInfo.itemWidth + (bubbleInfo.itemWidth >> 1);
        bubbleInfo.selectedCenterY = bubbleInfo.height - (bubbleInfo.itemHeight >> 1);
        MultiCharsBubbleInfo positionInfo = menuPreviewTool.bubbleInfo;
        positionInfo.popupX = x;
        positionInfo.popupY = y;
        menuPreviewTool.bubbleInfo.windowOffsetY = location[1];
        menuPreviewTool.popupWindow.showAtLocation(menuPreviewTool.anchorView, 0, x, y);
        // swapIndex equals the selected index only when the key's leading character, chosen below,
        // matches the first candidate; otherwise, or with a single candidate, it is -1.
        if (menuPreviewTool.candidateCodes.length > 1) {
            LatinKey menuKey = menuPreviewTool.key;
            int firstChar;
            // With showHintFirst, a key with a hint label uses the hint's first character, or its
            // own code when the hint is empty; a key with empty text or text in noCandidateLabels
            // gives 0.
            if (LatinKey.showHintFirst) {
                if (menuKey.hasHintLabel()) {
                    String hint = menuKey.getAltText();
                    if (!TextUtils.isEmpty(hint)) {
                        firstChar = hint.charAt(0);
                    } else {
                        firstChar = menuKey.code;
                    }
                } else if (TextUtils.isEmpty(menuKey.text) || LatinKey.noCandidateLabels.contains(menuKey.text)) {
                    firstChar = 0;
                } else {
                    firstChar = menuKey.code;
                }
            } else {
                firstChar = menuKey.code;
            }
            if (firstChar == menuPreviewTool.candidateCodes[0]) {
                menuPreviewTool.swapIndex = menuPreviewTool.selectedIndex;
            } else {
                menuPreviewTool.swapIndex = -1;
            }
        } else {
            menuPreviewTool.swapIndex = -1;
        }
        // Fifty milliseconds after the popup is shown, the ordinary key preview is closed at once
        // with animation off.
        new Handler().postDelayed(new SinglePressedTouchState$SinglePressedEffect$1(effect), 50L);
    }

    /**
     * Counts a settings launch from the keyboard, starts the settings activity in a new task
     * tagged with from=keyboard, then releases the pressed key.
     */
    static void openSettings(SinglePressedTouchState$SinglePressedEffect effect) {
        EngineStaticsManager.settingsFromKeyboardCount += 1L;
        effect.state.context.context.startActivity(new Intent(effect.state.context.context, NewSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("from", "keyboard"));
        effect.state.context.touchTool.releaseKey();
    }

    /**
     * A second finger going down becomes the tracked pointer, may fire the key pressed so far, and
     * presses the key under it with preview, repeat, long-press timing and press feedback.
     */
    static void pressPointer(SinglePressedTouchState$SinglePressedEffect effect, MotionEvent touchEvent) {
        // The action's index bits hold the index of the pointer that went down; for the second
        // finger this is typically 1.
        int pointerIndex = (touchEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int id = touchEvent.getPointerId(pointerIndex);
        effect.state.touchX = (int) touchEvent.getX(pointerIndex);
        effect.state.touchY = (int) touchEvent.getY(pointerIndex);
        // Re-arms the drag judge at the new point, so later drags are measured from this finger.
        effect.state.judge.start(effect.state.touchX, effect.state.touchY);
        effect.state.pointerId = id;
        LatinKeyboardView$TouchTool touchTool = effect.state.context.touchTool;
        int x = effect.state.touchX;
        int y = effect.state.touchY;
        int keyIndex = touchTool.findKeyIndex(x, y);
        int pressedKeyIndex = LatinKeyboardView.getPressedIndex(touchTool.view);
        // The previous key fires only when the new finger lands on a different key, and never when
        // that key has code -5.
        if (pressedKeyIndex != -1 && keyIndex != pressedKeyIndex
                && !(pressedKeyIndex >= 0 && pressedKeyIndex < LatinKeyboardView.getKeys(touchTool.view).length
                && LatinKeyboardView.getKeys(touchTool.view)[pressedKeyIndex].getCode() == -5)) {
            touchTool.triggerKey(pressedKeyIndex);
        }
        touchTool.setPressedKey(keyIndex, x, y);
        LatinKey lastPressed;
        // An index of -1 or outside the key array gives no key; press feedback below then runs
        // only for a real key.
        if (keyIndex != -1 && keyIndex >= 0 && keyIndex < LatinKeyboardView.getKeys(touchTool.view).length) {
            lastPressed = LatinKeyboardView.getKeys(touchTool.view)[keyIndex];
        } else {
            lastPressed = null;
        }
        LatinKeyboardView.getTouchState(touchTool.view).currentKey = lastPressed;
        // Closes the previous key's preview before showing the new one, so only one preview is
        // visible.
        effect.state.context.previewTool.close(false);
        effect.state.context.previewTool.show(lastPressed, touchTool.isShiftActive());
        effect.state.context.repeatableKeyTool.startRepeat(lastPressed);
        effect.state.context.longPressTimingTool.startLongPress(lastPressed);
        if (lastPressed != null) {
            KeyPressEffectHelper.getInstance().performKeyPressEffect();
        }
        // Space swipe tracking restarts from scratch and is armed only when the new key has code
        // 32.
        effect.state.spaceJudge.reset();
        if (lastPressed != null && lastPressed.getCode() == 32) {
            effect.state.spaceJudge.start(effect.state.touchX, effect.state.touchY);
        }
    }

    /**
     * Ends a press by firing the pressed key unless its code is -5, then clears the pressed index
     * and current key and stops the preview, repeat and long-press timing.
     */
    static void releasePress(SinglePressedTouchState$SinglePressedEffect effect) {
        LatinKeyboardView$TouchTool touchTool = effect.state.context.touchTool;
        // Only an index that is not -1 and is below the key count is used; isModifier is cleared
        // and the key is redrawn before it fires.
        if (LatinKeyboardView.getPressedIndex(touchTool.view) != -1
                && LatinKeyboardView.getPressedIndex(touchTool.view) < LatinKeyboardView.getKeys(touchTool.view).length) {
            LatinKeyboardView.getKeys(touchTool.view)[LatinKeyboardView.getPressedIndex(touchTool.view)].isModifier = false;
            touchTool.view.invalidateKey(LatinKeyboardView.getKeys(touchTool.view)[LatinKeyboardView.getPressedIndex(touchTool.view)]);
            if (LatinKeyboardView.getKeys(touchTool.view)[LatinKeyboardView.getPressedIndex(touchTool.view)].getCode() != -5) {
                touchTool.triggerKey(LatinKeyboardView.getPressedIndex(touchTool.view));
            }
        }
        // With the pressed index back at -1, a later release or pointer press finds no key to fire
        // again.
        LatinKeyboardView.setPressedIndex(touchTool.view, -1);
        LatinKeyboardView.getTouchState(touchTool.view).currentKey = null;
        effect.state.context.previewTool.close(false);
        effect.state.context.repeatableKeyTool.stopRepeat();
        effect.state.context.longPressTimingTool.cancelLongPress();
    }

    // returns 0 to stay pressed, 1 to move the cursor, 2 to switch language, 3 when the pointer is lost
    final int handleMove(MotionEvent touchEvent) {
        // Set when the finger crosses into another key quickly, which skips re-pressing for this
        // move.
        boolean movingFast = false;
        LatinKeyboardView$TouchTool touchTool = this.state.context.touchTool;
        int pointerIndex = touchEvent.findPointerIndex(this.state.pointerId);

        // If the tracked pointer is missing from this event, findPointerIndex gives -1 and getX
        // throws IllegalArgumentException; that is logged and reported as 3.
        try {
            this.state.touchX = (int) touchEvent.getX(pointerIndex);
            this.state.touchY = (int) touchEvent.getY(pointerIndex);
        } catch (IllegalArgumentException e) {
            SLog.d("com.soldelio.ime", "" + e.getMessage());
            return 3;
        }

        LatinKey currentKey = touchTool.keyAt(this.state.touchX, this.state.touchY);
        int result;
        // Over keys with code -5 or 32 a drag never becomes a cursor move; the drag judge is
        // re-armed on every such move, so it measures from where the finger leaves these keys.
        if (currentKey != null && (currentKey.getCode() == -5 || currentKey.getCode() == 32)) {
            // Language switching needs code 32, more than one pointer in the context and
            // spaceSwipeEnabled; the first qualifying move only arms spaceJudge at the current
            // point.
            if (currentKey.getCode() == 32 && this.state.context.pointerCount > 1 && KbdConfig.getInstance().spaceSwipeEnabled) {
                if (!this.state.spaceJudge.active) {
                    this.state.spaceJudge.start(this.state.touchX, this.state.touchY);
                    result = 0;
                } else {
                    SinglePressedTouchState$SpaceKeyJudge spaceJudge = this.state.spaceJudge;
                    int touchX = this.state.touchX;
                    // A switch is reported once the x distance from the armed point exceeds the
                    // threshold; at density 3 the threshold is 108, so a 110 px drag qualifies.
                    if (spaceJudge.active && spaceJudge.downX != -1 && spaceJudge.downY != -1
                            && Math.abs(touchX - spaceJudge.downX) > spaceJudge.threshold) {
                        result = 2;
                    } else {
                        result = 0;
                    }
                }
            } else {
                result = 0;
            }
            this.state.judge.start(this.state.touchX, this.state.touchY);
        } else {
            SinglePressedTouchState$Judge judge = this.state.judge;
            int touchX = this.state.touchX;
            int touchY = this.state.touchY;
            boolean horizontalMove = false;
            // Vertical travel over half the threshold disables the judge until it is re-armed, so
            // a mostly vertical gesture never becomes a cursor move; with threshold 108, dy 60
            // disables it, while dx 120 with dy 20 gives 1.
            if (judge.active) {
                if (Math.abs(touchY - judge.downY) > judge.threshold / 2) {
                    judge.active = false;
                } else if (Math.abs(touchX - judge.downX) > judge.threshold) {
                    horizontalMove = true;
                }
            }

            if (horizontalMove) {
                result = 1;
            } else {
                result = 0;
            }

            // Any other key, or no key at all, disarms the space swipe.
            this.state.spaceJudge.reset();
        }

        // A non-zero result ends the press here, releasing the key and stopping preview, repeat
        // and long-press timing before the caller changes state.
        if (result != 0) {
            touchTool.releaseKey();
            this.state.context.previewTool.close(false);
            this.state.context.repeatableKeyTool.stopRepeat();
            this.state.context.longPressTimingTool.cancelLongPress();
        } else {
            // On entering a different key, a y velocity above 1 px per millisecond
            // (computeCurrentVelocity(1) uses millisecond units) counts as moving fast, and the
            // key is not pressed.
            if (currentKey != this.state.context.currentKey) {
                this.state.velocityTracker.computeCurrentVelocity(1);
                if (Math.abs(this.state.velocityTracker.getYVelocity(this.state.pointerId)) > 1.0F) {
                    movingFast = true;
                }
            }

            if (!movingFast) {
                // Otherwise the key under the finger is pressed, its preview is shown while other
                // previews close at once, and repeat and long-press timing are started for it.
                LatinKey pressedKey = touchTool.pressKeyAt(this.state.touchX, this.state.touchY);
                this.state.context.previewTool.showCurKeyAndCloseOtherKeyImmediately(pressedKey, touchTool.isShiftActive());
                this.state.context.repeatableKeyTool.startRepeat(pressedKey);
                this.state.context.longPressTimingTool.startLongPress(pressedKey);
            }
        }
        return result;
    }
}
