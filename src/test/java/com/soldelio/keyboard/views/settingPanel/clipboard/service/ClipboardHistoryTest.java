package com.soldelio.keyboard.views.settingPanel.clipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.ClipboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Copied text is listed newest first in the clipboard panel; a tap pastes it, delete removes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipboardHistoryTest {

    @Test
    public void copiedTextListedTapPastesDeleteRemoves() throws Exception {
        PanelRun run = new PanelRun();
        Robolectric.buildService(ClipboardService.class).create();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "first copy"));
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "second copy"));
        PanelRun.idle();

        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_clipboard));
        ClipboardView panel = PanelRun.find(run.total.functionController.container, ClipboardView.class);
        PanelRun.layout(panel, 320, 300);
        RecyclerView list = panel.recyclerView;
        View newest = list.getChildAt(0);
        assertEquals("second copy", ((TextView) newest.findViewById(R.id.text_data)).getText().toString());
        assertEquals("first copy", ((TextView) list.getChildAt(1).findViewById(R.id.text_data)).getText().toString());
        // An older row's delete button waits just beside that row, where a swipe reveals it.
        View olderDelete = list.getChildAt(1).findViewById(R.id.delete);
        assertEquals(0, olderDelete.getTop());
        assertEquals(list.getChildAt(1).getWidth(), olderDelete.getLeft());

        PanelRun.tap(newest.findViewById(R.id.ll_content));
        assertEquals("second copy", run.text());

        PanelRun.tap(newest.findViewById(R.id.delete));
        assertEquals(Arrays.asList("first copy"), ClipboardDataStorage.getInstance().clipboardItems.getValue());
    }

    @Test
    public void historyMovesRepeatsToFrontAndKeepsTen() {
        List<String> history = new ArrayList<>(Arrays.asList("a", "b", "c"));
        assertTrue(ClipboardDataStorage.addToHistory(history, "c"));
        assertEquals(Arrays.asList("c", "a", "b"), history);
        assertFalse(ClipboardDataStorage.addToHistory(history, "c"));
        for (int i = 0; i < 12; i++) {
            ClipboardDataStorage.addToHistory(history, "n" + i);
        }
        assertEquals(10, history.size());
        assertEquals("n11", history.get(0));
        assertEquals("n2", history.get(9));
    }
}
