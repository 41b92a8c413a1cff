/*
 * Holds the key lists and layout metrics of one keyboard plane, and builds them from a protobuf
 * Plane description. Builder.loadPlane fills a KeyboardParams from the plane, the layout config,
 * the IME height spec and the KeyboardId. It then calls loadRows, which turns each proto row into
 * a KeyboardRow and each proto key into a Key through createKey. createKey swaps sticker, enter
 * and sudoku dot keys for replacements that depend on the editor. build() passes the filled params
 * to the Keyboard constructor, which copies values out, wraps three key lists as unmodifiable
 * views, computes the bounding rectangle of the bound keys and creates a ProximityInfo, so
 * loadPlane has to run before build.
 */
package com.soldelio.keyboard.views.keyboard;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardRow;
import com.soldelio.keyboard.views.keyboard.utils.InputTypeUtils;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

/**
 * A keyboard built from {@link KeyboardParams}. A keyboard consists of rows of keys.
 */
public class Keyboard {
	private static final String logTag = "Keyboard";
	/**
	 * Built once at the end of the constructor from the stored sizes and allKeys; it is not
	 * rebuilt when the public size fields change later.
	 */
	@NonNull
	ProximityInfo proximityInfo;


	public final KeyboardId keyboardId;

	public int keyboardHeight;
	public int keyboardWidth;
	public float fraction;
	public int rowHeight;
	public final int verticalGap;

	int extraPadding;
	public int keyGapX;

	public int topPadding;
	public final int horizontalPadding;
	public int verticalPadding;
	public float innerWidth;
	public float innerHeight;
	// Bounding box of the bound keys
	public Rect boundingRect = new Rect(10000, 10000, 0, 0);
	/**
	 * Taken from params.specialKeys; computeBounds measures only these keys when it sets
	 * boundingRect.
	 */
	public final List<Key> boundKeys;
	/* Names other classes read: keys and sortedKeys are allKeys, id is keyboardId. */
	public final List<Key> keys;
	public final List<Key> sortedKeys;
	public final KeyboardId id;
	/** Current and designed width; horizontalOffset is the keyboard's left inset (one-handed). */
	public int width;
	public int baseWidth;
	public int horizontalOffset;
	/** Most frequent key width and the horizontal key gap (for key detection). */
	public final int mostCommonKeyWidth;
	public final int horizontalGap;
	/** Where the extra (vertical number) key layer goes, and its keys. */
	public final Rect extraLayerRect = new Rect();
	public final List<Key> extraLayerKeys;
	public final List<Key> allKeys;
	public final List<Key> extraKeys;
	public final List<Key> specialKeys;
	public final String name;
	/** The layout this keyboard was built from, and the language name its space key shows. */
	public KeyboardLayout layout;
	public String keyName;
	public final KeyboardDrawAttributes drawAttributes;
	public final int swipeThreshold;

    public final int minKeyWidth;
    public boolean tablet;
    public boolean sudokuLayout;
    public boolean hasHint;

	/** Whether any key of this keyboard has dynamic keys. */
	boolean proximityEnabled = false;
	/**
	 * Caches key lookups by code for getSpaceKey, including a null entry when no key has that
	 * code; all access synchronizes on the array itself because SparseArray is not thread-safe.
	 */
	final SparseArray<Key> keyByCodeCache = new SparseArray<>();

    /**
     * Both maps are taken from params as they are: this one is keyed from dynamicTargetsByCode and
     * the Alt map from dynamicTargetsByLabel.
     */
    public Map<Integer, List<DynamicTarget>> dynamicTargets;
    public Map<Integer, List<DynamicTarget>> dynamicTargetsAlt;


	public Keyboard(KeyboardParams params) {
		keyboardId = params.keyboardId;
		proximityEnabled = params.hasDynamicKeys;
		extraPadding = params.extraFlags;
		keyboardHeight = params.width;
		keyboardWidth = params.height;
		fraction = params.keyScale;
		topPadding = params.horizontalGap;
		minKeyWidth = params.verticalGap;
		tablet = params.isTablet;
        sudokuLayout = params.isFloating;
        hasHint = params.isCompact;
		innerWidth = params.keyWidthRatio;
		innerHeight = params.keyHeightRatio;
		keyGapX = params.keyCount;
		horizontalPadding = params.rowCount;
		verticalPadding = params.paddingTop;
		verticalGap = params.columnCount;
		name = params.layoutName;

		drawAttributes = params.drawAttributes;

		rowHeight = params.mostFrequentRow;
		swipeThreshold = params.mostFrequentColumn;


		// allKeys copies params.sortedKeys before wrapping it, so later changes to the params list
		// do not show here. extraKeys and boundKeys only wrap the params lists, so they still
		// reflect later changes to those lists.
		allKeys = Collections.unmodifiableList(new ArrayList<>(params.sortedKeys));
		extraKeys = Collections.unmodifiableList(params.shiftKeys);
		boundKeys = Collections.unmodifiableList(params.specialKeys);
        // Unlike its neighbours, specialKeys shares params.repeatableKeys directly and is not
        // wrapped, so callers can modify it.
        specialKeys = params.repeatableKeys;
		keys = allKeys;
		sortedKeys = allKeys;
		id = keyboardId;
		width = keyboardWidth;
		baseWidth = keyboardWidth;
		mostCommonKeyWidth = params.mostFrequentColumn;
		horizontalGap = keyGapX;
		extraLayerKeys = extraKeys;
        // Runs only after boundKeys and verticalPadding are assigned, because computeBounds reads
        // both.
        computeBounds();

		proximityInfo = new ProximityInfo(keyboardWidth, keyboardHeight, swipeThreshold, rowHeight, allKeys);


        dynamicTargets = params.dynamicTargetsByCode;
        dynamicTargetsAlt = params.dynamicTargetsByLabel;
	}
	@Nullable
	public final Key getSpaceKey() {
		synchronized (keyByCodeCache) {
			final int index = keyByCodeCache.indexOfKey(32);
			if (index >= 0) {
				return keyByCodeCache.valueAt(index);
			}
			for (final Key key : allKeys) {
				if (key.code == 32) {
					keyByCodeCache.put(32, key);
					return key;
				}
			}
			keyByCodeCache.put(32, null);
			return null;
		}
	}
	@Override
	public String toString() {
		return keyboardId.toString();
	}

    /**
     * Starts from the sentinel (10000, 10000, 0, 0) so that the first key replaces every edge;
     * with no bound keys the rect keeps the sentinel values and only the padding shift below
     * applies.
     */
    private void computeBounds() {
        boundingRect.set(10000, 10000, 0, 0);
        for (Key key : this.boundKeys) {
            boundingRect.left = Math.min(key.getLeft(), boundingRect.left);
            boundingRect.top = Math.min(key.getTop(), boundingRect.top);
            boundingRect.right = Math.max(key.getLeft() + key.getWidth(), boundingRect.right);
            boundingRect.bottom = Math.max(key.getTop() + key.getHeight(), boundingRect.bottom);
        }


        // Shifts top and bottom down by the same half padding, so the height is unchanged.
        // Example: keys spanning top 20 to bottom 130 with verticalPadding 7 give Math.round(3.5f)
        // = 4, so the rect becomes 24 to 134.
        boundingRect.bottom += Math.round(verticalPadding / 2.0f);
        boundingRect.top += Math.round(verticalPadding / 2.0f);

        if (SLog.isEnabled()) {
            SLog.log(logTag, LogString.formatIfDebug("KbdHeight: VerticalKeyRect: top: %d, bottom: %d"
                    , boundingRect.top, boundingRect.bottom));
        }
    }

    /**
     * A plain holder of public int fields with no behaviour of its own.
     */
    static public class SlideGeometry {
        public int midpoint, lowerBound, upperBound;
        /** Keyboard height, offset of the first row, and half a typical key pitch. */
        public int height, verticalOffset, halfKeyWidth;
        /** Typical key size and the distance a finger must travel for a slide stroke. */
        public int keyWidth, keyHeight, strokeThreshold;
    }
    /**
     * Fills a KeyboardParams subtype step by step; the setters return this so calls can be
     * chained. rowOffset is a field that loadRows does not reset, so it keeps its value from any
     * earlier loadRows call on the same builder.
     */
    public static class Builder<KP extends KeyboardParams> {
        protected final KP params;
        private float rowOffset = 0;

        public final Builder setLayoutName(String name) {
            params.layoutName = name;
            return this;
        }

        public final Builder setCompact(boolean compact) {
            params.isCompact = compact;
            return this;
        }

        public Builder(KP p) {
            params = p;
        }

        /**
         * Reads the layout config, the language and the RootViewModel height spec into params.
         * Whenever the view model has no height spec, every value derived from the spec falls back
         * to 0.
         */
        public final Builder loadPlane(KeyboardOuterClass.Plane plane, KeyboardLayout resource, KeyboardId id) {
            boolean landscape = resource.config.landscape;

            RootViewModel model = SoldelioIme.getViewModel(RootViewModel.class);

            params.keyboardId = id;
            params.isTablet = plane.shifted;
            params.isFloating = plane.scrollable;
            params.isCompact = plane.fixed;

            int totalHeight = resource.config.layoutHeight;
            ImeHeightSpec heightSpec = model.getHeightSpec();
            params.width = heightSpec != null ? Math.round(heightSpec.clampToLimits(totalHeight)) : 0;
            params.height = resource.config.layoutWidth;
            params.isLandscape = landscape;
            params.decorated = landscape;

            // These two flags only choose the default font attributes that each draw parameter is
            // merged over.
            boolean shifted = id.type.isShifted() || id.type.isShiftLocked();
            boolean sudoku = id.type.isSymbols() || id.type.isSudoku();
            params.defaultFlags = landscape
                ? plane.flags
                : plane.planeType;
            params.extraFlags = resource.language.extraFlags;
            // convert drawParam to drawAttributes
            params.drawAttributes.normalAttributes =
                createDrawAttributes(1, shifted, sudoku, plane, landscape);
            params.drawAttributes.shiftedAttributes =
                createDrawAttributes(2, shifted, sudoku, plane, landscape);
            params.drawAttributes.specialAttributes =
                createDrawAttributes(3, shifted, sudoku, plane, landscape);
            plane.getRowCount();
            params.rowCount = KeyDrawParams.scaled(10);

            ImeHeightSpec paddingSpec = model.getHeightSpec();
            params.columnCount = paddingSpec != null ? paddingSpec.keyVPadding : 0;
            params.paddingLeft = KeyDrawParams.scaled(12);

            ImeHeightSpec gapSpec = model.getHeightSpec();
            params.paddingTop = gapSpec != null ?
                    Math.round(gapSpec.getKeyHeight(params.width, id.type, resource.language.keyRows, resource.language.localeCode)) : 0;
            // The paddingTop / 2 term uses integer division. Example: width 600, columnCount 12
            // and paddingTop 20 give 600 - 2 * (12 - 10) = 596, which loadRows later divides by
            // the row count (596 / 4 = 149) to get rowGap.
            params.horizontalGap = params.width - 2 * (params.columnCount - params.paddingTop / 2);
            // If rowCount were 30, a height of 1080 would give 1020; loadRows divides this by 10
            // for columnGap and by each row's key count for its KeyboardRow.
            params.verticalGap = params.height - 2 * params.rowCount;

            if (SLog.isEnabled()) {
                SLog.log(logTag, "Occupied Width: " + params.height + "LeftRightPadding: " + params.rowCount);
            }
            params.keyWidthRatio = resource.config.keyWidthRatio;
            params.keyHeightRatio = resource.config.keyHeightRatio;
            // For the sudoku type, keyCount is one less than the plane's row count.
            params.keyCount = params.keyboardId.type.isSudoku() ? plane.getRowCount() - 1 : plane.getRowCount();

            if (SLog.isEnabled()) {
                SLog.log(logTag,
                        "KbdHeight: Load Height Params: keyboard height: " + params.width +
                        ", vPadding:" + params.columnCount +
                        ", vGap: " + params.paddingTop
                );
            }
            // Has to come last, because loadRows reads the gaps computed above.
            loadRows(plane);
            return this;
        }

        private static KeyDrawAttributes createDrawAttributes(
            int drawType, boolean shifted, boolean sudoku,
            KeyboardOuterClass.Plane plane, boolean landscape) {
            KeyboardOuterClass.DrawParam drawParam = selectDrawParam(drawType, plane, landscape);
            KeyDrawAttributes defaultFontTypes =
                KeyDrawAttributes.forDrawType(drawType, shifted, sudoku);
            return KeyDrawAttributes.merge(drawParam, shifted, defaultFontTypes);
        }

        /**
         * Type 1 uses the shift draw parameter in landscape and the normal one otherwise. Types 2
         * and 3 use the caps and symbol parameters. Any other type throws a RuntimeException.
         */
        private static KeyboardOuterClass.DrawParam selectDrawParam(
            int drawType, KeyboardOuterClass.Plane plane, boolean landscape) {
            switch (drawType) {
                case 1:
                    return landscape ? plane.getShiftDrawParam() : plane.getNormalDrawParam();
                case 2:
                    return plane.getCapsDrawParam();
                case 3:
                    return plane.getSymbolDrawParam();
            }
            throw new RuntimeException("Invalid draw type!");
        }

        /**
         * Only three kinds of key are rewritten: "." on a sudoku keyboard, STICKER and ENTER;
         * every other key becomes a Key with no icon. A rewritten key takes the keyMap entry for
         * dynamicCode when there is one, and otherwise a copy of itself turned into a NORMAL key
         * with a fixed character.
         */
        protected Key createKey(KeyboardOuterClass.Key key, Map<Integer, KeyboardOuterClass.Key> keyMap, KeyboardParams keyboardParams, KeyboardRow row) {
            boolean isSpecialSymbolKey = (keyboardParams.keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_SUDOKU && key.name.equals("."))
                    || key.getKeyType() == Define.KeyType.STICKER
                    || key.getKeyType() == Define.KeyType.ENTER;
            if (isSpecialSymbolKey) {
                // Code of the replacement key in keyMap, or -1 to keep the key
                int dynamicCode = -1;
                // Sticker choice: password-type fields use 0 and URL fields use 2 on symbols and 3
                // otherwise. Email fields use 2 on symbols and 1 otherwise. Every other mode
                // except TEXT and IM uses 0, and TEXT and IM keep the key. Example: URL on an
                // alphabet keyboard with no keyMap entry 3 becomes a NORMAL "/" key.
                if (key.getKeyType() == Define.KeyType.STICKER) {
                    boolean isSymbol = keyboardParams.keyboardId.type.isSymbols();

                    if (keyboardParams.keyboardId.isTextType()) {
                        dynamicCode = 0;
                    }
                    else if (keyboardParams.keyboardId.mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_URL) {
                        dynamicCode = isSymbol ? 2 : 3;
                    }
                    else if (keyboardParams.keyboardId.mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_EMAIL) {
                        dynamicCode = isSymbol ? 2 : 1;
                    }
                    else if (keyboardParams.keyboardId.mode != KeyboardId.KeyboardMode.KEYBOARD_MODE_TEXT &&
                            keyboardParams.keyboardId.mode != KeyboardId.KeyboardMode.KEYBOARD_MODE_IM) {
                        dynamicCode = 0;
                    }
                }
                else if (key.getKeyType() == Define.KeyType.ENTER) {
                    // With no action label, the enter action picks the icon; an action outside
                    // these five cases leaves the switch, keeps dynamicCode at -1 and reaches the
                    // plain constructor below.
                    if (StringUtils.isEmpty(keyboardParams.keyboardId.actionLabel)) {
                        switch (InputTypeUtils.getEnterAction(keyboardParams.keyboardId.editorInfo)) {
                            case EditorInfo.IME_ACTION_GO:
                                return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_GO);

                            case EditorInfo.IME_ACTION_SEARCH:
                                return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_SEARCH);

                            case EditorInfo.IME_ACTION_SEND:
                                return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_SEND);
                            case EditorInfo.IME_ACTION_NEXT:
                                return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NEXT);
                            case EditorInfo.IME_ACTION_DONE:
                                return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_DONE);
                        }
                    }
                    else {
                        // A non-empty action label replaces the key name and the key gets no icon.
                        key = key.toBuilder().setName(keyboardParams.keyboardId.actionLabel).build();
                        return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
                    }
                }
                else if (key.name.equals(".")) {
                    // Only time and date-time fields turn the sudoku dot into code 4, whose
                    // fallback is ":".
                    dynamicCode = (keyboardParams.keyboardId.mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_TIME
                            || keyboardParams.keyboardId.mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_DATE_TIME)
                            ? 4
                            : -1;
                }
                if (dynamicCode != -1) {
                    KeyboardOuterClass.Key mappedKey = keyMap.get(dynamicCode);
                    if (mappedKey == null) {
                        KeyboardOuterClass.Key.Builder builder = key.toBuilder();
                        switch (dynamicCode) {
                            case 0:
                                builder.setKeyType(Define.KeyType.NORMAL).setName("-");
                                break;
                            case 1:
                                builder.setKeyType(Define.KeyType.NORMAL).setName("@");
                                break;
                            case 2:
                                builder.setKeyType(Define.KeyType.NORMAL).setName("*");
                                break;
                            case 3:
                                builder.setKeyType(Define.KeyType.NORMAL).setName("/");
                                break;
                            case 4:
                                builder.setKeyType(Define.KeyType.NORMAL).setName(":");
                                break;
                            case 5:
                                builder.setKeyType(Define.KeyType.ENTER).setName("Go");
                                break;
                            case 6:
                                builder.setKeyType(Define.KeyType.ENTER).setName("Next");
                                break;
                        }
                        mappedKey = builder.build();
                    }
                    key = mappedKey;
                    return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
                }
                return new Key(key, params, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
            }

            return new Key(key, keyboardParams, row, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
        }

        /**
         * rowCount falls back to 4 only for the rowGap division, which keeps a plane with no rows
         * from dividing by zero; the loops still use rows.size().
         */
        private void loadRows(KeyboardOuterClass.Plane planeView) {
            int rowCount = planeView.getRowCount();
            if (rowCount == 0) {
                rowCount = 4;
            }

            params.columnGap = params.verticalGap / 10;
            params.rowGap = params.horizontalGap / rowCount;
            if (SLog.isEnabled()) {
                SLog.log(logTag, LogString.formatIfDebug("KbdHeight: Calc Key Height on Load: Row Height: %d", params.rowGap));
            }
            List<KeyboardOuterClass.Row> rows = planeView.rows;
            List<KeyboardRow> keyboardRows = new ArrayList<>();

            for (int i = 0; i < rows.size(); i++) {
                KeyboardOuterClass.Row keyRow = rows.get(i);
                // A row with no keys makes this integer division throw ArithmeticException. Each
                // row gets the offset computed from the previous row's height and offsetX, and the
                // first row gets rowOffset's current value (0 on a fresh builder).
                KeyboardRow row = new KeyboardRow(
                        params, keyRow,
                        params.verticalGap / keyRow.keys.size(), i, rowOffset);
                keyboardRows.add(row);
                rowOffset = (row.height + row.offsetX);
            }
            // Every row is created in the first pass, so addDynamicKeys below receives the
            // complete keyboardRows list.
            int totalRows = rows.size();
            for (int i = 0; i < totalRows; i++) {
                KeyboardOuterClass.Row keyRow = rows.get(i);
                KeyboardRow keyboardKeyRow = keyboardRows.get(i);
                for (KeyboardOuterClass.Key model : keyRow.keys) {
                    final Map<Integer, KeyboardOuterClass.Key> keyMap =
                        Collections.unmodifiableMap(planeView.keyMap);
                    Key key = createKey(model, keyMap, params, keyboardKeyRow);

                    // Set once any key has a parent; the Keyboard constructor copies this flag
                    // into proximityEnabled.
                    if (!params.hasDynamicKeys && key.hasParent()) {
                        params.hasDynamicKeys = true;
                    }
                    params.addKey(key);

                    params.addDynamicKeys(key.getCode(), model, params, keyboardRows, KeyboardIconsSet.KeyboardIcon.KEYBOARD_ICON_NONE);
                }
            }
        }

        /**
         * Each call creates a new Keyboard from the same params, and extraKeys and boundKeys of
         * every built keyboard are views of the params lists.
         */
        public Keyboard build() {
            return new Keyboard(params);
        }

        /**
         * Writes the flag to params.isLandscape and does nothing when params is null.
         */
        public final void setTablet(boolean tablet) {
            if (params != null) {
                params.isLandscape = tablet;
            }
        }
    }
}
