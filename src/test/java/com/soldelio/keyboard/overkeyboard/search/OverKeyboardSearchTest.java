package com.soldelio.keyboard.overkeyboard.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.action.EmojiSearchState;
import com.soldelio.keyboard.views.PanelRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search bar over the keyboard takes the typed query and offers its emoji in a row;
 * a tap commits one into the app's field, and the keys and the panel come back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverKeyboardSearchTest {

    @Test
    public void typedQueryOffersEmojiInTheBarAndTapCommitsOne() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        EmojiSearchView bar = run.total.overController.emojiSearchView;
        assertEquals("Search Emoji", bar.inputView.getHint().toString());
        assertTrue(PanelRun.waitFor(() -> SearchDataStorage.getInstance().emojiDict != null));
        PanelRun.tap(bar.inputTempButton);
        assertFalse(run.total.functionController.expressionAccessor.rootView.isShown());
        for (char c : "heart".toCharArray()) {
            AppStart.press(String.valueOf(c));
        }
        assertEquals(EmojiSearchState.PREVIEW, run.total.searchState);
        assertEquals(View.VISIBLE, bar.resultList.getVisibility());
        PanelRun.layout(bar, 320, 88);
        TextView first = PanelRun.find(bar.resultList.getChildAt(0), TextView.class);
        assertEquals("\u2764", first.getText().toString()); // the dictionary's first for "heart"
        assertEquals("", run.text());

        PanelRun.tap(first);
        assertEquals("\u2764", run.text());
        assertEquals(EmojiSearchState.ENABLE, run.total.searchState);
        assertTrue(run.total.functionController.expressionAccessor.rootView.isShown());
        assertEquals("com.example.chat", AppStart.ime.getCurrentInputEditorInfo().packageName);
    }
}
