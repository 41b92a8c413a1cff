/*
 * swapCursor resolves columnNames to column indices for each new cursor, and bindView then pairs
 * columnIndices[i] with viewIds[i], letting an optional ViewBinder take over each view before the
 * default text or image binding. convertToString prefers a converter, then a fixed column, then
 * the superclass. A cursor must be swapped in before binding so the indices exist.
 */
package com.soldelio.utilities.drag;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds cursor columns to TextViews and ImageViews of the item views.
 * Every cursor column in columnNames is mapped to the view with the
 * matching id in viewIds.
 */
public class SimpleDragSortCursorAdapter extends ResourceDragSortCursorAdapter {

    protected int[] columnIndices;

    protected int[] viewIds;

    String[] columnNames;

    private ViewBinder viewBinder;

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewBinder binder = viewBinder;
        // The loop runs over viewIds, so columnIndices needs at least as many entries.
        final int count = viewIds.length;
        final int[] from = columnIndices;
        final int[] to = viewIds;

        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(to[i]);
            if (v != null) {
                boolean bound = false;
                if (binder != null) {
                    // A true result skips the default binding for this view only; the binder is
                    // asked again for each view.
                    bound = binder.handleBinding();
                }

                if (!bound) {
                    String text = cursor.getString(from[i]);
                    if (text == null) {
                        text = "";
                    }

                    if (v instanceof TextView) {
                        ((TextView) v).setText(text);
                    } else if (v instanceof ImageView) {
                        ImageView iv = (ImageView) v;
                        try {
                            // Text that parses as an integer is used as a drawable resource id;
                            // anything else is parsed as a URI string.
                            int value = Integer.parseInt(text);
                            iv.setImageResource(value);
                        } catch (NumberFormatException nfe) {
                            iv.setImageURI(Uri.parse(text));
                        }
                    } else {
                        // Only TextView and ImageView targets are supported; any other view type
                        // with a listed id fails binding.
                        throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                " view that can be bounds by this SimpleCursorAdapter");
                    }
                }
            }
        }
    }

    private CursorToStringConverter converter;

    private int stringColumnIndex;

    @Override
    public CharSequence convertToString(Cursor cursor) {
        CursorToStringConverter cvt = converter;
        if (cvt != null) {
            return cvt.convert();
        }

        // A negative index falls through to the superclass conversion.
        int index = stringColumnIndex;
        if (index >= 0) {
            return cursor.getString(index);
        }

        return super.convertToString(cursor);
    }


    @Override
    public Cursor swapCursor(Cursor c) {
        final String[] from = columnNames;
        if (c != null) {
            int count = from.length;
            // The index array is reused when its length still matches; getColumnIndexOrThrow
            // throws IllegalArgumentException for a missing column, before the cursor is swapped.
            if (columnIndices == null || columnIndices.length != count) {
                columnIndices = new int[count];
            }
            for (int i = 0; i < count; i++) {
                columnIndices[i] = c.getColumnIndexOrThrow(from[i]);
            }
        } else {
            // A null cursor clears the indices, so bindView can't run until a new cursor arrives.
            columnIndices = null;
        }

        return super.swapCursor(c);
    }

    public interface ViewBinder {
        /**
         * @return true if the binding was handled, false to let the adapter
         *         bind the view itself
         */
        boolean handleBinding();
    }

    public interface CursorToStringConverter {
        /**
         * @return a CharSequence representing the cursor
         */
        CharSequence convert();
    }

}
