/*
 * Tracks the selected emoji category and the selected position among registered views. It toggles
 * their selected state and text color and notifies listeners. Changing the category records the
 * recent list of the category being left. Category views come from the public views map, and
 * position views come from putView; clearViews resets the position tracking.
 */
package com.soldelio.keyboard.emoji;

import android.view.View;
import android.widget.TextView;

import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigate between categories and selected positions.
 */
public class EmojiNavigator {
    public Map<String, View> views;

    public ViewSelectStateListener selectionListener;
    /**
     * This listener gets category changes, while selectionListener gets position changes.
     */
    public ViewSelectStateListener listener;

    /**
     * Starts at the emoji category, so the first selectCategory call with another id records the
     * emoji recent list.
     */
    private String currentCategory = "CATEGORY_EMOJI";

    public int selectedPosition = -1;

    private Map<Integer, View> viewsByPosition = new HashMap<>();

    public final void selectCategory(String categoryId) {

        // categoryId must not be null, and on a change views must contain both the old and the new
        // id, since the views found are used without null checks.
        if (!categoryId.equals(currentCategory)) {
            // The recent list saved belongs to the category being left, matched without regard to
            // case; other categories save nothing.
            if (currentCategory.equalsIgnoreCase("CATEGORY_EMOJI")) {
                EmojiModel.addRecentById(EmojiDataStorage.RecentId.Emoji);
            } else if (currentCategory.equalsIgnoreCase("CATEGORY_EMOJI_GROUP")) {
                EmojiModel.addRecentById(EmojiDataStorage.RecentId.Ywz);
            }

            View prevSelection = null;
            if (currentCategory != null) {
                prevSelection = views.get(currentCategory);
                prevSelection.setSelected(false);
            }
            // assert view change only happen when category changed.
            currentCategory = categoryId;
            View currentSelection = views.get(currentCategory);

            currentSelection.setSelected(true);
            if (listener != null) {
                listener.onSelectionChanged(currentSelection, prevSelection);
            }
        } else {
            // Selecting the current category again only marks its view selected, if present, and
            // notifies no one.
            View selection = views.get(categoryId);
            if (selection != null) {
                selection.setSelected(true);
            }
        }

    }


    public final void selectPosition(int position, int normalColor, int selectColor) {
        // Repeating the current position does nothing, so the listener fires only on an actual
        // change.
        if (position == selectedPosition) {
            return;
        }

        View prevView = null;
        if (selectedPosition != -1) {
            prevView = viewsByPosition.get(selectedPosition);
        }
        if (prevView != null) {
            prevView.setSelected(false);
            setTextColorFor(prevView, false, normalColor, selectColor);
        }

        // The position is stored even when no view is registered for it, and the listener then
        // receives a null current view.
        View currentView = viewsByPosition.get(selectedPosition = position);
        if (currentView != null) {
            currentView.setSelected(true);
            setTextColorFor(currentView, true, normalColor, selectColor);
        }


        if (selectionListener != null) {
            selectionListener.onSelectionChanged(currentView, prevView);
        }
    }


    /**
     * @param v             - view param
     * @param selected      - is selected.
     * @param normalColor   - normal color
     * @param selectedColor - selected color
     */
    private static void setTextColorFor(View v, boolean selected, int normalColor, int selectedColor) {
        // Views that are not TextViews change only their selected state, not their color.
        if (v instanceof TextView) {
            if (selected) {
                ((TextView) v).setTextColor(selectedColor);
            } else {
                ((TextView) v).setTextColor(normalColor);
            }
        }
    }


    public final void putView(int index, View view) {
        viewsByPosition.put(index, view);
    }

    public final void clearViews() {
        viewsByPosition.clear();
        // Resetting to -1 lets the next selectPosition run for any position, including the one
        // selected before.
        selectedPosition = -1;
    }

    public final String getCurrentCategory() {
        // Falls back to the emoji category if the stored id is null.
        return currentCategory != null ? currentCategory : "CATEGORY_EMOJI";
    }


    public interface ViewSelectStateListener {
        void onSelectionChanged(View current, View previous);


    }
}
