package com.soldelio.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.views.imetoolbar.ToolBarViewGroup;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The doodle board opened from the keyboard: draw, undo, reset, send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawBoardTest {

    @Test
    public void drawUndoResetSend() throws Exception {
        // A message field (multi-line text), where the toolbar shows its draw button.
        AppStart.run("", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0, null);
        View root = KeyboardSwitcher.getInstance().mainKeyboardView.getRootView();
        View drawButton = find(root, ToolBarViewGroup.class).drawerButton;
        assertEquals(View.VISIBLE, drawButton.getVisibility());
        drawButton.performClick();
        idle();
        DrawBoard board = find(root, DrawBoard.class);
        assertNotNull(board);
        View canvas = board.findViewById(com.soldelio.ime.R.id.my_canvas);
        board.getRootView().measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        board.getRootView().layout(0, 0, 320, 470);

        stroke(canvas, 10);
        stroke(canvas, 40);
        assertEquals(2, board.canvas.paths.size());
        board.findViewById(com.soldelio.ime.R.id.btn_undo).performClick();
        assertEquals(1, board.canvas.paths.size());
        board.findViewById(com.soldelio.ime.R.id.btn_reset).performClick();
        assertEquals(0, board.canvas.paths.size());

        stroke(canvas, 20);
        board.findViewById(com.soldelio.ime.R.id.btn_send).performClick();
        idle();
        assertEquals(0, board.canvas.paths.size());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The drawing goes to the focused app as an image.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertEquals("com.example.chat", sent.getPackage());
        board.closeButton.performClick();
        assertNull(find(root, DrawBoard.class));
    }

    private static void stroke(View v, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, y + 30, 0));
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
