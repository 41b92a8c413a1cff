package com.soldelio.base;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setScrollableTabMinWidth(int value) {
        try {
            Field scrollableTabMinWidthField = TabLayout.class.getDeclaredField("mScrollableTabMinWidth");
            scrollableTabMinWidthField.setAccessible(true);
            scrollableTabMinWidthField.set(this, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.a(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.a(e);
        } catch (Throwable e) {
            ThrowableExtension.a(e);
        }
    }

    public final void setRequestedTabMaxWidth(int value) {
        try {
            Field requestedTabMaxWidthField = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
            requestedTabMaxWidthField.setAccessible(true);
            requestedTabMaxWidthField.set(this, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.a(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.a(e);
        } catch (Throwable e) {
            ThrowableExtension.a(e);
        }
    }
}
