package com.soldelio.keyboard.views.keyboard.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout helpers for the input view: sizing the IME window and its input area, and placing
 * floating views (key previews) at absolute positions inside a parent through margins.
 */
public final class ViewLayoutUtils {
    private ViewLayoutUtils() {
    }

    /** Zero-size layout params of the parent's kind, to be placed later with placeView. */
    public static ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup parent) {
        return createLayoutParams(parent, 0, 0);
    }

    public static ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup parent, int width, int height) {
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        }
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        }
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        return new ViewGroup.MarginLayoutParams(width, height);
    }

    /** Puts the view at (x, y) of its parent with the given size. */
    public static void placeView(View view, int x, int y, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            marginLayoutParams.width = width;
            marginLayoutParams.height = height;
            marginLayoutParams.setMargins(x, y, 0, 0);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /** The IME window spans the screen's width and its height follows the input view. */
    public static void applyWindowLayout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /** Sets the view's layout height (MATCH_PARENT, WRAP_CONTENT or pixels). */
    public static void applyLayoutSize(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static void refreshLayout(View view) {
        if (view != null) {
            view.requestLayout();
        }
    }
}
