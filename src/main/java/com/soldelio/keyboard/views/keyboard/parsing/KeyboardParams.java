package com.soldelio.keyboard.views.keyboard.parsing;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.soldelio.keyboard.views.keyboard.DynamicTarget;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyboardId;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * Mutable state gathered while parsing one keyboard: keys, row and column counts, and dynamic
 * targets.
 */
public class KeyboardParams {
// ---------------------------- member variables ----------------------------

	/** Comparator used to sort the keys by y, then by x */
	private final static Comparator<Key> keyOrder = (a, b) -> {
		// Keys at the same x and y compare equal, so the sorted set keeps only the first key added
		// at a position.
		if (a.getY() < b.getY()) return -1;
		else if (a.getY() > b.getY()) return 1;
		else if (a.getX() < b.getX()) return -1;
		else if (a.getX() > b.getX()) return 1;
		return 0;
	};

	public int keyCount;
	public float keyScale;
	public KeyboardId keyboardId;
	public int rowCount;
	public int columnCount;
	public KeyboardDrawAttributes drawAttributes = new KeyboardDrawAttributes();
	public int width;
	public int height;

	public float keyWidthRatio;
	public float keyHeightRatio;

	public int paddingLeft;
	public int paddingTop;
	public int rowGap;
	public int columnGap;
	public int horizontalGap;
	public int verticalGap;
	/** The keys in this keyboard in their sorted order */
	public final SortedSet<Key> sortedKeys = new TreeSet<>(keyOrder);
	/** Shift keys */
	public final ArrayList<Key> shiftKeys = new ArrayList<>();
	/** Keys marked special; they are kept out of sortedKeys. */
	public final ArrayList<Key> specialKeys = new ArrayList<>();
	public final ArrayList<Key> repeatableKeys = new ArrayList<>();
	public boolean isTablet;
	public boolean isLandscape;
	public boolean isFloating;
	public boolean isCompact;
	/** Landscape sizing: keys take their width from weight (or width) instead of size. */
	public boolean decorated;
	public String layoutName;

	/** The most frequent row and column of the added keys */
	public int mostFrequentRow = 0;
	public int mostFrequentColumn = 0;

	/** The default flags for the rows of this keyboard. */
	public int defaultFlags;
	public int extraFlags;

	/** Dynamic targets keyed by the code passed to addDynamicKeys. */
	public final Map<Integer, List<DynamicTarget>> dynamicTargetsByCode = new HashMap<>();
	/** Dynamic targets keyed by the code of the key's value. */
	public final Map<Integer, List<DynamicTarget>> dynamicTargetsByLabel = new HashMap<>();
	public boolean hasDynamicKeys = false;

// ---------------------------- private member variables ----------------------------
	/** The maximum row frequency seen so far */
	private int maxRowFrequency = 0;
	/** The maximum column frequency seen so far */
	private int maxColumnFrequency = 0;
	/** The number of keys in each row */
	private final SparseIntArray rowCounts = new SparseIntArray();
	/** The number of keys in each column */
	private final SparseIntArray columnCounts = new SparseIntArray();
// ---------------------------- member methods ----------------------------

	public final void addKey( final Key key ) {
		// Keys in column 0 are dropped entirely: not sorted, not counted, not kept as special.
		if ( key.getWidth()==0 ) {
			return;
		}
		if ( !key.isSpecial() ) {
			// A key refused as a duplicate position is still counted below.
			sortedKeys.add( key );
			updateMostFrequent(key);
			// Shift keys are listed both here and in sortedKeys.
			if ( key.getBaseType()== Define.KeyType.SHIFT ) {
				shiftKeys.add( key );
			}
		}else{
			specialKeys.add( key );
		}
	}

	/**
	 * Increment the occurrence counter for a given key in the map.
	 *
	 * @param counts the SparseInArray to increment the data in
	 * @param key the map key of the value we are incrementing
	 * @return the value after incrementation
	 */
	private static int incrementCount(final SparseIntArray counts, final int key) {
		final int currentCount = counts.indexOfKey(key) >= 0 ? counts.get(key) : 0;
		final int count = currentCount + 1;
		counts.put(key, count);
		return count;
	}

	/**
	 * Updates the most frequent column and row as keys are added to the board.
	 *
	 * @param key the key being added
	 */
	private void updateMostFrequent( final Key key) {
		int row = key.getHeight();
		int count = incrementCount(rowCounts, row);
		// Strict comparison keeps the earlier row on a tie. If row 1 reaches 2 keys first and row
		// 2 then reaches 2, row 1 stays most frequent.
		if (count > maxRowFrequency) {
			maxRowFrequency = count;
			mostFrequentRow = row;
		}
		int column = key.getWidth();
		count = incrementCount(columnCounts, column);
		if (count > maxColumnFrequency) {
			maxColumnFrequency = count;
			mostFrequentColumn = column;
		}
	}

	/**
	 * Builds the dynamic targets of a layout key and stores them by code and by the code of
	 * the key's value.
	 * */
	public final void addDynamicKeys(final int keyCode,
			final KeyboardOuterClass.Key key,
			final KeyboardParams keyboardParams,
			final List<KeyboardRow> rows,
			final KeyboardIconsSet.KeyboardIcon keyIconsByName) {
		if (key.dynamicKeys.size() > 0) {
			final List<DynamicTarget> targets = new ArrayList<>();
			for (KeyboardOuterClass.DynamicKey xmlKey : key.dynamicKeys) {
				final DynamicTarget target = new DynamicTarget();
				target.positionY = xmlKey.type;
				target.positionX = xmlKey.index;
				// The target's index selects its row, so it must be a valid index into rows.
				target.key = new Key(xmlKey.getKey(), keyboardParams, rows.get(xmlKey.index),
						keyIconsByName, false);
				target.label = key.name;
				targets.add(target);
			}
			// A later call with the same code replaces the earlier targets.
			this.dynamicTargetsByCode.put(keyCode, targets);
		}

		// Secondary targets are skipped when the key has no value.
		if (key.secondaryDynamicKeys.size() > 0 && !TextUtils.isEmpty(key.value)) {
			final List<DynamicTarget> targets = new ArrayList<>();
			for (KeyboardOuterClass.DynamicKey xmlKey: key.secondaryDynamicKeys) {
				final DynamicTarget target = new DynamicTarget();
				target.positionY = xmlKey.type;
				target.positionX = xmlKey.index;
				target.key = new Key(xmlKey.getKey(), keyboardParams, rows.get(xmlKey.index),
						keyIconsByName, false);
				target.label = key.value;
				targets.add(target);
			}
			// Keyed by the value converted as a NORMAL key, not by keyCode.
			this.dynamicTargetsByLabel.put(Key.labelToCode(key.value, Define.KeyType.NORMAL), targets);
		}
	}

}


/* KeyboardParams.java */
