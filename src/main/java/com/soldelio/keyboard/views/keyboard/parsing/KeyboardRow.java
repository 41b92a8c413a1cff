package com.soldelio.keyboard.views.keyboard.parsing;

import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * A row of keys parsed from a keyboard layout.
 */
public class KeyboardRow {
// ---------------------------- member variables ----------------------------

	/**
	 * The row number in keyboard.
	 */
	public final int rowNumber;
	public final float height;
	public final int rowSpan;
	public final boolean visibleOnRow;
	public final float offsetX;
	/**
	 * The row specific flags.
	 */
	public final int rowFlags;
	public float currentX;
	/**
	 * The draw attributes of the keys in this row
	 */
	public final KeyDrawAttributes drawAttributes;
	public boolean usesPixels;
	/**
	 * Counter for the indices handed out by nextKeyIndex.
	 */
	private int typeKeyCount;
	public final KeyboardParams params;
// ---------------------------- member variables ----------------------------

	private static float resolveRowValue(final KeyboardOuterClass.Row row) {
		// An unset widthScale, equal to the proto default, falls back to leftOffset.
		if (row.widthScale == KeyboardOuterClass.Row.getDefaultInstance().widthScale) {
			return row.leftOffset;
		} else {
			return row.widthScale;
		}
	}

	static public float resolveKeyValue(final KeyboardOuterClass.Key key) {
		// An unset weight falls back to width.
		if (key.weight == KeyboardOuterClass.Key.getDefaultInstance().weight) {
			return key.width;
		} else {
			return key.weight;
		}
	}

	/**
	 * A zero val keeps baseValue, otherwise the result is unitSize * val. With unitSize 100: 0.5
	 * gives 50, -0.2 gives -20 and then 80, and -1.5 gives -150, which clamps to 0.
	 */
	public static float scaleValue(float val, int unitSize, float baseValue) {
		if (val != 0.f) {
			baseValue = unitSize * val;
		}
		// A negative result counts back from the unit size, but never below zero.
		return baseValue < 0.f ? Math.max(baseValue + unitSize, 0.f) : baseValue;
	}

	public KeyboardRow(final KeyboardParams params, final KeyboardOuterClass.Row row,
				final int rowNumber, int rowSpan, float verticalGap) {

		this.params = params;
		this.rowNumber = rowNumber;
		this.usesPixels = row.stretchable;
		final float resolvedOffset = params.isLandscape ? resolveRowValue(row) : row.leftOffset;
		// Stretchable rows scale by verticalGap, other rows by horizontalGap. A zero offset falls
		// back to columnGap or rowGap.
		this.offsetX = usesPixels
				? scaleValue(resolvedOffset, params.verticalGap, params.columnGap)
				: scaleValue(resolvedOffset, params.horizontalGap, params.rowGap);
		// A zero topOffset falls back to the verticalGap argument.
		this.height = usesPixels
				? scaleValue(row.topOffset, params.verticalGap, verticalGap)
				: scaleValue(row.topOffset, params.horizontalGap, verticalGap);
		this.rowSpan = rowSpan;

		currentX = 0.F;
		this.typeKeyCount = 0;
		final KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
		// Fast input reads centered, otherwise reversed.
		this.visibleOnRow = switcher.fastInput ? row.centered : row.reversed;
		final boolean isSpecialType = this.params.keyboardId.type.isShifted()
				|| this.params.keyboardId.type.isShiftLocked();
		// Portrait rows use the draw param, landscape rows the sub draw param.
		if (!this.params.isLandscape && row.drawParam != null) {
			drawAttributes = KeyDrawAttributes.merge(
					row.getDrawParam(), isSpecialType, this.params.drawAttributes.normalAttributes);
		} else if (this.params.isLandscape && row.subDrawParam != null) {
			drawAttributes = KeyDrawAttributes.merge(
					row.getSubDrawParam(), isSpecialType, this.params.drawAttributes.normalAttributes);
		} else {
			// Null when the current orientation has no draw param, so readers must allow null.
			drawAttributes = null;
		}
		// Apply the default flags unless the row sets the 0x40 flag.
		final int attrFlags = this.params.isLandscape ? row.gap : row.spacing;
		final int flags;
		// With flag 0x41 the row keeps 0x41. With 0x01 and default flags 0x10 it becomes 0x11.
		if ((attrFlags & 0x40) != 0) {
			flags = attrFlags;
		} else {
			flags = attrFlags | params.defaultFlags;
		}
		rowFlags = flags;
	}

	/**
	 * Only these key types get indices, numbered 0, 1, 2 and so on per row. Other types get -1 and
	 * leave the counter unchanged.
	 */
	public final int nextKeyIndex(final Define.KeyType keyType) {
		switch (keyType) {
			case NORMAL:
			case COMPOSITE:
			case COMPOSITE_INPLACE:
			case DYNAMIC:
				return this.typeKeyCount++;
			default:
				return -1;
		}
	}
}

/* KeyboardRow.java */
