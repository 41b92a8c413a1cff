package com.soldelio.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.soldelio.ime.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Text view that loads its font from the asset path in the TtfTextView attribute (index 0), like
 * TtfButton: only when the system language is English, Rubik Regular when no font is named, and
 * "fonts/" prefixed to names without it. Loaded typefaces are shared by all instances.
 */
public class TtfTextView extends AppCompatTextView {
    private static final String TAG = "TtfTextView";
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public TtfTextView(Context context) {
        super(context);
    }

    public TtfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TtfTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TtfTextView);
        String font = array.getString(0);
        array.recycle();
        loadFont(context, font);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        getPaint().setAntiAlias(true);
    }

    private boolean loadFont(Context context, String fontName) {
        if (!Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("en")) {
            return false;
        }
        if (fontName == null || fontName.equalsIgnoreCase("null")) {
            fontName = "fonts/Rubik-Regular.ttf";
        }
        String fontPath = fontName.contains("fonts") ? fontName : "fonts/" + fontName;
        Typeface typeface;
        synchronized (TYPEFACES) {
            typeface = TYPEFACES.get(fontPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontPath);
                } catch (RuntimeException e) {
                    Log.d(TAG, "Could not get typeface: " + fontPath, e);
                    return false;
                }
                TYPEFACES.put(fontPath, typeface);
            }
        }
        setTypeface(typeface);
        return true;
    }
}
