package com.soldelio.utilities;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtils {


    /**
     * find the text view by id and set the customized font on it
     *
     * @param viewGroup the parent to search in
     * @param viewId    id of the text view
     * @return the text view found
     */
    public static TextView findAndApplyTypeface(ViewGroup viewGroup, int viewId) {
        // The id must name a TextView under viewGroup. Otherwise the cast or the next line throws.
        TextView textView = (TextView) viewGroup.findViewById(viewId);
        Typeface typeface = FontsHelper.getInstance().getTypeface(textView.getContext());
        textView.setTypeface(typeface);
        return textView;
    }
}
