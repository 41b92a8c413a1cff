/*
 * Creates item and drop-down views by inflating two stored layout resources, leaving the binding
 * to subclasses.
 */
package com.soldelio.utilities.drag;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DragSortCursorAdapter that inflates its item and drop-down views from
 * layout resources.
 */
public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {

    private int layoutResource;

    private int dropDownLayoutResource;

    private LayoutInflater inflater;

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params and the list adds the view
        // itself.
        return inflater.inflate(layoutResource, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutResource, parent, false);
    }

}
