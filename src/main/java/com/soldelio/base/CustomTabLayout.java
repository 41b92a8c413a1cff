/*
 * Sets the minimum width of scrollable tabs and the requested maximum tab width. TabLayout keeps
 * both in private fields, so they are written through reflection. Any failure, such as a field
 * name the TabLayout in use lacks, is printed and leaves the width unchanged.
 */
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
            // Support library 28 names its fields without the "m" prefix of earlier versions.
            Field scrollableTabMinWidthField = TabLayout.class.getDeclaredField("scrollableTabMinWidth");
            scrollableTabMinWidthField.setAccessible(true);
            // The int value is boxed for Field.set and unboxed again into the int field.
            scrollableTabMinWidthField.set(this, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void setRequestedTabMaxWidth(int value) {
        try {
            // A TabLayout without this exact field name throws here; the exception is only
            // printed.
            Field requestedTabMaxWidthField = TabLayout.class.getDeclaredField("requestedTabMaxWidth");
            requestedTabMaxWidthField.setAccessible(true);
            requestedTabMaxWidthField.set(this, value);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
