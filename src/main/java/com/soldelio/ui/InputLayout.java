/*
 * Lays out the keyboard window from sizes held by InterfaceInfo rather than from its parent's
 * constraints. It stacks three children: a content group sized to the candidate bar, an input
 * group for the keyboard below it, and a second input group spanning both. onMeasure and onLayout
 * compute the same keyboard height, shrinking it through CommonUtils.adjustKeyboardHeight only
 * when KbdConfig reports it available, and both push the stack to the bottom of the total height.
 * When the keyboard is dimmed, a translucent overlay is painted over everything from the content
 * group down.
 */
package com.soldelio.ui;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.keyboard.KbdConfig;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.CommonUtils;

public class InputLayout extends RelativeLayout {
    /**
     * Cached after inflation for dispatchDraw; onMeasure and onLayout look the group up again on
     * each pass.
     */
    private ViewGroup contentGroup;
    private Paint paint = new Paint();

    public InputLayout(Context context) {
        super(context);
    }

    public InputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InputLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentGroup = (ViewGroup) findViewById(R.id.content_group);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children draw first so the dim overlay lands on top of them.
        super.dispatchDraw(canvas);
        // Dark translucent overlay from the content group down to the bottom
        if (contentGroup != null && RunningStatus.getInstance().isKeyboardDimmed()) {
            int width = getWidth();
            int top = contentGroup.getTop();
            int height = getHeight();
            paint.setColor(1275068416);
            canvas.drawRect(0, top, width, height, paint);
        }
    }

    /**
     * Example with adjustment unavailable, input area 800, bar 100, total 1000: childTop = 1000 -
     * 800 = 200, so the content group spans 200 to 300, input_group 300 to the bottom and
     * input_group2 200 to the bottom.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int screenHeight = InterfaceInfo.getInstance().getInputAreaHeight();
        int height = InterfaceInfo.getInstance().getCandidateBarHeight();
        int top2 = InterfaceInfo.getInstance().getTotalHeight();
        int mainKeyboardHeight = screenHeight - height;
        int realMainKeyboardHeight = CommonUtils.adjustKeyboardHeight(mainKeyboardHeight) + height;

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_group);
        View inputLayout = findViewById(R.id.input_group);
        View inputLayout2 = findViewById(R.id.input_group2);

        // If any child is missing, the positions from the base RelativeLayout pass are left as
        // they are.
        if (viewGroup == null || inputLayout == null || inputLayout2 == null) {
            return;
        }

        final int childTop;
        if (KbdConfig.getInstance().isAvailable()) {
            childTop = top2 - realMainKeyboardHeight;
        } else {
            childTop = top2 - screenHeight;
        }
        viewGroup.layout(0, childTop + 0, right - left, childTop + 0 + height);
        inputLayout.layout(0, childTop + height, right - left, bottom - top);
        inputLayout2.layout(0, childTop + 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Incoming specs are ignored; every size comes from InterfaceInfo, and each child is
        // measured with EXACTLY specs.
        int childWidth = InterfaceInfo.getInstance().getKeyboardWidth();
        int childHeight = InterfaceInfo.getInstance().getCandidateBarHeight();
        int height = InterfaceInfo.getInstance().getTotalHeight();
        int inputAreaHeight = InterfaceInfo.getInstance().getInputAreaHeight();

        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_group);
        final View inputLayout = findViewById(R.id.input_group);
        final View inputLayout2 = findViewById(R.id.input_group2);

        if (viewGroup != null) {
            viewGroup.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // Same keyboard height as onLayout: input area minus bar, adjusted only when KbdConfig is
        // available, so measured and laid-out sizes agree.
        int keyboardHeight = inputAreaHeight - childHeight;
        if (KbdConfig.getInstance().isAvailable()) {
            keyboardHeight = CommonUtils.adjustKeyboardHeight(keyboardHeight);
        }
        if (inputLayout != null) {
            inputLayout.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY));
        }
        if (inputLayout2 != null) {
            // input_group2 covers bar plus keyboard, matching its layout from childTop down.
            inputLayout2.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(keyboardHeight + childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(childWidth, height);
    }

    @Override
    public boolean dispatchDragEvent(final DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            return true;
        } else {
            return super.dispatchDragEvent(event);
        }
    }
}
