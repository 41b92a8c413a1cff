/*
 * A ListView whose sticker rows can be reordered by dragging a handle. On a touch down over a
 * handle, onInterceptTouchEvent snapshots the row into a rounded bitmap and floats it through the
 * WindowManager given to setWindowManager. onTouchEvent then moves that image, auto-scrolls near
 * the edges and calls updateDragPosition, which moves the model in adapter.stickInfoModels and
 * animates each row passed. On release it rebuilds the adapter's ordered id lists and saves the
 * order to settings. dragDirection and initialDirection are static, so every instance shares them.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.newsetting.StickerLocalFragment;
import com.soldelio.utilities.HandlerWrapper;

import java.util.LinkedList;
import java.util.List;

public class DragListView extends ListView {
    private static final String TAG = DragListView.class.getSimpleName();
    /**
     * Built with this list as both owner and wrapped target. It refreshes the cached adapter when
     * it gets the message it handles.
     */
    public final DragHandler dragHandler;
    private final int animationDuration = 200;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private int firstVisibleItem;
    /**
     * Added to the dragged row's top in setSelectionFromTop. A positive value pushes rows down,
     * showing earlier ones, and a negative value pulls later ones in.
     */
    private int scrollStep;
    /**
     * Set by getSpacing to one third and two thirds of the list height. A finger above the upper
     * line or below the lower line starts auto-scrolling.
     */
    private int lowerBoundary;
    private int upperBoundary;
    /**
     * The dragged item's current adapter index. updateDragPosition steps it one row at a time
     * until it matches the row under the finger.
     */
    private int startPosition;
    /**
     * The row touched at the start of the drag. It stays fixed and decides which row animates
     * after a change of direction.
     */
    private int downPosition;
    private int dragPosition;
    private ImageView dragImageView;
    /**
     * Pixels trimmed from the snapshot's width and height on each side, set to 6 when a drag
     * begins.
     */
    private int dragImageInset;
    /**
     * Distance from the grabbed row's top to the touch point, so the floating image keeps the same
     * grab point.
     */
    private int touchOffsetY;
    /**
     * Offset from list coordinates to screen coordinates, taken at touch down, used to place the
     * floating window.
     */
    private int rawOffsetY;
    private ViewGroup draggedChild = null;
    public boolean dragging = false;
    private boolean moving = false;
    private boolean locked;
    private ItemInfo dragItem;
    private boolean blocked = false;
    /**
     * Vertical screen distance between the first two children, used as each passed row's slide
     * distance. It stays 0 if fewer than two children existed when measured.
     */
    private int itemSpacing = 0;
    /**
     * getSpacing runs once per instance. Later size changes are not measured again.
     */
    private boolean spacingMeasured = false;
    DragListAdapter adapter;
    private int downSwapPosition;
    private int upSwapPosition;
    /**
     * True while the drag still moves in its first direction. It is flipped on each reversal and
     * reset to true at release.
     */
    private static boolean initialDirection = true;
    private static int dragDirection = -1;//up is 1, down is 0
    /**
     * Adapter position of the row animated in the current step of updateDragPosition.
     */
    private int animatedPosition;
    private boolean swapEnabled = true;

    private boolean edgeReached = false;

    /**
     * default constructor
     */
    public DragListView(final Context context) {
        this(context, null);
    }


    public void setLock(final boolean lock) {
        // While locked, no drag starts and onTouchEvent defers to ListView.
        this.locked = lock;
    }


    public DragListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * it init list view as drag list view
     */
    public DragListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        dragHandler = new DragHandler(this, this);
        // A hardware layer is set for the list's own drawing.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dragItem = new ItemInfo();
    }


    public void setWindowManager(final WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * 需要两步操作：
     * 计算item之间的间隔
     * 计算最顶部和最底部位置
     */
    private void getSpacing() {
        // The flag is set before measuring, so a list with fewer than two children keeps
        // itemSpacing at 0. A height of 900 gives boundaries at 300 and 600.
        spacingMeasured = true;
        upperBoundary = getHeight() / 3;
        lowerBoundary = getHeight() * 2 / 3;
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];
        ViewGroup firstView = (ViewGroup) getChildAt(0);
        ViewGroup secondView = (ViewGroup) getChildAt(1);
        if (firstView != null) {
            firstView.getLocationOnScreen(firstPosition);
            if (secondView != null) {
                secondView.getLocationOnScreen(secondPosition);
                itemSpacing = Math.abs(secondPosition[1] - firstPosition[1]);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        SLog.debug(TAG, "onInterceptTouchEvent counts " + ev.getPointerCount());
        // Stays false when a row is grabbed. Other cases return ListView's own decision.
        boolean result = false;

        // 按下的时候进行重新测量
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !locked && !dragging && !blocked) {

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // All three positions start at the touched row, or INVALID_POSITION when the touch is
            // not over a row.
            dragPosition = downPosition = startPosition = pointToPosition(x, y);

            if (dragPosition != INVALID_POSITION) {
                moving = true;
                if (!spacingMeasured) {
                    getSpacing();
                }
                // Children hold only on-screen rows, so the child index is the adapter position
                // minus the first visible one. Touching position 7 with 5 first visible gives
                // child 2.
                ViewGroup itemLayout = (ViewGroup) getChildAt(dragPosition -
                                                              getFirstVisiblePosition());
                adapter = (DragListAdapter) this.getAdapter();
                dragItem.item = adapter.getStickInfoModel(dragPosition - getFirstVisiblePosition());
                touchOffsetY = y - itemLayout.getTop();
                rawOffsetY = (int) (ev.getRawY() - y);

                View dragHandle = itemLayout.findViewById(R.id.draghandle);
                Rect rect = new Rect();
                dragHandle.getHitRect(rect);//限定拖动热点位置
                // A drag starts only when x is inside the handle's horizontal hit range. Other
                // touches on a row create no floating image, so onTouchEvent falls back to
                // ListView.
                if (dragHandle != null && rect.left < x && rect.right > x) {
                    draggedChild = itemLayout;
                    // The old cache is discarded first so the snapshot includes the white
                    // background just set.
                    itemLayout.destroyDrawingCache();
                    itemLayout.setDrawingCacheEnabled(true);
                    itemLayout.setBackgroundColor(Color.WHITE);

                    // A copy is taken so the snapshot does not depend on the child's drawing
                    // cache.
                    Bitmap bm = Bitmap.createBitmap(itemLayout.getDrawingCache(true));
                    adapter = (DragListAdapter) this.getAdapter();
                    // Row actions are hidden and the grabbed position is marked in the adapter
                    // until release.
                    adapter.showHolderActions = false;
                    adapter.selectedPosition = downPosition;
                    adapter.notifyDataSetChanged();
                    dragImageInset = 6;

                    // The target is 12 pixels narrower and shorter than the row, so a 720 by 150
                    // row gives 708 by 138.
                    Bitmap tranBM = Bitmap.createBitmap(bm.getWidth() - dragImageInset * 2, bm
                            .getHeight() - dragImageInset * 2, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tranBM);
                    Paint tranPaint = new Paint();

                    Rect rectBorder = new Rect(dragImageInset, 0, bm.getWidth(), bm.getHeight() -
                                                                                 dragImageInset * 2);
                    RectF rectFBorder = new RectF(rectBorder);

                    Paint unSelectedPaint = new Paint();
                    unSelectedPaint.setStyle(Paint.Style.FILL);
                    unSelectedPaint.setColor(0x55000000);
                    // A translucent dark rounded rectangle is painted first, inset on the left.
                    c.drawRoundRect(rectFBorder, 5, 5, unSelectedPaint);

                    Rect imgSrc = new Rect(0, 0, bm.getWidth(), bm.getHeight());
                    RectF rectF = new RectF(imgSrc);
                    tranPaint.setAntiAlias(true);
                    // An opaque rounded rectangle is drawn as a mask. SRC_IN then keeps the
                    // snapshot's pixels only where the mask was drawn, which rounds the corners.
                    // The snapshot is drawn unscaled, so its right and bottom edges fall past the
                    // canvas.
                    c.drawRoundRect(rectF, 5, 5, tranPaint);
                    tranPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    c.drawBitmap(bm, imgSrc, imgSrc, tranPaint);

                    dragLayoutParams = new WindowManager.LayoutParams();
                    dragLayoutParams.gravity = Gravity.TOP;
                    dragLayoutParams.x = 0;
                    // Places the image at the row's top in screen terms. For y 400, row top 350
                    // and raw y 650, this gives 350 plus 250, which is 600.
                    dragLayoutParams.y = y - touchOffsetY + rawOffsetY;

                    dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    // Not focusable and not touchable, so touches keep reaching the list while the
                    // image floats over it.
                    dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                             WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                             WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    dragLayoutParams.windowAnimations = 0;
                    dragLayoutParams.alpha = 0.8f;
                    dragLayoutParams.format = PixelFormat.TRANSLUCENT;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(tranBM);
                    dragImageView = imageView;
                    // Without a window manager the image is never shown, but it is still set, so
                    // onTouchEvent treats the gesture as a drag.
                    if (windowManager != null) {
                        windowManager.addView(dragImageView, dragLayoutParams);
                    }
                    dragging = false;

                    adapter.onDragStarted();

                }

            } else {

                result = super.onInterceptTouchEvent(ev);
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = true;
        // ListView handles the event when no image is floating, the touch missed every row, or the
        // list is locked.
        if (dragImageView == null || dragPosition == INVALID_POSITION || locked) {
            result = super.onTouchEvent(ev);
        } else {
            final int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    moving = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP: {
                    ev.getY();
                    moving = false;
                    dragging = false;
                    SLog.debug("Dev", "stopDrag");
                    // Counted on every release, cancel or pointer-up during a drag.
                    EngineStaticsManager.stickerDragCount++;
                    dragging = false;
                    moving = false;

                    if (dragImageView != null) {
                        if (windowManager != null) {
                            windowManager.removeView(dragImageView);
                        }
                        dragImageView = null;


                    }
                    // The shared direction state is reset, and the adapter gets -1 as its
                    // animation direction.
                    dragDirection = -1;
                    initialDirection = true;
                    adapter = (DragListAdapter) this.getAdapter();
                    adapter.animationDirection = dragDirection;

                    // rebuild the ordered copies from the current list
                    adapter.models.clear();
                    // models and stickerIds are rebuilt in the new order of adapter.stickInfoModels.
                    adapter.stickerIds.clear();
                    // models and stickerIds now mirror stickInfoModels in its dragged order.
                    for (StickInfoModel model : adapter.stickInfoModels) {
                        adapter.models.add(model);
                        adapter.stickerIds.add(model.id);
                    }

                    StickerOrderFragment.setSelectedIds(adapter.stickerIds);
                    StickerLocalFragment.setStickerNames(adapter.stickerIds);
                    List<String> ids = adapter.stickerIds;

                    if (RunningStatus.getInstance() != null) {
                        RunningStatus.getInstance();
                        RunningStatus.setStickerOrderChanged(true);
                    }

                    // store the new order as a comma separated list without duplicates
                    SettingMgr settingMgr = SettingMgr.getInstance();
                    // Duplicates are dropped, keeping the first occurrence, so ids a, b, a, c are
                    // saved as "a,b,c".
                    List<String> uniqueIds = new LinkedList<>();
                    StringBuilder builder = new StringBuilder();
                    for (String id : ids) {
                        if (!uniqueIds.contains(id)) {
                            uniqueIds.add(id);
                        }
                    }
                    for (String id : uniqueIds) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(id);
                    }
                    String validStickers = builder.toString();
                    SLog.info(DragListAdapter.TAG, "resetList Local currentValid: " + validStickers);
                    settingMgr.setString(SettingField.VALID_STICKERS, validStickers);
                    SLog.debug(DragListAdapter.TAG, "pastList " + adapter.stickerIds);

                    StickerOrderFragment.applyPendingUpdate();

                    adapter = (DragListAdapter) this.getAdapter();
                    // -1 clears the grabbed row's mark, and the row actions come back.
                    adapter.selectedPosition = -1;
                    adapter.showHolderActions = true;
                    adapter.notifyDataSetChanged();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    moving = true;
                    dragging = true;
                    int y = (int) ev.getY();
                    int itemBottom;
                    // The floating image's top, in list coordinates.
                    int itemTop = y - touchOffsetY;

                    adapter = (DragListAdapter) this.getAdapter();
                    // The image moves only while its top is between 0 and a limit of the image
                    // height plus 24, times the item count minus one. For a 138 pixel image and 10
                    // items the limit is 1458.
                    if (dragImageView != null && itemTop >= 0) {
                        itemBottom = (dragImageView.getHeight() + dragImageInset * 4) *
                                     (adapter.getCount() - 1);
                        if (itemTop <= itemBottom) {
                            dragLayoutParams.alpha = 1f;
                            dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
                            if (windowManager != null) {
                                windowManager.updateViewLayout(dragImageView, dragLayoutParams);
                            }
                        }
                    }

                    // The step grows with distance past a boundary. With boundaries 300 and 600, y
                    // of 100 gives 21 and y of 800 gives -20.
                    if (y < upperBoundary) {
                        // scroll up
                        scrollStep = ((upperBoundary - y) / 10) + 1;

                    } else if (y > lowerBoundary) {
                        // scroll down
                        scrollStep = -((y - lowerBoundary + 1) / 10);

                    } else {
                        edgeReached = false;
                        scrollStep = 0;
                    }
                    View child = getChildAt(dragPosition - getFirstVisiblePosition());
                    try {
                        // Keeps the dragged position on screen, shifted by scrollStep. The
                        // exception is ignored when that row has no on-screen child.
                        setSelectionFromTop(dragPosition, child.getTop() + scrollStep);
                    } catch (Exception ignore) {
                    }
                    updateDragPosition(y);

                    break;
                }
                default:
                    break;
            }

        }

        return result;
    }

    private void updateDragPosition(final int y) {
        adapter = (DragListAdapter) this.getAdapter();

        // Only y matters here. x is fixed at 0 to find the row under the finger.
        int pointPosition = pointToPosition(0, y);

        // Over a gap or the item's own slot there is nothing to move, and the adapter's pending
        // animation is cleared.
        if (pointPosition == INVALID_POSITION || pointPosition == startPosition) {
            adapter.pendingAnimPosition = INVALID_POSITION;
            return;
        }
        firstVisibleItem = getFirstVisiblePosition();
        dragPosition = pointPosition;
        adapter.pendingAnimPosition = dragPosition;
        final int fromPosition = startPosition;
        int endPosition = dragPosition;

        adapter = (DragListAdapter) this.getAdapter();

        if (fromPosition != endPosition) {
            // move the dragged item from its old index to the new one
            System.out.println(fromPosition + "--" + endPosition);
            StickInfoModel moved = adapter.stickInfoModels.get(fromPosition);
            System.out.println(fromPosition + "========" + endPosition);
            SLog.debug(DragListAdapter.TAG, "startPostion ==== " + fromPosition);
            SLog.debug(DragListAdapter.TAG, "endPosition ==== " + endPosition);
            // Moving down inserts after the target before removing, so the earlier index still
            // holds. For A, B, C, D from 1 to 3, this gives A, B, C, D, B, then A, C, D, B. Moving
            // up from 3 to 1 removes at 4, giving A, D, B, C.
            if (fromPosition < endPosition) {
                adapter.stickInfoModels.add(endPosition + 1, moved);
                adapter.stickInfoModels.remove(fromPosition);
            } else {
                adapter.stickInfoModels.add(endPosition, moved);
                adapter.stickInfoModels.remove(fromPosition + 1);
            }
            adapter.changed = true;
            SLog.debug(DragListAdapter.TAG, "exchangeCopy " + adapter.pendingAnimPosition);
            SLog.info(TAG, "onChange");
        }
        // One animation step runs per row passed. Moving from 2 to 5 runs three steps, and
        // startPosition ends at 5.
        final int offset = pointPosition - startPosition;
        final int offsetAbs = Math.abs(offset);
        for (int i = 1; i <= offsetAbs; i += 1) {
            int translateY;

            // Moving down, the row below slides up by itemSpacing. A first move sets dragDirection
            // to 0, and a switch from up flips initialDirection and records the turn position.
            if (offset > 0) {
                if (dragDirection == -1) {
                    dragDirection = 0;
                    initialDirection = true;
                }

                if (dragDirection == 1) {
                    downSwapPosition = dragPosition;
                    dragDirection = 0;
                    initialDirection = !initialDirection;
                }

                // While still in the first direction the next row below animates. After a
                // reversal, the current row animates back unless the finger is again below the
                // starting row.
                if (initialDirection) {
                    animatedPosition = startPosition + 1;
                } else {
                    if (downPosition < dragPosition) {
                        animatedPosition = startPosition + 1;
                        initialDirection = !initialDirection;
                    } else {
                        animatedPosition = startPosition;
                    }
                }

                translateY = -itemSpacing;
                startPosition++;
            } else {
                // The mirror case for moving up: the row above slides down by itemSpacing.
                if (dragDirection == -1) {
                    dragDirection = 1;
                    initialDirection = true;
                }
                if (dragDirection == 0) {
                    upSwapPosition = dragPosition;
                    dragDirection = 1;
                    initialDirection = !initialDirection;
                }

                if (initialDirection) {
                    animatedPosition = startPosition - 1;
                } else {
                    if (downPosition > dragPosition) {
                        animatedPosition = startPosition - 1;
                        initialDirection = !initialDirection;
                    } else {
                        animatedPosition = startPosition;
                    }
                }

                translateY = itemSpacing;
                startPosition--;

            }

            SLog.info(TAG, "getFirstVisiblePosition() = " + getFirstVisiblePosition());
            SLog.info(TAG, "getLastVisiblePosition() = " + getLastVisiblePosition());
            // The adapter gets the slide distance and direction state on every step.
            adapter.slideDistance = itemSpacing;
            adapter.initialDirection = initialDirection;
            adapter.animationDirection = dragDirection;

            // This is null when the row to animate is off screen. No animation runs then, though
            // startPosition still advances.
            final ViewGroup temp = (ViewGroup) getChildAt(animatedPosition -
                                                          getFirstVisiblePosition());

            TranslateAnimation animation;
            // In the first direction a row slides from its place by translateY and stays there.
            // After a reversal a displaced row slides from -translateY back to its natural place.
            if (initialDirection) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                        .ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, //
                        0, Animation.ABSOLUTE, translateY);

                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setFillAfter(true);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new AccelerateInterpolator());

            } else {

                animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
                                                   0, Animation.ABSOLUTE, //
                                                   -translateY, Animation.RELATIVE_TO_SELF, 0);

                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setFillAfter(true);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new AccelerateInterpolator());

            }
            if (temp != null) {
                temp.startAnimation(animation);
            }
        }
    }

    /**
     * Hides the floating image and clears the shared direction state. It neither rebuilds nor
     * saves the order.
     */
    public final void resetDrag() {
        dragging = false;
        moving = false;

        if (dragImageView != null) {

            if (windowManager != null) {
                windowManager.removeView(dragImageView);
            }
            dragImageView = null;

        }

        // Animation reset work

        initialDirection = true;
        dragDirection = -1;
    }

    /**
     * Handler that refreshes the list adapter
     */
    public static class DragHandler extends HandlerWrapper {
        final DragListView owner;

        public DragHandler(DragListView owner, DragListView dragListView) {
            super(dragListView);
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Object target, Message msg) {
            // Only this message code is handled. It refreshes the adapter cached by the owner's
            // last touch handling.
            switch (msg.what) {
                case 99999:
                    owner.adapter.notifyDataSetChanged();
                    break;
            }

        }
    }
}
