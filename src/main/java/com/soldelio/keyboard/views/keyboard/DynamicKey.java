/*
 * A keyboard key whose code, label, draw attributes and text size change whenever its CombineRule
 * has a result. The combined code is the code point of the key's last secondary key. getLabel
 * builds the combined text as the rule's result followed by that character, and it stores the
 * label that measureWidth then fits inside the key. Fitted sizes are cached per label in a static
 * map shared by every DynamicKey, and clearCache empties that map.
 */
package com.soldelio.keyboard.views.keyboard;

import android.graphics.Paint;
import android.graphics.Rect;

import com.soldelio.keyboard.dynamickbd.CombineRule;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyRowVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardRow;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.keyboard.views.keyboard.utils.TypefaceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldelio.keyboard.KeyboardOuterClass;

public class DynamicKey extends Key {

    private CombineRule combineRule;
    private KeyDrawAttributes combinedDrawAttributes;
    private String combinedLabel;
    private int combinedKeyCode;

    public DynamicKey(KeyboardOuterClass.Key keyModel, KeyboardParams params, KeyboardRow row, CombineRule rule) {
        super(keyModel, params, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
        combineRule = rule;
        combinedDrawAttributes = params.drawAttributes.specialAttributes;
        // The key model must have at least one secondary key; with an empty array this index would
        // throw.
        combinedKeyCode = secondaryKeys[secondaryKeys.length - 1].codePoint;
    }

    @Override
    public final KeyVisualAttributes getVisualAttributes(KeyboardVisualAttributes attrs) {
        List<KeyRowVisualAttributes> rowsVisualAttrs = attrs.keyRows;
        // The row is picked as typeCode modulo the row count; for example, typeCode 5 with 3 rows
        // uses row 2.
        KeyVisualAttributes attrSelf = rowsVisualAttrs.get(typeCode % rowsVisualAttrs.size()).getKey(
                index);
        KeyVisualAttributes specific = attrs.keyAttributes.get(getBaseType());
        // When a type-specific attribute object exists, the row's backgrounds and shader are
        // written into that shared object, so every key of the same base type sees them too.
        if (specific != null) {
            specific.pressedBackground = attrSelf.pressedBackground;
            specific.normalBackground = attrSelf.normalBackground;
            specific.shader = attrSelf.shader;
            return specific;
        } else {
            return attrSelf;
        }
    }

    @Override
    public final KeyDrawAttributes getDrawAttributes() {
        if (combineRule.hasResult()) {
            return combinedDrawAttributes;
        }
        return super.getDrawAttributes();
    }

    /**
     * Every index gives the same code, which is the combined code while the rule has a result.
     */
    @Override
    public final int getCodeAt(int index) {
        return getCode();
    }

    @Override
    public final int getCode() {
        if (combineRule.hasResult()) {
            return this.combinedKeyCode;
        } else {
            return super.getCode();
        }
    }

    @Override
    public final String getLabel() {
        if (combineRule.hasResult()) {
            CombineRule rule = combineRule;
            // The rule's scratch buffer is reused, so the text is copied out with toString before
            // the next key overwrites it.
            rule.scratch.setLength(0);
            rule.scratch.append(rule.result);
            rule.scratch.append(Character.toChars(this.combinedKeyCode));
            String newText = rule.scratch.toString();
            // A change of label resets fittedTextSize, so the next measureWidth call fits the new
            // text instead of reusing the old size.
            if (!StringUtils.contentEquals(newText, combinedLabel)) {
                fittedTextSize = 0;
                combinedLabel = newText;
            }
            return combinedLabel;
        } else {
            combinedLabel = null;
        }
        return super.getLabel();
    }

    private float fittedTextSize = 0;

 
    private static Map<String, Float> textSizeCache = new HashMap<>();

    public static void clearCache() {
        textSizeCache.clear();
    }

    /**
     * measureWidth depends on getLabel having run first, because combinedLabel is only set there.
     * The call also leaves the paint's text size changed.
     */
    @Override
    public final float measureWidth(KeyDrawParams params, Paint paint) {
        float size = super.measureWidth(params, paint);
        if (combineRule.hasResult()) {
            // The shared cache is checked before this key's own fitted size, and a cache hit
            // returns without storing fittedTextSize.
            if (textSizeCache.containsKey(combinedLabel)) {
                return textSizeCache.get(combinedLabel);
            }
            float capHeight = TypefaceUtils.getTextHeight(paint);
            float verticalPadding = getKeyHeight(params) * getHeight() + capHeight / 2;
            if (fittedTextSize != 0) {
                return fittedTextSize;
            }
            paint.setTextSize(size);
            Rect bounds = TypefaceUtils.getTextBounds(combinedLabel, paint);
            float expect = size;
            // Each test shrinks the size in proportion to the overflow. For example, with size 40,
            // key width 100, bounds.left 0 and bounds.width() 120, the left half is 60, which is
            // at least 50, so the size becomes 100 * 40 / 2 / 60, about 33.3.
            if (-bounds.top >= verticalPadding) {
                expect = Math.min(-size * verticalPadding / bounds.top, expect);
            }
            if (bounds.bottom > getHeight() - verticalPadding) {
                expect = Math.min((getHeight() - verticalPadding) * size / bounds.bottom, expect);
            }
            if (bounds.width() / 2 - bounds.left >= getWidth() / 2) {
                expect = Math.min(getWidth() * size / 2 / (bounds.width() / 2 - bounds.left), expect);
            }
            if (bounds.right - bounds.width() / 2 >= getWidth() / 2) {
                expect = Math.min(size * getWidth() / 2 / (bounds.right - bounds.width() / 2), expect);
            }
            fittedTextSize = expect;
            textSizeCache.put(combinedLabel, expect);
            return expect;
        }
        return size;
    }
}
