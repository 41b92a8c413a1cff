/*
 * A button that, on English system locales only, sets its typeface from a font asset named by the
 * first TtfTextView styleable attribute in XML. The name is normalized to a path under fonts/,
 * then loaded through a per-instance slot chosen by Regular, Medium or Light in the path; any
 * other name is created directly. Every typeface change also turns on anti-aliasing of the paint.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;

public class TtfButton extends AppCompatButton{

	Typeface regularTypeface = null;
	Typeface mediumTypeface = null;
	Typeface lightTypeface = null;
	
	/**
	 * Without attributes no font is loaded, so the button keeps its default typeface.
	 */
	public TtfButton(Context context) {
		super(context);
	}

	public TtfButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public TtfButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TtfTextView);
        // Index 0 is the first attribute in TtfTextView. A missing value gives null, which
        // loadFont treats as the Regular default.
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
		// The check uses the system configuration rather than the app's, so a non-English device
		// keeps the default font whatever the XML says.
		if(!Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("en")){
		    return false;
        }
		
        if(fontName == null || fontName.equalsIgnoreCase("null")) {
        	fontName = "fonts/Rubik-Regular.ttf";
        }
        
        String fontPath = fontName;
        // Names that already contain "fonts" anywhere are used as given. "Rubik-Medium.ttf"
        // becomes "fonts/Rubik-Medium.ttf" and takes the Medium slot.
        if (!fontName.contains("fonts")) {
        	fontPath = "fonts/" + fontName;
        }

        // for typeface caching support
        Typeface typeface = null;
        
        // Regular is tested first, so a path naming both Regular and Medium uses the Regular slot.
        // Once a slot is filled, it is returned even for a different path of the same weight.
        if (fontPath.contains("Regular")) {
        	typeface = loadRegularTypeface(context, fontPath);
        } else if(fontPath.contains("Medium")) {
        	typeface = loadMediumTypeface(context, fontPath);
        } else if(fontPath.contains("Light")) {
        	typeface = loadLightTypeface(context, fontPath);
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TtfButton", "Could not get typeface:" + ex.getMessage()  + " " + fontName);
                }
                return false;
            }
        }
        
        setTypeface(typeface);

        return true;
    }
	
	/**
	 * On failure the slot stays null and null is returned, so loadFont passes null to setTypeface;
	 * a later call would try the load again.
	 */
	private Typeface loadRegularTypeface(Context context, String fontName) {
		if(regularTypeface == null) {
            try {
                regularTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (final Exception ex) {
                if (SLog.isEnabled()) {
                    SLog.d("TtfButton", "Could not get typeface:" + ex.getMessage() + " " + fontName);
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
                    SLog.d("TtfButton", "Could not get typeface:" + ex.getMessage() + " " + fontName);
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
                    SLog.d("TtfButton", "Could not get typeface:" + ex.getMessage() + " " + fontName);
                }            }
		}
		
		return lightTypeface;
	}
}
