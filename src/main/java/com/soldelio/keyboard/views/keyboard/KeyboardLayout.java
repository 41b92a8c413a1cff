/*
 * Wraps one layout record of a KeyboardLayoutSet and turns keyboard types into built keyboards.
 * The constructor derives language info and maps keyboard types to 1-based plane indices taken
 * from the record's fields. getKeyboard resolves a type to a plane, then reuses a keyboard from a
 * static soft-reference cache or from the set's per-plane cache, or builds a new one from that
 * plane. applyEditorInfo and updateSizes write editor and size state into the set and its shared
 * Config, and resolveKeyboardType reads the mode stored there.
 */
package com.soldelio.keyboard.views.keyboard;

import android.view.inputmethod.EditorInfo;

import com.soldelio.ime.model.ImeHeightSpec;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.keyboard.views.keyboard.utils.InputTypeUtils;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.Language;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import soldelio.keyboard.KeyboardOuterClass;

public class KeyboardLayout {
    final KeyboardOuterClass.Layout layout;

    /**
     * Keyboard type to 1-based plane index (set.getPlane subtracts one); getKeyboard uses the
     * alphabet entry for any type missing here.
     */
    private final HashMap<KeyboardId.KeyboardType, Integer> layoutIdByType = new HashMap<>();
    public final KeyboardLayoutSet layoutSet;
    /** The set's editor and size state (shared by every layout of the set). */
    public final KeyboardLayoutSet.Config config;
    /** What the layout tells about its language: locale code, letter rows, flags, name. */
    public final LayoutLanguage language;
    /** Whether the space key draws the language name. */
    public final Features features;

    /**
     * localeCode is the layout name ("en_US_qwerty" style: language, region, then the layout),
     * so layouts of one locale get distinct keyboard ids.
     */
    public static final class LayoutLanguage {
        public final String localeCode;
        public final int keyRows;
        public final int extraFlags;
        public final String displayName;

        LayoutLanguage(String localeCode, int keyRows, int extraFlags, String displayName) {
            this.localeCode = localeCode;
            this.keyRows = keyRows;
            this.extraFlags = extraFlags;
            this.displayName = displayName;
        }
    }

    public static final class Features {
        private final boolean languageLabel;

        Features(boolean languageLabel) {
            this.languageLabel = languageLabel;
        }

        public final boolean isEnabled() {
            return languageLabel;
        }
    }

    public KeyboardLayout(KeyboardLayoutSet layoutSet, KeyboardOuterClass.Layout layout) {
        this.layoutSet = layoutSet;
        this.layout = layout;
        this.config = layoutSet.config;
        // Falls back from the layout name to the keyboard's locale, then to the set name; an empty
        // layout name with an empty locale gives the set name.
        String localeCode = !layout.name.isEmpty() ? layout.name
                : (!layoutSet.keyboard.locale.isEmpty() ? layoutSet.keyboard.locale : layoutSet.name);
        int keyRows = layout.rows;
        // With no row count in the record, the alphabet plane's row count is used, but only when
        // type is a valid plane index in 1..planes.size(); otherwise keyRows stays 0.
        if (keyRows == 0 && layout.type > 0 && layout.type <= layoutSet.keyboard.planes.size()) {
            keyRows = layoutSet.getPlane(layout.type).getRowCount();
        }
        String displayName = layoutSet.keyboard.description;
        this.language = new LayoutLanguage(localeCode, keyRows, layout.getFlags(), displayName);
        // The language label is enabled only when the keyboard has a non-empty description.
        this.features = new Features(!displayName.isEmpty());

        // Maps each keyboard type to the plane index given by the layout; 0 means no plane.
        if (this.layout.type != 0) {
            // Shifted and shift-locked alphabets share the alphabet plane and exist only when
            // enabled is set; type 3 with enabled true maps all three types to plane 3.
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET, this.layout.type);
            if (this.layout.enabled) {
                layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_SHIFTED, this.layout.type);
                layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_SHIFT_LOCKED, this.layout.type);
            }
        }
        if (this.layout.paddingRight != 0)      layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NEXT, this.layout.paddingRight);
        if (this.layout.height != 0)      layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS, this.layout.height);

        if (this.layout.symbolsNextPlane != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS_NEXT, this.layout.symbolsNextPlane);
        }

        // The number-row alphabet follows the alphabet pattern above: its shifted and shift-locked
        // variants share the paddingTop plane and are added only when enabled.
        if (this.layout.paddingTop != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER, this.layout.paddingTop);
            if (this.layout.enabled) {
                layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFTED, this.layout.paddingTop);
                layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_SHIFT_LOCKED, this.layout.paddingTop);
            }
        }
        if (this.layout.paddingBottom != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER_NEXT, this.layout.paddingBottom);
        }


        if (this.layout.paddingLeft != 0)       layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_SUDOKU, this.layout.paddingLeft);

        if (this.layout.spacingY != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_FORCED_ALPHA_FULL, this.layout.spacingY);
        }
        if (this.layout.marginLeft != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_FORCED_ALPHA_FULL_NEXT, this.layout.marginLeft);

        }
        if (this.layout.marginRight != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER, this.layout.marginRight);
        }
        if (this.layout.marginTop != 0) {
            layoutIdByType.put(KeyboardId.KeyboardType.KEYBOARD_TYPE_FORCED_ALPHA_FULL_NUMBER_NEXT, this.layout.marginTop);
        }

    }

    /**
     * True only when type is non-zero and enabled is set, since the shifted entry is added only
     * then.
     */
    public final boolean hasShiftedAlphabet() {
        return layoutIdByType.containsKey(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_SHIFTED);
    }

    private static final String logTag = KeyboardLayout.class.getSimpleName();

    /**
     * @param keyboardType Required
     * @return the sudoku type for phone, number, date and time modes; otherwise the given type
     */
    public final KeyboardId.KeyboardType resolveKeyboardType(KeyboardId.KeyboardType keyboardType) {
        // Reads the mode stored by applyEditorInfo, so the result follows the most recently
        // applied editor.
        KeyboardId.KeyboardMode mode = layoutSet.mode;
        boolean isPhone = mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_PHONE;
        isPhone = isPhone || mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_NUMBER;
        isPhone = isPhone || mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_DATE;
        isPhone = isPhone|| mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_TIME;
        isPhone = isPhone || mode == KeyboardId.KeyboardMode.KEYBOARD_MODE_DATE_TIME;

        if (isPhone) {
            return KeyboardId.KeyboardType.KEYBOARD_TYPE_SUDOKU;
        } else {
            return keyboardType;
        }
    }

    /**
     * Newest-first list of the last four alphabet and alphabet-number keyboards built; these
     * strong references keep them from being cleared out of the soft-reference cache.
     */
    private static final Keyboard[] recentKeyboards = new Keyboard[4];

    /**
     * Shared by all layouts of all sets and keyed by KeyboardId; values are soft references, so
     * the runtime may clear them under memory pressure and a later call rebuilds the keyboard.
     */
    private static final HashMap<KeyboardId, SoftReference<Keyboard>> keyboardCache = new HashMap<>();
    public final Keyboard getKeyboard(KeyboardId.KeyboardType keyboardType) {
        // Finds the plane for the requested type and falls back to the alphabet plane when the
        // type has none.
        Integer layoutIndex = layoutIdByType.get(keyboardType);
        if (layoutIndex == null) {
            layoutIndex = layoutIdByType.get(keyboardType);
            if (layoutIndex == null) {
                layoutIndex = layoutIdByType.get(KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET);
            }
        }

        // The id carries the requested type even when the plane came from the alphabet fallback,
        // and it is also the cache key.
        KeyboardId keyboardId = new KeyboardId(keyboardType, this);
        final int planeIndex = layoutIndex;
        Keyboard ret;

        SoftReference<Keyboard> sref = keyboardCache.get(keyboardId);
        ret = (sref == null) ? null : sref.get();

        if (ret != null) {
            // On a hit, the new id's editor info is copied onto the cached keyboard's id, so the
            // returned keyboard carries the current field's editor info rather than the one it was
            // built with.
            ret.keyboardId.editorInfo = keyboardId.editorInfo;
            return ret;
        }

        // Second lookup in the set's per-plane cache, which is filled below only for symbol,
        // symbols-next and sudoku keyboards.
        sref = layoutSet.keyboardCacheBySlot.get(planeIndex);
        ret = (sref == null || sref.get() == null || sref.get().keyboardId != keyboardId) ? null : sref.get();

        if (ret != null) {
            ret.keyboardId.editorInfo = keyboardId.editorInfo;
            return ret;
        }

        // create new keyboard here
        KeyboardOuterClass.CompositeRule compositeRule = layout.compositeRule != null ? layout.getCompositeRule() : null;
        // Layouts with a composite rule build a DynamicKeyboard; all others use the plain builder.
        if (compositeRule != null) {
            DynamicKeyboard.Builder builder = new DynamicKeyboard.Builder();
            builder.setCombineRule(layoutSet.name, compositeRule).setLayoutName(layoutSet.keyboard.name)
                    .loadPlane(layoutSet.getPlane(planeIndex), this, keyboardId);
            ret = builder.buildDynamicKeyboard();
        } else {
            Keyboard.Builder builder = new Keyboard.Builder<>(new KeyboardParams());
            // Compactness comes from the root view model's IME height spec, or false when there is
            // none, and is written back to the set, overriding the value applyEditorInfo stored.
            ImeHeightSpec heightSpec = RootViewModel.getInstance().getImeHeightSpec();
            boolean isCompact = heightSpec != null ? heightSpec.isCompact : false;
            layoutSet.isCompact = isCompact;
            builder.setCompact(isCompact);
            ret = builder.setLayoutName(layoutSet.keyboard.name)
                    .loadPlane(layoutSet.getPlane(planeIndex), this, keyboardId).build();
        }
        // Both build paths end here, so every new keyboard records its layout and the language
        // display name before it is cached.
        ret.layout = this;
        ret.keyName = language.displayName;
        keyboardCache.put(keyboardId, new SoftReference<>(ret));

        if (keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET || keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_ALPHABET_NUMBER) {
            // Moves each entry one slot toward the end, dropping the one at index 3, then puts the
            // new keyboard at index 0.
            for (int i = recentKeyboards.length -1; i > 0; --i) {
                recentKeyboards[i] = recentKeyboards[i-1];
            }
            recentKeyboards[0] = ret;
        }

        // Keyed by plane index, so layouts of the same set that point at the same plane can share
        // these keyboards.
        if (keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS || keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_SYMBOLS_NEXT || keyboardId.type == KeyboardId.KeyboardType.KEYBOARD_TYPE_SUDOKU) {
            layoutSet.keyboardCacheBySlot.put(planeIndex, new SoftReference<>(ret));
        }

        return ret;
    }

    public static void clearKeyboardCache() {
        // Only the static map is emptied; recentKeyboards and each set's per-plane cache keep
        // their entries.
        keyboardCache.clear();
    }

    final void applyEditorInfo(EditorInfo editorInfo, int keyboardWidth, float keyHeightScale, int keyboardHeight, boolean isCompact, float keyWidthScale) {
        // A null editor becomes the shared empty EditorInfo, so the mode and password checks below
        // always have an object to read.
        layoutSet.editorInfo = editorInfo == null ? KeyboardLayoutSet.EMPTY_EDITOR_INFO : editorInfo;
        layoutSet.mode = KeyboardId.modeFromEditorInfo(layoutSet.editorInfo);
        // inputTypeMask holds whether the editor's input type is a password type.
        layoutSet.inputTypeMask = InputTypeUtils.isPasswordType(layoutSet.editorInfo.inputType);
        layoutSet.keyboardWidth = keyboardWidth;
        layoutSet.keyHeightScale = keyHeightScale;
        layoutSet.keyboardHeight = keyboardHeight;
        layoutSet.isCompact = isCompact;
        layoutSet.keyWidthScale = keyWidthScale;
        // Callers pass the landscape orientation as isCompact.
        config.mode = layoutSet.mode;
        config.editorInfo = layoutSet.editorInfo;
        config.landscape = isCompact;
        updateConfigSizes();
    }

    private void updateConfigSizes() {
        // Both applyEditorInfo and updateSizes end here, so Config's sizes always match the set's
        // after either call.
        config.layoutWidth = layoutSet.keyboardWidth;
        config.layoutHeight = layoutSet.keyboardHeight;
        config.keyWidthRatio = layoutSet.keyWidthScale;
        config.keyHeightRatio = layoutSet.keyHeightScale;
    }

    /**
     * Changes only the sizes; mode, editor info and compactness stay as the last applyEditorInfo
     * left them.
     */
    public final void updateSizes(int keyboardWidth, float keyHeightScale, int keyboardHeight, float keyWidthScale){
        layoutSet.keyboardWidth = keyboardWidth;
        layoutSet.keyHeightScale = keyHeightScale;
        layoutSet.keyboardHeight = keyboardHeight;
        layoutSet.keyWidthScale = keyWidthScale;
        updateConfigSizes();
    }

    public final boolean matchesLanguage(Language language) {
        // True when this layout's name equals the layout name that storage gives for the language.
        return StringUtils.contentEquals(layout.name, KeyboardLayoutSetStorage.getLayoutName(language));
    }

    public final String getLayoutSetName() {
        if (layoutSet == null) {
            return null;
        }

        return layoutSet.name;
    }

    public final boolean isPopupAllowed() {
        // Popups are allowed unless the value-4 bit of spacingX is set: spacingX 6 gives 6 & 4 =
        // 4, so false, while 3 gives 0, so true.
        return (this.layout.spacingX & 4) == 0;
    }
}
