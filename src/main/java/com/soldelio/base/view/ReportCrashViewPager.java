/*
 * A ViewPager that adds context to drawing crashes and absorbs some touch-handling exceptions. An
 * optional string from the ReportCrashViewPager styleable, together with the adapter's class name,
 * is put into the message of a RuntimeException rethrown from draw. IndexOutOfBounds and
 * IllegalArgument errors raised during touch handling are swallowed and reported as consumed.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldelio.ime.R;

public class ReportCrashViewPager extends ViewPager {

    private String debugInfo = "";

    public ReportCrashViewPager(Context context) {
        this(context, null);
    }

    public ReportCrashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.ReportCrashViewPager);
            // Attribute index 0 is read here; getString gives null when it is unset, and that null
            // then shows as "null" in the crash text. Any failure leaves the empty default.
            debugInfo = a.getString(0);
        } catch (Throwable ignored) {
            // Debug info is optional; attribute errors are ignored.
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (RuntimeException e) {
            // Only e's message is copied into the new exception, and e is not attached as its
            // cause.
            throw new RuntimeException("ReportCrashViewPager: " + debugInfo + ", "
                    + "PagerAdaptor Type is " + getAdapterType() + ", " + e.getMessage());
        }
    }

    private String getAdapterType() {
        String adapter;
        try {
            PagerAdapter pagerAdapter = getAdapter();
            // Both a missing adapter and any error while reading it give the text "null".
            adapter = (pagerAdapter == null) ? "null" : pagerAdapter.getClass().getName();
        } catch (Throwable throwable) {
            adapter = "null";
        }
        return adapter;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            return super.onTouchEvent(ev);
        }catch (final IndexOutOfBoundsException e){
            // Returning true marks the event as consumed, so it is not passed on to parents.
            return true;
        } catch (final IllegalArgumentException e1){
            return true;
        }
    }

}
