package com.soldelio.utilities.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging a float view (an image of the row) up and down.
 * A {@link DragSortController} set as touch listener starts the drag; on release the
 * {@link DropListener} gets the from and to positions. With removal enabled, a row dragged
 * sideways past half the width is handed to the {@link RemoveListener} instead.
 */
public class DragSortListView extends ListView {

    /** Told when a dragged row is released over a position. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told when a dragged row is thrown out sideways. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** Told while the dragged row passes over other positions. */
    public interface DragListener {
        void drag(int from, int to);
    }

    /** An adapter that takes both drops and removals. */
    public interface DragSortListener extends DropListener, RemoveListener {
    }

    /** Makes, moves and releases the float view. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragListener dragListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;
    private boolean removeEnabled = false;

    private View floatView;
    private View hiddenRow;
    private int srcPosition = INVALID_POSITION;
    private int currentPosition = INVALID_POSITION;
    /** Touch point inside the float view, kept so the view does not jump under the finger. */
    private int touchOffsetY;
    private int touchOffsetX;
    private int floatX;
    private int floatY;
    private final Point touchPoint = new Point();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setDragListener(DragListener l) {
        dragListener = l;
    }

    /** Sets the drop, remove and drag listeners at once from one object implementing them. */
    public void setDragSortListener(Object l) {
        if (l instanceof DropListener) {
            setDropListener((DropListener) l);
        }
        if (l instanceof RemoveListener) {
            setRemoveListener((RemoveListener) l);
        }
        if (l instanceof DragListener) {
            setDragListener((DragListener) l);
        }
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the row at the adapter position.
     *
     * @param touchY the touch y in list coordinates
     * @return false when dragging is off, a drag runs already, or the row is not on screen
     */
    public boolean startDrag(int position, int touchX, int touchY) {
        if (!dragEnabled || floatViewManager == null || floatView != null) {
            return false;
        }
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View v = floatViewManager.onCreateFloatView(position);
        if (v == null) {
            return false;
        }
        int w = row.getWidth();
        int h = row.getHeight();
        v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        floatView = v;
        srcPosition = position;
        currentPosition = position;
        touchOffsetY = touchY - row.getTop();
        touchOffsetX = touchX - row.getLeft();
        floatX = 0;
        floatY = row.getTop();
        hiddenRow = row;
        hiddenRow.setVisibility(View.INVISIBLE);
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    /** Moves the float view with the finger and follows the position under it. */
    public void continueDrag(int touchX, int touchY) {
        if (floatView == null) {
            return;
        }
        floatX = removeEnabled ? touchX - touchOffsetX : 0;
        floatY = Math.max(0, Math.min(getHeight() - floatView.getHeight(), touchY - touchOffsetY));
        touchPoint.set(touchX, touchY);
        if (floatViewManager != null) {
            floatViewManager.onDragFloatView(touchPoint);
        }
        int pos = pointToPosition(getWidth() / 2, floatY + floatView.getHeight() / 2);
        pos -= getHeaderViewsCount();
        if (pos >= 0 && pos < getCount() - getHeaderViewsCount() - getFooterViewsCount()
                && pos != currentPosition) {
            if (dragListener != null) {
                dragListener.drag(currentPosition, pos);
            }
            currentPosition = pos;
        }
        // Scroll when the float view reaches the top or bottom edge.
        int edge = floatView.getHeight() / 2;
        if (floatY <= edge) {
            smoothScrollBy(-edge, 50);
        } else if (floatY + floatView.getHeight() >= getHeight() - edge) {
            smoothScrollBy(edge, 50);
        }
        invalidate();
    }

    /**
     * Ends the drag. Unless cancelled, the drop (or, thrown out sideways with removal on, the
     * removal) goes to the listeners.
     */
    public boolean stopDrag(boolean cancel) {
        if (floatView == null) {
            return false;
        }
        View v = floatView;
        floatView = null;
        if (hiddenRow != null) {
            hiddenRow.setVisibility(View.VISIBLE);
            hiddenRow = null;
        }
        if (floatViewManager != null) {
            floatViewManager.onDestroyFloatView(v);
        }
        if (!cancel) {
            if (removeEnabled && Math.abs(floatX) > getWidth() / 2) {
                if (removeListener != null) {
                    removeListener.remove(srcPosition);
                }
            } else if (dropListener != null) {
                dropListener.drop(srcPosition, currentPosition);
            }
        }
        srcPosition = INVALID_POSITION;
        currentPosition = INVALID_POSITION;
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return floatView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                continueDrag((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (floatView != null) {
            View row = getChildAt(srcPosition + getHeaderViewsCount() - getFirstVisiblePosition());
            if (row != hiddenRow) {
                if (hiddenRow != null) {
                    hiddenRow.setVisibility(View.VISIBLE);
                }
                hiddenRow = row;
                if (row != null) {
                    row.setVisibility(View.INVISIBLE);
                }
            }
        }
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatX, floatY);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
