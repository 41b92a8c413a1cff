package com.soldelio.keyboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 1.10: one-handed mode and resize from the quick settings grid change the keyboard, and the next show keeps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneHandedResizeTest {

    @Test
    public void oneHandedAndResizedKeyboardIsKept() throws Exception {
        PanelRun run = new PanelRun();
        View keyboard = KeyboardSwitcher.getInstance().mainKeyboardView;
        int width = keyboard.getWidth(), height = keyboard.getHeight();

        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_one_handed));
        int oneHandedWidth = keyboard.getWidth();
        assertTrue(oneHandedWidth < width);
        assertEquals(width - oneHandedWidth, keyboard.getLeft()); // on the right, the panel on the left

        // The resize popup's top thumb dragged 40 px up, then OK.
        run.openSettingsGrid();
        PanelRun.tap(run.total.functionController.container.findViewById(R.id.setting_entry_resize));
        View thumb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_thumb);
        long down = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            thumb.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 10, 10 - 8 * i, 0));
        }
        thumb.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 10, -30, 0));
        PanelRun.tap(thumb.getRootView().findViewById(R.id.btn_ok));
        int resizedHeight = keyboard.getHeight();
        assertTrue(resizedHeight > height);

        new PanelRun();
        keyboard = KeyboardSwitcher.getInstance().mainKeyboardView;
        assertEquals(oneHandedWidth, keyboard.getWidth());
        assertEquals(resizedHeight, keyboard.getHeight());
    }
}
