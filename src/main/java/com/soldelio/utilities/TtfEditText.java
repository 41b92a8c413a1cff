/*
 * An edit text that applies a font asset named by the first TtfTextView attribute, and only when
 * the system locale language starts with "en". loadFont resolves the name to a fonts/ path and
 * loads it through a per-instance slot for Regular, Medium or Light paths, or directly otherwise.
 * Failures are logged with the tag TextView. setTypeface is overridden so that every typeface set
 * also enables anti-aliasing.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

public class TtfEditText extends AppCompatEditText{

	Typeface regularTypeface = null;
	Typeface mediumTypeface = null;
	Typeface lightTypeface = null;
	
	/**
	 * This code-only constructor loads no font and keeps the default typeface.
	 */
	public TtfEditText(Context context) {
		super(context);
	}

	public TtfEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public TtfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TtfTextView);
        // getString gives null when the attribute is absent; loadFont then uses
        // fonts/Rubik-Regular.ttf.
        String font = array.getString(0);
        loadFont(context, font);
        array.recycle();
	}
	
	@Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        getPaint().setAntiAlias(true);//抗锯齿
    }
	
	private boolean loadFont(Context context, String fontName) {
		if(!Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("en")) {
			return false;
		}
		
		// The literal text "null", in any letter case, is treated like a missing name.
		if(fontName == null || fontName.equalsIgnoreCase("null")) {
			fontName = "fonts/Rubik-Regular.ttf";
		}
		
		String fontPath = fontName;
		// Example: "Rubik-Light.ttf" does not contain "fonts", so it becomes
		// "fonts/Rubik-Light.ttf" and loads through the Light slot.
		if (!fontName.contains("fonts")) {
			fontPath = "fonts/" + fontName;
		}

        // for typeface caching support
        Typeface typeface = null;
        
        if (fontPath.contains("Regular")) {
        	typeface = loadRegularTypeface(context, fontPath);
        } else if(fontPath.contains("Medium")) {
        	typeface = loadMediumTypeface(context, fontPath);
        } else if(fontPath.contains("Light")) {
        	typeface = loadLightTypeface(context, fontPath);
        } else {
            // Fonts of other weights are not cached. A failed load returns false before
            // setTypeface is called, leaving the current typeface in place.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TextView", "Could not get typeface:" + ex.getMessage() + " " + fontName);
                }                return false;
            }
        }
        
        setTypeface(typeface);
        
        return true;
    }
	
	/**
	 * The slot is keyed by weight, not by path, so after the first success the same Typeface is
	 * returned for any Regular path. A failure leaves the slot null.
	 */
	private Typeface loadRegularTypeface(Context context, String fontName) {
		if(regularTypeface == null) {
            try {
                regularTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TextView", "Could not get typeface:" + ex.getMessage() + " " + fontName);
                }            }

		}
		
		return regularTypeface;
	}
	
	private Typeface loadMediumTypeface(Context context, String fontName) {
		if(mediumTypeface == null) {
            try {
                mediumTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TextView", "Could not get typeface:" + ex.getMessage() + " " + fontName);
                }            }

		}
		
		return mediumTypeface;
	}
	
	private Typeface loadLightTypeface(Context context, String fontName) {
		if(lightTypeface == null) {
            try {
                lightTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TextView", "Could not get typeface:" + ex.getMessage() + " " + fontName);
                }            }

		}
		
		return lightTypeface;
	}
}
