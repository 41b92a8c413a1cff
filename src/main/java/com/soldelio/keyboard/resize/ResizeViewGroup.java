/*
 * A FrameLayout that lets the user drag three thumb images to change its own left, top and right
 * margins, and reports the results through IResizeListener. onFinishInflate finds the inner root
 * layout and the thumbs and gives every thumb one shared touch listener. The listener uses the
 * HeightAdjuster set by setHeightAdjuster as its bounds and its per-gesture state. A
 * HeightAdjuster must be set before the first touch, because the listener reads its fields without
 * a null check. Each gesture goes the same way: down records the start point and starting margin,
 * each move applies the clamped offset and relayouts, and up reports the final margin before state
 * is reset.
 */
package com.soldelio.keyboard.resize;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.utilities.CompatibilityUtils;

public class ResizeViewGroup extends FrameLayout {
    private static final String TAG = "ResizeViewGroup";
    /**
     * Pixel size read from a dimension resource; setMargin uses it as a horizontal margin of the
     * inner root layout.
     */
    private final int resizeTopBtnMarginTop;

    private HeightAdjuster heightAdjuster;

    /**
     * Only the side thumbs are kept; the centre thumb is bound in onFinishInflate but not stored.
     */
    ImageView thumbLeft, thumbRight;

    private ViewGroup rootLayout;

    public ResizeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeTopBtnMarginTop = getResources().getDimensionPixelSize(R.dimen.resize_top_btn_margin_top);
    }

    public void setHeightAdjuster(HeightAdjuster adjuster) {
        heightAdjuster = adjuster;
    }

    /**
     * The model's end goes to the top margin, and its start and size go to the left and right
     * margins. The horizontal values are dropped when isFixed is true. The animated and visible
     * branches read rootLayout, so they need onFinishInflate to have run first.
     */
    public void setMargin(RootViewModel.ResizeMargin margin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        ViewGroup.MarginLayoutParams mParams = null;
        if (params != null) {
            mParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            mParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mParams.topMargin = margin.end;
        setHorizontalMargins(mParams, margin.start, margin.size);

        if (SLog.isLoggable()) {
            SLog.debug(TAG, "setMargin, leftMargin = " + mParams.leftMargin + ", topMargin = " + mParams.topMargin + ", rightMargin = " + mParams.rightMargin);
        }

        // Animated moves the root layout's margin to the left side (left = resizeTopBtnMarginTop,
        // right = 0).
        if (margin.animated) {
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            setHorizontalMargins(rootParams, resizeTopBtnMarginTop, 0);
        }

        // Visible runs after animated, so when both flags are set this mirrored setting (left 0,
        // right resizeTopBtnMarginTop) is the one that remains.
        if (margin.visible) {
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            setHorizontalMargins(rootParams, 0, resizeTopBtnMarginTop);
        }
    }

    // 固定时左右边距清零, 否则按指定边距设置
    private void setHorizontalMargins(ViewGroup.MarginLayoutParams mParams, int leftMargin, int rightMargin) {
        // isFixed is also true while no adjuster is set, so side margins stay zero until
        // setHeightAdjuster is called.
        if (isFixed()) {
            mParams.leftMargin = 0;
            mParams.rightMargin = 0;
        } else {
            mParams.leftMargin = leftMargin;
            mParams.rightMargin = rightMargin;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookups run after super.onFinishInflate so the inflated children exist; every id
        // used here must be present in the layout.
        this.rootLayout = (ViewGroup)this.findViewById(R.id.rl);

        bindThumb(R.id.iv_thumb);

        thumbLeft = bindThumb(R.id.iv_thumb_left);
        thumbRight = bindThumb(R.id.iv_thumb_right);

        CompatibilityUtils.setBackground(rootLayout, new ResizeBkgDrawable());
    }

    /**
     * Finds the thumb by id and attaches the shared listener; an id missing from the layout would
     * fail on the setOnTouchListener call.
     */
    private ImageView bindThumb(@IdRes int thumbId) {
        ImageView thumb = (ImageView)this.findViewById(thumbId);
        thumb.setOnTouchListener(touchListener);
        return thumb;
    }

    /**
     * One listener serves all three thumbs and tells them apart by view id. All drag state lives
     * in the HeightAdjuster, so only one drag can be tracked at a time.
     */
    private OnTouchListener touchListener =  new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            final HeightAdjuster adjuster = heightAdjuster;
            final boolean r;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = e.getX();
                    final float y = e.getY();
                    final MarginLayoutParams ml = (MarginLayoutParams) getLayoutParams();

                    // 定位按钮当前left位置并记录按下位置downX, downY
                    final int[] location = new int[2];
                    // The touch point is turned into window coordinates, because the thumb itself
                    // moves as the margins change and its local coordinates would shift under the
                    // finger.
                    v.getLocationInWindow(location);
                    adjuster.downX = x + location[0];
                    adjuster.downY = y + location[1];

                    // Thumb types: 1 = left thumb, 2 = centre (top) thumb, 3 = right thumb, -1 =
                    // unknown id.
                    final int id = v.getId();
                    if (R.id.iv_thumb_left == id) {
                        adjuster.thumbType = 1;
                    } else if (R.id.iv_thumb == id) {
                        adjuster.thumbType = 2;
                    } else if (R.id.iv_thumb_right == id) {
                        adjuster.thumbType = 3;
                    } else {
                        adjuster.thumbType = -1;
                        if (SLog.isLoggable()) {
                            SLog.warn(HeightAdjuster.TAG, String.format("checkThumbType: unknown id: %d", id));
                        }
                    }

                    // The starting margin is taken from the edge that the chosen thumb controls,
                    // so move offsets are added to the right baseline.
                    if (adjuster.thumbType == 1) {
                        // 记录按下时动画左边MARGIN
                        adjuster.startMargin = ml.leftMargin;
                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resetMargin: leftMargin: %d", ml.leftMargin));
                        }
                    } else if (adjuster.thumbType == 2) {
                        // 记录按下时动画上边MARGIN
                        adjuster.startMargin = ml.topMargin;
                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resetMargin: topMargin: %d", ml.topMargin));
                        }
                    } else if (adjuster.thumbType == 3) {
                        // 记录按下时动画右边MARGIN
                        adjuster.startMargin = ml.rightMargin;
                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resetMargin: rightMargin: %d", ml.rightMargin));
                        }
                    } else {
                        if (SLog.isLoggable()) {
                            SLog.warn(HeightAdjuster.TAG, String.format("resetMargin: unknown thumbType: %d", adjuster.thumbType));
                        }
                    }
                    // Returning true on down claims the gesture, so the following move and up
                    // events reach this listener.
                    r = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = e.getX();
                    final float y = e.getY();
                    final MarginLayoutParams ml = (MarginLayoutParams) getLayoutParams();

                    // 定位按钮当前left位置并更新偏移量
                    final int[] location = new int[2];
                    v.getLocationInWindow(location);
                    final float offsettedX = x + location[0];
                    final float offsettedY = y + location[1];
                    if (adjuster.thumbType == 1) {
                        // Example: startMargin 40, downX 100, finger now at 130 gives offset 30,
                        // so the new left margin is 70 before it is clamped to [minSideMargin,
                        // maxSideMargin].
                        final int offsetX = Math.round(offsettedX - adjuster.downX);
                        // 等于新的left margin
                        int newMargin = adjuster.startMargin + offsetX;

                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resizeTo: demanded left margin: %d, min_margin: %d, max_margin: %d",
                                newMargin, adjuster.minSideMargin, adjuster.maxSideMargin));
                        }
                        if(newMargin < adjuster.minSideMargin) {
                            newMargin = adjuster.minSideMargin;
                        } else if(newMargin > adjuster.maxSideMargin) {
                            newMargin = adjuster.maxSideMargin;
                        }
                        // The layout params object is changed in place; nothing is applied until
                        // the requestLayout call below.
                        ml.leftMargin = newMargin;
                        (adjuster.listener).onResizing(newMargin);
                    } else if (adjuster.thumbType == 2) {
                        // Top drags are clamped to 0..windowHeight and, unlike the side drags,
                        // send no onResizing callback.
                        final int offsetY = Math.round(offsettedY - adjuster.downY);
                        // 等于新的top margin
                        int newMargin = adjuster.startMargin + offsetY;

                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resizeTo: demanded top margin: %d, min_margin: %d, max_margin: %d",
                                    newMargin, adjuster.minTopMargin, adjuster.maxTopMargin));
                        }
                        if(newMargin < adjuster.minTopMargin) {
                            newMargin = adjuster.minTopMargin;
                        } else if(newMargin > adjuster.maxTopMargin) {
                            newMargin = adjuster.maxTopMargin;
                        }
                        ml.topMargin = newMargin;
                    } else if (adjuster.thumbType == 3) {
                        // The right margin shrinks as the finger moves right. Example: startMargin
                        // 40 and offset +30 give 10, which is then clamped to the side bounds.
                        final int offsetX = Math.round(offsettedX - adjuster.downX);
                        // 等于新的right margin
                        int newMargin = adjuster.startMargin - offsetX;

                        if (SLog.isLoggable()) {
                            SLog.debug(HeightAdjuster.TAG, String.format("resizeTo: demanded right margin: %d, min_margin: %d, max_margin: %d",
                                    newMargin, adjuster.minSideMargin, adjuster.maxSideMargin));
                        }
                        if(newMargin < adjuster.minSideMargin) {
                            newMargin = adjuster.minSideMargin;
                        } else if(newMargin > adjuster.maxSideMargin) {
                            newMargin = adjuster.maxSideMargin;
                        }
                        ml.rightMargin = newMargin;
                        (adjuster.listener).onResizing(newMargin);
                    } else {
                        if (SLog.isLoggable()) {
                            SLog.warn(HeightAdjuster.TAG, String.format("resizeTo: unknown thumbType: %d", adjuster.thumbType));
                        }
                    }
                    // Needed because changing the params fields in place does not trigger a layout
                    // pass by itself.
                    requestLayout();
                    r = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // 按上次最终高度调整输入法高度
                    final MarginLayoutParams ml = (MarginLayoutParams) getLayoutParams();
                    if (adjuster.thumbType == 1) {
                        (adjuster.listener).onLeftChanged(ml.leftMargin);
                    } else if (adjuster.thumbType == 2) {
                        // The reported top value adds the root layout's own top margin, which is 0
                        // when that layout or its margin params are missing.
                        adjuster.listener.onTopChanged(ml.topMargin + HeightAdjuster.getTopMargin(rootLayout));
                    } else if (adjuster.thumbType == 3) {
                        adjuster.listener.onRightChanged(ml.rightMargin);
                    } else {
                        if (SLog.isLoggable()) {
                            SLog.warn(HeightAdjuster.TAG, String.format("onResize: unknown thumbType: %d", adjuster.thumbType));
                        }
                    }
                }
                // fall through
                case MotionEvent.ACTION_CANCEL:
                    // 用以判断是否resizeTo中
                    adjuster.downX = 0;
                    // ACTION_UP falls through to here, so both release and cancel clear the press
                    // state; thumbType is left as is and is overwritten on the next down.
                    adjuster.downY = 0;
                    adjuster.startMargin = 0;
                    r = true;
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                case MotionEvent.ACTION_HOVER_EXIT:
                case MotionEvent.ACTION_HOVER_ENTER:
                // Hover and all other actions are also consumed.
                default:
                    r = true;
                    break;

            }
            return r;
        }
    };

    /**
     * onResizing fires on each left or right drag move with the clamped margin; the three Changed
     * callbacks fire once on release with the final value.
     */
    public interface IResizeListener {
        /**
         * 拖动左右滑块过程中通知当前边距
         */
        void onResizing(int leftMargin);

        void onLeftChanged(int leftMargin);

        void onTopChanged(int topMarginNew);

        void onRightChanged(int rightMargin);
    }

    /**
     * Holds the drag bounds, the fixed flag and the listener, plus mutable per-gesture fields that
     * the outer touch listener writes directly.
     */
    public static class HeightAdjuster {
        static final String TAG = "ResizeViewGroup$HeightAdjuster";

        int thumbType;

        // 最小顶部间距
        final int minTopMargin;

        final int maxTopMargin;

        final int minSideMargin;
        final int maxSideMargin;

        // 是否固定位置且不可调节动画
        final boolean fixed;

        // 用于接受OFFSET变化通知
        final IResizeListener listener;

        /**
         * The top range is always 0 to windowHeight; the side range comes from the caller and is
         * used for both left and right thumbs.
         */
        public HeightAdjuster(IResizeListener listener, boolean fixed, int windowHeight, int minSideMargin, int maxSideMargin) {
            this.listener = listener;
            this.fixed = fixed;

            this.minTopMargin = 0;
            this.maxTopMargin = windowHeight;
            this.minSideMargin = minSideMargin;
            this.maxSideMargin = maxSideMargin;
        }

        // 记录触点的绝对坐标, 所谓绝对坐标是指去除状态栏之后的物理屏幕上的相对坐标
        float downX;
        float downY;

        /**
         * Returns 0 when the layout is null or has no margin params, so the top callback can add
         * it without further checks.
         */
        static int getTopMargin(ViewGroup rootLayout) {
            if (null == rootLayout) {
                return 0;
            }
            if (!(rootLayout.getLayoutParams() instanceof MarginLayoutParams)) {
                return 0;
            }
            final MarginLayoutParams ml = (MarginLayoutParams) rootLayout.getLayoutParams();
            return ml.topMargin;
        }

        // 记录按下时边MARGIN
        int startMargin;
    }

    /**
     * With no adjuster the view counts as fixed, so setMargin zeroes the horizontal margins.
     */
    final boolean isFixed() {
        if (null != heightAdjuster) {
            return heightAdjuster.fixed;
        }
        return true;
    }
}
