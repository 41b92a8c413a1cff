/*
 * Text view that, when its width is wrap_content, freezes that width once text has been measured,
 * setting it to the measured width plus 10 pixels so the layout width stops following the content.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoFixedWidthTextView extends TextView {
    private static final String TAG = "AutoFixedWidthTextView";

    public AutoFixedWidthTextView(Context context) {
        super(context);
    }

    public AutoFixedWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFixedWidthTextView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Views whose width is already exact or match_parent are left alone and get no listener.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        // Returning true lets this frame draw normally and keeps the listener for
                        // a later frame, until text exists and has a non-zero measured width.
                        if (TextUtils.isEmpty(getText())) {
                            return true;
                        }
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            if (getMeasuredWidth() == 0) {
                                return true;
                            }
                            lp.width = getMeasuredWidth() + 10;
                        }
                        // Removed after one adjustment; returning false cancels the current draw
                        // pass.
                        getViewTreeObserver().removeOnPreDrawListener(this);

                        return false;
                    }
                });


    }
}
