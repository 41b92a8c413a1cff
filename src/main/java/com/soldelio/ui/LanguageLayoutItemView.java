/*
 * Holds one language-layout choice, a name label and a keyboard preview, and paints a border over
 * its children while selected. onFinishInflate caches the two child views, while the container
 * assigns index and toggles the selected state.
 */
package com.soldelio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.PreviewKeyboardViewContainer;

/**
 * Language Layout Item View.
 */

public class LanguageLayoutItemView extends LinearLayout {
    private Drawable borderDrawable;
    TextView nameView;
    PreviewKeyboardViewContainer previewContainer;
    /**
     * Position in the owning container's item list; stays -1 until the container assigns it.
     */
    int index = -1;

    public LanguageLayoutItemView(Context context) {
        this(context, null);
    }

    public LanguageLayoutItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageLayoutItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        /// Draws the selected border;
        super.dispatchDraw(canvas);
        // The border is drawn after super.dispatchDraw so it sits on top of the name and preview;
        // the drawable is loaded on first selected draw and its bounds are reset only when they
        // differ from the view's size.
        if (isSelected()) {
            if (borderDrawable == null) {
                borderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.language_layout_selected_border);
            }
            Rect bounds = borderDrawable.getBounds();
            if (bounds.width() != getWidth() || bounds.height() != getHeight()) {
                borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
            borderDrawable.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both fields stay null until inflation finishes, so callers may use them only on an
        // inflated view.
        nameView = (TextView) findViewById(R.id.layout_name);
        previewContainer = (PreviewKeyboardViewContainer) findViewById(R.id.preview_container);
    }

    public int getIndexOfParent() {
        return index;
    }
}
