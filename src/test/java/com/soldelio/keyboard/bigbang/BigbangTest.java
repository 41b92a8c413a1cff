package com.soldelio.keyboard.bigbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.keyboard.views.bigclipboard.BigClipboardView;
import com.soldelio.keyboard.views.settingPanel.clipboard.service.ClipboardService;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The grid's big-bang cell splits the field's text into words; a picked word is copied, a deleted one leaves the field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigbangTest {

    @Test
    public void bigbangSplitsFieldTextCopiesAndDeletesPickedWords() throws Exception {
        AppStart.run("h i space y o u"); // "you" is still being composed
        FunctionController functions = KeyboardSwitcher.getInstance().totalController.functionController;
        functions.setViewType(0); // the toolbar's settings grid
        PanelRun.tap(functions.container.findViewById(R.id.setting_entry_bigbang));
        java.lang.reflect.Field f = FunctionController.class.getDeclaredField("bigbangMgr");
        f.setAccessible(true);
        BigbangMgr mgr = (BigbangMgr) f.get(functions);
        assertEquals(2, mgr.panel.getCurrentContent().size());
        PanelRun.layout(mgr.rootView, 320, 480);
        // the three buttons' labels fit on the bar (Done's was cut)
        android.widget.TextView done = mgr.doneButton;
        assertTrue(done.getWidth() - done.getTotalPaddingLeft() - done.getTotalPaddingRight()
                >= done.getPaint().measureText("DONE"));

        PanelRun.tap(label(mgr.panel, 1));
        PanelRun.tap(mgr.copyButton);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PanelRun.tap(label(mgr.panel, 0)); // "you" stays picked; "hi" too
        PanelRun.tap(label(mgr.panel, 1));
        PanelRun.tap(mgr.deleteButton);
        assertTrue(PanelRun.waitFor(() -> mgr.doneButton.isEnabled()));
        PanelRun.tap(mgr.doneButton);
        AppStart.updateSelection();
        assertEquals("you", AppStart.field.getText().toString());
    }

    @Test
    public void bigbangCentresASingleRowOfWords() throws Exception {
        AppStart.run("h i space y o u");
        FunctionController functions = KeyboardSwitcher.getInstance().totalController.functionController;
        functions.setViewType(0);
        PanelRun.tap(functions.container.findViewById(R.id.setting_entry_bigbang));
        java.lang.reflect.Field f = FunctionController.class.getDeclaredField("bigbangMgr");
        f.setAccessible(true);
        BigbangMgr mgr = (BigbangMgr) f.get(functions);
        PanelRun.layout(mgr.rootView, 320, 480);
        // "hi you" fits one row: the space left of the first word equals the space right of the last
        int before = label(mgr.panel, 0).getLeft();
        int after = mgr.panel.getWidth() - label(mgr.panel, 1).getRight();
        assertTrue(Math.abs(before - after) <= 1);
    }

    @Test
    public void bigClipboardSplitsCopiedTextPickedWordsInsertedCopiedPasted() throws Exception {
        PanelRun run = new PanelRun();
        Robolectric.buildService(ClipboardService.class).create();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "good morning all"));
        PanelRun.idle();
        BigClipboardView view = PanelRun.find(run.total.functionController.container, BigClipboardView.class);
        PanelRun.layout(view, 320, 216);
        PanelRun.tap(view.findViewById(R.id.split));
        PanelRun.layout(view, 320, 216);
        ViewGroup words = view.findViewById(R.id.big_clipboard_panel);
        assertEquals(3, words.getChildCount());
        View morning = words.getChildAt(1);
        PanelRun.touch(words, (morning.getLeft() + morning.getRight()) / 2, (morning.getTop() + morning.getBottom()) / 2);
        assertEquals("morning", run.text()); // the picked words go into the field

        PanelRun.tap(view.findViewById(R.id.copy));
        assertEquals("morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView preview = view.findViewById(R.id.clipboard_text); // the copy is offered again
        assertEquals("morning", preview.getText().toString());
        PanelRun.tap(preview);
        assertEquals("morningmorning", run.text());
    }

    private static View label(BigbangPanel panel, int index) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (Integer.valueOf(index).equals(child.getTag())) {
                return child;
            }
        }
        throw new AssertionError("no label " + index);
    }
}
