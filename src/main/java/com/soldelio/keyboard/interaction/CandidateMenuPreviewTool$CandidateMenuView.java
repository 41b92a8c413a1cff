/*
 * Draws the candidate-character menu that CandidateMenuPreviewTool shows for a key, reading all of
 * its state from the tool. When layout.mode is 1 it draws only the first candidate, centred on the
 * single-bubble background. Otherwise it draws a grid of one or two rows: candidates below
 * layout.leftCount go in the lower row, later ones in the upper row, and the selected cell is
 * highlighted. Night mode tints the drawables and blends the text colours with a fixed constant.
 * onMeasure takes its size from the tool's bubbleInfo, and onLayout writes the laid-out rectangle
 * back into the tool's previewBounds.
 */
package com.soldelio.keyboard.interaction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.keyboard.KbdCompatHelper;
import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.keyboard.interaction.draw.DrawTextUtils;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.settings.RunningStatus;
import com.soldelio.utilities.CharacterUtil;

class CandidateMenuPreviewTool$CandidateMenuView
        extends View {
    final CandidateMenuPreviewTool tool;
    Paint textPaint;
    Drawable keyDrawable;
    Drawable highlightDrawable;
    Drawable singleDrawable;
    private Rect cellRect = new Rect();
    private Rect textBounds = new Rect();
    private final int textColor = 5;
    private final int gap;
    private int edgeInset;

    public CandidateMenuPreviewTool$CandidateMenuView(CandidateMenuPreviewTool tool, Context context) {
        super(context);
        this.tool = tool;
        // Rounds 3dp to the nearest pixel; at a density of 2.0 this gives 6.
        this.gap = (int)(3.0f * context.getResources().getDisplayMetrics().density + 0.5f);
        // Space left between a cell's edge and its highlight and text; for example, a screenWidth
        // of 960 gives 60.
        this.edgeInset = tool.bubbleInfo.screenWidth / 16;
        if (this.edgeInset == 0) {
            // Falls back to 1dp when the division rounds down to 0, for example when screenWidth
            // is 15 or less.
            this.edgeInset = (int)(1.0f * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        this.textPaint = new Paint();
        // Centre alignment makes the x passed to drawText the middle of the cell.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the tool has a key.
        if (this.tool.key == null) return;
        int singleWidth = this.tool.bubbleInfo.bubbleWidth;
        int singleHeight = this.tool.bubbleInfo.bubbleHeight;
        int cellWidth = this.tool.bubbleInfo.maxBubbleWidth();
        // The row height is taken from bubbleInfo.screenWidth; in the grid branch the column width
        // is later replaced by bubbleInfo.rightMargin.
        int cellHeight = this.tool.bubbleInfo.screenWidth;
        int count = this.tool.candidateCodes.length;
        Drawable menuDrawable = this.tool.layout.mode == 1 ? this.singleDrawable : this.keyDrawable;
        menuDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        boolean highContrast = RunningStatus.getInstance().isNightMode();
        if (highContrast) {
            menuDrawable.setColorFilter(1275068416, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Clearing the filter removes a tint left by an earlier night-mode draw of the same
            // drawable.
            menuDrawable.setColorFilter(null);
        }
        int defaultColor = !highContrast ? this.tool.normalTextColor : UIUtil.blendColors(this.tool.normalTextColor, 1275068416);
        int selectColor = !highContrast ? this.tool.selectedTextColor : UIUtil.blendColors(this.tool.selectedTextColor, 1275068416);
        menuDrawable.draw(canvas);
        if (this.tool.layout.mode != 1) {
            boolean oneRow = this.tool.layout.singleRow;
            int rows = oneRow ? 1 : 2;
            canvas.save();
            cellWidth = this.tool.bubbleInfo.rightMargin;
            // A highlight is drawn only when there is more than one candidate to choose between.
            if (count > 1) {
                // The highlight is one cell inset by edgeInset on every side, then moved to the
                // selected cell's row and column.
                this.cellRect.left = this.edgeInset;
                this.cellRect.top = this.edgeInset;
                this.cellRect.right = cellWidth - this.edgeInset;
                this.cellRect.bottom = cellHeight - this.edgeInset;
                if (this.tool.selectedIndex < this.tool.layout.leftCount) {
                    // Lower-row cells sit at column selectedIndex in row rows-1; for example, with
                    // cellWidth 60, cellHeight 80, edgeInset 5, two rows and selectedIndex 1, the
                    // rect 5,5,55,75 moves to 65,85,115,155.
                    this.cellRect.offset(this.tool.selectedIndex * cellWidth, (rows - 1) * cellHeight);
                } else {
                    // Upper-row cells are numbered from pivotIndex, and wrap mode 1 pushes them
                    // one column right; the text loop applies the same shift.
                    this.cellRect.offset((this.tool.selectedIndex - this.tool.layout.pivotIndex) * cellWidth, 0);
                    if (this.tool.layout.wrapAround && this.tool.layout.wrapMode == 1) {
                        this.cellRect.offset(cellWidth, 0);
                    }
                }
                this.highlightDrawable.setBounds(this.cellRect);
                if (highContrast) {
                    this.highlightDrawable.setColorFilter(1275068416, PorterDuff.Mode.SRC_ATOP);
                } else {
                    this.highlightDrawable.setColorFilter(null);
                }
                this.highlightDrawable.draw(canvas);
            }
            canvas.restore();
            // Drawing starts at the left of the lower row; after each cell the canvas moves one
            // cellWidth right.
            canvas.translate(0.0f, (float)((rows - 1) * cellHeight));
            for (int i = 0; i < count; ++i) {
                String candidateStr;
                if (i == this.tool.layout.pivotIndex) {
                    // On reaching the pivot, the canvas moves back over the leftCount cells
                    // already drawn and up one row, so later candidates start the upper row at
                    // column 0.
                    canvas.translate((float)(-cellWidth * this.tool.layout.leftCount), (float)(-cellHeight));
                    if (this.tool.layout.wrapMode == 1 && this.tool.layout.wrapAround) {
                        canvas.translate((float)cellWidth, 0.0f);
                    }
                }
                int charCode = this.tool.candidateCodes[i];
                // With a swap active, cell 0 and cell swapIndex show each other's codes; for
                // example, with swapIndex 3, cell 0 shows candidateCodes[3]. The highlight still
                // uses the unswapped selectedIndex, and getAdjustedIndex maps it back.
                if (this.tool.swapIndex != -1) {
                    if (i == this.tool.swapIndex) {
                        charCode = this.tool.candidateCodes[0];
                    } else if (i == 0) {
                        charCode = this.tool.candidateCodes[this.tool.swapIndex];
                    }
                }
                if (CharacterUtil.isCompatCode(charCode)) {
                    // A compat code stands for a sequence of code points, which are joined here
                    // into one string.
                    Integer[] charCodes = KbdCompatHelper.getInstance().getCachedArray(charCode);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int curCode : charCodes) {
                        stringBuilder.append(new String(Character.toChars(curCode)));
                    }
                    candidateStr = stringBuilder.toString();
                    // When shift is active, text is uppercased in the current language's locale,
                    // or the default locale when there is none; code 223 is exempt.
                    if (this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_NORMAL && this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_INVALID && charCode != 223) {
                        LanguageInfo langInfo = KeyboardMgr.getCurrentLanguage();
                        if (langInfo != null) {
                            candidateStr = candidateStr.toUpperCase(langInfo.locale);
                        } else {
                            candidateStr = candidateStr.toUpperCase();
                        }
                    }
                } else if (charCode == -1020) {
                    // These two special codes draw fixed multi-character labels.
                    candidateStr = "www.";
                } else if (charCode == -1013) {
                    candidateStr = ".com";
                } else {
                    // The cast keeps only the low 16 bits, so this path handles single UTF-16
                    // units.
                    char c = (char)charCode;
                    candidateStr = Character.valueOf(c).toString();
                    if (this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_NORMAL && this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_INVALID && charCode != 223) {
                        boolean needUpperCase = true;
                        LanguageInfo langInfo = KeyboardMgr.getCurrentLanguage();
                        String lang = langInfo != null ? langInfo.language : null;
                        // For languages whose code starts with "el", these two specific characters
                        // stay as they are under shift.
                        if (lang != null && lang.startsWith("el") && !TextUtils.isEmpty(candidateStr) && (candidateStr.equals("\u03b0") || candidateStr.equals("\u0390"))) {
                            needUpperCase = false;
                        }
                        if (needUpperCase) {
                            if (lang != null && lang.startsWith("el")) {
                                // For those languages the code point is uppercased with
                                // Character.toUpperCase rather than String uppercasing in a
                                // locale.
                                candidateStr = Character.valueOf((char)Character.toUpperCase(charCode)).toString();
                            } else if (langInfo != null) {
                                candidateStr = candidateStr.toUpperCase(langInfo.locale);
                            } else {
                                candidateStr = candidateStr.toUpperCase();
                            }
                        }
                    }
                }
                // Fits the text to the cell, less the edge insets on both sides, starting from
                // 24sp at most.
                float textSize = UIUtil.fitTextSize(candidateStr, 24.0f * this.tool.context.getResources().getDisplayMetrics().scaledDensity, cellWidth - this.edgeInset * 2, cellHeight);
                this.textPaint.setTextSize(textSize);
                if (i == this.tool.selectedIndex) {
                    this.textPaint.setColor(selectColor);
                } else {
                    this.textPaint.setColor(defaultColor);
                }
                // Emoji are centred in the whole cell with DrawTextUtils instead of drawText.
                if (CharacterUtil.isEmoji(charCode)) {
                    DrawTextUtils.drawCenteredChar(canvas, this.textPaint, charCode, 0, 0, cellWidth, cellHeight);
                } else if (((candidateStr.equals("_") || candidateStr.equals("'") || charCode >= 1611 && charCode <= 1619 || charCode == 1648) ? 1 : 0) == 0 && (charCode != 885 && charCode != 890 && !(charCode >= 1457 && charCode <= 1465 || charCode >= 1520 && charCode <= 1522 || charCode >= 1467 && charCode <= 1471 || charCode == 1473 || charCode == 1474))) {
                    float xOffset = (float)(cellWidth >> 1);
                    String text = candidateStr;
                    // For this one character, x is shifted by the centre of its glyph bounds so
                    // that the ink, not the advance, is centred.
                    if (!TextUtils.isEmpty(text) && "\u0f7d".equals(text)) {
                        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                        xOffset -= (float)((this.textBounds.left + this.textBounds.right) / 2);
                    }
                    Paint.FontMetrics fm = this.textPaint.getFontMetrics();
                    // Places the baseline so that the middle of the font's top and bottom metrics
                    // is at the cell centre; for example, cellHeight 80 with top -30 and bottom 8
                    // gives (80 + 22) / 2 = 51.
                    float baseY = ((float)cellHeight - (fm.top + fm.bottom)) / 2.0f;
                    canvas.drawText(text, xOffset, baseY, this.textPaint);
                } else {
                    // Marks and signs are enlarged and kept vertically inside the cell
                    String text = candidateStr;
                    this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                    // The first code group is drawn at double size, the second group at 1.5 times,
                    // and "_" and "'" keep the fitted size.
                    if (charCode >= 1611 && charCode <= 1619 || charCode == 1648) {
                        this.textPaint.setTextSize(this.textPaint.getTextSize() * 2.0f);
                    } else if (!(charCode < 1457 || charCode > 1465 && (charCode < 1520 || charCode > 1522) && (charCode < 1467 || charCode > 1471) && charCode != 1473 && charCode != 1474)) {
                        this.textPaint.setTextSize(this.textPaint.getTextSize() * 1.5f);
                    }
                    // Bounds are measured again after the resize, so the clamp below uses the
                    // enlarged glyph.
                    this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
                    Paint.FontMetrics fm = this.textPaint.getFontMetrics();
                    float baseY = ((float)cellHeight - (fm.top + fm.bottom)) / 2.0f;
                    // If the glyph would rise above padding, the baseline is moved down to touch
                    // it; for example, padding 6, bounds.top -40 and baseY 30 give -10, so baseY
                    // becomes 46. A glyph that would drop below cellHeight - padding is moved up
                    // in the same way.
                    if ((float)this.textBounds.top + baseY < 0 + this.tool.padding) {
                        baseY = 0 - this.textBounds.top + (this.tool.padding + 0);
                    } else if ((float)this.textBounds.bottom + baseY > (float)(cellHeight - this.tool.padding)) {
                        baseY = cellHeight - this.tool.padding - this.textBounds.bottom;
                    }
                    canvas.drawText(text, cellWidth >> 1, baseY, this.textPaint);
                }
                canvas.translate(cellWidth, 0.0f);
            }
        } else {
            String candidateStr;
            // Single mode shows only the first candidate, ignores swapIndex, and uppercases
            // without the 223 or Greek exceptions.
            int charCode = this.tool.candidateCodes[0];
            if (!CharacterUtil.isCompatCode(charCode)) {
                char c = (char)charCode;
                candidateStr = Character.valueOf(c).toString();
            } else {
                Integer[] charCodes = KbdCompatHelper.getInstance().getCachedArray(charCode);
                StringBuilder stringBuilder = new StringBuilder();
                for (int curCode : charCodes) {
                    stringBuilder.append(new String(Character.toChars(curCode)));
                }
                candidateStr = stringBuilder.toString();
            }
            if (this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_NORMAL && this.tool.drawContext.shiftState != ShiftKeyState.SHIFT_INVALID) {
                LanguageInfo langInfo = KeyboardMgr.getCurrentLanguage();
                candidateStr = langInfo != null ? candidateStr.toUpperCase(langInfo.locale) : candidateStr.toUpperCase();
            }
            // The fit width here comes from maxBubbleWidth, because cellWidth is not reassigned in
            // this branch.
            float textSize = UIUtil.fitTextSize(candidateStr, 24.0f * this.tool.context.getResources().getDisplayMetrics().scaledDensity, cellWidth - this.edgeInset * 2, cellHeight);
            this.textPaint.setTextSize(textSize);
            this.textPaint.setColor(defaultColor);
            Paint.FontMetrics fm = this.textPaint.getFontMetrics();
            // The text is centred vertically in the single bubble's height and horizontally at
            // half its width.
            float baseY = ((float)singleHeight - (fm.top + fm.bottom)) / 2.0f;
            canvas.drawText(candidateStr, (float)(singleWidth >> 1), baseY, this.textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with bubbleInfo's leftMargin as the width and topMargin
        // as the height.
        this.setMeasuredDimension(this.tool.bubbleInfo.leftMargin, this.tool.bubbleInfo.topMargin);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // previewBounds is updated only when the position or size actually changes.
        if (changed) {
            this.tool.previewBounds.left = left;
            this.tool.previewBounds.top = top;
            this.tool.previewBounds.right = right;
            this.tool.previewBounds.bottom = bottom;
        }
    }
}
