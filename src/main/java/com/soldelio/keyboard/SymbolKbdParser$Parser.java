/*
 * Walks an XML keyboard layout as a stream of pull-parser events and turns its Keyboard, Row and
 * Key start tags into LatinRow and LatinKey objects on the owning SymbolKbdParser. Rows and keys
 * go straight into the owner's shared keyboard and currentRow fields, so each Key is attached to
 * the most recent Row before it. Key tags must therefore follow a Row tag. Keys with certain codes
 * are also recorded on named slots of the keyboard, and the loop ends at END_DOCUMENT by clearing
 * currentRow.
 */
package com.soldelio.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class SymbolKbdParser$Parser implements KeysParser.Parser {
    final SymbolKbdParser owner;
    
    SymbolKbdParser$Parser(SymbolKbdParser owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void parse(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        while(true) {
            int eventType = xmlResourceParser.next();
            // END_DOCUMENT
            if(eventType == 1) {
                break;
            }
            // only START_TAG events are handled
            if(eventType != 2) {
                continue;
            }
            String tagName = xmlResourceParser.getName();
            if(tagName.equals("Keyboard")) {
                Resources resources = this.owner.context.getResources();
                // Attributes of the Keyboard tag are obtained and released at once; no value is
                // read from them.
                resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), com.soldelio.ime.R.styleable.KeyboardData).recycle();
                continue;
            }
            if(tagName.equals("Row")) {
                Resources resources = this.owner.context.getResources();
                LatinRow row = new LatinRow(null);
                TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), com.soldelio.ime.R.styleable.LatinRow);
                // rowLeft and rowTop come from the LatinKey set at indices 14 and 15, the same
                // indices a key reads its width and height from, so they act as defaults for the
                // row's keys.
                row.rowIndex = attributes.getDimensionPixelSize(1, 0);
                row.rowOffset = attributes.getDimensionPixelSize(2, 0);
                row.isFirst = attributes.getBoolean(3, false);
                row.isLast = attributes.getBoolean(4, false);
                attributes.recycle();
                attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), com.soldelio.ime.R.styleable.LatinKey);
                row.rowLeft = attributes.getDimensionPixelSize(14, 0);
                row.rowTop = attributes.getDimensionPixelSize(15, 0);
                attributes.recycle();
                // The row becomes current before any of its keys are parsed, so later Key tags
                // attach to it.
                this.owner.currentRow = row;
                this.owner.currentRow.keyboard = this.owner.keyboard;
                this.owner.keyboard.add(this.owner.currentRow);
                continue;
            }
            if(tagName.equals("Key")) {
                Resources resources = this.owner.context.getResources();
                LatinKey key = new LatinKey(this.owner.currentRow);
                TypedArray attributes = resources.obtainAttributes(Xml.asAttributeSet(xmlResourceParser), com.soldelio.ime.R.styleable.LatinKey);
                key.scanIndex = attributes.getResourceId(0, LatinKey.sHiddenKeyCode);
                // Width and height fall back to the row's rowLeft and rowTop when the key leaves
                // them out.
                key.keyWidth = attributes.getDimensionPixelSize(14, this.owner.currentRow.rowLeft);
                key.keyHeight = attributes.getDimensionPixelSize(15, this.owner.currentRow.rowTop);
                TypedValue codesValue = new TypedValue();
                attributes.getValue(10, codesValue);
                // decimal or hexadecimal integer
                if(codesValue.type == 16 || (codesValue.type == 17)) {
                    int code = codesValue.data;
                    // The code comes from the integer value either way; CharsMap only decides
                    // whether codePoints gets a mapped array or an empty one.
                    int[] codes = CharsMap.getCodes(code);
                    if(codes == null) {
                        key.code = code;
                        key.codePoints = new int[0];
                    }
                    else {
                        key.code = code;
                        key.codePoints = codes;
                    }
                }

                key.isSticky = attributes.getBoolean(3, false);
                key.setDrawable(attributes.getDrawable(8));
                CharSequence text = attributes.getText(6);
                if(text != null) {
                    String value = text.toString();
                    // Values of length 0 or 1 are kept as they are, so a single space survives;
                    // longer ones are trimmed, so " ab " becomes "ab".
                    String trimmed = TextUtils.isEmpty(value) || value.length() <= 1 ? value : value.trim();

                    key.text = trimmed;
                }

                // With the default code and some text, the code becomes the text's first char, so
                // text "ab" gives code 97.
                if(key.getCode() == LatinKey.sDefaultKeyCode && !TextUtils.isEmpty(key.getText())) {
                    key.code = key.getText().charAt(0);
                }

                text = attributes.getText(5);
                if(text != null) {
                    key.altText = text.toString();
                }

                key.isRepeatable = attributes.getBoolean(1, true);
                // Codes 44 and 95 are never special, whatever the attribute says.
                if(key.getCode() != 44 && key.getCode() != 95){
                    key.isSpecial = attributes.getBoolean(4, false);
                } else {
                    key.isSpecial = false;
                }

                // Integer.MIN_VALUE marks a missing attribute; if it is missing or 0, the code
                // point is derived from text, which now holds the alternate text read at index 5,
                // and a derived 0 leaves labelCode unchanged.
                int labelCode = attributes.getInt(7, -2147483648);
                if((labelCode == 0) || (labelCode == -2147483648)) {
                    labelCode = KeysParser.toCodePoint(text);
                    if(labelCode != 0) {
                        key.labelCode = labelCode;
                    }
                }
                else {
                    key.labelCode = labelCode;
                }

                // Only keys in a row flagged first get padding, text scale and icon attributes;
                // only keys in a row flagged last get a weight.
                if(this.owner.currentRow.isFirst) {
                    key.hitPadding = attributes.getResourceId(16, LatinKey.sHiddenKeyCode);
                    key.textScale = attributes.getFloat(17, 0F);
                    key.iconRes = attributes.getResourceId(18, LatinKey.sHiddenKeyCode);
                    key.iconScale = attributes.getFloat(19, 0F);
                }

                if(this.owner.currentRow.isLast) {
                    key.weight = attributes.getFloat(20, 0F);
                }

                attributes.recycle();
                // The first matching code wins, so a key fills at most one keyboard slot; the
                // symbol slot is set only for two particular layout resources.
                if(key.getCode() == 10) {
                    this.owner.keyboard.spaceKey = key;
                    this.owner.keyboard.spaceKey.setDrawable(resources.getDrawable(2130837934));
                    this.owner.keyboard.spaceKey.text = null;
                }
                else if(key.getCode() == 32) {
                    this.owner.keyboard.enterKey = key;
                    key.pressedDrawable = key.drawable;
                }
                else if(key.getCode() == -1) {
                    this.owner.keyboard.deleteKey = key;
                }
                else if(key.getCode() == -1016) {
                    key.locked = true;
                    this.owner.keyboard.shiftKey = key;
                }
                else if((this.owner.xmlResId == 2131165198 || (this.owner.xmlResId == 2131165199)) && key.getCode() == 46) {
                    this.owner.keyboard.symbolKey = key;
                }

                // Shift codes are built after every field is set, and the key is added to the row
                // last.
                key.buildShiftCodes();
                key.pressState = -1;
                this.owner.currentRow.add(key);
            }
        }

        // Cleared so the builder holds no row once the document ends.
        this.owner.currentRow = null;
    }
}
