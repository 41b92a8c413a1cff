package com.soldelio.utilities.drag;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener and float-view maker for a {@link DragSortListView}: a touch down on the drag
 * handle of a row (the view with id {@link #dragHandleId}; the whole row when 0) starts the drag.
 * The settings are public fields read at each touch.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /** Start the drag on touch down. */
    public static final int ON_DOWN = 0;
    /** Start the drag on a move after touch down. */
    public static final int ON_DRAG = 1;

    public int dragHandleId = 0;
    public boolean removeEnabled = false;
    public boolean dragMoveEnabled = true;
    /** Sort mode: {@link #ON_DOWN} or {@link #ON_DRAG}. */
    public int sortMode = ON_DOWN;
    /** Drag direction flag: 1 vertical (the only one handled), kept for the callers' settings. */
    public int dragDirection = 1;

    private final DragSortListView listView;
    private final Rect handleRect = new Rect();
    private int pendingPosition = DragSortListView.INVALID_POSITION;
    private int downX;
    private int downY;
    private ImageView floatView;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!listView.isDragEnabled() || !dragMoveEnabled) {
            return false;
        }
        listView.setRemoveEnabled(removeEnabled);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pendingPosition = handlePosition(x, y);
                downX = x;
                downY = y;
                if (pendingPosition != DragSortListView.INVALID_POSITION && sortMode == ON_DOWN) {
                    return listView.startDrag(pendingPosition, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!listView.isDragging() && pendingPosition != DragSortListView.INVALID_POSITION
                        && Math.abs(y - downY) > Math.abs(x - downX) && Math.abs(y - downY) > 8) {
                    listView.startDrag(pendingPosition, downX, downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pendingPosition = DragSortListView.INVALID_POSITION;
                break;
            default:
                break;
        }
        return false;
    }

    /** The adapter position whose drag handle is under (x, y), or INVALID_POSITION. */
    private int handlePosition(int x, int y) {
        int touchPos = listView.pointToPosition(x, y);
        int numHeaders = listView.getHeaderViewsCount();
        int numFooters = listView.getFooterViewsCount();
        int count = listView.getCount();
        if (touchPos == DragSortListView.INVALID_POSITION || touchPos < numHeaders
                || touchPos >= count - numFooters) {
            return DragSortListView.INVALID_POSITION;
        }
        View row = listView.getChildAt(touchPos - listView.getFirstVisiblePosition());
        if (row == null) {
            return DragSortListView.INVALID_POSITION;
        }
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null) {
            return DragSortListView.INVALID_POSITION;
        }
        handle.getHitRect(handleRect);
        if (handle != row) {
            // The handle may sit in nested layouts: bring its rect into row coordinates.
            View parent = (View) handle.getParent();
            while (parent != null && parent != row) {
                handleRect.offset(parent.getLeft(), parent.getTop());
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }
        handleRect.offset(row.getLeft(), row.getTop());
        return handleRect.contains(x, y) ? touchPos - numHeaders : DragSortListView.INVALID_POSITION;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position + listView.getHeaderViewsCount()
                - listView.getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        row.setPressed(false);
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(bitmap));
        if (floatView == null) {
            floatView = new ImageView(listView.getContext());
        }
        floatView.setAlpha(0.8f);
        floatView.setImageBitmap(bitmap);
        return floatView;
    }

    @Override
    public void onDragFloatView(Point touch) {
    }

    @Override
    public void onDestroyFloatView(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
