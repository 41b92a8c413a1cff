/*
 * Computes and caches text sizing for key labels. The constructor measures the default Paint font
 * once to build a linear model of line height against text size, and fitTextSize solves that model
 * for a size whose line height fits a limit. getRecord sorts each key into a label type, looks up
 * a cached record by type, rowX, rowY and text, and computes a new one on a miss. Pooled cache
 * keys come from a Recycler and go back to it only on cache hits.
 */
package com.soldelio.keyboard.interaction.draw;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.soldelio.keyboard.LatinKey;
import com.soldelio.keyboard.interaction.Recycler;

import java.util.HashMap;
import java.util.Map;

public class AutoFitRecord {

    private Context context;

    private float fontLineHeight;

    private float fontHeightScale;

    private float baseHeightScale;

    private float baseBottomScale;

    public AutoFitRecord(Context context) {
        this.context = context;
        Paint paint = new Paint();
        paint.setTextSize(0f);

        // Line height at size 0 is the model's constant term.
        fontLineHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

        paint.setTextSize(50f);
        // Slope of line height per unit text size, from sizes 0 and 50; e.g. line heights 0 and
        // 58.6 give 1.172.
        fontHeightScale = (paint.getFontMetrics().bottom - paint.getFontMetrics().top - fontLineHeight) / 50f;

        paint.setTextSize(50f);
        Rect bounds = new Rect();
        paint.getTextBounds("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", 0, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length(), bounds);
        // Ink height of the Latin alphabet per unit size, and the share of that height lying below
        // the baseline.
        baseHeightScale = bounds.height() / 50f;
        baseBottomScale = bounds.bottom / (float) bounds.height();
    }

    private Map keyRecordCache = new HashMap();
    private Recycler keyRecycler = new Recycler(new AutoFitRecord$KeyFactory());

    public final AutoFitRecord$Record getRecord(LatinKey key) {
        // Label types: 0 display text, 1 legacy label, 2 single character,
        // 3 longer text, 4 no text, 5 enter key
        int type;
        // Checks run in this order, so an enter key is type 5 whatever its text, and types 1, 0
        // and 2 apply only to one-character text; e.g. "a" with a legacy label is type 1.
        if (TextUtils.isEmpty(key.getText())) {
            type = 4;
        } else if (key.getCode() == 10) {
            type = 5;
        } else if (key.getText().length() > 1) {
            type = 3;
        } else if (TextUtils.isEmpty(key.legacyLabel) == false) {
            type = 1;
        } else if (TextUtils.isEmpty(key.getDisplayText()) == false) {
            type = 0;
        } else {
            type = 2;
        }
        if (type == 4) {
            // Keys without text get no record, and no pooled key is taken.
            return null;
        }
        AutoFitRecord$Key recordKey = (AutoFitRecord$Key) keyRecycler.obtain();
        // Highlighted keys are sized differently, so they are cached under a separate type value.
        recordKey.type = key.isHighlighted() ? -1 - type : type;
        recordKey.rowY = key.rowY;
        recordKey.rowX = key.rowX;
        recordKey.text = key.getText();
        AutoFitRecord$Record record = (AutoFitRecord$Record) keyRecordCache.get(recordKey);
        if (record != null) {
            // On a hit the probe key returns to the pool; on a miss it becomes the map's key and
            // is never offered back.
            keyRecycler.offer(recordKey);
            return record;
        }
        record = new AutoFitRecord$Record();
        if (type == 0) {
            float bottomMarginRatio = 0.066f;
            float tHeight = 0.21f;
            float bRatio = 0.5f;
            float rRatio = 0.49f;
            boolean isTall = key.rowY > key.rowX;
            if (isTall) {
                bRatio = 0.75f;
                rRatio = 0.56f;

                bottomMarginRatio = 0.1f;
                tHeight = 0.24f;
            }

            record.textSize = computeCenterSize(key);
            // Sized so the alphabet's ink height is tHeight of rowX: with rowX 100 and a key that
            // is not tall, the hint aims at 21 px of ink.
            record.hintTextSize = key.rowX * tHeight / this.baseHeightScale;
            record.hintX = bRatio;
            record.hintBaseline = (1f - baseBottomScale) * tHeight + bottomMarginRatio;
            if (isTall) {
                record.baseline = 0.9f - rRatio * baseBottomScale;
            } else {
                record.baseline = 0.77779996f - rRatio * baseBottomScale;
            }
        } else if (type == 2) {
            record.textSize = computeCenterSize(key);
            record.heightRatio = 0.65f;
            record.widthRatio = 0.61f;
        } else if (type == 3) {
            Paint mPaint = new Paint();
            // Starts from 16 sp rounded, fitted to a line height of 0.55 of rowX, then shrinks by
            // 1 until the text's width is at most 0.7 of rowY.
            float textSize = fitTextSize(mPaint, (16f * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f, key.rowX * 0.55f);
            mPaint.setTextSize(textSize);
            float textHeight = key.rowY * 0.7f;
            while (mPaint.measureText(key.getText()) > textHeight) {
                textSize -= 1f;
                mPaint.setTextSize(textSize);
            }
            record.textSize = textSize;
        } else if (type == 5) {
            fitEnterRecord(record, key);
        } else if (type == 1) {
            Paint mPaint = new Paint();
            boolean tall = key.rowY > key.rowX;
            // The main label fits a line height of 0.6 of rowX when tall, else 0.55; the sub label
            // fits 0.25 of rowX from a start of half rowX.
            float textSize = fitTextSize(mPaint, key.rowX, key.rowX * (tall ? 0.6f : 0.55f));
            record.textSize = textSize;
            record.baseline = 0.5f;
            textSize = fitTextSize(mPaint, key.rowX * 0.5f, key.rowX * 0.25f);
            record.subTextSize = textSize;
        }
        keyRecordCache.put(recordKey, record);
        return record;
    }

    private void fitEnterRecord(AutoFitRecord$Record record, LatinKey key) {
        Paint mPaint = new Paint();
        // Fitted to a line height of 0.57 of rowX, then shrunk by 1 until the text width is at
        // most that same 0.57 of rowX.
        float textSize = fitTextSize(mPaint, key.rowX, key.rowX * 0.95f * 0.6f);
        mPaint.setTextSize(textSize);
        float maxWidth = key.rowX * 0.95f * 0.6f;
        while (mPaint.measureText(key.getText()) > maxWidth) {
            textSize -= 1f;
            mPaint.setTextSize(textSize);
        }
        record.textSize = textSize;
        record.baseline = 0.5f;
    }

    private float computeCenterSize(LatinKey lk) {
        Paint paint = new Paint();
        int keyboardCanvasRectWidth = lk.rowX;
        if (lk.isHighlighted()) {
            // Highlighted keys divide the width by the constant, so sizing starts from a larger
            // width.
            keyboardCanvasRectWidth = Math.round(keyboardCanvasRectWidth / 0.78313255f);
        }
        // Example: rowX 100 with rowY 80 gives a line-height limit of 55; with rowY 120 it gives
        // 70.
        float adjustedSize = keyboardCanvasRectWidth * (lk.rowY > keyboardCanvasRectWidth ? 0.7f : 0.55f);
        return fitTextSize(paint, keyboardCanvasRectWidth, adjustedSize);
    }

    private float fitTextSize(Paint paint, float textSize, float maxLineHeight) {
        // Non-positive start sizes become 1.
        if (textSize <= 0f) {
            textSize = 1;
        }

        paint.setTextSize(textSize);

        // The start size is kept when its line height already fits; otherwise the linear model is
        // solved, e.g. limit 55, constant 0 and slope 1.1 give 50.
        if (paint.getFontMetrics().bottom - paint.getFontMetrics().top < maxLineHeight) {
            return textSize;
        }

        return (maxLineHeight - fontLineHeight) / fontHeightScale;
    }
}
