package com.soldelio.keyboard.views.keyboard;

import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import soldelio.keyboard.KeyboardOuterClass;

/**
 * Holds the layouts of one keyboard.
 * After construction, a KeyboardLayout object is created for each layout.
 */
public class KeyboardLayoutSet {
    private static final String logTag = KeyboardLayoutSet.class.getSimpleName();
    public static final EditorInfo EMPTY_EDITOR_INFO = new EditorInfo();
    final String name;
    public final KeyboardOuterClass.Keyboard keyboard;
    /**
     * Editor and size state written by KeyboardLayout.applyEditorInfo and updateSizes and shared
     * by every layout in this set.
     */
    KeyboardId.KeyboardMode mode;
    EditorInfo editorInfo;
    boolean inputTypeMask;
    int keyboardWidth;
    int keyboardHeight;
    boolean isCompact;
    float keyHeightScale;
    float keyWidthScale;
    /** Whether this set always shows its number row, whatever the user's number-row setting. */
    public boolean numberRowForced;

    /**
     * The same editor and size state as read by keyboards built from this set (KeyboardId and
     * Keyboard.Builder read it through KeyboardLayout.config).
     */
    public static final class Config {
        public KeyboardId.KeyboardMode mode = KeyboardId.KeyboardMode.KEYBOARD_MODE_TEXT;
        public EditorInfo editorInfo = EMPTY_EDITOR_INFO;
        public int layoutWidth;
        public int layoutHeight;
        public boolean landscape;
        public float keyWidthRatio = 1.0f;
        public float keyHeightRatio = 1.0f;
    }

    public final Config config = new Config();

    /**
     * Keyed by layout name; a later layout with the same name replaces the earlier one.
     */
    private HashMap<String, KeyboardLayout> layoutsByName = new HashMap<>();

    // Symbol and sudoku keyboards cached by plane index
    final SparseArray<SoftReference<Keyboard>> keyboardCacheBySlot = new SparseArray<>();

    public KeyboardLayoutSet(String name, KeyboardOuterClass.Keyboard keyboard) {
        this.name = name;
        this.keyboard = keyboard;
        // Runs in the constructor, so an invalid layout makes construction throw.
        createLayouts();
    }

    private void createLayouts() {
        // Plane indices are 1-based with 0 meaning none, so any value up to numPlanes is accepted;
        // with 3 planes, index 3 reads keyboard.getPlane(2).
        final int numPlanes = keyboard.planes.size();
        for (KeyboardOuterClass.Layout layout : keyboard.layouts) {
            if (layout.type > numPlanes
                    || layout.paddingRight > numPlanes
                    || layout.height > numPlanes
                    || layout.paddingLeft > numPlanes
                    || layout.paddingTop > numPlanes
                    || layout.paddingBottom > numPlanes
                    ) {
                throw new RuntimeException("Invalid layout found: name = " + layout.name);
            }

            layoutsByName.put(layout.name, new KeyboardLayout(this, layout));
        }
    }

    /**
     * Returns null for an unknown name.
     */
    public final KeyboardLayout getLayout(String layoutName) {
        if (!layoutsByName.containsKey(layoutName)) return null;
        return layoutsByName.get(layoutName);
    }

    public final KeyboardOuterClass.Plane getPlane(int index) {
        // Converts the 1-based plane index of a layout to the 0-based list index.
        return keyboard.getPlane(index - 1);
    }
}
