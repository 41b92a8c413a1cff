/*
 * Follows one pointer while a candidate menu or long-press bubble is open. It selects menu cells
 * as the finger moves and sends the chosen alternate when the finger lifts. setupTouchArea must
 * run first: it builds an enlarged hit rectangle and a Grid of cell sizes from the preview tool's
 * bubble info, and until then grid is null and moves select nothing. nextState handles the
 * transitions: moves inside the rectangle update the preview's selected index, and lifting the
 * followed pointer or a second finger going down commits the selection. Moving out hands control
 * back to single-press handling, and cancel or trigger 4 drop the menu.
 */
package com.soldelio.keyboard.interaction;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.LatinKeyboardView$TouchTool;

// TODO: it's better to rename this class to MenuTouchState, as this state also handles touch of long press popup bubble
public class CandidateMenuTouchState implements State {

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Holds bubbleInfo.minItemWidth; during moves, points with y at or above -bubbleOffsetY are
     * pushed up one cell before the lookup.
     */
    private int bubbleOffsetY;

    /**
     * Bubble area grown by the padding fields; a move outside it that is also off the menu key
     * leaves the menu.
     */
    private Rect touchRect = new Rect();

    TouchStateContext context;

    /**
     * Pointer being followed; a second finger going down replaces it.
     */
    int pointerId;
    /**
     * Last in-menu position, -1 until a pointer-down or move sets it; it is also the point used to
     * find the key when the finger leaves the menu.
     */
    int touchX = -1;
    int touchY = -1;
    int keyIndex = -1;
    int lastTouchCode = -1;
    int pendingCount = 0;
    int pendingFlags = 0;
    int lastX;
    int lastY;
    int offsetX;
    int offsetY;

    private Grid grid;
    private final int touchSlop;

    public CandidateMenuTouchState(final TouchStateContext context, final int pointerId) {
        this.pointerId = pointerId;
        this.context = context;
        // Three times the platform's scaled touch slop for this context.
        this.touchSlop = ViewConfiguration.get(context.context).getScaledTouchSlop() * 3;
    }

    /**
     * Example: rightMargin 40, screenHeight 50, alpha 100, cornerRadius 20, itemPadding 50,
     * minItemWidth 30, leftMargin 200 and topMargin 100 give an inner rect (80, 20)-(280, 120),
     * paddings 80/80/50/100, and touchRect (0, -30)-(360, 220).
     */
    final void setupTouchArea(final int alpha) {
        MultiCharsBubbleInfo bubbleInfo = context.menuPreviewTool.bubbleInfo;

        paddingLeft = bubbleInfo.rightMargin * 2;
        paddingRight = bubbleInfo.rightMargin * 2;
        paddingTop = bubbleInfo.screenHeight;
        paddingBottom = 2 * bubbleInfo.screenHeight;

        // The inner rect starts alpha - cornerRadius across and itemPadding - minItemWidth down,
        // and is leftMargin wide and topMargin tall; the nested assignment also stores
        // minItemWidth in bubbleOffsetY.
        touchRect.set(alpha - bubbleInfo.cornerRadius,
                bubbleInfo.itemPadding - (bubbleOffsetY = bubbleInfo.minItemWidth),
                alpha - bubbleInfo.cornerRadius + bubbleInfo.leftMargin,
                bubbleInfo.itemPadding - bubbleOffsetY + bubbleInfo.topMargin);
        touchRect.left -= paddingLeft;
        touchRect.right += paddingRight;
        touchRect.top -= paddingTop;
        touchRect.bottom += paddingBottom;

        SLog.logDebug("TAG", "[touch optimize] >> bubbleInfo.getY():" + bubbleInfo.itemPadding +
                " bubbleInfo.getKeyHeight():" + bubbleInfo.screenHeight + " bubbleInfo.getBubbleHeight():" +
                bubbleInfo.topMargin);

        // Cells are rightMargin wide and screenHeight tall, so the side padding equals two cells
        // and the top padding equals one cell. isVisible turns on the staggered second row, and
        // rowCount becomes the stagger direction.
        grid = new Grid(
                bubbleInfo.columnCount,
                bubbleInfo.isVisible,
                bubbleInfo.rowCount,
                bubbleInfo.rightMargin,
                bubbleInfo.screenHeight);
    }

    @Override
    public State nextState(final Trigger trigger) {
        switch (trigger.type) {
            case 0: { // touch event
                final MotionEvent event = trigger.event;
                switch (event.getActionMasked()) {
                    // A second finger commits the menu: it starts preview, key repeat and
                    // long-press timing for the key under the new finger, sends the current
                    // alternate, dismisses the menu and continues as a single press on the new
                    // pointer.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Same result as event.getActionIndex(): the pointer index sits in the
                        // action's index bits.
                        final int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int id = event.getPointerId(actionIndex);
                        touchX = (int) event.getX(actionIndex);
                        touchY = (int) event.getY(actionIndex);

                        pointerId = id;

                        // preview
                        final LatinKeyboardView$TouchTool touchTool = context.touchTool;
                        final LatinKey latinKey = touchTool.selectKeyAt(touchX, touchY);
                        context.previewTool.show(latinKey, touchTool.isShiftActive());
                        // start key repeat
                        context.repeatableKeyTool.startRepeat(latinKey);
                        // long-press timing
                        context.longPressTimingTool.startLongPress(latinKey);

                        final CandidateMenuPreviewTool tool = context.menuPreviewTool;
                        // The alternate is read from the menu tool before dismiss is called on it.
                        touchTool.sendAlternate(tool.key, tool.getAdjustedIndex());

                        tool.dismiss();

                        KeyPressEffectHelper.getInstance().performKeyPressEffect();
                        return this.context.stateGenerator.startSinglePressed(pointerId, touchX, touchY);
                    }
                    // Only the followed pointer lifting commits and returns to the normal state;
                    // any other finger lifting leaves the menu open.
                    case MotionEvent.ACTION_POINTER_UP: {
                        final int upPointerId = event.getPointerId(
                                (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                        boolean valid = false;
                        if (pointerId == upPointerId) {
                            final LatinKeyboardView$TouchTool tool = context.touchTool;
                            tool.releaseKey();
                            valid = true;

                            final CandidateMenuPreviewTool menuPreviewTool = context.menuPreviewTool;
                            tool.sendAlternate(menuPreviewTool.key, menuPreviewTool.getAdjustedIndex());
                            menuPreviewTool.dismiss();
                        }
                        return valid ? this.context.stateGenerator.getNormalState() : this;
                    }
                    // Cancel releases the key and dismisses the menu without sending an alternate.
                    case MotionEvent.ACTION_CANCEL: {
                        effect.clearSelection();
                        return this.context.stateGenerator.getNormalState();
                    }
                    // The last finger lifting commits the current selection whichever pointer it
                    // was.
                    case MotionEvent.ACTION_UP: {
                        final LatinKeyboardView$TouchTool tool = context.touchTool;
                        tool.releaseKey();

                        final CandidateMenuPreviewTool menuPreviewTool = context.menuPreviewTool;
                        tool.sendAlternate(menuPreviewTool.key, menuPreviewTool.getAdjustedIndex());

                        menuPreviewTool.dismiss();
                        return this.context.stateGenerator.getNormalState();
                    }
                    case MotionEvent.ACTION_MOVE: {
                        final int pointerIndex = event.findPointerIndex(pointerId);
                        final int px = (int) event.getX(pointerIndex);
                        final int py = (int) event.getY(pointerIndex);
                        CandidateMenuPreviewTool menuPreviewTool = context.menuPreviewTool;

                        // Outside means beyond the padded touchRect and also off the menu key
                        // itself.
                        boolean touchMoveOut = !touchRect.contains(px, py) && !menuPreviewTool.key.containsPoint(px, py);

                        // When the bubble info's bottomMargin is 1, the padded area does not
                        // count, and only the menu key keeps the finger inside.
                        if (!touchMoveOut && menuPreviewTool.bubbleInfo.bottomMargin == 1
                                && !menuPreviewTool.key.containsPoint(px, py))
                            touchMoveOut = true;

                        if (touchMoveOut) {
                            // moving the touch out of this region switches back to the common touch state
                            final LatinKeyboardView$TouchTool tool = context.touchTool;
                            // Uses the stored touchX/touchY, the last in-menu point rather than
                            // this event's position, to pick the key whose preview, repeat and
                            // long-press timing restart.
                            final LatinKey key = tool.keyAt(touchX, touchY);
                            context.previewTool.show(key, tool.isShiftActive());
                            context.repeatableKeyTool.startRepeat(key);
                            // long-press timing
                            context.longPressTimingTool.startLongPress(key);

                            menuPreviewTool.dismiss();
                        } else {
                            // still under bubble, update selection
                            touchX = px;
                            touchY = py;
                            SLog.logDebug("TAG", "long press bubble >> mY:" + touchY);

                            if (grid != null) {
                                int adjustedX = touchX;
                                int adjustedY = touchY;
                                // Points at or above y = -bubbleOffsetY move up one cell height,
                                // which can shift them into the upper row or onto the clamp at 0.
                                if (touchY <= -bubbleOffsetY) {
                                    adjustedY -= grid.cellHeight;
                                }
                                // Subtracting touchRect.left + paddingLeft and touchRect.top +
                                // paddingTop measures from the inner rect's corner; with the
                                // setupTouchArea example, (170, 45) becomes (90, 25).
                                adjustedX -= touchRect.left + paddingLeft;
                                adjustedY -= touchRect.top + paddingTop;
                                SLog.logDebug("TAG",
                                        String.format("[touch optimize] >> mY:%d mRect.top:%d cellHeight:%d tmpY:%d",
                                        touchY, touchRect.top, grid.cellHeight, adjustedY));
                                SLog.logDebug("TAG", "[touch optimize] >> x:" + adjustedX + " y:" + adjustedY
                                        + " height:" + grid.totalHeight);

                                // keep the point inside the grid
                                if (adjustedX < 0) {
                                    // Points in the side padding snap to the edge cells, e.g. x
                                    // -15 becomes 0 (column 0) and x 230 with totalWidth 200
                                    // becomes 199 (column 4).
                                    adjustedX = 0;
                                } else if (adjustedX >= grid.totalWidth) {
                                    adjustedX = grid.totalWidth - 1;
                                }
                                // y is clamped the same way into 0..totalHeight-1, so any point
                                // inside touchRect maps to some cell.
                                if (adjustedY < 0) {
                                    adjustedY = 0;
                                } else if (adjustedY >= grid.totalHeight) {
                                    adjustedY = grid.totalHeight - 1;
                                }

                                // the lower row holds the first cells, the upper row of a staggered
                                // grid continues after them; -1 means no cell
                                int index;
                                // Unstaggered grids only have the lower row. In a staggered grid,
                                // y above half of totalHeight is the lower row and y at or below
                                // it is the upper row: y 70 of 100 gives column 2 directly, while
                                // y 25 goes through the stagger switch.
                                if (!grid.staggered) {
                                    index = adjustedX / grid.cellWidth;
                                } else if (adjustedY > grid.totalHeight / 2) {
                                    index = adjustedX / grid.cellWidth;
                                } else {
                                    int column = adjustedX / grid.cellWidth;
                                    // Direction 0 gives a full upper row, direction 1 gives the
                                    // last column no upper cell, and direction 2 shifts upper
                                    // cells one column right so column 0 has none. With 5 columns,
                                    // column 2 maps to 7 for directions 0 and 1, and to 6 for
                                    // direction 2.
                                    switch (grid.staggerDirection) {
                                        case 0:
                                            index = column + grid.columnCount;
                                            break;
                                        case 1:
                                            if (column == grid.columnCount - 1) {
                                                index = -1;
                                                break;
                                            }
                                            index = column + grid.columnCount;
                                            break;
                                        case 2:
                                            if (--column < 0) {
                                                index = -1;
                                                break;
                                            }
                                            index = column + grid.columnCount;
                                            break;
                                        default:
                                            index = -1;
                                            break;
                                    }
                                }

                                // A result of -1 keeps the previous selection; otherwise the menu
                                // view redraws with the new cell.
                                if (index != -1) {
                                    menuPreviewTool.selectedIndex = index;
                                    menuPreviewTool.menuView.invalidate();
                                }
                            }
                        }

                        // Leaving the menu continues as a single press at the stored point, with
                        // the menu already dismissed.
                        return touchMoveOut ? this.context.stateGenerator.startSinglePressed(pointerId, touchX, touchY) : this;
                    }
                }
                break;
            }
            // Drops the menu without sending an alternate, the same as ACTION_CANCEL.
            case 4: { // drop the menu and go idle
                effect.clearSelection();
                return this.context.stateGenerator.getNormalState();
            }
        }
        return this;
    }

    /**
     * Field initializers run before the constructor body, so effect exists before any nextState
     * call even though it is declared last.
     */
    private CandidateMenuTouchState$Effect effect = new CandidateMenuTouchState$Effect(this);
}
